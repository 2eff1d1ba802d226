/*
 * Builds a bottom menu entirely in code. Callers add MenuItem entries and set a listener before
 * the view exists, because onCreateView turns the current entries into 50dp white rows on a light
 * grey column and then appends a separate cancel row. onStart then stretches the window to full
 * width and pins it to the bottom with a transparent background. A row click closes the dialog and
 * reports that row's index, which is the order in which addMenu was called.
 */
package cn.telnolix.smt.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单，最后一项为“取消”
 */
public class BottomMenuDialog extends DialogFragment {

    public interface BottomMenuListener {
        void click(int position);
    }

    /**
     * Only read in onCreateView, so entries added after the view is built do not appear until the
     * view is created again.
     */
    private final List<MenuItem> menus = new ArrayList<>();
    private BottomMenuListener listener;

    public void addMenu(MenuItem menu) {
        menus.add(menu);
    }

    public void setListener(BottomMenuListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f5f5f5"));
        for (int i = 0; i < menus.size(); i++) {
            // A copy of i that the click listener captures; each row reports its own index.
            final int position = i;
            TextView item = createItem(menus.get(i).getText());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // One raw pixel, not dp; the grey root background shows through this gap as a divider
            // between the white rows.
            lp.bottomMargin = 1;
            root.addView(item, lp);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs; with no listener a click only
                    // closes it.
                    dismiss();
                    if (listener != null) {
                        listener.click(position);
                    }
                }
            });
        }
        // The cancel row sits outside the index range, so the listener never hears position
        // menus.size() or any cancel.
        TextView cancel = createItem("取消");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // An 8dp gap of grey background sets the cancel row apart from the menu rows.
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() or its window can be null, for example when the fragment is not shown as a
        // dialog; styling is then skipped.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; 50 at density 3.0 gives 150 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
