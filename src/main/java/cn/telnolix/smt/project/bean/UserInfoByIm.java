/*
 * Read-only model whose payload DataDTO carries profile strings, ids and an is_atte int. It also
 * holds three nested parts: a shop with title and logo, a company with name and id, and a dynamic
 * list of picurl entries. DataDTO and all three nested types implement Serializable, but the outer
 * UserInfoByIm does not, so only the payload can go through Java serialization.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoByIm {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private int sid;
        private String province;
        private String city;
        private String area;
        private String nickname;
        private ShopDTO shop;
        private int id;
        /**
         * Read as an int, so an unset value reads 0.
         */
        private int is_atte;
        private CompanyDTO company;
        /**
         * Serializing DataDTO also writes this list, which succeeds only if the List assigned here
         * is itself serializable, as ArrayList is.
         */
        private List<DynamicDTO> dynamic;
        private String head_img;

        public int getSid() {
            return sid;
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

        public String getNickname() {
            return nickname;
        }

        public ShopDTO getShop() {
            return shop;
        }

        public int getId() {
            return id;
        }

        public int getIs_atte() {
            return is_atte;
        }

        public CompanyDTO getCompany() {
            return company;
        }

        public List<DynamicDTO> getDynamic() {
            return dynamic;
        }

        public String getHead_img() {
            return head_img;
        }

        public static class CompanyDTO implements Serializable {
            private String company_name;
            private int id;

            public String getCompany_name() {
                return company_name;
            }

            public int getId() {
                return id;
            }
        }

        public static class DynamicDTO implements Serializable {
            /**
             * A single string per entry, unlike the picurl lists in other beans here; the list
             * sits one level up in dynamic.
             */
            private String picurl;

            public String getPicurl() {
                return picurl;
            }
        }

        public static class ShopDTO implements Serializable {
            private String title;
            private String logo;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
