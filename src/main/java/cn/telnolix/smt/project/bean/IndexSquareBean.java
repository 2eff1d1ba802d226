/*
 * Read-only model of a response whose data holds a list of entries. Each entry carries text, media
 * strings, location fields, counters and int flags, plus an optional nested redbag object and its
 * user. No setters exist, so values come only from reflective filling and otherwise stay 0 or
 * null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class IndexSquareBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private int id;
            private String title;
            /**
             * img is a single string while imgs is a list of strings. The two are separate keys,
             * and neither is derived from the other.
             */
            private String img;
            private List<String> imgs;
            private String video_url;
            /**
             * addtime is a String here, unlike the long addtime in other beans of this package.
             * Callers therefore get text and must parse it before doing any date arithmetic.
             */
            private String addtime;
            private String region;
            private String location_name;
            private int pv;
            private int linknum;
            /**
             * is_link, is_redbag and is_receive are ints, not booleans, so callers must compare
             * them against numbers; they read as 0 when absent.
             */
            private int is_link;
            private int commentscount;
            private int store_state;
            private int class_id;
            private int is_redbag;
            private int is_receive;
            /**
             * redbag_id, is_redbag and the redbag object are filled from separate keys, and
             * nothing here links them. Callers must not assume redbag is non-null just because the
             * flag or the id is set.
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

            public String getImg() {
                return img;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getRegion() {
                return region;
            }

            public String getLocation_name() {
                return location_name;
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

            public int getClass_id() {
                return class_id;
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
             * Read-only share, remain_number and location_name. This location_name is a separate
             * field from the entry's own location_name.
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
        }
    }
}
