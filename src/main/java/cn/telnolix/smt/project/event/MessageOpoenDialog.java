/*
 * Carries one type string, stored as given and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageOpoenDialog {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
