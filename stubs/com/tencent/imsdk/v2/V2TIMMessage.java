// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk): one one-to-one text message of the in-memory chat.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;
    private final String sender;
    final String receiver;
    private final String text;
    private final long timestamp;
    private final String faceUrl;
    boolean read;

    V2TIMMessage(String msgID, String sender, String receiver, String text, long timestamp, V2TIMUserFullInfo senderInfo) {
        this.msgID = msgID;
        this.sender = sender;
        this.receiver = receiver;
        this.text = text;
        this.timestamp = timestamp;
        this.faceUrl = senderInfo == null ? null : senderInfo.getFaceUrl();
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /**
     * The other party of the conversation, seen from the signed-in user.
     */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public String getText() {
        return text;
    }

    /**
     * Seconds since the epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSelf() {
        return sender.equals(V2TIMManager.getInstance().getLoginUser());
    }
}
