/*
 * Settings screen that shows the stored phone number and opens account, address, about and other
 * pages from its rows, plus handling logout and update checks. initView looks up the views and
 * wires some rows, and doBusiness wires the rest and shows the logout button only when a token is
 * stored. Logout first calls TUILogin.logout and clears local account state only when that
 * succeeds. It then posts a "logout" MessageSystem, opens MainActivity and closes this screen.
 * httpCheckUpdate asks the server about the installed version and, when an update is offered,
 * shows a dialog whose confirm starts an AppUpdater download.
 */
package cn.telnolix.smt.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.AddressListActivity;
import cn.telnolix.smt.project.activity.w_activity.SetMyInfoActivity;
import cn.telnolix.smt.project.bean.UpdateBean;
import cn.telnolix.smt.project.bean.UserInfo;

import com.google.gson.Gson;
import com.king.app.updater.AppUpdater;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {
    private ImageView imgBack;
    private LinearLayout llEditInfo;
    private LinearLayout llEditPsw;
    private LinearLayout llAbout;
    private TextView tvLogout;
    private TextView tvAccount;
    private LinearLayout llUpdate;
    private LinearLayout llSafe;
    private LinearLayout llZhaq;
    private View view;
    private TextView tvQiehuan;
    private LinearLayout llGywm;
    private LinearLayout ll_address;
    private LinearLayout ll_grxx;
    private LinearLayout llXx;
    private LinearLayout llWz;
    private String group;


    @Override
    public int initLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        ll_address = findViewById(R.id.ll_address);
        ll_grxx = findViewById(R.id.ll_grxx);
        imgBack = findViewById(R.id.img_back_set);
        llEditInfo = findViewById(R.id.ll_edit_info);
        llEditPsw = findViewById(R.id.ll_edit_psw);
        llAbout = findViewById(R.id.ll_about_us);
        tvLogout = findViewById(R.id.tv_logout);
        tvAccount = findViewById(R.id.tv_account);
        // The account label shows the stored phone number.
        tvAccount.setText(AccountManager.getPhone());
        llUpdate = findViewById(R.id.ll_update);
        llSafe = findViewById(R.id.ll_safe);
        view = findViewById(R.id.v_edit_info);
        tvQiehuan = findViewById(R.id.tv_qh);
        llZhaq = findViewById(R.id.ll_zhyaq);
        llGywm = findViewById(R.id.ll_gywm);
        llXx = findViewById(R.id.ll_xx);
        llWz = findViewById(R.id.ll_wz);
        // The personal-info row is shown only for group "1"; every other group hides it.
        if (AccountManager.getGroup().equals("1")) {
            ll_grxx.setVisibility(View.VISIBLE);
        } else {
            ll_grxx.setVisibility(View.GONE);
        }
        ll_address.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SetActivity.this, AddressListActivity.class);
                // Opens the address list and waits for a result under request code 301.
                startActivityForResult(intent, 301);
            }
        });
        ll_grxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNormal(SetMyInfoActivity.class, null);
            }
        });
        llWz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(WeiZhiActivity.class, null);
            }
        });
        llXx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(TuisongActivity.class, null);
            }
        });
        //切换账号
        tvQiehuan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Opens LoginActivity with type "change_account" and leaves this screen open
                // underneath.
                Bundle bundle = new Bundle();
                bundle.putString("type", "change_account");
                startActivityNormal(LoginActivity.class, bundle);
            }
        });
        //账号与安全
        llZhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(ZhangHaoActivity.class, null);
            }
        });
        //关于我们
        llGywm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                startActivityNormal(AboutUsActivity.class, null);

            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Logout is offered only when a token is stored; with an empty or missing token the button
        // is hidden.
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            tvLogout.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        llEditInfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(SetEditInfoActivity.class);
            }
        });

        llEditPsw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(SetEditPswActivity.class);
            }
        });

        llAbout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(AboutUsActivity.class, null);
            }
        });

        tvLogout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Local state is touched only inside onSuccess, so a failed logout leaves the user
                // logged in here and only shows the error code and message.
                TUILogin.logout(new TUICallback() {
                    @Override
                    public void onSuccess() {
                        // Cached user info is cleared and the "logout" event is posted before the
                        // stored account data is cleared. Only then does MainActivity start and
                        // this screen finish.
                        UserInfo.getInstance().cleanUserInfo();
                        MessageSystem messageSystem = new MessageSystem();
                        messageSystem.setType("logout");
                        EventBus.getDefault().post(messageSystem);
                        AccountManager.logout();
                        startActivityNormal(MainActivity.class, null);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // This is the TUI core ToastUtil imported above. The app's own ToastUtil
                        // is written with its full package name elsewhere in this class because
                        // the two share a simple name.
                        ToastUtil.toastLongMessage("logout fail: " + errorCode + "=" + errorMsg);
                    }
                });


            }
        });

        llUpdate.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                httpCheckUpdate();
            }
        });

        llSafe.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                startActivityNormal(MyAccountActivity.class, null);
            }
        });
    }

    @Override
    public void onMessageEvent(MessageSystem messageSystem) {
        if (messageSystem.getType().equals("logout")) {
            finish();
        }

        if (messageSystem.getType().equals("login")) {
            finish();
        }
    }

    private void httpCheckUpdate() {
        // The progress indicator shown here is hidden in both the success and the failure
        // callback.
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        // Sends the platform and the version string written here; the server decides whether an
        // update exists.
        map.put("version", "1.45.7");

        HttpFactory.getHttpApi()
                .update(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        // The answer is parsed straight into UpdateBean without a JsonData check;
                        // the code field decides the branch.
                        UpdateBean bean = new Gson().fromJson(result, UpdateBean.class);

                        // Code 0 means there is no update to offer, so only the server's message
                        // is shown.
                        if (bean.getCode() == 0) {
                            cn.telnolix.smt.utils.ToastUtil.showShort(bean.getMsg());
                        } else {


                            // Appending "" turns force into its string form, so only a value that
                            // prints as "1" sets isForceUpdate; 0, for example, gives false.
                            String force = bean.getData().getInfo().getForce() + "";
                            boolean isForceUpdate = force.equals("1") ? true : false;
                            String upUrl = bean.getData().getInfo().getFile();
                            String log = bean.getData().getInfo().getLog();

                            // The dialog shows the change log and the force flag; confirming it
                            // builds an AppUpdater for the file URL from the answer and starts it.
                            DialogUtils.showUpdate(SetActivity.this, log, isForceUpdate, new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean isUpdate) {
                                    new AppUpdater.Builder()
                                            .setUrl(upUrl)
                                            .build(SetActivity.this)
                                            .start();
                                }
                            });
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On a failed call the progress indicator closes and the error text is
                        // shown with the app's ToastUtil.
                        hideProgress();
                        cn.telnolix.smt.utils.ToastUtil.showShort(errorMsg);
                    }
                }));

    }

}
