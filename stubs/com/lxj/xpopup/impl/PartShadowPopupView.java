// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl): the content spans the width right below the anchor, and only the part below the anchor is dimmed.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int shadowTop() {
        return atView == null ? 0 : anchorRect()[3];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        int avail = Math.max(0, getMeasuredHeight() - shadowTop());
        int lpHeight = content.getLayoutParams().height;
        int hs;
        if (lpHeight >= 0) {
            hs = MeasureSpec.makeMeasureSpec(Math.min(lpHeight, avail), MeasureSpec.EXACTLY);
        } else if (lpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            hs = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
        } else {
            hs = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
        }
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), hs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        // Content always goes below the anchor here, while XPopup's PartShadowPopupView opens
        // upward when the anchor sits in the lower half of the screen.
        int top = shadowTop();
        content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
    }
}
