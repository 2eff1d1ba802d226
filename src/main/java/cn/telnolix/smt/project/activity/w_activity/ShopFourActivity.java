/*
 * Shows a summary screen whose only dynamic value is the "time" intent extra, read in initView and
 * placed in the time field by doBusiness. Both the back arrow and the OK button simply close the
 * activity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.status.StatusView;

public class ShopFourActivity extends BaseActivity {

    private TextView titlename;
    private StatusView sta;
    private LinearLayout title;
    private ImageView serch;
    ImageView img_back_kefu;
    private TextView serviceType;
    private TextView time;
    private TextView serviceTime;
    private TextView money;
    private TextView tvOk;
    /**
     * Raw "time" extra; it is null when the extra is missing.
     */
    String times;

    @Override
    public void initView() {
        titlename = findViewById(R.id.titlename);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        sta = findViewById(R.id.sta);

        title = findViewById(R.id.title);

        serch = findViewById(R.id.serch);

        serviceType = findViewById(R.id.service_type);
        time = findViewById(R.id.time);
        serviceTime = findViewById(R.id.service_time);
        money = findViewById(R.id.tvMoney);
        tvOk = findViewById(R.id.tv_ok);
        // Read here rather than in doBusiness, which relies on it already being set.
        times = getIntent().getStringExtra("time");
    }


    @Override
    public int initLayout() {
        return R.layout.activity_shop_four;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        time.setText(times);
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // OK behaves like back: it only closes the screen and sends nothing.
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


    }


}
