/*
 * Shows the user's orders as five swipeable tabs and sends search text to whatever listens on the
 * default EventBus. initView builds one OrderFragment per tab, each given an "id" argument equal
 * to its position "0" to "4", and links the ViewPager to the TabLayout. doBusiness uses the views
 * found in initView, so initView must run first. It opens the tab given by an optional "index"
 * extra, wires both back buttons to finish(), and posts a MessageSearchKey from the search field
 * and button. getDate is a separate server-driven path that appends NewsFragment pages to the same
 * two lists and installs a new adapter.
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
import cn.telnolix.smt.project.fragment.myfragment.OrderFragment;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderTabActivity extends BaseActivity {
    private TabLayout mTap;
    private TextView mToolbarTv;
    private ViewPager mVp;
    /**
     * titleList and fragmentList are parallel lists: the title at index i labels the fragment at
     * index i, and the adapters read both by the same position.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    TextView tvSearch;
    EditText etSearch;
    TextView titlename;
    ImageView serch,img_back_kefu,img_back_kefu1;

    /**
     * Tab position taken from the launching bundle; it stays 0 when no bundle is present.
     */
    int index;

    @Override
    public int initLayout() {
        return R.layout.activity_ordertab;
    }

    @Override
    public void initView() {
        tvSearch = findViewById(R.id.tv_search);
        etSearch = findViewById(R.id.et_search);
        titlename = findViewById(R.id.titlename);
        titlename.setText("订单管理");
        serch = findViewById(R.id.serch);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        img_back_kefu1 = findViewById(R.id.img_back_kefu1);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);
        // The order of these titles must match the order in which fragments are added below, or
        // tabs get the wrong labels.
        titleList.add("全部");
        titleList.add("待付款");
        titleList.add("待使用");
        titleList.add("待收货");
        titleList.add("售后");

        // Each fragment's "id" argument is the string form of its tab position, so tab 2 gets "2".
        Bundle bundle = new Bundle();
        bundle.putString("id", "0");
        OrderFragment f0 = new OrderFragment();
        f0.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", "1");
        OrderFragment f1 = new OrderFragment();
        f1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id", "2");
        OrderFragment f2 = new OrderFragment();
        f2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("id", "3");
        OrderFragment f3 = new OrderFragment();
        f3.setArguments(bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putString("id", "4");
        OrderFragment f4 = new OrderFragment();
        f4.setArguments(bundle4);
        fragmentList.add(f0);
        fragmentList.add(f1);
        fragmentList.add(f2);
        fragmentList.add(f3);
        fragmentList.add(f4);

        // getCount follows fragmentList while getPageTitle indexes titleList, so titleList must
        // hold at least as many entries as fragmentList.
        mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()){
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
        // Creates one tab per page and takes each tab's label from getPageTitle.
        mTap.setupWithViewPager(mVp);
        // With five pages, a limit of 4 on each side keeps every fragment alive whichever tab is
        // showing, e.g. from page 0 pages 1 to 4 are all retained.
        mVp.setOffscreenPageLimit(4);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "index" opens the first
            // tab.
            index = bundle.getInt("index");
            mVp.setCurrentItem(index);
        }

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        img_back_kefu1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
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


                // A post happens only when the field becomes empty, carrying the empty key so
                // listeners can drop a filter; typed text is sent only by the search action or the
                // button.
                if (TextUtils.isEmpty(editable.toString())) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchKey);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returns true to consume the keyboard's search action after posting and hiding
                // the keyboard; any other action returns false and falls through to default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchKey);
                    KeyBoardUtils.closeKeybord(etSearch, OrderTabActivity.this);
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unlike the text watcher, the button refuses an empty field and shows a short
                // toast instead of posting.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageSearchKey);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Requests the news title list with its own progress display; on an OK response it parses the
     * JSON with Gson and appends an "all" page with id "0" followed by one NewsFragment per
     * returned item. The new pages are added after whatever titleList and fragmentList already
     * hold, and a fresh FragmentPagerAdapter replaces the current one.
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

                        // The progress is hidden before the OK check, so it is cleared for
                        // rejected responses too.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            Gson gson = new Gson();
                            NewsTitleBean bean = gson.fromJson(result, NewsTitleBean.class);
                            List<NewsTitleBean.DataDTO.ListDTO> list = bean.getData().getList();
                            titleList.add("全部");
                            //全部
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "0");
                            NewsFragment f0 = new NewsFragment();
                            f0.setArguments(bundle);
                            fragmentList.add(f0);
                            for (int i = 0; i < list.size(); i++) {
                                titleList.add(list.get(i).getName());
                                Bundle bundle1 = new Bundle();
                                // Appending "" turns the item's id into the string form the
                                // fragment argument expects.
                                bundle1.putString("id", list.get(i).getId() + "");
                                NewsFragment f1 = new NewsFragment();
                                f1.setArguments(bundle1);
                                fragmentList.add(f1);
                            }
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
                            // This adapter keeps only two pages on each side of the current one.
                            mVp.setOffscreenPageLimit(2);
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request hides the progress and shows the error message as a
                        // short toast.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
