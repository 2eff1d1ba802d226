/*
 * Data holder for a counted list: data carries total and current counters and a list of entries.
 * Each entry has read-only descriptive fields plus three fields with setters, rack, select and
 * selectArrow, which callers can change in place on an existing entry.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MyGoodListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        /**
         * current is read-only and stored alongside total; it is not derived from the list size or
         * from total.
         */
        private int current;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public int getCurrent() {
            return current;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String cover;
            /**
             * price is a String, not a number, so any arithmetic needs parsing first, and the text
             * is kept exactly as stored.
             */
            private String price;
            private String tag;
            private String label;
            /**
             * province, city and area are three separate strings that nothing joins, so any
             * combined location text must be built by the caller.
             */
            private String province;
            private String city;
            private String area;
            private int store;
            private int rack;
            /**
             * select and selectArrow start false on every new entry and change only through their
             * setters; no read-only field depends on them.
             */
            private boolean select;
            private boolean selectArrow;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getTag() {
                return tag;
            }

            public String getLabel() {
                return label;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public int getStore() {
                return store;
            }

            public int getRack() {
                return rack;
            }

            /**
             * rack is one of only three settable entry fields, so a caller can update it on an
             * existing entry instead of rebuilding the list.
             */
            public void setRack(int rack) {
                this.rack = rack;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isSelectArrow() {
                return selectArrow;
            }

            public void setSelectArrow(boolean selectArrow) {
                this.selectArrow = selectArrow;
            }
        }
    }
}
