/*
 * Read-only shape of data with token, mobile, uid and group as Strings and attest as an int. uid
 * is a String here, while other beans in this package hold uid as an int, so comparing them needs
 * a conversion.
 */
package cn.telnolix.smt.project.bean;

public class RegisterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String mobile;
        private String uid;
        private String group;
        private int attest;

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

        public int getAttest() {
            return attest;
        }
    }
}
