/*
 * Builds a paged news list in which each page is a NewsFragment that receives a category id under
 * the "id" argument. titleList and fragmentList are parallel, indexed by page position: the
 * adapter takes fragments from one and tab titles from the other, so the two lists must always
 * grow together. initView sets up a single "全部" page with id "0" and hides the tab strip. getDate
 * fetches category names and ids and installs a new adapter with a "全部" page followed by one page
 * per category.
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
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.NewsTitleBean;
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoActivity extends BaseActivity {

    private TabLayout mTap;
    private ViewPager mVp;
    ImageView serch;
    ImageView img_back_kefu;
    private TextView mToolbarTv;
    /**
     * Each entry pairs with the fragment at the same index in fragmentList; getPageTitle indexes
     * this list by fragment position.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initView() {

        serch = findViewById(R.id.serch);

        img_back_kefu = findViewById(R.id.img_back_kefu);
        mTap = findViewById(R.id.tap);

        // With only one page the tab strip is hidden; nothing in this class makes it visible
        // again.
        mTap.setVisibility(View.GONE);

        mVp = findViewById(R.id.vp);


        titleList.add("全部");
        Bundle bundle = new Bundle();
        // The "全部" page receives id "0", the same value getDate gives its first page.
        bundle.putString("id", "0");
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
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
        // Builds the tabs from the adapter's page titles, so it runs after setAdapter.
        mTap.setupWithViewPager(mVp);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_newinfo;
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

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
     * Adds entries to the same lists that initView filled, then replaces the adapter so the pager
     * and tabs reload from them.
     */
    public void getDate() {

        showProgress();
        HttpFactory.getHttpApi()
                .GetNewsTitle()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // A reply that is not ok leaves the current pages as they are.
                        if (new JsonData(result).isOk()) {

                            NewsTitleBean titleBean = new Gson().fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> list = titleBean.getData().getList();

                            titleList.add("全部");
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "0");
                            NewsFragment fragment = new NewsFragment();
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                            // One page per category, in server order; an id of 5 is passed to its
                            // fragment as the string "5".
                            for (int i = 0; i < list.size(); i++) {
                                titleList.add(list.get(i).getName());
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("id", list.get(i).getId() + "");
                                NewsFragment fragment1 = new NewsFragment();
                                fragment1.setArguments(bundle1);
                                fragmentList.add(fragment1);
                            }

                            // A new adapter is set rather than the old one being notified, which
                            // makes the ViewPager read the new count and pages afresh.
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
                            // Rebuilds the tabs from the new adapter's titles.
                            mTap.setupWithViewPager(mVp);
                            // Keeps up to two pages on each side of the current page alive while
                            // swiping, instead of the default one.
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
