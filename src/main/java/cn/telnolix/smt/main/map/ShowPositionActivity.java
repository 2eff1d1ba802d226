/*
 * Shows one non-draggable marker on an AMap 2D map at coordinates passed in the launching Intent,
 * and centers the camera on it. initView finds the MapView and wires the back button. doBusiness
 * passes onCreate to the map and then places the marker. The remaining lifecycle callbacks are
 * relayed to the MapView so it follows the activity's state.
 */
package cn.telnolix.smt.main.map;

import android.os.Bundle;
import android.view.View;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class ShowPositionActivity extends BaseActivity {
    /**
     * Assigned in initView, then dereferenced by doBusiness and by every lifecycle override, so
     * initView must run before any of them.
     */
    MapView mapView;
    private AMap aMap;


    @Override
    public int initLayout() {
        return R.layout.activity_map_position;
    }

    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.map);
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The MapView gets onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Missing extras default to 0, so an Intent without them puts the marker at (0, 0).
        Double lat = getIntent().getDoubleExtra("lat", 0);
        Double lon = getIntent().getDoubleExtra("lon", 0);
        LatLng latlng = new LatLng(lon, lat);
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(30)) // 设置marker图标样式
                .position(latlng)
                .draggable(false);// 设置Marker不可拖动

        aMap.addMarker(markerOptions);


        // CameraPosition takes the target, zoom 18, tilt 30 and bearing 30; moveCamera jumps there
        // without animation.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 30, 30));
        aMap.moveCamera(cameraUpdate);
    }


    @Override
    public void onBackRefresh() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
