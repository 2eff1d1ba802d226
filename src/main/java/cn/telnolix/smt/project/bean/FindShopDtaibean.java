/*
 * Holds a detail response whose data object groups four parts. These are an info record of many
 * text fields and counts, a shop record with contact fields, a post summary and a product list,
 * and two lists of entries with identical fields. All fields are read through getters only and
 * keep Java defaults unless assigned by reflection, and getters return the stored lists rather
 * than copies. The two entry types implement Serializable, so single entries can go through Java
 * serialization while the records around them cannot.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class FindShopDtaibean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * info and shop are separate objects. Each carries its own address field, and neither
         * getter falls back to the other.
         */
        private InfoDTO info;
        private ShopDTO shop;
        /**
         * compllist and praiselist use distinct classes with the same fields, so a list of one
         * cannot be passed where the other is expected without conversion.
         */
        private List<CompllistDTO> compllist;
        private List<PraiselistDTO> praiselist;

        public InfoDTO getInfo() {
            return info;
        }

        public ShopDTO getShop() {
            return shop;
        }

        public List<CompllistDTO> getCompllist() {
            return compllist;
        }

        public List<PraiselistDTO> getPraiselist() {
            return praiselist;
        }

        public static class InfoDTO {

            /**
             * id and sid are separate ints with getters only. A missing value reads as 0, so 0
             * cannot be told apart from absent.
             */
            private int id;
            private int sid;
            private String company_name;
            private String legal_person;
            private String once_name;
            private String phone;
            private String email;
            private String website;
            private String address;
            private String introduce;
            /**
             * Dates are kept as strings, so no parsing or validation happens here. Callers that
             * compare or format them must parse them first.
             */
            private String found_date;
            private String approve_date;
            private String business_state;
            private String business_period;
            private String business_scope;
            /**
             * Capital amounts are also strings, so arithmetic on them needs an explicit
             * conversion, which can fail on non-numeric text.
             */
            private String reg_capital;
            private String actual_capital;
            private String credit_code;
            private String organization_code;
            /**
             * Keeps its upper-case name, and the getter getBRN follows it.
             */
            private String BRN;
            private String qualification;
            private String enterprise_type;
            private String industry;
            private String registered_authority;
            private String insurance_num;
            /**
             * is_atte is an int rather than a boolean, so any int value is possible. This class
             * does not restrict it to 0 or 1.
             */
            private int is_atte;
            private int pv;
            /**
             * complcount and praisecount are stored counts, not derived from compllist or
             * praiselist, so they need not match the sizes of those lists.
             */
            private int complcount;
            private int praisecount;
            /**
             * Images here are wrapped objects read through ImgsDTO.getImg, whereas the entry types
             * below hold imgs as plain strings.
             */
            private List<ImgsDTO> imgs;

            public int getId() {
                return id;
            }

            public int getSid() {
                return sid;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getLegal_person() {
                return legal_person;
            }

            public String getOnce_name() {
                return once_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getWebsite() {
                return website;
            }

            public String getAddress() {
                return address;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getFound_date() {
                return found_date;
            }

            public String getApprove_date() {
                return approve_date;
            }

            public String getBusiness_state() {
                return business_state;
            }

            public String getBusiness_period() {
                return business_period;
            }

            public String getBusiness_scope() {
                return business_scope;
            }

            public String getReg_capital() {
                return reg_capital;
            }

            public String getActual_capital() {
                return actual_capital;
            }

            public String getCredit_code() {
                return credit_code;
            }

            public String getOrganization_code() {
                return organization_code;
            }

            public String getBRN() {
                return BRN;
            }

            public String getQualification() {
                return qualification;
            }

            public String getEnterprise_type() {
                return enterprise_type;
            }

            public String getIndustry() {
                return industry;
            }

            public String getRegistered_authority() {
                return registered_authority;
            }

            public String getInsurance_num() {
                return insurance_num;
            }

            public int getIs_atte() {
                return is_atte;
            }

            public int getPv() {
                return pv;
            }

            public int getComplcount() {
                return complcount;
            }

            public int getPraisecount() {
                return praisecount;
            }

            public List<ImgsDTO> getImgs() {
                return imgs;
            }

            public static class ImgsDTO {

                private String img;

                public String getImg() {
                    return img;
                }
            }
        }

        public static class ShopDTO {

            private int uid;
            private String title;
            private String logo;
            private String about;
            private String mobile;
            private String address;
            private String location;
            /**
             * live_prcurl is a plain list of strings, returned as the stored reference.
             */
            private List<String> live_prcurl;
            /**
             * dongtai and product are nested records that are null when absent, so chained calls
             * such as getProduct().getList() need null checks.
             */
            private DongtaiDTO dongtai;
            private ProductDTO product;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getAbout() {
                return about;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getLocation() {
                return location;
            }

            public List<String> getLive_prcurl() {
                return live_prcurl;
            }

            public DongtaiDTO getDongtai() {
                return dongtai;
            }

            public ProductDTO getProduct() {
                return product;
            }

            public static class DongtaiDTO {

                /**
                 * The four counts are independent ints, and no total is computed here. Absent
                 * counts read as 0.
                 */
                private int alcount;
                private int dtcount;
                private int spcount;
                private int wzcount;
                private String dtid;
                private String newdongtai;
                /**
                 * newdongtaitime is a string, unlike the long add_time on the entries below, so
                 * the two times need different handling before they can be compared.
                 */
                private String newdongtaitime;

                public int getAlcount() {
                    return alcount;
                }

                public int getDtcount() {
                    return dtcount;
                }

                public int getSpcount() {
                    return spcount;
                }

                public int getWzcount() {
                    return wzcount;
                }

                public String getDtid() {
                    return dtid;
                }

                public String getNewdongtai() {
                    return newdongtai;
                }

                public String getNewdongtaitime() {
                    return newdongtaitime;
                }
            }

            public static class ProductDTO {

                private List<ListDTO> list;

                public List<ListDTO> getList() {
                    return list;
                }

                public static class ListDTO {

                    private int id;
                    private String title;
                    private String cover;
                    /**
                     * price is a string here, unlike the double price in CreatproductBean, so no
                     * rounding occurs but numeric use needs parsing.
                     */
                    private String price;

                    public int getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getCover() {
                        return cover;
                    }

                    public String getPrice() {
                        return price;
                    }
                }
            }
        }

        /**
         * Implements Serializable and has the same fields as PraiselistDTO. A change to one class
         * is not reflected in the other.
         */
        public static class CompllistDTO implements Serializable {

            private int id;
            private int uid;
            private String content;
            private String url;
            private List<String> imgs;
            /**
             * add_time is a long, so it holds values beyond the int range used by ChatListBean's
             * addtime.
             */
            private long add_time;
            private int linknum;
            /**
             * linknum and is_link are separate ints, and nothing here updates the count when the
             * flag changes.
             */
            private int is_link;
            /**
             * replycount is a stored number, not computed from any list in this class.
             */
            private int replycount;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public long getAdd_time() {
                return add_time;
            }

            public int getLinknum() {
                return linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public int getReplycount() {
                return replycount;
            }
        }

        /**
         * Serializable with the same fields as CompllistDTO, but kept as a separate type so the
         * two lists stay distinct at compile time.
         */
        public static class PraiselistDTO implements Serializable {

            private int id;
            private int uid;
            private String content;
            private String url;
            private List<String> imgs;
            private long add_time;
            private int linknum;
            private int is_link;
            private int replycount;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public long getAdd_time() {
                return add_time;
            }

            public int getLinknum() {
                return linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public int getReplycount() {
                return replycount;
            }
        }
    }
}
