/*
 * Holds a list of entries with a name, id, icon and select flag. Every entry field has a setter,
 * so callers can build or edit entries directly rather than only reading them. The outer data and
 * list have no setters and come only from outside.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TuoTypeBean {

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
            private String name;
            private int id;
            private String icon;
            /**
             * Starts false on each new entry and changes only through setSelect.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
