/*
 * Loads one bill by the id in the launching Intent and fills a detail screen with it. doBusiness
 * reads the id, and getData sends it to the getBillInfo endpoint only when it is non-empty. On a
 * successful response the JSON is parsed into BillDetailBean, and showInfo writes its fields into
 * the views found in initView. A transport failure shows the error message as a toast.
 */
package cn.telnolix.smt.main.moneybag;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;

import java.util.HashMap;

public class TransactionDetailActivity extends BaseActivity {
    RoundCornerImageView ivHead;
    TextView tvTypeName;
    TextView tvCompanyName;
    TextView tvMoney;
    TextView tvBillEndName;
    TextView tvBillTypeName;
    TextView tvBillTime;
    TextView tvBillFromName;
    TextView tvBillResult;
    TextView tvBillExplain;
    TextView tvBillId;
    /**
     * Overwritten by the Intent extra in doBusiness, where it can become null; the isEmpty check
     * rejects both null and "".
     */
    String id = "";

    @Override
    public int initLayout() {
        return R.layout.activity_transaction_detail;
    }

    @Override
    public void initView() {
        ivHead = findViewById(R.id.ivHead);
        tvTypeName = findViewById(R.id.tvTypeName);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvMoney = findViewById(R.id.tvMoney);
        tvBillTypeName = findViewById(R.id.tvBillTypeName);
        tvBillFromName = findViewById(R.id.tvBillFromName);
        tvBillTime = findViewById(R.id.tvBillTime);
        tvBillEndName = findViewById(R.id.tvBillEndName);
        tvBillResult = findViewById(R.id.tvBillResult);
        tvBillExplain = findViewById(R.id.tvBillExplain);
        tvBillId = findViewById(R.id.tvBillId);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            getData();
        }
    }

    @Override
    public void onBackRefresh() {

    }

    private void getData() {
        // The request carries only the bill id.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi()
                .getBillInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // A response the server marks as not OK is ignored: there is no toast, and
                        // the views keep their layout defaults.
                        if (!jsonData.isOk()) {

                        } else {
                            // The whole response string is parsed again with Gson; bean.getData()
                            // may be null, which showInfo tolerates.
                            BillDetailBean bean = new Gson().fromJson(result, BillDetailBean.class);
                            showInfo(bean.getData());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    private void showInfo(BillDetailBean.DataDTO data) {
        if (data != null) {
            // Without a logo the image view keeps its layout default instead of loading an empty
            // URL.
            if (!TextUtils.isEmpty(data.getLogo())) {
                GlideUtils.setImage(this, ivHead, data.getLogo());
            }
            // The amount is divided by 100 as a double, so it is stored in hundredths. For
            // example, 1500 with state 2 shows "-15.0", and 1234 with any other state shows
            // "+12.34".
            double money = data.getAmount();
            if (data.getState() == 2) {
                tvMoney.setText("-" + money / 100);
            } else {
                tvMoney.setText("+" + (money / 100));
            }

            // Way and source appear twice, once in the header and again in the detail rows below.
            tvTypeName.setText(data.getWay());
            tvCompanyName.setText(data.getSource());

            tvBillTypeName.setText(data.getWay());
            tvBillFromName.setText(data.getSource());
            tvBillTime.setText(data.getBilltime());
            tvBillEndName.setText(data.getAccounttime());
            tvBillResult.setText(data.getResult());
            tvBillExplain.setText(data.getIllustrate());

        }
    }


}
