/*
 * Read-only shape of a detail payload that goes from data to info to a title and a content string.
 * With no setters, both strings stay null unless written reflectively.
 */
package cn.telnolix.smt.project.bean;

public class NewsDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
