/*
 * Shows a paged list of orders, filtered by the type passed in the "id" argument and by a search
 * key. Pages of 15 rows come from GetOrderList into a list that OrderAdapter renders directly.
 * Pull-to-refresh, the MessageOrder, MessagePay1 and MessageSearchKey events and an Integer event
 * equal to 2666 all restart from page 1. Load-more asks for the next page only while fewer rows
 * are held than the server's total. Row buttons route by order_type, delivery_type and order_tag
 * to detail screens, AppUtil.getbdim, a goods page or a confirm dialog; cancel, confirm-receipt
 * and delete post a MessageOrder on success, which onMessageEvent(MessageOrder) answers with a
 * page-1 reload. The fields page, loadedPage and listGen together keep stale or failed replies
 * from altering the list.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderHxDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.OrderAdapter;
import cn.telnolix.smt.project.bean.OrderListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseFragment {

    /**
     * Empty-state view, shown in place of recycle whenever an accepted reply leaves the list with
     * no rows.
     */
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    OrderAdapter reportAdapter;
    /**
     * Page most recently requested; load-more increments it before sending, and a failed reply may
     * roll it back to loadedPage.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter raised by each page-1 request and captured by every request. Example: a
     * load-more for page 3 captures 4, a refresh then raises it to 5, so the page-3 reply returns
     * early and its rows are never appended to the fresh list.
     */
    int listGen = 0;
    /**
     * Total row count from the last accepted reply; it stays 0 until one arrives, so a load-more
     * before that takes the end-of-list branch.
     */
    int totalCount;
    /**
     * Shared with OrderAdapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    ArrayList<OrderListBean.DataDTO.ListDTO> list = new ArrayList<>();
    String type;
    /**
     * Search text from MessageSearchKey; it is kept for every later request, refreshes included,
     * and starts as an empty string.
     */
    String key="";
 

    /**
     * The parameter shadows the page field. The callbacks see the page that was requested, so a
     * reply for page 1 replaces the list, unless a newer page-1 request was sent since.
     */
    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        // type comes from the "id" argument; with no arguments it is null and string concatenation
        // sends the text "null".
        map.put("type", type + "");
        map.put("page", page + "");
        // Page size 15; together with totalCount it decides when load-more stops.
        map.put("limit", "15");


        HttpFactory.getHttpApi().GetOrderList(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Spinners are stopped before the generation check, so even a dropped
                        // reply ends the pull or load-more animation.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            OrderListBean bean = new Gson().fromJson(result, OrderListBean.class);
                            // Example: a total of 40 at 15 per page gives 15, 30, then 40 rows; at
                            // 40 the load-more check 40 < 40 fails and the end toast is shown.
                            totalCount = bean.getData().getTotal();
                            // Set only for accepted ok replies, so a later failure rolls back to
                            // the last page actually merged.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {


                                // Later pages append after the rows already held, in the order the
                                // server returns them.
                                list.addAll(bean.getData().getList());

                            }
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // A reply that is not ok leaves the list untouched; the spinners are
                            // stopped and page is put back to the last loaded one.
                            reportAdapter.notifyDataSetChanged();

                        } else if (OrderFragment.this.page == page) {
                            OrderFragment.this.page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        // A stale failure is silent: no rollback and no toast, because a newer
                        // page-1 request has taken over.
                        if (gen != listGen) {
                            return;
                        }
                        if (OrderFragment.this.page == page) {
                            OrderFragment.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void persenter() {
    }

    @Override
    public int getLayoutRes() {

        // Arguments are read here and kept in the bundle field; the type read here is sent with
        // every list request.
        bundle = getArguments();
        if (bundle != null) {

            type = bundle.getString("id");

        }
        return R.layout.order_fragment;
    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);

        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    Bundle bundle;

    @Override
    public void doBusiness(Bundle bundle) {

        // First load; page still holds its initial value of 1.
        getDate(page);
        //上下刷新
        smart.setEnableLoadMore(true);
        // Refresh resets page before calling getDate, which also raises listGen and so discards
        // the reply of any load-more still in flight.
        smart.setOnRefreshListener(refreshLayout -> {

            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Stops asking past the end; on the else path finishLoadMore has to be called here
                // because no request will end the animation.
                if (list.size() < totalCount) {

                    page++;
                    getDate(page);

                } else {
                    smart.finishLoadMore(true);

                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter holds the same list instance, so later clear and addAll calls appear after
        // each notify.
        reportAdapter = new OrderAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);

        reportAdapter.setOnItemclick(new OrderAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {

                // Routing: order_type 1 with delivery_type 1 opens OrderHxDetailActivity,
                // order_type 1 with any other delivery_type opens OrderDetailActivity, and any
                // other order_type opens OrderHxDetailActivity; each receives the order id as the
                // string extra "orderid".
                if (list.get(position).getOrder_type() == 1) {

                    if(list.get(position).getDelivery_type()==1){

                        Intent intent = new Intent(getActivity(), OrderHxDetailActivity.class);
                        intent.putExtra("orderid", list.get(position).getId() + "");
                        startActivity(intent);
                    }else {

                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderid", list.get(position).getId() + "");
                        startActivity(intent);
                    }




                } else {

                    Intent intent = new Intent(getActivity(), OrderHxDetailActivity.class);
                    intent.putExtra("orderid", list.get(position).getId() + "");
                    startActivity(intent);
                }

            }

            @Override
            public void getbtn3(int position) {
                // Action by order_tag: 1 confirms then cancels, 3 passes the shop's uid to
                // AppUtil.getbdim, 5 or 6 confirms then deletes; any other tag does nothing.
                if (list.get(position).getOrder_tag() == 1) {//取消订单
                    PopDelete1 popDelete1 = new PopDelete1(getActivity(), 0);
                    popDelete1.settitle("取消订单", "是否取消订单取消后将不可恢复");
                    popDelete1.show(recycle);
                    popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            // Runs only from the dialog's setData callback; setData1 does nothing,
                            // so the order is left as it was. position is the index taken at click
                            // time.
                            qxorder(position);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                } else if (list.get(position).getOrder_tag() == 3) {
                    AppUtil.getbdim(list.get(position).getShop().getUid() + "", getActivity());
                } else if (list.get(position).getOrder_tag() == 5 || list.get(position).getOrder_tag() == 6) {// 删除订单


                    PopDelete1 popDelete1 = new PopDelete1(getActivity(), 0);
                    popDelete1.show(recycle);
                    popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            DeleteOrder(position);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                }
            }

            @Override
            public void getbtn2(int position) {
                // Tag 1 routes the same way as a row click; tags 2 and 5 pass the shop's uid to
                // AppUtil.getbdim; tag 3 confirms then calls qrorder; tag 6 opens
                // NewGoodDetailActivity; any other tag does nothing.
                if (list.get(position).getOrder_tag() == 1) {//去付款
                    if (list.get(position).getOrder_type() == 1) {

                        if (list.get(position).getDelivery_type() == 1) {
                            Intent intent = new Intent(getActivity(), OrderHxDetailActivity.class);
                            intent.putExtra("orderid", list.get(position).getId() + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("orderid", list.get(position).getId() + "");
                            startActivity(intent);

                        }

                    } else {

                        Intent intent = new Intent(getActivity(), OrderHxDetailActivity.class);
                        intent.putExtra("orderid", list.get(position).getId() + "");
                        startActivity(intent);
                    }


                } else if (list.get(position).getOrder_tag() == 2) {
                    //去聊天
                    AppUtil.getbdim(list.get(position).getShop().getUid() + "", getActivity());
                } else if (list.get(position).getOrder_tag() == 3) {//确认收货


                    PopDelete1 popDelete1 = new PopDelete1(getActivity(), 0);

                    popDelete1.settitle("确认收货", "为了保证你的售后权益，请收到商品确认无误后再确认收货。");
                    popDelete1.show(recycle);
                    popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            qrorder(position);
                        }

                        @Override
                        public void setData1() {

                        }
                    });

                } else if (list.get(position).getOrder_tag() == 5) {// 联系卖家
                    AppUtil.getbdim(list.get(position).getShop().getUid() + "", getActivity());


                } else if (list.get(position).getOrder_tag() == 6) {// 再次购买

                    Bundle bundle = new Bundle();
                    // This local bundle shadows the bundle field, so the fragment's arguments are
                    // left untouched; sp_id is sent as the "id" string.
                    bundle.putString("id", list.get(position).getSp_id()+"");
                    startActivityNormal(NewGoodDetailActivity.class, bundle);

                }
            }
        });
    }


    @Override
    public void onBackRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOrder event) {
        // Posted here by qxorder, qrorder and DeleteOrder on success; ThreadMode.MAIN keeps the
        // list and views on the main thread.
        page=1;
        getDate(page);
    }


    /*取消订单*/
    public void qxorder(int position) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        // The id is read when the request is built, from the index passed in from the dialog
        // callback.
        map.put("order_id", list.get(position).getId() + "");

        HttpFactory.getHttpApi().cancelOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A not-ok reply only hides the progress; there is no message and no
                        // reload, unlike DeleteOrder, which shows the server's info.
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("取消成功");
                            MessageOrder messageOrder=new MessageOrder();
                            // Posting rather than calling getDate directly lets every MessageOrder
                            // subscriber react; this fragment's handler restarts from page 1.
                            EventBus.getDefault().post(messageOrder);
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    /*确认收货*/
    public void qrorder(int position) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", list.get(position).getId() + "");

        HttpFactory.getHttpApi().confirmReceipt(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // Same outcome handling as qxorder: success shows a toast and posts
                        // MessageOrder, and a not-ok reply is silent.
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功");
                            MessageOrder messageOrder=new MessageOrder();
                            EventBus.getDefault().post(messageOrder);
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /*删除订单*/
    public void DeleteOrder(int position) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", list.get(position).getId() + "");

        HttpFactory.getHttpApi().delMyOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            ToastUtil.showShort("删除成功!");
                            MessageOrder messageOrder=new MessageOrder();
                            EventBus.getDefault().post(messageOrder);
                        } else {
                            // On a refused deletion the server's own message is shown and the list
                            // is not reloaded.
                            ToastUtil.showShort(jsonData.getInfo());
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 event) {
        // The event's content is not read; receiving it alone triggers a page-1 reload.
        page=1;
        getDate(page);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object o){
        // An Object subscriber receives every event type posted on the bus, the MessageOrder
        // events above included; only an Integer equal to 2666 triggers a reload and everything
        // else is ignored.
        if(o instanceof Integer){
            Integer receivedStr = (Integer) o;

            if(receivedStr.intValue()==2666){
                page=1;

                getDate(page);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        Log.e("TAG", "onMessageEvent: 0"+event.getKey() );
        // The new key replaces the old one for this and every later request; the page-1 request
        // also makes replies to earlier searches stale through listGen.
        this.key=event.getKey();
        page=1;
        getDate(page);
    }
}
