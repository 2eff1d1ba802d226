/*
 * Read-only shape of a paged notice list. data carries a list and a separate total, and each entry
 * has an int type, an int addtime, and title, content and reason strings.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NoticeListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * total is read on its own and is not computed from the size of list.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {
            private int type;
            /**
             * addtime is an int here but a String in NoticeTypeListBean, so code that handles both
             * beans must convert each one differently.
             */
            private int addtime;
            private String content;
            private String title;
            private String reason;

            public int getType() {
                return type;
            }

            public int getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
