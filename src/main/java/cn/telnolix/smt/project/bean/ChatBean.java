/*
 * Holds a response whose data object carries a list of messages. Each message has a uid, integer
 * type and status codes, text content, a long addtime and a nested user record. All fields are
 * read through getters only and keep Java defaults unless assigned by reflection.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ChatBean {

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

            /**
             * uid is stored on the message and id on the nested user. Nothing in this class ties
             * the two together, so they can differ.
             */
            private int uid;
            /**
             * type and status are raw ints, and no constants or checks here limit their values.
             */
            private int type;
            private int status;
            private String content;
            private long addtime;
            private UserBean user;

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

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

                private int id;
                private String group;
                private String nickname;
                private String head_img;

                public int getId() {
                    return id;
                }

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
