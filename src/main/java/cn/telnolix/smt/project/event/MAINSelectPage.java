/*
 * Carries a single int position, which reads 0 until setPosition is called.
 */
package cn.telnolix.smt.project.event;

public class MAINSelectPage {
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
