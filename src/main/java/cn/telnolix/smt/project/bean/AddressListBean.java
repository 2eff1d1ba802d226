/*
 * Mirrors a response that holds a list of saved addresses under data.list. Each entry carries a
 * name and phone, the province, city and area as both names and ids, and the street address. The
 * fields have only getters, so an instance is filled by Gson from JSON and only read afterwards.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AddressListBean {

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
            @SerializedName("default")
            private int defaultX;
            private String name;
            private String phone;
            private String province;
            private String city;
            private String area;
            /**
             * Gson reads these ids as strings, so a numeric JSON value still parses, but the
             * getters return text.
             */
            private String province_id;
            private String city_id;
            private String area_id;
            private String address;

            public int getId() {
                return id;
            }

            public int getDefaultX() {
                return defaultX;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
