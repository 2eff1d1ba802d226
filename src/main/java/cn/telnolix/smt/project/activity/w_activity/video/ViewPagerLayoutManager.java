/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper and turns RecyclerView events into
 * OnViewPagerListener calls: a child attach gives onInitComplete once, a child detach gives
 * onPageRelease with the direction of the last scroll, and settling at idle gives onPageSelected.
 * The listener can be set at any time, and release and select events that happen while none is set
 * are dropped.
 */
package cn.telnolix.smt.project.activity.w_activity.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager that snaps one full-size page at a time and reports page events.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /**
     * The last scroll amount: positive when moving to the next page.
     */
    private int mDrift;
    /**
     * Set once the init event has fired and never reset, so attaching to a new RecyclerView gives
     * no second init.
     */
    private boolean mInitComplete;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Reported once, when the first page is in place.
                    if (mOnViewPagerListener != null && !mInitComplete && getChildCount() == 1) {
                        mInitComplete = true;
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // mDrift starts at 0 and 0 counts as forward, so a page detached before
                        // any scroll reports isNext true.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so position 0 sits at the top or left.
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The check stops a repeat attach to the same RecyclerView from attaching the snap helper
        // and the child listener twice.
        if (mRecyclerView != view) {
            mPagerSnapHelper.attachToRecyclerView(view);
            mRecyclerView = view;
            mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView gives the page the snap helper would settle on, or null when there are
            // no children.
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // A child count of 1 means the page fills the screen alone; while a neighbour is still
            // partly laid out, no selection is reported. Example: with 5 items, settling on
            // position 4 reports isBottom true.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the sign is used by onPageRelease; it is the requested delta, stored before the
        // super call, not the amount actually scrolled.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }
}
