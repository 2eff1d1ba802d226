/*
 * Holds a page of shop records. DataBean pairs a total with ListBean entries that carry a title,
 * logo, label and service text, a province, city and area address, an atte count and review data.
 * Every field is read-only and reaches the object only through direct writes to private fields,
 * such as reflective deserialization. Absent fields stay null or 0.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class FuheShopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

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
            private String label;
            private String service;
            private String province;
            private String city;
            private String area;
            private String address;
            private int atte;
            /**
             * addtime and review_time are longs stored as delivered; this class applies no unit or
             * time zone to them.
             */
            private long addtime;
            /**
             * is_review is not tied to review_name or review_time, so those two can be null or 0
             * whatever is_review holds.
             */
            private int is_review;
            private String review_name;
            private long review_time;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getLabel() {
                return label;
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

            public long getAddtime() {
                return addtime;
            }

            public int getIs_review() {
                return is_review;
            }

            public String getReview_name() {
                return review_name;
            }

            public long getReview_time() {
                return review_time;
            }
        }
    }
}
