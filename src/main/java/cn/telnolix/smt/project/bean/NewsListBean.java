/*
 * Read-only shape of a list payload in which each entry under data has a title, contents, a logo,
 * an int addtime and an id. No setters exist, so entries stay as filled. getList() returns the
 * stored list itself, which is null when never set.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NewsListBean {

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
            private String contents;
            private String logo;
            private int addtime;
            private int id;

            public String getTitle() {
                return title;
            }

            public String getContents() {
                return contents;
            }

            public String getLogo() {
                return logo;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getId() {
                return id;
            }
        }
    }
}
