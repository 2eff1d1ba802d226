/*
 * Models one product's data under data. info holds the product's text, images, pricing, stock and
 * limits; shop holds the seller's summary; speclist holds per-spec price and stock; delivery holds
 * the shipping options; deliveryaddress holds one address. All prices and counts are ints. Each
 * spec carries its own price, original_price and stock next to the product-level ones in info, and
 * nothing here picks between them. Lists and nested objects come back null when absent, so every
 * getter result needs a null check before use.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TProductBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private InfoDTO info;
        private ShopDTO shop;
        private List<SpeclistDTO> speclist;
        private List<DeliveryDTO> delivery;
        private DeliveryaddressDTO deliveryaddress;

        public InfoDTO getInfo() {
            return info;
        }

        public ShopDTO getShop() {
            return shop;
        }

        public List<SpeclistDTO> getSpeclist() {
            return speclist;
        }

        public List<DeliveryDTO> getDelivery() {
            return delivery;
        }

        public DeliveryaddressDTO getDeliveryaddress() {
            return deliveryaddress;
        }

        public static class InfoDTO {
            /**
             * details and imgs are separate string lists, each null until filled.
             */
            private List<String> details;
            private int sold;
            private String trait;
            private String explain;
            private List<String> imgs;
            /**
             * limit and stock are independent ints; no check here keeps limit within stock.
             */
            private int limit;
            private int stock;
            private String title;
            private String video_url;
            /**
             * original_price and price are separate ints with no derived discount; a difference
             * such as 100 minus 80 is left to the caller.
             */
            private int original_price;
            private int price;
            /**
             * An int code read as given; this class defines none of its values.
             */
            private int store_state;
            /**
             * An int like the other time-style fields, so any value must fit in 32 bits.
             */
            private int endtime;

            public List<String> getDetails() {
                return details;
            }

            public int getSold() {
                return sold;
            }

            public String getTrait() {
                return trait;
            }

            public String getExplain() {
                return explain;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public int getLimit() {
                return limit;
            }

            public int getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getOriginal_price() {
                return original_price;
            }

            public int getPrice() {
                return price;
            }

            public int getStore_state() {
                return store_state;
            }

            public int getEndtime() {
                return endtime;
            }
        }

        /**
         * Each entry is one delivery option with its own id, name and int price.
         */
        public static class DeliveryDTO {
            private int price;
            private String name;
            private int id;

            public int getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }
        }

        /**
         * Unlike ShopOrderDtailBean's delivery address, this one carries an id alongside name,
         * phone and address.
         */
        public static class DeliveryaddressDTO {
            private String name;
            private String phone;
            private String address;
            private int id;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public int getId() {
                return id;
            }
        }

        public static class ShopDTO {
            private int uid;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * Kept as given; the same field name also appears on the ShopListBean and
             * ShopNearbyBean entries.
             */
            private int atte;
            private int id;
            private String logo;
            private String title;

            public int getUid() {
                return uid;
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

            public int getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One spec with its own id. Its price, original_price and stock can differ from InfoDTO's
         * values.
         */
        public static class SpeclistDTO {
            private int stock;
            private String img;
            private int original_price;
            private int price;
            private String name;
            private int id;

            public int getStock() {
                return stock;
            }

            public String getImg() {
                return img;
            }

            public int getOriginal_price() {
                return original_price;
            }

            public int getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }
        }
    }
}
