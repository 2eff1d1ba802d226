// Stand-in for AndroidPicker's LinkageWheelLayout (com.github.gzuliyujiang.wheelpicker): three linked wheels (province, city, county) filled from an AddressProvider, with a loading indicator.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.impl.AddressProvider;

/**
 * The provider passed to setData fills the three wheels. Defaults set before that are kept until
 * it arrives, each matched by item or by shown text, else position 0. Moving a wheel resets the
 * wheels to its right to their first item and reports all three current items to the listener. The
 * listeners call the provider, so setData comes before any wheel moves. With the third level
 * hidden, the third wheel is gone and empty.
 */
public class LinkageWheelLayout extends FrameLayout {
    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
    private final ProgressBar loading;
    private AddressProvider provider;
    private Object firstValue, secondValue, thirdValue;
    private OnLinkageSelectedListener listener;

    public LinkageWheelLayout(Context context) {
        this(context, null);
    }

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        firstWheel = new WheelView(context);
        secondWheel = new WheelView(context);
        thirdWheel = new WheelView(context);
        wheels.addView(firstWheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(thirdWheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                secondWheel.setData(provider.linkageSecondData(newVal), 0);
                thirdWheel.setData(provider.linkageThirdData(newVal, 0), 0);
                notifySelected();
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                thirdWheel.setData(provider.linkageThirdData(firstWheel.getCurrentPosition(), newVal), 0);
                notifySelected();
            }
        });
        thirdWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void setData(AddressProvider provider) {
        this.provider = provider;
        thirdWheel.setVisibility(provider.thirdLevelVisible() ? View.VISIBLE : View.GONE);
        applySelection();
    }

    /** Items (or their shown text) to select; kept until the data arrives if it has not yet. */
    public void setDefaultValue(Object first, Object second, Object third) {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        if (provider != null) {
            applySelection();
        }
    }

    private void applySelection() {
        firstWheel.setData(provider.provideFirstData(), 0);
        firstWheel.setValue(Math.max(0, firstWheel.findPosition(firstValue)));
        int first = firstWheel.getValue();
        secondWheel.setData(provider.linkageSecondData(first), 0);
        secondWheel.setValue(Math.max(0, secondWheel.findPosition(secondValue)));
        thirdWheel.setData(provider.linkageThirdData(first, secondWheel.getValue()), 0);
        thirdWheel.setValue(Math.max(0, thirdWheel.findPosition(thirdValue)));
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onLinkageSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem(), thirdWheel.getCurrentItem());
        }
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        this.listener = listener;
    }

    public WheelView getThirdWheelView() {
        return thirdWheel;
    }
}
