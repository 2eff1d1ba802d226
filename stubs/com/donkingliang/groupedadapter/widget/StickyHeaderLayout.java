// Stand-in for GroupedRecyclerViewAdapter's StickyHeaderLayout (com.donkingliang.groupedadapter): wraps a RecyclerView and keeps the header of the top group pinned above it, pushed up by the next header.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * On each list scroll, binds the header of the first visible item's group into a frame kept above
 * the list, or hides the frame when there is no grouped adapter, position or header. The holder is
 * made once per adapter. The next header's top pushes the frame up, so a header at 30 under a
 * 48-pixel frame gives -18.
 */
public class StickyHeaderLayout extends FrameLayout {
    private final FrameLayout stickyFrame;
    private BaseViewHolder stickyHolder;
    private GroupedRecyclerViewAdapter stickyAdapter;
    private int stickyGroup = -1;

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickyFrame = new FrameLayout(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    updateSticky(recyclerView, dx == 0 && dy == 0);
                }
            });
            // The pinned header is drawn above the list.
            if (stickyFrame.getParent() == null) {
                addView(stickyFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                bringChildToFront(stickyFrame);
            }
        }
    }

    private void updateSticky(RecyclerView recyclerView, boolean rebind) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        View first = recyclerView.getChildAt(0);
        int position = first == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(first);
        if (!(adapter instanceof GroupedRecyclerViewAdapter) || position == RecyclerView.NO_POSITION) {
            stickyFrame.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter grouped = (GroupedRecyclerViewAdapter) adapter;
        int group = grouped.getGroupPositionForPosition(position);
        if (group < 0 || !grouped.hasHeader(group)) {
            stickyFrame.setVisibility(GONE);
            return;
        }
        if (stickyHolder == null || stickyAdapter != grouped) {
            stickyAdapter = grouped;
            stickyHolder = grouped.onCreateViewHolder(stickyFrame, GroupedRecyclerViewAdapter.TYPE_HEADER);
            stickyFrame.removeAllViews();
            stickyFrame.addView(stickyHolder.itemView);
            rebind = true;
        }
        if (rebind || group != stickyGroup) {
            stickyGroup = group;
            grouped.onBindHeaderViewHolder(stickyHolder, group);
        }
        stickyFrame.setVisibility(VISIBLE);

        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int p = recyclerView.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && grouped.getItemViewType(p) == GroupedRecyclerViewAdapter.TYPE_HEADER) {
                offset = Math.min(0, child.getTop() - stickyFrame.getHeight());
                break;
            }
        }
        stickyFrame.setTranslationY(offset);
    }
}
