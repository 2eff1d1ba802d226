/*
 * Horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager builds one TextView
 * per title, and a tap on a tab sets the pager's current item. The pager's scroll callbacks store
 * currentTab and currentOffset, and two methods share them: scrollToCurrentTab keeps the tab
 * centred, and onDraw draws a fixed-size underline that slides between tab centres. The text
 * colour changes only when a page is selected.
 */
package cn.telnolix.smt.base.customview.flyco_tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 绑定的可滚动标题栏：点击标题翻页，翻页时下划线跟随移动
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int indicatorWidth;
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this line the underline would never be
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorHeight = dp(2);
        indicatorWidth = dp(20);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        this.viewPager = vp;
        // Clears the tabs from any earlier call. The number of tabs follows titles, not the
        // pager's adapter.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(15), 0, dp(15), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so a tap goes to whichever pager was set most recently.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left, and positionOffset runs from 0 to 1 toward
                // position + 1.
                currentTab = position;
                currentOffset = positionOffset;
                scrollToCurrentTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs with the pager's current page before any scroll callback arrives, so the right tab
        // is coloured and underlined from the start.
        currentTab = vp.getCurrentItem();
        currentOffset = 0;
        updateTabSelection(currentTab);
    }

    private void updateTabSelection(int position) {
        // The cast relies on every child being a TextView, as setViewPager adds them.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Example: tab left 300, width 100, offset 0.5 and view width 400 give scrollTo(300 + 50 -
        // 150) = 200. The interpolation uses the current tab's width, not the next tab's.
        int offset = (int) (currentOffset * tab.getWidth());
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // The underline centre moves linearly between this tab's centre and the next one's:
        // centres 50 and 170 at offset 0.25 give 80.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = tabsContainer.getChildAt(currentTab + 1);
        // On the last tab there is no next child, so the underline stays under it.
        if (next != null) {
            center += ((next.getLeft() + next.getRight()) / 2f - center) * currentOffset;
        }
        int bottom = getHeight();
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom, indicatorPaint);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it, so 2dp at density 2.625
        // becomes 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
