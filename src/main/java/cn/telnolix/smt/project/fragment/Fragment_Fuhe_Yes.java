/*
 * Shows a paged list of shops, fetched with the review filter set to reviewed. It supports
 * pull-down refresh and pull-up paging, and opens the shop editor from each row's look button.
 * Every load passes through httpGetShopList, which sends the day and key filters, the device
 * location and the page number, then fills list from the reply. The first load, the swipe gestures
 * and both event handlers share the page number and listGen counter. Refreshes bump the generation
 * so late replies are ignored, and failures restore the page number.
 */
package cn.telnolix.smt.project.fragment;

import okhttp3.ResponseBody;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MangeShopActivity;
import cn.telnolix.smt.project.adapter.FuheShopAdapter;
import cn.telnolix.smt.project.bean.FuheShopBean;
import cn.telnolix.smt.project.event.MessageFuHeSuccess;
import cn.telnolix.smt.project.event.MessageSearchFuhe;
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

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商铺管理||核定||已核
 */
public class Fragment_Fuhe_Yes extends BaseFragment {

    /**
     * Rows shown by the adapter: cleared on a successful refresh and appended to on a successful
     * load-more.
     */
    private List<FuheShopBean.DataBean.ListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FuheShopAdapter adapter;
    /**
     * Page last requested: 1 after a refresh, one higher after each load-more, and restored when
     * the request fails.
     */
    private int page = 1;
    /**
     * Bumped on every refresh. A reply counts only while this still equals the value its request
     * captured.
     */
    private int listGen = 0;
    /**
     * Filter values, empty until a search event sets them, then sent with every request.
     */
    private String key ="";
    private String sDay ="";


    /**
     * Saves content under "tag" in the arguments; no code here reads it.
     */
    public static Fragment_Fuhe_Yes newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("tag", content);
        Fragment_Fuhe_Yes fragment = new Fragment_Fuhe_Yes();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_fuhe;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View rootView) {
        refreshLayout=rootView.findViewById(R.id.refresh_fuhe);
        refreshLayout=rootView.findViewById(R.id.refresh_fuhe);
        recyclerView=rootView.findViewById(R.id.rv_fuhe);
        // Like the not-yet-reviewed tab, and unlike the all-rows tab, this one does not call
        // setShowFuhe.
        adapter=new FuheShopAdapter(getContext(),R.layout.item_fuhe_shop,list);
        recyclerView.setAdapter(adapter);

        // Makes the look button report child clicks to the listener registered next.
        adapter.addChildClickViewIds(R.id.tv_look_item_search_shop);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_look_item_search_shop) {
                    Bundle bundle = new Bundle();
                    bundle.putString("inputType", "3");//修改
                    // Takes the shop id from list at the tapped position and sends it as a string.
                    bundle.putString("id",  ""+list.get(position).getId());//商铺id
                    bundle.putString("show_lab", "0");//修改 不显示租户标签
                // Starts the editor through the base class's login-aware call, with inputType "3",
                // the id and show_lab "0".
                startActivityAfterLogin(MangeShopActivity.class,bundle);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                httpGetShopList(false);
                // Both indicators close immediately after the request is sent; the list changes
                // only when onSuccess runs later.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                httpGetShopList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // First request of the tab, always for page 1.
        httpGetShopList(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageFuHeSuccess event) {
        // A refresh with the current filters; it also makes any reply still on its way stale.
        httpGetShopList(true);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFuhe event) {
        // Replaces both filters at once, so an empty key in the event drops an earlier key; the
        // list then reloads from page 1.
        sDay = event.getDay();
        key = event.getKey();
        httpGetShopList(true);
    }
    /**
     * 获取 -- 商铺已审列表
     * @param isRefresh true刷新
     */
    private void httpGetShopList(boolean isRefresh) {


        // Refresh resets to page 1. Load-more adds one before the request is made. A failed
        // refresh or load-more puts page back to what it was.
        final int prevPage = page;
        // Example: after loading pages 1 and 2, pull-up sends page 3. If page 3 fails, page
        // returns to 2, and the next pull-up asks for page 3 again.
        if (isRefresh) page = 1;
        else page = page + 1;
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;


        Map map = new HashMap();
        map.put("day", sDay);
        // Longitude, a comma, then latitude, taken from AppConstant when the request is built.
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        map.put("key", key);
        // audit is always sent empty.
        map.put("audit", "");
        map.put("is_review", "1");//审核 all全部 0未审核 1已审核
        // Produces the same decimal string as the other tabs' "" + page.
        map.put("page", page + "");



        Observable<ResponseBody> mObservable = HttpFactory.getHttpApi().getFuheShop(map);
        mObservable.compose(HttpObserver.schedulersNoLoading())//主线程显示，网络请求在子线程
                .as(HttpObserver.life(this))//感知页面生命周期
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Comes before the generation check, so the progress view is hidden even
                        // when the reply is thrown away.
                        hideProgress();
                        // Example: a load-more captured listGen 4, then a refresh raised it to 5.
                        // Since 4 != 5, this reply returns without changing list or page.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        // A response that fails isOk() leaves the rows as they were and shows no
                        // message; only onFault shows a toast.
                        if (jsonData.isOk()) {
                            FuheShopBean FuheShopBean = new Gson().fromJson(result, cn.telnolix.smt.project.bean.FuheShopBean.class);

                            // A refresh swaps in the new rows; a load-more adds them after those
                            // already shown.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(FuheShopBean.getData().getList());
                            int total = FuheShopBean.getData().getTotal();
                            // The total is taken from the reply, not from the number of rows in
                            // list.
                            adapter.setTotalNum(total);
                            adapter.notifyDataSetChanged();


                        } else {
                            // Puts back the page from before this request, so the next pull-up
                            // retries it.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Rolls the page back as the not-ok branch does, and also shows the error
                        // as a short toast.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }



}
