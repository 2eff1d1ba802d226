/*
 * Blends the title colour with ArgbEvaluator instead of switching it. A leaving title goes from
 * mSelectedColor at 0 to mNormalColor at 1 and an entering title does the reverse, so at offset
 * 0.5 both neighbouring titles show the same mix.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 翻页时文字颜色在 normalColor 与 selectedColor 之间渐变
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setTextColor((Integer) evaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
