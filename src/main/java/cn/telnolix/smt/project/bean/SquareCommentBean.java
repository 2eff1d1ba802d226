/*
 * Models a list of comments. Each comment has author display fields, text, a group int, an id and
 * a nested subcomment list.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class SquareCommentBean {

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
            private String head_img;
            private String nickname;
            private String addtime;
            private String region;
            /**
             * uid and addtime are Strings here rather than ints, so compare them as text or
             * convert them first.
             */
            private String uid;
            private String content;
            /**
             * An int that reads 0 when unfilled.
             */
            private int group;
            private int id;
            /**
             * The element type is borrowed from HTcommentBean, so changing that nested type
             * changes what this list holds, and the list is null until filled.
             */
            private List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> subcomment;

            public List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> getSubcomment() {
                return subcomment;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getRegion() {
                return region;
            }

            public String getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public int getGroup() {
                return group;
            }

            public int getId() {
                return id;
            }
        }
    }
}
