/*
 * Holds one page of product list entries. DataBean pairs a total with ListBean items, each
 * carrying product text, price, region, distance, a rec value, small nested summaries of its shop
 * and user, and a label list. Every field except select is read-only and is set only by direct
 * writes to private members, such as reflective deserialization. select is the only field with a
 * setter, so it is the only state a caller can change after loading.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class GoodListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total is kept apart from list and is not derived from its size.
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
            private int uid;
            private String title;
            private String cover;
            /**
             * price is a string, so numeric handling needs a parse first.
             */
            private String price;
            private String tag;
            private String label;
            private String province;
            private String city;
            private String area;
            /**
             * distance is a double here, unlike the int in GoodNearbyBean and the string in
             * FriendErbean, so code shared across these beans must convert between them.
             */
            private double distance;
            private String case_count;
            private int store;
            private int rec;
            /**
             * select starts false and changes only through setSelect; no other method here reads
             * it.
             */
            private boolean select;
            /**
             * shopInfo and userInfo are small nested summaries, not the fuller ShopBean and
             * UserBean of GoodDetailBean, and either may be null when absent.
             */
            private ShopInfoBean shopInfo;
            private UserInfoBean userInfo;
            private List<LabellistDTO> labellist;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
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

            public String getLabel() {
                return label;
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

            public double getDistance() {
                return distance;
            }

            public String getCase_count() {
                return case_count;
            }

            public int getStore() {
                return store;
            }

            public int getRec() {
                return rec;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public ShopInfoBean getShopInfo() {
                return shopInfo;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public static class ShopInfoBean {

                private String title;
                private String address;

                public String getTitle() {
                    return title;
                }

                public String getAddress() {
                    return address;
                }
            }

            public static class UserInfoBean {

                /**
                 * UserInfoBean exposes only an id, which reads 0 when missing.
                 */
                private int id;

                public int getId() {
                    return id;
                }
            }

            public static class LabellistDTO {

                private String label;

                public String getLabel() {
                    return label;
                }
            }
        }
    }
}
