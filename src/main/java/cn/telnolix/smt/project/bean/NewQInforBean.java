/*
 * Read-only data holder for a single info record, reached as data then info, holding a uid, title,
 * img and describe text plus three read-only int values: attecount, totaltopiccount and is_atte.
 */
package cn.telnolix.smt.project.bean;

public class NewQInforBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * info is null until filled, so getData().getInfo() needs a null check at both levels
         * before any field is read.
         */
        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public static class InfoDTO {

            private int uid;
            private String title;
            private String img;
            private String describe;
            /**
             * attecount and totaltopiccount are only stored and never computed here, and they stay
             * 0 when unset.
             */
            private int attecount;
            private int totaltopiccount;
            /**
             * is_atte is an int, not a boolean, and no constants here fix which values it takes.
             */
            private int is_atte;

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getDescribe() {
                return describe;
            }

            public int getAttecount() {
                return attecount;
            }

            public int getTotaltopiccount() {
                return totaltopiccount;
            }

            public int getIs_atte() {
                return is_atte;
            }
        }
    }
}
