/*
 * Read-only nested holder for a detail response: data splits into info, which describes the item,
 * and shop, which describes the shop offering it. Every field is private and has only a getter, so
 * anything not written into the fields stays at its Java default: null for strings and lists, 0
 * for numbers. Callers must null-check data, info, shop and imgs before reading through them.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class YMDetailBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private InfoDTO info;
        private ShopDTO shop;

        public InfoDTO getInfo() {
            return info;
        }

        public ShopDTO getShop() {
            return shop;
        }

        public static class InfoDTO {
            /**
             * getImgs returns this list itself, not a copy, so a caller that changes it changes
             * what this object holds. The list is null when nothing was set.
             */
            private List<String> imgs;
            private String wpinfo_url;
            private String title;
            /**
             * Both times are long, so values beyond the int range fit. Nothing in this class fixes
             * their unit.
             */
            private long actend_time;
            private long drawend_time;
            /**
             * A double cannot hold every decimal price exactly, so format it for display rather
             * than comparing prices with ==.
             */
            private double price;
            private int type;
            private int is_receive;
            private String qrcode;
            private int browsecount;
            private int yhccount;
            private String introduce;
            private String trait;
            private String explain;

            public List<String> getImgs() {
                return imgs;
            }

            public String getWpinfo_url() {
                return wpinfo_url;
            }

            public String getTitle() {
                return title;
            }

            public long getActend_time() {
                return actend_time;
            }

            public long getDrawend_time() {
                return drawend_time;
            }

            public double getPrice() {
                return price;
            }

            public int getType() {
                return type;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public String getQrcode() {
                return qrcode;
            }

            public int getBrowsecount() {
                return browsecount;
            }

            public int getYhccount() {
                return yhccount;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getTrait() {
                return trait;
            }

            public String getExplain() {
                return explain;
            }
        }

        public static class ShopDTO {
            private String logo;
            private String title;
            private String address;
            private int uid;
            private int atte;

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public int getUid() {
                return uid;
            }

            public int getAtte() {
                return atte;
            }
        }
    }
}
