/*
 * Carries one ids string, stored as given and null until set.
 */
package cn.telnolix.smt.project.event;

public class MessageDeleteBusiness {
    String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
