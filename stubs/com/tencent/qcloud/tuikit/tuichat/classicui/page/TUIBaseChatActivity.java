// Stand-in for Tencent TUIKit's TUIChat (not served): base of a chat page activity; reads the chat from the intent extras.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public abstract class TUIBaseChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass puts its chat fragment into the view with the app's id empty_view.
        FrameLayout container = new FrameLayout(this);
        container.setId(cn.telnolix.smt.R.id.empty_view);
        setContentView(container);
        initChat(getChatInfo(getIntent()));
    }

    public abstract void initChat(ChatInfo chatInfo);

    public ChatInfo getChatInfo(Intent intent) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(intent.getIntExtra("chatType", ChatInfo.TYPE_C2C));
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
        chatInfo.setFaceUrl(intent.getStringExtra("faceUrl"));
        chatInfo.setGroupType(intent.getStringExtra("groupType"));
        return chatInfo;
    }
}
