/*
 * Gates a logoutUser request behind a confirmation check box, which the label next to it can also
 * toggle. On an ok response, a note dialog reports that the request was submitted and awaits
 * review. The dialog's OK handler clears the local account, posts a MessageSystem of type "logout"
 * on EventBus and closes the screen. A failed request only shows the error text in a toast.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UnregisterActivity extends BaseActivity {

    private ImageView imgBack;
    private CheckBox cb;
    private TextView tvCb, tvOk;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report);
        cb = findViewById(R.id.cb);
        tvCb = findViewById(R.id.tv_cb);
        // Tapping the label flips the check box, so the text works as a larger tap target.
        tvCb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });
        tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without the tick, only a toast asking for agreement appears and no request is
                // sent.
                if (!cb.isChecked()) {
                    ToastUtil.showShort("请同意以上内容！");
                    return;
                }
                zhuxiao();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    /**
     * The request carries no parameters; the result is handled in the callbacks below.
     */
    private void zhuxiao() {
        HttpFactory.getHttpApi().logoutUser()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // Only an ok response opens the dialog; otherwise nothing is shown and the
                        // screen stays open.
                        if (jsonData.isOk()) {
                            DialogUtils.showNote(UnregisterActivity.this, "提交成功!", "您的请求已经提交，等待审核！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean flag) {
                                    // Order: local logout first, then the "logout" event on the
                                    // default EventBus, then finish; the flag argument is not
                                    // read.
                                    AccountManager.logout();
                                    MessageSystem sysMsg = new MessageSystem();
                                    sysMsg.setType("logout");
                                    EventBus.getDefault().post(sysMsg);
                                    finish();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failure shows the error text and leaves the check box and screen as
                        // they were.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public int initLayout() {
        return R.layout.activity_set_unregister;
    }
}
