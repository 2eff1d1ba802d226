/*
 * Read-only model of a detail response whose data pairs an info object with a user object that
 * carries only a nickname. info holds identity, descriptive text, a logo, address parts with a
 * location string, an add time, counts, a video string, two string lists and a nested CountBean.
 * No setters exist, so every value comes from reflective filling. Either info or user can be null
 * on its own, so both need a check before use.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MerchantDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;
        private UserBean user;

        public InfoBean getInfo() {
            return info;
        }

        public UserBean getUser() {
            return user;
        }

        public static class InfoBean {

            private int id;
            private int uid;
            private int group;
            private String title;
            private String about;
            private String service;
            private String logo;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * location is a single String and is not split here, so callers must parse it
             * themselves if they need its parts.
             */
            private String location;
            private long addtime;
            private int atte;
            /**
             * atte and atte_state are separate ints, and atte_state is not derived from atte here.
             */
            private int atte_state;
            private String video_url;
            private List<String> picurl;
            /**
             * picurl and live_prcurl are two independent lists, and either one may be null when
             * its key is absent.
             */
            private List<String> live_prcurl;
            /**
             * Null when the data has no count object.
             */
            private CountBean count;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getGroup() {
                return group;
            }

            public String getTitle() {
                return title;
            }

            public String getAbout() {
                return about;
            }

            public String getService() {
                return service;
            }

            public String getLogo() {
                return logo;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getLocation() {
                return location;
            }

            public long getAddtime() {
                return addtime;
            }

            public int getAtte() {
                return atte;
            }

            public int getAtte_state() {
                return atte_state;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<String> getPicurl() {
                return picurl;
            }

            public List<String> getLive_prcurl() {
                return live_prcurl;
            }

            public CountBean getCount() {
                return count;
            }
        }

        public static class UserBean {

            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
