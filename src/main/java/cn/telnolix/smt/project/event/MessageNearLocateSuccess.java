package cn.telnolix.smt.project.event;

/**
 * The search key typed on the nearby map.
 */
public class MessageNearLocateSuccess {

    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
