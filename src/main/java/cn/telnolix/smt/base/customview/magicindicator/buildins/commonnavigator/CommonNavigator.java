/*
 * Title bar built from a CommonNavigatorAdapter. onAttachToMagicIndicator asks the adapter for
 * each title and an optional indicator, places the indicator over a row of titles, and wraps them
 * in a HorizontalScrollView unless adjustMode is set. The adapter and adjustMode are read only
 * there. onPageScrolled drives each title's leave and enter progress and, with followTouch, the
 * indicator and the scroll position. onPageSelected records currentIndex. scrollState decides when
 * onLayout and onPageSelected may snap the indicator and scroll, so they do not fight an ongoing
 * drag.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 标题栏：adapter 提供的标题横排（adjustMode 时平分宽度，否则可横向滚动），指示器盖在标题上。
 * 由 MagicIndicator 转来翻页事件。
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Matches ViewPager2's idle state value.
     */
    private static final int SCROLL_STATE_IDLE = 0;

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean smoothScroll = true;
    private boolean followTouch = true;
    /**
     * Fraction of the scroll view's width at which the current title's centre is placed; 0.5
     * centres it.
     */
    private float scrollPivotX = 0.5f;

    /**
     * Null in adjustMode, which turns scrollToTitle into a no-op.
     */
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    /**
     * Titles in adapter order. Each must be a View that also implements IPagerTitleView, because
     * the code casts them both ways.
     */
    private final List<View> titles = new ArrayList<>();
    /**
     * Last selected page. It survives a rebuild unless it falls outside the new title count.
     */
    private int currentIndex;
    private int scrollState = SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 为 true 时标题平分宽度、不滚动
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * 为 true 时指示器和滚动位置随手指移动，否则在选中页后跳到该页
     */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /**
     * 滚动时当前标题停在宽度的这个比例处
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * 设为 MagicIndicator 的标题栏时创建标题和指示器
     */
    public void onAttachToMagicIndicator() {
        // Rebuilds everything from scratch, so a new adapter or mode takes effect. The adapter
        // also creates a new indicator.
        removeAllViews();
        titles.clear();
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A null adapter gives an empty bar with no indicator, and onLayout and onPageScrolled
        // then return early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjustMode, zero width with weight 1 splits the width equally, so 4 titles in 360
            // px get 90 px each. Otherwise each title keeps its own width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
            titles.add(title);
        }
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) {
            // Added after the title row, so the indicator draws on top. It shares the content
            // frame's coordinates with the titles.
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            // wrap_content lets the content grow wider than the view so it can scroll;
            // fillViewport stretches it when the titles are narrower than the view.
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Example: page 5 was selected and the bar is rebuilt with 3 titles, so the index resets
        // to 0. With no titles, selectTitles does nothing.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        selectTitles(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title positions are known only after layout. So the indicator gets the title list here
        // and, while no scroll is in progress, snaps to currentIndex together with the scroll
        // position; during a scroll, the scroll callbacks control both.
        if (titles.isEmpty()) {
            return;
        }
        if (indicator != null) {
            indicator.setTitleViews(titles);
            if (scrollState == SCROLL_STATE_IDLE) {
                indicator.onPageScrolled(currentIndex, 0);
            }
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollToTitle(currentIndex, 0, false);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) {
            return;
        }
        int count = titles.size();
        // Example: position 1, offset 0.3 with 4 titles gives title 1 onLeave(0.3) and title 2
        // onEnter(0.3), while titles 0 and 3 get onLeave(1), meaning fully left.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset);
            } else {
                title.onLeave(i, count, 1f);
            }
        }
        // Without followTouch, the indicator and scroll wait for onPageSelected.
        if (followTouch) {
            if (indicator != null) {
                indicator.onPageScrolled(position, positionOffset);
            }
            scrollToTitle(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        // Out-of-range positions, including any that arrive before titles exist, are ignored, so
        // currentIndex stays valid for scrollToTitle.
        if (position < 0 || position >= titles.size()) {
            return;
        }
        currentIndex = position;
        selectTitles(position);
        // With followTouch and a scroll in progress, onPageScrolled already moves the indicator
        // and scroll. Otherwise they snap here, with a smooth scroll if smoothScroll is set.
        if (!followTouch || scrollState == SCROLL_STATE_IDLE) {
            if (indicator != null) {
                indicator.onPageScrolled(position, 0);
            }
            scrollToTitle(position, 0, smoothScroll);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /**
     * Besides sending the selection callbacks, resets leave progress to 0 for the selected title
     * and 1 for the others, so transition titles start from the right colour.
     */
    private void selectTitles(int index) {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == index) {
                title.onSelected(i, count);
                title.onLeave(i, count, 0f);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f);
            }
        }
    }

    /**
     * 滚动标题栏，使 position 页（向下一页偏移 offset）的标题中心停在 scrollPivotX 处
     */
    private void scrollToTitle(int position, float offset, boolean smooth) {
        if (scrollView == null || position < 0 || position >= titles.size()) {
            return;
        }
        View cur = titles.get(position);
        // On the last title, next is the title itself, so the offset has no effect.
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        float curCenter = (cur.getLeft() + cur.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        float center = curCenter + (nextCenter - curCenter) * offset;
        // Example: a title centre at 500 in a 400 px scroll view with pivot 0.5 gives x = 300,
        // which puts that centre 200 px from the left edge.
        int x = (int) (center - scrollView.getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
