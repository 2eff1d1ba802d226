/*
 * Holds three sections of a response under one data object, each wrapping a list. Two sections
 * share one title-and-content item type. The third groups named entries, and each entry holds a
 * nested list of items and a mutable select flag. All fields other than select have getters only,
 * so from ordinary Java code they keep their defaults (null, false) unless assigned by reflection.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GywmBean gywm;
        private YhxzBean yhxz;
        private CzznBean czzn;

        public GywmBean getGywm() {
            return gywm;
        }

        public YhxzBean getYhxz() {
            return yhxz;
        }

        public CzznBean getCzzn() {
            return czzn;
        }

        public static class GywmBean {

            /**
             * Reuses YhxzBean.ListBean as its item type, so items here and in YhxzBean have the
             * same fields and can both be serialized.
             */
            private List<YhxzBean.ListBean> list;

            public List<YhxzBean.ListBean> getList() {
                return list;
            }
        }

        public static class YhxzBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Implements Serializable by itself, so a single item can go through Java
             * serialization even though the beans that contain it do not implement it.
             */
            public static class ListBean implements Serializable {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }
            }
        }

        public static class CzznBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String name;
                /**
                 * The only writable state in this file. It starts false and changes only through
                 * setSelect, and it is independent of the nested list.
                 */
                private boolean select;
                private List<ListBean2> list;

                public String getName() {
                    return name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public List<ListBean2> getList() {
                    return list;
                }

                /**
                 * Serializable like YhxzBean.ListBean, while its parent ListBean is not, so only
                 * these leaf items can be serialized on their own.
                 */
                public static class ListBean2 implements Serializable {

                    private String title;
                    private String content;

                    public String getTitle() {
                        return title;
                    }
                }
            }
        }
    }
}
