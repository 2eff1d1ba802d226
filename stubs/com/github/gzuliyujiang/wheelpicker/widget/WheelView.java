// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview, here beside the wheelpicker widgets): one scrolling wheel of items, built on the platform NumberPicker.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> data = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Shows the items, with the one at position chosen; an empty list leaves the wheel blank. */
    public void setData(List<?> items, int position) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            String[] labels = new String[data.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = formatItem(data.get(i));
            }
            setDisplayedValues(labels);
        }
        setValue(Math.max(0, Math.min(position, data.size() - 1)));
        setVisibility(data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    public int getCurrentPosition() {
        return data.isEmpty() ? -1 : getValue();
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(getValue());
    }

    /** Index of the item equal to value or shown as its text, or -1. */
    public int findPosition(Object value) {
        for (int i = 0; value != null && i < data.size(); i++) {
            if (value.equals(data.get(i)) || formatItem(data.get(i)).equals(value.toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The text the wheel shows for an item. */
    public String formatItem(Object item) {
        return item == null ? "" : item.toString();
    }
}
