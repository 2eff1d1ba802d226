package cn.telnolix.smt.project.event;

/**
 * The selected search tab (position) and the key typed.
 */
public class MessageSearchPosition {

    String key;
    int position;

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
