/*
 * Read-only holder for a domain string and a token string nested under data; both read null until
 * filled from outside this class.
 */
package cn.telnolix.smt.project.bean;

public class TokenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String domain;
        private String token;

        public String getDomain() {
            return domain;
        }

        public String getToken() {
            return token;
        }
    }
}
