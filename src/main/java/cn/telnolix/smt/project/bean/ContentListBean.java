/*
 * Holds a paged list response: data carries a total count and a list of entries. Each entry has
 * ids, text, picture URLs, a time, counters, state flags and a nested user record. Unlike most
 * beans here, items expose setters for like, store, their state flags and a select flag, so
 * callers can change an item in place without reloading the list. Getters return stored
 * references, so changing the list returned by getList changes the bean's own list.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ContentListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total is its own field and is not computed from list, so it need not equal
         * getList().size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * id is a String while uid is an int, so the two identifiers cannot be compared
             * directly.
             */
            private String id;
            private int uid;
            private int type;
            private String title;
            private String content;
            private List<String> picurl;
            private long addtime;
            private int comment;
            private int like;
            private int like_state;
            private int store;
            private int store_state;
            private int read;
            private int show;
            /**
             * select is not tied to any other field. It starts false and changes only through
             * setSelect.
             */
            private boolean select;
            private UserInfoBean userInfo;

            public String getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public long getAddtime() {
                return addtime;
            }

            public int getComment() {
                return comment;
            }

            public int getLike() {
                return like;
            }

            /**
             * Each setter writes only its own field. For example, setLike(5) leaves like_state
             * unchanged, so a count and its state flag change together only when both setters are
             * called.
             */
            public void setLike(int like) {
                this.like = like;
            }

            public int getLike_state() {
                return like_state;
            }

            public void setLike_state(int like_state) {
                this.like_state = like_state;
            }

            public int getStore() {
                return store;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public int getStore_state() {
                return store_state;
            }

            public void setStore_state(int store_state) {
                this.store_state = store_state;
            }

            public int getRead() {
                return read;
            }

            public int getShow() {
                return show;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public static class UserInfoBean {

                private String group;
                private String nickname;
                private String head_img;

                public String getGroup() {
                    return group;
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
}
