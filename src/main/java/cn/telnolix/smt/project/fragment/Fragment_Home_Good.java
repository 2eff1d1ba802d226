/*
 * Shows a recommended product list for the current city; a row opens its detail screen, its chat
 * icon either opens a chat with the user attached to that product or sends a logged-out user to
 * login, and a more button loads the next page. httpGetNeedList is the only path to the server:
 * doBusiness, refresh events, "home" city selections and a delayed reload after locating ask for
 * page 1, while the scroll listener and the more button append the next page. page, listGen and
 * loadingMore tie each request to its reply, so only one load-more runs at a time and replies from
 * before the latest refresh are ignored. Each successful reply also hands the server's total count
 * to the adapter.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.RecommendGoodAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Home_Good extends BaseFragment {
    private TextView tv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecommendGoodAdapter adapter;

    /**
     * Products loaded so far; given to the adapter in initView and changed in place by the success
     * handler before notifyDataSetChanged.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page last asked for; 1 after a refresh, one higher during a load-more, one lower again after
     * a failed load-more.
     */
    private int page = 1;
    /**
     * Refresh counter compared against the value a request captured, so replies overtaken by a
     * newer refresh are skipped.
     */
    private int listGen = 0;
    /**
     * Guards load-more, from both scrolling and the more button, against a second concurrent
     * request.
     */
    private boolean loadingMore = false;

    /**
     * Last city used; sent as city_id and compared on locate_success to avoid reloading the same
     * city.
     */
    private String cityId = "";

    public static Fragment_Home_Good newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home_Good fragment = new Fragment_Home_Good();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        // initView looks up R.id.recyclerView in this layout, which is shared with the other home
        // fragments.
        return R.layout.fragment_home_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new RecommendGoodAdapter(getContext(), R.layout.item_recommend_good, list);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {//表示是否能向下滚动，false表示已经滚动到底部
                    // Scroll-driven load-more stops at 50 items; the more button below has no such
                    // limit.
                    if (list.size() < 50) {
                        httpGetNeedList(false);
                    }
                }
                if (!recyclerView.canScrollVertically(-1)) {
                }
            }
        });

        adapter.addChildClickViewIds(R.id.ll_item_recommend_good, R.id.img_chat_item_good_list, R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_chat_item_good_list:
                        // A logged-out user is sent to the login screen instead of starting a
                        // chat.
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            // The chat target is the id of the user attached to the product at the
                            // tapped position, read from the adapter's data.
                            AppUtil.getbdim("" + Fragment_Home_Good.this.adapter.getData().get(position).getUserInfo().getId(), getActivity());
                        }
                        break;
                    case R.id.ll_item_recommend_good:
                        Bundle args = new Bundle();
                        // The detail screen receives the product id as a string and type as the
                        // int 1.
                        args.putString("id", "" + list.get(position).getId());
                        args.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, args);
                        break;
                    case R.id.tv_more:
                        // Uses the same load-more path as scrolling, so a press while a load-more
                        // is pending is ignored.
                        httpGetNeedList(false);
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        httpGetNeedList(true);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // Only locate_success is handled here; login does not trigger a reload in this fragment.
        super.onMessageEvent(event);
        switch (event.getType()) {
            case "locate_success":
                if (!cityId.equals(AppConstant.cityId)) {
                    // cityId is set before the delayed reload is posted, so a second
                    // locate_success for the same city within that second posts nothing more.
                    cityId = AppConstant.cityId;
                    // The reload runs one second later on the Looper of the thread that handled
                    // the event, and goes through the refresh path like the other triggers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            httpGetNeedList(true);
                        }
                    }, 1000);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome event) {
        httpGetNeedList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        if (event.getType().equals("home")) {
            cityId = event.getId();
            // A "home" selection replaces cityId and reloads at once, with no delay and no
            // comparison.
            httpGetNeedList(true);
        }
    }

    private void httpGetNeedList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            // Scrolling at the bottom calls this again and again, so no load-more is sent while
            // one is on its way.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // Only city_id, sort "rec" and page carry values; the other filters and limit are sent
        // empty.
        Map map = new HashMap();
        map.put("key", "");        //关键词
        map.put("sid", "");        //服务行业id
        map.put("cat_id", "");        //一级分类id
        map.put("child_cat_id", "");        //二级分类id
        map.put("province_id", "");        //省id
        map.put("city_id", cityId);        //市id
        map.put("area_id", "");        //区id
        map.put("sort", "rec");        //排序
        map.put("page", "" + page);        //当前页码
        map.put("limit", "");        //每页数量

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().GetProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .doFinally(() -> {
                    // A finished load-more, whatever its outcome, frees the next one.
                    if (!isRefresh) {
                        loadingMore = false;
                    }
                })
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Trace: a refresh sets listGen to 3; a load-more sent earlier with gen 2
                        // then replies, 2 != 3, so its rows are not added and only progress is
                        // hidden.
                        if (gen != listGen) {
                            hideProgress();
                            return;
                        }
                        Log.e("查看首页", "" + result);
                        hideProgress();
                        // Success is judged by JsonData.isOk here rather than by comparing the
                        // code string.
                        if (new JsonData(result).isOk()) {
                            GoodListBean bean = new Gson().fromJson(result, GoodListBean.class);
                            if (isRefresh) {
                                // A refresh swaps the whole list, while a load-more adds to the
                                // end.
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            int totalNum = bean.getData().getTotal();
                            // The total is handed over before notifyDataSetChanged so the redraw
                            // sees both the new rows and the new total.
                            adapter.setTotalNum(totalNum);
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                recyclerView.scrollToPosition(0);
                            }
                        } else if (page > 1) {
                            // A reply that is not ok undoes the load-more's page advance; a
                            // refresh stays at 1.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // Stale failures only hide progress; the newer refresh owns page now.
                        if (gen != listGen) {
                            return;
                        }
                        // Stepping back keeps page equal to the last page actually loaded, so the
                        // same page is retried next time, and the error is shown as a toast.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
