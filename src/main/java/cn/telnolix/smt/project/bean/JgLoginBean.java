/*
 * Read-only holder for four Strings under data: token, mobile, uid and group.
 */
package cn.telnolix.smt.project.bean;

public class JgLoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private String mobile;
        /**
         * uid and group are Strings here, unlike the int uid and group in other beans, so any
         * numeric comparison needs them parsed first.
         */
        private String uid;
        private String group;

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUid() {
            return uid;
        }

        public String getGroup() {
            return group;
        }
    }
}
