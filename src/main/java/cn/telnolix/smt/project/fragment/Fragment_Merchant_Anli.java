/*
 * Shows, ten per page, the case entries of the merchant whose ids are held in
 * MerchantDetailActivity's static id and uid fields, and opens a case's detail screen when its row
 * is tapped. No request is made when the view is built. Rows load only on a pull to refresh or a
 * load more, on a MessageSearchKey event of type "shop", which also stores the search key, or on a
 * MessageMerchantRefresh event. Every load goes through httpGetNeedList, which moves page before
 * sending and puts it back if the request fails.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class Fragment_Merchant_Anli extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnliListAdapter adapter;
    private String tag = "fragment_home";
    /**
     * Rows shown by the adapter. A refresh empties this list only when the new first page arrives,
     * so the old rows stay visible until then.
     */
    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Generation of the latest refresh request. It is used to drop replies that a newer refresh
     * has superseded.
     */
    private int listGen = 0;
    private TextView tv;
    private String cityName="",cityId="",key="",catId="";

    public static Fragment_Merchant_Anli newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_Anli fragmentCenter = new Fragment_Merchant_Anli();
        fragmentCenter.setArguments(bundle);

        return fragmentCenter;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_need;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        recyclerView = view.findViewById(R.id.rv_merchant);
        adapter = new AnliListAdapter(getContext(), R.layout.item_anli_list, list,false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped row's id as a string.
                bundle.putString("id",list.get(position).getId()+"");
                startActivityNormal(AnliDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpGetNeedList(false);
                // Closes both indicators without waiting for the reply.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpGetNeedList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey bean) {
        if(bean.getType().equals("shop")){
            // Keeps the key for all later loads, including load more, and then restarts from page
            // 1.
            key=bean.getKey();
            httpGetNeedList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh bean) {
            // Reloads from page 1 using the key, if any, stored by the last search event.
            httpGetNeedList(true);
    }



    private void httpGetNeedList(boolean isRefresh) {
        // Saved so that a failed or refused request can put page back. For example, at page 3 a
        // load more asks for page 4, and a fault returns page to 3.
        final int prevPage = page;

        if(isRefresh){
            page=1;
        }else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // The merchant ids come from static fields of MerchantDetailActivity, and the pid and
        // region filters are sent empty.
        map.put("sid", MerchantDetailActivity.id);
        map.put("pid", "");
        map.put("uid", MerchantDetailActivity.uid);
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", page + "");
        map.put("limit", 10 + "");
        HttpFactory.getHttpApi().getProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Only a reply that JsonData accepts as ok changes the rows. Any other
                        // reply just restores the page.
                        if (new JsonData(result).isOk()) {
                            AnliListBean anliList = new Gson().fromJson(result, AnliListBean.class);
                            // The old rows are cleared only at this point, after the new first
                            // page has arrived.
                            if(isRefresh){
                                list.clear();
                            }
                            list.addAll(anliList.getData().getList());
                            adapter.notifyDataSetChanged();

                            // Load more is turned off only when the number of rows held equals the
                            // server's total exactly. For example, a total of 25 with 20 rows held
                            // leaves it on.
                            if (anliList.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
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
                        // A network failure restores the page and then shows the error message.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public void persenter() {

    }

}
