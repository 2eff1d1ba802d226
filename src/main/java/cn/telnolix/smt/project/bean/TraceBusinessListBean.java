/*
 * Data carries a list and a total, and each item holds content, picurl strings, author info,
 * comment, store and like counts, an id and a uid. Every field except select is read-only, so
 * counts cannot be changed through this class.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TraceBusinessListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {
            /**
             * Mutable flag, false by default, changed through setSelect; it is the only writable
             * state in an item.
             */
            private boolean select;
            /**
             * Null when absent, so callers reading head_img or nickname through it must check it
             * first.
             */
            private UserInfoBean userInfo;
            private int comment;
            private int store;
            private int like;
            private String content;
            private int id;
            private List<String> picurl;
            private int uid;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public int getComment() {
                return comment;
            }

            public int getStore() {
                return store;
            }

            public int getLike() {
                return like;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public int getUid() {
                return uid;
            }

            public static class UserInfoBean {
                private String head_img;
                private String nickname;

                public String getHead_img() {
                    return head_img;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
