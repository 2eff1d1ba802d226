/*
 * Holds a row with a string id and content. ListDTO is Serializable, so a whole row can be put
 * into an Intent or Bundle extra and rebuilt on the other side.
 */
package cn.telnolix.smt.main.square;

import java.io.Serializable;

public class SquareBean {

    public static class DataDTO {
        public static class ListDTO implements Serializable {
            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
