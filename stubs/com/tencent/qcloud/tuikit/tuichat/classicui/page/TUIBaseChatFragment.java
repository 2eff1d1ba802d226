// Stand-in for Tencent TUIKit's TUIChat (not served): base of a chat page fragment (chat view and the phone button).
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public abstract class TUIBaseChatFragment extends Fragment {
    protected View baseView;
    protected ChatView chatView;
    protected TitleBarLayout titleBar;
    protected TextView tvGetPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        chatView = new ChatView(context);
        titleBar = chatView.getTitleBar();
        root.addView(chatView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tvGetPhone = new TextView(context);
        tvGetPhone.setText("获取手机号");
        tvGetPhone.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tvGetPhone.setPadding(pad, pad, pad, pad);
        root.addView(tvGetPhone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        baseView = root;
        return root;
    }

    protected void initView() {
        tvGetPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmtPhone();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        super.onDestroyView();
    }

    public abstract C2CChatPresenter getPresenter();

    public abstract ChatInfo getChatInfo();

    /**
     * Asks the partner for their phone number (the phone button).
     */
    public abstract void sendSmtPhone();
}
