/*
 * Opens the phone app for a number: call() shows the dialer with the number filled in, and
 * callOut() places the call directly with ACTION_CALL.
 */
package cn.telnolix.smt.base.utils;

import android.content.Intent;
import android.net.Uri;

import cn.telnolix.smt.MyApp;

public class CallUtils {
    public static void call(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getApp().startActivity(intent);
    }

    public static void callOut(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getApp().startActivity(intent);
    }
}
