/*
 * Read-only wrapper whose data holds a list of items plus a total. Each item has a title, an int
 * price, a list of image strings, a video_url and an id. No constructor or setter here writes the
 * private fields, so their values come from outside the class. Any value left unset reads null for
 * lists and strings and 0 for ints.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TShopBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;
        /**
         * Stored apart from the list, so it need not equal getList().size().
         */
        private int total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListDTO {
            private String title;
            private int price;
            private List<String> imgs;
            private String video_url;
            private int id;

            public String getTitle() {
                return title;
            }

            public int getPrice() {
                return price;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getId() {
                return id;
            }
        }
    }
}
