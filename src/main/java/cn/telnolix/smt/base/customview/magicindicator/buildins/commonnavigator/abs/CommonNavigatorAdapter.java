/*
 * Supplies CommonNavigator with the title count, a title per index and an optional indicator. The
 * navigator reads them only when it rebuilds its children.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 为 CommonNavigator 提供标题个数、每个标题和指示器（可为 null）
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
