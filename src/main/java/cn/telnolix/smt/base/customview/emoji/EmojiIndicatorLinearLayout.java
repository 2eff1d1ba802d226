/*
 * A horizontal row of page-indicator dots, one ImageView per page, where the chosen index uses the
 * selected drawable. setMaxCount and setChoose each remove every dot and rebuild the whole row, so
 * the order of the two calls does not matter.
 */
package cn.telnolix.smt.base.customview.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telnolix.smt.R;

public class EmojiIndicatorLinearLayout extends LinearLayout {
    private Context context;
    private int maxCount;

    public void setMaxCount(int max) {
        this.maxCount = max;
        updateView();
    }

    private void updateView() {
        removeAllViews();
        for (int i = 0; i < maxCount; i++) {
            ImageView imageView = new ImageView(context);
            // 2dp of padding on each side leaves about 4dp between neighbouring dots.
            int px = ViewUtils.dip2px(getContext(), 2);
            imageView.setPadding(px, 0, px, 0);
            if (i == chooseItem)
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected_black_bg));
            else
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.indicator_unselected_black_bg));
            addView(imageView);
        }
    }

    /**
     * Defaults to the first dot, so a row built before setChoose highlights index 0.
     */
    private int chooseItem = 0;

    /**
     * A negative item becomes 0, and anything above maxCount becomes maxCount.
     */
    public void setChoose(int item) {
        if (item < 0)
            item = 0;
        else if (item > maxCount)
            item = maxCount;
        this.chooseItem = item;
        updateView();

    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    public EmojiIndicatorLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmojiIndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
