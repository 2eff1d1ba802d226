/*
 * Customises the TUIKit one-to-one chat page. onCreateView reads a ChatInfo from the "chatInfo"
 * argument and runs initView only when it is present; initView hands the presenter and chat info
 * to chatView. If a ClickListener is already set at that point, it also routes events to it: a tap
 * on another user's avatar reports code 2, a tap on the phone view reports 1, and a tapped URL
 * opens dialogPhone. That bottom sheet lets the user dial the number or copy it. setPresenter and
 * setListener have to be called before the view is created, because initView uses the presenter
 * directly and checks the listener only once.
 */
package cn.telnolix.smt.main.imchat;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.myadapter.UzAdapter;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.QuoteMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.PermissionHelper;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.ArrayList;
import java.util.List;

public class ImChatFragment extends TUIBaseChatFragment {

    /**
     * Borrows TUIC2CChatFragment's simple name, so this fragment's log lines appear under that
     * class name.
     */
    private static final String TAG = TUIC2CChatFragment.class.getSimpleName();

    private ChatInfo chatInfo;

    //回调接口
    ClickListener listener;

    /**
     * Injected through setPresenter. initView calls methods on it with no null check, so it must
     * be set before onCreateView runs.
     */
    private C2CChatPresenter presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TUIChatLog.i(TAG, "oncreate view " + this);
        // The base view is created first; the early returns below hand it back without the
        // presenter and click wiring.
        baseView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return baseView;
        }

        // The caller must put the ChatInfo under the key "chatInfo" as a Serializable, or none of
        // the chat wiring happens.
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            return baseView;
        }

        initView();
        return baseView;
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter gets the chat info and chatView's typing listener, so typing state flows
        // between the two.
        chatView.setPresenter(presenter);
        presenter.setChatInfo(chatInfo);
        presenter.setTypingListener(chatView.mTypingListener);
        chatView.setChatInfo(chatInfo);
        // The listener is checked only here, during view creation. Setting it afterwards installs
        // none of these click handlers or the phone view handler.
        if (listener != null) {//设置聊天界面每一项的点击事件
            // Most overrides only defer to the default behaviour. Only the avatar tap and the URL
            // tap add app-specific actions.
            chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onMessageLongClick(View view, int position, TUIMessageBean message) {
                    super.onMessageLongClick(view, position, message);
                }

                @Override
                public void onMessageClick(View view, int position, TUIMessageBean message) {
                    super.onMessageClick(view, position, message);
                }

                @Override
                public void onUserIconClick(View view, int position, TUIMessageBean message) {
                    super.onUserIconClick(view, position, message);
                    // isSelf is false for messages from the other party, so tapping your own
                    // avatar reports nothing.
                    if (!message.isSelf()) {
                        //点击的不是自己的头像时回调
                        listener.click(2);
                    }
                }

                @Override
                public void onUserIconLongClick(View view, int position, TUIMessageBean message) {
                    super.onUserIconLongClick(view, position, message);
                }

                @Override
                public void onReEditRevokeMessage(View view, int position, TUIMessageBean message) {
                    super.onReEditRevokeMessage(view, position, message);
                }

                @Override
                public void onRecallClick(View view, int position, TUIMessageBean message) {
                    super.onRecallClick(view, position, message);
                }

                @Override
                public void onReplyMessageClick(View view, int position, QuoteMessageBean message) {
                    super.onReplyMessageClick(view, position, message);
                }

                @Override
                public void onReplyDetailClick(TUIMessageBean message) {
                    super.onReplyDetailClick(message);
                }

                @Override
                public void onReactOnClick(String id, TUIMessageBean message) {
                    super.onReactOnClick(id, message);
                }

                @Override
                public void onSendFailBtnClick(View view, int position, TUIMessageBean message) {
                    super.onSendFailBtnClick(view, position, message);
                }

                @Override
                public void onTextSelected(View view, int position, TUIMessageBean message) {
                    super.onTextSelected(view, position, message);
                }

                @Override
                public void onTranslationLongClick(View view, int position, TUIMessageBean message) {
                    super.onTranslationLongClick(view, position, message);
                }

                @Override
                public void onUrlClick(String url) {
                    super.onUrlClick(url);

                    // The URL is passed on unchanged; dialPhone parses it as a Uri for dialling
                    // and strips "tel:" only when copying.
                    dialogPhone(url);
                }
            });
            // tvGetPhone gets its handler only inside this listener check, so it does nothing when
            // no listener was set.
            tvGetPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click(1);
                }
            });
        }
    }

    public void setListener(ClickListener listener){
        this.listener = listener;
    }

    //这是接口
    public interface ClickListener{
        /**
         * Codes in use: 1 for the phone view tap and sendSmtPhone, 2 for a tap on another user's
         * avatar.
         */
        void click(int i);
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /**
     * Exposes the base class's title bar so the host can add menu items to it.
     */
    public TitleBarLayout getMenuView() {
        return titleBar;
    }


    @Override
    public void sendSmtPhone() {
        // Reports the same code 1 as a tap on the phone view.
        listener.click(1);
    }

    /**
     * Builds a new bottom sheet on each call. The row index chosen in the list decides the action:
     * 0 dials and 1 copies.
     */
    public void dialogPhone(String tel) {



        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetStyle);
        // 加载底部弹出布局
        View popupView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet8, null);
        TextView btnContinue = popupView.findViewById(R.id.cancel);
        bottomSheetDialog.setContentView(popupView);
//        获取底部弹出布局的父布局
        FrameLayout bottomSheetLayout = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
//        设置背景为透明
        bottomSheetLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rlv = popupView.findViewById(R.id.recycelview);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rlv.setLayoutManager(manager);

        // The order of these two entries fixes the positions 0 and 1 that getposition checks
        // below.
        List<String> listz = new ArrayList<>();
        listz.add("拨打电话");
        listz.add("复制电话");
        btnContinue.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });


        UzAdapter adapter = new UzAdapter(getContext(), listz);
        rlv.setAdapter(adapter);
        adapter.setOnItemclick(new UzAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // The sheet closes before either action starts, so it is not left open behind the
                // dialer or the toast.
                bottomSheetDialog.dismiss();

                if (position == 0){
                    //打开系统拨号器
                    PermissionHelper.requestPermission(4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call; a link such as "tel:12345" parses into a dial Uri
                            // for 12345.
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            Uri ur = Uri.parse(tel);
                            i.setData(ur);
                            try {
                                getContext().startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                TUIChatLog.e(TAG, "no activity to dial " + tel);
                            }
                        }

                        @Override
                        public void onDenied() {
                            TUIChatLog.i("TAG", "startCapture checkPermission failed");
                        }
                    });

                }else if (position == 1){
                    String phone = tel;
                    // Removes the scheme so the clipboard gets only the number, for example
                    // "tel:12345" becomes "12345"; replace removes every "tel:" in the string.
                    if (phone.contains("tel:")){
                        phone = phone.replace("tel:","");
                    }

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText(null, phone);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShort("已复制到粘贴板");

                }

            }
        });

        bottomSheetDialog.show();



    }

}
