/*
 * Shows the activity_comment layout inside BaseActivity's frame, binding its titlename text and a
 * back image that finishes the screen; onBackRefresh is empty, so back-refresh events that reach
 * this screen change nothing.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

public class CommentActivity extends BaseActivity {
    private TextView titlename;
    ImageView img_back_kefu;

    @Override
    public void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        img_back_kefu = findViewById(R.id.img_back_kefu);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // OnNoDoubleClickListener filters repeated taps before finish runs.
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    public void onBackRefresh() {

    }
}
