// Stand-in for Tencent TUIKit's TUIChat (not served): taps on the chat page's messages; each has no default action.
package com.tencent.qcloud.tuikit.tuichat.classicui.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.message.QuoteMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public abstract class OnItemClickListener {
    public void onMessageLongClick(View view, int position, TUIMessageBean message) {
    }

    public void onMessageClick(View view, int position, TUIMessageBean message) {
    }

    public void onUserIconClick(View view, int position, TUIMessageBean message) {
    }

    public void onUserIconLongClick(View view, int position, TUIMessageBean message) {
    }

    public void onReEditRevokeMessage(View view, int position, TUIMessageBean message) {
    }

    public void onRecallClick(View view, int position, TUIMessageBean message) {
    }

    public void onReplyMessageClick(View view, int position, QuoteMessageBean message) {
    }

    public void onReplyDetailClick(TUIMessageBean message) {
    }

    public void onReactOnClick(String id, TUIMessageBean message) {
    }

    public void onSendFailBtnClick(View view, int position, TUIMessageBean message) {
    }

    public void onTextSelected(View view, int position, TUIMessageBean message) {
    }

    public void onTranslationLongClick(View view, int position, TUIMessageBean message) {
    }

    public void onUrlClick(String url) {
    }
}
