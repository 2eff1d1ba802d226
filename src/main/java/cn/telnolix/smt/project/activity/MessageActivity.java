/*
 * Message reminder screen with five fragment pages in a ViewPager2, under a tab strip whose titles
 * carry counts. doBusiness sets up the pages with plain titles, builds the strip through
 * initMagicIndicator, then calls getList to fetch the counts. getList also runs on each
 * MessageCloseDetail event. It rewrites the shared listTitle with counts appended and replaces the
 * strip's navigator with a new one. curPosition ties these together: tab clicks and the pager
 * callback keep it current, so a rebuilt strip can reselect the page being shown.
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
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.MessageCountBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.project.fragment.Fragment_Message_Sub1;
import cn.telnolix.smt.project.fragment.Fragment_Message_Sub2;
import cn.telnolix.smt.project.fragment.Fragment_Message_Sub3;
import cn.telnolix.smt.project.fragment.Fragment_Message_Sub4;
import cn.telnolix.smt.project.fragment.Fragment_Message_Sub5;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 消息提醒
 */
public class MessageActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    private List<String> listTitle = new ArrayList<>();
    private ImageView imgBack;
    private TextView tvEdite;
    private boolean isEdite =false;
    /**
     * Index of the page shown. Tab clicks and pager selection update it, and a count refresh reads
     * it to restore the highlighted tab.
     */
    private int curPosition = 0;
    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_message);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_search);
        viewPager = (ViewPager2) findViewById(R.id.vp_search);

    }

    /**
     * Needs the views from initView. The five fragments and five titles are added in the same
     * order, because tab index i selects pager item i.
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
        mAdapter.addFragment(Fragment_Message_Sub1.newInstance("1"));
        mAdapter.addFragment(Fragment_Message_Sub2.newInstance("2"));
        mAdapter.addFragment(Fragment_Message_Sub3.newInstance("3"));
        mAdapter.addFragment(Fragment_Message_Sub4.newInstance("4"));
        mAdapter.addFragment(Fragment_Message_Sub5.newInstance("4"));
        listTitle.add("点赞");
        listTitle.add("评论");
        listTitle.add("收藏");
        listTitle.add("关注");
        listTitle.add("转发");
        initMagicIndicator(listTitle, curPosition);
        // With five pages, a limit of 4 on each side keeps every page within reach of the current
        // one. All five fragments therefore stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // The plain titles show first, and getList replaces them once the counts arrive.
        getList();
    }

    /**
     * Runs on the main thread and fetches the counts again whenever a MessageCloseDetail event is
     * posted, so the tab numbers are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCloseDetail event) {
        getList();
    }

    /**
     * Builds the first tab strip: one colored title per list entry, a 24 dp line indicator, and a
     * pager binding. It also registers a page callback that records the selected page in
     * curPosition.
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
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        // Records the choice at once, without waiting for the pager's callback.
                        curPosition = index;
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_main));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager only here. getList later swaps the navigator on the same
        // magicIndicator and does not bind again.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(position);
        // Registered once. Swipes update curPosition through this callback, and clicks update it
        // through the title listener.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                                   @Override
                                                   public void onPageSelected(int position) {
                                                       super.onPageSelected(position);
                                                       curPosition = position;
                                                   }

                                               }
        );
    }

    /**
     * Requests the per-tab reminder counts and, on a successful response, rebuilds the tab titles
     * and navigator. On failure the error text is toasted and the titles on screen stay as they
     * are. A response that is not ok is ignored without any message.
     */
    private void getList() {
        HttpFactory.getHttpApi().getRemindCount().
                compose(HttpObserver.schedulersNoLoading()).
                as(HttpObserver.life(this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Hides progress even though the request was made through
                        // schedulersNoLoading.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // Only an ok response is parsed; otherwise nothing on screen changes.
                        if (jsonData.isOk()) {
                            MessageCountBean bean = new Gson().fromJson(result, MessageCountBean.class);
                            // Cleared before refilling; otherwise the five new titles would follow
                            // the old five, giving ten tabs for five pages. The adapter built in
                            // initMagicIndicator holds this same list object.
                            listTitle.clear();
                            String count1;
                            String count2;
                            String count3;
                            String count4;
                            String count5;
                            // A zero count gives an empty suffix, so the tab shows the bare title.
                            // A count of 3 gives "3", which makes the first tab read 点赞3. The same
                            // rule applies to counts 2 to 5 below.
                            if (bean.getData().getCount1()==0){
                                count1="";
                            }else{
                                count1= bean.getData().getCount1()+"";
                            }
                            if (bean.getData().getCount2()==0){
                                count2="";
                            }else{
                                count2= bean.getData().getCount2()+"";
                            }
                            if (bean.getData().getCount3()==0){
                                count3="";
                            }else{
                                count3= bean.getData().getCount3()+"";
                            }
                            if (bean.getData().getCount4()==0){
                                count4="";
                            }else{
                                count4= bean.getData().getCount4()+"";
                            }

                            if (bean.getData().getCount5()==0){
                                count5="";
                            }else{
                                count5= bean.getData().getCount5()+"";
                            }
                            // Titles keep the fixed order used for the fragments, so index i still
                            // pairs with pager item i.
                            listTitle.add("点赞"+count1);
                            listTitle.add("评论"+count2);
                            listTitle.add("收藏"+count3);
                            listTitle.add("关注"+count4);
                            listTitle.add("转发"+count5);

                            // A new navigator is built because the titles changed. Its adapter
                            // reads listTitle directly and repeats the colors, the 24 dp indicator
                            // and the click handling from initMagicIndicator.
                            CommonNavigator commonNavigator = new CommonNavigator(MessageActivity.this);
                            commonNavigator.setScrollPivotX(0.65f);
                            commonNavigator.setAdjustMode(true);
                            commonNavigator.setSmoothScroll(true);
                            commonNavigator.setFollowTouch(true);
                            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                                @Override
                                public int getCount() {
                                    return listTitle == null ? 0 : listTitle.size();
                                }

                                @Override
                                public IPagerTitleView getTitleView(Context context, int index) {
                                    SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                                    simplePagerTitleView.setSelectedBold(false);
                                    simplePagerTitleView.setText(listTitle.get(index));
                                    simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                                    simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            viewPager.setCurrentItem(index);
                                            curPosition = index;
                                        }
                                    });

                                    return simplePagerTitleView;
                                }

                                @Override
                                public IPagerIndicator getIndicator(Context context) {
                                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                                    indicator.setMode(2);
                                    indicator.setLineHeight(UIUtil.dip2px(context, 2));
                                    indicator.setLineWidth(UIUtil.dip2px(context, 24));
                                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                                    indicator.setStartInterpolator(new AccelerateInterpolator());
                                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                                    indicator.setColors(context.getColor(R.color.color_main));
                                    return indicator;
                                }
                            });
                            // Replaces the strip's navigator while the pager binding from
                            // initMagicIndicator stays in place.
                            magicIndicator.setNavigator(commonNavigator);
                            // Reselects the tab at curPosition so the highlight matches the page
                            // the pager still shows. For example, if the user was on page 3, the
                            // fourth tab is highlighted.
                            magicIndicator.onPageSelected(curPosition);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Shows the failure text. The titles and the navigator are left unchanged.
                        ToastUtil.showShort(errorMsg);
                        hideProgress();
                    }
                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_message;
    }

    /**
     * Left empty, so this screen does nothing in this hook.
     */
    @Override
    public void onBackRefresh() {

    }
}
