/*
 * A GridLayoutManager with auto-measure switched on, so a wrap_content RecyclerView inside a
 * scrolling parent takes the height of all its rows.
 */
package cn.telnolix.smt.base.pictureselector;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局，高度随内容撑开（放在 ScrollView 中时显示全部图片）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Auto-measure lets the RecyclerView measure its children to size itself, instead of
        // filling the space it is offered.
        setAutoMeasureEnabled(true);
    }
}
