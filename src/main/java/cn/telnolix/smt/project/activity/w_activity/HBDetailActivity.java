/*
 * Shows the detail of one record, chosen by the int extra "id", in a single list. doBusiness sets
 * up the adapter and back button, then calls getDate once; refresh and load-more are turned off,
 * so no later request is made. A good reply appends its rows to list, sets the adapter's header
 * flag from whether any rows came back, and passes four redbag values to the adapter before
 * redrawing.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.HBXQAdapter;
import cn.telnolix.smt.project.bean.HBDETAIHBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HBDetailActivity extends BaseActivity {

    /**
     * Only grows: getDate appends without clearing, which holds because it runs once per screen.
     */
    ArrayList<HBDETAIHBean.DataDTO.ListDTO> list = new ArrayList<>();
    RecyclerView recycle;
    HBXQAdapter reportAdapter;
    SmartRefreshLayout smart;
    ImageView img_back_zhaq;
    private View basedata;

    @Override
    public void initView() {

        img_back_zhaq = findViewById(R.id.img_back_zhaq);
        basedata = findViewById(R.id.basedata);

        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);


        recycle.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public int initLayout() {
        return R.layout.activity_hbxq;
    }

    @Override
    public void doBusiness(Bundle b) {

        reportAdapter = new HBXQAdapter(this, list);
        // All three callbacks are empty, so taps inside the list do nothing on this screen.
        reportAdapter.setOnItmClick(new HBXQAdapter.OnItmClick() {
            @Override
            public void setData(int position) {

            }

            @Override
            public void setData1() {

            }

            @Override
            public void setData2() {

            }
        });
        recycle.setAdapter(reportAdapter);

        /**返回*/
        img_back_zhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        getDate();
        smart.setEnableLoadMore(false);
        smart.setEnableRefresh(false);


    }

    public void getDate() {
        HashMap<String, String> params = new HashMap<>();
          // A missing extra gives the default 0, so the request then carries "0"; concatenation
          // turns the int into the string the map needs.
          params.put("id", getIntent().getIntExtra("id",0) + "");


        HttpFactory.getHttpApi().QueryMyhbDetaile(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Tells the layout the request ended well, closing any refresh or
                        // load-more indicator; onFault passes false instead.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            HBDETAIHBean myflbean = new Gson().fromJson(result, HBDETAIHBean.class);
                            list.addAll(myflbean.getData().getList());
                            // An empty reply sets the adapter's TYPE_HEADER1 flag to true, and any
                            // rows set it to false.
                            if (list.size() == 0) {
                                reportAdapter.setTYPE_HEADER1(true);

                            } else {
                                reportAdapter.setTYPE_HEADER1(false);

                            }
                            // Arguments go in the order amount, remain_number, number,
                            // remain_amount, and must stay in the order setMoney expects.
                            reportAdapter.setMoney(myflbean.getData().getRedbag().getAmount(),myflbean.getData().getRedbag().getRemain_number(),myflbean.getData().getRedbag().getNumber(),myflbean.getData().getRedbag().getRemain_amount());

                            reportAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failure ends both indicators as unsuccessful and shows the server's
                        // message; the list is left unchanged.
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
