// Stand-in for TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout filled from a TagAdapter; a tapped tag goes to the click listener and, unless it handles it, toggles its selected state.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Clicking only toggles selection here, with no maximum selection count and no selection listener,
 * both of which the library's TagFlowLayout offers.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            MarginLayoutParams tagLp;
            if (lp instanceof MarginLayoutParams) {
                // The frame takes the tag's margins, and the tag fills the frame.
                tagLp = new MarginLayoutParams((MarginLayoutParams) lp);
                view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            } else {
                tagLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            final TagView tagView = new TagView(getContext(), view);
            tagView.setLayoutParams(tagLp);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean handled = onTagClickListener != null && onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    if (!handled) {
                        tagView.setSelected(!tagView.isSelected());
                    }
                }
            });
            addView(tagView);
        }
    }
}
