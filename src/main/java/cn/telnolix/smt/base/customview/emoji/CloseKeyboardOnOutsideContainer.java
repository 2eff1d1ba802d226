/*
 * A FrameLayout that watches every touch-down before passing it on. If the soft keyboard or the
 * emotion panel is showing and the touch falls outside the keyboard area, it hides whichever is
 * open. The event is then dispatched as usual, so the touched child still receives it.
 */
package cn.telnolix.smt.base.customview.emoji;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CloseKeyboardOnOutsideContainer extends FrameLayout {
    public CloseKeyboardOnOutsideContainer(Context context) {
        this(context, null);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cast requires the view to be inflated with an Activity context.
        Activity activity = (Activity) getContext();
        boolean isKeyboardShowing = InputMethodUtils.isKeyboardShowing();
        // emotionHelper is used without a null check, so setEmotionHelper must be called before
        // any touch reaches this view.
        boolean isEmotionPanelShowing = emotionHelper.isEmotionPanelShowing();
        if ((isKeyboardShowing || isEmotionPanelShowing) && (ev.getAction() == MotionEvent.ACTION_DOWN) && InputMethodUtils
                .isTouchKeyboardOutside(activity, (int)ev.getY()))
        {
            if (isKeyboardShowing)
                InputMethodUtils.hideKeyboard(activity.getCurrentFocus());
            if (isEmotionPanelShowing)
                emotionHelper.hideEmotionPanel();
        }
        // The event is never consumed here; the hiding happens alongside normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private EmotionPanelHelper emotionHelper;
    public void setEmotionHelper(EmotionPanelHelper helper) {
        emotionHelper = helper;
    }
}
