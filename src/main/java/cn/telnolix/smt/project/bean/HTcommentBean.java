/*
 * Read-only holder for a detail response in three parts: one TopicDTO, a list of ListDTO entries
 * each with nested SubcommentDTO replies, and a list of OthertopicDTO entries. Values reach the
 * private fields only by reflective population, so an absent key reads as null for references and
 * as 0 for ints and longs. Only OthertopicDTO and its RedbagDTO expose setters, which let those
 * counters and flags change in place after parsing. TopicDTO reuses SquareDetailBean.ShopBean from
 * another package and LabelBean from this one, so changes to those types change what this class
 * can hold.
 */
package cn.telnolix.smt.project.bean;

import cn.telnolix.smt.main.square.detail.SquareDetailBean;
import java.util.List;

public class HTcommentBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * A single object, not a list, and null when the payload has no topic key.
         */
        private TopicDTO topic;
        private List<ListDTO> list;
        private List<OthertopicDTO> othertopic;

        public TopicDTO getTopic() {
            return topic;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public List<OthertopicDTO> getOthertopic() {
            return othertopic;
        }

        public static class TopicDTO {

            private int uid;
            /**
             * price and distance are kept as strings, so whatever text the payload sends passes
             * through without numeric parsing or rounding.
             */
            private String price;
            private int pv;
            private int atte_state;
            private int store_state;
            private String location;
            private String location_name;
            private String distance;
            /**
             * LabelBean is neither imported nor nested here, so it resolves to a type in this same
             * package.
             */
            private List<LabelBean> labellist;
            private CircleBean circle;
            /**
             * Taken from SquareDetailBean instead of being declared here, so this field follows
             * whatever shape ShopBean has in that class.
             */
            private SquareDetailBean.ShopBean shop;
            private UserInfoDTO userInfo;

            public int getUid() {
                return uid;
            }

            public String getPrice() {
                return price;
            }

            public int getPv() {
                return pv;
            }

            public int getAtte_state() {
                return atte_state;
            }

            public int getStore_state() {
                return store_state;
            }

            public String getLocation() {
                return location;
            }

            public String getLocation_name() {
                return location_name;
            }

            public String getDistance() {
                return distance;
            }

            public List<LabelBean> getLabellist() {
                return labellist;
            }

            public CircleBean getCircle() {
                return circle;
            }

            public SquareDetailBean.ShopBean getShop() {
                return shop;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            /**
             * One of four separate UserInfoDTO classes in this file. Each is a distinct type with
             * its own fields, so instances cannot be swapped between TopicDTO, ListDTO,
             * SubcommentDTO and OthertopicDTO. This one carries group, nickname and im_uid.
             */
            public static class UserInfoDTO {

                private int group;
                private String nickname;
                private String im_uid;

                public int getGroup() {
                    return group;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getIm_uid() {
                    return im_uid;
                }
            }
        }

        /**
         * Declared at DataDTO level and not inside TopicDTO, so it is referenced as
         * DataDTO.CircleBean; it holds only title.
         */
        public static class CircleBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * Each entry carries content, addtime, region and author data, plus a flat subcomment
         * list. SubcommentDTO has no list of its own, so nesting stops one level down.
         */
        public static class ListDTO {

            private int id;
            private String content;
            private long addtime;
            private String region;
            /**
             * Null when the key is absent, so callers must check before iterating even when they
             * expect an empty list.
             */
            private List<SubcommentDTO> subcomment;
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public long getAddtime() {
                return addtime;
            }

            public String getRegion() {
                return region;
            }

            public List<SubcommentDTO> getSubcomment() {
                return subcomment;
            }

            public UserInfoDTO getUserInfo() {
                return userInfo;
            }

            public static class UserInfoDTO {

                private int id;
                private int group;
                private String nickname;
                private String head_img;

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
            }

            /**
             * Same shape as its parent plus quiltuserInfo, but it has no subcomment field, so
             * reply nesting ends at this level.
             */
            public static class SubcommentDTO {

                private int id;
                private String content;
                private long addtime;
                private String region;
                private UserInfoDTO userInfo;
                private QuiltuserInfoDTO quiltuserInfo;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public long getAddtime() {
                    return addtime;
                }

                public String getRegion() {
                    return region;
                }

                public UserInfoDTO getUserInfo() {
                    return userInfo;
                }

                public QuiltuserInfoDTO getQuiltuserInfo() {
                    return quiltuserInfo;
                }

                /**
                 * Shadows ListDTO.UserInfoDTO inside this class: an unqualified UserInfoDTO here
                 * means SubcommentDTO.UserInfoDTO, even though both hold the same four fields.
                 */
                public static class UserInfoDTO {

                    private int id;
                    private int group;
                    private String nickname;
                    private String head_img;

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
                }

                /**
                 * Holds only nickname; no id or head_img is kept for this user.
                 */
                public static class QuiltuserInfoDTO {

                    private String nickname;

                    public String getNickname() {
                        return nickname;
                    }
                }
            }
        }

        /**
         * Unlike the other types here, several counters and flags have setters, so pv, linknum,
         * is_link, commentscount, store_state and is_receive can be changed on an existing entry.
         * None of these setters validates its argument, so any int, including a negative one, is
         * stored.
         */
        public static class OthertopicDTO {

            private int id;
            private String title;
            private String price;
            private List<String> imgs;
            private String video_url;
            private long addtime;
            private String region;
            private String distance;
            private String location_name;
            private int pv;
            private int linknum;
            private int is_link;
            private int commentscount;
            private int store_state;
            private int is_view;
            private int is_redbag;
            private int is_receive;
            /**
             * redbag_id and is_redbag are independent of the redbag object. redbag can be null
             * while these ints are nonzero, because nothing here links them.
             */
            private int redbag_id;
            private RedbagDTO redbag;
            private UserInfoDTO userInfo;

            public int getId() {
                return id;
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

            public String getVideo_url() {
                return video_url;
            }

            public long getAddtime() {
                return addtime;
            }

            public String getRegion() {
                return region;
            }

            public String getDistance() {
                return distance;
            }

            public String getLocation_name() {
                return location_name;
            }

            public int getPv() {
                return pv;
            }

            /**
             * Overwrites the parsed pv outright and does not add to it, so an increment means
             * reading the value, adding to it and setting the result.
             */
            public void setPv(int pv) {
                this.pv = pv;
            }

            public int getLinknum() {
                return linknum;
            }

            /**
             * Same overwrite rule as setPv: pass the final value, not a delta.
             */
            public void setLinknum(int linknum) {
                this.linknum = linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            /**
             * Stores any int as given, and nothing keeps it in step with linknum.
             */
            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }

            public int getCommentscount() {
                return commentscount;
            }

            public void setCommentscount(int commentscount) {
                this.commentscount = commentscount;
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

            public int getIs_redbag() {
                return is_redbag;
            }

            public int getIs_receive() {
                return is_receive;
            }

            /**
             * Changing is_receive leaves redbag.remain_number as it was. That counter has its own
             * setter on RedbagDTO and must be updated separately if both are to move together.
             */
            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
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

            public static class UserInfoDTO {

                private int id;
                private int group;
                private String nickname;
                private String head_img;

                public int getId() {
                    return id;
                }
            }

            /**
             * A separate type from HightListBean's RedbagDTO of the same shape, and only this one
             * offers setRemain_number.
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

                /**
                 * Writes the value as given, and no lower bound stops it from going below zero.
                 */
                public void setRemain_number(int remain_number) {
                    this.remain_number = remain_number;
                }

                public String getLocation_name() {
                    return location_name;
                }
            }
        }
    }
}
