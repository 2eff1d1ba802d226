/*
 * Shows a pull-to-refresh, paged list of messages from the getRemind request, which is always sent
 * with form "5" and 10 rows per page, and opens a detail screen when a row is tapped. getLayoutRes
 * and initView bind the adapter to the shared list, and doBusiness installs the refresh/load-more
 * listener and loads the first page. getList moves page before sending, then on a reply marked ok
 * merges the rows into list, re-sorts everything newest first and redraws. If the reply is not ok
 * or the request fails, page goes back to its previous value.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.MessageSubAdapter;
import cn.telnolix.smt.project.bean.MessageBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Message_Sub5 extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;

    private String tag = "fragment_home";

    private MessageSubAdapter adapter;
    /**
     * Shared by the adapter and the click handler, so click positions index straight into the rows
     * the adapter shows.
     */
    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * One-based page number of the last request sent; getList changes it before sending and
     * restores it if the request fails.
     */
    private int page = 1;

    /**
     * Puts str into the arguments under "tag" before the fragment is attached, so the value
     * survives when the fragment is re-created.
     */
    public static Fragment_Message_Sub5 newInstance(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", str);
        Fragment_Message_Sub5 fragment = new Fragment_Message_Sub5();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_message2;
    }

    @Override
    public void initView(View contentView) {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_message_sub);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_message_sub);

        // The adapter is given this same list object, so getList only has to change list and call
        // notifyDataSetChanged.
        adapter = new MessageSubAdapter(getContext(), R.layout.item_message_sub, list);
        recyclerView.setAdapter(adapter);

        // Only the ll_item_message child is registered, so onItemChildClick fires for that view
        // alone; the id check below repeats that filter.
        adapter.addChildClickViewIds(R.id.ll_item_message);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_message) {
                    // The row's type picks the target screen: 1 goods, 2 need, 3 and 4 article, 5
                    // merchant; any other value opens nothing.
                    int type = list.get(position).getType();
                    if (type == 1) {
                        Bundle bundle = new Bundle();
                        // pid is turned into a String with + "" because each detail screen reads
                        // "id" as a String.
                        bundle.putString("id", list.get(position).getPid() + "");
                        bundle.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                    }
                    if (type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(NeedDetailActivity.class, bundle);
                    }
                    if (type == 3) {
                        Bundle bundle = new Bundle();
                        // Types 3 and 4 open the same ArticleDetailActivity and differ only in the
                        // "type" string passed along.
                        bundle.putString("type", "3");
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                    }
                    if (type == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "4");
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                    }
                    if (type == 5) {
                        //企业
                        Bundle bundle = new Bundle();
                        // Both "uid" and "myid" get the same pid, so the merchant screen sees this
                        // merchant under both keys.
                        bundle.putString("uid", list.get(position).getPid() + "");
                        bundle.putString("myid", list.get(position).getPid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(false);
                // The spinner is closed as soon as the request is sent, not when the reply
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // The first page loads as soon as doBusiness runs, without waiting for a pull gesture.
        getList(true);
    }

    /**
     * isRefresh true reloads from page 1 and replaces the rows; false asks for the next page and
     * appends it. For example, with page 3 a refresh sends page 1, and if it fails page goes back
     * to 3.
     */
    private void getList(final boolean isRefresh) {
        // page changes before the request is sent, and is put back if the request fails.
        final int prevPage = page;
        if (isRefresh) page = 1;
        else page++;

        Map<String, String> map = new HashMap<>();
        map.put("form", "5");
        map.put("page", page + "");
        map.put("limit", "10");

        HttpFactory.getHttpApi().getRemind(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_Message_Sub5.this))
                //订阅
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (new JsonData(result).isOk()) {
                            Gson gs = new Gson();
                            MessageBean bean = gs.fromJson(result, MessageBean.class);
                            // Old rows are cleared only once a good reply arrives, so a failed
                            // refresh leaves the current list on screen.
                            if (isRefresh) list.clear();
                            list.addAll(bean.getData().getList());
                            //按 addtime 从新到旧排序
                            Collections.sort(list, new Comparator<MessageBean.DataBean.ListBean>() {

                                @Override
                                public int compare(MessageBean.DataBean.ListBean o1, MessageBean.DataBean.ListBean o2) {
                                    int result = 0;//代表 位置不变
                                    if (o1.getAddtime() - o2.getAddtime() > 0) {
                                        result = -1;
                                    }

                                    if (o1.getAddtime() - o2.getAddtime() < 0) {
                                        result = 1;
                                    }

                                    return result;
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } else {
                            // A reply that is not ok gets the same page rollback as a network
                            // fault.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void persenter() {
    }
}
