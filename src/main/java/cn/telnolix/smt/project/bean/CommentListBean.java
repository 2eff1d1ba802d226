/*
 * Holds a response whose data object lists entries, each with text content, a long addtime and a
 * nested user record giving nickname and head_img. Every field is exposed through getters only.
 * getData, getList and getUser return the stored objects rather than copies. A missing section
 * yields null, so callers must check for it before chaining calls.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class CommentListBean {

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
            private long addtime;
            private UserBean user;

            public String getContent() {
                return content;
            }

            public long getAddtime() {
                return addtime;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {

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
