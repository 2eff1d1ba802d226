/*
 * Carries a single id string, stored as given and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageDeleteGood {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
