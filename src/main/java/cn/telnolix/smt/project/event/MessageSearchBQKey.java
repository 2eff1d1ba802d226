package cn.telnolix.smt.project.event;

/**
 * A tag search key.
 */
public class MessageSearchBQKey {

    String key;

    public String getKey() {
        return key;
    }
}
