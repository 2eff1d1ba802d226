/*
 * Mutable event object with package-private fields. Both values are strings, so the day is carried
 * as text and is never parsed or checked here.
 */
package cn.telnolix.smt.project.event;

/**
 * The review-list filter: day and search key.
 */
public class MessageSearchFuhe {

    String day;
    String key;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
