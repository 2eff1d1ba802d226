/*
 * Shows a wallet balance, a five-column grid of fixed management entries and a transaction list
 * loaded 15 rows per page. initView binds the views and fills the grid. doBusiness then builds the
 * list adapter, requests page 1, and wires pull-to-refresh and load-more to getDate. getDate
 * shares page, loadedPage, listGen, totalCount and list with those handlers and with the two
 * EventBus subscribers, which also restart from page 1. Each page-1 request starts a new
 * generation, so replies to older requests only close the refresh and load indicators and leave
 * the list alone.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.main.moneybag.TransactionDetailActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.MoneyBagManageAdapter;
import cn.telnolix.smt.project.adapter.myadapter.QBNewAdapter;
import cn.telnolix.smt.project.bean.QbBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QBActivity extends BaseActivity {

    ImageView img_back_zhaq;
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView rvManager, recycle;

    TextView tvMoney; //余额
    TextView tvWithdrawal; //提现
    TextView tvRecharge; //充值
    TextView tvWithdrawalList; //提现列表
    MoneyBagManageAdapter manageAdapter;
    QBNewAdapter reportAdapter;
    /**
     * Total row count reported by the server; load-more compares list.size() against it to decide
     * whether another page exists.
     */
    int totalCount;
    /**
     * Page most recently requested; load-more raises it before the request, and a failure rolls it
     * back to loadedPage.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter raised by every page-1 request; each getDate call captures it so later
     * replies can tell whether they are stale.
     */
    private int listGen = 0;
    /**
     * Rows backing reportAdapter, which is given this same list, so an item position from the
     * adapter indexes straight into it.
     */
    ArrayList<QbBean.DataDTO.ListDTO> list = new ArrayList<QbBean.DataDTO.ListDTO>();
    List<ManageBean> manageBeanList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_mymoney;
    }

    @Override
    public void initView() {
        img_back_zhaq = findViewById(R.id.img_back_zhaq);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        tvMoney = findViewById(R.id.tvMoney);
        tvWithdrawal = findViewById(R.id.tvWithdrawal);
        tvRecharge = findViewById(R.id.tvRecharge);
        tvWithdrawalList = findViewById(R.id.tvWithdrawalList);


        tvWithdrawal.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both buttons open WithdrawDepositActivity with the balance text as shown; the
                // integer distinguishes this withdraw button (1) from recharge (2).
                MyApp.startActivityAfterLogin(QBActivity.this, WithdrawDepositActivity.class, 1, tvMoney.getText().toString());

            }
        });

        tvRecharge.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyApp.startActivityAfterLogin(QBActivity.this, WithdrawDepositActivity.class, 2, tvMoney.getText().toString());

            }
        });

        tvWithdrawalList.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(QBActivity.this, TXMxActivity.class);
                startActivity(intent);
            }
        });

        rvManager = findViewById(R.id.rvManager);
        // Five columns, so the five entries from addManage fit on one row.
        rvManager.setLayoutManager(new GridLayoutManager(this, 5));

        manageAdapter = new MoneyBagManageAdapter();
        manageAdapter.addChildClickViewIds(R.id.clContent);
        manageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });
        rvManager.setAdapter(manageAdapter);

        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Must run after manageAdapter is created above, because addManage hands its list to that
        // adapter.
        addManage();

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        reportAdapter = new QBNewAdapter();
        reportAdapter.addChildClickViewIds(R.id.rlContent);
        reportAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent1 = new Intent(QBActivity.this, TransactionDetailActivity.class);
                // The id is passed as a String, built by concatenating with "".
                intent1.putExtra("id", "" + list.get(position).getId());
                startActivity(intent1);
            }
        });
        recycle.setAdapter(reportAdapter);

        img_back_zhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                QBActivity.this.finish();
            }
        });

        // Initial load of page 1; it also starts the first list generation.
        getDate(page);

        smart.setEnableLoadMore(true);
        // Resetting to page 1 starts a new generation, so a load-more reply still in flight is
        // discarded when it arrives.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalCount 40 and 30 rows loaded, page goes from 2 to 3 and is fetched;
                // once all 40 rows are present, the indicator is closed without a request.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);

                } else {
                    smart.finishLoadMore(true);
                }
            }

        });

    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * Requests one page and, on a current reply, replaces the list for page 1 or appends to it for
     * later pages. The page parameter shadows the field, so the field is reached through
     * QBActivity.this.page.
     */
    public void getDate(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh or event) is dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        HttpFactory.getHttpApi().QueryQB(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        // The indicators are closed before this check, so even a stale reply stops
                        // the spinner it started.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);

                        if (jsonData.isOk()) {
                            QbBean bean = new Gson().fromJson(result, QbBean.class);
                            totalCount = bean.getData().getTotal();
                            // Only a successful, current reply advances loadedPage, which is the
                            // point that failures roll back to.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {
                                list.addAll(bean.getData().getList());
                            }
                            // The wallet value is divided by 100 as a float; for example, 1234
                            // shows as "12.34" and 1200 as "12.0".
                            tvMoney.setText(bean.getData().getWallet() / 100f + "");
                            reportAdapter.setList(list);
                        } else if (QBActivity.this.page == page) {
                            QBActivity.this.page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // The indicators are closed as failed whether or not the reply is stale.
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        // Same guarded rollback as a non-ok reply. Only a current failure shows
                        // the toast.
                        if (QBActivity.this.page == page) {
                            QBActivity.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * A MessagePay event reloads from page 1, starting a new generation and dropping any pending
     * replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay messageEvent) {

        page = 1;
        getDate(page);

    }

    /**
     * A MessagePay1 event triggers the same page-1 reload as MessagePay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 messageEvent) {

        page = 1;
        getDate(page);

    }

    /**
     * Builds the five grid entries in display order, each pairing a label with a drawable resource
     * id. It appends to manageBeanList, so a second call would duplicate the entries.
     */
    private void addManage() {
        ManageBean manageBean = new ManageBean();
        manageBean.setName("银行卡");
        manageBean.setUrl(R.drawable.ic_money_bank);
        manageBeanList.add(manageBean);

        ManageBean manageBean1 = new ManageBean();
        manageBean1.setName("实名认证");
        manageBean1.setUrl(R.drawable.ic_idcard);
        manageBeanList.add(manageBean1);

        ManageBean manageBean2 = new ManageBean();
        manageBean2.setName("支付设置");
        manageBean2.setUrl(R.drawable.ic_money_setting);
        manageBeanList.add(manageBean2);

        ManageBean manageBean3 = new ManageBean();
        manageBean3.setName("常见问题");
        manageBean3.setUrl(R.drawable.ic_money_question);
        manageBeanList.add(manageBean3);

        ManageBean manageBean4 = new ManageBean();
        manageBean4.setName("安全保证");
        manageBean4.setUrl(R.drawable.ic_money_safe);
        manageBeanList.add(manageBean4);
        manageAdapter.setList(manageBeanList);
    }

    /**
     * Item model for the management grid. It is an inner class, so each instance holds a reference
     * to the activity.
     */
    public class ManageBean {
        String name;
        /**
         * Typed as Object so it can hold a drawable resource id, as addManage stores.
         */
        Object url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }
    }
}
