/*
 * Describes one shop's detail record under data.info. It holds text fields for name, category,
 * region, contact and description, an int addtime, and a list of picture strings in picurl. The
 * region is split into province, city and area strings, kept apart from the free-text address.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopDetailBean2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String sales_name;
            /**
             * Held as an int, so any time value must fit in 32 bits; this class does no
             * conversion.
             */
            private int addtime;
            private String title;
            private String cat_name;
            private String province;
            private String city;
            private String area;
            private String mobile;
            private String address;
            private String service;
            /**
             * Kept as one String, with no parsing in this class.
             */
            private String location;
            private String about;
            private String logo;
            /**
             * Null rather than empty when never filled, so check it before iterating.
             */
            private List<String> picurl;

            public String getSales_name() {
                return sales_name;
            }

            public int getAddtime() {
                return addtime;
            }

            public String getTitle() {
                return title;
            }

            public String getCat_name() {
                return cat_name;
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

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getService() {
                return service;
            }

            public String getLocation() {
                return location;
            }

            public String getAbout() {
                return about;
            }

            public String getLogo() {
                return logo;
            }

            public List<String> getPicurl() {
                return picurl;
            }
        }
    }
}
