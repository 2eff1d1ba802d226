/*
 * Asks for Android runtime permissions through RxPermissions and reports the result to a
 * two-method callback. It can also check whether one permission is already granted.
 */
package cn.telnolix.smt.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

//权限申请工具类
public class PermissionsUtils {
    public static void askPermissions(AppCompatActivity activity, PermissionInterface pi, String... permissions) {
        // RxPermissions emits true only when every requested permission is granted, so a single
        // denial sends the whole request to error.
        new RxPermissions(activity).request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                pi.ok();
            } else {
                pi.error();
            }
        });
    }

    public static boolean isGranted(FragmentActivity activity, String permission) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        boolean b = rxPermissions.isGranted(permission);
        return b;
    }

    public interface PermissionInterface {
        void ok();

        void error();
    }
}
