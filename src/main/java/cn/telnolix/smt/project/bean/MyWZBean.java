/*
 * Read-only data holder for a counted list whose entries carry ids, a title, a list of picture
 * strings, a long addtime, two int counters and a nested userInfo with a nickname.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MyWZBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private int id;
            private int uid;
            private String title;
            /**
             * picurl is returned by reference and is null, not empty, when never filled, so
             * iterating it needs a null check.
             */
            private List<String> picurl;
            /**
             * addtime is a long, so values beyond the int range fit; this class does not fix its
             * unit.
             */
            private long addtime;
            private int like;
            private int comment;
            /**
             * userInfo stays null unless filled, so a chain such as getUserInfo().getNickname()
             * needs a null check first.
             */
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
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

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * Only nickname is held for the user here, and it has no setter.
             */
            public static class UserInfoDTO {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
