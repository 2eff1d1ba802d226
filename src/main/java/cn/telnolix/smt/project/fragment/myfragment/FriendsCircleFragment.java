/*
 * Hosts the four-tab friends-circle screen: a TabLayout bound to a ViewPager of child fragments,
 * plus a search bar, shortcut icons and a publish popup. initView builds titleList and
 * fragmentList in matching order, opens the second tab and fetches the user profile when a uid is
 * stored. doBusiness attaches the click handlers; the publish popup maps item positions to screens
 * after a short delay on the main-thread handler. mPosition tracks the visible page and is passed
 * to search. getDate and httpGetUserInfo are network calls: one updates the unread badge, the
 * other caches profile fields in AccountManager.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.activity.SpreadAnliActivity;
import cn.telnolix.smt.project.activity.SpreadArticleActivity;
import cn.telnolix.smt.project.activity.SpreadBusinessActivity;
import cn.telnolix.smt.project.activity.w_activity.AddFrendQZActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.AddVideoActivity;
import cn.telnolix.smt.project.activity.w_activity.MssGeActivity;
import cn.telnolix.smt.project.activity.w_activity.MyQZActivity;
import cn.telnolix.smt.project.bean.FnumBean;
import cn.telnolix.smt.project.bean.UserInfoBean;
import cn.telnolix.smt.project.event.MAINSelectPage;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 朋友圈fragment
 */
public class FriendsCircleFragment extends BaseFragment {


    private TabLayout mTap;
    private ViewPager mVp;
    /**
     * Index of the visible page, kept current by the page-change listener and sent to
     * SearchActivity as "position".
     */
    private int mPosition = 0;
    ImageView img_spread;
    LinearLayout ll_search_home;
    private TextView tvSearch;
    TextView isyd;
    ImageView addyou, psenter;
    /**
     * titleList and fragmentList are parallel: index i of one must describe index i of the other,
     * because the adapter reads both with the same position.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.frendmain_fragment;
    }

    @Override
    public void initView(View view) {
        img_spread = view.findViewById(R.id.img_spread);
        ll_search_home = view.findViewById(R.id.ll_search_home);
        tvSearch = view.findViewById(R.id.tv_search_find);
        isyd = view.findViewById(R.id.isyd);
        addyou = view.findViewById(R.id.addyou);
        psenter = view.findViewById(R.id.psenter);
        mTap = view.findViewById(R.id.tap);
        mVp = view.findViewById(R.id.vp);
        titleList.add("关注");
        titleList.add("圈子");
        titleList.add("资源");
        titleList.add("案例");

        // Page 0: child list with type "2" and the "no" flag.
        Bundle bundle10 = new Bundle();
        bundle10.putString("type", "2");
        bundle10.putString("no", "no");
        bundle10.putInt("search", 1);
        FriendsCircleChiledFragment friendsCircleChiledFragment = new FriendsCircleChiledFragment();
        friendsCircleChiledFragment.setArguments(bundle10);
        fragmentList.add(friendsCircleChiledFragment);

        Bundle bundle12 = new Bundle();
        bundle12.putString("type", "3");
        bundle12.putInt("search", 1);

        // Page 1: child list with type "1"; bundle12 above is built but never attached to a
        // fragment.
        Bundle bundle11 = new Bundle();
        bundle11.putString("type", "1");
        bundle11.putString("no", "no");
        bundle11.putInt("search", 1);
        friendsCircleChiledFragment = new FriendsCircleChiledFragment();
        friendsCircleChiledFragment.setArguments(bundle11);
        fragmentList.add(friendsCircleChiledFragment);
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("id", "0");
        bundle.putInt("search", 1);
        // Page 2: YZHTFragment2 with type "0" and id "0".
        YZHTFragment2 myTaskFragment1 = new YZHTFragment2();
        myTaskFragment1.setArguments(bundle);
        fragmentList.add(myTaskFragment1);

        // Page 3 gets only the "search" flag that every page here carries.
        Fragment_Find_Anli fragment_find_anli = new Fragment_Find_Anli();
        Bundle bundle13 = new Bundle();
        bundle13.putInt("search", 1);
        fragment_find_anli.setArguments(bundle13);
        fragmentList.add(fragment_find_anli);

        // The adapter returns the same prebuilt instances each time instead of creating new ones
        // in getItem.
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // Creates one tab per page, with text taken from getPageTitle, so titles come from
        // titleList.
        mTap.setupWithViewPager(mVp);
        // Pages within two of the current one stay alive; starting on page 1, pages 0 to 3 are all
        // within reach, so none of the four is destroyed when swiping.
        mVp.setOffscreenPageLimit(2);
        // Opens on the second tab, so mPosition starts at 1 rather than 0.
        mVp.setCurrentItem(1);
        mPosition = mVp.getCurrentItem();

        mTap.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tab listener is added after the selection was already made, so the first selected
        // tab is bolded here by hand.
        updateTabTextView(mTap.getTabAt(mTap.getSelectedTabPosition()), true);

        // The profile is fetched only for a non-null, non-empty uid.
        if (AccountManager.getUid() != null && !AccountManager.getUid().equals("")) {
            httpGetUserInfo();
        }

        ll_search_home.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "searchqz");
                bundle.putInt("position", mPosition);
                bundle.putBoolean("showHistory", true);
                startActivityNormal(SearchActivity.class, bundle);
            }
        });
    }

    @Override
    public void doBusiness(Bundle mSavedInstanceState) {
        psenter.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyQZActivity.class);
            }
        });
        addyou.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MssGeActivity.class);
            }
        });
        img_spread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting to the view's queue builds and shows the popup after the current click
                // handling returns.
                FriendsCircleFragment.this.img_spread.post(new Runnable() {
                    @Override
                    public void run() {
                        MorePopupView customPopup = new MorePopupView(mContext, "2", "");
                        new XPopup.Builder(mContext)
                                .atView(img_spread)
                                .animationDuration(100)
                                .hasShadowBg(true)
                                .asCustom(customPopup)
                                .show();


                        customPopup.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                            @Override
                            public void onItemChildClick(int position) {
                                // Each choice runs 200 ms later on the main looper through
                                // handler.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Only positions 3, 4, 7, 8, 9 and 10 open a screen; any
                                        // other position does nothing.
                                        if (position == 3) {
                                            startActivityAfterLogin(SpreadBusinessActivity.class);
                                        }
                                        if (position == 4) {
                                            startActivityAfterLogin(SpreadArticleActivity.class);
                                        }
                                        if (position == 7) {
                                            startActivityAfterLogin(AddVideoActivity.class);
                                        }
                                        if (position == 8) {

                                            // Position 8 checks the token itself instead of using
                                            // startActivityAfterLogin: with no token it opens
                                            // LoginActivity, otherwise AddHtActivity with empty
                                            // name and uid and id "0".
                                            if (TextUtils.isEmpty(AccountManager.getToken())) {
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), AddHtActivity.class);
                                                intent.putExtra("name", "");
                                                intent.putExtra("id", "0");
                                                intent.putExtra("uid", "");
                                                startActivity(intent);
                                            }
                                        }
                                        if (position == 9) {
                                            startActivityAfterLogin(AddFrendQZActivity.class);
                                        }
                                        if (position == 10) {
                                            startActivityAfterLogin(SpreadAnliActivity.class);
                                        }
                                    }
                                }, 200);
                            }
                        });
                    }
                });
            }
        });


        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with swipes and tab taps, since both change the pager
                // page.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Queries a count with an empty classid and shows it on the isyd badge.
     */
    public void getDate() {
        HashMap<String, String> map = new HashMap();
        map.put("classid", "");
        HttpFactory.getHttpApi().querynum(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {
                            FnumBean dataBean = new Gson().fromJson(result, FnumBean.class);
                            // A count of 1 or more shows the badge with that number; 0 or below
                            // hides it. A failed isOk check leaves the badge unchanged.
                            if (dataBean.getData().getNum() > 0) {
                                isyd.setVisibility(View.VISIBLE);
                                isyd.setText("" + dataBean.getData().getNum());
                            } else {
                                isyd.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MAINSelectPage massgae) {
        // Switches the pager to page 2, the YZHTFragment2 page.
        mVp.setCurrentItem(2);
    }


    /**
     * Loads the profile for the stored uid and copies its fields into AccountManager; nothing in
     * this fragment's views is updated.
     */
    private void httpGetUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountManager.getUid());
        HttpFactory.getHttpApi().getUserInfo(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                            String string = userInfoBean.getData().getInfo().getNickname();
                            String string2 = userInfoBean.getData().getInfo().getHead_img();
                            // The address is the province, city and area strings joined with no
                            // separator.
                            AccountManager.setAddress(userInfoBean.getData().getInfo().getProvince() + userInfoBean.getData().getInfo().getCity() + userInfoBean.getData().getInfo().getArea());
                            AccountManager.setEmail(userInfoBean.getData().getInfo().getEmail());
                            AccountManager.setHeadImg(string2);
                            AccountManager.setName(string);
                            AccountManager.setprovince_id(userInfoBean.getData().getInfo().getProvince_id());
                            AccountManager.setcity_id(userInfoBean.getData().getInfo().getCity_id());
                            AccountManager.setarea_id(userInfoBean.getData().getInfo().getArea_id());

                            // Paypwd is stored as a string by prefixing "".
                            AccountManager.setIsPaypwd("" + userInfoBean.getData().getInfo().getPaypwd());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    /**
     * Rebuilds the tab text as a span covering the trimmed text: bold when selected, normal
     * otherwise. A null tab or null text is skipped.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        if (tab != null && tab.getText() != null) {
            if (selected) {
                String input = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(input);
                //粗体
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, input.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tab.setText(spannableString);
            } else {
                String input = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(input);
                //普通
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, input.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tab.setText(spannableString);

            }
        }
    }

    /**
     * Bound to the main looper and used only for postDelayed; handleMessage is empty, so no
     * messages are handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };
}
