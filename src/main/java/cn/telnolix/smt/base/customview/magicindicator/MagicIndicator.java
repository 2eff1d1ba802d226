/*
 * Frame that holds at most one CommonNavigator and passes the three pager callbacks on to it,
 * ignoring them while none is set. setNavigator replaces any earlier child, makes the navigator
 * fill the frame, and then asks it to build its titles and indicator. The adapter and modes must
 * therefore be set on the navigator before it is handed over.
 */
package cn.telnolix.smt.base.customview.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 页面指示器容器：显示一个 CommonNavigator，并把翻页事件转给它（见 ViewPagerHelper.bind）
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The titles and the line fill what they are given: without an exact height the bar keeps its minimum height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with a wrap_content height and a minimum height of 45dp, the bar measures
        // exactly that minimum. With no minimum height, the spec passes through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getMinimumHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Building happens on every call, so setting the same navigator again rebuilds its
            // titles. Passing null only clears the frame.
            navigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
