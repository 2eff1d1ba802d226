/*
 * Mutable event object whose content is kept as a plain string and is not parsed here. Type and
 * content are set independently, so either may still be null when read.
 */
package cn.telnolix.smt.project.event;

/**
 * A WebSocket message: its type and raw content.
 */
public class MessageWS {

    String type;
    String strContent;

    public String getType() {
        return type;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }
}
