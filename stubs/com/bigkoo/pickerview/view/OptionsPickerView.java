// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a dialog with a title bar and one wheel of options; confirming hands the chosen index to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
    }

    /**
     * Both modes open a Dialog here, whereas the library shows a picker that is not a dialog by
     * adding it to the activity's decor view, so bottom mode gets its own window here and not in
     * the library.
     */
    public void show() {
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        int pad = (int) (12 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF057DFF);
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF000000);
        final TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xFF057DFF);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        final Wheel wheel = new Wheel(context, options.dividerColor);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (items.isEmpty()) {
            wheel.setVisibility(View.INVISIBLE);
        } else {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
        }
        // Text colour, text size and removal of the platform divider apply only from Android 10,
        // the first version whose NumberPicker has setters for them; the library draws its own
        // wheel and applies them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize, context.getResources().getDisplayMetrics()));
            wheel.setSelectionDividerHeight(0);
        }
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no options there is nothing to choose, so the listener is not called.
                if (!items.isEmpty() && options.listener != null) {
                    // Only one wheel exists here, so the second and third indexes are always 0;
                    // the library can show up to three linked wheels and reports each one's index.
                    options.listener.onOptionsSelect(wheel.getValue(), 0, 0, confirm);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            if (options.isDialog) {
                window.setLayout((int) (width * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            } else {
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        dialog.show();
    }

    /** The platform wheel, with the two lines around the chosen row drawn in the divider colour. */
    private static class Wheel extends NumberPicker {
        private final Paint paint = new Paint();

        Wheel(Context context, int dividerColor) {
            super(context);
            paint.setColor(dividerColor);
            paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float rowTop = getHeight() / 3f;
            canvas.drawLine(0, rowTop, getWidth(), rowTop, paint);
            canvas.drawLine(0, rowTop * 2, getWidth(), rowTop * 2, paint);
        }
    }
}
