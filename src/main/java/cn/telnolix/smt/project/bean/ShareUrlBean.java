/*
 * Models a response made of an int code, a msg string and a nested DataBean with fourteen string
 * fields named after kinds of pages. The class carries only the Gson annotation on caseX, so with
 * Gson's default naming each JSON key must match its field name exactly. Any key missing from the
 * JSON leaves its field unset, which is null for strings and objects and 0 for code. The class
 * only stores values and does no checks on them.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;

public class ShareUrlBean {

    /**
     * Reads as 0 when the response has no code key, and the class does not check its value.
     */
    private int code;
    private String msg;
    /**
     * Null when the response has no data key, so callers must check it before reading any URL.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field holds one string for its page kind, such as product, shop, topicInfo or
     * dataCenter. A field is null when its key is absent from the response.
     */
    public static class DataBean {

        /**
         * The JSON key "case" cannot be a Java field name because case is a keyword, so the
         * annotation maps it onto caseX. Without the annotation, Gson would look for the key
         * "caseX", and caseX would stay null.
         */
        @SerializedName("case")
        private String caseX;
        private String product;
        private String shop;
        private String moments;
        private String video;

        /**
         * These nine fields have no annotation, so their JSON keys are their field names as
         * written, for example resourceInfo and inviteRegister.
         */
        private String resourceInfo;
        private String inviteRegister;
        private String companyList;
        private String companyInfo;
        private String specialList;
        private String specialInfo;
        private String topicList;
        private String topicInfo;
        private String dataCenter;

        public String getDataCenter() {
            return dataCenter;
        }

        public void setDataCenter(String dataCenter) {
            this.dataCenter = dataCenter;
        }

        public String getResourceInfo() {
            return resourceInfo;
        }

        public void setResourceInfo(String resourceInfo) {
            this.resourceInfo = resourceInfo;
        }

        public String getInviteRegister() {
            return inviteRegister;
        }

        public void setInviteRegister(String inviteRegister) {
            this.inviteRegister = inviteRegister;
        }

        public String getCompanyList() {
            return companyList;
        }

        public void setCompanyList(String companyList) {
            this.companyList = companyList;
        }

        public String getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(String companyInfo) {
            this.companyInfo = companyInfo;
        }

        public String getSpecialList() {
            return specialList;
        }

        public void setSpecialList(String specialList) {
            this.specialList = specialList;
        }

        public String getSpecialInfo() {
            return specialInfo;
        }

        public void setSpecialInfo(String specialInfo) {
            this.specialInfo = specialInfo;
        }

        public String getTopicList() {
            return topicList;
        }

        public String getTopicInfo() {
            return topicInfo;
        }

        public void setTopicList(String topicList) {
            this.topicList = topicList;
        }

        public void setTopicInfo(String topicInfo) {
            this.topicInfo = topicInfo;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getCaseX() {
            return caseX;
        }

        public void setCaseX(String caseX) {
            this.caseX = caseX;
        }

        public String getMoments() {
            return moments;
        }

        public void setMoments(String moments) {
            this.moments = moments;
        }

        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }
    }
}
