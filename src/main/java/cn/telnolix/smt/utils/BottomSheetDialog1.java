/*
 * Sizes the dialog's window in onCreate to the display height minus the status bar height, which
 * is read from the platform's dimension resource.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet whose window stops below the status bar, so the sheet never covers it.
 */
public class BottomSheetDialog1 extends BottomSheetDialog {

    public BottomSheetDialog1(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // For example, a 2340-pixel display with a 96-pixel status bar gives a 2244-pixel window.
        int dialogHeight = screenHeight - getStatusBarHeight(getContext());
        // A result of zero or less falls back to a full-height window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight > 0 ? dialogHeight : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, and the status bar height then
        // counts as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
