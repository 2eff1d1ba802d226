/*
 * Lets the user type or pick a search keyword and broadcasts it over EventBus as a
 * MessageSearchKey tagged with the current tab index, so the pages hosted in the ViewPager2 can
 * react to it. doBusiness chooses the set of pages and their titles from the bundle's "type"
 * extra, and initMagicIndicator then builds the title strip. Tapping a title posts a
 * MessageSearchPosition and updates curPosition. Three string lists drive the pickers: list holds
 * recommendations from an empty-key request, listHis holds suggestions for the typed text, and
 * listHistory holds history stored through AccountManager. doBusiness relies on the views,
 * adapters and lists that initView assigns.
 */
package cn.telnolix.smt.project.activity;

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
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter3;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter4;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.adapter.myadapter.HotAdapter;
import cn.telnolix.smt.project.bean.HotBen;
import cn.telnolix.smt.project.bean.RecommenListBean;
import cn.telnolix.smt.project.bean.SearchBackBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Search_Content;
import cn.telnolix.smt.project.fragment.Fragment_Search_Need;
import cn.telnolix.smt.project.fragment.Fragment_Search_New_Shop;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Product;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleChiledFragment;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment2;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragmentNew;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity
{
    /**
     * Tab titles in page order: each branch in doBusiness adds exactly one title per page it adds,
     * so title i labels page i; initMagicIndicator reads this list for both the count and the
     * text.
     */
    private List<String> listTitle = new ArrayList<>();
    private ImageView imgBack;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    private ImageView imgDel;//删除历史记录
    TagFlowLayout flowLayout1;//搜索推荐
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView recyclerView;//搜索推荐列表 点击文字展示数据
    private RecyclerView recyclerViewHis;//历史列表 点击文字展示数据
    private LinearLayout llHistory;

    TagFlowLayout flowLayout;//搜索记录
    FlowLayoutAdapter3 flowLayoutAdapter;
    FlowLayoutAdapter4 flowLayoutAdapter4;
    private SearchAdapter adapter;//搜索推荐 显示
    private SearchAdapter adapterHis;//历史 显示
    HotAdapter reportAdapter;//热门搜索
    /**
     * Backing list handed to HotAdapter by reference, so getHotShop refills this same instance
     * rather than replacing it.
     */
    ArrayList<HotBen.DataDTO.ListDTO> listDTOS = new ArrayList<>();

    /**
     * One list instance backs both flowLayoutAdapter4 and adapter, so any change to it needs both
     * adapters notified, as getRecommend does.
     */
    private List<String> list = new ArrayList<>();
    private List<String> listHis = new ArrayList<>();//历史搜索内容
    /**
     * Backs flowLayoutAdapter; it is refilled from AccountManager on start and on each touch of
     * the search field, and getSearch can overwrite it with server titles.
     */
    List<String> listHistory = new ArrayList<>();//本地搜索记录
    /**
     * Static, so values written in doBusiness outlive this activity and are readable from other
     * classes; Bundle.getString yields null for a missing key, so these can become null after a
     * bundle arrives without them.
     */
    public static String name = "", id = "";//类型名称  id
    /**
     * Copied from AppConstant in initView; doBusiness refreshes only cityName.
     */
    public static String cityName = "", cityId = "";//城市名称，城市id
    public static String name2 = "", id2 = "";//类型名称  id 商家/产品
    private String type = "";
    private RecyclerView hot_search;//热门搜索
    /**
     * Page opened first; Bundle.getInt returns 0 when the key is absent, so the first page is the
     * default.
     */
    private int position = 0;//初始页索引
    /**
     * Index attached to every MessageSearchKey; it changes only in the title click handler, which
     * is why swiping is disabled on the pager.
     */
    private int curPosition = 0;//当前的索引
    private boolean showHistory = false;
    /**
     * Set just before a picked word is written into etSearch so afterTextChanged skips one
     * suggestion request; afterTextChanged clears it again on the next non-empty text.
     */
    private boolean isClick = false;//每次点击完不会自动显示历史
    /**
     * When non-null, every keyword pick or search finishes the activity right after the event is
     * posted, so the screen acts as a one-shot picker.
     */
    String more;
    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        viewPager = findViewById(R.id.vp_search);
        // Pages change only through title taps, which keeps curPosition in step with the visible
        // page.
        viewPager.setUserInputEnabled(false);
        imgDel = findViewById(R.id.img_delete);
        flowLayout1 = findViewById(R.id.flow_layout_search_hot);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llHistory = findViewById(R.id.ll_history);
        hot_search=findViewById(R.id.hot_search);//热门搜索
        reportAdapter=new HotAdapter(SearchActivity.this,listDTOS);
        hot_search.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new HotAdapter.OnItemclick() {
            @Override
            public void getposition(int v) {
                // A logged-out user is sent to the login screen instead of any detail screen.
                if (AccountManager.isLoggedOut()){
                    startActivityNormal(LoginActivity.class, null);
                }else {
                    // With newtype "2" the item's type picks the screen: 1 opens
                    // FindBusinessActivity with type "3", 2 opens ArticleDetailActivity with type
                    // "4", 3 opens AnliDetailActivity; any other value opens nothing. Otherwise
                    // the item's uid is sent as both "uid" and "myid".
                    if (newtype.equals("2")){
                        if (listDTOS.get(v).getType() == 1) {

                            Bundle bundle = new Bundle();
                            bundle.putString("type", "3");
                            bundle.putString("id", listDTOS.get(v).getId() + "");
                            startActivityNormal(FindBusinessActivity.class, bundle);

                        }
                        else if (listDTOS.get(v).getType() == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "4");
                            bundle.putString("id", listDTOS.get(v).getId() + "");
                            startActivityNormal(ArticleDetailActivity.class, bundle);
                        }
                        else if (listDTOS.get(v).getType() == 3) {

                            Bundle bundle = new Bundle();
                            bundle.putString("id", listDTOS.get(v).getId() + "");
                            startActivityNormal(AnliDetailActivity.class, bundle);

                        }
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", listDTOS.get(v).getUid()+"");
                        bundle.putString("myid", listDTOS.get(v).getUid()+"");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    }
                }
            }

            @Override
            public void getposition1(int v) {




            }
        });
        recyclerView = findViewById(R.id.rv_search);
        adapter = new SearchAdapter(this, R.layout.item_search, list);
        recyclerView.setAdapter(adapter);
        recyclerViewHis = findViewById(R.id.rv_search_history);
        adapterHis = new SearchAdapter(this, R.layout.item_search, listHis);
        recyclerViewHis.setAdapter(adapterHis);
        cityName = AppConstant.city;
        cityId = AppConstant.cityId;
        // Posts the picked recommendation with the current tab, sets isClick before setText so the
        // watcher does not request suggestions for it, moves the caret to the end, closes the
        // keyboard and hides the history panel.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageSearchKey messageFindList = new MessageSearchKey();
                messageFindList.setKey(list.get(position));
                messageFindList.setPosition(curPosition);
                EventBus.getDefault().post(messageFindList);
                isClick = true;
                etSearch.setText(list.get(position));//点击切换搜索关键词
                etSearch.setSelection(list.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                llHistory.setVisibility(View.GONE);
                if (more!=null){
                    finish();
                }
            }
        });
        // Same flow as the recommendation list, but it also hides the suggestion list itself,
        // since that list belongs to the text being replaced.
        adapterHis.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageSearchKey messageFindList = new MessageSearchKey();
                messageFindList.setKey(listHis.get(position));
                messageFindList.setPosition(curPosition);
                EventBus.getDefault().post(messageFindList);
                isClick = true;
                etSearch.setText(listHis.get(position));//点击切换搜索关键词
                etSearch.setSelection(listHis.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                llHistory.setVisibility(View.GONE);
                recyclerViewHis.setVisibility(View.GONE);
                if (more!=null){
                    finish();
                }
            }
        });
        // Clears both the stored history and the in-memory copy before redrawing, so the tag
        // layout and storage stay in agreement.
        imgDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AccountManager.delSearchHistory();//删除历史搜索记录
                listHistory.clear();
                flowLayoutAdapter.notifyDataChanged();
            }
        });

        // Built over the same list as adapter, so recommendations appear both as tags and as rows.
        flowLayoutAdapter4 = new FlowLayoutAdapter4(list);
        flowLayoutAdapter4.setContext(this);
        // Same pick flow as the recommendation rows, keyed by the tag position within list.
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MessageSearchKey messageFindList = new MessageSearchKey();
                messageFindList.setKey(list.get(position));
                messageFindList.setPosition(curPosition);
                EventBus.getDefault().post(messageFindList);
                isClick = true;
                etSearch.setText(list.get(position));//点击切换搜索关键词
                etSearch.setSelection(list.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                llHistory.setVisibility(View.GONE);
                if (more!=null){
                    finish();
                }
                return false;
            }
        });
        flowLayout1.setAdapter(flowLayoutAdapter4);//设置数据
        flowLayout = findViewById(R.id.flow_layout_search);
        // History tags draw from listHistory, which is still empty here; it is filled and redrawn
        // below.
        flowLayoutAdapter = new FlowLayoutAdapter3(listHistory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MessageSearchKey messageFindList = new MessageSearchKey();
                messageFindList.setKey(listHistory.get(position));
                messageFindList.setPosition(curPosition);
                EventBus.getDefault().post(messageFindList);
                isClick = true;
                etSearch.setText(listHistory.get(position));//点击切换搜索关键词
                etSearch.setSelection(listHistory.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                llHistory.setVisibility(View.GONE);
                if (more!=null){
                    finish();
                }
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);//设置数据
        // Loading after setAdapter means the notifyDataChanged call that follows is what draws the
        // stored entries.
        listHistory.addAll(AccountManager.getSearchHistoryList());//加载本地存储的搜索记录
        flowLayoutAdapter.notifyDataChanged();//刷新adapter
        // Starts the empty-key request that fills list for both recommendation views.
        getRecommend();
    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                finish();
            }
        });
        // Each finished touch reloads history from storage, so words saved by earlier searches
        // show up, then reveals the history panel; returning false leaves the touch to the
        // EditText for focus and caret handling.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        listHistory.clear();
                        listHistory.addAll(AccountManager.getSearchHistoryList());
                        flowLayoutAdapter.notifyDataChanged();
                        llHistory.setVisibility(View.VISIBLE);
                        break;

                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field hides the suggestion list without a request.
                if (TextUtils.isEmpty(editable.toString())) {
                    recyclerViewHis.setVisibility(View.GONE);
                } else {
                    // A programmatic setText from a pick lands here once; the flag is consumed and
                    // no request is sent.
                    if (isClick){
                        isClick=false;
                        return;
                    }
                    // One request per edit; getRecommendHis discards replies that no longer match
                    // the field.
                    getRecommendHis(etSearch.getText().toString());//显示推荐
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Posts whatever the field holds, an empty string included, and saves it to
                // history; returning true consumes the search action, while other actions return
                // false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey messageFindList = new MessageSearchKey();
                    messageFindList.setKey(etSearch.getText().toString());
                    messageFindList.setPosition(curPosition);
                    EventBus.getDefault().post(messageFindList);
                    AccountManager.setSearchHistory(etSearch.getText().toString());//保存搜索记录
                    llHistory.setVisibility(View.GONE);
                    recyclerViewHis.setVisibility(View.GONE);
                    KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                    if (more!=null){
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field shows a toast and stops here, so nothing is posted or saved.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                MessageSearchKey messageFindList = new MessageSearchKey();
                messageFindList.setKey(etSearch.getText().toString());
                messageFindList.setPosition(curPosition);
                EventBus.getDefault().post(messageFindList);
                AccountManager.setSearchHistory(etSearch.getText().toString());//保存搜索记录
                llHistory.setVisibility(View.GONE);
                recyclerViewHis.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, SearchActivity.this);
                if (more!=null){
                    finish();
                }
            }
        });

        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // Keeps up to six pages on each side alive; every branch below adds at most five, so no
        // page is rebuilt while switching tabs.
        viewPager.setOffscreenPageLimit(6);//不销毁
        Bundle bundle1 = getBundle();
        if (bundle1 != null) {
           // This local shadows the type field, which stays "".
           String type= bundle1.getString("type");//接收
            // Setting newtype before getHotShop makes the hot request use "2", routes hot-item
            // taps by item type, and switches initMagicIndicator to padded titles without adjust
            // mode.
            if (type!=null&&type.equals("searchqz")){
                newtype="2";
            }
            // The hot list is requested only when a bundle arrives; without one listDTOS stays
            // empty.
            getHotShop();
            position = bundle1.getInt("position");//接收
            curPosition = bundle1.getInt("position");//接收
            name = bundle1.getString("name");
            id = bundle1.getString("id");
            name2 = bundle1.getString("name2");
            id2 = bundle1.getString("id2");
            more=bundle1.getString("more");
            cityName = AppConstant.city;
            // Bundle.getBoolean defaults to false, so the history panel starts hidden unless asked
            // for.
            showHistory = bundle1.getBoolean("showHistory");
            if (showHistory) {
                llHistory.setVisibility(View.VISIBLE);
            } else {
                llHistory.setVisibility(View.GONE);
            }
            // Four pages in the order Fragment_Search_New_Shop, Fragment_Product, YZHTFragment2,
            // Fragment_Find_Anli, matching the four titles added below; each gets "search" = 1.
            if ("search".equals(type)) {
                Fragment_Search_New_Shop fragment0 = new Fragment_Search_New_Shop();//商家
                Bundle bundle_fixed0 = new Bundle();
                bundle_fixed0.putInt("search", 1);
                fragment0.setArguments(bundle_fixed0);
                mAdapter.addFragment(fragment0);
                Fragment_Product fragment1 =new Fragment_Product();//产品
                Bundle bundle_fixed2 = new Bundle();
                bundle_fixed2.putInt("search", 1);
                fragment1.setArguments(bundle_fixed2);//正式碎片绑定数据
                mAdapter.addFragment(fragment1);

                Bundle bundle_fixed3 = new Bundle();
                bundle_fixed3.putString("type", "0");
                bundle_fixed3.putString("id", "0");
                bundle_fixed3.putInt("search", 1);
                YZHTFragment2 fragment2 = new YZHTFragment2();//资源
                fragment2.setArguments(bundle_fixed3);



                Fragment_Find_Video fragment_find_video = new Fragment_Find_Video();
                Bundle bundle_find3 = new Bundle();
                bundle_find3.putInt("search", 1);
                fragment_find_video.setArguments(bundle_find3);
                Fragment_Find_Anli fragment_find_anli=new Fragment_Find_Anli();//案例
                Bundle bundle_find4 = new Bundle();
                bundle_find4.putInt("search", 1);
                fragment_find_anli.setArguments(bundle_find4);



                mAdapter.addFragment(fragment2);
                mAdapter.addFragment(fragment_find_anli);
                listTitle.add("商家");
                listTitle.add("产品");
                listTitle.add("资源");
                listTitle.add("案例");

            }  if ("searchqz".equals(type)) {
                // Five pages: FriendsCircleChiledFragment with type "2", YZHTFragmentNew with type
                // "3", FriendsCircleChiledFragment with type "1", YZHTFragment2,
                // Fragment_Find_Anli, in the same order as the five titles below.
                Bundle bundle_fixed4 = new Bundle();
                bundle_fixed4.putString("type", "2");
                bundle_fixed4.putString("no", "no");
                bundle_fixed4.putInt("search", 1);
                FriendsCircleChiledFragment friendsCircleChiledFragment = new FriendsCircleChiledFragment();
                friendsCircleChiledFragment.setArguments(bundle_fixed4);
                mAdapter.addFragment(friendsCircleChiledFragment);
                Bundle bundle_fixed1 = new Bundle();

                bundle_fixed1.putString("type", "3");
                bundle_fixed1.putInt("search", 1);
                YZHTFragmentNew findCaseContentFragment2 = new YZHTFragmentNew();
                findCaseContentFragment2.setArguments(bundle_fixed1);
                mAdapter.addFragment(findCaseContentFragment2);
                Bundle bundle_fixed3 = new Bundle();
                bundle_fixed3.putString("type", "1");
                bundle_fixed3.putString("no", "no");
                bundle_fixed3.putInt("search", 1);
                FriendsCircleChiledFragment friendsCircleChiledFragment1 = new FriendsCircleChiledFragment();
                friendsCircleChiledFragment1.setArguments(bundle_fixed3);
                mAdapter.addFragment(friendsCircleChiledFragment1);
                Bundle bundle_fixed = new Bundle();
                bundle_fixed.putString("type", "0");
                bundle_fixed.putString("id", "0");
                bundle_fixed.putInt("search", 1);
                YZHTFragment2 yzhtFragment2 = new YZHTFragment2();//资源
                yzhtFragment2.setArguments(bundle_fixed);
                mAdapter.addFragment(yzhtFragment2);
                    Fragment_Find_Anli fragment_find_anli=new Fragment_Find_Anli();
                    Bundle bundle_find = new Bundle();
                    bundle_find.putInt("search", 1);
                    fragment_find_anli.setArguments(bundle_find);

                    mAdapter.addFragment(fragment_find_anli);


                listTitle.add("关注");
                listTitle.add("广场");
                listTitle.add("圈子");
                listTitle.add("资源");
                listTitle.add("案例");


            }
            // Titles are added before the pages here, but in the same order as the four fragments
            // that follow.
            if ("merchant".equals(type)) {
                listTitle.add("资源");
                listTitle.add("商家");
                listTitle.add("产品");
                listTitle.add("案例");
                Bundle bundle_fixed3 = new Bundle();
                bundle_fixed3.putString("type", "0");
                bundle_fixed3.putString("id", "0");
                bundle_fixed3.putInt("search", 1);
                YZHTFragment2 fragment0 = new YZHTFragment2();//资源
                fragment0.setArguments(bundle_fixed3);
                mAdapter.addFragment(fragment0);

                Fragment_Search_New_Shop fragment1 = new Fragment_Search_New_Shop();//商家
                Bundle bundle_fixed4 = new Bundle();
                bundle_fixed4.putInt("search", 1);
                fragment1.setArguments(bundle_fixed4);
                mAdapter.addFragment(fragment1);
                Fragment_Product fragment2 =new Fragment_Product();//产品
                Bundle bundle_fixed5 = new Bundle();
                bundle_fixed5.putInt("search", 1);
                fragment2.setArguments(bundle_fixed5);//正式碎片绑定数据
                mAdapter.addFragment(fragment2);

                    Fragment_Find_Anli fragment_find_anli=new Fragment_Find_Anli();
                    Bundle bundle_find4 = new Bundle();
                    bundle_find4.putInt("search", 1);
                    fragment_find_anli.setArguments(bundle_find4);
                    mAdapter.addFragment(fragment_find_anli);

            }
        } else {
            // Without a bundle there are three pages built through newInstance, with newtype still
            // "1" and no hot request.
            mAdapter.addFragment(Fragment_Search_New_Shop.newInstance("2"));
            mAdapter.addFragment(Fragment_Search_Need.newInstance("3"));
            mAdapter.addFragment(Fragment_Search_Content.newInstance("4"));
            listTitle.add("商家");
            listTitle.add("需求");
            listTitle.add("内容");

        }
        // For example a bundle with position 2 opens the third page, and curPosition is also 2, so
        // the first posted key carries the right index.
        initMagicIndicator(listTitle, position);


    }

    /**
     * Builds the title strip over mDataList, links it to viewPager and opens initIndex; tapping a
     * title is the only way the page changes.
     */
    private void initMagicIndicator(List<String> mDataList, int initIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode is used only for newtype "1"; for "2" titles keep their own width and get
        // the padding below.
        if (newtype.equals("1")){
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);//触摸切换
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);//默认不加粗
                simplePagerTitleView.setSelectedBold(false);
                if (newtype.equals("2")){
                    // setPadding takes pixels, so this is 40 px on each side, not dp.
                    simplePagerTitleView.setPadding(40,0,40,0);
                }
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_333333));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.app_color_new_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches the page, then tells listeners the new index, with the current
                        // keyword attached only when the field is not empty, and records the index
                        // for later MessageSearchKey posts.
                        viewPager.setCurrentItem(index);
                        MessageSearchPosition messageFindList = new MessageSearchPosition();
                        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                            messageFindList.setKey(etSearch.getText().toString());
                        }
                        messageFindList.setPosition(index);
                        EventBus.getDefault().post(messageFindList);
                        curPosition = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY with the line width set makes the underline 24 dp wide whatever the
                // title width; the height and corner radius are both 2 dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.app_color_new_blue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding first lets the indicator follow the initial setCurrentItem call.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(initIndex);
    }

    @Override
    public void onBackRefresh() {
    }

    //按关键词查询，结果填入搜索记录
    private void getSearch(String keyword) {
        Map<String, String> params = new HashMap();
        params.put("key", keyword);

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getKeyword(params).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    SearchBackBean searchBackBean = new Gson().fromJson(result, SearchBackBean.class);
                    listHistory.clear();
                    // j is read once, so the loop copies exactly the returned list length into
                    // listHistory.
                    int i, j = searchBackBean.getData().getList().size();
                    for (i = 0; i < j; i++) {
                        listHistory.add(searchBackBean.getData().getList().get(i).getTitle());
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
                // The failure is only shown as a toast; listHistory keeps its previous entries.
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    /**
     * "1" unless the bundle type is "searchqz", which sets "2"; read by getHotShop, the hot item
     * click handler and initMagicIndicator.
     */
    String newtype  ="1";


    //热门搜索
    private void getHotShop() {
        // Loads the hot list for the current newtype. listDTOS is cleared and refilled with the
        // results, leaving the suggestion list untouched.
        Map<String, String> params = new HashMap();
        // The server type comes straight from newtype, so the hot list differs between the
        // "searchqz" screen and the others.
        params.put("type", newtype);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getcompanytop(params).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                listDTOS.clear();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    HotBen hotBen = new Gson().fromJson(result, HotBen.class);
                    listDTOS.addAll(hotBen.getData().getList());
                    reportAdapter.notifyDataSetChanged();

                }
            }
            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    //推荐搜索
    private void getRecommend() {
        // The same keyword endpoint as getRecommendHis, sent with an empty key to fetch the
        // recommendation list.
        Map<String, String> params = new HashMap();
        params.put("key", "");
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getKeyword(params).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Cleared before the response is checked, so a non-OK reply leaves both
                // recommendation views empty.
                list.clear();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    RecommenListBean recommenListBean = new Gson().fromJson(result, RecommenListBean.class);
                    int i, j = recommenListBean.getData().getList().size();
                    for (i = 0; i < j; i++) {
                        list.add(recommenListBean.getData().getList().get(i).getTitle());
                    }

                }
                // Runs even when the response is not OK, so the cleared list is also redrawn. list
                // backs both the tag adapter and the suggestion RecyclerView adapter.
                flowLayoutAdapter4.notifyDataChanged();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

/**
 * Fetches suggestions for the text typed so far into listHis and shows the list only when it has
 * entries.
 */
private void getRecommendHis(String keyword) {
        Map<String, String> params = new HashMap();
        params.put("key", keyword);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getKeyword(params).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Drops replies that are out of date: typing "a" then "ab" sends two requests, and
                // if the reply for "a" arrives after the field reads "ab" it returns here, so only
                // the reply for the current text fills listHis.
                if (!keyword.equals(etSearch.getText().toString())) {
                    return;
                }
                listHis.clear();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    RecommenListBean recommenListBean = new Gson().fromJson(result, RecommenListBean.class);
                    int i, j = recommenListBean.getData().getList().size();
                    for (i = 0; i < j; i++) {
                        listHis.add(recommenListBean.getData().getList().get(i).getTitle());
                    }

                }
                adapterHis.notifyDataSetChanged();
                // An empty or non-OK reply leaves listHis empty and the list hidden.
                if (listHis.size()==0){
                    recyclerViewHis.setVisibility(View.GONE);
                }else {
                    recyclerViewHis.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The failure shows a toast and the current suggestions stay as they are.
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
}





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
