/*
 * Read-only data holder for one detail record: data holds a demand object with text, a price,
 * picture strings and two int status values, and a user object with id, nickname, head_img and two
 * more int values.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NeedDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DemandBean demand;
        /**
         * demand and user are separate nested objects, and either can be null on its own, so each
         * needs its own null check.
         */
        private UserBean user;

        public DemandBean getDemand() {
            return demand;
        }

        public UserBean getUser() {
            return user;
        }

        public static class DemandBean {

            private String title;
            private String content;
            /**
             * price is kept as text, so any numeric use requires the caller to parse it.
             */
            private String price;
            private List<String> picurl;
            /**
             * status and store_state are plain ints with no constants or checks here, so any
             * meaning for their values is defined outside this class.
             */
            private int status;
            private int store_state;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPrice() {
                return price;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public int getStatus() {
                return status;
            }

            public int getStore_state() {
                return store_state;
            }
        }

        public static class UserBean {

            private int id;
            private String nickname;
            private String head_img;
            /**
             * atte and auth are read-only ints that stay 0 when never written.
             */
            private int atte;
            private int auth;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getAtte() {
                return atte;
            }

            public int getAuth() {
                return auth;
            }
        }
    }
}
