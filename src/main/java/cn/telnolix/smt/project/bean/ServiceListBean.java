/*
 * Models a payload whose data holds a list of entries, each with an int id, a title, a class_name
 * and two separate text fields, content and contents. There are no setters, so values stay at Java
 * defaults unless written from outside.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ServiceListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            private String title;
            private int id;
            private String class_name;
            /**
             * Distinct from content: getContent and getContents return different fields, so
             * callers must pick the right one.
             */
            private String contents;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public int getId() {
                return id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getContents() {
                return contents;
            }
        }
    }
}
