// Stand-in for Tencent TUIKit's TUIChat (not served): the chat page body (title bar, message list, text input).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

import java.util.List;

/**
 * Unlike the chat view of the real TUIChat, whose input area also has voice, emoji and
 * extra-action panels, this stub offers only a plain text field and a send button.
 */
public class ChatView extends LinearLayout implements C2CChatPresenter.MessageListListener {
    private final TitleBarLayout titleBar;
    private final MessageRecyclerView messageLayout;
    private final EditText input;
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;

    public final C2CChatPresenter.TypingListener mTypingListener = new C2CChatPresenter.TypingListener() {
        @Override
        public void onTyping(boolean typing) {
            titleBar.setTitle(typing ? "对方正在输入..." : chatTitle());
        }
    };

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageRecyclerView(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        inputBar.addView(send);
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageListListener(this);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatTitle());
        messageLayout.setChatInfo(chatInfo);
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void onMessageListChanged(List<TUIMessageBean> messages) {
        messageLayout.setMessages(messages);
    }

    private String chatTitle() {
        if (chatInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName();
    }

    private void sendInput() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || presenter == null) {
            return;
        }
        presenter.sendTextMessage(text, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                input.setText("");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("发送失败: " + errMsg);
            }
        });
    }
}
