/*
 * Wraps a list of items that each carry only a title, read as
 * getData().getList().get(i).getTitle(). Nothing here assigns a field, so any field left unfilled
 * stays null.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class SearchBackBean {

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
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
