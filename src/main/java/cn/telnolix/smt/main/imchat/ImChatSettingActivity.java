/*
 * Settings screen for a one-to-one chat. It reads a ChatInfo from the "chat" extra, shows the chat
 * name, and fetches location details for the IM user from the app server. It shows and changes the
 * mute and pin state through FriendProfilePresenter, and clears the chat history after a confirm
 * dialog. The switch listeners act only when the user presses a switch, so loading the current
 * state with setChecked does not send it back. getUserInfoByIm stores the server's DataDTO in
 * data, which both showInfo and the info-row click handler read.
 */
package cn.telnolix.smt.main.imchat;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.UserInfoByIm;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImChatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the intent lacks the "chat" extra; the name, pin, mute and fetch steps below check
     * for that.
     */
    ChatInfo chatInfo;
    @Override
    public void initView() {

        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chat");
        // Created before any listener or query below uses it.
        presenter = new FriendProfilePresenter();
        findViewById(R.id.llClear).setOnClickListener(this);
        findViewById(R.id.llSearch).setOnClickListener(this);
        TextView tvName = findViewById(R.id.tvName);
        // Assigned before getUserInfoByIm starts, because the response handler writes to this view
        // through showInfo.
        tvCompanyName = findViewById(R.id.tvCompanyName);
        if (chatInfo!=null){
            tvName.setText(chatInfo.getChatName());
            getUserInfoByIm(chatInfo.getId());
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("聊天设置");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch swSilent = findViewById(R.id.swSilent);
        Switch swTop = findViewById(R.id.swTop);
        if (chatInfo != null) {
            swTop.setChecked(chatInfo.isTopChat());
        }

        if (chatInfo != null) {
            List<String> userIDList = new ArrayList<>();
            userIDList.add(chatInfo.getId());
            // Asks for the receive option of a single user id. A success sets the mute switch to
            // the returned value, and an error falls back to unchecked.
            presenter.getC2CReceiveMessageOpt(userIDList, new IUIKitCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    swSilent.setChecked(data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                               swSilent.setChecked(false);
                }
            });

        }

        swSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // isPressed is false for the setChecked call in the query callback above, so only
                // a real tap sends the new mute setting.
                if (compoundButton.isPressed() && chatInfo != null) {
                    List<String> userIDList = new ArrayList<>();
                    userIDList.add(chatInfo.getId());
                    presenter.setC2CReceiveMessageOpt(userIDList, checked, new FriendProfilePresenter.CallBack() {
                        @Override
                        public void success(String data) {
                            ToastUtil.showShort("操作成功");
                        }

                        @Override
                        public void failed(String msg) {
                            ToastUtil.showShort("操作失败");
                        }
                    });
                }
            }
        });
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (compoundButton.isPressed() && chatInfo != null) {
                    // Same isPressed guard as the mute switch, so setting the initial pin state
                    // does not call the presenter.
                    presenter.setConversationTop(chatInfo.getId(), checked);
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_im_chat_setting;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Opens the confirm dialog for the clear row.
        if (v.getId() == R.id.llClear) {
            showClearDialog();
        }
    }


    private void showClearDialog() {
        DialogUtils.showDelete(this, "确认清除聊天记录？", false, new DialogUtils.OnOkListener() {
            @Override
            public void onOkListener(boolean b) {
                // Runs only after the user confirms. It deletes the history for the chat partner's
                // id, and the toast reports the result.
                presenter.deleteChatHistory(chatInfo.getId(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showShort("操作成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.showShort("操作失败");
                    }
                });
            }
        });
    }

    private FriendProfilePresenter presenter;



    TextView tvCompanyName;

    public void getUserInfoByIm(String uid) {
        HashMap<String, String> map = new HashMap<>();
        // The server takes the IM user id under the key "im_uid".
        map.put("im_uid", uid);
        ObservableSubscribeProxy<String> as = HttpFactory.getHttpApi().getUserInfoByIm(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));
        as.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);

                //商家详情页面传值uid
                if (jsonData.isOk()) {
                    Gson gson = new Gson();//创建解析类
                    UserInfoByIm userInfoByIm = gson.fromJson(result, UserInfoByIm.class);
                     // Stored in the field before showInfo and the click handler below read it.
                     data = userInfoByIm.getData();
                    showInfo();
                    findViewById(R.id.clInfo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            // The same sid goes under both "myid" and "uid"; appending "" turns it
                            // into a String, so a sid of 42 becomes "42".
                            bundle.putString("myid", data.getSid() + "");
                            bundle.putString("uid", data.getSid() + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                        }
                    });
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showShort(errorMsg);
            }
        }));


    }

    /**
     * Stays null until a successful response, which keeps showInfo from writing anything.
     */
    UserInfoByIm.DataDTO data;

    private void showInfo(){
        if (data!=null){
            // Province, city and area are joined with no separator, for example "A", "B" and "C"
            // show as "ABC".
            tvCompanyName.setText(data.getProvince()+data.getCity()+data.getArea());

        }
    }
}
