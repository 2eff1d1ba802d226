/*
 * Carries one strName string, passed through unchanged and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageSelectTypeBack {
    String strName;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
