/*
 * Read-only shape of a ledger payload in which data has an int wallet, a total and a list of
 * entries. Each entry has an amount, a balance, an int state, an int addtime and a describe
 * string.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class QbBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * wallet, total and each entry's balance are read independently; nothing here checks that
         * any balance matches wallet.
         */
        private int wallet;
        private int total;
        private List<ListDTO> list;

        public int getWallet() {
            return wallet;
        }

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private int id;
            private String describe;
            private int addtime;
            private int state;
            /**
             * amount and balance are ints, so only whole units fit, and any sign comes from the
             * payload rather than from this class.
             */
            private int amount;
            private int balance;

            public int getId() {
                return id;
            }

            public String getDescribe() {
                return describe;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getState() {
                return state;
            }

            public int getAmount() {
                return amount;
            }

            public int getBalance() {
                return balance;
            }
        }
    }
}
