/*
 * Holds a response whose data object carries a single token string, readable only through getters.
 */
package cn.telnolix.smt.project.bean;

public class CheckCodeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
