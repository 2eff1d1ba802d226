/*
 * Screen with a back button that closes it and a row that opens UnregisterActivity. initView finds
 * both views in activity_set_my_account, and doBusiness attaches their click listeners, so
 * initView must run first.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

/***
 * 我的-账号管理
 */
public class MyAccountActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llUn;

    @Override
    public void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back_report);
        llUn = (LinearLayout) findViewById(R.id.ll_unregister);


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        llUn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Starts UnregisterActivity, passing null as the second argument.
                startActivityNormal(UnregisterActivity.class,null);
            }
        });

    }

    @Override
    public int initLayout() {
        return  R.layout.activity_set_my_account;
    }

    /**
     * Left empty, so this screen does nothing in this hook.
     */
    @Override
    public void onBackRefresh() {


    }
}
