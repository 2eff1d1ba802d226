/*
 * Lists rows from GetYMList for the type given in the arguments, 15 per page, with
 * pull-to-refresh, load-more and a tap that opens YmDetailActivity for the row. doBusiness loads
 * page 1 at once and registers a receiver for the "wk" broadcast that reloads page 1, which
 * onDestroyView unregisters. An EventBus Integer 2666 reloads page 1 the same way. The server
 * total is never read, so totalCount is derived from whether the last page came back full. Page-1
 * requests bump listGen so older replies are dropped, and a failed request rolls page back to
 * loadedPage.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.YmDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.YMAdapter;
import cn.telnolix.smt.project.bean.YmBeans;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YMFragment extends BaseFragment {


    private View basedata;
    Bundle bundle;
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    int listGen = 0;
    /**
     * Derived after each load, not taken from the server: it equals the list size after a full
     * page and is one less after a short page.
     */
    int totalCount;
    RecyclerView recycle;
    ArrayList<YmBeans.DataDTO.ListDTO> list = new ArrayList<>();
    YMAdapter reportAdapter;
    SmartRefreshLayout smart;
    String type;

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);
        recycle.addItemDecoration(new SpaceItemDecoration(40));
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public int getLayoutRes() {
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        return R.layout.report_fragment;
    }


    @Override
    public void doBusiness(Bundle bundle) {
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered with the host context each time doBusiness runs; onDestroyView unregisters
        // the one held in myBroadcastReceiver.
        getContext().registerReceiver(myBroadcastReceiver, new IntentFilter("wk"));


        // Loads page 1 as soon as the view is set up, since persenter does no loading in this
        // fragment.
        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // totalCount drops below the list size once a load returns less than a full
                // page. Until then this asks for the next page; otherwise load-more ends with
                // the bottom-reached toast.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        reportAdapter = new YMAdapter(getActivity(), list, type);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new YMAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // The detail screen receives the row's wp_id as "id" together with this fragment's
                // type.
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getWp_id() + "");
                bundle.putString("type", type + "");
                startActivityNormal(YmDetailActivity.class, bundle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object object) {
        // Only an Integer equal to 2666 triggers a reload from page 1, and every other event
        // object is ignored.
        if (object instanceof Integer) {
            if ((int) object == 2666) {
                page = 1;
                getDate(page);
            }
        }
    }


    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        Map<String, String> maps = new HashMap<>();
        maps.put("type", type + "");
        maps.put("page", page + "");
        maps.put("limit", "15");
        HttpFactory.getHttpApi().GetYMList(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        // Stale replies still end both spinners before returning.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jo1 = new JsonData(jsonObject);
                        if (jo1.isOk()) {
                            YmBeans bean = new Gson().fromJson(jsonObject, YmBeans.class);
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {
                                list.addAll(bean.getData().getList());
                            }
                            // The server total is not read; a full page of 15 means more may follow.
                            totalCount = bean.getData().getList().size() < 15 ? list.size() - 1 : list.size();
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else if (YMFragment.this.page == page) {
                            YMFragment.this.page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        // Rolls back only if page still names this request, so the failed page is
                        // requested again on the next load-more.
                        if (YMFragment.this.page == page) {
                            YMFragment.this.page = loadedPage;
                        }
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Any "wk" broadcast resets page and reloads page 1. Since it is registered without a handler,
     * onReceive runs on the main thread.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("main111", "23333");
            //需要触发的操作
            page = 1;
            getDate(page);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before doBusiness registered a receiver.
        if (myBroadcastReceiver != null) {
            getContext().unregisterReceiver(myBroadcastReceiver);
        }
    }

    @Override
    public void onBackRefresh() {

    }
}
