/*
 * Holds num as a String rather than a number; nothing here parses it.
 */
package cn.telnolix.smt.project.event;

public class MessageUnreadNum {
    String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
