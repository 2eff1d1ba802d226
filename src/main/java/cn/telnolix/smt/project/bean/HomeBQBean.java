/*
 * Read-only model of a response whose data holds a list of items, each carrying one label string.
 * Nothing here assigns the fields, so data, list and label stay null until something fills them by
 * reflection.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class HomeBQBean {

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

            private String label;

            public String getLabel() {
                return label;
            }
        }
    }
}
