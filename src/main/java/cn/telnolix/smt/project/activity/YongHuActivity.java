/*
 * Customer-service screen that offers a back button and, once started, sends one request to the
 * custom-service endpoint. The request shows no loading indicator and is tied to this activity's
 * lifecycle through HttpObserver.life.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;

public class YongHuActivity extends BaseActivity {

    private ImageView imgBack;

    @Override
    public int initLayout() {
        return R.layout.activity_yonghu;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_kefu);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Runs once per activity creation, after initView has bound the views, so there is no
        // refresh path here.
        getList();
    }

    public void getList() {
        HttpFactory.getHttpApi().getCustomService()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request only hides any progress UI; no error message is shown.
                        hideProgress();
                    }
                }));
    }

    @Override
    public void onBackRefresh() {
    }
}
