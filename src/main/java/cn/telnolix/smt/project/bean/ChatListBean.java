/*
 * Declares nested types only. The outer class and DataBean hold no fields, so ListBean and its
 * UserBean are used directly. Each item carries a type string, the latest message text, an int
 * addtime, an unread count and a user record.
 */
package cn.telnolix.smt.project.bean;

public class ChatListBean {

    public static class DataBean {

        public static class ListBean {

            private String type;
            private String new_message;
            /**
             * Stored as an int here, unlike the long addtime in the other beans, so values above
             * 2147483647 cannot be held.
             */
            private int addtime;
            private int unread;
            private UserBean user;

            public String getType() {
                return type;
            }

            public String getNew_message() {
                return new_message;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getUnread() {
                return unread;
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
