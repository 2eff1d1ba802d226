/*
 * Models a shop's profile under data.info. Compared with the detail record, it adds category ids,
 * region ids, email, a live picture field, a video URL, a trait text and labels. Category ids are
 * ints, while province_id, city_id and area_id are Strings, so comparing across them needs a
 * conversion. Labels appear twice: as the single String label and as labellist, a list of
 * LabellistDTO objects that each wrap one label. Nothing here keeps the two in step.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopInfoBean {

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
            /**
             * Paired with child_cat_id. Both read 0 when unfilled, which cannot be told apart from
             * a real id of 0.
             */
            private int cat_id;
            private int child_cat_id;
            private String cat_name;
            /**
             * Region ids are Strings, unlike the int category ids; the matching names sit in
             * province, city and area.
             */
            private String province_id;
            private String city_id;
            private String area_id;
            private String province;
            private String city;
            private String area;
            private String mobile;
            private String email;
            private String logo;
            /**
             * Null until filled; both picurl and labellist need a null check before iterating.
             */
            private List<String> picurl;
            private String live_prcurl;
            private String title;
            private String address;
            private String service;
            private String about;
            private String location;
            private String label;
            private String video_url;
            private List<LabellistDTO> labellist;
            private String trait;

            public int getCat_id() {
                return cat_id;
            }

            public int getChild_cat_id() {
                return child_cat_id;
            }

            public String getCat_name() {
                return cat_name;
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

            public String getEmail() {
                return email;
            }

            public String getLogo() {
                return logo;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public String getLive_prcurl() {
                return live_prcurl;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getService() {
                return service;
            }

            public String getAbout() {
                return about;
            }

            public String getLocation() {
                return location;
            }

            public String getLabel() {
                return label;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public String getTrait() {
                return trait;
            }

            /**
             * Holds one label string for each entry of labellist.
             */
            public static class LabellistDTO {
                private String label;

                public String getLabel() {
                    return label;
                }
            }
        }
    }
}
