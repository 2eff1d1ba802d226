/*
 * Describes a text that could not be sent: the text and the reason, set through setters.
 */
package cn.telnolix.smt.websocket.bean;

public class ErrorResponse {

    private String description;
    private String requestText;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }
}
