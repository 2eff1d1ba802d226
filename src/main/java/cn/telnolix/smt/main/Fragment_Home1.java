/*
 * Fragment that loads a paged feed from the NewHomePage request into a RecyclerView and wires
 * header buttons for city choice, search and a popup action menu. initView binds the views,
 * creates HomeAdapter over the shared list and sets the refresh and load-more listeners;
 * doBusiness attaches the click handlers and makes the first request. The listeners and the final
 * reload handler set the shared page counter before calling httpGetData, which replaces the list
 * on page 1, appends otherwise and records totalCount. EventBus subscribers update the shown city,
 * open a merchant search or reload from page 1.
 */
package cn.telnolix.smt.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CertifyMerchantActivity;
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.activity.SpreadNeedActivity;
import cn.telnolix.smt.project.activity.w_activity.NewSearchActivity;
import cn.telnolix.smt.project.adapter.myadapter.HomeAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.NewHomeBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Home1 extends BaseFragment {
    HomeAdapter homeAdapter;
    /**
     * Passed to HomeAdapter when it is created; httpGetData clears and refills this same instance
     * before calling notifyDataSetChanged, so it is never reassigned.
     */
    public ArrayList<NewHomeBean.DataDTO.ListDTO> list = new ArrayList<>();
    RecyclerView rerecly;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llSearch;
    private LinearLayout llHead1;
    private TextView tvCity;
    private ImageView imgSpread;
    private String tag = "fragment_home";

    /**
     * Sent as the search screen's position extra; it is private and nothing in this class changes
     * it from 0.
     */
    private int position = 0;
    /**
     * Set from AppConstant on a locate_success system event or from a MessageSelectCity event of
     * type home; only the name is displayed, through tvCity.
     */
    private String cityName = "";
    private String cityId = "";

    /**
     * Puts the tag into the fragment's arguments under the key tag, which the framework keeps when
     * it recreates the fragment.
     */
    public static Fragment_Home1 newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home1 fragment = new Fragment_Home1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_homes;
    }

    @Override
    public void initView(View view) {
        rerecly = (RecyclerView) view.findViewById(R.id.rerecly);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search_home);
        llHead1 = (LinearLayout) view.findViewById(R.id.ll_head);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        imgSpread = (ImageView) view.findViewById(R.id.img_spread);
        // One listener below handles both gestures: pull-down resets to page 1, pull-up advances
        // the page while items remain.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, and the new data only shows up
                // when httpGetData succeeds. A failed request steps the page counter back so the
                // same page is asked for again.
                if (list.size() < totalCount) {
                    page += 1;
                    httpGetData();
                } else {
                    // Reached once every reported item is loaded, for example totalCount 30 with
                    // 30 items in the list; totalCount is 0 before the first response, so pulling
                    // up then also lands here.
                    refreshLayout.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
                // Both indicators are closed at once, not in the network callbacks, so the spinner
                // stops before the request completes.
                refreshLayout.finishLoadMore().finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page back at 1, httpGetData clears the list instead of appending when the
                // response arrives.
                page = 1;
                httpGetData();
                Log.e("TAG","onRefresh:1 ");
                // Other subscribers get a MessageRefreshHome; this class's own handler for that
                // event only writes a log.
                MessageRefreshHome event = new MessageRefreshHome();
                EventBus.getDefault().post(event);
                refreshLayout.finishLoadMore().finishRefresh();
            }
        });
        homeAdapter = new HomeAdapter(getActivity(), this, list);
        homeAdapter.setOnItmClick(new HomeAdapter.OnItmClick() {
            // The clicked position is ignored: every item click opens NewSearchActivity with type
            // search and a fixed position of 2.
            @Override
            public void setData(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                bundle.putInt("position", 2);
                startActivityNormal(NewSearchActivity.class, bundle);
            }

            // Color.parseColor accepts strings such as "#FF8800" and throws
            // IllegalArgumentException for text it can't parse, including an empty string.
            @Override
            public void setData1(String colour) {
                llHead1.setBackgroundColor(Color.parseColor(colour));
            }

            @Override
            public void setData2() {

            }
        });
        rerecly.setAdapter(homeAdapter);
    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle bundle) {
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the city picker with type home; the MessageSelectCity handler below acts
                // only on events whose type is home.
                Bundle bundle = new Bundle();
                bundle.putString("type", "home");
                startActivityNormal(CityActivity.class, bundle);
            }
        });
        llSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                bundle.putInt("position", position);
                bundle.putBoolean("showHistory", true);
                startActivityNormal(SearchActivity.class, bundle);
            }
        });
        imgSpread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Building and showing the popup is posted to the view's queue, so it runs after
                // the current click has been dispatched.
                imgSpread.post(new Runnable() {
                    @Override
                    public void run() {
                        MorePopupView popupView = new MorePopupView(mContext, "1", "");
                        new XPopup.Builder(mContext)
                                .atView(imgSpread)  // 依附于所点击的View
                                .animationDuration(100)
                                .hasShadowBg(false)
                                .asCustom(popupView)
                                .show();
                        popupView.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                            @Override
                            public void onItemChildClick(int index) {
                                // Each menu choice runs 200 ms later through handler; its
                                // handleMessage is empty, so only this postDelayed use does
                                // anything.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Index 0 requests the CAMERA permission and opens the
                                        // scanner only if it is granted; indexes 1 and 2 are
                                        // separate checks, and any index matches at most one
                                        // branch.
                                        if (index == 0) {//扫一扫
                                            PermissionsUtils.askPermissions((AppCompatActivity) getContext(), new PermissionsUtils.PermissionInterface() {
                                                @Override
                                                public void ok() {
                                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                                    // ZxingConfig是扫码配置类
                                                    ZxingConfig config = new ZxingConfig();
                                                    config.setShowAlbum(false);//是否显示相册按钮
                                                    config.setPlayBeep(true);//是否播放扫描声音
                                                    config.setShake(true);//是否震动
                                                    config.setDecodeBarCode(false);//是否扫描条形码
                                                    config.setReactColor(R.color.color_orange);//设置扫描框四个角的颜色
                                                    config.setFrameLineColor(R.color.color_orange);//设置扫描框边框颜色
                                                    config.setScanLineColor(R.color.color_orange);//设置扫描线的颜色
                                                    config.setFullScreenScan(false);//设为false则只会在扫描框中扫描
                                                    // The scanner gets the configuration under
                                                    // zxingConfig and a type extra of code2.
                                                    intent.putExtra("zxingConfig", config);
                                                    intent.putExtra("type", "code2");
                                                    // The result of the scan comes back with request
                                                    // code 111.
                                                    startActivityForResult(intent, 111);
                                                }

                                                @Override
                                                public void error() {
                                                    ToastUtil.showShort(getContext(), "您拒绝了相机相关权限，扫描将无法使用！");

                                                }
                                            }, "android.permission.CAMERA");
                                        }
                                        if (index == 1) {
                                            startActivityAfterLogin(SpreadNeedActivity.class);
                                        }
                                        if (index == 2) {
                                            // Group 1 gets a dialog offering merchant
                                            // certification instead of the goods spread screen;
                                            // every other group opens SpreadGoodActivity directly.
                                            if (AccountManager.getGroup().equals("1")) {
                                                DialogUtils.showNote(getContext(), "提示", "您还没有入驻商家，是否现在入驻！", new DialogUtils.OnOkListener() {
                                                    @Override
                                                    public void onOkListener(boolean cacel) {
                                                        // The dialog's boolean argument is ignored; this
                                                        // callback always starts the certification screen.
                                                        startActivityAfterLogin(CertifyMerchantActivity.class);
                                                    }
                                                });
                                            } else {
                                                startActivityAfterLogin(SpreadGoodActivity.class);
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
        // First load, with page still at its initial value of 1, made after all listeners are
        // attached.
        httpGetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // homeAdapter exists only after initView has run, hence the null check.
        if (homeAdapter != null) {
            homeAdapter.setPlay(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeAdapter != null) {
            // Pauses with whatever the root view's vertical fading edge flag holds, not a fixed
            // value.
            homeAdapter.setPlay(getView().isVerticalFadingEdgeEnabled());
        }
    }

    @Override
    public void onBackRefresh() {

    }
    @Override
    public void onMessageEvent(MessageSystem event) {
        super.onMessageEvent(event);
        // Only locate_success is handled here; other system event types get just the base class
        // handling.
        switch (event.getType()) {
            case "locate_success":
                cityName = AppConstant.city;
                cityId = AppConstant.cityId;
                tvCity.setText(cityName);
                // When boo is false this branch only logs; the city change doesn't reload the
                // feed.
                if (!boo) {
                    Log.e("TAG","onRefresh:3 ");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // getType is called without a null check, so the event must carry a type.
        if (event.getType().equals("home")) {
            cityName = event.getName();
            cityId = event.getId();
            tvCity.setText(cityName);
            Log.e("TAG","onRefresh:4 ");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome event) {
        Log.e("TAG","onRefresh:5 ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        // An empty or null type is skipped before the equals check, so only home events open a
        // search.
        if (!TextUtils.isEmpty(event.getType())) {
            if (event.getType().equals("home")) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "merchant");
                bundle.putString("name", event.getStrName());
                // Appending an empty string turns the id into text whatever type getStrId returns.
                bundle.putString("id", event.getStrId() + "");
                bundle.putString("name2", event.getStrName2());
                bundle.putString("id2", event.getStrId2());
                startActivityNormal(SearchActivity.class, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        // Page 0 only writes a log; other pages do nothing.
        if (event.getPage() == 0) {
            Log.e("TAG","onRefresh:6 ");
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {

        }
    };
    /**
     * One-based page index shared by the listeners, httpGetData and its fault handler: raised
     * before a load-more request and lowered again when one fails.
     */
    int page = 1;
    /**
     * Total item count from the last successful response; it stays 0 until one arrives and is
     * compared with list.size() to stop paging.
     */
    int totalCount;
    boolean boo = false;

    private void httpGetData() {
        Map<String, String> map = new HashMap<>();
        // Fifteen items per page, so after page 2 the list holds 30 items if the server returns
        // full pages.
        map.put("limit", "" + 15);
        map.put("page", "" + page);
        // The as() conversion yields an AutoDispose proxy, so the subscription is scoped by what
        // HttpObserver.life builds for this fragment.
        ObservableSubscribeProxy ob = (ObservableSubscribeProxy) HttpFactory.getHttpApi().NewHomePage(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));
        ob.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // A response that JsonData doesn't mark as ok is dropped with no toast, leaving
                // the list and totalCount as they were.
                if (new JsonData(result).isOk()) {
                    NewHomeBean homePageBean1 = new Gson().fromJson(result, NewHomeBean.class);
                    totalCount = homePageBean1.getData().getTotal();
                    // Page 1 replaces the list with the new items; later pages are appended after
                    // the existing ones.
                    if (page == 1) {
                        list.clear();
                        list.addAll(homePageBean1.getData().getList());
                    } else {
                        list.addAll(homePageBean1.getData().getList());
                    }
                    // An empty result switches the adapter to its TYPE_HEADER1 mode; any item
                    // switches it back.
                    if (list.size() == 0) {
                        homeAdapter.setTYPE_HEADER1(true);
                    } else {
                        homeAdapter.setTYPE_HEADER1(false);
                    }
                    homeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                // Steps back one page on failure, for example from 3 to 2 after a failed
                // load-more, but never below 1, so a failed refresh stays on page 1.
                if (page > 1) {
                    page -= 1;
                }
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess event) {
        // The list is reloaded from page 1 so that it is replaced rather than appended to.
        page = 1;
        httpGetData();
    }
}
