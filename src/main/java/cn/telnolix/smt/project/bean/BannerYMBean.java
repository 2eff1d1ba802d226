/*
 * Mirrors a response whose data.list holds entries with an image, a title and a content text. No
 * field has a setter, and nothing defaults the list to empty, so getList can return null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class BannerYMBean {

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

            private String img;
            private String title;
            private String content;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
