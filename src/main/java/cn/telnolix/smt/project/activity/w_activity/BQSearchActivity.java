/*
 * Search screen that holds four result tabs and broadcasts the typed keyword to them. doBusiness
 * reads the starting tab and an optional keyword from the intent and fills the search box with the
 * keyword. It then builds the four fragments, each given search=2 and the keyword as bqkey, in the
 * same order as their tab titles. A keyboard search or the search button posts a MessageSearchKey
 * on the default EventBus rather than rebuilding the pages, while the tag button opens
 * SearBQLsitActivity. getDate adds news tabs from a title request to the same two lists and
 * replaces the pager adapter.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.NewsTitleBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Search_New_Shop;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Product;
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment2;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BQSearchActivity extends BaseActivity {
    private TabLayout mTap;
    private ViewPager mVp;
    ImageView serch, img_back_kefu;
    /**
     * tv_search posts the keyword to the tabs; tv_search_bq opens the tag result screen.
     */
    private TextView titlename,tv_search, tv_search_bq;
    /**
     * titleList and fragmentList run in parallel: entry i of titleList is the tab title of
     * fragment i, so the two must always grow together.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    EditText et_search;
    /**
     * Tab to select first, taken from the "index" extra and defaulting to 0, the first tab.
     */
    int index;

    @Override
    public int initLayout() {
        return R.layout.activity_searchbq;
    }

    @Override
    public void initView() {
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        tv_search_bq = findViewById(R.id.tv_search_bq);
        titlename = findViewById(R.id.titlename);
        serch = findViewById(R.id.serch);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        mTap = findViewById(R.id.tap);
        mVp = findViewById(R.id.vp);
    }

    /**
     * Latest keyword; set from the "key" extra, which is null when absent, and overwritten by each
     * search.
     */
    String key;
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        key = intent.getStringExtra("key");
        // With no "key" extra the box keeps its layout text and every fragment receives a null
        // bqkey.
        if (key != null) {
            et_search.setText(key);
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is non-null only when the action comes from a key press such as Enter.
                // A key press posts once, on ACTION_DOWN; a soft-keyboard search with a null event
                // posts directly.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Unlike the search button, this path posts the trimmed text without
                        // checking whether it is empty.
                        key = et_search.getText().toString().trim();
                        MessageSearchKey messageSearchKey = new MessageSearchKey();
                        messageSearchKey.setKey(key);
                        EventBus.getDefault().post(messageSearchKey);
                    }
                    // Returning true for the up event as well keeps the whole Enter press handled
                    // here.
                    return true;
                }
                // Other editor actions, such as Done or Next, fall through to the default
                // handling.
                return false;
            }
        });


        tv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The emptiness test uses the trimmed text, so input of only spaces shows the
                // prompt.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.showShort("请输入搜索内容！");
                } else {
                    key = et_search.getText().toString().trim();
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(key);
                    EventBus.getDefault().post(messageSearchKey);
                    // The keyboard is closed only on this button path, not after a keyboard search
                    // action.
                    KeyBoardUtils.closeKeybord(et_search, BQSearchActivity.this);
                }

            }
        });


        tv_search_bq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.showShort("请输入要搜索的标签!");
                } else {

                    // Opens a separate tag result screen with the trimmed text instead of posting
                    // to the tabs.
                    Intent intent = new Intent(BQSearchActivity.this, SearBQLsitActivity.class);
                    intent.putExtra("key", et_search.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });


        titleList.add("商家");
        titleList.add("产品");
        titleList.add("资源");
        titleList.add("案例");
        // The fragment for the "资源" tab also gets type and id "0", besides the search flag and
        // keyword that all four share.
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("id", "0");
        bundle.putInt("search", 2);
        bundle.putString("bqkey", key);
        YZHTFragment2 bigFragmentMS = new YZHTFragment2();
        bigFragmentMS.setArguments(bundle);
        Fragment_Search_New_Shop bigFragment = new Fragment_Search_New_Shop();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("search", 2);
        bundle1.putString("bqkey", key);
        bigFragment.setArguments(bundle1);
        Fragment_Product fragment_product = new Fragment_Product();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("search", 2);
        bundle6.putString("bqkey", key);
        fragment_product.setArguments(bundle6);

        Fragment_Find_Anli bigFragmentNews = new Fragment_Find_Anli();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("search", 2);
        bundle2.putString("bqkey", key);
        bigFragmentNews.setArguments(bundle2);


        // This order fixes the tab mapping: 0 shop search, 1 product, 2 YZHTFragment2, 3 case
        // finder, which matches the four titles added above.
        fragmentList.add(bigFragment);
        fragmentList.add(fragment_product);
        fragmentList.add(bigFragmentMS);
        fragmentList.add(bigFragmentNews);


        // The adapter reads both lists on each call, so its count and titles follow the lists as
        // they are when the pager asks.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        mTap.setupWithViewPager(mVp);
        // A limit of 5 exceeds the three off-screen pages that four tabs can have, so each tab's
        // fragment is kept once it is created.
        mVp.setOffscreenPageLimit(5);
        // ViewPager clamps an index outside 0..count-1, so an out-of-range "index" extra selects
        // the first or last tab.
        mVp.setCurrentItem(index);


        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * Fetches news categories and adds an "all" tab plus one NewsFragment per category, each given
     * its category id, after the tabs already present. With the four search tabs in place, "全部"
     * lands at position 4 and the first category at 5.
     */
    public void getDate() {
        showProgress();
        HttpFactory.getHttpApi().GetNewsTitle()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            NewsTitleBean bulletinBean = new Gson().fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> list = bulletinBean.getData().getList();
                            // The "all" tab is given id "0".
                            titleList.add("全部");
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "0");
                            NewsFragment newsFragment = new NewsFragment();
                            newsFragment.setArguments(bundle);
                            fragmentList.add(newsFragment);
                            for (int i = 0; i < list.size(); i++) {
                                titleList.add(list.get(i).getName());
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("id", list.get(i).getId() + "");
                                NewsFragment newsFragment2 = new NewsFragment();
                                newsFragment2.setArguments(bundle1);
                                fragmentList.add(newsFragment2);
                            }
                            // A new adapter makes the pager pick up the longer lists, and
                            // setupWithViewPager rebuilds the tabs from its titles.
                            mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return fragmentList.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return fragmentList.size();
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return titleList.get(position);
                                }
                            });
                            mTap.setupWithViewPager(mVp);
                            // Lowers the limit to 2, so pages more than two away from the current
                            // one are no longer kept alive.
                            mVp.setOffscreenPageLimit(2);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
