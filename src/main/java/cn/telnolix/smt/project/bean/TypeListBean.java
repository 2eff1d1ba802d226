/*
 * Two-level tree: data holds a list of top-level entries, each with name, id, icon, hot and its
 * own children list of name, id and select entries. Both levels have a select flag with a setter,
 * so a parent and its children are marked independently. Nothing here keeps the parent and child
 * flags in step.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TypeListBean {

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
            private int hot;
            private String icon;
            private boolean select;
            private String name;
            private int id;
            /**
             * Has no setter and is null when unset, so callers must null-check it before
             * iterating.
             */
            private List<ChildrenBean> children;

            public int getHot() {
                return hot;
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

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String name;
                private int id;
                /**
                 * Independent of the parent's select: setting one leaves the other unchanged.
                 */
                private boolean select;

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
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
}
