/*
 * Read-only shape of a list of name and id pairs under data. getList() returns the stored list
 * itself, so a caller's edits change this bean.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewsTitleBean {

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
            private String name;
            private int id;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }
        }
    }
}
