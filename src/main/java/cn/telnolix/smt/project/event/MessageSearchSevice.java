/*
 * Carries one key string, stored as given and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageSearchSevice {
    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
