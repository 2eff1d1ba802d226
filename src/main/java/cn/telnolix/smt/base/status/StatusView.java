/*
 * A placeholder view that, on API 21 and later, measures to the full screen width and the system
 * status bar height. Below API 21 it measures to zero and hides itself. Instead, once attached, it
 * finds a target view by an id read from its styled attribute, searching from the topmost parent,
 * and sets that view to fit system windows. Screen width and bar height are read once, on the
 * first construction, and shared by every instance.
 */
package cn.telnolix.smt.base.status;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import cn.telnolix.smt.R;

/**
 * 让状态栏适用于自定义view
 */
public class StatusView extends View {
    /**
     * Static and filled by initialize() on the first construction; the display width is not
     * re-read after a rotation.
     */
    private static int screenWidth;
    private static int statusBarHeight;
    private static boolean isInitialize;
    private int target = -1;

    private static void initialize(View target) {
        if (isInitialize) {
            return;
        }
        isInitialize = true;
        Context context = target.getContext();
        Resources resources = context.getResources();
        screenWidth = resources.getDisplayMetrics().widthPixels;
        // Looks up the platform's own status bar height dimension by name; if it is not found,
        // statusBarHeight stays 0 and the view measures to zero height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }
    /**
     * Climbs to the topmost parent view, or returns the view itself when it has no parent view.
     */
    private static View getParentView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return getParentView((View) parent);
        }
        return view;
    }
    public StatusView(Context context) {
        this(context, null);
    }
    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusView);
        // Reads index 0 of the StatusView attribute array as a view id; -1 means no target, so
        // onAttachedToWindow does nothing.
        target = typedArray.getInt(0, -1);
        typedArray.recycle();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (target != -1) {
            View parentView = getParentView(this);
            View targetView = parentView.findViewById(target);
            if (targetView != null) {
                if (Build.VERSION.SDK_INT < 21) {
                    targetView.setFitsSystemWindows(true);
                }
            }
        }
    }
    /**
     * 设置StatusBar可用
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are ignored, so the parent's constraints never change the
        // size.
        if (Build.VERSION.SDK_INT >= 21) {
            setMeasuredDimension(screenWidth, statusBarHeight);
        } else {
            setMeasuredDimension(0, 0);
            setVisibility(GONE);
        }
    }
}
