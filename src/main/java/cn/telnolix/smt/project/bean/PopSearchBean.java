/*
 * Read-only shape of a list of labels, each with an int totalNum, plus an overall int total under
 * data. total and each totalNum are separate values, and nothing here adds one into the other.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class PopSearchBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;
        private int total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListDTO {
            private String label;
            private int totalNum;

            public String getLabel() {
                return label;
            }

            public int getTotalNum() {
                return totalNum;
            }
        }
    }
}
