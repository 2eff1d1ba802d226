/*
 * Runs a search screen with two tab pages, shop results and product results, under a tab strip,
 * plus a list of history suggestions below the search box. Typing fills that list from
 * AccountManager's stored history, filtered by the current text. A search is sent as a
 * MessageSearchInput posted on the default EventBus to whatever subscribes. It can start from the
 * search button, the keyboard's search action or a tapped suggestion, and each path closes the
 * keyboard and hides the suggestions. doBusiness uses the views and the adapter that initView
 * creates, so it must run after initView.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.event.MessageSearchInput;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_list_good;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_list_shop;
import cn.telnolix.smt.utils.KeyBoardUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MerchantListActivity extends BaseActivity {


    private ImageView imgBack;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    private TextView tvSearch;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;

    /**
     * Tab titles in page order; title i switches to page i, so this order must match the order of
     * the addFragment calls.
     */
    private List<String> listTitle = new ArrayList<>();
    /**
     * Suggestion rows, passed to SearchAdapter when it is built; afterTextChanged clears and
     * refills this list, then calls notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        viewPager = findViewById(R.id.vp_search);
        tvSearch = findViewById(R.id.tv_search);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv_search);
        // Suggestions stay hidden until typed text matches stored history.
        recyclerView.setVisibility(View.GONE);
        adapter = new SearchAdapter(this, R.layout.item_search, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The keyboard is closed while etSearch is still attached, before finish tears the
                // screen down.
                KeyBoardUtils.closeKeybord(etSearch, MerchantListActivity.this);
                finish();
            }
        });

        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The key is set and posted even when the box is empty; only a non-empty key is
                // written to history.
                MessageSearchInput messageSearchInput = new MessageSearchInput();
                messageSearchInput.setKey(etSearch.getText().toString());
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    //添加历史记录
                    AccountManager.setSearchHistory(etSearch.getText().toString());
                }
                EventBus.getDefault().post(messageSearchInput);
                KeyBoardUtils.closeKeybord(etSearch, MerchantListActivity.this);
                recyclerView.setVisibility(View.GONE);
            }
        });

        // Returns true only for IME_ACTION_SEARCH, which consumes the action; any other action
        // returns false and gets the editor's default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //判断是否是“搜索”键
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchInput messageSearchInput = new MessageSearchInput();
                    messageSearchInput.setKey(etSearch.getText().toString());
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        //添加历史记录
                        AccountManager.setSearchHistory(etSearch.getText().toString());
                    }
                    EventBus.getDefault().post(messageSearchInput);
                    KeyBoardUtils.closeKeybord(etSearch, MerchantListActivity.this);
                    recyclerView.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, so each intermediate text, such as each prefix while typing,
            // is looked up in history.
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box hides the suggestions but leaves the old rows in list until the
                // next non-empty edit.
                if (TextUtils.isEmpty(editable.toString())) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // For example, typing "ab" replaces the rows with whatever
                    // getSearchHistoryList("ab") returns; an empty result hides the view.
                    list.clear();
                    list.addAll(AccountManager.getSearchHistoryList(editable.toString()));
                    // notifyDataSetChanged runs in both branches, so the adapter never holds stale
                    // rows while the view is hidden.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // A tapped suggestion is posted as the key without being written to history again and
        // without being copied into etSearch.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                recyclerView.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, MerchantListActivity.this);
                MessageSearchInput messageSearchInput = new MessageSearchInput();
                // The key is read from the adapter's own data at the tapped position.
                messageSearchInput.setKey(adapter.getData().get(i));
                EventBus.getDefault().post(messageSearchInput);
            }
        });


        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // With swiping off, only the title clicks change the page.
        viewPager.setUserInputEnabled(false);//禁止滑动
        viewPager.setOffscreenPageLimit(1);

        // Page 0 is the shop list and page 1 the product list, matching listTitle's order.
        mAdapter.addFragment(Fragment_Merchant_list_shop.newInstance("1"));  //商家列表
        mAdapter.addFragment(Fragment_Merchant_list_good.newInstance("2"));//产品列表

        listTitle.add("商家列表");
        listTitle.add("产品列表");
        //indicator
        initMagicIndicator(listTitle, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is closed again here so it does not stay open after the screen is destroyed
        // by any path other than the back button.
        KeyBoardUtils.closeKeybord(etSearch, this);
    }

    /**
     * Builds the tab strip from mDataList, binds it to viewPager, and then selects the page at
     * mTypePosition (0 here, the shop list).
     */
    private void initMagicIndicator(List<String> mDataList, int mTypePosition) {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        //自适应模式，标题平分宽度
        commonNavigator.setAdjustMode(true);
        //是否平滑滑动
        commonNavigator.setSmoothScroll(true);
        //手指跟随效果
        commonNavigator.setFollowTouch(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setSelectedBold(false);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                colorFlipPagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 24dp line width set below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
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

        // Binding makes page changes move the indicator; the current item is set after this so the
        // strip shows the starting tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.setCurrentItem(mTypePosition);

    }

}
