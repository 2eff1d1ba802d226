/*
 * Describes one product page as three sibling parts under data: the ProductBean with its text,
 * media, price, region, category and template fields, the ShopBean it belongs to, and the
 * UserBean. Each part can be null on its own, so callers go through getData, then the part getter,
 * then the field, checking at each step. All fields are read-only, and values come only from
 * direct writes to private members, such as reflective deserialization.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class GoodDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ProductBean product;
        private ShopBean shop;
        private UserBean user;

        public ProductBean getProduct() {
            return product;
        }

        public ShopBean getShop() {
            return shop;
        }

        public UserBean getUser() {
            return user;
        }

        public static class ProductBean {

            private String title;
            private String content;
            private String cover;
            /**
             * price and case_count are strings, not numbers, so sorting or summing them needs a
             * parse, which can fail on non-numeric text.
             */
            private String price;
            private String tag;
            /**
             * addtime is a long stored as given, with no unit applied here.
             */
            private long addtime;
            private String province;
            private String city;
            private String area;
            private String case_count;
            /**
             * cat_id and child_cat_id are ints that default to 0 when absent, while cat_name
             * carries separate text. Nothing here checks that they match.
             */
            private int cat_id;
            private String cat_name;
            private int child_cat_id;
            /**
             * is_temp, temp_id and template_url are separate fields with no link between them in
             * this class, so template_url may be null whatever is_temp holds.
             */
            private int is_temp;
            private String temp_id;
            private String template_url;
            private String web_url;
            private String video_url;
            /**
             * picurl is a list of strings, while cover and video_url are single strings. A null
             * list means no pictures were supplied.
             */
            private List<String> picurl;
            private List<LabellistDTO> labellist;
            private int store;
            private int store_state;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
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

            public long getAddtime() {
                return addtime;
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

            public String getCase_count() {
                return case_count;
            }

            public int getCat_id() {
                return cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public int getChild_cat_id() {
                return child_cat_id;
            }

            public int getIs_temp() {
                return is_temp;
            }

            public String getTemp_id() {
                return temp_id;
            }

            public String getTemplate_url() {
                return template_url;
            }

            public String getWeb_url() {
                return web_url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public int getStore() {
                return store;
            }

            public int getStore_state() {
                return store_state;
            }

            /**
             * This LabellistDTO is a distinct type from GoodListBean.ListBean.LabellistDTO, even
             * though both hold one label string.
             */
            public static class LabellistDTO {

                private String label;

                public String getLabel() {
                    return label;
                }
            }
        }

        public static class ShopBean {

            private int id;
            private String title;
            private String logo;
            private String address;
            /**
             * atte is an int that reads 0 when missing.
             */
            private int atte;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getAddress() {
                return address;
            }

            public int getAtte() {
                return atte;
            }
        }

        /**
         * UserBean holds only an id and a nickname; id reads 0 when the user part exists but has
         * no id.
         */
        public static class UserBean {

            private int id;
            private String nickname;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
