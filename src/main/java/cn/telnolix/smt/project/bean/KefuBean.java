/*
 * Read-only model of a response whose data holds a list of entries, each with an int id, a
 * nickname and a head_img string. Without setters, each field is 0 or null unless it is filled by
 * reflection, so callers should null-check both data and list.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class KefuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String nickname;
            private String head_img;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
