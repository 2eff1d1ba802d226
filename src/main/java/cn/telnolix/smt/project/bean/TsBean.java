/*
 * Read-only list of id and company_name pairs. A missing name reads null and an entry with no id
 * reads 0, so 0 cannot be told apart from an unset id.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TsBean {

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
            private String company_name;

            public int getId() {
                return id;
            }

            public String getCompany_name() {
                return company_name;
            }
        }
    }
}
