/*
 * Read-only model whose data groups three blocks. The info block holds profile strings, codes and
 * counters, and the unfold block holds a num plus unfold and visit counts. The visit block holds
 * yesterday, today, month and fans numbers. Nothing in these classes writes a field, so all values
 * come from outside, and any block absent from the source stays null.
 */
package cn.telnolix.smt.project.bean;

public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of these three blocks may independently be null, so getData().getInfo(),
         * getUnfold() and getVisit() each need their own check before use.
         */
        private InfoBean info;
        private UnfoldBean unfold;
        private VisitBean visit;

        public InfoBean getInfo() {
            return info;
        }

        public UnfoldBean getUnfold() {
            return unfold;
        }

        public VisitBean getVisit() {
            return visit;
        }

        public static class InfoBean {
            private String nickname;
            private String head_img;
            private String province;
            private String city;
            private String area;
            private String email;
            /**
             * The ids here mix types: sid and id are ints, while province_id, city_id and area_id
             * are strings, so comparing one kind with the other needs a conversion.
             */
            private int sid;
            private String province_id;
            private String city_id;
            private String area_id;
            /**
             * The fields paypwd, attest, group, main_complete and auth are int codes. An unset one
             * reads 0, which cannot be told apart from a real 0.
             */
            private int paypwd;
            private int attest;
            private int group;
            private int main_complete;
            private int wallet;
            private int id;
            private int auth;
            /**
             * These counters are ints and default to 0 rather than null, so a missing count shows
             * as zero.
             */
            private int store_count;
            private int atte_count;
            private int demand_count;
            private int fans_count;
            private int trace_count;
            private String mobile;

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getEmail() {
                return email;
            }

            public int getSid() {
                return sid;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public int getPaypwd() {
                return paypwd;
            }

            public int getAttest() {
                return attest;
            }

            public int getGroup() {
                return group;
            }

            public int getMain_complete() {
                return main_complete;
            }

            public int getWallet() {
                return wallet;
            }

            public int getId() {
                return id;
            }

            public int getAuth() {
                return auth;
            }

            public int getStore_count() {
                return store_count;
            }

            public int getAtte_count() {
                return atte_count;
            }

            public int getDemand_count() {
                return demand_count;
            }

            public int getFans_count() {
                return fans_count;
            }

            public int getTrace_count() {
                return trace_count;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class UnfoldBean {
            /**
             * All six values are independent ints; nothing here checks, for example, that
             * today_visit is at most month_visit.
             */
            private int num;
            private int today_unfold;
            private int today_visit;
            private int month_visit;
            private int total_product_visit;
            private int total_company_visit;

            public int getNum() {
                return num;
            }

            public int getToday_unfold() {
                return today_unfold;
            }

            public int getToday_visit() {
                return today_visit;
            }

            public int getMonth_visit() {
                return month_visit;
            }

            public int getTotal_product_visit() {
                return total_product_visit;
            }

            public int getTotal_company_visit() {
                return total_company_visit;
            }
        }

        public static class VisitBean {
            /**
             * Four separately stored counts; no value here is derived from another, so yesterday
             * plus today need not relate to month.
             */
            private int yesterday;
            private int fans;
            private int today;
            private int month;

            public int getYesterday() {
                return yesterday;
            }

            public int getFans() {
                return fans;
            }

            public int getToday() {
                return today;
            }

            public int getMonth() {
                return month;
            }
        }
    }
}
