package cn.telnolix.smt.project.event;

/**
 * Whether location is switched on.
 */
public class MessageLocatePermission {

    boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
