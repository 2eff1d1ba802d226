/*
 * Models a nested response in which data carries product info, a shop and a delivery address, all
 * read only through getters. Nothing here assigns the fields, since there are no setters and no
 * constructor. Values therefore arrive only through direct writes to private fields, as a
 * reflective JSON reader does; otherwise objects read as null and numbers as 0. Callers go from
 * getData() to getInfo(), getShop() or getDeliveryaddress(), and any link in that chain may be
 * null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewShopDtailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;
        private ShopBean shop;
        /**
         * Reuses the address type nested in TProductBean, so any change to that class also changes
         * what this bean can hold.
         */
        private TProductBean.DataDTO.DeliveryaddressDTO deliveryaddress;

        public InfoBean getInfo() {
            return info;
        }

        public ShopBean getShop() {
            return shop;
        }

        public TProductBean.DataDTO.DeliveryaddressDTO getDeliveryaddress() {
            return deliveryaddress;
        }

        public static class InfoBean {
            /**
             * details and imgs are string lists whose getters return the stored list itself, not a
             * copy, so a caller's edits change this bean.
             */
            private List<String> details;
            private String trait;
            private String explain;
            private List<String> imgs;
            /**
             * limit, store_state and store are ints, so only whole values fit.
             */
            private int limit;
            private String title;
            private String video_url;
            /**
             * Kept as a String, unlike the int price in ProductBean.ListDTO, so callers must parse
             * it before doing any arithmetic.
             */
            private String price;
            private int store_state;
            private int store;
            /**
             * LabelBean resolves from this package because it is not imported; the getter returns
             * the stored list, which is null when never written.
             */
            private List<LabelBean> labellist;

            public List<String> getDetails() {
                return details;
            }

            public String getTrait() {
                return trait;
            }

            public String getExplain() {
                return explain;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public int getLimit() {
                return limit;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getPrice() {
                return price;
            }

            public int getStore_state() {
                return store_state;
            }

            public int getStore() {
                return store;
            }

            public List<LabelBean> getLabellist() {
                return labellist;
            }
        }

        /**
         * Shop record with separate int id and uid values, and a location split into province,
         * city, area and address strings.
         */
        public static class ShopBean {
            private String logo;
            private int uid;
            private String title;
            private String province;
            private String city;
            private String area;
            private String address;
            private int atte;
            private int id;
            private String mobile;

            public String getLogo() {
                return logo;
            }

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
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

            public int getAtte() {
                return atte;
            }

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
