/*
 * Wraps a list of notes, each with content text, a long addtime and an int read value; every field
 * is read-only and defaults to null or 0 when absent.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class GroupNoteBean {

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

            private String content;
            private long addtime;
            /**
             * read is an int rather than a boolean, so callers compare it with a number.
             */
            private int read;

            public String getContent() {
                return content;
            }

            public long getAddtime() {
                return addtime;
            }

            public int getRead() {
                return read;
            }
        }
    }
}
