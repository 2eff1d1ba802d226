/*
 * Shows a paged list of shop orders in a pull-to-refresh RecyclerView and lets the user act on
 * each order according to its order tag. getDate fetches 15 rows per page, filtered by the
 * argument type and a search key. Page 1 replaces the list and later pages append, while a
 * generation counter drops replies overtaken by a newer page-1 request. getwllist fills two
 * parallel lists of logistics companies that the delivery sheet picks from. deliverGoods and
 * DeleteOrder post a MessageOrder on success, and the MessageOrder, MessagePay1 and
 * MessageSearchKey handlers each reload from page 1.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.UpEvidenceActivity;
import cn.telnolix.smt.project.adapter.myadapter.ShopOrderAdapter;
import cn.telnolix.smt.project.bean.ShopOrderBean;
import cn.telnolix.smt.project.bean.WLBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderFragment extends BaseFragment {

    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    /**
     * Order-list filter taken from the "id" argument and sent as the "type" parameter of every
     * list request; it stays null when the fragment has no arguments.
     */
    String type;
    Bundle bundle;
    ShopOrderAdapter reportAdapter;
    /**
     * Server-reported total row count from the latest accepted list reply; load-more compares it
     * with the number of rows held.
     */
    int totalCount;
    /**
     * Company names kept index-aligned with wllist, so a picker index into liststr selects the
     * matching entry of wllist.
     */
    ArrayList<String> liststr=new ArrayList<>();
    ArrayList<WLBean.DataDTO.ListDTO> wllist = new ArrayList<>();

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int getLayoutRes() {
        // The arguments are read here, so type is already set by the time getDate builds its first
        // request.
        bundle = getArguments();
        if (bundle!=null)
        {
            type = bundle.getString("id");
        }
        return R.layout.order_fragment;
    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        recycle = (RecyclerView) view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void persenter() {

    }

    /**
     * Page the next load-more will ask for; it is advanced before the request and rolled back to
     * loadedPage if that request fails.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation of the current page-1 load; each page-1 request increments it, and later pages
     * reuse the current value.
     */
    int listGen = 0;
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The initial load and the logistics list request run in parallel, and their replies may
        // arrive in either order.
        getDate(page);
        getwllist();
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            // Refresh resets the page counter before fetching, so a later load-more continues from
            // page 2.
            page=1;
            getDate(1);
            getwllist();
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: with totalCount 40 and 30 rows held, page goes from 2 to 3 and is
                // fetched. With all 40 held, nothing is requested and the footer is closed with a
                // toast.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reportAdapter = new ShopOrderAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new ShopOrderAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Delivery type 1 opens the detail screen with type 2, and any other value opens
                // it with type 1.
                if (list.get(position).getDelivery_type() == 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("orderid", "" + list.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("orderid", "" + list.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void getbtn3(int position) {
                // Tag 1 passes the buyer's user id to AppUtil.getbdim. Tag 4 deletes the order,
                // but only after the PopDelete1 popup's setData callback fires; other tags do
                // nothing.
                if (list.get(position).getOrder_tag() == 1) {
                    AppUtil.getbdim("" + list.get(position).getUser().getId(), getActivity());
                }else if (list.get(position).getOrder_tag() == 4) {
                    PopDelete1 delete = new PopDelete1(getActivity(), 0);
                    delete.show(recycle);
                    delete.setOnItmClick(new PopDelete1.OnItmClick() {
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
                // Tag 1 opens the action sheet, tags 2 and 3 pass the buyer's id to
                // AppUtil.getbdim, and tag 6 opens the product screen by sp_id.
                if (list.get(position).getOrder_tag() == 1) {
                    showdailaog(position);
                }else if (list.get(position).getOrder_tag() == 2||
                        list.get(position).getOrder_tag() == 3) {
                    AppUtil.getbdim("" + list.get(position).getUser().getId(), getActivity());
                }else if (list.get(position).getOrder_tag() == 6) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",""+list.get(position).getSp_id());
                    startActivityNormal(NewGoodDetailActivity.class,bundle);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOrder messageEvent) {
        // Any order change announced by MessageOrder, including the ones deliverGoods and
        // DeleteOrder post, reloads the first page with the current key.
        page = 1;
        getDate(1);
    }
    /**
     * 发货
     */
    public void deliverGoods(int position,int LogisticsId,String LogisticsNo){
        // Submits logistics company id and tracking number for the order at the given position.
        // The list itself is refreshed only through the MessageOrder that a successful reply
        // posts.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + list.get(position).getId());
        map.put("type","1");
        map.put("logistics_id",""+LogisticsId);
        map.put("logistics_no",""+LogisticsNo);
        ObservableSubscribeProxy observable = HttpFactory.getHttpApi().deliverGoods(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if(jsonData.isOk()){
                    ToastUtil.showShort("操作成功");
                    // The reload is not called directly; it goes through the event so every
                    // MessageOrder subscriber reacts to the change.
                    MessageOrder messageEvent = new MessageOrder();
                    EventBus.getDefault().post(messageEvent);
                }else {
                    ToastUtil.showShort(jsonData.getInfo());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));

    }
    // 物流公司列表
    public void getwllist() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        ObservableSubscribeProxy observable = HttpFactory.getHttpApi().getLogisticsList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    WLBean bean = new Gson().fromJson(result, WLBean.class);
                    // Both lists are cleared together and refilled in the same order, which keeps
                    // each name at the same index as its entry.
                    wllist.clear();
                    liststr.clear();
                    wllist.addAll(bean.getData().getList());
                    for (int i=0;i<wllist.size();i++){
                        liststr.add(wllist.get(i).getLogi_name());
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // A failed fetch of the company list also ends any running refresh or load-more
                // animation as unsuccessful.
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
            }
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 messageEvent) {
        // A MessagePay1 event triggers the same first-page reload as MessageOrder.
        page = 1;
        getDate(page);
    }
    public void showdailaog(int position) {
        // Action sheet for an order with tag 1. The first row opens the logistics delivery sheet,
        // and the other two open UpEvidenceActivity with type 3 and type 2 respectively.
        BottomSheetDialog dialog1 = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet4, null);
        RelativeLayout re1=inflate.findViewById(R.id.re1);
        RelativeLayout re2=inflate.findViewById(R.id.re2);
        RelativeLayout re3=inflate.findViewById(R.id.re3);
        dialog1.setContentView(inflate);
        // Clears the bottom-sheet container's background so the inflated layout's own shape shows.
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
        re1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each row dismisses the sheet before continuing, so only one sheet is ever on
                // screen.
                dialog1.dismiss();
                showdailaog1(position);
            }
        });
        re2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog1.dismiss();
                Intent intent=new Intent(getActivity(),UpEvidenceActivity.class);
                intent.putExtra("order_id",""+list.get(position).getId());
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
        re3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog1.dismiss();
                Intent intent=new Intent(getActivity(),UpEvidenceActivity.class);
                intent.putExtra("order_id",""+list.get(position).getId());
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
    }
    public void showdailaog1(int position) {
        // A one-element array lets the anonymous listeners write the chosen index; -1 means no
        // company has been picked yet.
        int[] wlposition = {-1};
        BottomSheetDialog dialog1 = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet3, null);
        RelativeLayout rewuliu=inflate.findViewById(R.id.rewuliu);
        TextView submitwl=inflate.findViewById(R.id.submitwl);
        TextView wlgstxt=inflate.findViewById(R.id.wlgstxt);
        EditText wlbhtxt=inflate.findViewById(R.id.wlbhtxt);
        dialog1.setContentView(inflate);
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
        submitwl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Submission requires both a picked company and a non-empty tracking number, and
                // the sheet stays open until both are given.
                if (wlposition[0] == -1){
                    ToastUtil.showShort("请选择物流公司!");
                    return;
                }
                if (TextUtils.isEmpty(wlbhtxt.getText().toString())){
                    ToastUtil.showShort("请输入物流编号!");
                    return;
                }
                // The picked index is mapped back to a company id through wllist, relying on the
                // index alignment with liststr.
                deliverGoods(position,wllist.get(wlposition[0]).getId(),wlbhtxt.getText().toString());
                dialog1.dismiss();
            }
        });
        rewuliu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Only the first-level option is used; the picker shows a single column
                        // built from liststr.
                        wlposition[0] = options1;
                        wlgstxt.setText("" + liststr.get(wlposition[0]));
                    }
                }).setTitleText("物流选择").setTitleBgColor(Color.WHITE).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).isDialog(true).build();
                // The picker is filled from liststr at open time, so it shows whatever the latest
                // successful getwllist left there.
                pvOptions.setPicker(liststr);
                pvOptions.show();
            }
        });
    }
        /**
         * Deletes the order at the given position on the server. On success it toasts and posts
         * MessageOrder, which reloads page 1 instead of removing the row locally.
         */
        public void DeleteOrder(int position) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + list.get(position).getId());
        ObservableSubscribeProxy observable = HttpFactory.getHttpApi().delMyOrder(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    ToastUtil.showShort("删除成功!");
                    MessageOrder messageEvent = new MessageOrder();
                    EventBus.getDefault().post(messageEvent);
                } else {
                    ToastUtil.showShort(jsonData.getInfo());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The failure path also closes any pending refresh or load-more indicator before
                // showing the error.
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    /**
     * Rows shown by the adapter. Page 1 replies replace its contents, later pages append to it,
     * and the item callbacks index into it by adapter position.
     */
    ArrayList<ShopOrderBean.DataDTO.ListDTO> list = new ArrayList<>();

    /**
     * The parameter page shadows the field, so the field is reached as
     * ShopOrderFragment.this.page.
     */
    public void getDate(int page) {
        try {
            // If showProgress throws, the exception is only printed and the request is still sent.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("type", "" + type);
        map.put("page", "" + page);
        // Fixed page size of 15, the step by which list.size() grows per appended page.
        map.put("limit", "15");
        ObservableSubscribeProxy observable = HttpFactory.getHttpApi().shopOrderList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are closed and progress hidden before the generation check, so a
                // dropped stale reply still stops the spinners.
                smart.finishRefresh(true);
                smart.finishLoadMore(true);
                hideProgress();
                // Example: a refresh sets listGen to 4 while a page-3 request sent under
                // generation 3 is pending. Its reply then fails this check and is not appended to
                // the new list.
                if (gen != listGen) {
                    return;
                }
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    ShopOrderBean bean = new Gson().fromJson(result, ShopOrderBean.class);
                    // The total comes from the newest accepted reply, so a key or type change is
                    // reflected in the load-more limit.
                    totalCount = bean.getData().getTotal();
                    // Recorded only on an accepted successful reply; failures roll page back to
                    // this value.
                    loadedPage = page;
                    if (page == 1) {
                        list.clear();
                        list.addAll(bean.getData().getList());
                    } else {
                        list.addAll(bean.getData().getList());
                    }
                    // An empty result shows the basedata view and hides the list instead.
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
                    reportAdapter.notifyDataSetChanged();
                } else if (ShopOrderFragment.this.page == page) {
                    ShopOrderFragment.this.page = loadedPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                // Same rollback rule as a rejected reply: only when the field still holds this
                // request's page.
                if (ShopOrderFragment.this.page == page) {
                    ShopOrderFragment.this.page = loadedPage;
                }
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    /**
     * Search text sent as "key" in every list request; it is empty until a MessageSearchKey event
     * sets it.
     */
    String key = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey message) {
        Log.e("TAG", "onMessageEvent: 0" + message.getKey());
        // A new key always restarts from page 1, and the resulting listGen increment discards
        // replies still pending for the old key.
        key = message.getKey();
        page = 1;
        getDate(1);
    }

}
