/*
 * Models a list of nearby shops. Each ListBean holds display text, an int distance, an int atte, a
 * label, a location String and an id. Compared with ShopListBean's entries, it has no province,
 * area, uid, userInfo or select flag, so the two item types cannot be used interchangeably.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopNearbyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String logo;
            private String title;
            /**
             * An int that reads 0 when absent, so a missing distance looks the same as zero.
             */
            private int distance;
            private String service;
            private String city;
            private String address;
            private int atte;
            private String label;
            /**
             * Kept as one unparsed String; this class does no coordinate handling.
             */
            private String location;
            private int id;

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public int getDistance() {
                return distance;
            }

            public String getService() {
                return service;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return address;
            }

            public int getAtte() {
                return atte;
            }

            public String getLabel() {
                return label;
            }

            public String getLocation() {
                return location;
            }

            public int getId() {
                return id;
            }
        }
    }
}
