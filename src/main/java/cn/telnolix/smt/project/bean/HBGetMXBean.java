/*
 * Read-only holder for a grouped response. The data section carries total_money and total plus a
 * list of groups, each with dt and begin and its own list of money, addtime and user records.
 * Fields are filled only by reflective population, so missing keys read as null or 0 and each
 * nested list needs a null check.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class HBGetMXBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total_money;
        /**
         * total and total_money are taken from the payload as they are and are not recomputed from
         * the nested lists, so they can disagree with the list contents.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal_money() {
            return total_money;
        }

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private String dt;
            private long begin;
            private List<ListDTO1> list;

            public String getDt() {
                return dt;
            }

            public long getBegin() {
                return begin;
            }

            public List<ListDTO1> getList() {
                return list;
            }

            /**
             * Named ListDTO1 because Java forbids a nested class from sharing a simple name with
             * an enclosing class, and this class sits inside ListDTO.
             */
            public static class ListDTO1 {

                private int money;
                private long addtime;
                private UserInfoDTO userInfo;

                public int getMoney() {
                    return money;
                }

                public long getAddtime() {
                    return addtime;
                }

                public UserInfoDTO getUserInfo() {
                    return userInfo;
                }

                public static class UserInfoDTO {

                    private String nickname;
                    private String head_img;

                    public String getNickname() {
                        return nickname;
                    }

                    public String getHead_img() {
                        return head_img;
                    }
                }
            }
        }
    }
}
