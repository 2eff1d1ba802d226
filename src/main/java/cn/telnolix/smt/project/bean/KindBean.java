/*
 * Read-only model of a tree. data holds a list of top entries, each with an id, a name, an icon, a
 * select flag and a list of children. Each child holds a further list of named leaves, and each
 * leaf has its own select flag. The two select fields are the only writable state, so selection is
 * the one thing callers change after parsing.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class KindBean {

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
            private String icon;
            private boolean select;
            private List<ChildrenBean> children;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Has no name or flag of its own and only groups a list of leaves, so reaching a leaf
             * name takes two getChildren calls.
             */
            public static class ChildrenBean {

                private List<ChildrenBeanX> children;

                public List<ChildrenBeanX> getChildren() {
                    return children;
                }

                public static class ChildrenBeanX {

                    private String name;
                    private boolean select;

                    public String getName() {
                        return name;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }
            }
        }
    }
}
