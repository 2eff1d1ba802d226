/*
 * Shows a paged list of demand entries on a search screen, filtered by keyword, category, province
 * and city. doBusiness takes any category already chosen on SearchActivity, wires pull-to-refresh,
 * load-more and the two dropdowns, then makes the first request and builds the popups. Filter
 * changes arrive as EventBus messages: each handler updates the shared filter fields and calls
 * httpGetNeedList(true) to reload from page 1. httpGetNeedList reads those fields and the page
 * counter, then fills the list shared with the adapter. A generation counter drops replies made
 * stale by a newer reload.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.base.customview.dropdown.TypePopupView2;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.event.MessageSelectCity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索-需求列表
 */
public class Fragment_Search_Need extends BaseFragment {

    private String tag ="fragment_home";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_need;
    }

    @Override
    public void persenter() {

    }
    /**
     * Stores the given tag in the arguments bundle under the key "tag" and returns a new instance.
     */
    public static Fragment_Search_Need newInstance(String tag){

        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        Fragment_Search_Need fragment = new Fragment_Search_Need();
        fragment.setArguments(bundle);
        return fragment;
    }
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchNeedAdapter adapter;
    private TextView tvCity,tvType;
    private View vLine;

    /**
     * The adapter is handed this same list, so it is only cleared and filled in place and never
     * replaced.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private boolean showCheckBox = false;
    /**
     * Page number sent as "current", counted from 1.
     */
    private int page =1;
    /**
     * Raised on every reload from page 1; each request keeps the value it saw so its reply can be
     * matched against the latest.
     */
    private int listGen = 0;
    /**
     * Filter state sent with every request; each starts as an empty string and is changed only by
     * the event handlers.
     */
    private String cityName="",provinceId="",provinceName="",cityId="",key ="",catId="";//城市名称

    @Override
    public void initView(View view) {
        refreshLayout =view.findViewById(R.id.refresh);
        tvCity = view.findViewById(R.id.tv_city_search_need);
        tvType = view.findViewById(R.id.tv_type_search_need);
        recyclerView =view.findViewById(R.id.rv_list);

        // The adapter receives the list reference, so notifyDataSetChanged after changing the list
        // is enough to redraw it.
        adapter = new SearchNeedAdapter(getContext(),R.layout.item_search_need,list,showCheckBox);
        recyclerView.setAdapter(adapter);
        vLine = view.findViewById(R.id.vline);

        adapter.addChildClickViewIds(R.id.ll_item_search_need,R.id.tv_more);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.ll_item_search_need){
                    Bundle bundle = new Bundle();
                    // Looks up the clicked entry by adapter position in the shared list and passes
                    // its id to the detail screen as a string.
                    bundle.putString("id",list.get(position).getId()+"");
                    startActivityNormal(NeedDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        // Reads a category name and id held in static fields of SearchActivity, so a category
        // picked before this screen opened is applied to the first request.
        String name = SearchActivity.name;
        if (!TextUtils.isEmpty(name)){
            tvType.setText(name);
        }
        String id = SearchActivity.id;
        if (!TextUtils.isEmpty(id)){
            catId = id;
            // Selected state marks the label as an active filter.
            tvType.setSelected(true);
        }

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

        //选择地区
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Marks the current city as preselected each time the popup opens.
                pcaPopupView.setSelectId(cityId);
                pcaPopupView.show();
            }
        });
        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                typePopupView.show();
            }
        });

        // The popups are built right after this call in the same method, so they exist before
        // either label can be clicked.
        httpGetNeedList(true);
        initPcaDropdown();
        initTypeDropdown();
    }

    /**
     * 监听市县的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // Only events typed "search" are handled, which is the type this fragment's own area popup
        // posts.
        if (event.getType().equals("search")) {
            cityName = event.getName();
            cityId = event.getId();
            provinceName = event.getpName();
            provinceId = event.getpId();
            tvCity.setText(cityName);
            pcaPopupView.setSelectId(cityId);
            pcaPopupView.setSelectName(cityName);
            // The label first shows the city. If "全部" was picked, it shows the province instead.
            // If the province is "全国", the last check overrides both.
            if (cityName.equals("全部")) {
                tvCity.setText(provinceName);
            }
            if (provinceName.equals("全国")) {
                tvCity.setText("全国");
            }
            httpGetNeedList(true);
            tvCity.setSelected(true);
        }
    }

    /**
     * Applies a picked category: shows its name, stores its id as cat_id and reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        tvType.setText(event.getStrName());
        catId = event.getStrId();
        httpGetNeedList(true);
        tvType.setSelected(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        // The keyword is stored for any position, so a later request uses it. A reload happens
        // only when the event's position is 2.
        key = event.getKey();
        if (event.getPosition()==2){
            httpGetNeedList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition event) {
        // A reload is triggered only when position 2 is reported.
        if (event.getPosition()==2){
            httpGetNeedList(true);
        }
    }

    //地区选择弹窗
    private List<PcaBean> listPca = new ArrayList<>();
    private PcaPopupView pcaPopupView;
    public void initPcaDropdown(){
        // The area popup is anchored below the city label and starts with an empty list.
        pcaPopupView = (PcaPopupView) new XPopup.Builder(getContext())
                .atView(tvCity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PcaPopupView(getContext(), listPca));

        // A pick does not change the fields directly. It posts a MessageSelectCity typed "search",
        // and onMessageEvent applies it, so every area change goes through one path that updates
        // the label and reloads.
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String provinceId, String cityId, String provinceName, String cityName) {
                MessageSelectCity event = new MessageSelectCity();
                event.setType("search");
                event.setId(cityId);
                event.setName(cityName);
                event.setpId(provinceId);
                event.setpName(provinceName);
                EventBus.getDefault().post(event);
                tvCity.setSelected(true);
            }
        });

    }

    //下拉
    private TypePopupView2 typePopupView;
    public void initTypeDropdown(){
        // The category popup is anchored at the divider view.
        typePopupView = (TypePopupView2) new XPopup.Builder(getContext())
                .atView(vLine)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new TypePopupView2(getContext()));
    }
    //网络请求
    private void httpGetNeedList(boolean pullDown){
        // A refresh restarts at page 1, and a load-more moves to the next page before the request
        // is sent. The page number is rolled back if the request fails, since the list on screen
        // is kept.
        final int prevPage = page;
        if (pullDown){
            page =1;
        }else {
            page++;
        }
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = pullDown ? ++listGen : listGen;

        Map<String,String> map = new HashMap<>();
        map.put("key",key);
        map.put("sid","");
        map.put("cat_id",catId);
        map.put("province_id",provinceId);
        // If the city is "全部", city_id is sent empty so results cover the whole province. For
        // example, picking a province together with "全部" sends province_id with a blank city_id.
        map.put("city_id",cityName.equals("全部") ? "" :cityId);
        map.put("area_id","");
        map.put("sort","");
        map.put("current",page+"");
        map.put("limit","");
        HttpFactory.getHttpApi().getDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress indicator is hidden even for a stale reply, before the
                        // generation check.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()){
                            NeedListBean listBean = new Gson().fromJson(result, NeedListBean.class);
                            // A reload replaces the list, while a load-more appends to it.
                            if (pullDown){
                                list.clear();
                            }

                            list.addAll(listBean.getData().getList());
                            adapter.notifyDataSetChanged();

                            //判断加载更多
                            if (listBean.getData().getTotal() == list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }else {
                            // A reply that is not ok leaves the list unchanged, so the page
                            // counter goes back to where it was.
                            page = prevPage;
                        }
                        // Both indicators are closed because this method serves both refresh and
                        // load-more.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // A stale failure must not restore page, because a newer request now owns
                        // the counter.
                        if (gen != listGen) {
                            return;
                        }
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
