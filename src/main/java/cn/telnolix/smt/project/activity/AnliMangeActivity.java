/*
 * Shows the cases for the uid from AccountManager in a paged, pull-to-refresh list, and offers an
 * edit mode where cases can be ticked and deleted in one request. initView builds the views and
 * item callbacks and must run before doBusiness, which wires the header buttons and the refresh
 * layout and then loads page 1. getList asks for ten items per page and either replaces or appends
 * to the list the adapter displays; page and listGen are the state that keeps paging consistent
 * across overlapping replies. Ticking a checkbox rebuilds selectNum and selectIds from the whole
 * list, and del sends selectIds and reloads from page 1 once the server accepts it.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnliMangeActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvEdite;
    private SmartRefreshLayout refreshLayout;
    private TextView tvSpread, tvDel;
    private RecyclerView recyclerView;
    AnliListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only cleared and appended to, never reassigned,
     * so the adapter sees each change after notifyDataSetChanged.
     */
    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page number of the last request sent, starting at 1; it is rolled back when that request
     * fails or is rejected.
     */
    private int page = 1;
    /**
     * Counter raised by each refresh; a reply tagged with an older value is ignored.
     */
    private int listGen = 0;
    private int selectNum = 0;
    /**
     * Comma-separated ids of the ticked items, for example "5,9"; empty when nothing is ticked.
     */
    private String selectIds = "";

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_mange_anli);
        tvEdite = findViewById(R.id.tv_edit_mange_anli);
        refreshLayout = findViewById(R.id.refresh_mange_anli);
        tvSpread = findViewById(R.id.tv_spread_mange_anli);
        tvDel = findViewById(R.id.tv_del_mange_anli);
        recyclerView = findViewById(R.id.rv_mange_anli);
        adapter = new AnliListAdapter(this, R.layout.item_anli_list, list, false);
        adapter.setShowGood(true);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.ll_item_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_anli:
                        Bundle bundle = new Bundle();
                        // The position indexes the same list the adapter was built with, so the id
                        // is read straight from it.
                        bundle.putString("id", "" + list.get(position).getId());
                        startActivityNormal(AnliDetailActivity.class, bundle);
                        break;
                }
            }
        });
        adapter.setOnCBCheckListener(new AnliListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isSelect) {
                if (isSelect) {
                    list.get(position).setSelect(true);
                } else {
                    list.get(position).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                // Count and ids are rebuilt from scratch over the whole list rather than adjusted
                // by one, so they stay correct in whatever order items are ticked or unticked.
                selectNum = 0;
                selectIds = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        selectNum = selectNum + 1;
                        selectIds = selectIds + list.get(i).getId() + ",";
                    }
                }
                // Trims the trailing comma: ticking ids 5 and 9 builds "5,9,", which becomes
                // "5,9"; with nothing ticked the string stays empty and is left alone.
                if (!TextUtils.isEmpty(selectIds)) {
                    selectIds = selectIds.substring(0, selectIds.length() - 1);
                }
                // The delete label carries the count, so three ticked items give 删除(3).
                tvDel.setText("删除" + "(" + selectNum + ")");
            }
        });

        tvSpread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(SpreadAnliActivity.class, null);
            }
        });

        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                del(selectIds);
            }
        });
    }

    @Override
    public void doBusiness(Bundle mSavedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvEdite.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The header label doubles as the mode flag: the edit label enters checkbox mode
                // and swaps the spread button for the delete button, and any other label leaves
                // that mode.
                if (tvEdite.getText().equals("编辑")) {
                    tvEdite.setText("取消");
                    adapter.setShowCB(true);
                    adapter.notifyDataSetChanged();
                    tvSpread.setVisibility(View.GONE);
                    tvDel.setVisibility(View.VISIBLE);
                } else {
                    tvEdite.setText("编辑");
                    adapter.setShowCB(false);
                    adapter.notifyDataSetChanged();
                    tvSpread.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.GONE);
                    // Leaving edit mode drops every tick and resets the count and ids, so a later
                    // delete cannot send items ticked in an earlier session.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectNum = 0;
                    selectIds = "";
                    tvDel.setText("删除(0)");
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(true);
                // The refresh indicator is closed straight after sending, without waiting for the
                // reply.
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // First load always starts from page 1.
        getList(true);
    }

    /**
     * A MessageRefreshHome event, delivered on the main thread, reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome messageRefreshHome) {
        getList(true);
    }

    private void getList(boolean isRefresh) {
        // Saved so a failed or rejected request can undo the page change.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // Only uid and paging carry values; the other filters are sent empty, with ten items per
        // page.
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("sid", "");
        map.put("pid", "");
        map.put("uid", AccountManager.getUid());
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", page + "");
        map.put("limit", "10");
        HttpFactory.getHttpApi().getProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Example: a refresh takes gen 1 and a following load-more also takes 1;
                        // if another refresh runs before their replies arrive, listGen becomes 2
                        // and both older replies stop here.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            AnliListBean bean = new Gson().fromJson(result, AnliListBean.class);
                            // A refresh replaces the list, a load-more appends to it.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more is turned off once the list holds the server's total, for
                            // example a total of 23 reached after pages of 10, 10 and 3.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A reply that is not ok keeps the list but rolls the page back, so
                            // the next load-more asks for the same page again.
                            page = prevPage;
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // The stale check comes first, so an old failing reply cannot roll back
                        // the page of a newer request, though its toast is still shown.
                        page = prevPage;
                        refreshLayout.finishLoadMore();
                    }
                }));
    }

    /**
     * 删除案例
     */
    private void del(String ids) {
        Map<String, String> map = new HashMap<>();
        // All ticked ids go in one comma-separated field.
        map.put("id", ids);
        HttpFactory.getHttpApi().delProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                           // After a successful delete the selection is cleared and the list
                           // reloaded from page 1; the checkbox mode itself stays as it was.
                           selectNum = 0;
                           selectIds = "";
                           tvDel.setText("删除(0)");
                           getList(true);
                        } else {
                            // A rejected delete only shows the server's message and keeps the
                            // current selection.
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                        hideProgress();
                    }
                }));

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_mange_anli;
    }

}
