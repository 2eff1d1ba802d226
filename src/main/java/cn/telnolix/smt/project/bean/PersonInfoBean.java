/*
 * Read-only shape of one profile in which data holds info with a nickname, head_img, an int
 * fans_count, an int atte_state and a nested count of moments and video. Getters return stored
 * objects directly, so getCount() may be null and must be checked before either count is read.
 */
package cn.telnolix.smt.project.bean;

public class PersonInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String nickname;
            /**
             * fans_count sits on info, while moments and video sit inside CountBean, so the three
             * counts are reached through different paths.
             */
            private int fans_count;
            private String head_img;
            private CountBean count;
            private int atte_state;

            public String getNickname() {
                return nickname;
            }

            public int getFans_count() {
                return fans_count;
            }

            public String getHead_img() {
                return head_img;
            }

            public CountBean getCount() {
                return count;
            }

            public int getAtte_state() {
                return atte_state;
            }

            public static class CountBean {
                private int moments;
                private int video;

                public int getMoments() {
                    return moments;
                }

                public int getVideo() {
                    return video;
                }
            }
        }
    }
}
