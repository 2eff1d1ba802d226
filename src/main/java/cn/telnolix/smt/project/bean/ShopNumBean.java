/*
 * Wraps a single int shipped_count under data, which reads 0 when unset.
 */
package cn.telnolix.smt.project.bean;

public class ShopNumBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int shipped_count;

        public int getShipped_count() {
            return shipped_count;
        }
    }
}
