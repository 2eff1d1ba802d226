/*
 * Switches the title colour in one step instead of blending. A leaving title keeps mSelectedColor
 * until leavePercent reaches 0.5, and an entering title turns to mSelectedColor from enterPercent
 * 0.5, so at offset 0.5 both titles already show the next page's colours.
 */
package cn.telnolix.smt.base.customview.magicindicator;

import android.content.Context;

import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 翻页过半时文字颜色在 normalColor 与 selectedColor 之间切换
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private static final float FLIP_PERCENT = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setTextColor(leavePercent >= FLIP_PERCENT ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor(enterPercent >= FLIP_PERCENT ? mSelectedColor : mNormalColor);
    }
}
