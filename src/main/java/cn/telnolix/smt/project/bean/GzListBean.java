/*
 * Read-only holder for a response whose data section carries a list of entries, each with
 * nickname, head_img, several int counters and a list of DynamicDTO items. No setter or
 * constructor assigns any field, so values arrive only by reflective population, such as a JSON
 * deserializer writing private fields. An absent key leaves a reference null and an int at 0.
 * Callers walk getData(), then getList(), then each entry's getDynamic(), and must null-check each
 * step.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class GzListBean {

    /**
     * Null until populated; getData() returns it as it is, with no default object.
     */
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

            private int tid;
            private int cid;
            private int state;
            private String nickname;
            private String head_img;
            private int focuscount;
            private int tcnum;
            private int plnum;
            private int cpnum;
            private int spnum;
            private int dtnum;
            /**
             * Can be null or empty whatever dtnum holds, because nothing here ties the list to
             * that counter.
             */
            private List<DynamicDTO> dynamic;

            public int getTid() {
                return tid;
            }

            public int getCid() {
                return cid;
            }

            public int getState() {
                return state;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getFocuscount() {
                return focuscount;
            }

            public int getTcnum() {
                return tcnum;
            }

            public int getPlnum() {
                return plnum;
            }

            public int getCpnum() {
                return cpnum;
            }

            public int getSpnum() {
                return spnum;
            }

            public int getDtnum() {
                return dtnum;
            }

            public List<DynamicDTO> getDynamic() {
                return dynamic;
            }

            public static class DynamicDTO {

                private String dt;

                public String getDt() {
                    return dt;
                }
            }
        }
    }
}
