/*
 * Models a paged feed in which data holds a total and a list of items. Each item has its own user,
 * content, reading count and an embedded topic, and the topic has its own user, media, location
 * and a red bag block. Most fields are read-only. Callers can change only reading, the topic's pv,
 * linknum, is_link, commentscount, store_state and is_receive, and the red bag's remain_number
 * through setters. Getters return nested objects directly, so changes made through them show up
 * wherever the same item is held.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class SYMssAgeBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * total is read on its own and is not computed from the size of list.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private TopicDTO topic;
            private int id;
            /**
             * reading is the only writable field on ListDTO, and setReading stores any int it is
             * given, a negative one included.
             */
            private int reading;
            /**
             * The item's userInfo and the topic's userInfo are separate fields of the same type
             * and can hold different users.
             */
            private UserInfoDTO userInfo;
            private int addtime;
            private String content;

            public TopicDTO getTopic() {
                return topic;
            }

            public int getId() {
                return id;
            }

            public int getReading() {
                return reading;
            }

            public void setReading(int reading) {
                this.reading = reading;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            public int getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public static class TopicDTO {
                /**
                 * pv, linknum, is_link and commentscount each have their own setter. Nothing here
                 * keeps is_link and linknum in step, so setting is_link to 1 leaves linknum
                 * unchanged.
                 */
                private int pv;
                private int linknum;
                private int is_link;
                private int commentscount;
                private int id;
                private String title;
                private UserInfoDTO userInfo;
                private int addtime;
                private String location_name;
                private String region;
                private int is_view;
                /**
                 * imgs and video_url are held side by side, and nothing here makes them exclusive
                 * of each other.
                 */
                private List<String> imgs;
                private String video_url;
                /**
                 * redbag_id, is_redbag and the redbag object are separate fields, none derived
                 * from another, so redbag can be null even when is_redbag is nonzero.
                 */
                private int redbag_id;
                private int class_id;
                private int is_redbag;
                /**
                 * store_state and is_receive are writable ints that change after filling only
                 * through their setters.
                 */
                private int store_state;
                private int is_receive;
                /**
                 * The nested RedbagDTO has its own location_name, separate from the topic's
                 * location_name.
                 */
                private RedbagDTO redbag;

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

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public UserInfoDTO getUserInfo() {
                    return userInfo;
                }

                public int getAddtime() {
                    return addtime;
                }

                public String getLocation_name() {
                    return location_name;
                }

                public String getRegion() {
                    return region;
                }

                public int getIs_view() {
                    return is_view;
                }

                public List<String> getImgs() {
                    return imgs;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public int getRedbag_id() {
                    return redbag_id;
                }

                public int getClass_id() {
                    return class_id;
                }

                public int getIs_redbag() {
                    return is_redbag;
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

                public RedbagDTO getRedbag() {
                    return redbag;
                }

                public static class RedbagDTO {
                    /**
                     * remain_number is the only writable field of RedbagDTO, and setRemain_number
                     * stores whatever it is given, so a value below zero is kept as is.
                     */
                    private int remain_number;
                    private int share;
                    private String location_name;

                    public int getRemain_number() {
                        return remain_number;
                    }

                    public void setRemain_number(int remain_number) {
                        this.remain_number = remain_number;
                    }

                    public int getShare() {
                        return share;
                    }

                    public String getLocation_name() {
                        return location_name;
                    }
                }
            }

            /**
             * User record type shared by ListDTO and TopicDTO, with an int id, an int group and
             * nickname and head_img Strings; group is an int here but a String in RegisterBean.
             */
            public static class UserInfoDTO {
                private int id;
                private String nickname;
                private String head_img;
                private int group;

                public int getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getHead_img() {
                    return head_img;
                }

                public int getGroup() {
                    return group;
                }
            }
        }
    }
}
