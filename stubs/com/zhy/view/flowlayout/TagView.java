// Stand-in for TagView (com.zhy.view.flowlayout): the frame around one tag; it carries the tag's selected state to the tag's own view.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TagView extends FrameLayout {
    public TagView(Context context, View tagView) {
        super(context);
        tagView.setDuplicateParentStateEnabled(true);
        addView(tagView);
    }
}
