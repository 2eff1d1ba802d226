/*
 * Read-only holder for five int counters, count1 through count5, under data. Nothing here says
 * what each one counts. Each reads as 0 when absent, and data itself may be null.
 */
package cn.telnolix.smt.project.bean;

public class MessageCountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count1;
        private int count2;
        private int count3;
        private int count4;
        private int count5;

        public int getCount1() {
            return count1;
        }

        public int getCount2() {
            return count2;
        }

        public int getCount3() {
            return count3;
        }

        public int getCount4() {
            return count4;
        }

        public int getCount5() {
            return count5;
        }
    }
}
