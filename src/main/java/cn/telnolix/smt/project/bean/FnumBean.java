/*
 * Wraps a single integer, num, inside a data object; num reads 0 both when it is sent as 0 and
 * when it is missing.
 */
package cn.telnolix.smt.project.bean;

public class FnumBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int num;

        public int getNum() {
            return num;
        }
    }
}
