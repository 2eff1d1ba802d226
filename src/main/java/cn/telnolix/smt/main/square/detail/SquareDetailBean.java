/*
 * Holds the detail of one square post under data.resource: author info, place, price, labels,
 * pictures, the author's shop and several state flags. There are getters only, so values come only
 * from something that writes the fields directly. ShopBean sits at the top level, not inside
 * ResourceDTO, and its CountDTO holds the shop's counts. Most values, price, distance and the
 * flags included, are strings; only pv, store_state and the shop counts are ints.
 */
package cn.telnolix.smt.main.square.detail;

import java.util.List;

public class SquareDetailBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * resource reads null when it was never filled, so getData().getResource() needs a null
         * check at each level.
         */
        private ResourceDTO resource;

        public ResourceDTO getResource() {
            return resource;
        }

        public static class ResourceDTO {
            private String head_img;
            private String nickname;
            private String city;
            private String addtime;
            /**
             * price is text, so any arithmetic needs parsing first, and text that is not a number
             * fails there.
             */
            private String price;
            private String cate;
            /**
             * distance is kept as text; nothing here computes it from location.
             */
            private String distance;
            private String location_name;
            private String location;
            /**
             * labellist holds one-field rows; getLabellist returns null when unset, not an empty
             * list.
             */
            private List<LabellistDTO> labellist;
            /**
             * shop has the top-level ShopBean type and reads null when the post has no shop
             * filled.
             */
            private ShopBean shop;
            private String group;
            private String uid;
            /**
             * pv is a primitive int, like store_state, so both read 0 when unset and 0 cannot be
             * told apart from a missing value.
             */
            private int pv;
            /**
             * atte_state, is_link and linknum are strings, so callers compare text, not numbers or
             * booleans.
             */
            private String atte_state;
            private String im_uid;
            /**
             * getPicurl returns this list itself, so every caller shares the same object.
             */
            private List<String> picurl;
            private String is_link;
            private String linknum;
            private int store_state;

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCity() {
                return city;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getPrice() {
                return price;
            }

            public String getCate() {
                return cate;
            }

            public String getDistance() {
                return distance;
            }

            public String getLocation_name() {
                return location_name;
            }

            public String getLocation() {
                return location;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public ShopBean getShop() {
                return shop;
            }

            public String getGroup() {
                return group;
            }

            public String getUid() {
                return uid;
            }

            public int getPv() {
                return pv;
            }

            public String getAtte_state() {
                return atte_state;
            }

            public String getIm_uid() {
                return im_uid;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public String getIs_link() {
                return is_link;
            }

            public String getLinknum() {
                return linknum;
            }

            public int getStore_state() {
                return store_state;
            }

            public static class LabellistDTO {
                private String label;

                public String getLabel() {
                    return label;
                }
            }
        }
    }

    public static class ShopBean {
        private String address;
        private CountDTO count;
        private String title;
        private String logo;

        public String getAddress() {
            return address;
        }

        public CountDTO getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * Every count is a primitive int and reads 0 when unset.
         */
        public static class CountDTO {
            private int procuct;
            private int moments;
            private int video;
            private int procuct_case;

            public int getProcuct() {
                return procuct;
            }

            public int getMoments() {
                return moments;
            }

            public int getVideo() {
                return video;
            }

            public int getProcuct_case() {
                return procuct_case;
            }
        }
    }
}
