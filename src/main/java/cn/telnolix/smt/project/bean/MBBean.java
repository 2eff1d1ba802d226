/*
 * Read-only model of a response whose data holds a list of entries, each with an id, a name,
 * content, template_url and web_url. Nothing here validates or parses these values, so the two url
 * strings stay plain text exactly as received.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class MBBean {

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

            private int id;
            private String name;
            private String content;
            private String template_url;
            private String web_url;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getTemplate_url() {
                return template_url;
            }

            public String getWeb_url() {
                return web_url;
            }
        }
    }
}
