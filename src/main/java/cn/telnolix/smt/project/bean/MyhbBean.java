/*
 * Read-only data holder for a counted list whose entries each hold an id, a float amount, an int
 * number, a long addtime and a nested topic with title, class_name and a list of image strings.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MyhbBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private int id;
            /**
             * amount is a float, so decimal values are stored in binary floating point and may not
             * be exact; for example, 0.1 cannot be held precisely.
             */
            private float amount;
            private int number;
            private long addtime;
            /**
             * topic is a nested object that stays null unless filled, so reading
             * getTopic().getTitle() needs a null check.
             */
            private TopicDTO topic;

            public int getId() {
                return id;
            }

            public float getAmount() {
                return amount;
            }

            public int getNumber() {
                return number;
            }

            public long getAddtime() {
                return addtime;
            }

            public TopicDTO getTopic() {
                return topic;
            }

            public static class TopicDTO {

                private String title;
                private String class_name;
                private List<String> imgs;

                public String getTitle() {
                    return title;
                }

                public String getClass_name() {
                    return class_name;
                }

                /**
                 * imgs is returned by reference and is null when never filled.
                 */
                public List<String> getImgs() {
                    return imgs;
                }
            }
        }
    }
}
