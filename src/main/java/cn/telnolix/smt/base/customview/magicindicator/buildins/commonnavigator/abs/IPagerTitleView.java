/*
 * Callbacks a CommonNavigator title receives: selection changes from selectTitles, and leave or
 * enter progress from onPageScrolled, where leavePercent 1 means fully unselected.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs;

/**
 * CommonNavigator 的标题。实现类须是 View。
 * 翻页时当前页标题 onLeave、下一页标题 onEnter，percent 从 0 到 1。
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
