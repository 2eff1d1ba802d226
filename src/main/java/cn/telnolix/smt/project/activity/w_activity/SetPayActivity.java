/*
 * Sets, changes or resets the payment password through a split digit-entry field, with the mode
 * taken from the int extra "type". Mode 1 sets a new password; modes 2 and 3 replace one and carry
 * the "code" extra from the verification screen. In mode 1 the first completed entry is stored in
 * conten and the field is cleared, and the request goes out only after a second, identical entry.
 * Modes 2 and 3 submit the first entry. getdata posts the password, and on an ok reply it marks
 * the account as having a payment password and closes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.al.open.OnInputListener;
import com.al.open.SplitEditTextView;

import java.util.HashMap;
import java.util.Map;

public class SetPayActivity extends BaseActivity {
    private ImageView imgBack;
    private SplitEditTextView mSplitEdit;
    /**
     * Holds the first entry in mode 1 while waiting for the confirmation; null means the next
     * completed entry is treated as the first.
     */
    private String conten = null;
    TextView zftxt;
    TextView zftxtx;
    int type;
    String code;
    String paypass = "";

    @Override
    public int initLayout() {
        return R.layout.activity_setpaypwd;
    }


    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_zhaq);
        mSplitEdit = findViewById(R.id.splitEdit);
        zftxt = findViewById(R.id.zftxt);
        zftxtx = findViewById(R.id.zftxtx);
    }


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Any other value, including the default 0 when the extra is missing, keeps the layout's
        // titles and makes a completed entry do nothing.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            zftxt.setText("修改支付密码");
            zftxtx.setText("请输入新密码");
            code = getIntent().getStringExtra("code");
        } else if (type == 1) {
            zftxt.setText("设置支付密码");
        } else if (type == 3) {
            zftxt.setText("忘记支付密码");
            zftxtx.setText("请输入新密码");
            code = getIntent().getStringExtra("code");
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mSplitEdit.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                if (type == 1) {
                    if (conten != null) {
                        if (content.equals(conten)) {
                            paypass = mSplitEdit.getText().toString();
                            getdata(mSplitEdit.getText().toString());
                        } else {
                            // A mismatch throws away the first entry as well, so the user starts
                            // over with two fresh entries rather than retyping only the
                            // confirmation.
                            conten = null;
                            zftxtx.setText("请设置支付密码");
                            Toast.makeText(SetPayActivity.this, "两次密码不一致!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        conten = content;
                        mSplitEdit.setText("");
                        zftxtx.setText("请再次输入支付密码");
                    }
                } else if (type == 2) {
                    getdata(mSplitEdit.getText().toString());
                } else if (type == 3) {
                    getdata(mSplitEdit.getText().toString());
                }
            }
        });
    }

    public void getdata(String data) {
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("paypwd", data);
        // Modes 2 and 3 send the code handed over by the verification screen; mode 1 sends only
        // the password.
        if (type == 3 || type == 2) {
            map.put("code", code);
        }

        HttpFactory.getHttpApi().setPayPwd(map).compose(HttpObserver.schedulersNoLoading()).
                as(HttpObserver.life(SetPayActivity.this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String s) {
                        hideProgress();
                        JsonData jsonData = new JsonData(s);
                        if (jsonData.isOk()) {
                            AccountManager.setIsPaypwd("1");
                            ToastUtil.showShort("操作成功!");
                            finish();
                        } else if (jsonData.getCode().equals("0")) {
                            mSplitEdit.setText("");
                            finish();
                        } else {
                            mSplitEdit.setText("");
                            if (type == 1) {
                                conten = null;
                                zftxtx.setText("请设置支付密码");
                            }
                            ToastUtil.showShort("操作失败!");
                        }
                    }

                    @Override
                    public void onFault(String s) {
                        hideProgress();
                        ToastUtil.showShort(s);
                    }
                }));
    }
}
