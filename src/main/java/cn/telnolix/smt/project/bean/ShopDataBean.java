/*
 * Carries a shop's title plus two parallel sets of int counters, visit and unfold, each read by
 * plain getters under getData(). No setters or constructors exist, so fields keep Java defaults
 * (null for the nested objects, 0 for the counts) unless written directly from outside. Callers
 * should check getShop(), getVisit() and getUnfold() for null before reading through them.
 */
package cn.telnolix.smt.project.bean;

public class ShopDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShopBean shop;
        private VisitBean visit;
        private UnfoldBean unfold;

        public ShopBean getShop() {
            return shop;
        }

        public VisitBean getVisit() {
            return visit;
        }

        public UnfoldBean getUnfold() {
            return unfold;
        }

        public static class ShopBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * Six counters, and unlike UnfoldBean it also has week.
         */
        public static class VisitBean {
            private int today;
            private int yesterday;
            private int week;
            private int month;
            private int lastmonth;
            private int sum;

            public int getToday() {
                return today;
            }

            public int getYesterday() {
                return yesterday;
            }

            public int getWeek() {
                return week;
            }

            public int getMonth() {
                return month;
            }

            public int getLastmonth() {
                return lastmonth;
            }

            public int getSum() {
                return sum;
            }
        }

        /**
         * Five counters with no week field, so a weekly figure exists only under VisitBean.
         */
        public static class UnfoldBean {
            private int today;
            private int yesterday;
            private int month;
            private int lastmonth;
            private int sum;

            public int getToday() {
                return today;
            }

            public int getYesterday() {
                return yesterday;
            }

            public int getLastmonth() {
                return lastmonth;
            }

            public int getMonth() {
                return month;
            }

            public int getSum() {
                return sum;
            }
        }
    }
}
