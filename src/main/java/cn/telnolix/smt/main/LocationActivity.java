/*
 * Checks whether the GPS provider is on and, if it is, starts location through AmapLocationUils;
 * if not, a dialog offers to open the system location settings, and coming back from there
 * (request code 1) repeats the check. Location is stopped in onStop and resumed in onRestart only
 * once it has been started, and the client is destroyed in onDestroy.
 */
package cn.telnolix.smt.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.utils.AmapLocationUils;

import com.amap.api.location.AMapLocation;

public class LocationActivity extends BaseActivity {

    private TextView tvLogin;

    /**
     * Set true the first time location starts; nothing here sets it back, so every later restart
     * resumes location.
     */
    private boolean locating;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLocation();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops updates while the screen is not visible; onRestart resumes them.
        AmapLocationUils.stopLocation();  // 停止定位 关闭定位
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skips resuming when location never started, e.g. GPS was off and the settings screen has
        // not yet led to a successful check.
        if (locating) {
            getLocationInformation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AmapLocationUils.destroyLocation();// 销毁定位客户端。


    }


    @Override
    public int initLayout() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {


    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * 从定位设置页返回后重新检查定位
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the startActivityForResult call in initLocation; if GPS is still off, the
        // dialog appears again.
        if (requestCode == 1) {
            initLocation();
        }
    }

    public void initLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; other location providers do not count as enabled.
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {//开了定位服务
            //开启定位
            getLocationInformation();
        } else {
            // The negative button only closes the dialog, leaving location unstarted.
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("获取位置失败").setMessage("未开启位置信息，是否前往开启").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Waits for the settings screen to return with code 1 so onActivityResult can
                    // check the provider again.
                    startActivityForResult(intent, 1); // 设置完成后返回到原来的界面
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void getLocationInformation() {
        // Marked before the client starts so onRestart knows to resume location.
        locating = true;
        AmapLocationUils.initLocation(this, new AmapLocationUils.LocationCallBackListener() {
            @Override
            public void getLocation(AMapLocation location) {
                if (location != null) {
                    location.getErrorCode();
                }
            }
        });
    }

}
