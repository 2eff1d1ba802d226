/*
 * Shows a two-tab template picker. initView fills titleList and fragmentList in matching order and
 * hands them to a ViewPager adapter that the TabLayout mirrors; doBusiness wires the add button to
 * a web view and the back icon to finish. The two lists are shared state read by index on every
 * adapter call, so they must keep the same length and order. getDate is a second path: it fetches
 * news titles, appends one NewsFragment per title to the same lists and installs a fresh adapter.
 * The screen also closes itself when the Integer 302 is delivered through EventBus.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.NewsTitleBean;
import cn.telnolix.smt.project.fragment.myfragment.MBFragment;
import cn.telnolix.smt.project.fragment.myfragment.MBFragment1;
import cn.telnolix.smt.project.fragment.myfragment.NewsFragment;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MBActivity extends BaseActivity {
    ImageView img_back_kefu;
    private  TextView add;
    private TextView titlename;
    private TabLayout mTap;
    private ViewPager mVp;

    /**
     * Tab titles, index-matched to fragmentList; getPageTitle(i) and getItem(i) read the same
     * position, so both lists must grow together.
     */
    ArrayList<String> titleList = new ArrayList<>();

    /**
     * Pages shown by the pager; its size is the page count, so an entry here without a matching
     * title in titleList would make getPageTitle fail for that position.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initView() {
        add = findViewById(R.id.add);
        titlename = findViewById(R.id.titlename);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        mTap = findViewById(R.id.tap);
        mVp = findViewById(R.id.vp);
        titlename.setText("选择模板");

        titleList.add("模板库");
        titleList.add("我的模板");

        // The library tab gets type 0 and the my-templates tab type 1 through arguments, set
        // before the pager attaches either fragment.
        MBFragment1 newsFragment = new MBFragment1();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "0");
        newsFragment.setArguments(bundle1);
        MBFragment newsFragment1 = new MBFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "1");
        newsFragment1.setArguments(bundle2);

        fragmentList.add(newsFragment);
        fragmentList.add(newsFragment1);


        // The adapter reads the lists live rather than copying them, so entries added later only
        // show once a new adapter is set or the adapter is told its data changed.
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
        // Builds one tab per page from getPageTitle, so it must run after the adapter is set; it
        // also keeps tab selection and page selection in step.
        mTap.setupWithViewPager(mVp);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
              if(position ==0){
                  add.setVisibility(View.INVISIBLE);
              }else {
                  add.setVisibility(View.INVISIBLE);
              }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Opens the template web page in MyWebviewActivity through the weburl extra, with the
        // current AccountManager token appended as a query parameter; the token is read at click
        // time, not when the listener is set.
        add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(MBActivity.this, MyWebviewActivity.class);
                intent.putExtra("weburl","https://www.app.example/moban/#/pages/index/index?token="+ AccountManager.getToken());
               startActivity(intent);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MBActivity.this.finish();
            }
        });

    }

    /**
     * Fetches news-category titles, showing progress first and hiding it on both success and
     * fault. On an ok response it appends an all tab with id 0, then one tab per list entry with
     * its id as a string; for example, entries with ids 5 and 7 add tabs with ids 0, 5 and 7 after
     * whatever the lists already hold.
     */
    public void getDate() {
        showProgress();
        HttpFactory.getHttpApi().GetNewsTitle()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // A response that JsonData does not mark ok only hides the progress; lists
                        // and tabs stay as they were.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            NewsTitleBean userInfo = gson.fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> list = userInfo.getData().getList();
                            titleList.add("全部");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("id", "0");
                            NewsFragment newsFragment1 = new NewsFragment();
                            newsFragment1.setArguments(bundle1);
                            fragmentList.add(newsFragment1);
                            for (int i = 0; i < list.size(); i++) {
                                titleList.add(list.get(i).getName());
                                Bundle bundle = new Bundle();
                                bundle.putString("id", list.get(i).getId() + "");
                                NewsFragment newsFragment = new NewsFragment();
                                newsFragment.setArguments(bundle);
                                fragmentList.add(newsFragment);
                            }


                            //ViewPager + TabLayout绑定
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
     * The parameter is Object, so any delivered event reaches this method; only an Integer equal
     * to 302 closes the screen, and it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object str) {
        if (str instanceof Integer && (Integer) str == 302) {
            finish();
        }
    }
    @Override
    public int initLayout() {
        // This layout must contain the add, titlename, img_back_kefu, tap and vp views that
        // initView looks up.
        return R.layout.activity_mb;
    }
    @Override
    public void onBackRefresh() {
    }

}
