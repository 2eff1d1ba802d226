/*
 * Shows a paged, filterable list of shops inside a fragment. The keyword, category id, province
 * and city, sort mode and label come from the arguments, the filter tabs and EventBus messages,
 * and each change ends in httpGetShopList, which builds the request map from those fields. A
 * refresh resets the page to 1 and raises a generation counter so that replies to older requests
 * are ignored, while load-more moves to the next page. The city and category tabs open XPopup
 * dropdowns. Results go into the list that NewSearchShopAdapter renders, and tapping a row opens
 * the merchant detail screen.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.adapter.myadapter.NewSearchShopAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.NewShopBean;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.event.MessageSelectCity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Search_New_Shop extends BaseFragment {
    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewSearchShopAdapter adapter;
    /**
     * Backing list that the adapter was built with: httpGetShopList clears it or appends to it and
     * then calls notifyDataSetChanged, and item clicks read the uid from it by adapter position.
     */
    private List<NewShopBean.DataDTO.ListDTO> list = new ArrayList<>();

    /**
     * 1-based page of the most recent request; it is put back to its old value when that request
     * fails or the server answers not-ok.
     */
    private int page = 1;
    /**
     * Raised by one on each refresh; each request captures the value it was sent with, and a
     * callback whose value no longer matches does nothing.
     */
    private int listGen = 0;
    private TextView tvCity, tvType, tvFocus, tvDist;
    private PcaPopupView pcaPopupView;
    private TypePopupView2 typePopupView;
    private View vLine;

    /**
     * Only "tag" is stored here; the "search", "bqkey", "typeid", "typename" and "keys" arguments
     * read in getLayoutRes must be added to the arguments by the caller.
     */
    public static Fragment_Search_New_Shop newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Search_New_Shop fragment = new Fragment_Search_New_Shop();
        fragment.setArguments(args);
        return fragment;
    }

    private String cityName = "", provinceId = "", provinceName = "", cityId = "";
    //全部参数
    private String key = "";//搜索关键词
    private String catId = "";//分类id
    /**
     * Sort value sent as "sort": "atte" while the focus tab is selected, an empty string
     * otherwise.
     */
    private String strSelect = "atte";//atte->关注
    /**
     * Non-empty only while distance sorting has a usable position; its only use is to drop results
     * whose distance is 0, and it is not the value sent as "location".
     */
    private String location = "";//经纬度
    private List<PcaBean> listPca = new ArrayList<>();
    LinearLayout linertj;
    Bundle bundle;
    int search;
    String bqkey;
    String typeid;
    String typename;

    @Override
    public int getLayoutRes() {
        // Arguments are read here so that catId and key hold their starting values before
        // doBusiness sends the first request.
        bundle = getArguments();
        if (bundle != null) {
            search = bundle.getInt("search");
            bqkey = bundle.getString("bqkey");
            typeid = bundle.getString("typeid");
            typename = bundle.getString("typename");
            if (typeid != null) {
                catId = typeid;
            }
            if (bundle.getString("keys") != null) {
                key = bundle.getString("keys");
            }
        }

        return R.layout.fragment_search_shop;
    }

    @Override
    public void initView(View view) {
        {
            linertj = view.findViewById(R.id.linertj);
            tvDist = view.findViewById(R.id.tv_dist_search_good);
            refreshLayout = view.findViewById(R.id.refresh);
            recyclerView = view.findViewById(R.id.rv_list);
            tvCity = view.findViewById(R.id.tv_city_search_shop);
            tvType = view.findViewById(R.id.tv_type_search_shop);
            tvFocus = view.findViewById(R.id.tv_focus_search_shop);

            tvFocus.setSelected(true);
            adapter = new NewSearchShopAdapter(getContext(), R.layout.item_shangjia, list);
            recyclerView.setAdapter(adapter);
            vLine = view.findViewById(R.id.vline);
            adapter.addChildClickViewIds(R.id.llContent);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.llContent) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", list.get(position).getUid() + "");
                        bundle.putString("myid", list.get(position).getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The linertj row is hidden when search is 2 or when a "keys" argument was passed.
        if (search == 2) {
            linertj.setVisibility(View.GONE);
        }
        if (bundle.getString("keys") != null) {
            linertj.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SearchActivity.name)) {
            tvType.setText(SearchActivity.name);
        }
        // A non-empty SearchActivity.id replaces any catId taken from "typeid"; typename is
        // applied to the label further down, so with both present the label shows typename while
        // catId is SearchActivity.id.
        if (!TextUtils.isEmpty(SearchActivity.id)) {
            catId = SearchActivity.id;
            tvType.setSelected(true);
        }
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
                // The popup is given the current cityId before showing, so the city already chosen
                // is marked as selected.
                pcaPopupView.setSelectId(cityId);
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
                // Turning focus off marks the distance tab as selected but keeps location empty,
                // so no distance filtering happens until the distance tab itself is tapped.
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

                // Tapping an active distance tab goes back to focus highlighting, yet strSelect
                // stays empty, so the request is sent without the "atte" sort.
                if (tvDist.isSelected()) {
                    location = "";
                    strSelect = "";
                    tvDist.setSelected(false);
                    tvFocus.setSelected(true);
                } else {
                    tvFocus.setSelected(false);
                    strSelect = "";

                    // The stored BD09 position is converted to GCJ02 and joined as
                    // "longitude,latitude"; a result of 0,0 leaves location empty, which turns the
                    // zero-distance filter off.
                    GCJ02_BD09.LocateInfo info = GCJ02_BD09.bd09_To_Gcj02(AppConstant.lon, AppConstant.lat);
                    location = info.getLongitude() + "," + info.getLatitude();
                    if (info == null || (info.getLongitude() == 0 && info.getLatitude() == 0)) {
                        location = "";
                    }
                    tvDist.setSelected(true);
                }
                httpGetShopList(true);
            }
        });
        if (typename != null) {
            tvType.setText(typename);
            tvType.setSelected(true);
        }
        // The first request is sent before the two dropdowns are built.
        httpGetShopList(true);
        initPcaDropdown();
        initTypeDropdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity msg) {
        // Only city events tagged "search" are handled. A city named "全部" stands for the whole
        // province: the tab shows the province name and city_id is sent blank. A province named
        // "全国" sets the tab text to "全国".
        if (msg.getType().equals("search")) {
            cityName = msg.getName();
            cityId = msg.getId();
            provinceName = msg.getpName();
            provinceId = msg.getpId();
            tvCity.setText(cityName);
            pcaPopupView.setSelectId(cityId);
            pcaPopupView.setSelectName(cityName);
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
    public void onMessageEvent(MessageIndustryTypeSelectOk msg) {
        // Takes the chosen category name and id, so the next request is filtered by the new
        // cat_id.
        tvType.setText(msg.getStrName());
        catId = msg.getStrId();
        Log.e("TAG", "onMessageEvent: 2");
        httpGetShopList(true);
        tvType.setSelected(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey msg) {
        //只属于店铺更新搜索的关键词
        Log.e("TAG", "onMessageEvent: 0" + msg.getKey());
        key = msg.getKey();
        // When position is 0 and search is 2, two refresh requests are sent; the first one's reply
        // carries an old generation and is dropped.
        if (msg.getPosition() == 0) {
            //商家
            httpGetShopList(true);
        }
        if (search == 2) {
            bqkey = null;
            httpGetShopList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition msg) {
        Log.e("TAG", "onMessageEvent: 1" + msg.getKey());
        if (msg.getPosition() == 0) {
            // An empty key keeps the previous keyword, but the list is still reloaded.
            if (!TextUtils.isEmpty(msg.getKey())) {
                key = msg.getKey();
            }
            httpGetShopList(true);
        }
    }

    public void initPcaDropdown() {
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
        // A city pick is not applied directly; it is posted as a MessageSelectCity with type
        // "search", so it takes the same path as other city selections through the handler above.
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String pId, String id, String pName, String name) {

                MessageSelectCity msg = new MessageSelectCity();
                msg.setType("search");
                msg.setId(id);
                msg.setName(name);
                msg.setpId(pId);
                msg.setpName(pName);
                EventBus.getDefault().post(msg);
                tvCity.setSelected(true);
            }
        });
    }

    public void initTypeDropdown() {
        // Built once after the first request; the category tab only calls show on this instance,
        // and the new category reaches this fragment through the MessageIndustryTypeSelectOk
        // handler.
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

    /*****************************************************************
     * @desc :  0-->根据条件获取商家数据
     *******************************************************************/
    private void httpGetShopList(boolean isRefresh) {
        // Saved so that a failed request or a not-ok reply can put the page counter back.
        final int prevPage = page;
        if (isRefresh)
            page = 1;
        else
            page++;
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // The map is rebuilt from the current fields on every call, so any filter change is picked
        // up by the next request, including load-more.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("sid", "");
        map.put("cat_id", catId);
        map.put("province_id", provinceId);
        // For example, with cityName "全部" the request holds province_id with an empty city_id,
        // which covers the whole province.
        map.put("city_id", cityName.equals("全部")?"":cityId);
        map.put("area_id", "");

        map.put("sort", strSelect);
        map.put("page", "" + page);
        // The label is sent only while bqkey is non-null; a keyword search with search set to 2
        // clears it before reloading.
        if (bqkey != null) {
            map.put("label", bqkey);
        }
        map.put("limit", "10");
        // The "location" parameter is always the stored raw coordinates, whether or not distance
        // sorting is active.
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory.getHttpApi().getShop(
                        map)
                .compose(HttpObserver.schedulersNoLoading())//不用带加载圈的
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // For example, refresh A is sent with generation 1 and refresh B with
                        // generation 2; when A's reply arrives it sees 1 != 2 and returns. A
                        // load-more reuses the current generation, so its reply is also dropped if
                        // a refresh was started after it.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NewShopBean bean = new Gson().fromJson(result, NewShopBean.class);
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            // Stepping i back after a removal checks the element that moved into
                            // the freed index. The pass covers the whole list, including rows kept
                            // from earlier pages.
                            for (int i = 0; i < list.size(); i++) {
                                if (!location.equals("") && list.get(i).getDistance() == 0) {
                                    list.remove(i);
                                    i--;
                                }
                            }
                            // Load-more stays enabled until the pages requested so far cover
                            // the total the server reports.
                            if (bean.getData().getTotal() <= page * 10) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // On a not-ok reply, the list is left as it was, even on a refresh.
                            page = prevPage;
                        }
                        // Both the refresh and the load-more indicators are stopped, whichever
                        // kind of request this was.
                        refreshLayout.finishRefresh().finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed load-more leaves the page at its last good value, so the next
                        // load-more asks for the same page again.
                        page = prevPage;

                        ToastUtil.showShort(errorMsg);
                        // On failure the list and adapter are left as they were, the page
                        // counter is put back, and the spinners are stopped.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }



    /**
     * Does nothing in this fragment.
     */
    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchBQKey msg){
        //获得标签的key
        if (search == 2) {
            bqkey = msg.getKey();
            httpGetShopList(true);
        }

    }

}
