/*
 * Read-only model of a home-page response. data groups six independent lists of cases, moments,
 * products, shops, videos and articles, and each element may carry nested user, shop or product
 * info. The Gson annotation shows that these private fields are filled by Gson reflection, which
 * is why most types expose getters only. The writable exceptions are CaseDTO's select flag and
 * VideoDTO's like, comment and store counters with their state fields, so callers can change that
 * state in place on parsed objects. Any list or nested object whose key is missing from the JSON
 * stays null, and missing numbers stay 0.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeBen {

    /**
     * Stays null when the response has no data key, so callers must check getData() before reading
     * any list.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * Each getter returns the field's own list, not a copy, so an edit made through the returned
     * list changes this object for every holder.
     */
    public static class DataDTO {

        /**
         * case is a Java keyword and cannot be a field name, so the field is called caseX and this
         * annotation maps the JSON key case onto it. The field can be renamed, but the annotation
         * value must stay case or the list will no longer be filled.
         */
        @SerializedName("case")
        private List<CaseDTO> caseX;
        private List<MomentsDTO> moments;
        private List<ProductDTO> product;
        private List<ShopDTO> shop;
        private List<VideoDTO> video;
        private List<ArticleDTO> article;

        /**
         * Returns null, not an empty list, when the JSON had no case key.
         */
        public List<CaseDTO> getCaseX() {
            return caseX;
        }

        public List<MomentsDTO> getMoments() {
            return moments;
        }

        public List<ProductDTO> getProduct() {
            return product;
        }

        public List<ShopDTO> getShop() {
            return shop;
        }

        public List<VideoDTO> getVideo() {
            return video;
        }

        public List<ArticleDTO> getArticle() {
            return article;
        }

        /**
         * One case entry. select is its only field with a setter, so it is the one piece of state
         * callers can flip after parsing while everything else stays as received.
         */
        public static class CaseDTO {

            private int id;
            private String title;
            private String cover;
            /**
             * addtime is read as a long, so values beyond int range still fit. Nothing here
             * assigns it a unit or a time zone, so formatting is left to the caller.
             */
            private long addtime;
            /**
             * Null when the case has no productInfo object, in which case
             * getProductInfo().getTitle() throws NullPointerException.
             */
            private ProductInfoDTO productInfo;
            /**
             * False after parsing when the JSON omits it, and it stays false until setSelect
             * changes it.
             */
            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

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

            public ProductInfoDTO getProductInfo() {
                return productInfo;
            }

            /**
             * Keeps only the linked product's title, because Gson ignores any other keys inside
             * that JSON object.
             */
            public static class ProductInfoDTO {

                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }

        /**
         * One moment entry. Unlike CaseDTO, every field here, select included, is read-only, so
         * nothing in this class lets callers change a parsed moment.
         */
        public static class MomentsDTO {

            private int id;
            private int uid;
            private int type;
            private String title;
            private String content;
            /**
             * Null when the key is absent but empty when the JSON array is empty, so any loop over
             * it must handle both cases.
             */
            private List<String> picurl;
            private long addtime;
            private int comment;
            private int store;
            /**
             * like and the other int counters read as 0 when missing, so a 0 cannot distinguish a
             * real zero from an absent key.
             */
            private int like;
            /**
             * With Gson's default naming, a field name must match its JSON key exactly, so
             * renaming store_state or like_state without adding a SerializedName would stop them
             * from being filled.
             */
            private int store_state;
            private int like_state;
            private int show;
            private int read;
            private boolean select;
            /**
             * Each content DTO in this file that carries a user declares its own separate
             * UserInfoDTO type with different keys. These types are not interchangeable across the
             * lists.
             */
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public long getAddtime() {
                return addtime;
            }

            public int getComment() {
                return comment;
            }

            public int getStore() {
                return store;
            }

            public int getLike() {
                return like;
            }

            public int getStore_state() {
                return store_state;
            }

            public int getLike_state() {
                return like_state;
            }

            public int getShow() {
                return show;
            }

            public int getRead() {
                return read;
            }

            public boolean isSelect() {
                return select;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * Maps only nickname and head_img, and any other user keys are dropped during parsing.
             */
            public static class UserInfoDTO {

                private String nickname;
                private String head_img;

                public String getNickname() {
                    return nickname;
                }

                public String getHead_img() {
                    return head_img;
                }
            }
        }

        /**
         * One product with its shop and its user; every field is read-only.
         */
        public static class ProductDTO {

            private int id;
            private String title;
            private String cover;
            private String label;
            private String tag;
            /**
             * price is a String, so the value is kept exactly as received text and must be parsed
             * before any arithmetic or comparison. For example, 19.90 keeps its trailing zero, and
             * a string comparison would sort 9 after 10.
             */
            private String price;
            private String province;
            private String city;
            private String area;
            private int store;
            /**
             * shopInfo and userInfo are separate nested objects, and either one can be null on its
             * own.
             */
            private ShopInfoDTO shopInfo;
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getLabel() {
                return label;
            }

            public String getTag() {
                return tag;
            }

            public String getPrice() {
                return price;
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

            public ShopInfoDTO getShopInfo() {
                return shopInfo;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * The product's shop, reduced to its title and address.
             */
            public static class ShopInfoDTO {

                private String title;
                private String address;

                public String getTitle() {
                    return title;
                }

                public String getAddress() {
                    return address;
                }
            }

            /**
             * Holds only an id, which is 0 when absent.
             */
            public static class UserInfoDTO {

                private int id;

                public int getId() {
                    return id;
                }
            }
        }

        /**
         * One shop entry. select has no setter here, so unlike CaseDTO it keeps whatever value
         * parsing gave it.
         */
        public static class ShopDTO {

            /**
             * ShopDTO declares no id field; uid and userInfo's id are the only ids it carries.
             */
            private int uid;
            private String title;
            private String logo;
            private String label;
            private String service;
            private String province;
            private String city;
            private String area;
            private String address;
            private int atte;
            private boolean select;
            private UserInfoDTO userInfo;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getLabel() {
                return label;
            }

            public String getService() {
                return service;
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

            public String getAddress() {
                return address;
            }

            public int getAtte() {
                return atte;
            }

            public boolean isSelect() {
                return select;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            public static class UserInfoDTO {

                private int id;

                public int getId() {
                    return id;
                }
            }
        }

        /**
         * One video entry. Its like, comment and store counters and their state fields are the
         * only ones with setters, so callers can update them in place on the object held in the
         * list, and the change is visible to anything sharing that reference.
         */
        public static class VideoDTO {

            private int id;
            private int uid;
            private String content;
            private String label;
            private String video_url;
            private List<String> picurl;
            /**
             * like and like_state are independent fields, and setting one does not touch the
             * other. A caller that changes one must also set the other, or the count and its state
             * can disagree.
             */
            private int like;
            private int like_state;
            private int comment;
            private int store;
            private int store_state;
            /**
             * rec and area_id are read-only ints that read as 0 when absent.
             */
            private int rec;
            private int area_id;
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getLabel() {
                return label;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public int getLike_state() {
                return like_state;
            }

            public void setLike_state(int like_state) {
                this.like_state = like_state;
            }

            public int getComment() {
                return comment;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public int getStore() {
                return store;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public int getStore_state() {
                return store_state;
            }

            public void setStore_state(int store_state) {
                this.store_state = store_state;
            }

            public int getRec() {
                return rec;
            }

            public int getArea_id() {
                return area_id;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * Maps more keys than the other user types in this file, adding group and mobile.
             */
            public static class UserInfoDTO {

                private int id;
                private int group;
                private String nickname;
                private String head_img;
                private String mobile;

                public int getId() {
                    return id;
                }

                public int getGroup() {
                    return group;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getHead_img() {
                    return head_img;
                }

                public String getMobile() {
                    return mobile;
                }
            }
        }

        /**
         * One article entry; its title, pictures, counters, time and author nickname are all
         * read-only.
         */
        public static class ArticleDTO {

            private int id;
            private String title;
            private List<String> picurl;
            private int like;
            private int comment;
            private long addtime;
            private boolean select;
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public int getLike() {
                return like;
            }

            public int getComment() {
                return comment;
            }

            public long getAddtime() {
                return addtime;
            }

            public boolean isSelect() {
                return select;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * Reduced to the author's nickname; nothing else about the author is kept.
             */
            public static class UserInfoDTO {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
