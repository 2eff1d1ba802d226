// Stand-in for PullToRefreshLayout (com.jwenfeng.library.pulltorefresh): its content can be pulled down at its top to refresh or up at its end to load more; a spinner shows in the gap until the matching finish call.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshLayout extends FrameLayout {
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int gap;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean busy;
    private float downY;
    private BaseRefreshListener refreshListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gap = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Plain spinners serve as header and footer here, while the library's layout shows its own
        // refresh and load-more header and footer views with status text.
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, new LayoutParams(gap * 2 / 3, gap * 2 / 3, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footer, new LayoutParams(gap * 2 / 3, gap * 2 / 3, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        settle();
    }

    public void finishLoadMore() {
        settle();
    }

    /** The child added from the layout. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void settle() {
        busy = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || busy || refreshListener == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (canRefresh && dy > touchSlop && !content.canScrollVertically(-1))
                    || (canLoadMore && dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || busy || refreshListener == null) {
            return super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - downY) / 2;
        if (offset > 0 && !canRefresh || offset < 0 && !canLoadMore) {
            offset = 0;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                header.setVisibility(offset > 0 ? VISIBLE : GONE);
                footer.setVisibility(offset < 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                if (offset >= gap) {
                    busy = true;
                    content.animate().translationY(gap).setDuration(200).start();
                    refreshListener.refresh();
                } else if (offset <= -gap) {
                    busy = true;
                    content.animate().translationY(-gap).setDuration(200).start();
                    refreshListener.loadMore();
                } else {
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
