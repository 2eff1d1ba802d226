/*
 * Unlike the other wrappers, the top level carries code and msg next to data. The info block,
 * reached through getData().getInfo(), holds an int force plus file and log strings, and an unset
 * force reads 0.
 */
package cn.telnolix.smt.project.bean;

public class UpdateBean {

    private DataBean data;
    private int code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private int force;
            private String file;
            private String log;

            public int getForce() {
                return force;
            }

            public String getFile() {
                return file;
            }

            public String getLog() {
                return log;
            }
        }
    }
}
