/*
 * Read-only holder for three int counts under data: unpaid_count, ready_count and receiving_count.
 * Each reads as 0 when absent, so a 0 cannot distinguish an empty count from a missing key.
 */
package cn.telnolix.smt.project.bean;

public class MainNumBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int unpaid_count;
        private int ready_count;
        private int receiving_count;

        public int getUnpaid_count() {
            return unpaid_count;
        }

        public int getReady_count() {
            return ready_count;
        }

        public int getReceiving_count() {
            return receiving_count;
        }
    }
}
