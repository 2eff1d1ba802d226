/*
 * Shows a paged list of recommended shops for one city and reloads it when the city or home screen
 * changes. All loading goes through httpGetShopList: it moves the page counter, requests that page
 * filtered by cityId, and on success either replaces or extends the shared list before the adapter
 * is told to redraw. Reloads start from doBusiness, the bottom of the scroll, the "more" view, a
 * locate-success system message, and the MessageRefreshHome and "home" MessageSelectCity events.
 * The list, page and cityId fields are shared by every trigger, and initView must run first
 * because the request callback uses adapter and recyclerView.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.RecommendShopAdapter;
import cn.telnolix.smt.project.bean.ShopListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Home_Shop extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendShopAdapter adapter;
    /**
     * The adapter holds this same instance, so it must be changed in place (clear/addAll) and
     * never reassigned, or the screen stops following the data.
     */
    private List<ShopListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page number of the last request, starting at 1; it is moved before the request is sent and
     * moved back when that request fails.
     */
    private int page = 1;
    private TextView tv;
    /**
     * Sent as city_id; it stays empty until a locate or city-select event sets it.
     */
    private String cityId = "";


    /**
     * Stores the given tag in the arguments under "tag".
     */
    public static Fragment_Home_Shop newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home_Shop fragment = new Fragment_Home_Shop();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_shop;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new RecommendShopAdapter(getContext(), R.layout.item_search_shop, list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when the bottom is reached, up to 50 items
                if (!recyclerView.canScrollVertically(1)) {
                    // The 50 limit counts rows already held, not pages, and only applies to
                    // scrolling; tapping tv_more still loads more. Each onScrolled call that finds
                    // the bottom sends another request.
                    if (list.size() < 50) {
                        httpGetShopList(false);
                    }
                }
                if (!recyclerView.canScrollVertically(-1)) {
                }
            }
        });
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop, R.id.img_chat_item_search_shop, R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_recommend_shop:
                        Bundle bundle = new Bundle();
                        // The shop's uid is passed under both "uid" and "myid".
                        bundle.putString("uid", "" + list.get(position).getUid());
                        bundle.putString("myid", "" + list.get(position).getUid());

                        startActivityNormal(MerchantDetailActivity.class, bundle);
                        break;
                    case R.id.tv_more:
                        httpGetShopList(false);
                        break;
                    case R.id.img_chat_item_search_shop:
                        // Chat needs an account, so a logged-out user is sent to login instead.
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            // Chat is opened with the id of the shop's userInfo, not the shop uid
                            // used for the detail screen.
                            AppUtil.getbdim("" + Fragment_Home_Shop.this.adapter.getData().get(position).getUserInfo().getId(), getActivity());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        //刷新数据
        httpGetShopList(true);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        super.onMessageEvent(event);
        switch (event.getType()) {
            case "locate_success":
                // A repeat location for the city already shown does nothing; with cityId starting
                // empty, the first located city always reloads.
                if (!cityId.equals(AppConstant.cityId)) {
                    cityId = AppConstant.cityId;
                    httpGetShopList(true);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome event) {
        //刷新数据
        httpGetShopList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // City picks made for other screens are ignored.
        if (event.getType().equals("home")) {
            cityId = event.getId();
            //刷新数据
            httpGetShopList(true);
        }
    }


    //店铺列表
    private void httpGetShopList(boolean isRefresh) {
        // For example, two load-mores after a refresh ask for pages 2 and 3; any refresh goes back
        // to page 1.
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }

        Map<String, String> map = new HashMap<>();
        // Only city_id, sort and page carry values; every other filter is sent empty.
        map.put("key", "");
        map.put("sid", "");
        map.put("cat_id", "");
        map.put("province_id", "");
        map.put("city_id", cityId);
        map.put("area_id", "");
        map.put("sort", "rec");
        map.put("page", page + "");
        map.put("limit", "");

        // No loading dialog is shown for this request, and the subscription is bound to this
        // fragment through HttpObserver.life.
        HttpFactory.getHttpApi().getShop(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            ShopListBean baseResult = gson.fromJson(result, ShopListBean.class);
                            // The list is cleared only after a successful refresh, so a failed
                            // refresh keeps the old rows on screen.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(baseResult.getData().getList());
                            int total = baseResult.getData().getTotal();
                            // The server's total goes to the adapter along with the rows.
                            adapter.setTotalNum(total);
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                // After a refresh the view jumps back to the top so the new first
                                // page is visible.
                                recyclerView.scrollToPosition(0);
                            }
                        } else if (page > 1) {
                            // A rejected response undoes the advance, so the next load-more asks
                            // for the same page again.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // For example, if page 3 fails, page goes back to 2 and the next load-more
                        // retries page 3; a failed page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


}
