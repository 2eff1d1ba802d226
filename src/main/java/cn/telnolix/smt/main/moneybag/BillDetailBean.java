/*
 * Holds the details of one bill, nested under data, with getters only. No field has a setter, so
 * values come only from something that writes the fields directly; an unset string reads null and
 * an unset number reads 0.
 */
package cn.telnolix.smt.main.moneybag;

public class BillDetailBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String logo;
        /**
         * amount is a double, so sums or differences of amounts can pick up binary rounding error
         * before they are shown.
         */
        private double amount;
        private int state;
        private String way;
        private String source;
        private String billtime;
        private String accounttime;
        private String result;
        private String illustrate;

        public String getLogo() {
            return logo;
        }

        public double getAmount() {
            return amount;
        }

        public int getState() {
            return state;
        }

        public String getWay() {
            return way;
        }

        public String getSource() {
            return source;
        }

        public String getBilltime() {
            return billtime;
        }

        public String getAccounttime() {
            return accounttime;
        }

        public String getResult() {
            return result;
        }

        public String getIllustrate() {
            return illustrate;
        }
    }
}
