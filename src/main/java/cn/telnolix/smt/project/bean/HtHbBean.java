/*
 * Wraps a single int money value under data, so reading it requires a null check on getData()
 * first.
 */
package cn.telnolix.smt.project.bean;

public class HtHbBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int money;

        public int getMoney() {
            return money;
        }
    }
}
