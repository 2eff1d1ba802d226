/*
 * Carries one key string, passed through unchanged and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageSearchMyCollect {
    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
