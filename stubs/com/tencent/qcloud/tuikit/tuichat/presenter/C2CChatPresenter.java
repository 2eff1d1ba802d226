// Stand-in for Tencent TUIKit's TUIChat (not served): loads and sends the messages of one one-to-one chat of the in-memory chat.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPresenter {
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    public interface MessageListListener {
        void onMessageListChanged(List<TUIMessageBean> messages);
    }

    private ChatInfo chatInfo;
    private TypingListener typingListener;
    private MessageListListener messageListListener;
    private int partnerMessageCount;

    private final Runnable storeListener = new Runnable() {
        @Override
        public void run() {
            loadMessages();
        }
    };

    /**
     * Follows new messages of the chat while the page is open.
     */
    public void initListener() {
        V2TIMManager.getInstance().addChangeListener(storeListener);
    }

    public void destroy() {
        V2TIMManager.getInstance().removeChangeListener(storeListener);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        loadMessages();
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setMessageListListener(MessageListListener messageListListener) {
        this.messageListListener = messageListListener;
        loadMessages();
    }

    public void sendTextMessage(String text, final IUIKitCallback<TUIMessageBean> callback) {
        String userID = chatInfo == null ? null : chatInfo.getId();
        V2TIMManager.getInstance().sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onSuccess(new TUIMessageBean(message));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIChat", code, desc);
            }
        });
    }

    /**
     * Shows the chat's messages and marks the partner's messages read, as an open chat page does.
     */
    private void loadMessages() {
        if (chatInfo == null || messageListListener == null) {
            return;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        List<TUIMessageBean> beans = new ArrayList<>();
        int partnerCount = 0;
        for (V2TIMMessage message : manager.getC2CHistoryMessageList(chatInfo.getId())) {
            beans.add(new TUIMessageBean(message));
            if (!message.isSelf()) {
                partnerCount++;
            }
        }
        manager.markC2CMessageAsRead(chatInfo.getId());
        // A new message from the partner ends their typing.
        if (partnerCount > partnerMessageCount && typingListener != null) {
            typingListener.onTyping(false);
        }
        partnerMessageCount = partnerCount;
        messageListListener.onMessageListChanged(beans);
    }
}
