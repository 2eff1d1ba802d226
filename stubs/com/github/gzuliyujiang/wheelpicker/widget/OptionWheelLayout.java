// Stand-in for AndroidPicker's OptionWheelLayout (com.github.gzuliyujiang.wheelpicker): one wheel of options that reports the option the user moves to.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;

import java.util.List;

/**
 * Reports each wheel move with its position and item from the list given to setData;
 * setDefaultPosition reloads that same list at the new position.
 */
public class OptionWheelLayout extends FrameLayout {
    private final WheelView wheelView;
    private List<?> data;
    private OnOptionSelectedListener listener;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        wheelView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && data != null && newVal < data.size()) {
                    listener.onOptionSelected(newVal, data.get(newVal));
                }
            }
        });
    }

    public void setData(List<?> data) {
        this.data = data;
        wheelView.setData(data, 0);
    }

    public void setDefaultPosition(int position) {
        wheelView.setData(data, position);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}
