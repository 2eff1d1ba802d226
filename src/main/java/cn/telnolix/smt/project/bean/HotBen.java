/*
 * Read-only model of a response whose data wraps a list of items, each with id, uid, type, title
 * and logo. No field has a setter or an initializer, so every value is 0 or null until it is set
 * by reflection.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class HotBen {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * type is a plain int with no named constants here, so callers compare it against raw
         * numbers.
         */
        public static class ListDTO {

            private int id;
            private int uid;
            private int type;
            private String title;
            private String logo;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
