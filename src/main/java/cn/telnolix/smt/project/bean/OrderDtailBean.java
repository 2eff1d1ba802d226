/*
 * Models an order detail payload in which data groups order info, shop, product, delivery address
 * and delivery info into five nested objects. No setters or constructors assign anything, so each
 * field is filled only by direct field writes and otherwise stays null or 0. Callers reach values
 * through getData() and then one of the five getters, and must allow for any of them being null.
 */
package cn.telnolix.smt.project.bean;

public class OrderDtailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of the five fields is read on its own; nothing here requires them to be present
         * together.
         */
        private InfoBean info;
        private ShopBean shop;
        private ProductBean product;
        private DeliveryaddressBean deliveryaddress;
        private DeliveryinfoBean deliveryinfo;

        public InfoBean getInfo() {
            return info;
        }

        public ShopBean getShop() {
            return shop;
        }

        public ProductBean getProduct() {
            return product;
        }

        public DeliveryaddressBean getDeliveryaddress() {
            return deliveryaddress;
        }

        public DeliveryinfoBean getDeliveryinfo() {
            return deliveryinfo;
        }

        public static class InfoBean {
            /**
             * Amounts, counts and times in this block are ints, so only whole values fit, while
             * order_no and order_status are Strings.
             */
            private int order_tag;
            private int addtime;
            /**
             * order_amount and goods_amount are stored separately; nothing here derives either one
             * from the other or from num.
             */
            private int order_amount;
            private int num;
            private int goods_amount;
            /**
             * payed and payment_time are independent ints; nothing here checks that a payment time
             * exists when payed is set.
             */
            private int payed;
            private int payment_time;
            private String memo;
            private String order_no;
            private String order_status;
            /**
             * qrcode is a plain String kept exactly as received.
             */
            private String qrcode;

            public int getOrder_tag() {
                return order_tag;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getOrder_amount() {
                return order_amount;
            }

            public int getNum() {
                return num;
            }

            public int getGoods_amount() {
                return goods_amount;
            }

            public int getPayed() {
                return payed;
            }

            public int getPayment_time() {
                return payment_time;
            }

            public String getMemo() {
                return memo;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getQrcode() {
                return qrcode;
            }
        }

        /**
         * A smaller shop record than the one in NewShopDtailBean, with only title, uid, logo,
         * address and atte, and no id or split location fields.
         */
        public static class ShopBean {
            private String title;
            private int uid;
            private String logo;
            private String address;
            private int atte;

            public String getTitle() {
                return title;
            }

            public int getUid() {
                return uid;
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
         * Shares its simple name with the top-level ProductBean class, but inside this class the
         * nested type shadows it, so the product field refers to this type and not to the list
         * bean.
         */
        public static class ProductBean {
            private int id;
            private String title;
            private String orderimg;
            private String spec_name;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getOrderimg() {
                return orderimg;
            }

            public String getSpec_name() {
                return spec_name;
            }
        }

        /**
         * The address is held as one string, unlike the split province, city and area fields of
         * the shop in NewShopDtailBean.
         */
        public static class DeliveryaddressBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class DeliveryinfoBean {
            private String typename;
            private String logistics;
            private String logistics_no;
            /**
             * addtime is a String here but an int in InfoBean of the same order, so the two times
             * need different handling.
             */
            private String addtime;

            public String getTypename() {
                return typename;
            }

            public String getLogistics() {
                return logistics;
            }

            public String getLogistics_no() {
                return logistics_no;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
