/*
 * Carries one key string, stored unchanged and null until setKey runs.
 */
package cn.telnolix.smt.project.event;

public class MessageSearchMyFoot {
    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
