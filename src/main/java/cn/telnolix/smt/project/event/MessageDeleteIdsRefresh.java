/*
 * Carries one ids string, passed through unchanged and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageDeleteIdsRefresh {
    String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
