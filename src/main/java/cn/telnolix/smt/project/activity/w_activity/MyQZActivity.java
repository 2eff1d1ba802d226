/*
 * Shows one resource-management page inside a ViewPager whose tab strip is hidden, and picks that
 * page from the int "index" in the launch bundle: 0 gives the circle feed and any other value
 * gives the resource list. titleList and fragmentList are parallel lists that the pager adapter
 * reads, so position i of one pairs with position i of the other, and every add must go to both.
 * getDate builds more pages from the server's news categories. It appends them to those same lists
 * and installs a fresh adapter over them.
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
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleChiledFragment;
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyQZActivity extends BaseActivity {
    private TabLayout mTap;
    private ViewPager mVp;
    /**
     * Page titles read by getPageTitle; this list must stay as long as fragmentList, or asking for
     * a title past its end would throw.
     */
    ArrayList<String> titleList=new ArrayList();
    ArrayList<Fragment> fragmentList=new ArrayList();
    ImageView img_back_kefu,serch;
    private TextView titlename;
    int index;
    @Override
    public int initLayout() {
        return R.layout.activity_newinfo;
    }

    @Override
    public void initView() {
        titlename= findViewById(R.id.titlename);
        serch=findViewById(R.id.serch);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        mTap = findViewById(R.id.tap);
        // Hidden from the start; setupWithViewPager below still fills it from getPageTitle, but it
        // stays invisible.
        mTap.setVisibility(View.GONE);
        mVp = findViewById(R.id.vp);
    }
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle=getBundle();
        // With no bundle, index keeps its default 0, and Bundle.getInt also returns 0 for a
        // missing key, so the circle page is the fallback.
        if (bundle!=null){
            index=bundle.getInt("index");
        }

        titlename.setText("资源管理");
        if (index==0){
            titleList.add("我的圈子");
        }else {
            titleList.add("我的资源");
        }

        // Both candidate fragments are built with their arguments, yet only the one chosen by
        // index enters fragmentList, so the pager holds a single page here.
        Bundle bundle0 =new Bundle();
        bundle0.putString("isnew","1");
        bundle0.putString("type","3");
        FriendsCircleChiledFragment friendsCircleChiledFragment=new FriendsCircleChiledFragment();
        friendsCircleChiledFragment.setArguments(bundle0);

        Bundle bundle1 =new Bundle();
        bundle1.putString("type","4");
        YZHTFragment yzhtFragment=new YZHTFragment();
        yzhtFragment.setArguments(bundle1);
        if (index==0){
            fragmentList.add(friendsCircleChiledFragment);
        }else {
            fragmentList.add(yzhtFragment);
        }

        // The adapter reads the shared lists on each call, so getCount and getPageTitle follow
        // whatever the lists hold when the pager asks.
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
        // ViewPager clamps a position beyond the last page to the last page, so with a single page
        // both calls settle on page 0.
        mVp.setCurrentItem(1);
        mVp.setCurrentItem(index);
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
    /**
     * Fetches the news categories and, on an ok reply, adds a "全部" page with id "0" and then one
     * NewsFragment per category carrying its id as a string; categories with ids 5 and 9 add pages
     * with ids "0", "5" and "9".
     */
    public  void getDate(){
        showProgress();
        HttpFactory.getHttpApi().GetNewsTitle( ).compose(HttpObserver.<String> schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A non-ok reply hides the progress but leaves the pages as they were and
                        // shows no message.
                        if (jsonData.isOk()) {
                            Gson gson=new Gson();
                            NewsTitleBean repoData = gson.fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> list = repoData.getData().getList();
                            // New pages are appended after what the lists already hold, so a page
                            // added in doBusiness stays at position 0 and "全部" lands after it.
                            titleList.add("全部");
                            Bundle bundle0 =new Bundle();
                            bundle0.putString("id","0");
                            NewsFragment newsFragment0=new NewsFragment();
                            newsFragment0.setArguments(bundle0);
                            fragmentList.add(newsFragment0);
                            for (int i = 0; i <list.size() ; i++) {
                                titleList.add(list.get(i).getName());
                                Bundle bundle =new Bundle();
                                bundle.putString("id",""+list.get(i).getId());
                                NewsFragment newsFragment=new NewsFragment();
                                newsFragment.setArguments(bundle);
                                fragmentList.add(newsFragment);
                            }
                            // A fresh adapter is installed because the lists grew. The tabs are
                            // then relinked to it, and up to two pages on each side of the current
                            // one are kept alive.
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
    @Override
    public void onBackRefresh() {

    }
}
