/*
 * Lists demands in pages with pull-to-refresh and load-more, filtered by a search key and by a
 * province and city picked from a dropdown. Every filter change, the first load and the search-key
 * event call httpGetNeedList(true), which resets to page 1 and replaces the list. Load-more calls
 * it with false to append the next page. The page counter, filter fields and list are shared state
 * that the request and its callbacks read and adjust. Tapping a row opens NeedDetailActivity with
 * that demand's id.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeedListActivity extends BaseActivity {

    private ImageView imgBack;
    private ImageView imgSearch;
    private TextView tvCity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; refresh clears it and load-more appends, and its size
     * is compared with the server total to stop paging.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private SearchNeedAdapter adapter;
    /**
     * Current page, starting at 1; it is advanced before a load-more request and rolled back if
     * that request fails.
     */
    private int page = 1;

    private String cityName = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    /**
     * Search key, empty until a MessageSearchKey event arrives; it is sent on every request and
     * passed back to the search screen.
     */
    private String key = "";
    private String catId = "";

    private List<PcaBean> listPca = new ArrayList<>();
    private PcaPopupView pcaPopupView;

    @Override
    public int initLayout() {
        return R.layout.activity_need_list;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_need_list);
        imgSearch = findViewById(R.id.img_search);

        tvCity = findViewById(R.id.tv_city_need_list);
        refreshLayout = findViewById(R.id.refresh_need_list);
        recyclerView = findViewById(R.id.rv_need_list);
        adapter = new SearchNeedAdapter(NeedListActivity.this, R.layout.item_search_need, list, false);
        recyclerView.setAdapter(adapter);
        // Opens the search screen seeded with the current key; the new key comes back through
        // onEvent.
        imgSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key", key);
                startActivityNormal(SearchNeedActivity.class, bundle);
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
        // Passes the current city id to the popup before showing it. pcaPopupView is created later
        // in this same method by initPcaDropdown, which finishes before a tap can be handled.
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pcaPopupView.setSelectId(cityId);
                pcaPopupView.show();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetNeedList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetNeedList(true);
            }
        });

        adapter.addChildClickViewIds(R.id.ll_item_search_need, R.id.tv_more);
        // Only the row container is handled: it opens the detail screen with the item's id as a
        // string under "id", the key NeedDetailActivity reads.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_search_need) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + list.get(position).getId());
                    startActivityNormal(NeedDetailActivity.class, bundle);
                }
            }
        });
        initPcaDropdown();
        httpGetNeedList(true);
    }

    /**
     * Runs on the main thread for each MessageSearchKey event, storing the key and reloading from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageSearchKey event) {
        key = event.getKey();
        httpGetNeedList(true);
    }

    public void initPcaDropdown() {
        pcaPopupView = (PcaPopupView) new XPopup.Builder(this)
                .atView(tvCity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                    }
                })
                .asCustom(new PcaPopupView(this, listPca));

        // Stores the chosen province and city, then reloads from page 1. The label shows the city
        // name and falls back to the province name when the city is empty or "全部" (all); e.g.
        // province A with city "全部" shows A.
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String provId, String cId, String provName, String cName) {
                provinceName = provName;
                cityName = cName;
                provinceId = provId;
                cityId = cId;

                tvCity.setSelected(true);
                tvCity.setText(cityName);
                if (TextUtils.isEmpty(cityName)) {
                    tvCity.setText(provinceName);
                } else if (cityName.equals("全部")) {
                    tvCity.setText(provinceName);
                }
                // 刷新
                httpGetNeedList(true);
            }
        });
    }

    /**
     * isReflash true resets page to 1 and clears the list on success; false moves to the next page
     * and appends to the list.
     */
    private void httpGetNeedList(boolean isReflash) {
        if (isReflash) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("sid", "");
        map.put("cat_id", catId);
        map.put("province_id", provinceId);
        // When the city is "全部", an empty city_id is sent instead of the id the popup returned.
        map.put("city_id", cityName.equals("全部") ? "" : cityId);
        map.put("area_id", "");
        map.put("sort", "");
        map.put("current", "" + page);
        map.put("limit", "");
        Log.e("TAG", "getDemand: 1");
        HttpFactory.getHttpApi().getDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NeedListBean needListBean = new Gson().fromJson(result, NeedListBean.class);

                            if (isReflash) {
                                list.clear();
                            }
                            list.addAll(needListBean.getData().getList());


                            adapter.notifyDataSetChanged();

                            // Load-more stays enabled until the list holds as many items as the
                            // server total; e.g. a total of 25 with 25 loaded disables it, while
                            // 20 loaded keeps it on.
                            if (needListBean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (!isReflash) {
                            page--;
                        }

                        // Both finish calls run, so the indicator for whichever kind of request
                        // this was stops.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String err) {
                        hideProgress();
                        ToastUtil.showShort(err);
                        // A failed load-more rolls the page back in the same way, so paging does
                        // not skip a page.
                        if (!isReflash) {
                            page--;
                        }
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }
}
