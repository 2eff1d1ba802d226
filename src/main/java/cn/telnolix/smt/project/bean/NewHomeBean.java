/*
 * Read-only data holder for a counted list whose entries carry location strings, counters, label
 * text and two nested lists: product entries, each with its own list of cover strings and a text
 * price, and label entries holding a single string.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewHomeBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            /**
             * uid has no setter, so it keeps whatever value was written into the field, or 0 if
             * none was.
             */
            private int uid;
            private String title;
            private String logo;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * pv and atte are read-only int counters that default to 0.
             */
            private int pv;
            private int atte;
            private String trait;
            /**
             * label is a single string, while labellist holds LabellistDTO objects that each have
             * their own label; the class does not link the two, so either can be filled without
             * the other.
             */
            private String label;
            /**
             * product and labellist are returned by reference and are null when never filled, so
             * iterating them needs a null check.
             */
            private List<ProductDTO> product;
            private List<LabellistDTO> labellist;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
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

            public int getPv() {
                return pv;
            }

            public int getAtte() {
                return atte;
            }

            public String getTrait() {
                return trait;
            }

            public String getLabel() {
                return label;
            }

            public List<ProductDTO> getProduct() {
                return product;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public static class ProductDTO {

                private int id;
                private String title;
                /**
                 * cover is a List of strings, so one product can carry several images, whereas the
                 * entry's logo is a single string.
                 */
                private List<String> cover;
                /**
                 * price is text, not a number, so arithmetic on it needs parsing first.
                 */
                private String price;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public List<String> getCover() {
                    return cover;
                }

                public String getPrice() {
                    return price;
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
