/*
 * Lists the demands of the merchant whose uid is held in MerchantDetailActivity.uid, one page at a
 * time, and opens a goods or demand detail screen on a tap. A first page is requested by
 * pull-to-refresh, by a MessageMerchantRefresh event, or by a MessageSearchKey event of type
 * "shop" that also sets the search key; load-more asks for the next page. page and listGen are
 * shared by every request: each first-page request starts a new generation, and replies from older
 * generations are ignored.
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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

public class Fragment_Merchant_Need extends BaseFragment {
    private TextView tv;
    private RecyclerView recyclerView;
    private String tag="fragment_home";
    private SmartRefreshLayout refreshLayout;
    private SearchNeedAdapter adapter;
    /**
     * Rows shown by the adapter; successful replies append to it and every first-page path clears
     * it.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * One-based page number sent as "current"; stepped back when a later page's reply fails or is
     * not ok.
     */
    private int page = 1;
    /**
     * Generation counter raised by each page-1 request and compared by every reply.
     */
    private int listGen = 0;
    private String cityName = "",cityId = "";
    private String key="",catId="";

    public static Fragment_Merchant_Need newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_Need sampleTabFragment = new Fragment_Merchant_Need();
        sampleTabFragment.setArguments(bundle);
        return sampleTabFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_need;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        recyclerView = view.findViewById(R.id.rv_merchant);
        adapter = new SearchNeedAdapter(getContext(), R.layout.item_search_need, list,false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //商品详情
                Bundle bundle = new Bundle();
                // Tapping a row opens the goods detail with the row's id as a string and type 1.
                bundle.putString("id", list.get(position).getId()+"");
                bundle.putInt("type",1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        adapter.addChildClickViewIds(R.id.ll_item_search_need,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // A tap on the row container opens the demand detail for that row's id instead
                    // of the goods detail.
                    case R.id.ll_item_search_need:
                        //需求详情
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getId()+"");
                        startActivityNormal(NeedDetailActivity.class, bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, and the indicator is closed at once
                // rather than when the reply arrives.
                page++;
                httpGetNeedList();
                refreshlayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying before the request removes the old rows at once; page 1
                // makes httpGetNeedList start a new generation.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                httpGetNeedList();
                refreshlayout.finishRefresh().finishLoadMore();
            }
        });
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        // Only events of type "shop" are handled; they set the search key and reload from the
        // first page.
        if (event.getType().equals("shop")) {
            key = event.getKey();
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            httpGetNeedList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh event) {
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        httpGetNeedList();
    }

    private void httpGetNeedList() {
        // Every parameter is sent as a string: key, cat_id and city_id carry the fields, current
        // carries the page, and province_id, area_id, store and limit are sent empty.
        Map<String, String> map = new HashMap<>();
        map.put("key",key);
        map.put("uid",MerchantDetailActivity.uid);
        map.put("cat_id",catId);
        map.put("province_id","");
        map.put("city_id",cityId);
        map.put("area_id","");
        map.put("store","");
        map.put("current",""+page);
        map.put("limit","");
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getDemand(map)
                .compose(HttpObserver.schedulersNoLoading())//被观察者的方法  返回值都是Observable
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress indicator is hidden even for a reply that is then
                        // discarded.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NeedListBean bean = new Gson().fromJson(result, NeedListBean.class);
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more is turned off once the rows held match the server's total:
                            // a total of 25 with 25 rows after appending disables it, while 20
                            // rows keeps it on.
                            if (bean.getData().getTotal()==list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            }else{
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure a toast is shown and a load-more's page is stepped back. The
                        // list is left unchanged.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
