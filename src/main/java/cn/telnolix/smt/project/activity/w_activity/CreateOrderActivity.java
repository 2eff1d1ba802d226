/*
 * Shows an order confirmation for one product, built from intent extras: shop and delivery address
 * as JSON, plus name, spec, shipping method, prices and quantity. The user can replace the address
 * through the address list, which returns to onActivityResult under request code 301. doBusiness
 * relies on initView having set shopId and uid. It loads the shop's product grid through
 * getMoments and wires the submit button to submit. submit requires a non-zero address id before
 * httpEditUserInfo posts createOrder. On success that method opens PayActivity with the returned
 * order id and the total, then closes this screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.ShopProductListAdapter;
import cn.telnolix.smt.project.bean.CreatOrderBean;
import cn.telnolix.smt.project.bean.CreatproductBean;
import cn.telnolix.smt.project.bean.TProductBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateOrderActivity extends cn.telnolix.smt.base.BaseActivity {
    //创建订单
    private ImageView imgBack;
    private TextView shopname;
    private TextView productguige;
    private TextView kdmoney;
    private TextView price;
    private TextView productnames;
    private ImageView imgprodauct;
    private ImageView shopimg;
    LinearLayout lineraddress;
    private TextView name;
    private TextView phone;
    private TextView tv_type_edit_shop;
    private TextView yunname;
    private TextView num;
    private TextView showprice;
    private TextView sfmoney;
    private TextView numbers;
    private TextView zongnumber;
    private TextView btnbc;
    EditText edbz;
    private ShopProductListAdapter mAdapter;
    /**
     * Always prints two decimals and at least one integer digit, so 1250 / 100 = 12.5 shows as
     * "12.50" and 50 / 100 shows as "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Backing list shared with mAdapter; each change to it is followed by notifyDataSetChanged so
     * the grid redraws.
     */
    private ArrayList<CreatproductBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Prices are held in hundredths and divided by 100 only for display; the order request sends
     * them undivided.
     */
    float zprice;
    float danprice, yunprice;
    int number;
    /**
     * addressid 0 means no address is chosen, and submit refuses to send the order in that case.
     */
    int guigeid, yunid, addressid;
    RecyclerView recyclerView;
    String shopId, produactId, uid;
    TProductBean.DataDTO.DeliveryaddressDTO deliveryaddressDTO;
    LinearLayout liershop;

    @Override
    public int initLayout() {
        return R.layout.activity_crate_order;
    }

    @Override
    public void initView() {
        liershop = (LinearLayout) findViewById(R.id.liershop);
        zongnumber = (TextView) findViewById(R.id.zongnumber);
        numbers = (TextView) findViewById(R.id.numbers);
        sfmoney = (TextView) findViewById(R.id.sfmoney);
        showprice = (TextView) findViewById(R.id.showprice);
        num = (TextView) findViewById(R.id.num);
        yunname = (TextView) findViewById(R.id.yunname);
        productguige = (TextView) findViewById(R.id.productguige);
        kdmoney = (TextView) findViewById(R.id.kdmoney);
        price = (TextView) findViewById(R.id.price);
        productnames = (TextView) findViewById(R.id.productname);
        imgprodauct = (ImageView) findViewById(R.id.imgprodauct);

        shopimg = (ImageView) findViewById(R.id.shopimg);
        shopname = (TextView) findViewById(R.id.shopname);

        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        tv_type_edit_shop = (TextView) findViewById(R.id.tv_type_edit_shop);
        lineraddress = (LinearLayout) findViewById(R.id.lineraddress);

        edbz = (EditText) findViewById(R.id.edbz);
        btnbc = (TextView) findViewById(R.id.btnbc);
        imgBack = (ImageView) findViewById(R.id.img_back_zhaq);
        recyclerView = (RecyclerView) findViewById(R.id.rv_find);
        mAdapter = new ShopProductListAdapter(CreateOrderActivity.this, list);
        GridLayoutManager manager = new GridLayoutManager(CreateOrderActivity.this, 2);
        // Spaces the two-column grid so the outer edges get a full gap and the two inner edges get
        // half each.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {  // 间隔
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                int itemPosition = parent.getChildAdapterPosition(view);  //当前view的位置
                // One gap unit of 5dp in pixels, reused for every edge below.
                int space = ScreenUtil.dp2px(CreateOrderActivity.this, 5);
                outRect.bottom = space;
                // Positions 0 and 1 form the first row of the two-span grid, so only they get a
                // doubled top margin.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.top = space * 2;
                } else {
                    outRect.top = 0;
                }
                // Even span index is the left column. With space = 15px, the inner sides get 15 /
                // 2 = 7px each, so the gap between columns is 14px.
                if (spanIndex % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new ShopProductListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                // Tapping a product opens its detail, with the id passed as a string together with
                // type 1.
                bundle.putString("id", "" + list.get(position).getId());
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        Intent intent = getIntent();
        String ShoptoJson = intent.getStringExtra("ShoptoJson");
        Gson gson = new Gson();
        // Gson returns null for a missing extra, so without "ShoptoJson" the shop logo and title
        // are left unset.
        TProductBean.DataDTO.ShopDTO shopDTO = gson.fromJson(ShoptoJson, TProductBean.DataDTO.ShopDTO.class);
        if (shopDTO != null) {
            if (!TextUtils.isEmpty(shopDTO.getLogo())) {
                // Logo is loaded through the image CDN with a resize parameter asking for width
                // 800.
                String imgurl = "http://img.cdn.example/upload/" + shopDTO.getLogo() + "?imageView2/2/w/800";
                GlideUtils.setImage(this, shopimg, imgurl);
            }
            shopname.setText(shopDTO.getTitle());
        }
        String oldJson = intent.getStringExtra("address");
        deliveryaddressDTO = gson.fromJson(oldJson, TProductBean.DataDTO.DeliveryaddressDTO.class);
        // Without an address extra the address row is hidden and addressid stays 0, so submit will
        // stop at its address check.
        if (deliveryaddressDTO != null) {
            lineraddress.setVisibility(View.VISIBLE);
            if (deliveryaddressDTO.getName() != null) {
                name.setText("" + deliveryaddressDTO.getName());
            }
            if (deliveryaddressDTO.getPhone() != null) {
                phone.setText("" + deliveryaddressDTO.getPhone());
            }
            if (deliveryaddressDTO.getAddress() != null) {
                tv_type_edit_shop.setText("" + deliveryaddressDTO.getAddress());
            }
            addressid = deliveryaddressDTO.getId();
        } else {
            lineraddress.setVisibility(View.GONE);
        }
        String imgurl = intent.getStringExtra("imgurl");
        shopId = intent.getStringExtra("shopId");
        produactId = intent.getStringExtra("produactId");
        String guigename = intent.getStringExtra("guigename");
        String productname = intent.getStringExtra("productname");
        String yunname = intent.getStringExtra("yunname");
        // Every missing numeric extra defaults to 0, which would show "￥0.00" and "x0".
        zprice = intent.getFloatExtra("zprice", 0);
        danprice = intent.getFloatExtra("danprice", 0);
        yunprice = intent.getFloatExtra("yunprice", 0);
        number = intent.getIntExtra("number", 0);
        guigeid = intent.getIntExtra("guigeid", 0);
        yunid = intent.getIntExtra("yunid", 0);
        uid = intent.getStringExtra("uid");

        price.setText("￥" + df.format(danprice / 100));
        kdmoney.setText("￥" + df.format(yunprice / 100));
        productnames.setText(productname);
        productguige.setText(guigename);
        this.yunname.setText(yunname);
        num.setText("x" + number);
        // Subtotal is unit price times quantity: danprice 1250 and number 3 give 12.5 * 3 = 37.5,
        // shown as "￥37.50". The total lines below use zprice as passed in and do not recompute
        // it.
        showprice.setText("￥" + df.format(danprice / 100 * number));
        sfmoney.setText("￥" + df.format(zprice / 100));
        // Product thumbnail uses the same CDN path with a smaller width of 120.
        String imgurl2 = "http://img.cdn.example/upload/" + imgurl + "?imageView2/2/w/120";
        GlideUtils.setImage(this, imgprodauct, imgurl2);
        numbers.setText("共" + number + "件");
        zongnumber.setText("￥" + df.format(zprice / 100));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode. A missing "ids"
        // extra resets addressid to 0.
        if (requestCode == 301 && data != null) {
            addressid = data.getIntExtra("ids", 0);
            String name1 = data.getStringExtra("name");
            String phone1 = data.getStringExtra("phone");
            String address1 = data.getStringExtra("address");
            String xxaddress = data.getStringExtra("xxaddress");
            String provinceid = data.getStringExtra("province_id");
            int isdefut = data.getIntExtra("isdefut", 0);
            String cityid = data.getStringExtra("city_id");
            String areid = data.getStringExtra("area_id");
            name.setText(name1);
            phone.setText(phone1);
            // Shown address is the region text followed directly by the detailed address, with no
            // separator.
            tv_type_edit_shop.setText(address1 + xxaddress);
        }
    }

    @Override
    public void doBusiness(Bundle mSavedInstanceState) {
        // Opens the merchant page, passing the same uid under both "uid" and "myid".
        liershop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", "" + uid);
                bundle.putString("myid", "" + uid);
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });

        // Passing true clears the product list before the fetched items are added.
        getMoments(true);
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        lineraddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(CreateOrderActivity.this, AddressListActivity.class);
                // Request code 301 must match the check in onActivityResult for the chosen address
                // to be applied.
                startActivityForResult(intent, 301);
            }
        });
    }

    public void submit() {

        // Only the id is checked; an address returned through onActivityResult counts as soon as
        // it has a non-zero "ids".
        if (addressid==0) {
            ToastUtil.showShort("请选择收货地址");
            return;
        }
        httpEditUserInfo();
    }

    /**
     * Sends the order as string form fields. Floats are turned into text with Java's float
     * formatting, so a danprice of 1250 is sent as "1250.0".
     */
    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("sp_id", produactId);
        map.put("spec_id", guigeid + "");
        map.put("num", number + "");
        map.put("goods_amount", danprice + "");
        map.put("order_amount", zprice + "");
        map.put("delivery_id", yunid + "");
        map.put("address_id", addressid + "");
        // Remark is sent as typed and may be an empty string.
        map.put("memo", edbz.getText().toString());
        HttpFactory.getHttpApi().createOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When the server reports failure without a transport error, the progress
                        // is hidden and nothing else happens.
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            CreatOrderBean orderBean = gson.fromJson(result, CreatOrderBean.class);
                            Intent intent = new Intent(CreateOrderActivity.this, PayActivity.class);
                            // Total goes to the payment screen as a string, for example "3950.0",
                            // along with the order id from the response.
                            intent.putExtra("zprice", zprice + "");
                            intent.putExtra("orderid", orderBean.getData().getOrder_id());
                            startActivity(intent);
                            // Closing here means going back from the payment screen does not
                            // return to this form.
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * 加载店铺商品列表
     */
    private void getMoments(boolean isRefresh) {

        Map<String, String> map = new HashMap<>();
        map.put("sid", shopId);
        HttpFactory.getHttpApi().getProductList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            // isRefresh true replaces the grid's items; false would append the new
                            // page after the existing ones.
                            if (isRefresh) {
                                list.clear();
                            }

                            Gson gson = new Gson();
                            CreatproductBean productBean = gson.fromJson(result, CreatproductBean.class);

                            // Appends the server's list to the shared list, then tells the adapter
                            // to rebind.
                            list.addAll(productBean.getData().getList());
                            mAdapter.notifyDataSetChanged();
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
