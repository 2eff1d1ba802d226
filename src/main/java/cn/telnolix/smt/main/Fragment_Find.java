/*
 * Runs the discovery screen: a search box with live keyword suggestions, a city picker and a
 * seven-tab pager of child fragments. Typing queries the keyword API, and the returned titles fill
 * a suggestion list over the pager. Choosing a suggestion, tapping search, pressing the keyboard
 * search key or clearing the box posts a MessageSearchFind event on EventBus for other subscribers
 * to act on. searchSeq is shared by all these paths: each committed search bumps it, so late
 * suggestion responses are dropped. The pager and its title bar are built only when a
 * MessageSelectPage event with position 3 first arrives, not when the view is created.
 */
package cn.telnolix.smt.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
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
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.SpreadArticleActivity;
import cn.telnolix.smt.project.activity.SpreadBusinessActivity;
import cn.telnolix.smt.project.activity.w_activity.AddVideoActivity;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.bean.SearchBackBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Find_Article;
import cn.telnolix.smt.project.fragment.Fragment_Find_Business;
import cn.telnolix.smt.project.fragment.Fragment_Find_Foucs;
import cn.telnolix.smt.project.fragment.Fragment_Find_Recommend;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Find extends BaseFragment {
    private RecyclerView recyclerView;
    private ImageView imgSearch;
    private TextView tvSearch, tvCity;
    private EditText etSearch;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    /**
     * Tab captions, filled once when the pager is built; their order must match the order in which
     * pages are added, because a title's index is used as the page index.
     */
    private List<String> listTitle = new ArrayList<>();
    /**
     * Index of the shown tab, updated both by title clicks and by the page change callback.
     */
    private int currentPosition = 0;
    private ImageView tvSpread;
    private String cityName;
    private String cityId;
    /**
     * Suggestion titles from the last accepted keyword response; SearchAdapter is constructed with
     * this list, and getSearch clears and refills it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Text of the search box just before the current edit, captured in beforeTextChanged so
     * afterTextChanged can tell an emptied box from one that was already empty.
     */
    private String beforeContent = "";
    private SearchAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Counts first selections so the progress indicator is shown only the first time this screen
     * is selected.
     */
    private int selectNum = 0;
    /**
     * Search generation counter: getSearch captures its value per request, and any later request
     * or committed search increments it, so only the newest suggestion response is applied.
     */
    private int searchSeq = 0;

    /**
     * Builds the fragment with the given tag stored under the "tag" argument key.
     */
    public static Fragment_Find newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Find fragment_order = new Fragment_Find();
        fragment_order.setArguments(bundle);
        return fragment_order;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find;
    }

    /**
     * Binds the views and wires the suggestion list, which starts hidden and only appears once a
     * keyword request returns titles.
     */
    @Override
    public void initView(View view) {
        imgSearch = view.findViewById(R.id.img_search);
        tvSearch = view.findViewById(R.id.tv_search_find);
        tvCity = view.findViewById(R.id.tv_city_find);
        etSearch = view.findViewById(R.id.et_search_find);
        magicIndicator = view.findViewById(R.id.magic_indicator_home);
        tvSpread = view.findViewById(R.id.tv_spread_find);
        viewPager = view.findViewById(R.id.vp_find);
        viewPager.setUserInputEnabled(true);
        recyclerView = view.findViewById(R.id.rv_search);
        recyclerView.setVisibility(View.GONE);
        adapter = new SearchAdapter(getContext(), R.layout.item_search, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Bumping searchSeq first makes any suggestion request still in flight ignored, so
                // the list hidden here is not shown again by a late response.
                searchSeq++;
                recyclerView.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, getContext());
                MessageSearchFind messageSearchFind = new MessageSearchFind();
                messageSearchFind.setKey(Fragment_Find.this.adapter.getData().get(position));
                EventBus.getDefault().post(messageSearchFind);
            }
        });
        //拿到recyclerView成员变量
        try {
            // Reads the RecyclerView that ViewPager2 keeps in a private field, because ViewPager2
            // has no public way to change its drag threshold.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            //可访问（私有对象）
            mRecyclerViewField.setAccessible(true);
            //拿到值
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewPager);

            //拿到值mTouchSlop触摸的成员变量
            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
            //将触摸阈值放大四倍
            mTouchSlopField.set(mRecyclerView, mTouchSlop * 4);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Opens the city picker tagged "find"; the choice comes back as a MessageSelectCity event
        // handled further down.
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "find");
                startActivityNormal(CityActivity.class, bundle);
            }
        });
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty box only shows a toast and posts nothing here, unlike the keyboard
                // search key, which posts whatever text is present, empty included.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                // Same commit sequence as a suggestion click: invalidate pending suggestions, hide
                // the list, close the keyboard, then post the box text as the search key.
                searchSeq++;
                recyclerView.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, getContext());
                MessageSearchFind messageSearchFind = new MessageSearchFind();
                messageSearchFind.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageSearchFind);
            }
        });
        imgSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text also runs afterTextChanged, which for a box that held text
                // resets the icon, hides suggestions and posts an empty key.
                etSearch.setText("");
                KeyBoardUtils.closeKeybord(etSearch, getContext());
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both before and after empty means nothing really changed, for example when
                // setText("") runs on an already empty box, so no event is posted.
                if (TextUtils.isEmpty(editable.toString()) && TextUtils.isEmpty(beforeContent)) {
                    return;
                } else if (TextUtils.isEmpty(editable.toString())) {
                    imgSearch.setImageResource(R.mipmap.ic_search2);
                    searchSeq++;
                    recyclerView.setVisibility(View.GONE);
                    MessageSearchFind messageSearchFind = new MessageSearchFind();
                    messageSearchFind.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchFind);
                } else {
                    imgSearch.setImageResource(R.mipmap.ic_back);
                    getSearch(editable.toString());
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSeq++;
                    recyclerView.setVisibility(View.GONE);
                    MessageSearchFind messageSearchFind = new MessageSearchFind();
                    messageSearchFind.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchFind);
                    //隐藏软键盘
                    KeyBoardUtils.closeKeybord(etSearch, getContext());
                    return true;
                }
                return false;
            }
        });
        tvSpread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Shows the popup anchored under the spread icon; only item positions 3, 4 and 7
                // start a screen, and any other position is ignored.
                MorePopupView morePopupView = new MorePopupView(mContext, "2", "");
                new XPopup.Builder(mContext)
                        .atView(tvSpread)
                        .animationDuration(100)
                        .hasShadowBg(false)
                        .asCustom(morePopupView)
                        .show();
                morePopupView.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {
                        if (position == 3) {
                            // 3 and 4 go through startActivityAfterLogin, while 7 uses
                            // startActivityNormal.
                            startActivityAfterLogin(SpreadBusinessActivity.class);
                        }
                        if (position == 4) {
                            startActivityAfterLogin(SpreadArticleActivity.class);
                        }
                        if (position == 7) {
                            startActivityNormal(AddVideoActivity.class, null);
                        }
                    }
                });
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity messageEvent) {
        // The city picker is also opened from other screens, so only results tagged "find" update
        // this fragment's city name, id and label.
        if (messageEvent.getType().equals("find")) {
            cityName = messageEvent.getName();
            cityId = messageEvent.getId();
            tvCity.setText(cityName);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageEvent) {
        messageEvent.getPage();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage messageEvent) {
        // Only a selection with position 3 is handled; others, including the sticky position 2
        // event this fragment posts itself, return at once.
        if (messageEvent.getPosition() != 3) {
            return;
        }
        // The progress indicator appears on the first selection only, yet hideProgress runs in the
        // posted task on every selection.
        if (selectNum == 0) {
            showProgress();
            selectNum++;
        }
        // A Handler made with no looper binds to the calling thread, here the main thread given
        // ThreadMode.MAIN; the zero delay runs the work on a later pass of the main loop instead
        // of inside event delivery.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each selection clears the search box, which through afterTextChanged posts an
                // empty key if the box held text.
                etSearch.setText("");
                //首次选中时创建页面和标题
                if (mAdapter == null) {
                    mAdapter = new ViewPageAdapter(getActivity());
                    viewPager.setAdapter(mAdapter);
                    viewPager.setOffscreenPageLimit(5);
                    mAdapter.addFragment(Fragment_Find_Foucs.newInstance("1"));
                    mAdapter.addFragment(Fragment_Find_Recommend.newInstance("2"));
                    mAdapter.addFragment(Fragment_Message.newInstance("3"));
                    mAdapter.addFragment(Fragment_Find_Business.newInstance("4"));
                    mAdapter.addFragment(Fragment_Find_Video.newInstance("5"));
                    mAdapter.addFragment(Fragment_Find_Article.newInstance("6"));
                    mAdapter.addFragment(Fragment_Find_Anli.newInstance("7"));

                    // Seven titles for the seven pages above, in the same order: index 2 is the
                    // Fragment_Message page and index 4 the video page.
                    listTitle.add("关注");
                    listTitle.add("推荐");
                    listTitle.add("沟通");
                    listTitle.add("动态");
                    listTitle.add("视频");
                    listTitle.add("文章");
                    listTitle.add("案例");

                    // Passing 1 opens the pager on the second tab, the recommend page.
                    initMagicIndicator(listTitle, 1);
                }
                hideProgress();
            }
        }, 0);


    }


    private void initMagicIndicator(List<String> mDataList, int position) {
        // Fragment_Find title 导航栏
        CommonNavigator magicNavigator = new CommonNavigator(getActivity());
        // Pivot 0.65 keeps the selected title a little right of centre while the title bar scrolls
        // to follow it.
        magicNavigator.setScrollPivotX(0.65f);
        magicNavigator.setSmoothScroll(true);
        magicNavigator.setFollowTouch(true);
        magicNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs instead of a crash.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView;
                simplePagerTitleView = new ColorFlipPagerTitleView(context);
                ((ColorFlipPagerTitleView) simplePagerTitleView).setSelectedBold(true);
                ((ColorFlipPagerTitleView) simplePagerTitleView).setText((CharSequence) mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.app_color_black));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_orange));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps straight to the tapped page without animation and records the
                        // index right away.
                        viewPager.setCurrentItem(index, false);
                        currentPosition = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 1 with a line width set makes the indicator a fixed 10dp by 2dp bar with
                // rounded ends; it accelerates out and decelerates in as it moves between titles.
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_orange));
                return indicator;
            }
        });
        magicIndicator.setNavigator(magicNavigator);
        // Binding lets the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        Log.e("TAG", "initbody: " + position);
        // Opens on the requested page before the change callback is registered.
        viewPager.setCurrentItem(position, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Reaching the third tab posts a sticky MessageSelectPage with position 2 and the
                // find flag set; being sticky, the event also reaches subscribers that register
                // later.
                if (position == 2) {
                    MessageSelectPage messageSelectPage = new MessageSelectPage();
                    messageSelectPage.setPosition(2);
                    messageSelectPage.setIsfind(true);
                    EventBus.getDefault().postSticky(messageSelectPage);
                }
            }
        });
    }

    /**
     * 获取搜索关键词
     */
    private void getSearch(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("key", content);
        // Example: typing "a" then "ab" sends seq 1 then seq 2; if the reply for 1 arrives last, 1
        // differs from 2 and it is dropped; pressing search afterwards makes searchSeq 3, so both
        // replies are dropped.
        final int seq = ++searchSeq;
        HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        // The progress indicator is hidden before the staleness check, so it is
                        // hidden even when the reply is discarded.
                        hideProgress();
                        if (seq != searchSeq) {
                            return;
                        }
                        JsonData isOk = new JsonData(result);
                        if (isOk.isOk()) {
                            SearchBackBean bean = new Gson().fromJson(result, SearchBackBean.class);
                            // The list is replaced rather than appended to, so it holds only the
                            // titles from the newest accepted reply.
                            list.clear();
                            int size = bean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(bean.getData().getList().get(i).getTitle());
                            }
                            adapter.notifyDataSetChanged();
                            // The overlay is shown only when at least one title came back; an
                            // empty result hides it.
                            if (list.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failures are shown as a toast whatever their sequence number, so an
                        // error for an outdated request is still shown.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }



    @Override
    public void onBackRefresh() {

    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
