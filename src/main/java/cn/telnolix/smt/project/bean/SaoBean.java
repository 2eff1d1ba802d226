/*
 * Holds an int type and a String code, both read through getters only.
 */
package cn.telnolix.smt.project.bean;

public class SaoBean {

    private int type;
    private String code;

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
