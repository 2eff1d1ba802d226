/*
 * Shows the detail of one shop or one product; the "id" and "type" Bundle extras choose which. It
 * requests the record by id through HttpFactory, parses the JSON with Gson into a bean, fills the
 * text views, and sets up two three-column picture grids. The first grid holds a single cover or
 * logo image and the second holds the gallery. Tapping a picture opens PicUtils' viewer at that
 * index. strLocate is the one piece of state shared between calls: the shop response sets it, and
 * the location row's click handler reads it to open MapActivity.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.bean.GoodDetailBean;
import cn.telnolix.smt.project.bean.ShopDetailBean2;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantListDetailActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llShop;
    private RecyclerView rv1;
    private RecyclerView rv2;
    private LinearLayout llGood;
    private TextView tvTitleGood;
    private TextView tvPriceGood;
    private TextView tvTypeGood;
    private TextView tvInfoGood;
    private TextView tvTagGood;
    private TextView tvPic1;
    private TextView tvPic2;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvShopName;
    private TextView tvHangye;
    private TextView tvPca;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvYewu;
    private TextView tvLocate;
    private TextView tvInfo;
    private LinearLayout llLocate;
    /**
     * id and type come from the launching Bundle; id is the only request parameter for either
     * fetch.
     */
    private String id;
    private String type;
    /**
     * Set only by getShopDetail, so it stays null on the product path and the location row does
     * nothing there.
     */
    private String strLocate;

    @Override
    public int initLayout() {
        return R.layout.activity_merchant_list_detail;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_merchant_list_detail);
        llShop = findViewById(R.id.ll_shop);
        llGood = findViewById(R.id.ll_good);
        tvTitleGood = findViewById(R.id.tv_title_good);
        tvPriceGood = findViewById(R.id.tv_price_good);
        tvTypeGood = findViewById(R.id.tv_type_good);
        tvInfoGood = findViewById(R.id.tv_info_good);
        tvTagGood = findViewById(R.id.tv_tag_good);
        tvPic1 = findViewById(R.id.tv_pic1);
        tvPic2 = findViewById(R.id.tv_pic2);
        tvName = findViewById(R.id.tv_name_shop2);
        tvTime = findViewById(R.id.tv_time_shop2);
        tvShopName = findViewById(R.id.tv_shop_name_shop2);
        tvHangye = findViewById(R.id.tv_hangye_shop2);
        tvPca = findViewById(R.id.tv_pca_shop2);
        tvPhone = findViewById(R.id.tv_phone_shop2);
        tvAddress = findViewById(R.id.tv_business_address_shop2);
        tvYewu = findViewById(R.id.tv_yewu_shop2);
        tvLocate = findViewById(R.id.tv_locate_shop2);
        tvInfo = findViewById(R.id.tv_info_shop2);
        llLocate = findViewById(R.id.ll_locate_shop2);
        rv1 = findViewById(R.id.rv1);
        rv2 = findViewById(R.id.rv2);

        // Both grids are three columns wide; setOrientation repeats the VERTICAL already passed to
        // the constructor.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        rv1.setLayoutManager(layoutManager1);
        rv2.setLayoutManager(layoutManager2);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        // Without a Bundle nothing is fetched and the panels keep their layout state, but the back
        // and location listeners below are still attached.
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");

            // The shop branch leaves panel visibility as the layout sets it; a type other than
            // "shop" or "good" loads nothing.
            if (type.equals("shop")) {
                getShopDetail();
            }

            // The product panel and picture labels are switched before the request, so the screen
            // is already laid out when the data arrives.
            if (type.equals("good")) {
                llShop.setVisibility(View.GONE);
                llGood.setVisibility(View.VISIBLE);
                tvPic1.setText("产品封面");
                tvPic2.setText("产品详情图");
                getGoodDetail();
            }
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        llLocate.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Does nothing until a shop response has stored a non-empty location.
                if (TextUtils.isEmpty(strLocate)) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("location", strLocate);
                startActivityNormal(MapActivity.class, bundle1);
            }
        });

    }

    private void getShopDetail() {
        // showProgress is paired with hideProgress in both callbacks, so the indicator clears on
        // success, on a non-ok response and on failure.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getShopInfo2(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // When the response is not ok, no view is filled, but progress is still
                        // hidden below.
                        if (jsonData.isOk()) {
                            ShopDetailBean2 bean = new Gson().fromJson(result, ShopDetailBean2.class);
                            ShopDetailBean2.DataBean.InfoBean info = bean.getData().getInfo();
                            tvName.setText(info.getSales_name());
                            // Shop dates use date_yMd, while the product path uses date_yMd_hms,
                            // which includes the time.
                            tvTime.setText(DateUtils.getFormatDate(info.getAddtime(), DateUtils.date_yMd));
                            tvShopName.setText(info.getTitle());
                            tvHangye.setText(info.getCat_name());
                            // The three parts are joined with no separator: province "A", city "B"
                            // and area "C" show as "ABC".
                            tvPca.setText(info.getProvince() + info.getCity() + info.getArea());
                            tvPhone.setText(info.getMobile());
                            tvAddress.setText(info.getAddress());
                            tvYewu.setText(info.getService());
                            strLocate = info.getLocation();
                            // tvLocate is written only when there is no location; otherwise it
                            // keeps whatever text the layout gives it.
                            if (TextUtils.isEmpty(strLocate)) {
                                tvLocate.setText("未定位");
                            }
                            tvInfo.setText(info.getAbout());
                            // The single logo is wrapped in a list so it can use the same grid
                            // adapter and picture viewer as the gallery.
                            List<String> listLogo = new ArrayList<>();
                            listLogo.add(info.getLogo());
                            PicAdapter picAdapter = new PicAdapter(MerchantListDetailActivity.this, R.layout.item_pic, listLogo);
                            rv1.setAdapter(picAdapter);
                            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    PicUtils.showPics(MerchantListDetailActivity.this, listLogo, i);
                                }
                            });

                            PicAdapter picAdapter1 = new PicAdapter(MerchantListDetailActivity.this, R.layout.item_pic, info.getPicurl());
                            // Only the shop gallery calls setShowNum(9); the product gallery in
                            // getGoodDetail does not.
                            picAdapter1.setShowNum(9);
                            rv2.setAdapter(picAdapter1);
                            picAdapter1.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    // The picture list is read again from info at click time, from
                                    // the same bean the adapter was built with.
                                    PicUtils.showPics(MerchantListDetailActivity.this, info.getPicurl(), i);
                                }
                            });

                        }
                        // Runs whether or not jsonData.isOk() held.
                        hideProgress();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                        hideProgress();
                    }
                }));
    }

    /**
     * Same request and parse flow as getShopDetail but for a product; it fills the product panel
     * along with the shared tvName and tvTime views.
     */
    private void getGoodDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getProductInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Unlike the shop path, progress is hidden before parsing, so it clears
                        // even if filling the views fails.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            GoodDetailBean bean = new Gson().fromJson(result, GoodDetailBean.class);
                            // tvName and tvTime are the same views the shop path fills; here they
                            // show the poster's nickname and the product time down to the second.
                            tvName.setText(bean.getData().getUser().getNickname());
                            tvTime.setText(DateUtils.getFormatDate(bean.getData().getProduct().getAddtime(), DateUtils.date_yMd_hms));
                            tvTitleGood.setText(bean.getData().getProduct().getTitle());
                            tvPriceGood.setText(bean.getData().getProduct().getPrice());
                            tvTypeGood.setText(bean.getData().getProduct().getCat_name());
                            tvInfoGood.setText(bean.getData().getProduct().getContent());
                            tvTagGood.setText(bean.getData().getProduct().getTag());

                            // As in the shop path, the single cover image is wrapped in a one-item
                            // list for rv1.
                            List<String> listLogo = new ArrayList<>();
                            listLogo.add(bean.getData().getProduct().getCover());
                            PicAdapter picAdapter = new PicAdapter(MerchantListDetailActivity.this, R.layout.item_pic, listLogo);
                            rv1.setAdapter(picAdapter);
                            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    PicUtils.showPics(MerchantListDetailActivity.this, listLogo, i);
                                }
                            });


                            // listPic is captured once and used both as the adapter's data and by
                            // the click handler that opens the viewer.
                            List<String> listPic = bean.getData().getProduct().getPicurl();
                            PicAdapter picAdapter1 = new PicAdapter(MerchantListDetailActivity.this, R.layout.item_pic, listPic);
                            rv2.setAdapter(picAdapter1);
                            picAdapter1.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    PicUtils.showPics(MerchantListDetailActivity.this, listPic, i);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


}
