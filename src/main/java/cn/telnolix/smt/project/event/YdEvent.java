/*
 * Carries a single int id, which reads 0 until setId is called.
 */
package cn.telnolix.smt.project.event;

public class YdEvent {

    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
