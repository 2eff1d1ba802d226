package cn.telnolix.smt.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog for download progress.
 */
public class HProgressDialogUtils {

    private static ProgressDialog sHorizontalProgressDialog;

    /**
     * Shows the dialog with the message; isShowSize decides whether the "current/max" numbers are
     * shown under the bar. A dialog already open is replaced.
     */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        cancel();
        sHorizontalProgressDialog = new ProgressDialog(context);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
        sHorizontalProgressDialog.setMax(100);
        if (!isShowSize) {
            sHorizontalProgressDialog.setProgressNumberFormat(null);
        }
        sHorizontalProgressDialog.setMessage(msg);
        sHorizontalProgressDialog.show();
    }

    private static void cancel() {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }
}
