/*
 * Mirrors a paged list response, where data holds a total and one page of ListBean entries. Each
 * entry has a title, a cover, a time, labels, and product and shop info. Every field has only a
 * getter, except select.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class AnliListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String cover;
            private long addtime;
            private List<LabellistDTO> labellist;
            private ProductInfoBean productInfo;
            private ShopInfoBean shopInfo;
            /**
             * select has a setter so list code can change it for each entry. Nothing here sets it
             * when the entry is built, so it starts as false unless the data carries a value.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public long getAddtime() {
                return addtime;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
            }

            public ProductInfoBean getProductInfo() {
                return productInfo;
            }

            public ShopInfoBean getShopInfo() {
                return shopInfo;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Each label arrives as an object with a label field rather than as a bare string, so
             * code reads getLabel on each entry.
             */
            public static class LabellistDTO {

                private String label;

                public String getLabel() {
                    return label;
                }
            }

            /**
             * From these two objects only the title, plus the shop's logo, is kept.
             */
            public static class ProductInfoBean {

                private String title;

                public String getTitle() {
                    return title;
                }
            }

            public static class ShopInfoBean {

                private String title;
                private String logo;

                public String getTitle() {
                    return title;
                }

                public String getLogo() {
                    return logo;
                }
            }
        }
    }
}
