/*
 * Runs a search screen: a text box above a ViewPager2 of result pages, with a tab strip, a
 * hot-keyword tag cloud, a stored-history tag cloud and a live suggestion list. Every way of
 * choosing a query posts a MessageSearchKey on the default EventBus. These are a list tap, a tag
 * tap, the keyboard search action and the search button. The key carries the text and curPosition,
 * the index of the tab last selected. Typing fires keyword requests through getRecommendHis, and
 * hisRequestSeq lets only the newest response fill the list. isClick stops the text change caused
 * by picking an item from firing one more request. doBusiness uses the views that initView finds,
 * so initView must run first.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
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
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter3;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter4;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.bean.RecommenListBean;
import cn.telnolix.smt.project.bean.SearchBackBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.fragment.Fragment_Search_Content;
import cn.telnolix.smt.project.fragment.Fragment_Search_Good;
import cn.telnolix.smt.project.fragment.Fragment_Search_Need;
import cn.telnolix.smt.project.fragment.Fragment_Search_Shop;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Anli1;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_MyContent1;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Search_Content1;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleChiledFragment;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewSearchActivity extends BaseActivity {


    /**
     * Opens SearchActivity when clicked; the listener is attached in doBusiness.
     */
    ImageView img_more_article_detail;

    /**
     * Tab titles, kept in the same order as the fragments added to mAdapter, so title index i
     * selects page i.
     */
    private List<String> listTitle = new ArrayList<>();

    private ImageView imgBack;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    private ImageView imgDel;
    /**
     * Public static and overwritten from the launch bundle in doBusiness, so the last opened
     * instance decides what other classes read here; the same holds for id, name2 and id2.
     */
    public static String name = "";
    public static String id = "";
    public static String name2 = "";
    public static String id2 = "";
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llHistory;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewHis;
    private SearchAdapter adapter;
    private SearchAdapter adapterHis;
    private List<String> list = new ArrayList<>();
    private List<String> listHis = new ArrayList<>();
    /**
     * Launch mode read from the bundle: "search" builds seven pages and "merchant" builds three.
     */
    private String type = "";
    String newtype = "";
    /**
     * Tab to show first, taken from the bundle; unlike curPosition it does not follow later tab
     * clicks.
     */
    private int position = 0;
    /**
     * Tab index sent with every MessageSearchKey; it changes only when a tab title is clicked.
     */
    private int curPosition = 0;
    private boolean showHistory = false;
    /**
     * Set just before setText on a picked item, so afterTextChanged skips one suggestion request
     * and clears the flag.
     */
    private boolean isClick = false;
    /**
     * Generation counter for suggestion requests. getRecommendHis takes a new value per request,
     * and clearing, submitting or picking bumps it, so any response still in flight is dropped.
     */
    private int hisRequestSeq = 0;
    /**
     * Reset from AppConstant in initView; cityId is set at the same point.
     */
    public static String cityName = "";
    public static String cityId = "";


    /**
     * Layout whose ids initView looks up.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_newsearch;
    }

    /**
     * Finds the views and sets up both RecyclerViews and both tag clouds with their click
     * handlers. It loads the stored history and then starts the hot-keyword request.
     */
    @Override
    public void initView() {

        img_more_article_detail = (ImageView) findViewById(R.id.img_more_article_detail);
        imgBack = (ImageView) findViewById(R.id.img_back_search);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_search);
        viewPager = (ViewPager2) findViewById(R.id.vp_search);
        // Swiping is off, so pages change only through tab-title clicks in initMagicIndicator,
        // which also keep curPosition in step.
        viewPager.setUserInputEnabled(false);
        imgDel = (ImageView) findViewById(R.id.img_delete);
        flowLayout1 = (TagFlowLayout) findViewById(R.id.flow_layout_search_hot);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        // adapter and flowLayoutAdapter4 (set up below) share the same list, so getRecommend fills
        // both the suggestion RecyclerView and the hot tag cloud at once.
        adapter = new SearchAdapter(this, R.layout.item_search, list);
        recyclerView.setAdapter(adapter);
        recyclerViewHis = (RecyclerView) findViewById(R.id.rv_search_history);
        // adapterHis is backed by listHis, which only getRecommendHis fills with typed-text
        // suggestions.
        adapterHis = new SearchAdapter(this, R.layout.item_search, listHis);
        recyclerViewHis.setAdapter(adapterHis);
        cityName = AppConstant.city;
        cityId = AppConstant.cityId;
        // Picking a suggestion posts it as the query for the current tab. isClick is set before
        // setText so the TextWatcher does not send a new suggestion request for the text it just
        // placed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                MessageSearchKey key = new MessageSearchKey();
                key.setKey(list.get(position));
                key.setPosition(curPosition);
                EventBus.getDefault().post(key);
                isClick = true;
                etSearch.setText(list.get(position));
                // Moves the cursor to the end of the placed text; the length comes from the same
                // list entry that was set.
                etSearch.setSelection(list.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);
                llHistory.setVisibility(View.GONE);
            }
        });
        // Same as the suggestion tap, but it also bumps hisRequestSeq and hides this list, so a
        // late response cannot show it again after the pick.
        adapterHis.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageSearchKey key = new MessageSearchKey();
                key.setKey(listHis.get(position));
                key.setPosition(curPosition);
                EventBus.getDefault().post(key);
                isClick = true;
                etSearch.setText(listHis.get(position));
                etSearch.setSelection(listHis.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);
                llHistory.setVisibility(View.GONE);
                hisRequestSeq++;
                recyclerViewHis.setVisibility(View.GONE);
            }
        });
        // Clears the stored history and the shown history tags together, so the cloud stays in
        // step with storage.
        imgDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AccountManager.delSearchHistory();
                listHistory.clear();
                flowLayoutAdapter.notifyDataChanged();
            }
        });
        flowLayoutAdapter4 = new FlowLayoutAdapter4(list);
        flowLayoutAdapter4.setContext(this);
        // Hot tags read from list by position, so the tag index matches the order getRecommend
        // added titles. Returning false leaves the tag view's own click handling in place.
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                MessageSearchKey key = new MessageSearchKey();
                key.setKey(list.get(position));
                key.setPosition(curPosition);
                EventBus.getDefault().post(key);
                isClick = true;
                etSearch.setText(list.get(position));
                etSearch.setSelection(list.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);
                llHistory.setVisibility(View.GONE);
                return false;
            }
        });

        flowLayout1.setAdapter(flowLayoutAdapter4);
        // History tags are backed by listHistory, which is reloaded from AccountManager here and
        // on each tap of the text box.
        flowLayout = findViewById(R.id.flow_layout_search);
        flowLayoutAdapter = new FlowLayoutAdapter3(listHistory);
        flowLayoutAdapter.setContext(this);
        // A history tag tap posts that entry as the query in the same way as the other pick
        // handlers.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MessageSearchKey key = new MessageSearchKey();
                key.setKey(listHistory.get(position));
                key.setPosition(curPosition);
                EventBus.getDefault().post(key);
                isClick = true;
                etSearch.setText(listHistory.get(position));
                etSearch.setSelection(listHistory.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);
                llHistory.setVisibility(View.GONE);
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);
        // Loads the stored history once at start; the touch listener in doBusiness reloads it
        // later.
        listHistory.addAll(AccountManager.getSearchHistoryList());
        flowLayoutAdapter.notifyDataChanged();
        // Fetches hot keywords with an empty key to fill list.
        getRecommend();
    }

    /**
     * Fields declared here are still assigned in initView, before doBusiness uses them.
     */
    TagFlowLayout flowLayout, flowLayout1;
    List<String> listHistory = new ArrayList<>();
    FlowLayoutAdapter3 flowLayoutAdapter;
    FlowLayoutAdapter4 flowLayoutAdapter4;

    /**
     * Wires the back button, text box and search controls, then reads the launch bundle to build
     * the result pages and the tab strip.
     */
    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hides the keyboard before finish so it does not stay up over the previous
                // screen.
                KeyBoardUtils.closeKeybord(etSearch,NewSearchActivity.this);
                finish();
            }
        });
        // On finger-up the history is reloaded from storage and shown. Returning false lets the
        // EditText still take focus and place its cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果点击的是搜索框部分，则弹出历史记录
                    //1.清空集合数据
                    //2.提交集合数据
                    //3.通知adapter更新数据
                    listHistory.clear();
                    listHistory.addAll(AccountManager.getSearchHistoryList());
                    flowLayoutAdapter.notifyDataChanged();
                    llHistory.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Drives live suggestions. Empty text posts an empty query and hides the suggestions;
        // other text requests suggestions unless the change came from picking an item.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box still posts a MessageSearchKey, with empty text for the current
                // tab, and bumps hisRequestSeq so a pending suggestion response is ignored.
                if (TextUtils.isEmpty(s.toString())) {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setKey(etSearch.getText().toString());
                    key.setPosition(curPosition);
                    EventBus.getDefault().post(key);

                    hisRequestSeq++;
                    recyclerViewHis.setVisibility(View.GONE);
                } else {
                    // A pick sets isClick just before setText, so this branch consumes that one
                    // change and resets the flag; the next real edit requests suggestions again.
                    if (isClick) {
                        isClick = false;
                        return;
                    }
                    // One request goes out per edit, and only the latest response replaces listHis.
                    getRecommendHis(etSearch.getText().toString());

                }
            }
        });
        // The keyboard search action posts the text and saves it to history, then closes the
        // history panel, the suggestions and the keyboard. Unlike the search button it does not
        // check for empty text, and returning true marks the action as handled.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setKey(etSearch.getText().toString());
                    key.setPosition(curPosition);
                    EventBus.getDefault().post(key);
                    AccountManager.setSearchHistory(etSearch.getText().toString());
                    llHistory.setVisibility(View.GONE);
                    hisRequestSeq++;
                    recyclerViewHis.setVisibility(View.GONE);
                    KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);

                    return true;
                }
                return false;
            }
        });
        // The search button does the same as the keyboard action, but shows a short toast and does
        // nothing more when the box is empty.
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                } else {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setKey(etSearch.getText().toString());
                    key.setPosition(curPosition);
                    EventBus.getDefault().post(key);
                    AccountManager.setSearchHistory(etSearch.getText().toString());
                    llHistory.setVisibility(View.GONE);
                    hisRequestSeq++;
                    recyclerViewHis.setVisibility(View.GONE);
                    KeyBoardUtils.closeKeybord(etSearch, NewSearchActivity.this);
                }
            }
        });
        // Opens SearchActivity with "search" mode, the starting tab from the bundle (not
        // curPosition), history shown and a "more" flag.
        img_more_article_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                bundle.putInt("position", position);
                bundle.putBoolean("showHistory", true);
                bundle.putString("more", "1");
                startActivityNormal(SearchActivity.class, bundle);
            }
        });
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        Bundle b = getBundle();

        // Missing bundle keys fall back to null for strings and to 0 or false for position and
        // showHistory. So without a "position" key both the first tab and curPosition start at 0.
        if (b != null) {
            type = b.getString("type");
            position = b.getInt("position");
            // Starts curPosition equal to the first tab shown, so a query sent before any tab
            // click targets that page.
            curPosition = b.getInt("position");
            name = b.getString("name");
            id = b.getString("id");
            name2 = b.getString("name2");
            id2 = b.getString("id2");
            newtype = b.getString("newtype");
            cityName = AppConstant.city;
            showHistory = b.getBoolean("showHistory");
            if (showHistory) {
                llHistory.setVisibility(View.VISIBLE);
            } else {
                llHistory.setVisibility(View.GONE);
            }
            // Search mode adds seven fragments and seven titles in matching order; moving one list
            // without the other makes the titles point at the wrong pages.
            if (type.equals("search")) {
                mAdapter.addFragment(Fragment_Search_Good.newInstance("1"));
                mAdapter.addFragment(Fragment_Search_Shop.newInstance("2"));
                FriendsCircleChiledFragment fragment = new FriendsCircleChiledFragment();
                mAdapter.addFragment(fragment);
                mAdapter.addFragment(Fragment_Search_Content1.newInstance("4", newtype));
                mAdapter.addFragment(Fragment_Find_Video.newInstance("5"));
                mAdapter.addFragment(Fragment_Find_Anli1.newInstance("6"));
                mAdapter.addFragment(Fragment_MyContent1.newInstance("7", ""));
                listTitle.add("产品");
                listTitle.add("商家");
                listTitle.add("圈子");
                listTitle.add("内容");
                listTitle.add("视频");
                listTitle.add("案例");
                listTitle.add("文章");

            }
            // Merchant mode uses three pages; if type matches neither value, no pages or titles
            // are added and the tab strip has nothing to show.
            if (type.equals("merchant")) {
                mAdapter.addFragment(Fragment_Search_Good.newInstance("1"));
                mAdapter.addFragment(Fragment_Search_Shop.newInstance("2"));
                mAdapter.addFragment(Fragment_Search_Need.newInstance("3"));
                listTitle.add("产品");
                listTitle.add("商家");
                listTitle.add("需求");
            }
        } else {
            // With no bundle at all, four default pages and titles are used.
            mAdapter.addFragment(Fragment_Search_Good.newInstance("1"));
            mAdapter.addFragment(Fragment_Search_Shop.newInstance("2"));
            mAdapter.addFragment(Fragment_Search_Need.newInstance("3"));
            mAdapter.addFragment(Fragment_Search_Content.newInstance("4"));
            listTitle.add("产品");
            listTitle.add("商家");
            listTitle.add("需求");
            listTitle.add("内容");
        }
        // Builds the tab strip last, after listTitle is filled, and opens it on the requested tab.
        initMagicIndicator(listTitle, position);

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Builds a tab strip with one title per entry of mDataList, binds it to the ViewPager2 and
     * shows the given page.
     */
    private void initMagicIndicator(List<String> mDataList, int position) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles over the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of an exception.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title switches colour between the normal and main colours as it is
                // selected, without bold text.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                // A title click switches page without animation and posts a MessageSearchPosition
                // with the new index. It adds the current text only when the box is not empty,
                // then updates curPosition so later queries target this tab.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index, false);
                        MessageSearchPosition position1 = new MessageSearchPosition();
                        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                            position1.setKey(etSearch.getText().toString());
                        }
                        position1.setPosition(index);
                        EventBus.getDefault().post(position1);
                        curPosition = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline colour is the main colour, and its height, width and corner radius
                // are converted from dp for this screen's density.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Different interpolators for the line's start and end give the stretching look as
                // it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_main));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding lets page changes move the indicator; the jump below then shows the start tab
        // without animation.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Requests keywords for the given key and puts their titles into listHistory, the history tag
     * cloud. It hides that cloud when no titles come back.
     */
    private void getSearch(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String str) {
                        hideProgress();
                        JsonData jsonData = new JsonData(str);
                        // When the response status is not OK, listHistory and the cloud's
                        // visibility are left as they were.
                        if (jsonData.isOk()) {
                            SearchBackBean bean = new Gson().fromJson(str, SearchBackBean.class);
                            listHistory.clear();
                            int size = bean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                listHistory.add(bean.getData().getList().get(i).getTitle());
                            }
                            flowLayoutAdapter.notifyDataChanged();
                            if (listHistory.size() != 0) {
                                flowLayout.setVisibility(View.VISIBLE);
                            } else {
                                flowLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Requests keywords with an empty key and puts the titles into the shared list for the hot
     * tags and the suggestion RecyclerView.
     */
    private void getRecommend() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String str) {
                        hideProgress();
                        // list is cleared before the status check, so a response whose status is
                        // not OK leaves both views empty instead of showing old entries.
                        list.clear();
                        JsonData jsonData = new JsonData(str);
                        if (jsonData.isOk()) {
                            RecommenListBean bean = new Gson().fromJson(str, RecommenListBean.class);
                            int size = bean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(bean.getData().getList().get(i).getTitle());
                            }

                        }
                        // list backs both the tag adapter and the suggestion RecyclerView
                        // adapter, so both are notified.
                        flowLayoutAdapter4.notifyDataChanged();
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure the error message is shown as a toast and list keeps its
                        // earlier contents.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Requests suggestions for the typed text and shows them in the suggestion list only if no
     * newer request, pick, clear or submit has happened since. For example, typing "a" then "ab"
     * takes seq 1 then 2. If the reply for "a" comes back last, 1 does not equal 2 and the reply
     * is dropped.
     */
    private void getRecommendHis(String key) {
        // Pre-increment both moves the shared counter forward and captures this request's number,
        // so any earlier request in flight becomes stale at once.
        final int seq = ++hisRequestSeq;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String str) {
                        hideProgress();
                        // A stale reply returns before touching listHis, so an older result can
                        // never overwrite a newer one or reopen a list the user already closed.
                        if (seq != hisRequestSeq) {
                            return;
                        }
                        // Cleared before the status check, so a current reply whose status is not
                        // OK empties and hides the suggestions.
                        listHis.clear();
                        JsonData jsonData = new JsonData(str);
                        if (jsonData.isOk()) {
                            RecommenListBean bean = new Gson().fromJson(str, RecommenListBean.class);
                            int size = bean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                listHis.add(bean.getData().getList().get(i).getTitle());
                            }

                        }
                        adapterHis.notifyDataSetChanged();
                        // The list is shown only when at least one suggestion came back.
                        if (listHis.size() == 0) {
                            recyclerViewHis.setVisibility(View.GONE);
                        } else {
                            recyclerViewHis.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Faults are not checked against hisRequestSeq, so a failed stale request
                        // still shows its toast.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
