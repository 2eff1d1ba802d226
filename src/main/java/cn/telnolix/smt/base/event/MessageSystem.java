package cn.telnolix.smt.base.event;

/**
 * type and code are null until set; send marks an event that was already posted.
 */
public class MessageSystem {

    String type;
    String code;
    boolean send;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
