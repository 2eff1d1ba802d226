/*
 * Mirrors a detail response whose data holds four parts: the case itself, a shop, a product and a
 * user. Only getters are provided, so the objects are read-only once Gson has filled them. A part
 * missing from the JSON stays null, so callers check each part before use.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AnliDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("case")
        private CaseBean caseX;
        private ShopBean shop;
        private ProductBean product;
        private UserBean user;

        public CaseBean getCaseX() {
            return caseX;
        }

        public ShopBean getShop() {
            return shop;
        }

        public ProductBean getProduct() {
            return product;
        }

        public UserBean getUser() {
            return user;
        }

        public static class CaseBean {

            private int uid;
            private String title;
            private String content;
            private long addtime;
            /**
             * picurl is null, not empty, when the key is missing from the JSON.
             */
            private List<String> picurl;
            private String video_url;
            private int store_state;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getAddtime() {
                return addtime;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getStore_state() {
                return store_state;
            }
        }

        public static class ShopBean {

            private String title;
            private String logo;
            private String address;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Only the product's id is parsed; Gson ignores any other keys in the product object.
         */
        public static class ProductBean {

            private int id;

            public int getId() {
                return id;
            }
        }

        /**
         * Of the user object, only id and group are parsed.
         */
        public static class UserBean {

            private int id;
            private int group;

            public int getId() {
                return id;
            }

            public int getGroup() {
                return group;
            }
        }
    }
}
