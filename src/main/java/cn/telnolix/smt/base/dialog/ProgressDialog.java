/*
 * A DialogFragment whose whole content is a bare ProgressBar. In onStart the window background is
 * made transparent and the dim is removed, so only the spinner floats over the unchanged screen.
 */
package cn.telnolix.smt.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 请求网络时显示的转圈对话框
 */
public class ProgressDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // No window is available when the fragment is not shown as a dialog; the styling is then
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 keeps the screen behind at full brightness.
            dialog.getWindow().setDimAmount(0f);
        }
    }
}
