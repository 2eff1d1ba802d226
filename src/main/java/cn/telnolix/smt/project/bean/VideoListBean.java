/*
 * Data holds two lists, list and videolist, of the same ListDTO type, plus a separate total. Each
 * ListDTO is a mutable record of content, picurl strings, counters, state ints, location and price
 * strings, a label and labellist, an author UserInfoDTO and a redbag. The redbag's type is the
 * RedbagDTO nested in FriendErbean. Most entry fields have setters, so callers can update one
 * entry in place, but data and both lists are read-only here.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class VideoListBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;
        /**
         * Kept apart from both lists, so it need not equal the size of either.
         */
        private int total;
        /**
         * Shares ListDTO with list, so code that handles entries from one list can handle entries
         * from the other unchanged.
         */
        private List<ListDTO> videolist;

        public List<ListDTO> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getVideolist() {
            return videolist;
        }

        public static class ListDTO {
            private String video_url;
            private String distance;
            /**
             * Null when the source has no author, so readers of nickname or im_uid must check it
             * first; setUserInfo can swap in a new object.
             */
            private UserInfoDTO userInfo;
            private int rec;
            private int area_id;
            private int redbag_id;
            private int uid;
            private String content;
            /**
             * setPicurl stores the given list reference, so later changes to that list show
             * through getPicurl.
             */
            private List<String> picurl;
            private int id;
            /**
             * store_state, like_state and is_receive are int states with getters and setters. A
             * state and its matching count, such as like_state and like, change through separate
             * calls, and nothing keeps them in step.
             */
            private int store_state;
            private String mp4_url;
            private int is_receive;
            /**
             * Typed with the RedbagDTO nested in FriendErbean rather than one in this file, so a
             * redbag object can be assigned between the two models without conversion.
             */
            private FriendErbean.DataDTO.ListDTO.RedbagDTO redbag;
            private int like_state;
            private String label;
            /**
             * is_redbag and redbag_id are ints stored apart from the redbag object, so setting
             * redbag leaves both unchanged.
             */
            private int is_redbag;
            private String class_title;
            private String location_name;
            /**
             * A String rather than a number, so arithmetic or sorting by price needs parsing
             * first; the same holds for distance.
             */
            private String price;
            /**
             * Stored apart from the single label string, so setting one does not update the other.
             */
            private List<LabelBean> labellist;
            /**
             * like, comment and store are plain counts replaced whole by their setters. For
             * example, raising comments from 2 to 3 takes setComment(getComment() + 1).
             */
            private int like;
            private int comment;
            private int store;

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoDTO userInfo) {
                this.userInfo = userInfo;
            }

            public void setRec(int rec) {
                this.rec = rec;
            }

            public void setArea_id(int area_id) {
                this.area_id = area_id;
            }

            public int getRedbag_id() {
                return redbag_id;
            }

            public void setRedbag_id(int redbag_id) {
                this.redbag_id = redbag_id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public void setPicurl(List<String> picurl) {
                this.picurl = picurl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStore_state() {
                return store_state;
            }

            public void setStore_state(int store_state) {
                this.store_state = store_state;
            }

            public String getMp4_url() {
                return mp4_url;
            }

            public void setMp4_url(String mp4_url) {
                this.mp4_url = mp4_url;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
            }

            public FriendErbean.DataDTO.ListDTO.RedbagDTO getRedbag() {
                return redbag;
            }

            public void setRedbag(FriendErbean.DataDTO.ListDTO.RedbagDTO redbag) {
                this.redbag = redbag;
            }

            public int getLike_state() {
                return like_state;
            }

            public void setLike_state(int like_state) {
                this.like_state = like_state;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public int getIs_redbag() {
                return is_redbag;
            }

            public void setIs_redbag(int is_redbag) {
                this.is_redbag = is_redbag;
            }

            public String getClass_title() {
                return class_title;
            }

            public void setClass_title(String class_title) {
                this.class_title = class_title;
            }

            public String getLocation_name() {
                return location_name;
            }

            public void setLocation_name(String location_name) {
                this.location_name = location_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public List<LabelBean> getLabellist() {
                return labellist;
            }

            public void setLabellist(List<LabelBean> labellist) {
                this.labellist = labellist;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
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

            public static class UserInfoDTO {
                private String head_img;
                private String nickname;
                private int group;
                private String mobile;
                /**
                 * A string, unlike the int id beside it, so the two cannot be compared directly.
                 */
                private String im_uid;
                private int id;

                public String getHead_img() {
                    return head_img;
                }

                public void setHead_img(String head_img) {
                    this.head_img = head_img;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public int getGroup() {
                    return group;
                }

                public void setGroup(int group) {
                    this.group = group;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getIm_uid() {
                    return im_uid;
                }

                public void setIm_uid(String im_uid) {
                    this.im_uid = im_uid;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }
    }
}
