/*
 * Pairs a string key with an int position, both settable; until set, key is null and position is
 * 0.
 */
package cn.telnolix.smt.project.bean;

public class MessageSearchQZ {

    private String key;
    private int position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
