package cn.telnolix.smt.base;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;

import cn.telnolix.smt.MyApp;

/**
 * 含百度地图的页面基类：在加载布局（其中的 MapView）之前初始化地图 SDK
 */
public abstract class BaseMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if ("1".equals(AccountManager.getAgree())) {
            try {
                SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                SDKInitializer.initialize(MyApp.getApp());
            } catch (BaiduMapSDKException e) {
                Log.d("百度地图", "onCreate: " + e.toString());
            }
        }
        super.onCreate(savedInstanceState);
    }
}
