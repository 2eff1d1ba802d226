package cn.telnolix.smt.project.event;

/**
 * The tab (position) to show; isfind is set when it comes from the find page.
 */
public class MessageSelectPage {

    int position;
    boolean isfind;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsfind(boolean isfind) {
        this.isfind = isfind;
    }
}
