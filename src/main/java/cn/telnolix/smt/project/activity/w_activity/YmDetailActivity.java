/*
 * Shows the detail of one item, chosen by the "id" in the launch bundle. doBusiness reads "id" and
 * "type" from the bundle and calls getdata. getdata sends the id, parses the reply into
 * YMDetailBean, and fills the product, shop, QR-code, date and counter views. The type value,
 * together with the reply's is_receive and qrcode fields, decides whether the QR-code area or the
 * rebg panel is visible. wpinfo_url is saved from the reply and is the address the product row
 * opens in the web view. A receiver for action "wk" is registered in doBusiness and unregistered
 * in onDestroy. reEventBuss reloads the data on one specific Integer event and then broadcasts
 * "wk".
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.YMDetailBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyBroadcastReceiver;
import cn.telnolix.smt.utils.MyWebviewActivity;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YmDetailActivity extends cn.telnolix.smt.base.BaseActivity {

    /**
     * 购买
     */
    Button button;
    /**
     * 标题
     */
    TextView tv_page_shop_good_detail;
    /**
     * 规则
     */
    TextView guize;
    /**
     * 标题
     */
    TextView tv_name_shop_good_detail;
    /**
     * 地址
     */
    TextView tv_address_shop_good_detail;
    /**
     * 关注度
     */
    TextView tv_focus_shop_good_detail;
    /**
     * 头像
     */
    RoundedImageView img_shop_good_detail;
    private ImageView imgBack;
    ProgressBar mProgressBar;
    /**
     * 价格
     */
    TextView price;
    /**
     * 价格
     */
    TextView qian;
    /**
     * 名称
     */
    TextView tv_shopname;
    /**
     * 简介
     */
   TextView znunber,tv_jianjie;
    private ImageView productpic;
    /**
     * 预约时间
     */
    TextView tv_suishi, youxiaoqi, tedian, shuoming, number;
    private ImageView erweima;
    /**
     * The pattern gives at least one integer digit and exactly two decimals, so 0.5 shows as
     * "0.50" and 12 as "12.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private RelativeLayout reewm,rebg,reproduct;
    private ImageView ywc, aocao;
    MyBroadcastReceiver myBroadcastReceiver;
    TextView studustxt;
    LinearLayout linerProgressBars;

    @Override
    public int initLayout() {
        return R.layout.activity_ymdetail;
    }

    /**
     * id stays "" and wpinfo_url stays empty until the bundle is read and getdata succeeds. type
     * stays null when there is no bundle, and then none of the type branches in getdata apply.
     */
    String id = "";
    String wpinfo_url = "";
    String type=null;

    @Override
    public void initView() {

        button = findViewById(R.id.bttn);
        reproduct=findViewById(R.id.reproduct);
        linerProgressBars=findViewById(R.id.linerProgressBars);
        mProgressBar = findViewById(R.id.progressBar);
        youxiaoqi = findViewById(R.id.youxiaoqi);
        tedian = findViewById(R.id.tedian);
        shuoming = findViewById(R.id.shuoming);
        number = findViewById(R.id.number);
        znunber = findViewById(R.id.znunber);
        price = findViewById(R.id.price);
        studustxt = findViewById(R.id.studustxt);
        ywc = findViewById(R.id.ywc);
        reewm = findViewById(R.id.reewm);
        rebg = findViewById(R.id.rebg);
        aocao = findViewById(R.id.aocao);
        tv_page_shop_good_detail = findViewById(R.id.tv_page_shop_good_detail);
        guize = findViewById(R.id.guize);
        tv_name_shop_good_detail = findViewById(R.id.tv_name_shop_good_detail);
        tv_address_shop_good_detail = findViewById(R.id.tv_address_shop_good_detail);
        tv_focus_shop_good_detail = findViewById(R.id.tv_focus_shop_good_detail);
        img_shop_good_detail = findViewById(R.id.img_shop_good_detail);
        productpic = findViewById(R.id.productpic);
        tv_shopname = findViewById(R.id.tv_shopname);
        tv_jianjie = findViewById(R.id.tv_jianjie);
        tv_suishi = findViewById(R.id.tv_suishi);
        erweima = findViewById(R.id.erweima);
        imgBack = findViewById(R.id.img_back_article_detail);
        qian = findViewById(R.id.qian);


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Without a launch bundle no request is made and every view keeps its layout default.
        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
            getdata();
            type=bundle.getString("type");

        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // The receiver is registered for action "wk", the same action reEventBuss broadcasts.
        // onDestroy unregisters it.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wk");
        registerReceiver(myBroadcastReceiver, filter);
        button.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

            }
        });
        reproduct.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(YmDetailActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "");
                // For wpinfo_url "U" and token "T", weburl becomes "U?token=T&num=1" and weburl1
                // becomes "U?num=1".
                intent.putExtra("weburl", wpinfo_url + "?token=" + AccountManager.getToken() + "&num=" + 1);
                intent.putExtra("weburl1", wpinfo_url + "?num=" + 1);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    public void getdata() {

        // The request carries only the item id.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getYMDetail(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            YMDetailBean productDetailBean = new Gson().fromJson(result, YMDetailBean.class);
                            // This first pass sets visibility from type alone. Type "1" shows the
                            // QR-code area and hides rebg. Types "2" and "3" do the reverse, and
                            // "3" also shows the expired image and status text.
                            if (type!=null &&type.equals("1")){
                                ywc.setImageResource(R.drawable.ymyilingquimg);
                                aocao.setVisibility(View.VISIBLE);
                                reewm.setVisibility(View.VISIBLE);
                                rebg.setVisibility(View.GONE);
                            }else  if (type!=null &&type.equals("2")){
                                ywc.setImageResource(R.drawable.ymyilingquimg);
                                aocao.setVisibility(View.GONE);
                                reewm.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                            }
                            else  if (type!=null &&type.equals("3")){
                                ywc.setImageResource(R.drawable.ymguoqiimg);
                                studustxt.setText("活动已过期/已放弃此礼品");
                                aocao.setVisibility(View.GONE);
                                reewm.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                            }
                            // The QR image is loaded with a larger width suffix than the product
                            // and shop thumbnails below.
                            String tphesss = "http://img.cdn.example/upload/" + productDetailBean.getData().getInfo().getQrcode() + "?imageView2/2/w/800";
                            GlideUtils.setImage(YmDetailActivity.this, erweima, tphesss);
                            YMDetailBean.DataDTO.InfoDTO infoDTO = productDetailBean.getData().getInfo();
                            // Only the first entry of imgs is shown. The reply must contain at
                            // least one image, because get(0) is called without a size check.
                            String tphes = "http://img.cdn.example/upload/" + infoDTO.getImgs().get(0) + "?imageView2/2/w/120";
                            GlideUtils.setImage(YmDetailActivity.this, productpic, tphes);
                            wpinfo_url = infoDTO.getWpinfo_url();
                            tv_shopname.setText(infoDTO.getTitle() + "");
                            long actend_time = infoDTO.getActend_time();
                            long drawend_time = infoDTO.getDrawend_time();
                            String weekss = DateUtils.getWeek(actend_time);
                            String weekss1 = DateUtils.getWeek(drawend_time);
                            // tv_jianjie shows DateUtils.getWeek of actend_time, the separator
                            // text, then DateUtils.getWeek of drawend_time.
                            tv_jianjie.setText(weekss + "至" + weekss1 + "  免预约");
                            price.setText(df.format(infoDTO.getPrice()) + "");
                            YMDetailBean.DataDTO.ShopDTO shop = productDetailBean.getData().getShop();
                            String tphess = "http://img.cdn.example/upload/" + shop.getLogo() + "?imageView2/2/w/120";
                            GlideUtils.setImage(YmDetailActivity.this, img_shop_good_detail, tphess);
                            tv_name_shop_good_detail.setText(shop.getTitle() + "");
                            tv_address_shop_good_detail.setText(shop.getAddress() + "");
                            if (infoDTO.getType() == 2) {
                                linerProgressBars.setVisibility(View.VISIBLE);
                            } else {
                                linerProgressBars.setVisibility(View.GONE);
                            }
                            // For any type other than "3", this second pass overrides the first.
                            // Visibility now follows is_receive == 0 and a non-empty qrcode. For
                            // example, type "1" with is_receive 1 ends with the QR-code area
                            // hidden. For type "3" or null, only the progress row is hidden and
                            // the first pass stands.
                            if (type!=null&&!type.equals("3")) {
                                // qrcode must not be null here, because equals is called on it
                                // directly.
                                if (infoDTO.getIs_receive() == 0 && !infoDTO.getQrcode().equals("")) {
                                    aocao.setVisibility(View.VISIBLE);
                                    reewm.setVisibility(View.VISIBLE);
                                    rebg.setVisibility(View.GONE);
                                } else {
                                    aocao.setVisibility(View.GONE);
                                    reewm.setVisibility(View.GONE);
                                    rebg.setVisibility(View.VISIBLE);
                                }
                            }else {
                                linerProgressBars.setVisibility(View.GONE);
                            }
                            // The listener is set again on each successful load, replacing the
                            // previous one. The shop uid is passed under both "uid" and "myid".
                            tv_page_shop_good_detail.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("uid", shop.getUid() + "");
                                    bundle.putString("myid", shop.getUid() + "");
                                    startActivityNormal(MerchantDetailActivity.class, bundle);
                                }
                            });
                            int browsecount = infoDTO.getBrowsecount();
                            int yhccount = infoDTO.getYhccount();
                            // The two counters form one reading. For browsecount 12 and yhccount
                            // 50, the views show "12" and "/50" followed by the unit text.
                            number.setText(browsecount + "");
                            znunber.setText("/"+yhccount + "次");
                            tv_focus_shop_good_detail.setText("关注度" + shop.getAtte());
                            guize.setText(infoDTO.getIntroduce() + "");
                            tedian.setText(infoDTO.getTrait() + "");
                            shuoming.setText(infoDTO.getExplain() + "");
                            // The validity line formats drawend_time with DateUtils.date_yMd, the
                            // same end time used for the week text above.
                            youxiaoqi.setText("领取后至" + DateUtils.getFormatDate(infoDTO.getDrawend_time(), DateUtils.date_yMd) + "日有效");
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure only the progress indicator is hidden, and the views keep
                        // whatever they last showed.
                        hideProgress();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object object) {
        // The event is converted through its string form. Only an Integer equal to 2666 triggers a
        // reload and the "wk" broadcast, and that broadcast also matches this activity's own
        // receiver while it is registered.
        if (object instanceof Integer && Integer.valueOf(object + "") == 2666) {
            getdata();
            Intent intent = new Intent("wk");
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from unregistering a receiver when doBusiness never
        // registered one.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }
}
