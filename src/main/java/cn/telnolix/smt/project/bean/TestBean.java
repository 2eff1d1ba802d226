/*
 * Only nests type declarations: TestBean, DataDTO, ListDTO and VideolistDTO have no fields. The
 * innermost UserInfoDTO alone carries data, five read-only values whose strings default to null
 * and ints to 0.
 */
package cn.telnolix.smt.project.bean;

public class TestBean {

    public static class DataDTO {
        public static class ListDTO {
            public static class VideolistDTO {
                /**
                 * Every enclosing class is static, so this type can be created and used on its own
                 * without an instance of any outer class.
                 */
                public static class UserInfoDTO {
                    private int group;
                    private int id;
                    private String head_img;
                    private String mobile;
                    private String nickname;

                    public int getGroup() {
                        return group;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getHead_img() {
                        return head_img;
                    }

                    public String getMobile() {
                        return mobile;
                    }

                    public String getNickname() {
                        return nickname;
                    }
                }
            }
        }
    }
}
