/*
 * Copies text to the system clipboard as plain text and shows a short success toast. Below API 23
 * it does nothing at all, not even the toast.
 */
package cn.telnolix.smt.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.utils.ToastUtil;

public class CopyUtils {

    /**
     * Static but reassigned on every call, so they only hold the last manager and clip used.
     */
    private static ClipboardManager cm;
    private static ClipData mClipData;

    public static void getCopy(String content) {
        //避免版本过低未生成cm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取剪贴板管理器
            cm = (ClipboardManager) MyApp.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
            ToastUtil.showShort("复制成功！");
        }
    }


}
