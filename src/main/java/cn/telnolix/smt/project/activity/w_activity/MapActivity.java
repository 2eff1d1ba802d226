/*
 * Reads a location from the showlat and showlong string extras and wires the back icon to finish
 * the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

import com.baidu.mapapi.model.LatLng;

public class MapActivity extends cn.telnolix.smt.base.BaseActivity {

    private ImageView imgBack;
    /**
     * Coordinates parsed from the extras; each stays 0.0 when its extra is absent.
     */
    double lat;
    double longs;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_article_detail);

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MapActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        intent.getStringExtra("name");
        String showLat = intent.getStringExtra("showlat");
        String showLong = intent.getStringExtra("showlong");

        // A missing extra leaves that coordinate at 0.0, while a present but non-numeric one makes
        // parseDouble throw NumberFormatException.
        if (showLat != null) {
            lat = Double.parseDouble(showLat);
        }
        if (showLong != null) {
            longs = Double.parseDouble(showLong);
        }
        new LatLng(lat, longs);
    }

    @Override
    public int initLayout() {
        return R.layout.map_activity;
    }

    @Override
    public void onBackRefresh() {

    }

}
