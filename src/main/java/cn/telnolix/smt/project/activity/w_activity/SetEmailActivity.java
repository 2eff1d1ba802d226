/*
 * Edits the account's email address. The field is prefilled from AccountManager, and the save
 * button runs submit, which checks the format of non-empty text before httpEditUserInfo sends it
 * with editEmail. On an ok reply the new address is stored in AccountManager and a
 * MessageRefreshMe is posted for subscribers elsewhere to reload. The screen then closes. Login
 * and logout system messages also close it.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetEmailActivity extends BaseActivity {
    EditText etemail;
    private TextView btnbc;
    private ImageView imgBack;

    @Override
    public void initView() {
        etemail = findViewById(R.id.etemail);
        btnbc = findViewById(R.id.btnbc);
        imgBack = findViewById(R.id.img_back_zhaq);
        etemail.setText(AccountManager.getEmail());
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submit();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_email;
    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * An empty field skips the format check and is still sent, as a request with no email entry;
     * only non-empty text must pass Regular.isEmail.
     */
    public void submit() {
        if (!TextUtils.isEmpty(etemail.getText().toString())) {
            if (!Regular.isEmail(etemail.getText().toString())) {
                ToastUtil.showShort("邮箱格式有误！");
                return;
            }
        }

        httpEditUserInfo();
    }

    /**
     * Either a login or a logout closes the screen, so it does not stay open across an account
     * change; other message types are ignored.
     */
    @Override
    public void onMessageEvent(MessageSystem message) {
        if (message.getType().equals("logout")) {
            finish();
        }
        if (message.getType().equals("login")) {
            finish();
        }

    }

    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        // Empty text leaves the map empty, so the request carries no email entry.
        if (!TextUtils.isEmpty(etemail.getText().toString())) {
            map.put("email", etemail.getText().toString());
        }
        HttpFactory.getHttpApi().editEmail(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                // A reply that is not ok only hides the progress; the screen stays open and no
                // message is shown.
                if (jsonData.isOk()) {
                    // Stores what the field holds when the reply arrives, which equals the sent
                    // value unless it was edited during the request.
                    AccountManager.setEmail(etemail.getText().toString());
                    MessageRefreshMe msg = new MessageRefreshMe();
                    EventBus.getDefault().post(msg);
                    Toast.makeText(SetEmailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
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


}
