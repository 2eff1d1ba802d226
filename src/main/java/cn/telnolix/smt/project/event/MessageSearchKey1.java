/*
 * There is no setter, so key stays null unless code in this package assigns the field.
 */
package cn.telnolix.smt.project.event;

/**
 * A search key.
 */
public class MessageSearchKey1 {

    String key;

    public String getKey() {
        return key;
    }
}
