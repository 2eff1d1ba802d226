package cn.telnolix.smt.project.event;

/**
 * Edit mode on or off (show) for the goods tab at position.
 */
public class MessageEditGood {

    int position;
    boolean show;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
