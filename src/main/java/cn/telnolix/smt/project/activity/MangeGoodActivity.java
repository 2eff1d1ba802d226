/*
 * Runs a three-tab goods pager (all, on sale, off sale) with a line-indicator tab bar and an edit
 * toggle that broadcasts MessageEditGood events over EventBus. Edit mode also hides the add
 * button, which otherwise opens SpreadGoodActivity. Any tab change, by click or swipe, calls
 * setState0. setState0 resets edit mode and posts a show-false event for the newly selected tab,
 * whether or not edit mode was on. The toggle, the tab handlers and setState0 all read and write
 * the shared isEdite and curPosition.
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
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_All;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_Down;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_Up;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MangeGoodActivity extends BaseActivity {


    private ImageView imgBack;
    private TextView tvEdite;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    /**
     * The add button is shown only outside edit mode. Both the toggle and setState0 keep its
     * visibility in step with isEdite.
     */
    private TextView tvAdd;

    /**
     * The title order must match the order the three fragments are added, because indicator index
     * i selects pager page i.
     */
    private List<String> listTitle = new ArrayList<>();

    private boolean isEdite=false;

    /**
     * Tab changes set this index before calling setState0, so reset events name the tab being
     * entered.
     */
    private int curPosition=0;
    @Override
    public void initView() {
        imgBack=findViewById(R.id.img_back_search);
        tvEdite=findViewById(R.id.tv_edite);
        magicIndicator=findViewById(R.id.magic_indicator_search);
        viewPager=findViewById(R.id.vp_search);
        tvAdd=findViewById(R.id.tv_add_good);

    }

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
        mAdapter.addFragment(Fragment_Mange_Good_All.newInstance("1"));
        mAdapter.addFragment(Fragment_Mange_Good_Up.newInstance("2"));
        mAdapter.addFragment(Fragment_Mange_Good_Down.newInstance("3"));
        // With three pages and an offscreen limit of 2, every page stays created from any
        // position, so all the fragments can receive the events.
        viewPager.setOffscreenPageLimit(2);
        listTitle.add("全部");
        listTitle.add("已上架");
        listTitle.add("已下架");
        initMagicIndicator(listTitle, 0);
        tvEdite.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap flips edit mode and the add button together. For example, a first tap
                // on tab 2 hides the button and posts position 2 with show true.
                if(isEdite){
                    isEdite=false;
                    tvEdite.setText("编辑");
                    tvAdd.setVisibility(View.VISIBLE);
                }else {
                    isEdite=true;
                    tvEdite.setText("取消");
                    tvAdd.setVisibility(View.GONE);

                }
                MessageEditGood messageEdit = new MessageEditGood();
                messageEdit.setPosition(curPosition);
                messageEdit.setShow(isEdite);
                EventBus.getDefault().post(messageEdit);
            }
        });

        tvAdd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(SpreadGoodActivity.class,null);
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
                        // curPosition takes the new index before setState0, so the reset event is
                        // for the chosen tab. If the page actually changes, onPageSelected also
                        // calls setState0, so the same reset can be posted twice. Tapping the tab
                        // already shown resets it once.
                        viewPager.setCurrentItem(index);
                        curPosition=index;
                        setState0();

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
        // The first page is selected before the callback is registered, so no reset event is
        // posted at startup.
        viewPager.setCurrentItem(pos);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe updates the index first, so the reset below is posted for the page that
                // has just been selected.
                curPosition=position;
                setState0();

            }
        });
    }

    /**
     * The reset runs unconditionally: it posts show false and makes the add button visible even
     * when edit mode was already off. For example, swiping from tab 0 to tab 2 posts position 2
     * with show false.
     */
    public void setState0(){
        isEdite=false;
        tvEdite.setText("编辑");
        MessageEditGood messageEdit = new MessageEditGood();
        messageEdit.setPosition(curPosition);
        messageEdit.setShow(isEdite);
        EventBus.getDefault().post(messageEdit);
        tvAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mange_good;
    }

    /**
     * No refresh work is done when returning to this screen.
     */
    @Override
    public void onBackRefresh() {

    }
}
