/*
 * Read-only model of a response whose data holds a list of entries. Each entry has ids, a type and
 * form code, an add time, an info object with content and a picurl string list, and a user object
 * with nickname and head_img. No setters exist, so each value stays 0 or null unless it is filled
 * by reflection.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MessageBean {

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

            private int id;
            private int pid;
            /**
             * type and form are raw ints with no constants defined here, so callers compare them
             * as numbers.
             */
            private int type;
            private int form;
            private long addtime;
            /**
             * info and user are nested and each can be null on its own, so info.getContent() needs
             * a null check on info first.
             */
            private InfoBean info;
            private UserBean user;

            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public int getType() {
                return type;
            }

            public int getForm() {
                return form;
            }

            public long getAddtime() {
                return addtime;
            }

            public InfoBean getInfo() {
                return info;
            }

            public UserBean getUser() {
                return user;
            }

            public static class InfoBean {

                private String content;
                private List<String> picurl;

                public String getContent() {
                    return content;
                }

                public List<String> getPicurl() {
                    return picurl;
                }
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
