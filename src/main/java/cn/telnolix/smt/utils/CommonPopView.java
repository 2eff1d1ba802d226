package cn.telnolix.smt.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's full-screen popups. The constructor calls init, where a subclass sets its
 * content view. The popup is focusable, so edit texts in it take input.
 */
public class CommonPopView extends PopupWindow {

    private boolean touchOutsideDismiss;

    public CommonPopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Sizes the popup to the whole screen with a transparent background; the content's own
     * layout draws the card and any dimmed backdrop.
     */
    protected void init(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * With true, a tap outside the popup, or on the content's backdrop outside its first child,
     * closes it. Call after setContentView.
     */
    public void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        setOutsideTouchable(touchOutsideDismiss);
        View content = getContentView();
        if (content == null) {
            return;
        }
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!CommonPopView.this.touchOutsideDismiss || !(v instanceof ViewGroup)
                        || ((ViewGroup) v).getChildCount() == 0) {
                    return false;
                }
                View inner = ((ViewGroup) v).getChildAt(0);
                float x = event.getX();
                float y = event.getY();
                boolean outside = x < inner.getLeft() || x > inner.getRight() || y < inner.getTop() || y > inner.getBottom();
                if (!outside) {
                    return false;
                }
                // The down is taken too, so the backdrop receives the matching up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
