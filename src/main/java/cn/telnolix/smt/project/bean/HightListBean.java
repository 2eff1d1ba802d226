/*
 * Holds a response whose data section groups results into six sections (topic, shop, product,
 * class, case and company), each a count plus a list of section-specific entries. Gson fills the
 * private fields by reflection, matching JSON keys to field names, with @SerializedName covering
 * the two keys that are Java keywords. Absent sections read as null and absent ints as 0, so
 * callers null-check each section and its list. Six more wrapper types, ArticleDTO, CompanyplDTO,
 * CompanytcDTO, ShopzyDTO, SquareDTO and VideoDTO, each wrap one ListDTO shape.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HightListBean {

    /**
     * Null when the payload has no data key, and every section accessor sits behind this one.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private TopicDTO topic;
        private ShopDTO shop;
        private ProductDTO product;
        /**
         * The JSON key "class" cannot be a Java field name, so the field is classX and Gson maps
         * it through this annotation. Renaming classX is harmless, but without the annotation Gson
         * would look for a "classX" key and leave the section null.
         */
        @SerializedName("class")
        private ClassDTO classX;
        /**
         * Same mapping for the keyword "case": without the annotation Gson would look for a
         * "caseX" key and leave this field null.
         */
        @SerializedName("case")
        private CaseDTO caseX;
        private CompanyDTO company;

        public TopicDTO getTopic() {
            return topic;
        }

        public ShopDTO getShop() {
            return shop;
        }

        public ProductDTO getProduct() {
            return product;
        }

        public ClassDTO getClassX() {
            return classX;
        }

        public CaseDTO getCaseX() {
            return caseX;
        }

        public CompanyDTO getCompany() {
            return company;
        }

        /**
         * Every section type here pairs count with list. count is read from the payload as its own
         * int and is not derived from list.size(), so the two can differ: an absent count key
         * gives 0 even beside a non-empty list.
         */
        public static class TopicDTO {

            private int count;
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            /**
             * Topic entries carry the fullest shape in the file: title, imgs, location_name,
             * counters, redbag flags, a nested RedbagDTO, the author and labels.
             */
            public static class ListDTO {

                private int id;
                private String title;
                /**
                 * A list of strings, not one image, so an entry can carry zero, one or many, and
                 * the list is null if the key is absent.
                 */
                private List<String> imgs;
                private long addtime;
                private String region;
                private String location_name;
                /**
                 * class_id is a plain field name, unlike the DataDTO-level "class" key, so it
                 * needs no annotation.
                 */
                private int class_id;
                /**
                 * pv, linknum, commentscount and the flag ints have no setters here, unlike
                 * OthertopicDTO in HTcommentBean, so they keep their parsed values.
                 */
                private int pv;
                private int linknum;
                private int is_link;
                private int commentscount;
                private int store_state;
                private int is_view;
                private int is_redbag;
                private int is_receive;
                private int redbag_id;
                /**
                 * Can be null whatever is_redbag and redbag_id hold, since nothing here requires
                 * the object to be present when those ints are set.
                 */
                private RedbagDTO redbag;
                private UserInfoDTO userInfo;
                private List<LabellistDTO> labellist;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public List<String> getImgs() {
                    return imgs;
                }

                public long getAddtime() {
                    return addtime;
                }

                public String getRegion() {
                    return region;
                }

                public String getLocation_name() {
                    return location_name;
                }

                public int getClass_id() {
                    return class_id;
                }

                public int getPv() {
                    return pv;
                }

                public int getLinknum() {
                    return linknum;
                }

                public int getIs_link() {
                    return is_link;
                }

                public int getCommentscount() {
                    return commentscount;
                }

                public int getStore_state() {
                    return store_state;
                }

                public int getIs_view() {
                    return is_view;
                }

                public int getIs_redbag() {
                    return is_redbag;
                }

                public int getIs_receive() {
                    return is_receive;
                }

                public int getRedbag_id() {
                    return redbag_id;
                }

                public RedbagDTO getRedbag() {
                    return redbag;
                }

                public UserInfoDTO getUserInfo() {
                    return userInfo;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                /**
                 * Each section declares its own LabellistDTO with the same single label field.
                 * These are distinct types, so a list from one section cannot be assigned to
                 * another section's field without copying.
                 */
                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }

                /**
                 * Unlike HTcommentBean's RedbagDTO of the same shape, this one has no setter, so
                 * remain_number stays as parsed.
                 */
                public static class RedbagDTO {

                    private int share;
                    private int remain_number;
                    private String location_name;

                    public int getShare() {
                        return share;
                    }

                    public int getRemain_number() {
                        return remain_number;
                    }

                    public String getLocation_name() {
                        return location_name;
                    }
                }

                /**
                 * Distinct from VideoDTO's UserInfoDTO, which adds mobile; the two are unrelated
                 * types that share a name.
                 */
                public static class UserInfoDTO {

                    private int id;
                    private int group;
                    private String nickname;
                    private String head_img;

                    public int getId() {
                        return id;
                    }
                }
            }
        }

        /**
         * Shop entries use uid where most sections use id, so code looking up a shop must call
         * getUid().
         */
        public static class ShopDTO {

            private int count;
            /**
             * Null when absent, so a section whose count is 0 can still hold a null list and not
             * an empty one.
             */
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public static class ListDTO {

                private int uid;
                private String title;
                private String logo;
                private List<LabellistDTO> labellist;

                public int getUid() {
                    return uid;
                }

                public String getTitle() {
                    return title;
                }

                public String getLogo() {
                    return logo;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }

        /**
         * Product entries use cover where other sections use logo or img, and each getter returns
         * the raw string with no fallback between them.
         */
        public static class ProductDTO {

            private int count;
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public static class ListDTO {

                private int id;
                private String title;
                private String cover;
                private List<LabellistDTO> labellist;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCover() {
                    return cover;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }

        /**
         * The only section entry with province, city and is_atte, and it carries no labellist.
         */
        public static class ClassDTO {

            private int count;
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public static class ListDTO {

                private int id;
                private int uid;
                private String title;
                private String img;
                private String province;
                private String city;
                private int is_atte;

                public int getId() {
                    return id;
                }

                public int getUid() {
                    return uid;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public int getIs_atte() {
                    return is_atte;
                }
            }
        }

        /**
         * Case entries have the id, title, img and labellist shape also used by
         * ArticleDTO.ListDTO, but the two are separate types and cannot be swapped.
         */
        public static class CaseDTO {

            private int count;
            /**
             * Null when the key is absent, even if count is nonzero, so count must not be used to
             * index into it.
             */
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public static class ListDTO {

                private int id;
                private String title;
                private String img;
                private List<LabellistDTO> labellist;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }

        /**
         * Company entries carry only id, company_name and logo, with no labels.
         */
        public static class CompanyDTO {

            private int count;
            private List<ListDTO> list;

            public int getCount() {
                return count;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public static class ListDTO {

                private int id;
                private String company_name;
                private String logo;

                public int getId() {
                    return id;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public String getLogo() {
                    return logo;
                }
            }
        }

        /**
         * Unlike the six sections above, this wrapper declares no count or list field, only its
         * nested ListDTO, so an ArticleDTO instance holds no data; the entry type is referenced as
         * ArticleDTO.ListDTO.
         */
        public static class ArticleDTO {

            public static class ListDTO {

                private int id;
                private String title;
                private String img;
                private List<LabellistDTO> labellist;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }

        /**
         * Same wrapper pattern with no fields of its own; its ListDTO uses cid and carries content
         * and img.
         */
        public static class CompanyplDTO {

            public static class ListDTO {

                private int cid;
                private String content;
                private String img;

                public int getCid() {
                    return cid;
                }

                public String getContent() {
                    return content;
                }

                public String getImg() {
                    return img;
                }
            }
        }

        /**
         * Its ListDTO has the same fields as CompanyplDTO.ListDTO yet is a separate type, so a
         * value of one cannot be passed where the other is declared.
         */
        public static class CompanytcDTO {

            public static class ListDTO {

                private int cid;
                private String content;
                private String img;

                public int getCid() {
                    return cid;
                }

                public String getContent() {
                    return content;
                }

                public String getImg() {
                    return img;
                }
            }
        }

        /**
         * Entries use uid as ShopDTO.ListDTO does, but have img where that one has logo, and no
         * labels.
         */
        public static class ShopzyDTO {

            public static class ListDTO {

                private int uid;
                private String title;
                private String img;

                public int getUid() {
                    return uid;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }
            }
        }

        /**
         * Entries use content where other sections use title, alongside img and their own
         * LabellistDTO.
         */
        public static class SquareDTO {

            public static class ListDTO {

                private int id;
                private String content;
                private String img;
                private List<LabellistDTO> labellist;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getImg() {
                    return img;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }

        /**
         * Entries combine content, a single img, video_url and a picurl string list, paired like
         * and like_state and store and store_state ints, a comment int and a nested author.
         */
        public static class VideoDTO {

            public static class ListDTO {

                private int id;
                private int uid;
                private String content;
                /**
                 * A single label string sits beside the labellist of LabellistDTO items. They are
                 * separate fields, and nothing here keeps them in agreement.
                 */
                private String label;
                private String img;
                private String video_url;
                /**
                 * A list of strings next to the single img string, and either can be null or empty
                 * whatever the other holds.
                 */
                private List<String> picurl;
                /**
                 * like and store are separate ints from like_state and store_state, with getters
                 * only, so each keeps its parsed value and none is derived from another.
                 */
                private int like;
                private int like_state;
                private int comment;
                private int store;
                private int store_state;
                private UserInfoDTO userInfo;
                private List<LabellistDTO> labellist;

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

                public String getImg() {
                    return img;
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

                public int getLike_state() {
                    return like_state;
                }

                public int getComment() {
                    return comment;
                }

                public int getStore() {
                    return store;
                }

                public int getStore_state() {
                    return store_state;
                }

                public UserInfoDTO getUserInfo() {
                    return userInfo;
                }

                public List<LabellistDTO> getLabellist() {
                    return labellist;
                }

                public static class LabellistDTO {

                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }

                /**
                 * Adds mobile to the id, group, nickname and head_img set, each with a getter, and
                 * shares only its name with TopicDTO's UserInfoDTO.
                 */
                public static class UserInfoDTO {

                    private int id;
                    private int group;
                    private String nickname;
                    private String head_img;
                    /**
                     * Kept as a string, so leading zeros or symbols in the payload value come
                     * through unchanged.
                     */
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
        }
    }
}
