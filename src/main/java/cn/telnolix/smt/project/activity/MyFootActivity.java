/*
 * Hosts a search box, an edit toggle and a tabbed ViewPager2 holding one resource page, and
 * reaches that page only through EventBus posts. Every text change posts MessageSearchMyFoot with
 * the whole field content. The edit toggle posts MessageEditFoot with the current page index and
 * the new flag, while any tab click or page change forces edit mode off through setState0 and
 * posts that too. isEdite and curPosition are the state these handlers share, so the label and the
 * posted flag stay in step. doBusiness relies on the views found in initView, and leaving the
 * screen posts MessageRefreshMe.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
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
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import cn.telnolix.smt.project.event.MessageEditFoot;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.event.MessageSearchMyFoot;
import cn.telnolix.smt.project.fragment.Fragment_Foot_Resource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFootActivity extends BaseActivity {

    private ImageView imgBack,imgEditClose;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private EditText etSearch;
    private ViewPageAdapter mAdapter;
    private TextView tvEdite;
    private List<String> listTitle = new ArrayList<>();
    /**
     * Whether edit mode is on; the toggle flips it, setState0 forces it false, and its value is
     * what the posted MessageEditFoot carries.
     */
    private boolean isEdite=false;
    /**
     * Index of the page last chosen by tab click or page selection, sent with every edit message
     * so receivers can tell which page the flag is meant for.
     */
    private int curPosition = 0;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        imgEditClose = findViewById(R.id.img_close_my_collect);
        etSearch = findViewById(R.id.et_search_my_collect);
        tvEdite = findViewById(R.id.tv_edite);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        viewPager = findViewById(R.id.vp_search);
        // Swiping is turned off, so the page only changes through a tab click or a setCurrentItem
        // call.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        imgEditClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the field also runs afterTextChanged below, so subscribers receive an
                // empty search key.
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after each edit, including programmatic setText, and posts the full current
            // text rather than the changed range; a paste of five characters yields one post.
            @Override
            public void afterTextChanged(Editable editable) {
                MessageSearchMyFoot searchFoot = new MessageSearchMyFoot();
                searchFoot.setKey(editable.toString());
                EventBus.getDefault().post(searchFoot);
            }
        });


        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);

        // Single page built with argument "1"; listTitle below must hold one title per added
        // fragment so tab index and page index match.
        mAdapter.addFragment(Fragment_Foot_Resource.newInstance("1"));

        listTitle.add("资源");
        // Starts on tab 0; the indicator is bound after the adapter is set so it can follow the
        // pager.
        initMagicIndicator(listTitle, 0);
        viewPager.setOffscreenPageLimit(4);


        // Flips isEdite, swaps the label between its two texts to match, then posts the new flag
        // with curPosition; pressing twice returns to the off state and posts false.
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
                MessageEditFoot editeCollect = new MessageEditFoot();
                editeCollect.setPosition(curPosition);
                editeCollect.setShow(isEdite);
                EventBus.getDefault().post(editeCollect);
            }
        });
    }



    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        // The refresh event is posted after super.onDestroy so it goes out whenever this screen is
        // torn down, whatever way it was left.
        super.onDestroy();

        MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
        EventBus.getDefault().post(messageRefreshMe);
    }

    /**
     * Builds a scrollable title bar from mDataList, binds it to viewPager, selects
     * initCurPosition, and only then registers the page callback, so that initial selection is not
     * routed through setState0 by this callback.
     */
    private void initMagicIndicator(List<String> mDataList, int initCurPosition) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode off lets titles keep their own width and scroll, with the selected one
        // pivoted at 65% of the bar width.
        commonNavigator.setAdjustMode(false);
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

                // A tab click moves the pager, records the index and leaves edit mode; if the page
                // actually changes, onPageSelected below also calls setState0, so the reset may be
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
                // Mode 1 together with setLineWidth gives a short fixed-width line, 10dp wide and
                // 2dp high with 2dp rounded ends.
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
        // Every page selection resets edit mode, so a new page never opens with the previous
        // page's editing state.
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
     * Alternative title bar with a dark background, white titles and a light-blue line; unlike
     * initMagicIndicator it neither sets the starting page nor registers a page callback, though
     * tab clicks still update curPosition and reset edit mode.
     */
    private void initMagicIndicator4(List<String> mDataList, int initCurPosition) {

        magicIndicator.setBackgroundColor(Color.parseColor("#455a64"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#88ffffff"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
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
                indicator.setColors(Color.parseColor("#40c4ff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Forces edit mode off, restores the label and posts show=false with curPosition; public, so
     * it can be called from outside to close editing.
     */
    public void setState0(){
        isEdite = false;
        tvEdite.setText("编辑");
        MessageEditFoot editeCollect = new MessageEditFoot();
        editeCollect.setPosition(curPosition);
        editeCollect.setShow(isEdite);
        EventBus.getDefault().post(editeCollect);
    }
}
