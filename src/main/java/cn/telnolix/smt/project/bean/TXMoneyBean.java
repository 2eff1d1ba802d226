/*
 * Wraps a data object holding a list of entries, each with a name, an account string and two int
 * codes, type and bank_type. Every field is read-only here, so callers must null-check getData()
 * and then getList() before iterating.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TXMoneyBean {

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
            private int type;
            private String account;
            private int bank_type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getAccount() {
                return account;
            }

            public int getBank_type() {
                return bank_type;
            }
        }
    }
}
