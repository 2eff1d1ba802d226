/*
 * Same shape as MyFansListBean, a data object with total and list, but each entry holds tid,
 * nickname and head_img and has no setters at all.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MyFocusListBean {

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

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this
         * object; it is null until the field is written.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int tid;
            private String nickname;
            private String head_img;

            public int getTid() {
                return tid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
