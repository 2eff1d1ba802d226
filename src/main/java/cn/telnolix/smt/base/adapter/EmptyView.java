/*
 * Builds the placeholder shown when a list has no data: a full-width, centred, grey TextView with
 * 60dp of padding above and below. Only TYPE_NO_DATA gets the "暂无数据" text.
 */
package cn.telnolix.smt.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表没有数据时显示的提示
 */
public class EmptyView {

    public static final int TYPE_NO_DATA = 0;

    /**
     * Shortcut for the TYPE_NO_DATA placeholder.
     */
    public static View getEmptyView(Context context) {
        return getEmptyView(TYPE_NO_DATA, context);
    }

    public static View getEmptyView(int type, Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 60dp to pixels for the current screen, so at a density of 3 this is 180px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#999999"));
        // Any type other than TYPE_NO_DATA gets an empty text but keeps the same size and padding.
        tv.setText(type == TYPE_NO_DATA ? "暂无数据" : "");
        return tv;
    }
}
