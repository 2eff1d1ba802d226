// Stand-in for Tencent TUIKit's TUIChat (not served): a reply that quotes another message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class QuoteMessageBean extends TUIMessageBean {
    public QuoteMessageBean(V2TIMMessage message) {
        super(message);
    }
}
