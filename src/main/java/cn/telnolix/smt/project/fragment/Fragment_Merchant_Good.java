/*
 * Lists a merchant's products in a pull-to-refresh list of 15 per page, with search, reload on a
 * refresh event and a case lookup for each product. Every reload resets page to 1, clears the
 * shared list and calls httpGetGoodList, while load-more increments page and appends. A generation
 * counter, bumped on each page-1 request, drops replies for a replaced list, and a failed later
 * page rolls page back. Tapping a product opens NewGoodDetailActivity. Its case button fetches
 * that product's cases and shows a picker that opens AnliDetailActivity. doBusiness also sends one
 * GetSeek request with the merchant's myid and ignores the reply.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchGoodAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageSearchKey;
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

public class Fragment_Merchant_Good extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv;
    private SearchGoodAdapter adapter;
    /**
     * Rows shared with the adapter. httpGetGoodList appends to it and each reload path clears it
     * before the page-1 request.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Bumped by each page-1 request and captured by every request; replies whose captured value no
     * longer matches are discarded.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    private String key = "";
    private String catId = "";
    /**
     * Sent as the "store" filter in every product request.
     */
    private String strSelect = "";


    public Fragment_Merchant_Good() {
    }

    public static Fragment_Merchant_Good newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Merchant_Good fragment = new Fragment_Merchant_Good();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_good;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        recyclerView = view.findViewById(R.id.rv_merchant);
        adapter = new SearchGoodAdapter(getContext(), R.layout.item_search_good, list);
        // These display flags are set before the adapter is attached to the RecyclerView.
        adapter.setShowChat(false);
        adapter.setShowLookAnli(true);
        recyclerView.setAdapter(adapter);


        // Only these two child views reach the listener below.
        adapter.addChildClickViewIds(R.id.ll_item_good, R.id.tv_look_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.ll_item_good:

                        bundle.putString("id", list.get(position).getId() + "");
                        // The type goes in as an int here, not as a string.
                        bundle.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                        break;

                    case R.id.tv_look_anli:
                        // Each tap sends its own case request; its reply is not checked against
                        // listGen.
                        getAnli(list.get(position).getId() + "");
                        break;

                }
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incrementing page before the call makes the request reuse the current generation
                // rather than start a new one.
                page++;
                httpGetGoodList();
                // The indicators finish as soon as the request is sent, not when its reply
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 makes httpGetGoodList bump listGen, so any load-more still
                // in flight is dropped when it returns.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                httpGetGoodList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // Runs once per doBusiness call, after the refresh listener is in place.
        getSeek();
    }

    /**
     * Delivered on the main thread; only "shop" search keys change key and reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        if (event.getType().equals("shop")) {
            key = event.getKey();
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            httpGetGoodList();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh event) {
        // Reloads page 1 with whatever key was last set.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        httpGetGoodList();

    }

    @Override
    public void persenter() {

    }

    // ------------------------------------------- 请求网络 ----------------------------------

    /**
     * 获取产品列表
     */
    private void httpGetGoodList() {
        //  公共参数
        Map<String, String> map = new HashMap<>();
        // 搜索关键字
        map.put("key", key);
        //商家ID
        map.put("sid", TextUtils.isEmpty(MerchantDetailActivity.id) ? "" : MerchantDetailActivity.id);
        //用户ID
        map.put("uid", TextUtils.isEmpty(MerchantDetailActivity.uid) ? "" : MerchantDetailActivity.uid);
        // 主分类ID
        map.put("cat_id", catId);
        // 子分类ID
        map.put("child_cat_id", "");
        // 省
        map.put("province_id", "");
        // 市
        map.put("city_id", cityId);
        // 区
        map.put("area_id", "");
        // The store filter always carries strSelect, which starts as an empty string.
        map.put("store", strSelect);
        // 页码
        map.put("page", page + "");
        // 每页条数
        map.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        //  请求网络
        HttpFactory.getHttpApi()
                .GetProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Progress is hidden before the staleness check, so dropped replies still
                        // clear it.
                        hideProgress();
                        // Example: page 1 goes out with gen 2 and load-more sends page 2 with gen
                        // 2. A search then bumps listGen to 3, so the late page-2 reply is not
                        // appended to the searched list.
                        if (gen != listGen) {
                            return;
                        }

                        if (new JsonData(result).isOk()) {
                            // 请求成功，拿到数据
                            // 解析数据
                            GoodListBean bean = new Gson().fromJson(result, GoodListBean.class);
                            // Appending also works for page 1, because every caller that requests
                            // page 1 has already cleared the list.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // With a limit of 15 and a total of 40, pages of 15, 15 and 10 reach
                            // 40 rows, so load-more turns off after page 3.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }


                        } else if (page > 1) {
                            // A later page that returns a non-OK reply steps page back, so the
                            // next load-more retries it.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // This rolls back only for a current request; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    // ------------------------------------------- 请求网络 ----------------------------------

    // ------------------------------------------- 查看案例 ----------------------------------

    /**
     * * 查看案例
     *
     * @param productId 产品ID
     */
    private void getAnli(String productId) {

        // Both callbacks hide this progress indicator.
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("sid", "");
        // Only the product id and page 1 narrow this lookup; every other filter is sent empty.
        map.put("pid", productId);
        map.put("uid", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", "1");
        map.put("limit", "");

        HttpFactory.getHttpApi()
                .getProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // 请求成功，拿到数据
                            // 解析数据
                            AnliListBean bean = new Gson().fromJson(result, AnliListBean.class);
                            // An empty case list shows a toast and opens no dialog.
                            if (bean.getData().getList().size() == 0) {
                                ToastUtil.showShort("该产品暂无相关案例！");
                                return;
                            }

                            // The picker returns the chosen case id, which is passed to
                            // AnliDetailActivity under "id".
                            DialogUtils.showAnli(getContext(), bean.getData().getList(), new DialogUtils.OnAnliSelectListener() {
                                @Override
                                public void onAnliSelect(String id) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    startActivityNormal(AnliDetailActivity.class, bundle);

                                }
                            });


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


    // 请求 GetSeek 接口，结果不做处理
    public void getSeek() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("type", "2");
        // The merchant's myid is sent as tid, with the fixed type "2".
        parms.put("tid", MerchantDetailActivity.myid);

        HttpFactory.getHttpApi()
                .GetSeek(parms)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The OK check is evaluated but its result is not used, and failures are
                        // ignored.
                        new JsonData(result).isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));

    }

    @Override
    public void onBackRefresh() {

    }
}
