/*
 * Account-settings screen that shows the stored phone number and email and opens separate screens
 * for payment password, email, login password and unregistering. The email text is filled in at
 * creation and again whenever a MessageRefreshMe event arrives, for example after the email screen
 * saves a change. A MessageSystem event of type "logout" or "login" closes the screen, so it never
 * keeps showing another session's account data. The payment-password and login-password rows go
 * through startActivityAfterLogin; the email and unregister rows use startActivityNormal with no
 * extras.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.project.activity.w_activity.PaySetActivity;
import cn.telnolix.smt.project.activity.w_activity.SetEmailActivity;
import cn.telnolix.smt.project.event.MessageRefreshMe;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhangHaoActivity extends BaseActivity {

    private LinearLayout llAccount;
    private ImageView imgBack;
    private LinearLayout llEditPsw;
    private LinearLayout llSafe;
    private TextView tvQiehuan;
    private String group;
    private TextView tvLogout;
    private TextView tvAccount;
    private TextView email;
    private View view;
    private LinearLayout ll_edit_email;
    private LinearLayout ll_paypwd;

    @Override
    public int initLayout() {
        return R.layout.activity_zhanghao;
    }

    @Override
    public void initView() {
        ll_paypwd = findViewById(R.id.ll_paypwd);
        ll_edit_email = findViewById(R.id.ll_edit_email);
        email = (TextView) findViewById(R.id.email);
        imgBack = (ImageView) findViewById(R.id.img_back_zhaq);
        llAccount = (LinearLayout) findViewById(R.id.ll_my_account);
        llEditPsw = (LinearLayout) findViewById(R.id.ll_edit_psw);
        llSafe = (LinearLayout) findViewById(R.id.ll_zhuxiao);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvAccount.setText(AccountManager.getPhone());

        // The email is written only when it is non-null and non-empty, so otherwise the layout's
        // default text stays in place.
        if(AccountManager.getEmail()!=null&&!AccountManager.getEmail().equals("")){
            email.setText(AccountManager.getEmail());
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        ll_paypwd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(PaySetActivity.class);
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ll_edit_email.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(SetEmailActivity.class, null);
            }
        });
        llEditPsw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(SetEditPswActivity.class);
            }
        });
        llSafe.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(UnregisterActivity.class, null);
            }
        });
    }

    /**
     * Both "logout" and "login" close this screen; any other type is ignored.
     */
    @Override
    public void onMessageEvent(MessageSystem msg) {
        if (msg.getType().equals("logout")) {
            finish();
        }
        if (msg.getType().equals("login")) {
            finish();
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly. The same non-empty
     * check as initView keeps a cleared email from blanking the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshMe event) {
        if(AccountManager.getEmail()!=null&&!AccountManager.getEmail().equals("")){
            email.setText(AccountManager.getEmail());
        }
    }

    @Override
    public void onBackRefresh() {
    }
}
