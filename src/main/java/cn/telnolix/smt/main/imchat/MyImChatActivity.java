/*
 * Hosts a one-to-one chat: initChat builds an ImChatFragment from the ChatInfo, gives it a
 * C2CChatPresenter and places it in the empty_view container. The fragment reports taps through a
 * ClickListener: type 1 sends the user's phone number to the contact through the server, and type
 * 2 opens ImFriendDetailActivity for that contact. A ChatInfo whose group type is "getPhone"
 * starts the phone request while the chat is being set up.
 */
package cn.telnolix.smt.main.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;

import java.util.HashMap;
import java.util.Map;

public class MyImChatActivity extends TUIBaseChatActivity {
    private ImChatFragment chatFragment;
    private C2CChatPresenter presenter;
    @Override
    public void initChat(ChatInfo chatInfo) {
        if (!TUIChatUtils.isC2CChat(chatInfo.getType())) {
            TUIChatLog.e("TAG", "init C2C chat failed , chatInfo = " + chatInfo);
            ToastUtil.toastShortMessage("init c2c chat failed.");
        }
        chatFragment = new ImChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle);
        chatFragment.setListener(new ImChatFragment.ClickListener() {
            @Override
            public void click(int type) {
                //1 获取手机号 2 查看主页
                if(type==1){
                    getPhone();
                }else if(type==2){
                    getMenuClick();
                }
            }
        });
        // The group type field serves as a flag here, and only the exact string getPhone starts an
        // immediate phone request.
        if(!TextUtils.isEmpty(chatInfo.getGroupType())&&TextUtils.equals("getPhone", chatInfo.getGroupType())){
            getPhone();
        }
        presenter=new C2CChatPresenter();
        presenter.initListener();
        chatFragment.setPresenter(presenter);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }

    /**
     * Reads the ChatInfo again from the launching intent rather than using the one given to
     * initChat. It posts the contact id as tid and a message holding the signed-in user's phone
     * number from AccountManager. Success, a response that is not ok and a fault are each reported
     * with the app's own ToastUtil.
     */
    public  void getPhone() {
        ChatInfo  mChatInfo = (ChatInfo) getChatInfo(getIntent());
        Map<String,String> map=new HashMap<>();
        map.put("tid",mChatInfo.getId());
        map.put("content","我的手机号:"+ AccountManager.getPhone());
        HttpFactory.getHttpApi().imGetPhone(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(MyImChatActivity.this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JsonData jsonData=new JsonData(result);
                if(jsonData.isOk()){
                    cn.telnolix.smt.utils.ToastUtil.showShort("请求成功");
                }else {
                    cn.telnolix.smt.utils.ToastUtil.showShort("请求失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                cn.telnolix.smt.utils.ToastUtil.showShort(errorMsg);
            }
        }));
    }

    /**
     * Passes the intent's ChatInfo under "chat", the extra ImFriendDetailActivity reads in
     * initView.
     */
    public  void getMenuClick(){
        ChatInfo  mChatInfo = (ChatInfo) getChatInfo(getIntent());
        Intent intent=new Intent(this, ImFriendDetailActivity.class);
        intent.putExtra("chat",mChatInfo);
        startActivity(intent);
    }

    @Override
    public void onResume() {
       super.onResume();
    }
}
