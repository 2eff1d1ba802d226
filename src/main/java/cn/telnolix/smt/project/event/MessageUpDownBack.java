package cn.telnolix.smt.project.event;

/**
 * Goods (ids) whose shelf state changed; type tells the receiver how to refresh.
 */
public class MessageUpDownBack {

    String ids;
    String type;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
