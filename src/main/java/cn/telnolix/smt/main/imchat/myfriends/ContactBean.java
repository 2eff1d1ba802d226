/*
 * Holds a reply whose data carries a list of contact rows, each with mobile, nickname, im_uid,
 * head_img and a numeric id. Only the rows have setters, so data and list stay null until
 * something writes those fields directly.
 */
package cn.telnolix.smt.main.imchat.myfriends;

import java.util.List;

public class ContactBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * getList returns this list itself, not a copy, so a caller that changes it changes this
         * bean.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String mobile;
            private String nickname;
            private String im_uid;
            private String head_img;
            /**
             * id is a primitive int, so a row whose id was never set reads 0, not null.
             */
            private int id;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIm_uid() {
                return im_uid;
            }

            public void setIm_uid(String im_uid) {
                this.im_uid = im_uid;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
