/*
 * Read-only list of entries holding four ints: amount, addtime, type and audit. Each reads 0 when
 * unset, so a zero may be a real value or a missing one.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TxBean {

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
            private int amount;
            private int addtime;
            private int type;
            private int audit;

            public int getAmount() {
                return amount;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getType() {
                return type;
            }

            public int getAudit() {
                return audit;
            }
        }
    }
}
