/*
 * Shows the activity_tuisong layout and wires only its back image, which closes the screen through
 * the double-click-guarded listener.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

public class TuisongActivity extends BaseActivity {
    private ImageView imgBack;
    private LinearLayout llYs, llFw;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tuisong);


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // imgBack is assigned in initView, so that method has to run before this one or this call
        // throws a NullPointerException.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


    }


    @Override
    public int initLayout() {
        return R.layout.activity_tuisong;
    }
}
