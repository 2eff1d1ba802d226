/*
 * Models one order's full detail under data, split into five nested parts. info holds amounts,
 * payment and status; user holds an id; product holds id, title, image and spec; the last two
 * parts are the delivery address and the delivery record. Each part is a separate object that
 * comes back null when absent, so callers should null-check getInfo(), getProduct(),
 * getDeliveryaddress() and getDeliveryinfo() before reading through them. Its InfoDTO, ProductDTO
 * and UserDTO are separate types from those in ShopOrderBean, even where the fields overlap.
 */
package cn.telnolix.smt.project.bean;

public class ShopOrderDtailBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private InfoDTO info;
        private UserDTO user;
        private ProductDTO product;
        private DeliveryaddressDTO deliveryaddress;
        private DeliveryinfoDTO deliveryinfo;

        public InfoDTO getInfo() {
            return info;
        }

        public UserDTO getUser() {
            return user;
        }

        public ProductDTO getProduct() {
            return product;
        }

        public DeliveryaddressDTO getDeliveryaddress() {
            return deliveryaddress;
        }

        public DeliveryinfoDTO getDeliveryinfo() {
            return deliveryinfo;
        }

        public static class InfoDTO {
            private int order_tag;
            private int order_amount;
            private int num;
            private int goods_amount;
            /**
             * payed and payment_time are separate ints; no rule here ties them to each other or to
             * order_status.
             */
            private int payed;
            private int payment_time;
            private String memo;
            /**
             * This addtime is an int, while DeliveryinfoDTO.addtime is a String, so the two need a
             * conversion before any comparison.
             */
            private int addtime;
            /**
             * A String, kept apart from the int id fields elsewhere in this bean.
             */
            private String order_no;
            private String order_status;

            public int getOrder_tag() {
                return order_tag;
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

            public int getAddtime() {
                return addtime;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_status() {
                return order_status;
            }
        }

        public static class ProductDTO {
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
         * Name, phone and address of the delivery target as plain Strings, with no id, unlike
         * TProductBean's address type.
         */
        public static class DeliveryaddressDTO {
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

        /**
         * Holds delivery text fields, all Strings, including its own addtime.
         */
        public static class DeliveryinfoDTO {
            private String typename;
            private String logistics;
            private String logistics_no;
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

        public static class UserDTO {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
