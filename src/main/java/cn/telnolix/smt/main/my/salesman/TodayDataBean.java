/*
 * Holds one day's counters and a list of recent active users, nested under data. Every counter is
 * a primitive int, so a counter that was never filled reads 0 rather than null, while the list and
 * the strings read null. No setters exist, so values reach the bean only by direct writes to its
 * fields.
 */
package cn.telnolix.smt.main.my.salesman;

import java.util.List;

public class TodayDataBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int daylogincount;
        private int dayphonecount;
        private int daycommuncount;
        private int daytopiccount;
        private int dayproductcount;
        private int daysearchcount;
        private int dayclasscount;
        private int daycommentscount;
        private int dayusercount;
        private int dayshopcount;
        /**
         * getActivelist returns this list itself, or null when it was never filled, so a caller
         * must check for null before iterating.
         */
        private List<ActivelistDTO> activelist;

        public int getDaylogincount() {
            return daylogincount;
        }

        public int getDayphonecount() {
            return dayphonecount;
        }

        public int getDaycommuncount() {
            return daycommuncount;
        }

        public int getDaytopiccount() {
            return daytopiccount;
        }

        public int getDayproductcount() {
            return dayproductcount;
        }

        public int getDaysearchcount() {
            return daysearchcount;
        }

        public int getDayclasscount() {
            return dayclasscount;
        }

        public int getDaycommentscount() {
            return daycommentscount;
        }

        public int getDayusercount() {
            return dayusercount;
        }

        public int getDayshopcount() {
            return dayshopcount;
        }

        public List<ActivelistDTO> getActivelist() {
            return activelist;
        }

        /**
         * One active user: a name, a mobile, an add time and the user's devices.
         */
        public static class ActivelistDTO {
            private String username;
            /**
             * devicearr holds plain strings for each user and also reads null when unset.
             */
            private List<String> devicearr;
            private String addtime;
            private String mobile;

            public String getUsername() {
                return username;
            }

            public List<String> getDevicearr() {
                return devicearr;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
