/*
 * Shows a paged list of goods from the product search endpoint, filtered by keyword, category,
 * province and city, and sorted one of two ways. Filters start from SearchActivity's static
 * fields, then change through the sort toggles, the city and type popups and EventBus messages.
 * Each change calls httpGetGoodList(true), which restarts at page 1 and bumps a generation counter
 * so that replies to older requests are ignored. Pull-up calls httpGetGoodList(false) to append
 * the next page. doBusiness uses the views bound in initView and builds both popups after the
 * first request.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import cn.telnolix.smt.base.customview.dropdown.TypePopupView;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchGoodAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.GCJ02_BD09;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class Fragment_Search_Good extends BaseFragment {

    private SmartRefreshLayout refreshLayout;

    private TextView tvCity, tvType, tvSelect, tvDist;

    private View vLine;
    private RecyclerView recyclerView;


    private SearchGoodAdapter adapter;

    private String tag = "fragment_home";

    /**
     * Backing store shared with the adapter: the adapter is built on this same list, so clearing
     * or appending here and then calling notifyDataSetChanged updates the rows.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * One-based index of the page last requested; it is moved before the request and restored from
     * prevPage if that request fails.
     */
    private int page = 1;
    /**
     * Generation counter, raised by every fresh (isFirst) request; a reply whose captured value no
     * longer matches this one is dropped.
     */
    private int listGen = 0;
    /**
     * Filter values sent as request parameters; an empty cityId or provinceId means no regional
     * filter, which is why doBusiness shows "全国" alongside an empty cityId.
     */
    private String cityName = "", provinceId = "", provinceName = "", cityId = "", key = "";
    private String catId = "";
    private String childCatId = "";
    /**
     * Sort parameter: "store" while tvSelect is selected and "" while tvDist is selected; the two
     * toggles keep exactly one of those views selected.
     */
    private String strSelect = "store";
    private String location = "";

    private int searchNum = 0;

    private PcaPopupView pcaPopupView;
    private TypePopupView typePopupView;


    private List<PcaBean> listPca = new ArrayList<>();


    /**
     * Puts the given tag into the argument bundle under "tag".
     */
    public static Fragment_Search_Good newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Search_Good fragment = new Fragment_Search_Good();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {

        refreshLayout = view.findViewById(R.id.refresh);
        tvCity = view.findViewById(R.id.tv_city_search_good);
        tvType = view.findViewById(R.id.tv_type_search_good);
        tvSelect = view.findViewById(R.id.tv_select_search_good);
        tvDist = view.findViewById(R.id.tv_dist_search_good);

        tvSelect.setSelected(true);

        vLine = view.findViewById(R.id.vline);
        recyclerView = view.findViewById(R.id.rv_list);


        adapter = new SearchGoodAdapter(getContext(), R.layout.item_search_good, list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                //传id  此为详情页
                bundle.putString("id", list.get(position).getId() + "");
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });

        // BaseQuickAdapter only calls the child-click listener for view ids registered here, so
        // the chat icon needs this call.
        adapter.addChildClickViewIds(R.id.img_chat_item_my_good);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               int  itemid=view.getId();
               if (itemid==R.id.img_chat_item_my_good){
                   if (AccountManager.isLoggedOut()) {
                       startActivityNormal(LoginActivity.class, null);
                   } else {
                       // Reads the uid from the adapter's data, which is the same list that backs
                       // the rows, so position maps straight to the tapped item.
                       AppUtil.getbdim("" + Fragment_Search_Good.this.adapter.getData().get(position).getUid(),getActivity());
                   }
               }
            }
        });

        tvCity.setText("" + AppConstant.city);
        cityId = AppConstant.cityId;
        tvCity.setSelected(true);


    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Overrides what initView set: the city label is reset to "全国" and cityId to "", so the
        // first request has no city filter.
        cityName = SearchActivity.cityName;
        tvCity.setText("全国");
        cityId = "";
        tvCity.setSelected(true);


        // The sub-category name and id (name2, id2) take precedence over the top-level category
        // for the label and the selected state.
        if (!TextUtils.isEmpty(SearchActivity.name2)) {
            tvType.setText(SearchActivity.name2);
        } else if (!TextUtils.isEmpty(SearchActivity.name)) {
            tvType.setText(SearchActivity.name);
        }

        // Both ids are copied even if empty or null; httpGetGoodList turns an empty or null
        // category into "".
        childCatId = SearchActivity.id2;
        catId = SearchActivity.id;

        if (!TextUtils.isEmpty(SearchActivity.id2)) {
            tvType.setSelected(true);
        } else if (!TextUtils.isEmpty(SearchActivity.id)) {
            tvType.setSelected(true);
        }

        // Both refresh and load-more stop the indicator right after sending the request, not when
        // the reply arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetGoodList(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetGoodList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        tvDist.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Flips the sort between "" and "store" and swaps which toggle is selected, then
                // reloads from page 1.
                if (tvDist.isSelected()) {
                    strSelect = "store";
                    tvDist.setSelected(false);
                    tvSelect.setSelected(true);
                } else {
                    tvSelect.setSelected(false);
                    strSelect = "";
                    tvDist.setSelected(true);
                }
                httpGetGoodList(true);
            }
        });
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the current cityId so the popup can mark it before it opens.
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
        tvSelect.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Mirror of the tvDist handler: selecting this view sets sort "store", clearing it
                // sets sort "". It also empties location, which the request does not read.
                if (tvSelect.isSelected()) {
                    strSelect = "";
                    tvSelect.setSelected(false);
                    tvDist.setSelected(true);
                } else {
                    location = "";
                    tvDist.setSelected(false);
                    strSelect = "store";
                    tvSelect.setSelected(true);
                }
                httpGetGoodList(true);
            }
        });

        // The list is requested before the popups exist; the popups are only needed when their
        // labels are tapped.
        httpGetGoodList(true);
        initPcaDropdown();
        initTypeDropdown();
    }

    //选择城市成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // Only events typed "search" are handled; the city popup's listener below posts exactly
        // that type.
        if (event.getType().equals("search")) {
            cityName = event.getName();
            cityId = event.getId();
            provinceName = event.getpName();
            provinceId = event.getpId();
            tvCity.setText(cityName);
            pcaPopupView.setSelectId(cityId);
            pcaPopupView.setSelectName(cityName);

            // Label rule: if the chosen city equals AppConstant.city, the province name is shown
            // instead. If the province name equals AppConstant.city, the city name is shown. A
            // city equal to AppConstant.city under province P gives the label P, unless P also
            // equals AppConstant.city, in which case the second check restores the city name.
            if (cityName.equals(AppConstant.city)) {
                tvCity.setText(provinceName);
            }

            if (provinceName.equals(AppConstant.city)) {
                tvCity.setText(cityName);
            }


            httpGetGoodList(true);

            tvCity.setSelected(true);
        }
    }


    //选择商品类目成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        // Despite its name, id2 holds the sub-category name; the top-level name is used only when
        // it is empty.
        String id2 = event.getStrName2();
        if (!TextUtils.isEmpty(id2)) {
            tvType.setText(id2);
        } else {
            tvType.setText(event.getStrName());
        }

        childCatId = event.getStrId2();
        catId = event.getStrId();

        tvType.setSelected(true);

        httpGetGoodList(true);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        // The key is always stored, but only position 0 reloads at once; at other positions it
        // waits for the next request.
        key = event.getKey();
        if (event.getPosition() == 0)
            httpGetGoodList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition event) {
        // A position change to 0 reloads with the filters already held.
        if (event.getPosition() == 0) {
            httpGetGoodList(true);
        }
    }

    //初始化城市的下拉
    public void initPcaDropdown() {

        // The popup is anchored under tvCity; its show and dismiss callbacks do nothing.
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

        // The pick is not applied here; it is posted as a MessageSelectCity so that onMessageEvent
        // updates the ids, the label rule and the list in one place.
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String id1, String id2, String name1, String name2) {
                MessageSelectCity event = new MessageSelectCity();
                event.setType("search");
                event.setId(id2);
                event.setName(name2);
                event.setpId(id1);
                event.setpName(name1);
                EventBus.getDefault().post(event);

                tvCity.setText(name2 + "");
                tvCity.setSelected(true);
            }
        });


        // cityName here comes from SearchActivity.cityName, assigned in doBusiness.
        pcaPopupView.setSelectId(cityId);
        pcaPopupView.setSelectName(cityName);


    }

    //初始化类型的下拉
    public void initTypeDropdown() {
        // Anchored below vLine; a category choice arrives later through
        // MessageIndustryTypeSelectOk, not through a listener set here.
        typePopupView = (TypePopupView) new XPopup.Builder(getContext())
                .atView(vLine)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new TypePopupView(getContext()));
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Builds the filter map from the fields above and requests one page of 10. When isFirst is
     * true it restarts at page 1, and its reply replaces the list. Otherwise it fetches the next
     * page and appends to the list.
     */
    private void httpGetGoodList(boolean isFirst) {

        // Saved so a failed or rejected request can roll the page counter back.
        final int prevPage = page;
        if (isFirst) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = isFirst ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("sid", "");

        // Null or empty category ids are both sent as "".
        map.put("cat_id", TextUtils.isEmpty(catId) ? "" : catId);
        map.put("child_cat_id", TextUtils.isEmpty(childCatId) ? "" : childCatId);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", "");


        map.put("sort", strSelect);
        map.put("page", page + "");
        map.put("limit", "10");

        GCJ02_BD09.LocateInfo locateInfo= null;
        // Converts the BD09 coordinates in AppConstant to GCJ02 and sends them as
        // "longitude,latitude"; a null result sends an empty location.
        locateInfo = GCJ02_BD09.bd09_To_Gcj02(AppConstant.lon, AppConstant.lat);
        if (locateInfo!=null) {
            map.put("location", locateInfo.getLongitude() + "," + locateInfo.getLatitude());
        }else
            map.put("location", "");

        // The request uses the no-loading scheduler setup and is bound to this fragment's
        // lifecycle through HttpObserver.life.
        HttpFactory.getHttpApi().GetProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Search_Good.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // hideProgress runs before the generation check, so even a stale reply
                        // clears any progress display.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            GoodListBean bean = new Gson().fromJson(result, GoodListBean.class);
                            // The list is cleared only when fresh data arrives, so the old rows
                            // stay visible while a refresh is in flight.
                            if (isFirst) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                            // Load-more is disabled once the list holds the full total. With a
                            // total of 23, pages give 10, 20 and then 23 items, and the third
                            // reply turns it off.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A reply that is not ok restores the page, so the next load-more asks
                            // for the same page again; the list is left unchanged.
                            page = prevPage;
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed request also restores the page: a load-more that moved the page
                        // from 2 to 3 and failed sets it back to 2.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

}
