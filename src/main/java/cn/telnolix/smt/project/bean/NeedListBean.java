/*
 * Data holder for a counted list whose entries carry id, title, price, content and status. Both
 * status and a select flag have setters, so an entry can be updated in place.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NeedListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String price;
            private String content;
            /**
             * status has a setter, unlike the other data fields, so a caller can change an entry's
             * status locally without reloading; this class does not send that change anywhere.
             */
            private int status;
            /**
             * select starts false and changes only through setSelect.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
