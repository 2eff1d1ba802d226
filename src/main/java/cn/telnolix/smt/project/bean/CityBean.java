/*
 * Holds a response whose data object lists entries pairing an int id with a name. When a value is
 * absent, id defaults to 0 and name to null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class CityBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
