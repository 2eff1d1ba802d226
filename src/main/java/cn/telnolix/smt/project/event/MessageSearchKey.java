package cn.telnolix.smt.project.event;

/**
 * A search key for the tab at position; type names the screen ("shop").
 */
public class MessageSearchKey {

    String key;
    String type;
    int position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
