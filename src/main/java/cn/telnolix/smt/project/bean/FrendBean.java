/*
 * Carries one page of list entries: DataDTO pairs a total with ListDTO items that hold a title,
 * description, image, region and several counters. Most fields are read-only, but the counters and
 * is_atte have setters, so a caller can change an entry in place after it has been loaded. Values
 * reach the private fields only through code that writes them directly, such as reflective
 * deserialization.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class FrendBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * Only ListDTO is Serializable, and its fields are all int or String, so a single entry
         * can go through Java serialization on its own. FrendBean and DataDTO cannot.
         */
        public static class ListDTO implements Serializable {

            private int id;
            private int uid;
            private String title;
            private String describe;
            private String img;
            private String province;
            private String city;
            private int topiccount;
            private int totaltopiccount;
            private int pv;
            private int attecount;
            /**
             * is_atte has a setter but is not linked to attecount, so toggling one leaves the
             * other unchanged. A caller that changes one must update the other itself.
             */
            private int is_atte;
            private int is_redbag;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public String getImg() {
                return img;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public int getTopiccount() {
                return topiccount;
            }

            /**
             * Each setter only overwrites its own field; nothing here keeps topiccount and
             * totaltopiccount consistent with each other.
             */
            public void setTopiccount(int topiccount) {
                this.topiccount = topiccount;
            }

            public int getTotaltopiccount() {
                return totaltopiccount;
            }

            public void setTotaltopiccount(int totaltopiccount) {
                this.totaltopiccount = totaltopiccount;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public int getAttecount() {
                return attecount;
            }

            public void setAttecount(int attecount) {
                this.attecount = attecount;
            }

            public int getIs_atte() {
                return is_atte;
            }

            public void setIs_atte(int is_atte) {
                this.is_atte = is_atte;
            }

            public int getIs_redbag() {
                return is_redbag;
            }
        }
    }
}
