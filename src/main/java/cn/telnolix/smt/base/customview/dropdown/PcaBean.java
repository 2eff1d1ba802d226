/*
 * Nested data holder: data holds a list of top-level entries, and each entry has a name, an id, a
 * select flag and a list of sub-entries with the same three fields.
 */
package cn.telnolix.smt.base.customview.dropdown;

import java.util.List;

public class PcaBean {

    /**
     * No setter exists; the value can only be read here.
     */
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
            /**
             * Selection flag kept with the data; both levels have a setter to change it.
             */
            private boolean select;
            private int id;
            private List<SubBean> sub;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns null when no sub list was ever given.
             */
            public List<SubBean> getSub() {
                return sub;
            }

            public void setSub(List<SubBean> sub) {
                this.sub = sub;
            }

            public static class SubBean {
                private String name;
                private boolean select;
                private int id;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }
    }
}
