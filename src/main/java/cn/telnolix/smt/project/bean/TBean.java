/*
 * Declares only nested types. TBean and its DataDTO have no fields, so ListDTO is reached by
 * naming TBean.DataDTO.ListDTO directly rather than through a getter chain. Each ListDTO holds the
 * ints type, add_time, uid, linknum and is_link, a String content, and a list of image strings in
 * imgs.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class TBean {

    public static class DataDTO {
        public static class ListDTO {
            private int type;
            private int add_time;
            private int uid;
            private String content;
            private List<String> imgs;
            private int linknum;
            private int is_link;

            public int getType() {
                return type;
            }

            public int getAdd_time() {
                return add_time;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public int getLinknum() {
                return linknum;
            }

            public int getIs_link() {
                return is_link;
            }
        }
    }
}
