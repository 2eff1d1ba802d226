/*
 * Read-only shape of a list under data in which each entry has an int type, a title, content, a
 * String addtime and an int unread count.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class NoticeTypeListBean {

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
            private int type;
            private String title;
            private String content;
            /**
             * Held as a String, unlike the int addtime in NoticeListBean, so it can only be shown
             * or parsed as text.
             */
            private String addtime;
            /**
             * unread is a per-entry int; any total across entries is left to callers.
             */
            private int unread;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddtime() {
                return addtime;
            }

            public int getUnread() {
                return unread;
            }
        }
    }
}
