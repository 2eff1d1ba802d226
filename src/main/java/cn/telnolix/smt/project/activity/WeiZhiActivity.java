/*
 * Shows a switch mirroring AccountManager's stored location-permission flag and lets the user turn
 * it off, after a confirmation dialog, or on, after a runtime permission request. Each confirmed
 * change writes the flag and posts a MessageLocatePermission on EventBus's default bus, so screens
 * subscribed to it learn the new state. onRequestPermissionsResult then resyncs the switch for
 * request code 1315 from the system's actual fine-location grant.
 */
package cn.telnolix.smt.project.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.project.event.MessageLocatePermission;
import cn.telnolix.smt.utils.PermissionsUtils;

import org.greenrobot.eventbus.EventBus;

public class WeiZhiActivity extends BaseActivity {

    private ImageView imgBack;
    SwitchCompat switchCompat;
    private LocationManager lm;

    @Override
    public int initLayout() {
        return R.layout.activity_weizhi;
    }
    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_weizhi);
        switchCompat=findViewById(R.id.sc);
        if(AccountManager.getLocatePermission()){
            // setChecked is posted to the view's message queue, so it runs after initView returns
            // rather than during layout setup; both branches take this same path.
            switchCompat.post(() -> switchCompat.setChecked(true));
        }else {
            switchCompat.post(() -> switchCompat.setChecked(false));
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        switchCompat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // CompoundButton toggles its checked state before the click listener runs, so an
                // unchecked switch here means the user has just turned it off.
                if(!switchCompat.isChecked()){
                    DialogUtils.showNote(WeiZhiActivity.this,"提示！","确定关闭定位权限吗？相关功能将无法使用！", new DialogUtils.OnOkListener() {
                        @Override
                        public void onOkListener(boolean confirm) {
                            if(confirm){
                                AccountManager.setLocatePermission(false);
                            }else{
                               // The click already unchecked the switch, so cancelling must put it
                               // back on by hand; the stored flag is left untouched.
                               switchCompat.setChecked(true);
                            }
                            MessageLocatePermission messageLocatePermission=new MessageLocatePermission();
                            // open is the inverse of confirm: confirming gives open=false,
                            // cancelling gives open=true, matching the switch's final state.
                            messageLocatePermission.setOpen(!confirm);
                            EventBus.getDefault().post(messageLocatePermission);
                        }
                    });
                }else{
                    // Storage and fine-location permissions are requested together; the flag and
                    // the event change only when ok() is called.
                    PermissionsUtils.askPermissions(WeiZhiActivity.this, new PermissionsUtils.PermissionInterface() {
                        @Override
                        public void ok() {
                            AccountManager.setLocatePermission(true);
                            MessageLocatePermission messageLocatePermission=new MessageLocatePermission();
                            messageLocatePermission.setOpen(true);
                            EventBus.getDefault().post(messageLocatePermission);
                        }

                        @Override
                        public void error() {

                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
    }
    @Override
    public void onBackRefresh() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1315) {
            // Only the first result decides this branch; the switch then follows a direct
            // ACCESS_FINE_LOCATION check rather than the remaining grantResults entries.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(ContextCompat.checkSelfPermission(WeiZhiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
                    switchCompat.setChecked(false);
                }else{
                    switchCompat.setChecked(true);
                }
            } else {
                Toast.makeText(WeiZhiActivity.this, "定位权限被禁止，相关能无法使用！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
