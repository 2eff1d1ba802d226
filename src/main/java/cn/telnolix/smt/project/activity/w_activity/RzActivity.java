/*
 * Shows a page with a server-loaded banner, a service-agreement link and a submit button that goes
 * on only when the agreement box is checked. doBusiness requests banner position "10" and wires
 * the clicks. submit then hands ShopOneActivity to startActivityAfterLogin. A MessagePay2 event
 * closes the page, while MessagePay is received and ignored.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.BGBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RzActivity extends BaseActivity {
    Button bt_tj;
    TextView tv_service;
    CheckBox checkBox;
    private ImageView img;
    private ImageView imgBack;

    @Override
    public void initView() {
        checkBox = (CheckBox) findViewById(R.id.cb_login);
        tv_service = (TextView) findViewById(R.id.tv_services);
        img = (ImageView) findViewById(R.id.img);
        bt_tj = (Button) findViewById(R.id.bt_tj);
        imgBack = (ImageView) findViewById(R.id.img_back_zhaq);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        getbanner("10");
        tv_service.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "9");
           // 服务协议 type=9
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        bt_tj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An unchecked agreement stops here with a toast, so submit runs only after the
                // box is ticked.
                if (!checkBox.isChecked()) {
                    ToastUtil.showShort("请先同意《示例服务协议》");
                    return;
                }
                submit();
            }
        });
    }

    public void submit() {
        startActivityAfterLogin(ShopOneActivity.class);
    }


    @Override
    public int initLayout() {
        return R.layout.rz_layout;
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Subscribed but empty: MessagePay is delivered on the main thread and has no effect on this
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay2 msg) {
        finish();
    }

    private void getbanner(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", type);

        HttpFactory.getHttpApi()
                .getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BGBean bgBean = new Gson().fromJson(result, BGBean.class);
                            // An empty list returns early, leaving the image the layout already
                            // shows; otherwise only the first item is used.
                            if (bgBean.getData().getList().isEmpty()) {
                                return;
                            }
                            String s = bgBean.getData().getList().get(0).getImg();
                            // The item's img value is appended to a fixed upload prefix to form
                            // the full image address.
                            String imgurl = "http://img.cdn.example/upload/" + s + "";
                            // The same drawable serves as both placeholder and error image, so a
                            // failed load looks the same as the unloaded state.
                            Glide.with(RzActivity.this).load(imgurl)
                                    .placeholder(R.drawable.ruzhubag)
                                    .error(R.drawable.ruzhubag)
                                    .into(img);
                        }

                    }

                    // Failures are ignored and the page keeps its layout image.
                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
    }
}
