/*
 * Shows a paged list of shops, filtered by staff member, time range, review state and a search
 * key, together with the total count. Each of the three drop-down popups writes the chosen id into
 * sUid, sDay or sState and then reloads from page one. The EventBus subscriber methods for search
 * and home-refresh events also reload from page one. getShopList sends every filter plus the page
 * number and a limit of 10, then appends to or replaces the rows in the list shared with the
 * adapter. It turns load-more off once that list reaches the server total. The staff popup is
 * built only after the personnel request succeeds, so until then taps on the staff label do
 * nothing.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.DropDownPopupView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantListDetailActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.adapter.InpuShopAdapter;
import cn.telnolix.smt.project.bean.DropDownTextBean;
import cn.telnolix.smt.project.bean.InputShopListBean;
import cn.telnolix.smt.project.bean.PersonBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSearchInput;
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

public class Fragment_Merchant_list_shop extends BaseFragment {

    private String tag = "fragment_home";

    // 使用静态工厂方法
    public static Fragment_Merchant_list_shop newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString( "tag", tag);
        Fragment_Merchant_list_shop fragment = new Fragment_Merchant_list_shop();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * tvNum shows the server-reported total, not the number of rows loaded so far.
     */
    private TextView tvPerson, tvTime, tvState, tvNum;
    private DropDownPopupView personPopupView, timePopupView, statePopupView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InpuShopAdapter adapter;
    /**
     * The adapter is given this same list object, and it is only cleared and appended to, never
     * reassigned, so notifyDataSetChanged always sees the current rows.
     */
    private List<InputShopListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * listPerson is filled only by getPerson. Its first entry is the "all staff" choice with an
     * empty id.
     */
    private List<DropDownTextBean> listPerson = new ArrayList<>();
    private List<DropDownTextBean> listTime = new ArrayList<>();
    private List<DropDownTextBean> listState = new ArrayList<>();

    /**
     * The defaults match the first entry of each popup. sUid "" is the id of the all-staff entry,
     * sDay "1" is the first time option and sState "" is the "all" review state.
     */
    private String sUid = "", sDay = "1", sState = "";
    /**
     * page is 1-based and holds the last page requested, not the last page received.
     */
    private int page = 1;
    /**
     * listGen is incremented by every refreshing call to getShopList. Each reply callback compares
     * it with the value captured when its request was sent.
     */
    private int listGen = 0;
    /**
     * key holds the search text from the last MessageSearchInput event. It stays in use for later
     * filter changes and load-more requests too.
     */
    private String key="";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_list;
    }

    @Override
    public void initView(View view) {

        tvPerson = view.findViewById(R.id.tv_person);
        tvTime = view.findViewById(R.id.tv_time);
        tvState = view.findViewById(R.id.tv_state);
        tvNum = view.findViewById(R.id.tv_num);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.rv_list);

        adapter = new InpuShopAdapter(getContext(), R.layout.item_input_shop, list);
        recyclerView.setAdapter(adapter);

        // Only these two child views of a row fire the listener below; taps elsewhere in the row
        // are ignored.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop, R.id.tv_add);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_recommend_shop:
                        Bundle bundle=new Bundle();
                        // The position indexes the adapter's data, which is the same list object
                        // as the field. The shop id is passed as a string built by concatenation.
                        bundle.putString("id",""+Fragment_Merchant_list_shop.this.adapter.getData().get(position).getId());
                        bundle.putString("type", "shop");

                        startActivityNormal( MerchantListDetailActivity.class , bundle);
                        break;

                    case R.id.tv_add:
                        Bundle bundle1=new Bundle();
                        // The goods screen gets the same shop id, but under the key "sid".
                        bundle1.putString("sid",""+Fragment_Merchant_list_shop.this.adapter.getData().get(position).getId());
                        startActivityNormal(SpreadGoodActivity.class, bundle1);
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // getPerson is asynchronous, so the staff popup may not exist when the click listeners
        // below are set.
        getPerson();

        initTiemPop();

        initStatePop();

        tvPerson.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // personPopupView is still null while listPerson is empty, because both are filled
                // only in getPerson's success path. Returning here avoids calling show on it.
                if (listPerson.size() == 0) {
                    return;
                }
                personPopupView.show();
            }
        });

        tvTime.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                timePopupView.show();
            }
        });

        tvState.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                statePopupView.show();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getShopList(false);
                // The refresh and load-more indicators are closed straight away. The reply
                // callbacks close them again when the data arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShopList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // Initial load: page 1 with the default filters.
        getShopList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchInput messageSearchInput) {
        key=messageSearchInput.getKey();
        // A new search restarts from page one and bumps listGen, so replies to earlier searches
        // are dropped.
        getShopList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome messageRefreshHome) {
        getShopList(true);
    }

    /**
     * The popup is anchored under tvPerson and shows the given list. Choosing an entry stores its
     * id in sUid and reloads from page one.
     */
    public void initPersonPop(List<DropDownTextBean> listPerson) {
        BasePopupView bp = new XPopup.Builder(getContext())
                .atView(tvPerson)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new DropDownPopupView(getContext(), listPerson));

        personPopupView = (DropDownPopupView) bp;
        personPopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvPerson.setText(bean.getName());
                // An empty id here means the all-staff entry was picked.
                sUid = bean.getId();
                getShopList(true);
                tvPerson.setSelected(true);
            }
        });
    }

    /**
     * The options are appended to listTime, so calling this a second time would show each option
     * twice. doBusiness calls it once. Picking an option sends its id ("1", "2" or "3") as the day
     * parameter.
     */
    public void initTiemPop() {
        DropDownTextBean bean0 = new DropDownTextBean();
        bean0.setId("1");
        bean0.setName("当月");
        listTime.add(bean0);

        DropDownTextBean bean7 = new DropDownTextBean();
        bean7.setId("2");
        bean7.setName("近7天");
        listTime.add(bean7);

        DropDownTextBean bean1 = new DropDownTextBean();
        bean1.setId("3");
        bean1.setName("当天");
        listTime.add(bean1);

        // The popup shows the current contents of listTime, so the entries must be added before
        // this builder call.
        BasePopupView bp = new XPopup.Builder(getContext())
                .atView(tvTime)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new DropDownPopupView(getContext(), listTime));

        timePopupView = (DropDownPopupView) bp;
        timePopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvTime.setText(bean.getName());
                sDay = bean.getId();
                getShopList(true);
                tvTime.setSelected(true);
            }
        });
    }

    /**
     * The review-state options are appended the same way and each id is sent as the audit
     * parameter. "" means all, and ids "2", "1" and "3" are listed in that display order.
     */
    public void initStatePop() {
        DropDownTextBean bean0 = new DropDownTextBean();
        bean0.setId("");
        bean0.setName("全部");
        listState.add(bean0);

        DropDownTextBean bean = new DropDownTextBean();
        bean.setId("2");
        bean.setName("已审核");
        listState.add(bean);

        DropDownTextBean bean1 = new DropDownTextBean();
        bean1.setId("1");
        bean1.setName("未审核");
        listState.add(bean1);

        DropDownTextBean bean2 = new DropDownTextBean();
        bean2.setId("3");
        bean2.setName("审核失败");
        listState.add(bean2);

        BasePopupView bp = new XPopup.Builder(getContext())
                .atView(tvState)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new DropDownPopupView(getContext(), listState));

        statePopupView = (DropDownPopupView) bp;
        statePopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvState.setText(bean.getName());
                sState = bean.getId();
                getShopList(true);
                tvState.setSelected(true);
            }
        });
    }

    /**
     * Requests the personnel list with id "1". On an ok reply it builds listPerson as the
     * all-staff entry followed by one entry per person, then creates the staff popup. A reply that
     * is not ok leaves both empty, and a fault only shows its message.
     */
    private void getPerson() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", "1");

        HttpFactory.getHttpApi()
                .getPersonnel(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            PersonBean bean = new Gson().fromJson(result, PersonBean.class);
                            int num = bean.getData().getList().size();

                            // 全部的
                            DropDownTextBean bean00 = new DropDownTextBean();
                            bean00.setId("");
                            bean00.setName("全部人员");
                            bean00.setMobile("");
                            listPerson.add(bean00);

                            for (int i = 0; i < num; i++) {
                                DropDownTextBean bean0 = new DropDownTextBean();
                                // The numeric id becomes a string by concatenation, so it can be
                                // sent as the uid parameter later.
                                bean0.setId(bean.getData().getList().get(i).getId() + "");
                                bean0.setName(bean.getData().getList().get(i).getNickname());
                                bean0.setMobile(bean.getData().getList().get(i).getMobile());
                                listPerson.add(bean0);
                            }
                            // The popup is created only here, once its list is complete.
                            initPersonPop(listPerson);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


    /**
     * Example: on page 3, load-more asks for page 4. If that reply is not ok or fails, page goes
     * back to 3, so the next load-more asks for 4 again. A refresh resets page to 1 and raises
     * listGen, for example from 5 to 6, so a page-4 reply still carrying 5 is ignored.
     */
    private void getShopList(boolean refresh) {
        // prevPage is kept so that a rejected or failed request does not leave page pointing past
        // the data actually shown.
        final int prevPage = page;
        if (refresh)
            page = 1;
        else
            page++;
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = refresh ? ++listGen : listGen;

        Map<String, String> paramsMap = new HashMap<>();
        // Every request carries all the current filters, so load-more pages stay consistent with
        // what the list already shows.
        paramsMap.put("key", key);
        paramsMap.put("uid", sUid);
        paramsMap.put("day", sDay);
        paramsMap.put("audit", sState);
        paramsMap.put("page", "" + page);
        paramsMap.put("limit", "10");

        HttpFactory.getHttpApi()
                .getShop2(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            InputShopListBean bean = new Gson().fromJson(result, InputShopListBean.class);

                            // The list is cleared only once a refresh reply has arrived, so the
                            // old rows stay visible while the request is pending.
                            if (refresh)
                                list.clear();

                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                            int total = bean.getData().getTotal();
                            tvNum.setText("" + total);

                            // Example: with a total of 23, after pages 1 and 2 the list holds 20
                            // rows, which is less than 23, so load-more stays on. After page 3 it
                            // holds 23, so load-more turns off.
                            if (total <= list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // On a reply that is not ok, the list and the total are left
                            // unchanged.
                            page = prevPage;
                        }

                        hideProgress();
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (gen != listGen) {
                            return;
                        }
                        ToastUtil.showShort(errorMsg);
                        // A failure does not reset listGen, so a later load-more retries the same
                        // page.
                        page = prevPage;
                        hideProgress();
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }
}
