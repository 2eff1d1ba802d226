/*
 * Models a list of picture posts as data.total plus a list of entries. Each entry has an id, an
 * int add_time, a list of image strings in img, and two ints, linknum and is_link.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ShopPicBean {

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
            private int id;
            private int add_time;
            /**
             * Null when unset, so iterate only after a null check.
             */
            private List<String> img;
            private int linknum;
            private int is_link;

            public int getId() {
                return id;
            }

            public int getAdd_time() {
                return add_time;
            }

            public List<String> getImg() {
                return img;
            }

            public int getLinknum() {
                return linknum;
            }

            public int getIs_link() {
                return is_link;
            }
        }
    }
}
