/*
 * Mirrors a paged comment response, where data holds a total and one page of ListDTO entries. Each
 * entry has text, a url, an image list, a time, a linknum and is_link pair, a CompanyDTO and a
 * list of SubcommentDTO entries. ListDTO, CompanyDTO and SubcommentDTO all implement Serializable,
 * so an entry together with its company can go through Java serialization.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class AllCommentBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * total is read exactly as sent, and nothing here ties it to the size of list.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO implements Serializable {

            private int id;
            private int uid;
            private int type;
            private String content;
            private String url;
            private List<String> imgs;
            /**
             * add_time is read as a long, so values beyond int range fit.
             */
            private long add_time;
            private int linknum;
            private int is_link;
            private CompanyDTO company;
            private List<SubcommentDTO> subcomment;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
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

            /**
             * linknum and is_link are the only ListDTO fields with setters, so code holding an
             * entry can update them after parsing without reloading it.
             */
            public void setLinknum(int linknum) {
                this.linknum = linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }

            public CompanyDTO getCompany() {
                return company;
            }

            public List<SubcommentDTO> getSubcomment() {
                return subcomment;
            }

            /**
             * CompanyDTO must stay Serializable. If a field type of ListDTO could not be
             * serialized, serializing a ListDTO would throw NotSerializableException.
             */
            public static class CompanyDTO implements Serializable {

                private int id;
                private String company_name;
                private String logo;
                private String legal_person;
                /**
                 * found_date and reg_capital are kept as the strings that were sent; nothing here
                 * parses them.
                 */
                private String found_date;
                private String reg_capital;
                private String business_state;

                public int getId() {
                    return id;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public String getLogo() {
                    return logo;
                }

                public String getLegal_person() {
                    return legal_person;
                }

                public String getFound_date() {
                    return found_date;
                }

                public String getReg_capital() {
                    return reg_capital;
                }

                public String getBusiness_state() {
                    return business_state;
                }
            }
        }

        /**
         * SubcommentDTO is declared in DataDTO, not inside ListDTO, yet ListDTO's subcomment list
         * still uses it, because nested classes of one outer class can name each other directly.
         */
        public static class SubcommentDTO implements Serializable {

            private int id;
            private int uid;
            private String content;
            private long add_time;
            private int linknum;
            private int is_link;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public long getAdd_time() {
                return add_time;
            }

            public int getLinknum() {
                return linknum;
            }

            /**
             * As in ListDTO, only linknum and is_link can be changed after parsing.
             */
            public void setLinknum(int linknum) {
                this.linknum = linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }
        }
    }
}
