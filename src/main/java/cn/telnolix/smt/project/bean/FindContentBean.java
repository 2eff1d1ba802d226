/*
 * Holds a paged content response whose data carries a total and a list of items. Each item's int
 * type is returned from getItemType, so through the imported MultiItemEntity interface a list
 * adapter can pick a layout for each item from that same value. An item carries text, a cover,
 * picture URLs, a time, counters, state flags, a user record and a nested list of video entries,
 * which use a user type declared in TestBean. Items and video entries both expose setters for
 * their counters and state flags, so they can be updated in place.
 */
package cn.telnolix.smt.project.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class FindContentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total is stored separately from list and is not recalculated when items change.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {

            private String id;
            private int uid;
            /**
             * type serves two roles: getType returns it as data and getItemType returns the same
             * value as the view type, so changing how type is stored changes both.
             */
            private int type;
            private String title;
            private String content;
            /**
             * cover is a single string kept beside the picurl list, and nothing here fills one
             * from the other.
             */
            private String cover;
            private List<String> picurl;
            private long addtime;
            private int comment;
            private int like;
            private int like_state;
            private int store;
            private int store_state;
            private UserInfoBean userInfo;
            private List<VideolistDTO> videolist;

            public String getId() {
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

            public String getCover() {
                return cover;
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

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public List<VideolistDTO> getVideolist() {
                return videolist;
            }

            /**
             * Returns type unchanged. For example, an item with type 2 reports item type 2, and an
             * item whose type was never set reports 0.
             */
            @Override
            public int getItemType() {
                return type;
            }

            /**
             * Declared here for the item's own user, while VideolistDTO uses the TestBean user
             * type. The two user records are therefore different classes and cannot be assigned to
             * each other.
             */
            public static class UserInfoBean {

                private String group;
                private String nickname;
                private String head_img;

                public String getGroup() {
                    return group;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getHead_img() {
                    return head_img;
                }
            }

            /**
             * Each video entry has its own id, uid, counters and state flags, separate from the
             * enclosing item. Unlike the item, it also has setComment, so its comment count can be
             * changed too.
             */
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
                /**
                 * rec and area_id are plain ints with getters only, and absent values read as 0.
                 */
                private int rec;
                private int area_id;
                /**
                 * Typed with the nested user class from TestBean rather than UserInfoBean above,
                 * so code reading it needs that type.
                 */
                private TestBean.DataDTO.ListDTO.VideolistDTO.UserInfoDTO userInfo;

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

                public TestBean.DataDTO.ListDTO.VideolistDTO.UserInfoDTO getUserInfo() {
                    return userInfo;
                }
            }
        }
    }
}
