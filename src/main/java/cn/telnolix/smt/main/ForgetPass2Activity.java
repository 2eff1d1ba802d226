/*
 * Second step of a password reset: takes the phone number and the server-issued token passed in
 * the start bundle, lets the user type a new password, and submits all three to the
 * change-password endpoint. doBusiness attaches listeners to the views that initView looks up, and
 * httpChangePsw reads the phone and code fields that initView fills from the bundle. On a
 * successful reply it posts a "changePsw" MessageSystem event over EventBus and closes itself, and
 * ForgetPassActivity answers that event by closing too. On failure it shows the server's error
 * message.
 */
package cn.telnolix.smt.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ForgetPass2Activity extends BaseActivity {

    private ImageView imgBack;
    private EditText etPass;
    private TextView tvFinish;
    /**
     * Stays null, like code below, when the activity is started without a bundle; httpChangePsw
     * then puts null values into the request map.
     */
    private String phone ;

    private String TAG = "loginActivity";
    /**
     * Holds the token returned by the verify step under the bundle key "code", not the SMS code
     * the user typed; it is sent as the "token" parameter.
     */
    private String  code ;
    @Override
    public void initView() {
        imgBack=findViewById(R.id.img_back_forget_pass2);
        etPass=findViewById(R.id.et_pass_forget_pass2);
        tvFinish=findViewById(R.id.tv_finish_forget_pass2);

        // The keys "phone" and "code" must match the ones ForgetPassActivity puts into the bundle
        // when it starts this screen.
        Bundle bundle=getBundle();
        if (bundle!=null){
          phone =  bundle.getString("phone");
          code = bundle.getString("code");
        }
    }

    @Override
    public void doBusiness(Bundle mBundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state only changes the finish button's look; clicks still reach its
                // listener when unselected, so the empty check in that listener is what blocks
                // submission.
                if (!TextUtils.isEmpty(s.toString())){
                    tvFinish.setSelected(true);
                }else {
                    tvFinish.setSelected(false);
                }
            }
        });
        tvFinish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only emptiness is checked, so any non-empty password, even one made of spaces,
                // is sent exactly as typed.
                if (TextUtils.isEmpty(etPass.getText())){
                    ToastUtil.showShort("请输入新密码！");
                    return;
                }
                httpChangePsw();
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can complete any authorization flow
        // it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * 友盟
     */


    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("umeng:-----onStart------");
        }

        // Reads the openid, name, iconurl and gender entries from the callback map and only logs
        // the uid and name; nothing is stored on the activity.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("umeng:-----成功了------");

            String uid = data.get("openid");
            String name = data.get("name");
            String iconurl = data.get("iconurl");
            String gender = data.get("gender");
            LogUtils.e(uid + "--" + name);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("umeng:-----失败------");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform,int action) {
            LogUtils.e("umeng:-----取消了------");
        }
    };


    /**
     * http
     */
    private void httpChangePsw(){
        // The progress indicator shown here must be hidden on both the success and the fault path
        // below.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile",phone);
        // The server takes the verify-step token under the "token" key, next to the mobile number
        // and the new password.
        map.put("token",code);
        map.put("password",etPass.getText().toString());
        HttpFactory.getHttpApi().changePsw(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When isOk is false the progress is hidden but the screen stays open and
                        // no message is shown.
                        if (jsonData.isOk()) {
                            MessageSystem messageSystem=new MessageSystem();
                            messageSystem.setType("changePsw");
                            // Posting before finish lets ForgetPassActivity, which handles the
                            // "changePsw" type in onMessageEvent, close as well, so the user
                            // returns past both reset screens.
                            EventBus.getDefault().post(messageSystem);
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }




    @Override
    public int initLayout() {
        return R.layout.activity_forget_pass2;
    }

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
        }
    };

}
