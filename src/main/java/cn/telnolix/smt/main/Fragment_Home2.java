/*
 * Hosts the app's home page: a ViewPager and TabLayout holding one page, a city label, a search
 * bar and a "spread" button that opens a popup menu. Views are bound in initView and then used by
 * doBusiness, which builds the page list, attaches the adapter and registers every click, tab and
 * page listener. Popup choices are handled 200 ms later on the main-thread handler and lead to QR
 * scanning, publishing screens, merchant onboarding or adding an item, with login checks on the
 * way. EventBus messages update the shared cityName and cityId fields, and RzOrder fetches a
 * pending order before opening its payment-style screen.
 */
package cn.telnolix.smt.main;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.fragment.Fragment_Chiled_Home;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.SpreadBusinessActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.activity.SpreadNeedActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.HTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.HightSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Product;
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment2;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class Fragment_Home2 extends BaseFragment {

    /**
     * Parallel lists read by position in the adapter: the title at index i labels the page at
     * index i, so both lists must grow together; doBusiness adds exactly one entry to each.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Default tag value; newInstance stores its argument under "tag" in the arguments Bundle, not
     * in this field.
     */
    private String tag = "fragment_home";
    /**
     * Last page index reported by onPageSelected; starts at the first page, 0.
     */
    private int mPosition = 0;

    private TextView tvCity;
    private LinearLayout llHead1;

    private ViewPager mVp;
    private LinearLayout llSearch;
    private TabLayout mTap;
    private ImageView imgSpread;
    /**
     * City name and id start empty and are replaced either by the located city (the
     * "locate_success" event) or by a city chosen on CityActivity.
     */
    private String cityName = "";
    private String cityId = "";

    /**
     * Main-looper handler whose handleMessage does nothing; it is used only through postDelayed,
     * so delayed popup actions run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    public static Fragment_Home2 newInstance(String tag) {

        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home2 fragment = new Fragment_Home2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read in the "locate_success" branch, where false leads only to a log line.
     */
    boolean boo = false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_homes1;
    }

    /**
     * doBusiness dereferences all of these fields, so this binding has to happen first.
     */
    @Override
    public void initView(View view) {
        mTap = view.findViewById(R.id.tap);
        mVp = view.findViewById(R.id.vp);
        llSearch = view.findViewById(R.id.ll_search_home);
        llHead1 = view.findViewById(R.id.ll_head);
        tvCity = view.findViewById(R.id.tv_city);
        imgSpread = view.findViewById(R.id.img_spread);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        //标题
        titleList.add("首页");
        //内容

        Bundle bundle = new Bundle();
        // The child home page gets id "0"; it is the only fragment added to fragmentList, so the
        // pager shows a single page.
        bundle.putString("id", "0");
        Fragment_Chiled_Home chiledCeKe = new Fragment_Chiled_Home();
        chiledCeKe.setArguments(bundle);

        Bundle bundles = new Bundle();
        bundles.putString("id", "0");
        bundles.putInt("search", 1);

        Fragment_Product fragmentProduct = new Fragment_Product();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("search", 1);
        fragmentProduct.setArguments(bundle0);

        Fragment_Find_Video videoFragment = new Fragment_Find_Video();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("search", 1);
        videoFragment.setArguments(bundle1);

        Fragment_Find_Anli anliFragment = new Fragment_Find_Anli();

        Bundle bundle2 = new Bundle();
        bundle2.putInt("search", 1);
        anliFragment.setArguments(bundle2);

        // Only this page enters fragmentList; the adapter's count comes from this list.
        fragmentList.add(chiledCeKe);

        YZHTFragment2 yt = new YZHTFragment2();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "0");
        bundle3.putString("id", "0");
        bundle3.putInt("search", 1);
        yt.setArguments(bundle3);

        // getItem, getCount and getPageTitle all index the two lists by the same position, so a
        // page added without a matching title would make getPageTitle throw
        // IndexOutOfBoundsException.
        mVp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()) {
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
        // Creates one tab per adapter page, titled by getPageTitle, and links tab clicks to page
        // swipes; it must follow setAdapter so the tabs exist.
        mTap.setupWithViewPager(mVp);
        // Sends type "home" to CityActivity; the MessageSelectCity handler below reacts only to
        // that type, which is how the chosen city comes back to this label.
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "home");
                startActivityNormal(CityActivity.class, bundle);
            }
        });
        llSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(HightSearchActivity.class, null);//首页点击输入框跳转至搜索页
            }
        });
        imgSpread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting defers building the popup until the button has finished handling the
                // click, and the popup is anchored to the same button.
                imgSpread.post(new Runnable() {
                    @Override
                    public void run() {
                        MorePopupView morePopupView = new MorePopupView(mContext, "1", "");
                        new XPopup.Builder(mContext)
                                .atView(imgSpread)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                                .animationDuration(100)
                                .hasShadowBg(true)
                                .asCustom(morePopupView)
                                .show();

                        morePopupView.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                            @Override
                            public void onItemChildClick(int p) {
                                // Each popup choice waits 200 ms before acting; the index p picks
                                // the action: 0 scan, 1 need, 2 goods or merchant onboarding, 3
                                // business, 8 add.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scanning needs the CAMERA permission; ok() opens the
                                        // scanner and error() only shows a toast, so nothing opens
                                        // after a refusal.
                                        if (p == 0) {
                                            PermissionsUtils.askPermissions((AppCompatActivity) getContext(), new PermissionsUtils.PermissionInterface() {
                                                @Override
                                                public void ok() {
                                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                                    // Scanner settings: no album picker, beep and
                                                    // vibrate on success, barcode decoding off, orange
                                                    // frame and scan line, not full screen.
                                                    ZxingConfig config = new ZxingConfig();
                                                    config.setShowAlbum(false);
                                                    config.setPlayBeep(true);
                                                    config.setShake(true);
                                                    config.setDecodeBarCode(false);
                                                    config.setReactColor(R.color.color_orange);
                                                    config.setFrameLineColor(R.color.color_orange);
                                                    config.setScanLineColor(R.color.color_orange);
                                                    config.setFullScreenScan(false);
                                                    intent.putExtra("zxingConfig", config);
                                                    intent.putExtra("type", "code2");
                                                    // Request code 111 marks this scan result when it
                                                    // returns to the fragment.
                                                    startActivityForResult(intent, 111);
                                                }

                                                @Override
                                                public void error() {
                                                    ToastUtil.showShort(getContext(), "您拒绝了相机相关权限，扫描将无法使用！");

                                                }
                                            }, Manifest.permission.CAMERA);

                                        }
                                        if (p == 1) {
                                            startActivityAfterLogin(SpreadNeedActivity.class);

                                        }
                                        if (p == 2) {
                                            // Group "1" is asked to onboard as a merchant first;
                                            // any other group goes straight to the goods screen
                                            // after the login check.
                                            if (AccountManager.getGroup().equals("1")) {
                                                DialogUtils.showNote(getContext(), "提示", "您还没有入驻商家，是否现在入驻！", new DialogUtils.OnOkListener() {
                                                    @Override
                                                    public void onOkListener(boolean isOk) {
                                                        if (isOk) {
                                                            // Without a token the user is sent to login instead
                                                            // of onboarding.
                                                            if (TextUtils.isEmpty(AccountManager.getToken())) {
                                                                Intent intent3 = new Intent(getContext(), LoginActivity.class);
                                                                startActivity(intent3);
                                                            } else {
                                                                // For group "1" the attest value decides: "2"
                                                                // fetches the pending order, "3" shows an
                                                                // under-review notice with no follow-up action, and
                                                                // anything else opens the onboarding form. Example:
                                                                // attest "3" shows the notice and opens nothing.
                                                                if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("2")) {
                                                                    RzOrder();
                                                                } else if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("3")) {
                                                                    PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                                                                    popDelete.settitle("温馨提示", "您提交的认证申请正在审核中无需重复申请。");
                                                                    popDelete.show(imgSpread);
                                                                    popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                                                                        @Override
                                                                        public void setData() {
                                                                        }

                                                                        @Override
                                                                        public void setData1() {
                                                                        }
                                                                    });

                                                                } else {
                                                                    startActivityNormal(RzActivity.class, null);
                                                                }
                                                            }
                                                        }

                                                    }
                                                });
                                            } else {
                                                startActivityAfterLogin(SpreadGoodActivity.class);
                                            }
                                        }
                                        if (p == 3) {
                                            startActivityAfterLogin(SpreadBusinessActivity.class);

                                        }
                                        if (p == 8) {
                                            // An empty token sends the user to login; otherwise
                                            // the add screen opens with empty name and uid and id
                                            // "0".
                                            if (TextUtils.isEmpty(AccountManager.getToken())) {
                                                Intent intent2 = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent2);
                                            } else {
                                                Intent intent51 = new Intent(getActivity(), AddHtActivity.class);
                                                intent51.putExtra("name", "");
                                                intent51.putExtra("id", "0");
                                                intent51.putExtra("uid", "");
                                                startActivity(intent51);
                                            }

                                        }


                                    }
                                }, 200);


                            }
                        });
                    }
                });
            }
        });
        // Selected tabs get bold text and deselected tabs normal text; reselection changes
        // nothing.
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
        // The listener fires only on later changes, so the tab selected at start is made bold by
        // hand; a null tab, as with no selection, is ignored by updateTabTextView.
        updateTabTextView(mTap.getTabAt(mTap.getSelectedTabPosition()), true);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Records the page index on every page change, whether from a swipe or a tab
                // click.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    public void persenter() {

    }




    @Override
    public void onMessageEvent(MessageSystem messageSystem) {
        super.onMessageEvent(messageSystem);

        // Only the "locate_success" type is handled; any other system message passes through after
        // the base class handles it.
        switch (messageSystem.getType()) {
            case "locate_success":
                // Copies the located city from the shared AppConstant values into this fragment
                // and shows its name.
                cityName = AppConstant.city;
                cityId = AppConstant.cityId;
                tvCity.setText(cityName);
                if (!boo) {
                    Log.e("TAG", "onRefresh:3 ");

                }
                break;



        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity messageSelectCity) {
        String type = messageSelectCity.getType();
        // Only city choices started from this page's label carry type "home"; choices from other
        // screens are ignored here.
        if (type.equals("home")) {
            cityName = messageSelectCity.getName();
            cityId = messageSelectCity.getId();
            tvCity.setText(cityName);
            Log.e("TAG", "onRefresh:4 ");

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk messageIndustryTypeSelectOk) {

        // The type is checked for emptiness before equals, so a missing type just skips the event;
        // only "home" opens the merchant type page.
        if (!TextUtils.isEmpty(messageIndustryTypeSelectOk.getType()) && messageIndustryTypeSelectOk.getType().equals("home")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "merchant");
            bundle.putString("name", messageIndustryTypeSelectOk.getStrName());
            // Appending "" turns the id into a string for the Bundle.
            bundle.putString("id", messageIndustryTypeSelectOk.getStrId() + "");
            // Both the primary and the secondary category name and id go to HTypeActivity, with
            // type "merchant" and position 0.
            bundle.putInt("position", 0);
            bundle.putString("name2", messageIndustryTypeSelectOk.getStrName2());
            bundle.putString("id2", messageIndustryTypeSelectOk.getStrId2());

            startActivityNormal(HTypeActivity.class, bundle);

        }

    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * Rebuilds the tab title as a SpannableString with one StyleSpan over the whole trimmed text,
     * bold when selected and normal otherwise; a null tab or a null title returns without change.
     * Example: a title of " 首页 " becomes "首页" with a span from 0 to 2.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        SpannableString sp;
        String strTab = tab.getText().toString().trim();
        if (isSelected) {
            sp = new SpannableString(strTab);
            // SPAN_INCLUSIVE_EXCLUSIVE sets how the span's start and end behave when text is
            // inserted at them, and the span covers the full range 0 to length.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, strTab.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(sp);
        } else {
            sp = new SpannableString(strTab);
            sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, strTab.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(sp);
        }
    }

    /**
     * Sends the token to the attest-order endpoint and shows progress until the call ends either
     * way. On success the reply is parsed twice: JsonData checks the status, then Gson maps the
     * same text to RzOrderBean, whose order info goes to ShopThreeActivity under "bean". A reply
     * that is not ok only hides the progress.
     */
    public void RzOrder() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AccountManager.getToken() + "");
        HttpFactory.getHttpApi()
                .attestOrder(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RzOrderBean rzOrderBean = new Gson().fromJson(result, RzOrderBean.class);
                            Intent intent = new Intent(getActivity(), ShopThreeActivity.class);
                            intent.putExtra("bean", rzOrderBean.getData().getOrderInfo());
                            startActivity(intent);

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
