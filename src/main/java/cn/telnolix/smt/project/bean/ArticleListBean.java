/*
 * Mirrors a paged article list, where data holds a total and one page of ListBean entries. Each
 * entry has a title, images, a time, like and comment counts, labels, and the author's nickname
 * and head image. As in the other list beans, every field has only a getter, except select.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ArticleListBean {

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
            private List<String> picurl;
            private long addtime;
            /**
             * like and comment are plain ints and stay 0 unless the data supplies a value.
             */
            private int like;
            private int comment;
            /**
             * select has a setter, so list code can toggle it for each entry.
             */
            private boolean select;
            private List<LabellistDTO> labellist;
            private UserInfoBean userInfo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public long getAddtime() {
                return addtime;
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

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public static class LabellistDTO {

                private String label;

                public String getLabel() {
                    return label;
                }
            }

            /**
             * userInfo can be null when no such object was set, so it needs a null check before
             * getNickname or getHead_img is called.
             */
            public static class UserInfoBean {

                private String nickname;
                private String head_img;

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
