package cn.telnolix.smt.project.event;

/**
 * Carries one location string, passed through unchanged and null until set.
 */
public class MessageOpenDaohang {
    String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
