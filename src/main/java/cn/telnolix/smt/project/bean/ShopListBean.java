/*
 * Models a shop list as data.total plus data.list. Each ListBean carries a shop's display fields,
 * location parts, ids and a nested userInfo. select is the only field with a setter, so it is the
 * one value callers can change after the object exists, and it starts false.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Nothing here ties total to list.size(), so a total of 45 alongside a 10-entry list is
         * representable.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {
            /**
             * Starts false and is changed only through setSelect.
             */
            private boolean select;
            private String label;
            private String logo;
            private String title;
            private String service;
            private String province;
            private String city;
            private String area;
            private String address;
            private int atte;
            private int distance;
            /**
             * uid and the id inside userInfo are separate fields; this class does not check that
             * they match.
             */
            private int uid;
            private int id;
            private UserInfoBean userInfo;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getLabel() {
                return label;
            }

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getService() {
                return service;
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

            public int getDistance() {
                return distance;
            }

            public int getUid() {
                return uid;
            }

            public int getId() {
                return id;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            /**
             * Carries only an int id, which reads 0 if unfilled.
             */
            public static class UserInfoBean {
                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
