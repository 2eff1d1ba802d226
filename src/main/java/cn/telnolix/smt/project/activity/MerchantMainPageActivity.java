/*
 * Merchant home screen with two swipeable fragment pages in a ViewPager2 and a tab strip above
 * them. initView looks up the back button, tab strip and pager, and doBusiness then uses those
 * views, so initView has to run first. doBusiness wires the back button, fills the adapter and the
 * title list in matching order, and builds the tab strip. Tapping a title moves the pager to that
 * index, and ViewPagerHelper.bind lets the strip follow swipes on the pager.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.ViewPagerHelper;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_Dynamic;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_Need;

import java.util.ArrayList;
import java.util.List;

/***
 * 商家主页
 */
public class MerchantMainPageActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    /**
     * Tab titles. Entry i labels the fragment added i-th to mAdapter, because a title click
     * selects pager item i.
     */
    private List<String> listTitle = new ArrayList<>();
    private ImageView imgBack;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_merchant_detail);
        magicIndicator = findViewById(R.id.magic_indicator_merchant_detail);
        viewPager = findViewById(R.id.vp_search_merchant_detail);

    }

    /**
     * Needs the views found by initView. It starts on page 0 by passing 0 to initMagicIndicator.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // Fragments and titles below are added in the same order: the first pair is index 0 and
        // the second is index 1.
        mAdapter.addFragment(Fragment_Merchant_Dynamic.newInstance("1"));
        mAdapter.addFragment(Fragment_Merchant_Need.newInstance("2"));
        listTitle.add("商业圈");
        listTitle.add("需求");
        initMagicIndicator(listTitle, 0);
    }

    /**
     * Builds a CommonNavigator whose adapter makes one colored title view for each entry of
     * mDataList plus a line indicator. It installs the navigator on the tab strip, binds the strip
     * to the pager, then selects the given position. The adapter keeps a reference to mDataList
     * rather than a copy of its entries.
     */
    private void initMagicIndicator(List<String> mDataList, int position) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs instead of an exception.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                // The navigator passes index values from 0 to getCount()-1, so this get stays in
                // bounds.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping title i shows pager item i, which is why title order and
                        // fragment order must agree.
                        viewPager.setCurrentItem(index);

                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_main));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Here position is 0, so the first fragment and the first title start selected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_merchant_main_page;
    }

    /**
     * Left empty, so this screen does nothing in this hook.
     */
    @Override
    public void onBackRefresh() {

    }
}
