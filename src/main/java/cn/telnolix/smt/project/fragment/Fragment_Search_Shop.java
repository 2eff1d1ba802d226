/*
 * Shows a paged, pull-to-refresh list of shops that match a search key, a city or province, an
 * industry type and a sort mode, and opens a shop's detail screen or a chat from a row. Filter
 * changes come from the header taps or as EventBus messages for city, type and search key. Each
 * one updates a shared field and reloads from page 1 through httpGetShopList, which builds the
 * request from those fields and adds the reply to the list the adapter shows. A generation counter
 * makes sure only the reply to the latest refresh is applied. The dropdowns are built in
 * doBusiness after the first request, and the city and type taps need them to exist.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.base.customview.dropdown.TypePopupView2;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.adapter.SearchShopAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.ShopListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.GCJ02_BD09;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Search_Shop extends BaseFragment {
    private String tag = "fragment_home";
    private TextView tvDist;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchShopAdapter adapter;
    /**
     * This is the same list instance the adapter was given, so edits here appear after
     * notifyDataSetChanged, and row clicks index into it by position.
     */
    private List<ShopListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page number of the last request sent; a failed or rejected request puts back the value it
     * had before.
     */
    private int page = 1;
    /**
     * Raised by each refresh request; a reply that carries an older value is ignored.
     */
    private int listGen = 0;
    /**
     * Counts entries removed for having zero distance since the last successful refresh. It is
     * added back when comparing against the server's total.
     */
    private int droppedCount = 0;
    private TextView tvCity, tvType, tvFocus;
    private View vLine;
    private String cityName = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    private String key = "";
    private String catId = "";
    /**
     * Holds either "atte", when the focus tab is selected, or "", when the distance tab is
     * selected, and is sent as the sort parameter.
     */
    private String strSelect = "atte";//传参,如果是评分atte距离传空,默认atte
    /**
     * Non-empty only after the distance tab is chosen with a nonzero position; while non-empty,
     * replies lose their zero-distance entries.
     */
    private String location = "";

    /**
     * Puts the given tag into the argument bundle under "tag".
     */
    public static Fragment_Search_Shop newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Search_Shop fragmentRack = new Fragment_Search_Shop();
        fragmentRack.setArguments(bundle);
        return fragmentRack;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_shop;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        tvDist = (TextView) view.findViewById(R.id.tv_dist_search_good);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        tvCity = (TextView) view.findViewById(R.id.tv_city_search_shop);
        tvType = (TextView) view.findViewById(R.id.tv_type_search_shop);
        tvFocus = (TextView) view.findViewById(R.id.tv_focus_search_shop);
        tvFocus.setSelected(true);
        // The adapter shares the list field, so loading code edits its data in place rather than
        // handing it a new list.
        adapter = new SearchShopAdapter(getContext(), R.layout.item_search_shop, list);
        recyclerView.setAdapter(adapter);
        vLine = view.findViewById(R.id.vline);
        // Only taps on these two child views reach the listener below.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop,
                R.id.img_chat_item_search_shop);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_recommend_shop:
                        //商家详情
                        Bundle bundle = new Bundle();
                        // Both extras carry the tapped shop's uid.
                        bundle.putString("uid", list.get(position).getUid() + "");
                        bundle.putString("myid", list.get(position).getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                        break;
                    case R.id.img_chat_item_search_shop:

                        // Chat needs a signed-in user; a signed-out user is sent to the login
                        // screen instead.
                        if(AccountManager.isLoggedOut()){
                            startActivityNormal(LoginActivity.class, null);
                        }else {
                            AppUtil.getbdim(Fragment_Search_Shop.this.adapter.getData().get(position).getUid() + "", getActivity());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle nis) {
        // Static values on SearchActivity preselect the industry type, so the first request below
        // already carries catId.
        if (!TextUtils.isEmpty(SearchActivity.name)) {
            tvType.setText(SearchActivity.name);
        }
        if (!TextUtils.isEmpty(SearchActivity.id)) {
            catId = SearchActivity.id;
            tvType.setSelected(true);

        }
        // Pulling down reloads page 1; pulling up asks for the next page with the same filters.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetShopList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetShopList(true);
            }
        });
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Marks the current city in the popup before it opens.
                pcaPopupView.setSelectId(Fragment_Search_Shop.this.cityId);
                pcaPopupView.show();
            }
        });
        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                typePopupView.show();
            }
        });
        tvFocus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing location here turns off the zero-distance removal for the reload. The
                // two sort tabs are toggled so that only one of them is selected.
                location = "";
                if (tvFocus.isSelected()) {
                    strSelect = "";
                    tvFocus.setSelected(false);
                    tvDist.setSelected(true);
                } else {
                    strSelect = "atte";
                    tvFocus.setSelected(true);
                    tvDist.setSelected(false);
                }
                httpGetShopList(true);
            }
        });
        tvDist.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (tvDist.isSelected()) {
                    location = "";
                    strSelect = "atte";
                    tvDist.setSelected(false);
                    tvFocus.setSelected(true);
                } else {
                    tvFocus.setSelected(false);
                    strSelect = "";
                    // The stored position is converted from BD-09 to GCJ-02. A result of 0,0 is
                    // treated as no position, which empties location so no entries are dropped.
                    GCJ02_BD09.LocateInfo locateInfo = GCJ02_BD09.bd09_To_Gcj02(AppConstant.lon, AppConstant.lat);
                    location = locateInfo.getLongitude() + "," + locateInfo.getLatitude();
                    if (locateInfo == null || (locateInfo != null && locateInfo.getLongitude() == 0 && locateInfo.getLatitude() == 0)) {

                        location = "";
                    }
                    tvDist.setSelected(true);
                }
                httpGetShopList(true);
            }
        });

        // The first load runs before either dropdown is built; a tap on the city or type header
        // before this point would find the popups still null.
        httpGetShopList(true);
        initPcaDropdown();
        initTypeDropdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // Only events of type "search" apply. The city popup's own listener posts that type, so a
        // pick made there comes back through here.
        if (event.getType().equals("search")) {
            cityName = event.getName();
            cityId = event.getId();
            provinceName = event.getpName();
            provinceId = event.getpId();
            tvCity.setText(cityName);
            pcaPopupView.setSelectId(cityId);
            pcaPopupView.setSelectName(cityName);
            // For "全部" the label shows the province name, and a "全国" province overrides both
            // labels.
            if (cityName.equals("全部")) {
                tvCity.setText(provinceName);
            }
            if (provinceName.equals("全国")) {
                tvCity.setText("全国");
            }
            httpGetShopList(true);
            tvCity.setSelected(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        // Every type-selection event is applied, since no source check is made, and it reloads
        // from page 1.
        tvType.setText(event.getStrName());
        catId = event.getStrId();
        Log.e("TAG", "onMessageEvent: 2" );
        httpGetShopList(true);
        tvType.setSelected(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        Log.e("TAG", "onMessageEvent: 0"+event.getKey() );
        key = event.getKey();
        // The key is stored in every case, so later reloads use it. A reload happens here only
        // when position is 1.
        if (event.getPosition() == 1) {
            httpGetShopList(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition event) {
        Log.e("TAG", "onMessageEvent: 1"+event.getKey() );
        // An empty key keeps the previous one, and position 1 still triggers a reload.
        if (event.getPosition() == 1) {
            if (!TextUtils.isEmpty(event.getKey())) {
                key = event.getKey();
            }
            httpGetShopList(true);

        }
    }

    //城市联动
    private PcaPopupView pcaPopupView;
    private List<PcaBean> listPca = new ArrayList<>();

    public void initPcaDropdown() {

        // The popup is anchored to the city header and shares listPca, which is empty at this
        // point. Both callbacks do nothing.
        pcaPopupView = (PcaPopupView) new XPopup.Builder(getContext())
                .atView(tvCity)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView pv) {
                    }

                    @Override
                    public void onDismiss(BasePopupView pv) {

                    }
                })
                .asCustom(new PcaPopupView(getContext(), listPca));
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String provinceid, String cityid, String provincename, String cityname) {
                MessageSelectCity event = new MessageSelectCity();
                event.setType("search");
                event.setId(cityid);
                event.setName(cityname);
                event.setpId(provinceid);
                event.setpName(provincename);
                EventBus.getDefault().post(event);
                tvCity.setSelected(true);

            }
        });
    }

    //行业类型选择
    private TypePopupView2 typePopupView;

    public void initTypeDropdown() {

        // The popup is anchored to the divider line, and both callbacks do nothing.
        typePopupView = (TypePopupView2) new XPopup.Builder(getContext())
                .atView(vLine)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView pv) {
                    }

                    @Override
                    public void onDismiss(BasePopupView pv) {

                    }
                })
                .asCustom(new TypePopupView2(getContext()));

    }


    /**
     * Loads one page of shops. A refresh resets to page 1 and a load-more moves to the next page,
     * and a request that fails puts page back, as the list on screen is kept. Each request asks
     * for at most 10 entries.
     */
    private void httpGetShopList(boolean isRefresh) {
        // Saved so that a failed or rejected reply can put the page counter back. For example, a
        // load-more from page 2 moves page to 3 and a failure restores 2.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        Map<String, String> maps = new HashMap<>();
        maps.put("key", key);
        maps.put("sid", "");
        maps.put("cat_id", catId);
        maps.put("province_id", provinceId);
        // A "全部" city sends an empty city_id, so only the province narrows the results.
        maps.put("city_id", cityName.equals("全部")?"":cityId);
        maps.put("area_id", "");
        maps.put("sort", strSelect);
        maps.put("page", page + "");
        maps.put("limit", "10");
        GCJ02_BD09.LocateInfo locateInfo = GCJ02_BD09.bd09_To_Gcj02(AppConstant.lon, AppConstant.lat);
        // The current position is always sent, whatever the location field holds. That field only
        // decides whether zero-distance entries are removed.
        maps.put("location", locateInfo.getLongitude() + "," + locateInfo.getLatitude());
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getShop(maps).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // A stale reply still hides the progress indicator but leaves page, list and the
                // refresh state untouched.
                if (gen != listGen) {
                    return;
                }
                JsonData data = new JsonData(result);
                if (data.isOk()) {
                    ShopListBean bean = new Gson().fromJson(result, ShopListBean.class);
                    // A refresh clears the list only when its reply arrives, so the old rows stay
                    // on screen while it loads.
                    if (isRefresh) {
                        list.clear();
                        droppedCount = 0;
                    }
                    list.addAll(bean.getData().getList());
                    // The scan covers the whole list, not just the new page. For distances [5, 0,
                    // 0, 7], index 1 is removed, the index steps back and the next 0 is removed
                    // too. That leaves [5, 7] and adds 2 to droppedCount.
                    for (int i = 0; i < list.size(); i++) {
                        if (!location.equals("")) {
                            if (list.get(i).getDistance() == 0) {
                                list.remove(i);
                                droppedCount++;
                                // stay on this index so the shifted next entry is checked too
                                i--;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Load-more stays enabled until the number of entries held plus those dropped
                    // equals the server's total.
                    if (bean.getData().getTotal() == list.size() + droppedCount) {
                        // With a total of 25, 18 entries held and 7 dropped, the sum matches and
                        // load-more turns off. Because the check needs an exact match, load-more
                        // stays on if the sum never equals the total.
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    // The server answered but marked the call as not ok, so the list is kept and
                    // only the page counter is restored.
                    page = prevPage;
                }
                // The same handler serves both refresh and load-more, so both indicators are
                // finished.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                // A transport or server fault restores the page counter and shows the error text,
                // and the list is kept as it was.
                page = prevPage;
                ToastUtil.showShort(errorMsg);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        }));


    }

    @Override
    public void onBackRefresh() {

    }
}
