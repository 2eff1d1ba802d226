/*
 * Shows an order-management screen whose ViewPager holds one ShopOrderFragment per status tab,
 * each given its status code through an "id" argument from "0" to "3", while the TabLayout takes
 * its labels from titleList. initView fills titleList and fragmentList and wires the adapter and
 * tabs; doBusiness reads mVp and the search views, so it must run after initView, and it selects
 * the starting tab and attaches the listeners. Search text is not handed to the fragments
 * directly: it is posted as a MessageSearchKey on the default EventBus, so every subscriber to
 * that event receives the same key. getDate builds a different set of NewsFragment pages from a
 * news-title request, adding them to the same two lists and installing a new adapter.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.project.fragment.myfragment.ShopOrderFragment;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单管理Tab
 */
public class ShopOrderTabActivity extends BaseActivity {

    private TabLayout mTap;
    private ViewPager mVp;


    /**
     * Tab labels, read by position in getPageTitle, so entry i labels the page at fragmentList
     * index i.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Pages of the pager in tab order; the adapter reports this list's size as the page count.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();

    ImageView img_back_kefu;
    ImageView serch;
    ImageView img_back_kefu1;
    TextView tvSearch;
    EditText etSearch;
    TextView titlename;

    /**
     * Tab chosen by the caller through the "index" value of the bundle; Bundle.getInt yields 0
     * when the key is absent.
     */
    int index;
    @Override
    public void onBackRefresh() {

    }


    @Override
    public int initLayout() {
        return R.layout.activity_ordertab;
    }

    @Override
    public void initView() {
        tvSearch = (TextView)findViewById(R.id.tv_search);
        etSearch = (EditText)findViewById(R.id.et_search);
        titlename = (TextView)findViewById(R.id.titlename);
        titlename.setText("订单管理");
        serch = (ImageView)findViewById(R.id.serch);
        img_back_kefu = (ImageView)findViewById(R.id.img_back_kefu);
        img_back_kefu1 = (ImageView)findViewById(R.id.img_back_kefu1);
        mTap = (TabLayout)findViewById(R.id.tap);
        mVp = (ViewPager)findViewById(R.id.vp);
        titleList.add("全部");
        titleList.add("待发货");
        titleList.add("已发货");
        titleList.add("已完成");
        titleList.add("售后");

        // Each page gets its own Bundle with the status code as a string under "id"; arguments are
        // used rather than constructor parameters because the framework restores a fragment's
        // arguments when it recreates it.
        Bundle bundle = new Bundle();
        bundle.putString("id", "0");
        ShopOrderFragment newsFragment = new ShopOrderFragment();
        newsFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putString("id", "1");
        ShopOrderFragment newsFragment1 = new ShopOrderFragment();
        newsFragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id", "2");
        ShopOrderFragment newsFragment2 = new ShopOrderFragment();
        newsFragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("id", "3");
        ShopOrderFragment newsFragment3 = new ShopOrderFragment();
        newsFragment3.setArguments(bundle3);
        fragmentList.add(newsFragment);
        fragmentList.add(newsFragment1);
        fragmentList.add(newsFragment2);
        fragmentList.add(newsFragment3);

        // The adapter reads the two lists on every call instead of keeping copies, so later
        // changes to them show up once the adapter is notified or replaced.
        mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);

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

        // Tabs are bound after the adapter is set, so setupWithViewPager creates one tab per page
        // with getPageTitle as its text.
        mTap.setupWithViewPager(mVp);
        // With four pages, a limit of 3 keeps every other page alive from any position, e.g. on
        // page 0 pages 1 to 3 are all within 3, so switching tabs does not recreate fragments.
        mVp.setOffscreenPageLimit(3);




    }
    @Override
    public void doBusiness(Bundle bundle) {
        // When no bundle comes back, setCurrentItem is skipped and the pager stays on page 0.
        Bundle bundle1 = getBundle();
        if (bundle1!=null){
             index= bundle1.getInt("index");
            // This works only because the adapter was already set in initView; ViewPager clamps an
            // index past the last page to the last page.
            mVp.setCurrentItem(index);
        }
        //返回
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
           // Both back icons close the screen the same way.
           ShopOrderTabActivity.this.finish();
            }
        });

        //返回
        img_back_kefu1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
           ShopOrderTabActivity.this.finish();
            }
        });

        // Only an emptied field triggers a post here, so typing does not search on every
        // keystroke, while clearing the box broadcasts a key just as a search would.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    // Inside this branch the field's text is empty, so the key posted is the empty
                    // string.
                    messageSearchKey.setKey(etSearch.getText().toString() + "");
                    EventBus.getDefault().post(messageSearchKey);

                }

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action; unlike the search button, it posts even
                // when the field is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString() + "");
                    EventBus.getDefault().post(messageSearchKey);

                    // The keyboard is hidden after the post, and returning true marks the action
                    // as consumed; any other action returns false and gets default handling.
                    KeyBoardUtils.closeKeybord(etSearch, ShopOrderTabActivity.this);
                    return true;
                }
                return false;
            }
        });

        //搜索
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button refuses an empty query with a toast and posts nothing, so an empty
                // key only comes from clearing the field or from the keyboard action.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                } else {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString() + "");
                    EventBus.getDefault().post(messageSearchKey);
                }
            }
        });
    }




    /**
     * Requests news titles and, on an OK reply, appends a "全部" page with id "0" plus one
     * NewsFragment per returned entry, keyed by that entry's id, then installs a new adapter over
     * the shared lists.
     */
    public void getDate() {
        //显示等待框
        showProgress();


        HttpFactory.getHttpApi().GetNewsTitle()

                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        //隐藏等待框
                        hideProgress();
                        // JsonData decides success first; only then is the same string parsed
                        // again with Gson into NewsTitleBean.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            List<NewsTitleBean.DataDTO.ListDTO> list = new Gson().fromJson(result, NewsTitleBean.class).getData().getList();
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
                                NewsFragment newsFragment1 = new NewsFragment();
                                newsFragment1.setArguments(bundle1);
                                fragmentList.add(newsFragment1);

                            }

                            // A fresh adapter is installed instead of notifying the old one, and
                            // the tabs are bound again so they match it.
                            mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int i) {
                                    return fragmentList.get(i);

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
                            // Keeps two pages on each side of the current one alive.
                            mVp.setOffscreenPageLimit(2);

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //隐藏等待框
                        hideProgress();
                        // On failure the lists stay as they were and only the error text is shown.
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }


}
