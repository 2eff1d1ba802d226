/*
 * Holds a videolist of entries whose counts and states can be changed in place. The id and redbag
 * fields are read-only, while store, comment, like, like_state, store_state and is_receive have
 * setters. The nested redbag keeps a remain_number that callers change through its own setter.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class VideoBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<VideolistDTO> videolist;

        public List<VideolistDTO> getVideolist() {
            return videolist;
        }

        public static class VideolistDTO {
            private int id;
            private int store_state;
            private int store;
            private int comment;
            /**
             * setLike replaces the stored count outright and does no increment itself. For
             * example, setLike(getLike() + 1) turns 4 into 5.
             */
            private int like;
            private int like_state;
            /**
             * Null when an entry has no redbag, so getRedbag().getRemain_number() needs a check.
             * Its count is updated on the nested object, not through a setter here.
             */
            private RedbagDTO redbag;
            private int is_receive;

            public int getId() {
                return id;
            }

            public void setStore_state(int store_state) {
                this.store_state = store_state;
            }

            public int getStore() {
                return store;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public int getComment() {
                return comment;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public void setLike_state(int like_state) {
                this.like_state = like_state;
            }

            public RedbagDTO getRedbag() {
                return redbag;
            }

            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
            }

            public static class RedbagDTO {
                private int remain_number;

                public int getRemain_number() {
                    return remain_number;
                }

                public void setRemain_number(int remain_number) {
                    this.remain_number = remain_number;
                }
            }
        }
    }
}
