// Stand-in for Tencent TUIKit's TUIChat (not served): checks a permission the app already holds; it shows no request dialog.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuicore.TUILogin;

public class PermissionHelper {
    public static final int PERMISSION_CAMERA = 1;
    public static final int PERMISSION_MICROPHONE = 2;
    public static final int PERMISSION_STORAGE = 3;
    public static final int PERMISSION_CALL = 4;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermission(int type, PermissionCallback callback) {
        String permission = null;
        switch (type) {
            case PERMISSION_CAMERA:
                permission = Manifest.permission.CAMERA;
                break;
            case PERMISSION_MICROPHONE:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case PERMISSION_STORAGE:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PERMISSION_CALL:
                permission = Manifest.permission.CALL_PHONE;
                break;
            default:
                break;
        }
        Context context = TUILogin.getAppContext();
        if (permission != null && context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
