/*
 * Read-only data holder for a counted list whose entries carry location strings, a distance,
 * counters, service text, a nested count object and a label list. No class here has a setter, so
 * every value comes from whatever writes the private fields directly, and unset fields keep their
 * defaults: 0 for ints and null for strings, lists and objects.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewShopBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * list is returned by reference and is null when never filled, so callers must check it
         * before iterating.
         */
        private List<ListDTO> list;
        /**
         * total is stored separately and is not derived from the list size.
         */
        private int total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListDTO {
            private int pv;
            private List<LabellistDTO> labellist;
            /**
             * annual is a read-only int with no constants defined here.
             */
            private int annual;
            private String logo;
            private String title;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * distance is an int, so any fractional value cannot be held; this class does not fix
             * its unit.
             */
            private int distance;
            /**
             * service is a single string, not a list, so any splitting is left to the caller.
             */
            private String service;
            /**
             * count is a nested CountDTO that may be null, so getCount().getMoments() needs a null
             * check first.
             */
            private CountDTO count;
            /**
             * label is a single string held beside labellist; the class does not keep the two in
             * step.
             */
            private String label;
            private int uid;

            public int getPv() {
                return pv;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public int getAnnual() {
                return annual;
            }

            public String getLogo() {
                return logo;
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

            public int getDistance() {
                return distance;
            }

            public String getService() {
                return service;
            }

            public CountDTO getCount() {
                return count;
            }

            public String getLabel() {
                return label;
            }

            public int getUid() {
                return uid;
            }

            public static class CountDTO {
                /**
                 * The getters for procuct and procuct_case are getProcuct and getProcuct_case, and
                 * all three counts default to 0.
                 */
                private int procuct;
                private int moments;
                private int procuct_case;

                public int getProcuct() {
                    return procuct;
                }

                public int getMoments() {
                    return moments;
                }

                public int getProcuct_case() {
                    return procuct_case;
                }
            }

            public static class LabellistDTO {
                private String label;

                public String getLabel() {
                    return label;
                }
            }

            /**
             * ProductDTO carries a list of cover strings, a btitle and a price, all read-only;
             * because cover is a list, one product can hold several images.
             */
            public static class ProductDTO {
                private List<String> cover;
                private String btitle;
                /**
                 * price is text, not a number, so arithmetic on it needs parsing first.
                 */
                private String price;

                public List<String> getCover() {
                    return cover;
                }

                public String getBtitle() {
                    return btitle;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
