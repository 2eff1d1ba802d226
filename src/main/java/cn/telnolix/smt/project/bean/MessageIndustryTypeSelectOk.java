/*
 * Mutable holder with the same two id/name string pairs as MessageIndustryTypeSelect plus a type
 * string. The two classes share no parent type, so moving values between them means copying field
 * by field.
 */
package cn.telnolix.smt.project.bean;

public class MessageIndustryTypeSelectOk {

    private String strId;
    private String strName;
    private String strId2;
    private String strName2;
    /**
     * type is a free string that no setter validates, and it stays null until setType is called.
     */
    private String type;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrId2() {
        return strId2;
    }

    public void setStrId2(String strId2) {
        this.strId2 = strId2;
    }

    public String getStrName2() {
        return strName2;
    }

    public void setStrName2(String strName2) {
        this.strName2 = strName2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
