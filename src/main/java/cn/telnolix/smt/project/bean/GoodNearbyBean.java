/*
 * Holds a list of nearby product entries with no total count; DataBean wraps only the list. Each
 * ListBean carries a title, cover, price, tag, an integer distance, a location string, a store
 * value and a ShopInfoBean with a title, city and address. Fields are read-only and come only from
 * direct writes to private members, such as reflective deserialization.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class GoodNearbyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Unlike GoodListBean, there is no total here, so a caller that needs a count must use
         * list.size() after a null check.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String cover;
            private String price;
            private String tag;
            /**
             * distance is an int here, whereas GoodListBean holds it as a double.
             */
            private int distance;
            private String location;
            private int store;
            private ShopInfoBean shopInfo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getTag() {
                return tag;
            }

            public int getDistance() {
                return distance;
            }

            public String getLocation() {
                return location;
            }

            public int getStore() {
                return store;
            }

            public ShopInfoBean getShopInfo() {
                return shopInfo;
            }

            public static class ShopInfoBean {

                private String title;
                private String city;
                private String address;

                public String getTitle() {
                    return title;
                }

                public String getCity() {
                    return city;
                }

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
