/*
 * Wraps a list of entries, each a content string plus a picurl string list. Only ListBean
 * implements Serializable, so a single entry can go through Java serialization while the outer
 * wrappers cannot.
 */
package cn.telnolix.smt.project.bean;

import java.io.Serializable;
import java.util.List;

public class TousuListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String content;
            /**
             * Serializing a ListBean also writes this list, which works only if the List assigned
             * here is a serializable implementation.
             */
            private List<String> picurl;

            public String getContent() {
                return content;
            }

            public List<String> getPicurl() {
                return picurl;
            }
        }
    }
}
