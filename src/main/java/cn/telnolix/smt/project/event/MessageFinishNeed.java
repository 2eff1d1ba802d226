/*
 * Carries one ids string, stored unchanged and null until setIds runs.
 */
package cn.telnolix.smt.project.event;

public class MessageFinishNeed {
    String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
