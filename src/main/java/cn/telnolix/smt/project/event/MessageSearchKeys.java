/*
 * Mutable event object carrying one string key through a getter and a setter.
 */
package cn.telnolix.smt.project.event;

/**
 * A search key.
 */
public class MessageSearchKeys {

    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
