/*
 * Shows a paged list of report entries from getReportList, 20 per page, with pull-to-refresh and
 * load-more. initView builds the adapter over the shared list and wires refresh, load-more and row
 * taps; doBusiness wires back and loads the first page. getList owns the paging state: page and
 * listGen are changed before each request and read in its callbacks to roll back a failed page
 * step or to drop replies from before the latest reload. Tapping a row opens TouSuDetailActivity
 * with that row's bean.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.TouSuAdapter;
import cn.telnolix.smt.project.bean.TousuListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉
 */
public class TouSuActivity extends BaseActivity {

    private ImageView imgBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TouSuAdapter adapter;
    /**
     * Rows shown by TouSuAdapter; cleared only by a successful reload reply and appended to by
     * every successful reply of the current generation.
     */
    private List<TousuListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Last page requested; starts at 1.
     */
    private int page = 1;
    /**
     * Bumped by each reload; load-more requests reuse the current value.
     */
    private int listGen = 0;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_tousu;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_kefu);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        adapter = new TouSuAdapter(this, R.layout.item_tousu, list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                getList(true);
                // Both indicators end right after the request is issued, without waiting for the
                // reply; while the request runs, the wait shows through showProgress.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The row bean is passed under "bean"; the cast relies on ListBean being
                // Serializable.
                bundle.putSerializable("bean", (Serializable) list.get(position));
                startActivityNormal(TouSuDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The first load is a reload, so it uses page 1 and generation 1.
        getList(true);
    }

    public void getList(boolean isReload) {
        showProgress();
        // A reload restarts at page 1. Otherwise the page is advanced before the request. A failed
        // request puts the page back to what it was before.
        final int prevPage = page;
        if (isReload) {
            page = 1;
        } else {
            // e.g. on page 3 a load-more asks for page 4; if it fails, page returns to 3, so the
            // next load-more asks for 4 again.
            page = page + 1;
        }
        // A reply to a request sent before the latest reload is dropped.
        final int gen = isReload ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        HttpFactory.getHttpApi().getReportList(map)
                .compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String t) {
                        // Progress is hidden before the generation check, so a stale reply still
                        // dismisses it.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(t);
                        if (jsonData.isOk()) {
                            TousuListBean bean = new Gson().fromJson(t, TousuListBean.class);
                            // Old rows are cleared only here, once the new first page has arrived,
                            // so a failed reload leaves them on screen.
                            if (isReload) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        page = prevPage;
                        Toast.makeText(TouSuActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
