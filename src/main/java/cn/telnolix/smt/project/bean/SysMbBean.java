/*
 * Wraps a list of entries, each holding an int id and three Strings: template_url, template_name
 * and web_url. All are reached through getData().getList() with no setters, so unfilled values
 * stay null or 0.
 */
package cn.telnolix.smt.project.bean;

import java.util.List;

public class SysMbBean {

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
            private String template_url;
            private String template_name;
            private String web_url;

            public int getId() {
                return id;
            }

            public String getTemplate_url() {
                return template_url;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public String getWeb_url() {
                return web_url;
            }
        }
    }
}
