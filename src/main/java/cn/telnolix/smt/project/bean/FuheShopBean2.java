/*
 * Carries the details of one shop under data.info rather than a list. It holds text fields,
 * contact data, a category, a three-level region given both as names and as ids, a free-form
 * location string and two image lists. Nothing here writes the fields, so they come only from
 * direct writes to private members, such as reflective deserialization.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class FuheShopBean2 {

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

            private String title;
            private String about;
            private String service;
            private String label;
            private String logo;
            private String mobile;
            private String email;
            /**
             * cat_id is an int, while province_id, city_id and area_id are strings, so comparing a
             * region id with an int needs a parse first.
             */
            private int cat_id;
            private String cat_name;
            private String province;
            private String city;
            private String area;
            private String province_id;
            private String city_id;
            private String area_id;
            private String address;
            /**
             * location is a single string, and any split into parts such as coordinates is left to
             * callers.
             */
            private String location;
            /**
             * picurl and live_prcurl are separate lists returned by reference. Either one is null
             * when the source omits it, so check before iterating.
             */
            private List<String> picurl;
            private List<String> live_prcurl;

            public String getTitle() {
                return title;
            }

            public String getAbout() {
                return about;
            }

            public String getService() {
                return service;
            }

            public String getLabel() {
                return label;
            }

            public String getLogo() {
                return logo;
            }

            public String getMobile() {
                return mobile;
            }

            public String getEmail() {
                return email;
            }

            public int getCat_id() {
                return cat_id;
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

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getAddress() {
                return address;
            }

            public String getLocation() {
                return location;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public List<String> getLive_prcurl() {
                return live_prcurl;
            }
        }
    }
}
