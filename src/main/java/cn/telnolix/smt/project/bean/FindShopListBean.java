/*
 * Holds a paged list of business records as a nested, read-only tree. The outer object wraps
 * DataDTO, which pairs a total with one page of ListDTO entries; each entry carries company facts,
 * counters, an image list and a ShopDTO summary. No constructor or setter assigns any field, so
 * values arrive only through code that writes private fields directly, such as reflective JSON
 * deserialization. Otherwise every field keeps its Java default. Callers go through getData, then
 * getList, then each entry's getters, and any level can be null when its part is absent.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class FindShopListBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * total is stored apart from list and is never derived from list.size(), so the two agree
         * only if the source makes them agree. It reads 0 when absent.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private int id;
            private int sid;
            /**
             * uid is boxed, unlike id and sid, so a missing value reads as null rather than 0.
             * Unboxing it into an int without a null check throws NullPointerException.
             */
            private Integer uid;
            private String bcompany_name;
            private String legal_person;
            private String phone;
            private String address;
            /**
             * found_date and reg_capital are kept as raw strings, so any parsing into dates or
             * numbers is left to callers.
             */
            private String found_date;
            private String reg_capital;
            private String business_scope;
            private String business_state;
            private int complcount;
            private int praisecount;
            private int pv;
            private List<ImgsDTO> imgs;
            private ShopDTO shop;

            public int getId() {
                return id;
            }

            public int getSid() {
                return sid;
            }

            public Integer getUid() {
                return uid;
            }

            public String getBcompany_name() {
                return bcompany_name;
            }

            public String getLegal_person() {
                return legal_person;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getFound_date() {
                return found_date;
            }

            public String getReg_capital() {
                return reg_capital;
            }

            public String getBusiness_scope() {
                return business_scope;
            }

            public String getBusiness_state() {
                return business_state;
            }

            public int getComplcount() {
                return complcount;
            }

            public int getPraisecount() {
                return praisecount;
            }

            public int getPv() {
                return pv;
            }

            /**
             * Returns the stored list reference, so changes made through it show up in this entry.
             * It is null when no images were supplied.
             */
            public List<ImgsDTO> getImgs() {
                return imgs;
            }

            public ShopDTO getShop() {
                return shop;
            }

            public static class ImgsDTO {

                private String img;

                public String getImg() {
                    return img;
                }
            }

            /**
             * Each of the four ShopDTO counts defaults to 0 when absent, so a sent 0 cannot be
             * told apart from a missing value.
             */
            public static class ShopDTO {

                private String logo;
                private int procuct;
                private int moments;
                private int video;

                public String getLogo() {
                    return logo;
                }

                public int getProcuct() {
                    return procuct;
                }

                public int getMoments() {
                    return moments;
                }

                public int getVideo() {
                    return video;
                }
            }
        }
    }
}
