/*
 * Read-only shape of a product list under data in which each entry holds an int id, a title, a
 * list of image strings and a price. getList() and getImgs() return the stored lists themselves,
 * not copies.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ProductBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private int id;
            private List<String> imgs;
            private String title;
            /**
             * price is an int here, whereas NewShopDtailBean keeps price as a String, so code that
             * moves values between the two needs a conversion.
             */
            private int price;

            public int getId() {
                return id;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getTitle() {
                return title;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
