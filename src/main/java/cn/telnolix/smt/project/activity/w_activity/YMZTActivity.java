/*
 * Builds a screen of three tabs. Each tab is a YMFragment that gets its own "type" argument: "1",
 * "2" or "3". initView fills the paired lists titleList and fragmentList and binds them to the
 * ViewPager through a FragmentPagerAdapter. It then links the TabLayout to the pager, so the tab
 * labels come from getPageTitle. getDate is a separate loader: it fetches news titles, appends
 * NewsFragment pages with their titles to the same two lists, and rebinds a new adapter.
 * doBusiness only makes the back icon finish the activity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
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
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.project.fragment.myfragment.YMFragment;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class YMZTActivity extends BaseActivity {


    private TabLayout mTap;
    private ViewPager mVp;
    private TextView titlename;
    /**
     * titleList and fragmentList must stay index-aligned. The adapter's page count comes from
     * fragmentList.size(), and getPageTitle reads titleList at that same position, so the page at
     * index i must have its title at index i too.
     */
    ArrayList<String> titleList = new ArrayList<>();//页卡标题集合
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    ImageView serch, img_back_kefu;

    @Override
    public int initLayout() {
        return R.layout.activity_ymzt;
    }

    @Override
    public void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        serch = (ImageView) findViewById(R.id.serch);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);
        titlename.setText("羊毛状态");
        titleList.add("待领取");
        titleList.add("已领取");
        titleList.add("已放弃");
        // Each fragment gets its own Bundle. The "type" value is the only thing that tells the
        // three YMFragment instances apart.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        YMFragment mylovelheal = new YMFragment();
        mylovelheal.setArguments(bundle);
        YMFragment myfollow = new YMFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        myfollow.setArguments(bundle2);

        YMFragment myfans = new YMFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        myfans.setArguments(bundle3);
        // The order of insertion sets the tab order: type "1" is the first tab and type "3" the
        // last.
        fragmentList.add(mylovelheal);
        fragmentList.add(myfollow);
        fragmentList.add(myfans);

        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            //重写这个方法，将设置每个Tab的标题
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // This runs after setAdapter, so the tabs are built from the adapter's page titles.
        mTap.setupWithViewPager(mVp);

        // With three pages, a limit of 2 keeps every page alive. From page 0, pages 1 and 2 are
        // both within two positions, so no page is destroyed when the user swipes.
        mVp.setOffscreenPageLimit(2);

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * A progress indicator is shown before the request and hidden in both the success and the
     * failure callback.
     */
    public void  getDate() {
        showProgress();
        HttpFactory.getHttpApi().GetNewsTitle()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NewsTitleBean newstypeBean = new Gson().fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> listDTOS = newstypeBean.getData().getList();
                            // New entries go after whatever the lists already hold. After
                            // initView's three tabs, the "全部" page (id "0") lands at index 3 and
                            // the server's titles start at index 4.
                            titleList.add("全部");
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "0");
                            NewsFragment mNewsFragment = new NewsFragment();
                            mNewsFragment.setArguments(bundle);
                            fragmentList.add(mNewsFragment);
                            for (int i = 0; i < listDTOS.size(); i++) {
                                titleList.add(listDTOS.get(i).getName());
                                Bundle bundle1 = new Bundle();
                                // The numeric id is turned into a string by joining it with an
                                // empty string, because the fragment reads "id" as a String
                                // argument.
                                bundle1.putString("id", listDTOS.get(i).getId() + "");
                                NewsFragment mNewsFragment1 = new NewsFragment();
                                mNewsFragment1.setArguments(bundle1);
                                fragmentList.add(mNewsFragment1);
                            }

                            // A new adapter instance replaces the old one, so the pager and the
                            // linked tabs read the enlarged page count and titles again.
                            mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return fragmentList.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return fragmentList.size();
                                }

                                //重写这个方法，将设置每个Tab的标题
                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return titleList.get(position);
                                }
                            });
                            mTap.setupWithViewPager(mVp);

                            // Once there are more than three pages, the limit keeps only the two
                            // neighbours on each side of the current page.
                            mVp.setOffscreenPageLimit(2);


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // On failure the server's error message appears as a short toast, and the
                        // tab lists stay as they were.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }
}
