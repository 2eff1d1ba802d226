/*
 * Read-only shape of a list under data whose entries each carry an int is_atte value, an image, a
 * title, province and city strings, and two ints, id and uid.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class QzBean {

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
            /**
             * is_atte has no setter, so a caller cannot change it on a parsed object; only a new
             * object picks up a new value.
             */
            private int is_atte;
            private String img;
            private String title;
            private String province;
            private String city;
            /**
             * id and uid are separate ints with separate getters, and neither is derived from the
             * other.
             */
            private int id;
            private int uid;

            public int getIs_atte() {
                return is_atte;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
