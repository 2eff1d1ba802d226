// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core): a popup laid over the activity's window that shows the subclass's layout and dismisses; a LifecycleOwner, resumed while shown and destroyed with its activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    protected View atView;
    protected int animationDuration = 300;
    protected boolean hasShadowBg = true;
    private SimpleCallback callback;
    private View contentView;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once, after the content layout is inflated and before the popup first shows. */
    protected void initPopupContent() {
    }

    /** Settings from XPopup.Builder. */
    public void setup(View atView, int animationDuration, boolean hasShadowBg, SimpleCallback callback) {
        this.atView = atView;
        this.animationDuration = animationDuration;
        this.hasShadowBg = hasShadowBg;
        this.callback = callback;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || (getParent() != null && !dismissing) || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return this;
        }
        if (contentView == null) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                        }
                    }
                });
            }
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(contentView);
            initPopupContent();
        }
        animate().cancel();
        dismissing = false;
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setAlpha(0f);
        // Every popup only fades in and out here, whatever its type, while XPopup picks an
        // animation for each kind of popup, such as scaling or sliding.
        animate().alpha(1f).setDuration(animationDuration).start();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (callback != null) {
            callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (getParent() == null || dismissing) {
            return;
        }
        dismissing = true;
        animate().cancel();
        animate().alpha(0f).setDuration(animationDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!dismissing) {
                    return;
                }
                dismissing = false;
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
                if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
                if (callback != null) {
                    callback.onDismiss(BasePopupView.this);
                }
            }
        }).start();
    }

    /** Where the anchor sits in this view's coordinates: left, top, right, bottom. */
    protected int[] anchorRect() {
        int[] a = new int[2];
        int[] me = new int[2];
        atView.getLocationInWindow(a);
        getLocationInWindow(me);
        int left = a[0] - me[0];
        int top = a[1] - me[1];
        return new int[]{left, top, left + atView.getWidth(), top + atView.getHeight()};
    }

    /** Top edge of the dimmed background. */
    protected int shadowTop() {
        return 0;
    }

    protected View getPopupContentView() {
        return contentView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            return;
        }
        int w = r - l;
        int h = b - t;
        int cw = contentView.getMeasuredWidth();
        int ch = contentView.getMeasuredHeight();
        int x = (w - cw) / 2;
        int y = (h - ch) / 2;
        if (atView != null) {
            // Below the anchor, or above it when there is no room below; aligned with the
            // anchor's nearer screen edge.
            int[] a = anchorRect();
            x = (a[0] + a[2]) / 2 > w / 2 ? a[2] - cw : a[0];
            x = Math.max(0, Math.min(x, w - cw));
            y = a[3] + ch <= h || a[1] < ch ? a[3] : a[1] - ch;
        }
        contentView.layout(x, y, x + cw, y + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasShadowBg) {
            canvas.save();
            canvas.clipRect(0, shadowTop(), getWidth(), getHeight());
            canvas.drawColor(0x7F000000);
            canvas.restore();
        }
    }

    /**
     * Here a tap outside the content always dismisses and the back key is not handled at all.
     * XPopup dismisses on both by default and lets dismissOnTouchOutside and dismissOnBackPressed
     * turn them off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the content closes the popup; touches never reach the views beneath.
        if (event.getAction() == MotionEvent.ACTION_UP && contentView != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < contentView.getLeft() || x > contentView.getRight() || y < contentView.getTop() || y > contentView.getBottom()) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
