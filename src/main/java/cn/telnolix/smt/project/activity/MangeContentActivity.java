/*
 * Runs a two-tab pager with business-circle and article fragments under a line-indicator tab bar.
 * A toggle puts the current tab into edit mode: it flips isEdite, swaps the label between "编辑" and
 * "取消", and posts a MessageEditGood event over EventBus with curPosition and the new state. A tab
 * click and a swipe both go through exitEdit, which ends edit mode for the tab being left before
 * curPosition moves to the new index. isEdite and curPosition are the state shared by the toggle,
 * the tab clicks, the page callback and exitEdit.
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
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.project.event.MessageEditGood;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Content_Article;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Content_Business;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MangeContentActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvEdite;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;

    /**
     * The title order must match the order the fragments are added, because indicator index i
     * selects pager page i.
     */
    private List<String> listTitle = new ArrayList<>();

    /**
     * This flag is the edit-mode state that the toggle and exitEdit keep in step with the label
     * text.
     */
    private boolean isEdite=false;

    /**
     * This index goes into every posted event, so the receiving fragments can tell which tab the
     * event is for.
     */
    private int curPosition=0;
    @Override
    public void initView() {
        imgBack=findViewById(R.id.img_back_search);
        tvEdite=findViewById(R.id.tv_edite);
        magicIndicator=findViewById(R.id.magic_indicator_search);
        viewPager=findViewById(R.id.vp_search);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The fragments are added after setAdapter, and each one gets its own argument, "1" or
        // "2".
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        mAdapter.addFragment(Fragment_Mange_Content_Business.newInstance("1"));
        mAdapter.addFragment(Fragment_Mange_Content_Article.newInstance("2"));
        // With two pages and an offscreen limit of 1, the page that is not shown stays created and
        // can still receive the posted events.
        viewPager.setOffscreenPageLimit(1);
        listTitle.add("商业圈");
        listTitle.add("文章");
        // The bar starts on tab 0, which matches the initial curPosition of 0.
        initMagicIndicator(listTitle, 0);
        tvEdite.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap inverts the state, and the event carries the new value. For example, a
                // first tap on tab 1 posts position 1 with show true.
                if(isEdite){
                    isEdite=false;
                    tvEdite.setText("编辑");
                }else {
                    isEdite=true;
                    tvEdite.setText("取消");
                }
                MessageEditGood messageEdit = new MessageEditGood();
                messageEdit.setPosition(curPosition);
                messageEdit.setShow(isEdite);
                EventBus.getDefault().post(messageEdit);
            }
        });
    }

    private void initMagicIndicator(List<String> mDataList, int pos) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of a crash.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView onTitleView = new ColorFlipPagerTitleView(context);
                onTitleView.setSelectedBold(false);
                onTitleView.setText(mDataList.get(index));
                onTitleView.setNormalColor(context.getColor(R.color.color_text));

                onTitleView.setSelectedColor(context.getColor(R.color.color_main));
                onTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exitEdit runs while curPosition still holds the old tab, so its event
                        // targets the tab being left. The page callback then sees curPosition
                        // already set to index; because exitEdit has cleared isEdite, no second
                        // event is posted.
                        if(index!=curPosition){
                            exitEdit();
                        }
                        viewPager.setCurrentItem(index);
                        curPosition=index;

                    }
                });

                return onTitleView;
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
        // The first page is selected before the callback is registered, so this initial selection
        // posts no event.
        viewPager.setCurrentItem(pos);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Leaving a tab ends its edit mode before the index follows the page.
                if(position!=curPosition){
                    exitEdit();
                }
                curPosition=position;

            }
        });
    }

    /**
     * The method does nothing unless edit mode is on, so calling it twice posts at most one event.
     * Callers update curPosition only after it returns, so the posted position is the tab being
     * left.
     */
    private void exitEdit() {
        if(isEdite){
            isEdite=false;
            tvEdite.setText("编辑");
            MessageEditGood messageEdit = new MessageEditGood();
            messageEdit.setPosition(curPosition);
            messageEdit.setShow(false);
            EventBus.getDefault().post(messageEdit);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mange_content;
    }

    /**
     * No refresh work is done when returning to this screen.
     */
    @Override
    public void onBackRefresh() {

    }
}
