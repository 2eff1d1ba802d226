/*
 * Shows a paged list of goods, 10 at a time, that can be filtered by staff member, time range and
 * review state, and shows the server's total count. doBusiness first builds the filter popups: the
 * time and state popups are built at once, and the staff popup only after getPerson's reply
 * arrives. It then wires the tab clicks and refresh gestures and loads page 1. Every filter
 * choice, search message and refresh calls getGoodList, which sends the current key, sUid, sDay
 * and sState. getGoodList shares page and listGen with its callbacks so that out-of-date replies
 * are dropped and failed pages can be asked for again. Tapping an item opens
 * MerchantListDetailActivity with the item's id and type "good".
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
import cn.telnolix.smt.project.adapter.InputGoodAdapter;
import cn.telnolix.smt.project.bean.DropDownTextBean;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.bean.PersonBean;
import cn.telnolix.smt.project.event.MessageSearchInput;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Merchant_list_good extends BaseFragment {
    private String tag = "fragment_home";
    private TextView tvPerson, tvTime, tvState, tvNum;
    private SmartRefreshLayout refreshLayout;
    private DropDownPopupView statePopupView;
    private DropDownPopupView personPopupView;
    private DropDownPopupView timePopupView;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list; getGoodList clears and refills it in place, so the data
     * the adapter reads is always the latest loaded pages.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();
    private List<DropDownTextBean> listPerson = new ArrayList<>();
    private List<DropDownTextBean> listTime = new ArrayList<>();
    private List<DropDownTextBean> listState = new ArrayList<>();
    private InputGoodAdapter adapter;

    public static Fragment_Merchant_list_good newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_list_good fragment = new Fragment_Merchant_list_good();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_list;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        tvPerson = (TextView) view.findViewById(R.id.tv_person);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        // The state tab is hidden, so the state popup cannot be opened from it and audit is sent
        // with its default empty value.
        tvState.setVisibility(View.GONE);

        tvNum = (TextView) view.findViewById(R.id.tv_num);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        adapter = new InputGoodAdapter(getContext(), R.layout.item_input_good, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The id is read from the adapter's own data, which is this fragment's list, and
                // is passed to the detail screen as a string.
                bundle.putString("id", Fragment_Merchant_list_good.this.adapter.getData().get(position).getId() + "");
                bundle.putString("type", "good");

                startActivityNormal(MerchantListDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * The 1-based page of the latest goods request; it is moved before sending and put back when a
     * request fails.
     */
    private int page = 1;
    /**
     * Only a refresh, search or filter change raises this counter; load-more requests reuse the
     * current value, so their replies are dropped once any of those has happened.
     */
    private int listGen = 0;

    @Override
    public void doBusiness(Bundle bundle) {
        // getPerson is asynchronous, so the staff popup may not exist yet when the click listeners
        // below are attached; the time and state popups are built synchronously first.
        getPerson();
        initTiemPop();
        initStatePop();
        tvPerson.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // the popup is only built once at least one staff member has been loaded
                if (listPerson.size() == 0 || personPopupView == null) {
                    return;
                }
                personPopupView.show();
            }
        });
        tvTime.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // timePopupView was already built by initTiemPop earlier in doBusiness, so it is
                // set by the time this listener can run.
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
                getGoodList(false);
                // The spinners are stopped here at once and again when the reply arrives, which
                // keeps them from hanging if a reply is slow.
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getGoodList(true);
                refreshLayout.finishRefresh().finishLoadMore();

            }
        });
        getGoodList(true);

    }

    private String key = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchInput messageSearchKey) {
        // Any MessageSearchInput replaces the key; the other filters are kept and the list reloads
        // from page 1.
        key = messageSearchKey.getKey();
        getGoodList(true);
    }

    /**
     * Builds the staff dropdown under tvPerson from the given list and replaces any earlier popup;
     * picking an entry filters the goods by that person's id.
     */
    public void initPersonPop(final List<DropDownTextBean> list) {

        personPopupView = (DropDownPopupView) new XPopup.Builder(getContext())
                .atView(tvPerson)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new DropDownPopupView(getContext(), list));
        personPopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvPerson.setText(bean.getName());
                // The leading "全部人员" (all staff) entry has id "", which sends an empty uid and so
                // clears the staff filter.
                sUid = bean.getId();
                getGoodList(true);
                tvPerson.setSelected(true);
            }
        });

    }

    private String sUid = "";
    /**
     * The default "1" matches the first time option, so the first load uses the current-month
     * range.
     */
    private String sDay = "1";

    /**
     * Appends two options to listTime: "当月" (this month) with id "1" and "近7天" (last 7 days) with
     * id "2". The chosen id is sent as day; calling this twice would add the options twice.
     */
    public void initTiemPop() {
        DropDownTextBean timeBean = new DropDownTextBean();
        timeBean.setId("1");
        timeBean.setName("当月");
        listTime.add(timeBean);
        DropDownTextBean timeBean1 = new DropDownTextBean();
        timeBean1.setId("2");
        timeBean1.setName("近7天");
        listTime.add(timeBean1);

        timePopupView = (DropDownPopupView) new XPopup.Builder(getContext())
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
        timePopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvTime.setText(bean.getName());
                sDay = bean.getId();
                getGoodList(true);
                tvTime.setSelected(true);
            }
        });
    }

    private String sState = "";

    /**
     * Appends four review-state options: all with id "", reviewed "2", not reviewed "1" and review
     * failed "3". The chosen id is sent as audit.
     */
    public void initStatePop() {
        DropDownTextBean stateBean = new DropDownTextBean();
        stateBean.setId("");
        stateBean.setName("全部");
        listState.add(stateBean);
        DropDownTextBean stateBean1 = new DropDownTextBean();
        stateBean1.setId("2");
        stateBean1.setName("已审核");
        listState.add(stateBean1);
        DropDownTextBean stateBean2 = new DropDownTextBean();
        stateBean2.setId("1");
        stateBean2.setName("未审核");
        listState.add(stateBean2);
        DropDownTextBean stateBean3 = new DropDownTextBean();
        stateBean3.setId("3");
        stateBean3.setName("审核失败");
        listState.add(stateBean3);
        statePopupView = (DropDownPopupView) new XPopup.Builder(getContext())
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
        statePopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {
                tvState.setText(bean.getName());
                sState = bean.getId();
                getGoodList(true);
                tvState.setSelected(true);
            }
        });

    }

    /**
     * Loads the staff list with id "1" and builds listPerson from it; only a reply marked OK
     * changes anything, and a fault only shows a toast.
     */
    private void getPerson() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "1");
        HttpFactory.getHttpApi().getPersonnel(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))

                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            PersonBean personBean = new Gson().fromJson(result, PersonBean.class);
                            int size = personBean.getData().getList().size();
                            DropDownTextBean lll = new DropDownTextBean();
                            lll.setId("");
                            lll.setName("全部人员");
                            lll.setMobile("");
                            // The "all staff" entry is added first, so it heads the dropdown; it
                            // is added even when the server returns no staff.
                            listPerson.add(lll);
                            for (int i = 0; i < size; i++) {
                                DropDownTextBean textBean1 = new DropDownTextBean();
                                textBean1.setId(personBean.getData().getList().get(i).getId() + "");
                                textBean1.setName(personBean.getData().getList().get(i).getNickname());
                                textBean1.setMobile(personBean.getData().getList().get(i).getMobile());
                                listPerson.add(textBean1);
                                // The popup is rebuilt after each person is added, so the last
                                // build has the full list. With no staff returned, no popup is
                                // built and the tvPerson click guard returns early.
                                initPersonPop(listPerson);
                            }

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void getGoodList(boolean isDown) {
        // Kept so that a failed or rejected reply can undo the page change and the next load-more
        // asks for the same page again.
        final int prevPage = page;
        if (isDown) {
            page = 1;

        } else {
            page = page + 1;
        }
        // A reply to a request sent before the latest refresh, search or filter change is dropped.
        final int gen = isDown ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("uid", sUid);
        map.put("day", sDay);
        map.put("audit", sState);
        map.put("page", page + "");
        map.put("limit", "10");


        HttpFactory.getHttpApi().getProduct2(map)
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

                            GoodListBean needListBean = new Gson().fromJson(result, GoodListBean.class);
                            if (isDown) {
                                list.clear();
                            }
                            list.addAll(needListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // The server total, not the loaded count, is shown in tvNum, e.g. "25"
                            // even while only 10 items are loaded.
                            int total = needListBean.getData().getTotal();
                            tvNum.setText(total + "");
                            // With a total of 25 and 10 per page, the loaded count goes 10, 20,
                            // 25; after the third page 25 <= 25 and load-more is switched off.
                            if (total <= list.size()) {
                                //没有更多了
                                refreshLayout.setEnableLoadMore(false);

                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }


                        } else {
                            // A reply not marked OK is treated as a failure: the list stays as it
                            // was and the page number goes back.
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
                        // Only the latest generation's failure rolls back the page, so a stale
                        // failure cannot undo the page a newer refresh set.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                        hideProgress();
                        refreshLayout.finishRefresh().finishLoadMore();

                    }
                }));
    }
}
