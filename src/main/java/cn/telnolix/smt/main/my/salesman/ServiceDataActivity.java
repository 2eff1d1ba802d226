/*
 * Shows today's service statistics and a list of active users. initView binds ten count labels and
 * a vertical RecyclerView backed by LoginUserAdapter over list. doBusiness makes one getTodayData
 * request asking for up to 200 entries. showInfo writes the returned counts into the labels, then
 * appends the active users to list and tells the adapter to refresh. Both success and failure call
 * hideProgress first; a failure also toasts the error.
 */
package cn.telnolix.smt.main.my.salesman;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDataActivity extends BaseActivity {
    TextView tvLoginNumber;
    TextView tvPhoneNumber;
    TextView tvTalkNumber;
    TextView tvResourceNumber;
    TextView tvProductNumber;
    TextView tvSearchNumber;
    TextView tvCircleNumber;
    TextView tvCommentNumber;
    TextView tvUserNumber;
    TextView tvRetailerNumber;
    RecyclerView rvList;
    LoginUserAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in initView; showInfo only ever appends to it.
     */
    List<TodayDataBean.DataDTO.ActivelistDTO> list = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_service_data;
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvLoginNumber = findViewById(R.id.tvLoginNumber);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvTalkNumber = findViewById(R.id.tvTalkNumber);
        tvResourceNumber = findViewById(R.id.tvResourceNumber);
        tvProductNumber = findViewById(R.id.tvProductNumber);
        tvSearchNumber = findViewById(R.id.tvSearchNumber);
        tvCircleNumber = findViewById(R.id.tvCircleNumber);
        tvCommentNumber = findViewById(R.id.tvCommentNumber);
        tvUserNumber = findViewById(R.id.tvUserNumber);
        tvRetailerNumber = findViewById(R.id.tvRetailerNumber);

        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoginUserAdapter(list);
        rvList.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        getData();
    }

    @Override
    public void onBackRefresh() {

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Sent as a string like every value in the map; this caps how many entries are requested.
        map.put("limit", "200");
        HttpFactory.getHttpApi()
                .getTodayData(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        // Called on success and failure alike, before the response is inspected.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A not-OK response leaves every label and the list unchanged.
                        if (!jsonData.isOk()) {

                        } else {
                            TodayDataBean bean = new Gson().fromJson(result, TodayDataBean.class);
                            showInfo(bean.getData());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    private void showInfo(TodayDataBean.DataDTO data) {
        if (data != null) {
            // Appending "" turns each count into text; if a getter returned an int, setText would
            // read it as a string resource id instead.
            tvLoginNumber.setText(data.getDaylogincount() + "");
            tvPhoneNumber.setText(data.getDayphonecount() + "");
            tvTalkNumber.setText(data.getDaycommuncount() + "");
            tvResourceNumber.setText(data.getDaytopiccount() + "");
            tvProductNumber.setText(data.getDayproductcount() + "");
            tvSearchNumber.setText(data.getDaysearchcount() + "");
            tvCircleNumber.setText(data.getDayclasscount() + "");
            tvCommentNumber.setText(data.getDaycommentscount() + "");
            tvUserNumber.setText(data.getDayusercount() + "");
            tvRetailerNumber.setText(data.getDayshopcount() + "");
            // Without this check a missing activelist would make addAll throw; with it, the counts
            // still show and the list stays as it was.
            if (data.getActivelist() != null) {
                // Rows are added after any already in list, so calling getData again would repeat
                // them; doBusiness calls it only once.
                list.addAll(data.getActivelist());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
