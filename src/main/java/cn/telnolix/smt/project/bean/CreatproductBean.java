/*
 * Holds a response whose data object lists entries with an int id, a title, a double price and a
 * list of picture URLs.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class CreatproductBean {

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
            private String title;
            /**
             * Stored as a double, so a decimal amount such as 0.1 is held as the nearest binary
             * value rather than exactly.
             */
            private double price;
            private List<String> picurl;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public double getPrice() {
                return price;
            }

            public List<String> getPicurl() {
                return picurl;
            }
        }
    }
}
