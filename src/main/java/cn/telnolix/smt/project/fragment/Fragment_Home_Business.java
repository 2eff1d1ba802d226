/*
 * Shows a paged list of business entries from the moments endpoint with type 1, filtered by the
 * current city, and opens a business screen when an avatar or row is tapped. getMoments is the
 * only path to the server: doBusiness, refresh events, "home" city selections and login or locate
 * events with a new city reload page 1, while reaching the bottom of the list appends the next
 * page. page, listGen and loadingMore tie each request to its reply, so only one load-more runs at
 * a time and a reply from before the latest refresh is ignored. cityId serves both as the change
 * check for events and as the city_id sent with every request.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSelectCity;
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

public class Fragment_Home_Business extends BaseFragment {

    private String tag="fragment_home";
    private TextView tv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private  SearchDynamicAdapter adapter;
    /**
     * Rows shown so far; passed to the adapter once in initView and then cleared or extended by
     * the reply handler before each notifyDataSetChanged.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Last page requested: reset to 1 by a refresh, raised before a load-more and lowered again if
     * that load-more fails.
     */
    private int page = 1;
    /**
     * Raised by every refresh; a reply carrying an older value is thrown away.
     */
    private int listGen = 0;
    /**
     * Set while a load-more is pending so bottom scrolls in the meantime send nothing.
     */
    private boolean loadingMore = false;
    /**
     * Starts empty and is sent as city_id as it stands, so the first requests go out before any
     * city is known.
     */
    private String cityId = "";

    public static Fragment_Home_Business newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home_Business fragment = new Fragment_Home_Business();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        // Same layout as the other home fragments; it must hold R.id.recyclerView for initView.
        return R.layout.fragment_home_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new SearchDynamicAdapter(getContext(), R.layout.item_search_dynamic, list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled after a layout pass that changes the visible
                // range, so a first page short enough to fit on screen can itself trigger the next
                // load-more.
                if (!recyclerView.canScrollVertically(1)) {//表示是否能向下滚动，false表示已经滚动到底部
                    // No further automatic pages once 50 entries are held, e.g. after five pages
                    // of 10.
                    if (list.size() < 50) {
                        getMoments(false);
                    }
                }
                if (!recyclerView.canScrollVertically(-1)) {
                }
            }
        });
        
        // All four ids must be registered here for their taps to reach the listener below.
        adapter.addChildClickViewIds(R.id.img_head_item_content_list, R.id.ll_item_dynamic, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_head_item_content_list:
                    // Avatar and row taps take the same branch; the row's own type and id, read
                    // from the adapter's data at the tapped position, are passed as strings to the
                    // business screen.
                    case R.id.ll_item_dynamic:
                        Bundle args = new Bundle();
                        args.putString("type", ""+Fragment_Home_Business.this.adapter.getData().get(position).getType());
                        args.putString("id", "" + Fragment_Home_Business.this.adapter.getData().get(position).getId());
                        startActivityNormal(FindBusinessActivity.class, args);
                        break;
                    case R.id.tv_select_item_content_list:
                        break;
                    case R.id.tv_zan_item_content_list:
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        getMoments(true);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // Login and locate_success reload only when AppConstant.cityId differs from cityId; cityId
        // is copied first so a repeated event for the same city does nothing.
        super.onMessageEvent(event);
        switch (event.getType()) {
            case "login":
            case "locate_success":
                if (!cityId.equals(AppConstant.cityId)) {
                    cityId = AppConstant.cityId;
                    getMoments(true);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome event) {
        // Every MessageRefreshHome starts from page 1 and bumps listGen.
        getMoments(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        if (event.getType().equals("home")) {
            // The selected city replaces cityId directly, bypassing the AppConstant.cityId
            // comparison used for login and locate.
            cityId=event.getId();
            getMoments(true);
        }
    }

    private void getMoments(Boolean isRefresh) {
        // The check happens before any state changes, so skipping the request leaves page, listGen
        // and loadingMore as they were.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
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

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("key", "");        //默认
        parameters.put("page", "" + page);
        parameters.put("limit", "10");
        parameters.put("city_id", cityId);
        parameters.put("type", "1");

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getMomentsAll(parameters)
                .compose(HttpObserver.schedulersNoLoading())
                .doFinally(() -> {
                    // Clears the flag however the load-more ends, including disposal by the
                    // lifecycle binding.
                    if (!isRefresh) {
                        loadingMore = false;
                    }
                })
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a load-more sent with gen 1 whose reply lands after a refresh
                        // raised listGen to 2 only hides progress, so old rows never mix into the
                        // new list.
                        if (gen != listGen) {
                            hideProgress();
                            return;
                        }
                        hideProgress();
                        // Only code "1" updates the list. Other codes step a later page back
                        // without feedback.
                        if (new JsonData(result).getCode().equals("1")) {
                            ContentListBean bean = new Gson().fromJson(result, ContentListBean.class);
                            if (isRefresh) {
                                // Clearing only on refresh makes page 1 replace the rows while
                                // later pages are appended.
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                // Jumping to the top matches the list now restarting from page 1.
                                recyclerView.scrollToPosition(0);
                            }
                        } else if (page > 1) {
                            // Guarding with page > 1 keeps a refresh at page 1; a load-more,
                            // always at least 2 here, goes back one.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Progress is hidden even for stale failures, which otherwise change
                        // nothing.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Example: page 4 fails, page drops to 3, and the next bottom scroll
                        // requests page 4 again; the error text is shown as a toast.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


}
