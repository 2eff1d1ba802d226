/*
 * Models one page of a feed that mixes two kinds of post. DataDTO holds a total, a list of ListDTO
 * posts and a separate videolist of VideolistDTO posts. ListDTO implements the adapter library's
 * MultiItemEntity, so it can feed a multi-type list adapter directly, and it also keeps a local
 * select flag. The counters, like, store and red-bag receipt fields have setters, so a caller can
 * update a post in place. Both post types share one red-bag type, ListDTO.RedbagDTO, but each
 * declares its own UserInfoDTO.
 */
package cn.telnolix.smt.project.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class FriendErbean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<ListDTO> list;
        /**
         * videolist is a separate list from list, and total is stored as given rather than
         * computed from either list's size.
         */
        private List<VideolistDTO> videolist;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public List<VideolistDTO> getVideolist() {
            return videolist;
        }

        public static class ListDTO implements MultiItemEntity {

            private int id;
            private int uid;
            private String title;
            private String price;
            /**
             * Images come in two forms here: imgs is a list of strings and picurl is a single
             * string, whereas VideolistDTO uses picurl as a list.
             */
            private List<String> imgs;
            private String picurl;
            private String video_url;
            /**
             * addtime is a long kept exactly as sent; this class applies no unit to it.
             */
            private long addtime;
            /**
             * distance is a string here, so any arithmetic needs a parse first. GoodListBean holds
             * distance as a double and GoodNearbyBean as an int.
             */
            private String distance;
            private String region;
            private String location_name;
            /**
             * labellist uses the top-level LabelBean type, not a class nested in this file.
             */
            private List<LabelBean> labellist;
            private int pv;
            private int linknum;
            private int is_link;
            private int commentscount;
            private int store;
            private int store_state;
            private int is_view;
            private int class_id;
            private String class_title;
            /**
             * is_redbag, redbag_id and redbag are independent fields, so getRedbag() can return
             * null whatever is_redbag holds.
             */
            private int is_redbag;
            private int is_receive;
            private int redbag_id;
            private RedbagDTO redbag;
            private int is_quality;
            private int money;
            private UserInfoDTO userInfo;
            /**
             * select is not read by getItemType or any other method here. It starts false and
             * changes only through setSelect.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getVideo_url() {
                return video_url;
            }

            public long getAddtime() {
                return addtime;
            }

            public String getDistance() {
                return distance;
            }

            public String getRegion() {
                return region;
            }

            public String getLocation_name() {
                return location_name;
            }

            public List<LabelBean> getLabellist() {
                return labellist;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public int getLinknum() {
                return linknum;
            }

            public void setLinknum(int linknum) {
                this.linknum = linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }

            public int getCommentscount() {
                return commentscount;
            }

            public void setCommentscount(int commentscount) {
                this.commentscount = commentscount;
            }

            public int getStore() {
                return store;
            }

            public int getStore_state() {
                return store_state;
            }

            public void setStore_state(int store_state) {
                this.store_state = store_state;
            }

            public int getIs_view() {
                return is_view;
            }

            public int getClass_id() {
                return class_id;
            }

            public String getClass_title() {
                return class_title;
            }

            public int getIs_redbag() {
                return is_redbag;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
            }

            public int getRedbag_id() {
                return redbag_id;
            }

            public RedbagDTO getRedbag() {
                return redbag;
            }

            public int getIs_quality() {
                return is_quality;
            }

            public int getMoney() {
                return money;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Returns 0 for every ListDTO regardless of its fields, so a MultiItemEntity adapter
             * sends all of these items to the layout it registers for type 0.
             */
            @Override
            public int getItemType() {
                return 0;
            }

            /**
             * im_uid appears only in this UserInfoDTO; the UserInfoDTO nested in VideolistDTO does
             * not have it.
             */
            public static class UserInfoDTO {

                private int id;
                private int group;
                private String nickname;
                private String head_img;
                private String mobile;
                private String im_uid;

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

                public String getIm_uid() {
                    return im_uid;
                }
            }

            /**
             * RedbagDTO is shared, because VideolistDTO refers to it as ListDTO.RedbagDTO; a field
             * added here appears on both post types.
             */
            public static class RedbagDTO {

                private int id;
                private int share;
                private int remain_number;
                private String location_name;

                public int getId() {
                    return id;
                }

                public int getShare() {
                    return share;
                }

                public int getRemain_number() {
                    return remain_number;
                }

                /**
                 * remain_number is the only writable field in RedbagDTO, so a caller can change
                 * the remaining count in place while share stays read-only.
                 */
                public void setRemain_number(int remain_number) {
                    this.remain_number = remain_number;
                }

                public String getLocation_name() {
                    return location_name;
                }
            }
        }

        public static class VideolistDTO {

            private int id;
            private int uid;
            private String content;
            private String label;
            private String video_url;
            private List<String> picurl;
            private int like;
            private int like_state;
            private int comment;
            private int store;
            private int store_state;
            private int is_receive;
            private int redbag_id;
            /**
             * redbag is typed through ListDTO because RedbagDTO is nested there, and no red-bag
             * class is declared inside VideolistDTO.
             */
            private ListDTO.RedbagDTO redbag;
            /**
             * The simple name UserInfoDTO resolves to VideolistDTO.UserInfoDTO, the nearer nested
             * class, not to ListDTO.UserInfoDTO. The two are distinct types and cannot be assigned
             * to each other.
             */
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

            /**
             * like and like_state have separate setters, and updating one does not change the
             * other. A caller that flips like_state must adjust like itself.
             */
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

            public int getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
            }

            public int getRedbag_id() {
                return redbag_id;
            }

            public ListDTO.RedbagDTO getRedbag() {
                return redbag;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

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
    }
}
