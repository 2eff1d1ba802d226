/*
 * Models a paged list payload in which data holds a total and a list of items, each with a company
 * record, an image list and link state. Only linknum and is_link have setters, so they are the
 * only part of a parsed item that callers can change in place. Everything else stays as it was
 * filled. Nested getters may return null at any level when a field was never written.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewsImgBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * total is its own value and is not computed from list, so it can differ from list.size(),
         * for example a total of 40 alongside a page of 10 items.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private CompanyDTO company;
            /**
             * add_time is an int, so only whole values fit.
             */
            private int add_time;
            private int uid;
            private List<String> img;
            private int linknum;
            /**
             * setLinknum and setIs_link change these two ints independently; nothing here keeps
             * them consistent with each other.
             */
            private int is_link;
            private int id;

            public CompanyDTO getCompany() {
                return company;
            }

            public int getAdd_time() {
                return add_time;
            }

            public int getUid() {
                return uid;
            }

            public List<String> getImg() {
                return img;
            }

            public int getLinknum() {
                return linknum;
            }

            public void setLinknum(int linknum) {
                this.linknum = linknum;
            }

            public int getIs_link() {
                return is_link;
            }

            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }

            public int getId() {
                return id;
            }

            public static class CompanyDTO {
                private String logo;
                /**
                 * Company figures such as reg_capital and found_date are Strings kept as given,
                 * with no parsing or checks.
                 */
                private String reg_capital;
                private String found_date;
                private String legal_person;
                private String business_state;
                private String company_name;
                private int id;

                public String getLogo() {
                    return logo;
                }

                public String getReg_capital() {
                    return reg_capital;
                }

                public String getFound_date() {
                    return found_date;
                }

                public String getLegal_person() {
                    return legal_person;
                }

                public String getBusiness_state() {
                    return business_state;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public int getId() {
                    return id;
                }
            }
        }
    }
}
