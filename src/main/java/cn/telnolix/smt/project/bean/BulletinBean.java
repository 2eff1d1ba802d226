/*
 * Holds a response whose data object lists entries with a title, content and an addtime stored as
 * a long. Nothing here converts or formats that time, so callers do it.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class BulletinBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private String title;
            private String content;
            private long addtime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
