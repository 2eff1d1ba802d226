/*
 * Read-only holder for a list response: data holds entries with title, address and logo strings
 * and an int wp_id. With only getters, unset fields stay null or 0, so callers null-check data and
 * list.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class YmBeans {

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
            private String title;
            private String address;
            private String logo;
            private int wp_id;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getLogo() {
                return logo;
            }

            public int getWp_id() {
                return wp_id;
            }
        }
    }
}
