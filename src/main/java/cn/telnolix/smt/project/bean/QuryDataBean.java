/*
 * Read-only shape of a company list under data in which each entry holds an int id and
 * company_name, credit_code and legal_person strings. getList() returns the stored list and is
 * null when never set, so callers check it before iterating.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class QuryDataBean {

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
            private String credit_code;
            private String legal_person;

            public int getId() {
                return id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getCredit_code() {
                return credit_code;
            }

            public String getLegal_person() {
                return legal_person;
            }
        }
    }
}
