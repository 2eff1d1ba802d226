/*
 * Single-line, centred text title with 10dp side padding. It shows selection by swapping between
 * two colours and, optionally, between bold and regular typefaces. Its leave and enter hooks do
 * nothing, so with this class alone the colour changes only on onSelected and onDeselected.
 * Subclasses override those hooks and read the protected colour fields to draw in-between states.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：选中时用 selectedColor（可加粗），未选中时用 normalColor
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Protected so subclasses can blend or switch between the two colours.
     */
    protected int mSelectedColor = Color.BLACK;
    protected int mNormalColor = Color.GRAY;
    private boolean selectedBold = false;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(mNormalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Unlike setNormalColor, this does not repaint; the new colour appears at the next
        // onSelected.
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // The typeface changes only while selectedBold is set. Turning it off later leaves the
        // current typeface as it is.
        if (selectedBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (selectedBold) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }
}
