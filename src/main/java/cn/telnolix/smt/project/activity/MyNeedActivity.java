/*
 * Shows a tabbed ViewPager2 of three request lists (all, unfinished, finished) with an edit
 * toggle, and drives those pages only through EventBus posts. The toggle posts MessageEditeNeed
 * with the current page index and the new flag. A tab click or page change resets edit mode
 * through setState0 and posts show=false. isEdite and curPosition are the state the handlers
 * share. Leaving the screen posts MessageRefreshMe.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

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
import cn.telnolix.smt.project.event.MessageEditeNeed;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.fragment.Fragment_Need_All;
import cn.telnolix.smt.project.fragment.Fragment_Need_Finish;
import cn.telnolix.smt.project.fragment.Fragment_Need_UnFinish;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyNeedActivity extends BaseActivity {

    private ImageView imgBack;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    private TextView tvEdite;
    private List<String> listTitle = new ArrayList<>();
    /**
     * Current edit state; the toggle flips it, setState0 forces it false, and each post carries
     * its value.
     */
    private boolean isEdite = false;
    /**
     * Index of the current page, updated on tab click and page selection and sent with every edit
     * message.
     */
    private int curPosition = 0;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        tvEdite = findViewById(R.id.tv_edite);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        // Swiping is left enabled here, so a swipe also reaches onPageSelected and resets edit
        // mode.
        viewPager = findViewById(R.id.vp_search);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_need;
    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);

        // Fragment order fixes page indexes 0, 1 and 2, which must match the order of titles added
        // to listTitle below.
        mAdapter.addFragment(Fragment_Need_All.newInstance("1"));
        mAdapter.addFragment(Fragment_Need_UnFinish.newInstance("2"));
        mAdapter.addFragment(Fragment_Need_Finish.newInstance("3"));

        listTitle.add("全部");
        listTitle.add("未完成");
        listTitle.add("已完成");
        // Starts on the first tab; titles and fragments are both in place before the indicator is
        // built.
        initMagicIndicator(listTitle, 0);
        // With three pages and a limit of two per side, every page stays within reach of any
        // other, so all three are kept alive while switching.
        viewPager.setOffscreenPageLimit(2);


        // Flips isEdite, switches the label between its two texts to match, then posts the new
        // flag with curPosition; two presses return to off and post false.
        tvEdite.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isEdite){
                    isEdite = false;
                    tvEdite.setText("编辑");
                }else {
                    isEdite = true;
                    tvEdite.setText("取消");
                }
                MessageEditeNeed editNeed = new MessageEditeNeed();
                editNeed.setPosition(curPosition);
                editNeed.setShow(isEdite);
                EventBus.getDefault().post(editNeed);
            }
        });
    }



    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        // The refresh event goes out after super.onDestroy, whatever way the screen was closed.
        super.onDestroy();

        MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
        EventBus.getDefault().post(messageRefreshMe);
    }

    /**
     * Builds the title bar, binds it to viewPager, selects initCurPosition, and only then
     * registers the page callback, so the starting selection is not sent through setState0 by that
     * callback.
     */
    private void initMagicIndicator(List<String> mDataList, int initCurPosition) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode on spreads the three titles across the full bar width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of failing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));

                // A tab click moves the pager, stores the index and leaves edit mode; when the
                // page really changes, onPageSelected also calls setState0, so the reset can be
                // posted twice.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        curPosition = index;
                        setState0();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 1 with setLineWidth draws a short 10dp line, 2dp high with 2dp rounded
                // ends, under the selected title.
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
        viewPager.setCurrentItem(initCurPosition);
        // Any selection, by swipe, tab or code, records the new index and turns edit mode off, so
        // a page never inherits the previous page's editing state.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                curPosition = position;
                setState0();
            }
        });
    }


    /**
     * Forces edit mode off, restores the label and posts show=false with curPosition; public, so
     * editing can also be closed from outside.
     */
    public void setState0(){
        isEdite = false;
        tvEdite.setText("编辑");
        MessageEditeNeed editeCollect = new MessageEditeNeed();
        editeCollect.setPosition(curPosition);
        editeCollect.setShow(isEdite);
        EventBus.getDefault().post(editeCollect);
    }
}
