/*
 * Read-only model of a shop list response. data carries an int total beside the list, and each
 * list entry has an id, a title, a logo, a sales name, address parts, an add time, picture strings
 * and a product count. Values arrive only through reflective filling; otherwise numbers stay 0,
 * and strings and lists stay null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class InputShopListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total comes straight from the data and is not computed from list, so the two can differ.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String logo;
            private String sales_name;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * addtime is a long here, so numeric values beyond int range still fit.
             */
            private long addtime;
            private List<String> picurl;
            private int product_count;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getSales_name() {
                return sales_name;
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

            public String getAddress() {
                return address;
            }

            public long getAddtime() {
                return addtime;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public int getProduct_count() {
                return product_count;
            }
        }
    }
}
