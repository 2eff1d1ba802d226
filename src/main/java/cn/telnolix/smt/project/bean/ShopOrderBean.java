/*
 * Models a list of shop orders as data.total plus data.list. Each ListDTO holds amounts and counts
 * as ints, a String order_status beside the int fields order_tag and delivery_type, a nested
 * product summary, and a nested user holding just an id. No setters exist, so every object is
 * read-only through its getters. Missing nested objects come back null and missing ints come back
 * 0.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopOrderBean {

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
            private ProductDTO product;
            /**
             * goods_amount and order_amount are separate ints; this class derives neither from num
             * nor from the other.
             */
            private int goods_amount;
            private int num;
            private String delivery_name;
            private int order_amount;
            /**
             * A String, while order_tag beside it is an int; there is no mapping between them
             * here.
             */
            private String order_status;
            private int order_tag;
            private int delivery_type;
            private int id;
            private UserDTO user;
            private int sp_id;

            public ProductDTO getProduct() {
                return product;
            }

            public int getGoods_amount() {
                return goods_amount;
            }

            public int getNum() {
                return num;
            }

            public String getDelivery_name() {
                return delivery_name;
            }

            public int getOrder_amount() {
                return order_amount;
            }

            public String getOrder_status() {
                return order_status;
            }

            public int getOrder_tag() {
                return order_tag;
            }

            public int getDelivery_type() {
                return delivery_type;
            }

            public int getId() {
                return id;
            }

            public UserDTO getUser() {
                return user;
            }

            public int getSp_id() {
                return sp_id;
            }

            /**
             * The product summary inside a list entry: title, an image and the spec name, without
             * the id that the detail bean's ProductDTO carries.
             */
            public static class ProductDTO {
                private String title;
                private String orderimg;
                private String spec_name;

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

            public static class UserDTO {
                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
