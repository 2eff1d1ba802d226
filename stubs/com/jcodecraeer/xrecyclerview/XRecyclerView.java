// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that asks its listener to refresh when pulled down at the top and to load more when scrolled to the end, with a spinner drawn while either runs.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulling down at the top grows pull by half the finger's travel, cancels the list's own touch
 * handling once, and swallows the moves. Releasing once pull reaches 64 dp (128 dp of travel)
 * starts a refresh; anything less snaps back. Scrolling down to the end starts a load. Each state
 * holds until refreshComplete or loadMoreComplete, and neither can start during a refresh. The
 * spinner is drawn on the canvas and turns once a second while either runs.
 */
public class XRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float triggerDistance;
    private final float radius;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private float pull;
    private LoadingListener loadingListener;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = 64 * density;
        radius = 10 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFF999999);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** This stand-in draws the same spinner for every style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** This stand-in draws the same spinner for every style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        refreshing = false;
        pull = 0;
        invalidate();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        invalidate();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadingMoreEnabled && !loadingMore && !refreshing && loadingListener != null && !canScrollVertically(1)) {
            loadingMore = true;
            invalidate();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || refreshing || loadingListener == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!canScrollVertically(-1) && (dy > 0 || pull > 0)) {
                    boolean starting = pull == 0;
                    pull = Math.max(0, pull + dy / 2);
                    invalidate();
                    if (pull > 0) {
                        if (starting) {
                            // The list and its items stop following this gesture.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0) {
                    if (pull >= triggerDistance) {
                        refreshing = true;
                        invalidate();
                        loadingListener.onRefresh();
                    } else {
                        pull = 0;
                        invalidate();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (refreshing || pull > 0) {
            float cy = Math.min(pull, triggerDistance) / 2;
            drawSpinner(canvas, cy, refreshing ? -1 : Math.min(1f, pull / triggerDistance));
        }
        if (loadingMore) {
            drawSpinner(canvas, getHeight() - radius * 2, -1);
        }
    }

    /** An arc that grows with progress (0..1), or spins when progress is -1. */
    private void drawSpinner(Canvas canvas, float cy, float progress) {
        float cx = getWidth() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        if (progress < 0) {
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(oval, start, 270, false, paint);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
        }
    }
}
