/*
 * Shows a paged, pull-to-refresh list of products fetched with getProduct and lets the user pick
 * one. Picking an item posts MessageMyGoodSelect with its id and title and closes the screen.
 * getList drives both refresh and load-more: it moves page before the request and puts it back on
 * failure. listGen tags each refresh so that replies to requests sent before a newer refresh do
 * not touch the list. The list object is shared with the adapter and is changed in place.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.MyGoodListAdapter;
import cn.telnolix.smt.project.bean.MyGoodListBean;
import cn.telnolix.smt.project.event.MessageMyGoodSelect;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyGoodListActivity extends BaseActivity {

    private ImageView imgBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyGoodListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * never reassigned.
     */
    private List<MyGoodListBean.DataBean.ListBean> list;
    private int page = 1;
    /**
     * Refresh generation counter: each refresh increments it, load-more reuses the current value,
     * and replies carrying an older value are ignored.
     */
    private int listGen = 0;
    /**
     * Page size sent as "limit"; page numbering starts at 1.
     */
    private int limit = 10;

    public MyGoodListActivity() {
        list = new ArrayList<>();
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_my_good);
        recyclerView = findViewById(R.id.rv_my_good);
        refreshLayout = findViewById(R.id.refresh_my_good);

        adapter = new MyGoodListAdapter(this, R.layout.item_search_good, list);
        // Chat entry hidden because this screen is only for choosing a product.
        adapter.setShowChat(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_good_list;
    }

    @Override
    public void doBusiness(Bundle bundle) {
        getBundle();
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Sends the tapped row's id as a string and its title, then closes, so the screen returns
        // at most one selection.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageMyGoodSelect messageMyGoodSelect=new MessageMyGoodSelect();
                messageMyGoodSelect.setId(list.get(position).getId()+"");
                messageMyGoodSelect.setName(list.get(position).getTitle());
                EventBus.getDefault().post(messageMyGoodSelect);
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                getList(false);
            }
        });

        // First load goes through the refresh path, so it resets page to 1 and increments listGen.
        getList(true);
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Worked trace: refresh sets page 1 and gen 1; load-more sets page 2 with gen 1; a refresh
     * before that reply arrives makes listGen 2, so the page-2 reply is ignored and cannot append
     * onto the fresh list.
     */
    private void getList(final boolean isRefresh) {
        // Saved so a failed request can restore page; a failed load-more from page 2 puts page
        // back from 3 to 2, and the next load-more asks for 3 again.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        // rack is always sent empty, alongside the page and limit.
        map.put("rack", "");
        map.put("page", page + "");
        map.put("limit", limit + "");

        HttpFactory.getHttpApi().getProduct(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Spinners are stopped before the generation check, so a stale reply still
                        // ends any running refresh or load-more animation.
                        hideProgress();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        // A response that is not ok only puts page back and shows no message.
                        if (jsonData.isOk()) {
                            MyGoodListBean myGoodListBean = new Gson().fromJson(result, MyGoodListBean.class);
                            if (isRefresh) {
                                // Only a refresh replaces the list; load-more appends the new page
                                // after the rows already shown.
                                list.clear();
                            }
                            list.addAll(myGoodListBean.getData().getList());
                            // page follows the server's current value rather than the locally
                            // computed one.
                            page = myGoodListBean.getData().getCurrent();
                            adapter.notifyDataSetChanged();
                            // Load-more stays on while the server total exceeds the rows held;
                            // with total 25 and limit 10 it is on after 10 and 20 rows and off
                            // after 25.
                            if (myGoodListBean.getData().getTotal() > list.size()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            page = prevPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed refresh also restores the page held before it, leaving the list
                        // unchanged, and shows the error text.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
