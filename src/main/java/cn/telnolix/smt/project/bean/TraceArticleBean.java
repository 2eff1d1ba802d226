/*
 * Read-only list of items plus a separate total under data. Each item carries a title, picurl
 * strings, an author object, like and comment counts, an id and a select flag. Apart from select,
 * every field only has a getter and takes its value from outside the class.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TraceArticleBean {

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
            private List<String> picurl;
            private String title;
            /**
             * Can be null, so getUserInfo().getNickname() needs a null check first.
             */
            private UserInfoBean userInfo;
            private int like;
            private int comment;
            /**
             * The only field with a setter, so callers can mark or unmark an item in place; it
             * starts false on every new ListBean.
             */
            private boolean select;
            private int id;

            public List<String> getPicurl() {
                return picurl;
            }

            public String getTitle() {
                return title;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public int getLike() {
                return like;
            }

            public int getComment() {
                return comment;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getId() {
                return id;
            }

            public static class UserInfoBean {
                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
