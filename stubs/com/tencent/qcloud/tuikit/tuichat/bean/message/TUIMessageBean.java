// Stand-in for Tencent TUIKit's TUIChat (not served): one message as the chat page shows it.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIMessageBean {
    private final V2TIMMessage message;
    private final boolean self;

    public TUIMessageBean(V2TIMMessage message) {
        this.message = message;
        this.self = message.isSelf();
    }

    public boolean isSelf() {
        return self;
    }

    public String getFaceUrl() {
        return message.getFaceUrl();
    }

    public String getText() {
        return message.getText();
    }
}
