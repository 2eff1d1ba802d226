/*
 * Adds a fixed bottom gap below every item the RecyclerView lays out, using the size passed once
 * to the constructor.
 */
package cn.telnolix.smt.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description:RecyclerView条目底部间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mSpace;
    }

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

}
