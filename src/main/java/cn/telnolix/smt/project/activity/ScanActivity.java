/*
 * Screen that only inflates the activity_scan layout; its back-refresh, view and business hooks
 * are all empty.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;

/**
 * 扫码
 * @ClassName: ScanActivity
 */
public class ScanActivity extends BaseActivity {
    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }
}
