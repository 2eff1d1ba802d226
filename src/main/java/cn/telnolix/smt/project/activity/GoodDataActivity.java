/*
 * Shows visit and unfold statistics for one item whose id arrives in the activity's bundle.
 * doBusiness reads the id and, only when a bundle is present, calls getShopData, which sends the
 * id to the statistics endpoint and copies the parsed counts into the text views found in
 * initView. The progress indicator is shown before the request and hidden on both success and
 * failure.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.ShopDataBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GoodDataActivity extends BaseActivity {

    private ImageView imgBack;
    /**
     * Read from the bundle's "id" key and sent as the request's only parameter.
     */
    private String id;
    private TextView tvTitle;
    private TextView tv11;
    private TextView tv12;
    private TextView tv2;
    private TextView tv31;
    private TextView tv32;
    private TextView tv4;
    private TextView tv51;
    private TextView tv52;
    private TextView tv61;
    private TextView tv62;
    private TextView tv7;


    @Override
    public int initLayout() {
        return R.layout.activity_good_data;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_report);
        tvTitle = (TextView) findViewById(R.id.tv_title_good_data);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv31 = (TextView) findViewById(R.id.tv31);
        tv32 = (TextView) findViewById(R.id.tv32);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv51 = (TextView) findViewById(R.id.tv51);
        tv52 = (TextView) findViewById(R.id.tv52);
        tv61 = (TextView) findViewById(R.id.tv61);
        tv62 = (TextView) findViewById(R.id.tv62);
        tv7 = (TextView) findViewById(R.id.tv7);











    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle=getBundle();
        // Without a bundle no request is made and the views keep whatever text the layout gives
        // them.
        if(bundle!=null){
            id=bundle.getString("id");
            getShopData();
        }


        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    private void getShopData() {

        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

         HttpFactory.getHttpApi().statistics(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Hidden first so the indicator goes away even when JsonData reports the response
                // as not OK, in which case no view is updated.
                hideProgress();
                JsonData data=new JsonData(result);
                if(data.isOk()){
                    Gson gson=new Gson();
                    // The raw result goes to JsonData for the status check and then to Gson for
                    // the fields.
                    ShopDataBean shopDataBean= gson.fromJson(result,ShopDataBean.class);
                    tvTitle.setText(shopDataBean.getData().getShop().getTitle());
                    // Prefixing with an empty string turns each count into a String for setText;
                    // the secondary views add a label, so a yesterday count of 12 shows as 昨日12,
                    // and last month's as 上月 followed by the number.
                    tv11.setText(""+shopDataBean.getData().getVisit().getToday());
                    tv12.setText("昨日"+shopDataBean.getData().getVisit().getYesterday());
                    tv2.setText(""+shopDataBean.getData().getVisit().getWeek());
                    tv31.setText(""+shopDataBean.getData().getVisit().getMonth());
                    tv32.setText("上月"+shopDataBean.getData().getVisit().getLastmonth());
                    tv4.setText(""+shopDataBean.getData().getVisit().getSum());
                    // The unfold group fills the same kinds of slots as the visit group but has no
                    // weekly figure.
                    tv51.setText(""+shopDataBean.getData().getUnfold().getToday());
                    tv52.setText("昨日"+shopDataBean.getData().getUnfold().getYesterday());
                    tv61.setText(""+shopDataBean.getData().getUnfold().getMonth());
                    tv62.setText("上月"+shopDataBean.getData().getUnfold().getLastmonth());
                    tv7.setText(""+shopDataBean.getData().getUnfold().getSum());//数据统计（商品）




                }

            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the indicator is hidden and the error message is shown as a toast;
                // the views are left unchanged.
                hideProgress();
                ToastUtil.showShort(errorMsg);

            }
        }));
    }
}
