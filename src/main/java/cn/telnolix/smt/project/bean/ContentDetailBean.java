/*
 * Holds a detail response whose data object pairs one moments record with a user record giving
 * nickname and head_img. The moments record carries text fields, a long addtime, a list of picture
 * URLs, a list of label entries, three counters and three state flags stored as ints. Nothing here
 * has a setter, so outside reflection the record is read-only once filled.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class ContentDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private MomentsBean moments;
        private UserBean user;

        public MomentsBean getMoments() {
            return moments;
        }

        public UserBean getUser() {
            return user;
        }

        public static class MomentsBean {

            private int uid;
            private String title;
            private String content;
            /**
             * content and contents are separate fields with separate getters. This class does not
             * derive one from the other.
             */
            private String contents;
            private long addtime;
            private List<String> picurl;
            private List<LabellistDTO> labellist;
            /**
             * The counters and the matching *_state ints are independent fields. An absent value
             * reads as 0, and no code here keeps a count consistent with its state.
             */
            private int comment;
            private int store;
            private int like;
            private int store_state;
            private int like_state;
            private int atte_state;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getContents() {
                return contents;
            }

            public long getAddtime() {
                return addtime;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public List<LabellistDTO> getLabellist() {
                return labellist;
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

            public int getAtte_state() {
                return atte_state;
            }

            /**
             * Wraps each label in its own object, so callers read getLabel() on each entry instead
             * of getting plain strings as picurl gives.
             */
            public static class LabellistDTO {

                private String label;

                public String getLabel() {
                    return label;
                }
            }
        }

        public static class UserBean {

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
}
