/*
 * Holds one text received from the server, read through getResponseText.
 */
package cn.telnolix.smt.websocket.bean;

public class Response {

    private String responseText;

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }
}
