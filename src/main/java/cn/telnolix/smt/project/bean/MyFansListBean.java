/*
 * Data holder for a counted list: data holds a total and a list of entries, and each entry carries
 * uid, nickname, head_img and atte_state.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MyFansListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean has only getters, so total and list keep their defaults (0 and null) unless
     * something writes the private fields directly, such as reflection.
     */
    public static class DataBean {

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int uid;
            private String nickname;
            private String head_img;
            private int atte_state;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getAtte_state() {
                return atte_state;
            }

            /**
             * atte_state is the only entry field with a setter, so it is the one value a caller
             * can change on an existing entry.
             */
            public void setAtte_state(int atte_state) {
                this.atte_state = atte_state;
            }
        }
    }
}
