/*
 * Wraps a single data object holding im_uid, nickname and head_img strings, all read-only, so they
 * stay null until the fields are written from outside the class.
 */
package cn.telnolix.smt.project.bean;

public class MyIMBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String im_uid;
        private String nickname;
        private String head_img;

        public String getIm_uid() {
            return im_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
