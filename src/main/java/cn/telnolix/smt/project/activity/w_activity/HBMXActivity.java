/*
 * Shows a paged list of records in a sticky-header list, with a total money figure. page,
 * totalCount and list are shared between the listeners and the reply handler. The first load and
 * pull-to-refresh ask for page 1, which replaces the list; load-more asks for the next page while
 * fewer rows are held than the server's total, and appends the reply. After each good reply the
 * whole list and the total money go to the adapter.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.PayBillMonthListAdapter;
import cn.telnolix.smt.project.bean.HBGetMXBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HBMXActivity extends BaseActivity {


    StickyListHeadersListView stickyListView;//要分组显示的列表
    ImageView img_back_zhaq;

    private PayBillMonthListAdapter payBillMonthListAdapter;
    /**
     * page is the last page asked for; totalCount is the total from the newest reply and is 0
     * until the first one arrives.
     */
    int page =1,totalCount;
    SmartRefreshLayout smart;
    private View basedata;
    private List<HBGetMXBean.DataDTO.ListDTO> list = new ArrayList<>();

    @Override
    public void initView() {

        stickyListView =  findViewById(R.id.list);//要分组显示的列表
        img_back_zhaq = findViewById(R.id.img_back_zhaq);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);

        //按月收支账单的适配器
        payBillMonthListAdapter = new PayBillMonthListAdapter(this);

        //为账单记录绑定适配器
        stickyListView.setAdapter(payBillMonthListAdapter);


    }

    @Override
    public int initLayout() {
        return R.layout.activity_hbmx;
    }

    @Override
    public void doBusiness(Bundle b) {

        /**返回*/
        img_back_zhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        getDate(page);

        smart.setEnableLoadMore(true);
        // Setting page back to 1 makes the next load-more ask for page 2.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        /**加载更多*/
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for more only while rows held < server total. For example, with totalCount
                // 25 and 20 rows, page goes from 2 to 3 and is sent; once the list holds 25 rows,
                // the else branch ends loading and shows the bottom-reached toast.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(HBMXActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The parameter hides the field, so the callback's page == 1 test uses the page this request
     * was sent for, not whatever the field holds when the reply lands.
     */
    public void getDate(int page) {
        HashMap<String, String> params = new HashMap<>();
        // The request body carries the page passed in.
        params.put("page", "" +page);

        HttpFactory.getHttpApi().GetLQHBList(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            HBGetMXBean sybean = new Gson().fromJson(result, HBGetMXBean.class);
                            // Page 1 replaces the list; any later page is appended to it.
                            if (page == 1) {
                                list.clear();
                                list.addAll(sybean.getData().getList());

                            } else
                                list.addAll(sybean.getData().getList());
                            // Refreshed on every good reply, so the load-more limit follows the
                            // server's latest count.
                            totalCount = sybean.getData().getTotal();

                            // The whole accumulated list is passed each time, not just the new
                            // page, then the total money.
                            payBillMonthListAdapter.setItems(list);
                            payBillMonthListAdapter.setzomney(sybean.getData().getTotal_money());


                            payBillMonthListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

}
