package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * CommonNavigator 的指示器。实现类须是 View，铺满标题栏，按标题的位置绘制。
 */
public interface IPagerIndicator {

    /**
     * 标题排好位置后调用，坐标与指示器相同
     */
    void setTitleViews(List<View> titleViews);

    /**
     * 位于 position 页，向下一页偏移 positionOffset（0~1）
     */
    void onPageScrolled(int position, float positionOffset);
}
