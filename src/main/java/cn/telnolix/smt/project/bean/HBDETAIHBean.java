/*
 * Read-only holder pairing one RedbagDTO summary with a list of records, each carrying money,
 * is_way, addtime and a nested UserInfoDTO with nickname and head_img. Fields are filled only by
 * reflective population, so absent keys leave references null and ints at 0. Callers must
 * null-check getData(), getRedbag(), getList() and getUserInfo() in turn.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class HBDETAIHBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private RedbagDTO redbag;
        private List<ListDTO> list;

        public RedbagDTO getRedbag() {
            return redbag;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class RedbagDTO {

            /**
             * The totals and remaining counts are four independent ints, and nothing here checks
             * that remain_amount stays within amount or remain_number within number.
             */
            private int amount;
            private int remain_amount;
            private int number;
            private int remain_number;

            public int getAmount() {
                return amount;
            }

            public int getRemain_amount() {
                return remain_amount;
            }

            public int getNumber() {
                return number;
            }

            public int getRemain_number() {
                return remain_number;
            }
        }

        public static class ListDTO {

            private int money;
            private int is_way;
            /**
             * Declared long, unlike the int money fields, so values beyond the int range fit here.
             */
            private long addtime;
            private UserInfoDTO userInfo;

            public int getMoney() {
                return money;
            }

            public int getIs_way() {
                return is_way;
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
