/*
 * Shows one product's detail page in two variants, picked by an integer type passed in the launch
 * bundle: type 1 loads a shop item, and any other type loads a product with specs, delivery
 * options and an optional end-time countdown. doBusiness reads id and type, fires the detail
 * request and a statistics call, and wires the buttons. The detail response fills the views and
 * the shared fields: spec list, delivery list, price, stock, limit, shop ids and the serialized
 * address and shop. A bottom sheet built in initView lets the buyer pick spec, delivery and
 * quantity, getmoneys recomputes the total from those fields, and the buy button forwards them to
 * CreateOrderActivity. The listeners set in doBusiness and the response handlers use the views
 * looked up in initView, so those lookups must already have happened.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.adapter.ImageAdapter;
import cn.telnolix.smt.project.adapter.MyGg_itmAdapter;
import cn.telnolix.smt.project.adapter.PicGoodAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.adapter.myadapter.MyFlowLayoutAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.NewShopDtailBean;
import cn.telnolix.smt.project.bean.TProductBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionChecker;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGoodDetailActivity extends BaseActivity {
    /**
     * Video player shown in place of the banner when the detail has a non-empty video url;
     * initView gives it the same square size as the banner.
     */
    public JzvdStd jzin_video;
    private ImageView imgBack;
    private TextView tv_im_good_detail;
    Banner banner;
    private ImageView imgMore;
    private TextView tvSelect;
    private TextView tvChat;
    private TextView tvPhone;
    private TextView tvShop;
    TextView tvTitle;
    TextView tv2Price;//现价
    TextView tv1Price;//原价
    private RoundedImageView imgShop;
    private TextView tvShopName;
    private ImageView tvPageShop;
    private TextView tvAddressShop;
    private TextView tvFocuxShop;
    private RecyclerView rvPic;
    private PicGoodAdapter picAdapter;
    private String id;//商品id
    /**
     * The shop owner's uid as text, filled from the detail response. It stays null until that
     * response succeeds, and it is what the chat, phone and report actions send.
     */
    private String tid;
    private String shopId;//店铺ID
    private FriendProfilePresenter presenter;
    /**
     * The shop's mobile number, written only by the type 1 response.
     */
    String mobile = "";

    TextView tejia, shouchu, time, gugenumber, hdmoeny, moeny, kucunDetails;
    TextView shoptedian, shuoming, kucunDetail;
    /**
     * number is the chosen quantity and starts at 1. limit is the purchase cap from the response,
     * and the add button checks it only when it is zero or more.
     */
    int number = 1, limit;
    private ImageView img;
    LinearLayout linerptsp, lnerbootm, retime, linersa, linersb;
    /**
     * Formats to two decimals, e.g. 12.5 becomes "12.50" and 0.3 becomes "0.30".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Base unit price used when there are no specs. It is parsed from a string on the type 1 path
     * and read as an integer amount on the other path; getmoneys multiplies it by number.
     */
    float price;
    /**
     * Banner items rebuilt by useBanner; the sheet uses the first entry's url as its image when
     * the product has no specs.
     */
    List<BannerBean> listBanner = new ArrayList<>();
    List<String> listTag = new ArrayList<>();
    /**
     * Detail image names shown in rvPic; the picture viewer opens on this same list.
     */
    List<String> listPic = new ArrayList<>();
    String headurl, imgurl;
    private String name = "";
    private String shareTitle;
    private String shareContent;
    /**
     * 1 selects the shop-item endpoint, share url, store type and store button; any other value
     * selects the product variant.
     */
    int type;
    /**
     * Specs of the current product; mposition1 indexes into it.
     */
    ArrayList<TProductBean.DataDTO.SpeclistDTO> list = new ArrayList<>();
    /**
     * Spec names fed to the sheet's tag layout, in the same order as the entries of list they are
     * copied from.
     */
    ArrayList<String> list1 = new ArrayList<>();
    /**
     * Delivery options; mposition2 indexes into it, and the chosen option's price is added once to
     * the total.
     */
    ArrayList<TProductBean.DataDTO.DeliveryDTO> list2 = new ArrayList<>();
    LinearLayout ll_anli;
    TextView add, jian, num;
    Button gmbtn;
    /**
     * yunid is the chosen delivery id. uid is the shop owner's numeric id, which is also passed to
     * the merchant page and the order screen.
     */
    int yunid, uid;

    TagFlowLayout flowLayout;
    MyFlowLayoutAdapter flowLayoutAdapter4;
    /**
     * Selected spec and delivery positions; both are reset to 0 each time the sheet is opened.
     */
    int mposition1, mposition2;
    RecyclerView recycelview1;
    TextView tv_select_good_detail1, tv_phone_good_detail1,tv_chat_good_detail1,tv_shop_good_detail1;
    private ImageView close;
    /**
     * Purchase sheet built once in initView and reused for every opening.
     */
    BottomSheetDialog dialog1;
    View view1;
    private int caseCount;//库存
    /**
     * Outputs of getmoneys that are forwarded to the order screen: zprice is the total, yunprice
     * the delivery charge, and danprice the unit price of the chosen spec or the base price.
     */
    float zprice, yunprice, danprice;
    int guigeid;
    String productname, yunname, guigename;
    String surl;//分享缩略图地址
    /**
     * Raw name of the first product image, with no host or query. getmoneys uses it as imgurl when
     * the product has no specs.
     */
    String noeimg = "";
    /**
     * Countdown to the product's end time; onDestroy cancels it so it stops writing to a closed
     * screen.
     */
    private CountDownTimer timer;

    /**
     * Looks up the page and bottom-sheet views and sets up everything that does not depend on the
     * response: the sheet, the picture list, the square media sizes, and the close and buy
     * buttons.
     */
    @Override
    public void initView() {
        ll_anli = findViewById(R.id.ll_anli);
        tv_chat_good_detail1 = findViewById(R.id.tv_chat_good_detail1);
        tv_phone_good_detail1 = findViewById(R.id.tv_phone_good_detail1);
        tv_select_good_detail1 = findViewById(R.id.tv_select_good_detail1);
        tv_shop_good_detail1=findViewById(R.id.tv_shop_good_detail1);

        linerptsp = findViewById(R.id.linerptsp);
        lnerbootm = findViewById(R.id.lnerbootm);
        tejia = findViewById(R.id.tejia);
        shouchu = findViewById(R.id.shouchu);
        retime = findViewById(R.id.retime);
        time = findViewById(R.id.time);
        shuoming = findViewById(R.id.shuoming);
        shoptedian = findViewById(R.id.shoptedian);
        kucunDetail = findViewById(R.id.kucun);
        jzin_video = findViewById(R.id.jzin_video);

        imgBack = findViewById(R.id.img_back_good_detail);
        tv_im_good_detail = findViewById(R.id.tv_im_good_detail);
        banner = findViewById(R.id.banner);
        imgMore = findViewById(R.id.img_more_good_detail);
        tvShop = findViewById(R.id.tv_shop_good_detail);
        tvSelect = findViewById(R.id.tv_select_good_detail);
        tvPhone = findViewById(R.id.tv_phone_good_detail);
        tvChat = findViewById(R.id.tv_chat_good_detail);
        tvTitle = findViewById(R.id.tv_name_good_detail);
        // The toolbar back icon calls finish directly, so the video-player back handling in
        // onBackPressed does not run for it.
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv2Price = findViewById(R.id.tv2_price_good_detail);
        tv1Price = findViewById(R.id.tv2_yuanprice_good_detail);
        // setFlags replaces every paint flag, so anti-aliasing has to be passed again alongside
        // the strike-through flag.
        tv1Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//原价划掉
        imgShop = findViewById(R.id.img_shop_good_detail);
        tvShopName = findViewById(R.id.tv_name_shop_good_detail);
        tvPageShop = findViewById(R.id.tv_page_shop_good_detail);
        tvAddressShop = findViewById(R.id.tv_address_shop_good_detail);
        tvFocuxShop = findViewById(R.id.tv_focus_shop_good_detail);
        rvPic = findViewById(R.id.rv_pic_good_detail);
        // The sheet content is inflated once, and its child views are read from this inflated
        // view, not from the activity layout.
        dialog1 = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet2, null);
        view1=view;
        dialog1.setContentView(view);
        // Clears the background of the sheet container so that only the inflated layout's own
        // background is drawn.
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gmbtn = view.findViewById(R.id.gmbtn);
        linersa = view.findViewById(R.id.linersa);
        linersb = view.findViewById(R.id.linersb);
        img = view.findViewById(R.id.img);
        kucunDetails = view.findViewById(R.id.kucunDetail);
        add = view.findViewById(R.id.add);
        close = view.findViewById(R.id.close);
        jian = view.findViewById(R.id.jian);
        num = view.findViewById(R.id.num);
        hdmoeny = view.findViewById(R.id.hdmoeny);
        moeny = view.findViewById(R.id.moeny);
        moeny.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //以中划线样式显示
        gugenumber = view.findViewById(R.id.gugenumber);
        recycelview1 = view.findViewById(R.id.recycelview1);
        flowLayout = view.findViewById(R.id.flow_layout_search);
        // The delivery options list scrolls horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelview1.setLayoutManager(manager);


        // The adapter wraps listPic itself, so a later clear and addAll on that list, followed by
        // notifyDataSetChanged, refreshes it.
        picAdapter = new PicGoodAdapter(this, R.layout.item_pic_good, listPic);

        LinearLayoutManager o = new LinearLayoutManager(this) {
            //是设置它禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };

        rvPic.setLayoutManager(o);
        rvPic.setAdapter(picAdapter);
        // A tapped picture opens the viewer over the whole listPic, starting at the tapped
        // position.
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PicUtils.showPics(NewGoodDetailActivity.this, listPic, position);
            }
        });
        // Banner and video are forced square at the screen width, e.g. 1080 by 1080 pixels on a
        // 1080-wide screen; both views receive the same LayoutParams object.
        int screenWidth = ScreenUtil.getScreenWidth(NewGoodDetailActivity.this);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        banner.setLayoutParams(layoutParams);
        jzin_video.setLayoutParams(layoutParams);
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog1.dismiss();
            }
        });
        // Buy button: checks stock first, then hands the current selection to the order screen.
        gmbtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Without specs, the product-level caseCount is checked; with specs, the stock of
                // the spec at mposition1 is checked. A stock of zero or less shows a toast, and
                // the sheet stays open.
                if (list.size()==0){
                    if (caseCount<=0){
                        ToastUtil.showShort("库存不足!");
                        return ;
                    }
                }else {
                    if (list.get(mposition1).getStock()<=0){
                        ToastUtil.showShort("库存不足!");
                        return ;
                    }
                }


                // The values come from getmoneys, the detail response and the launch bundle.
                // addresstoJson and ShoptoJson stay null if the response lacked those objects.
                dialog1.dismiss();
                Intent intent = new Intent(NewGoodDetailActivity.this, CreateOrderActivity.class);
                intent.putExtra("address", addresstoJson);
                intent.putExtra("ShoptoJson", ShoptoJson);
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("guigename", guigename);
                intent.putExtra("guigeid", guigeid);
                intent.putExtra("productname", productname);
                intent.putExtra("yunname", yunname);
                intent.putExtra("yunid", yunid);
                intent.putExtra("danprice", danprice);
                intent.putExtra("yunprice", yunprice);
                intent.putExtra("zprice", zprice);
                intent.putExtra("number", number);
                intent.putExtra("shopId", shopId);
                // uid is sent as text here, while yunid and guigeid are sent as ints, so the
                // receiving screen must read each extra with the matching type.
                intent.putExtra("uid", uid + "");
                intent.putExtra("produactId", id);
                startActivity(intent);
            }
        });

    }

    /**
     * Stops the countdown, drops the picture adapter and posts a MessageCloseDetail on the default
     * EventBus for any subscriber.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        picAdapter = null;
        MessageCloseDetail messageCloseDetail = new MessageCloseDetail();
        EventBus.getDefault().post(messageCloseDetail);
    }

    /**
     * Deletes the picture-selector cache when write-storage permission is already held. Otherwise
     * it only requests that permission, with request code 1, and deletes nothing on this call.
     */
    private void clearCache() {
        if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PictureCacheManager.deleteAllCacheDirRefreshFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Rebuilds listBanner from the given urls and binds it to the banner. Because the list is
     * cleared first, a second call replaces the items instead of appending to them; an empty ts
     * leaves listBanner empty.
     */
    public void useBanner(List<String> ts) {
        listBanner.clear();
        int count = ts.size();
        for (int i = 0; i < count; i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setUrl(ts.get(i));
            listBanner.add(bannerBean);
        }
        // Attaches an ImageAdapter and a circle indicator, and then the chained call below sets
        // another adapter on the same listBanner.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(new ImageAdapter(this, listBanner))
                .setIndicator(new CircleIndicator(this));
        // Each banner item is loaded with Glide and shaped with 30-pixel rounded corners.
        banner.setAdapter(new BannerImageAdapter<BannerBean>(listBanner) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));
    }

    /**
     * Reads the launch bundle, starts the detail and statistics requests, then binds the click
     * listeners. With no bundle, no request is made and id and type keep their defaults, but the
     * listeners are still bound.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
            // type chooses the endpoint in httpGetGoodDetail, and elsewhere it chooses the share
            // url, the store type code and which store button is updated.
            type = bundle.getInt("type");
            httpGetGoodDetail(type);
            getS();
        }
        // tv_shop_good_detail1, tvShop and tvPageShop all open the merchant page with the shop
        // owner's uid in both uid and myid; before the response arrives, uid is 0.
        tv_shop_good_detail1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle b = new Bundle();
                b.putString("uid", uid + "");
                b.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class, b);
            }
        });
        ll_anli.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getAnli(id);
            }
        });
        // Store toggle for the type 1 layout. With no token it goes to login; otherwise the
        // button's selected state decides between removing and adding.
        tv_select_good_detail1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    if (tv_select_good_detail1.isSelected()) {
                        delete();
                    } else {
                        addStore();
                    }
                }
            }
        });
        // Both phone buttons ask for confirmation and then, like the chat buttons, call getbdim
        // with tid, which opens a conversation whose group type is getPhone.
        tv_phone_good_detail1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showNote(NewGoodDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isOk) {
                        if (isOk) {
                            if (AccountManager.isLoggedOut()) {
                                startActivityNormal(LoginActivity.class, null);
                            } else {
                                getbdim(tid);
                            }
                        }
                    }
                });
            }
        });
        tv_chat_good_detail1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getbdim(tid);
                }
            }
        });
        // Add is blocked with a toast once number equals a non-negative limit. With limit 3,
        // presses go 1, 2, 3 and then stop. A limit of 0 never matches, because number starts at
        // 1, and a negative limit skips the check entirely.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (limit >= 0) {
                    if (number == limit) {
                        ToastUtil.showShort("该商品已达到限购上限");
                        return;
                    }
                }
                number++;
                num.setText(number + "");
                getmoneys();
            }
        });
        // The subtract button never takes number below 1, and each change recomputes the total
        // through getmoneys.
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (number > 1) {
                    number--;
                    num.setText(number + "");
                    getmoneys();
                }
            }
        });
        tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showNote(NewGoodDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isOk) {
                        if (isOk) {
                            if (AccountManager.isLoggedOut()) {
                                startActivityNormal(LoginActivity.class, null);
                            } else {
                                getbdim(tid);
                            }
                        }
                    }
                });
            }
        });
        // Share menu: index 0 sends to a WeChat chat, 1 to the WeChat timeline, 2 copies the link,
        // 3 opens CaoZuoActivity, and 4 opens the report page for this shop owner.
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                DialogUtils.showShare(NewGoodDetailActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int index) {
                        if (index == 0) {
                            // The shared link is the product url for type 1 and the specialInfo
                            // url otherwise, each followed by ?id= and the current id.
                            WXWebpageObject webpage = new WXWebpageObject();
                            if (type == 1) {
                                webpage.webpageUrl = AppConstant.Share_Url_Product + "?id=" + id;
                            } else {
                                webpage.webpageUrl = AppConstant.Share_Url_specialInfo + "?id=" + id;
                            }

                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            // With an image url, the thumbnail is fetched on a new thread because
                            // urltobitmap opens an HTTP connection; if it returns null, the
                            // bundled share logo is used instead.
                            if (surl != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap x = urltobitmap(surl);
                                        if (x == null) x = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        // createScaledBitmap can return its input unchanged when
                                        // the size already matches, so the source is recycled only
                                        // when a new bitmap was made.
                                        Bitmap thumb = Bitmap.createScaledBitmap(x, 100, 100, true);
                                        if (thumb != x) x.recycle();
                                        msg.thumbData = bmpToByteArray(thumb, true);

                                        // The request is built and sent from the background
                                        // thread, only after the thumbnail bytes have been set on
                                        // the message.
                                        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                        req1.transaction = buildTransaction("webpage");
                                        req1.message = msg;
                                        // WXSceneSession targets a chat; option 1 below repeats
                                        // these steps and differs only in using WXSceneTimeline.
                                        req1.scene = SendMessageToWX.Req.WXSceneSession;
                                        req1.userOpenId = AccountManager.getUid();
                                        api.sendReq(req1);
                                    }
                                }).start();
                            } else {
                                // Without an image url, the bundled logo is scaled to 120 by 120
                                // on the calling thread, rather than to 100 by 100 as in the
                                // fetched case.
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap x = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(x, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }

                        }
                        if (index == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            if (type == 1) {
                                webpage.webpageUrl = AppConstant.Share_Url_Product + "?id=" + id;
                            } else {
                                webpage.webpageUrl = AppConstant.Share_Url_specialInfo + "?id=" + id;
                            }
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            if (surl != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap x = urltobitmap(surl);
                                        if (x == null) x = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        Bitmap thumb = Bitmap.createScaledBitmap(x, 100, 100, true);
                                        if (thumb != x) x.recycle();
                                        msg.thumbData = bmpToByteArray(thumb, true);

                                        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                        req1.transaction = buildTransaction("webpage");
                                        req1.message = msg;
                                        req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                                        req1.userOpenId = AccountManager.getUid();
                                        api.sendReq(req1);
                                    }
                                }).start();
                            } else {
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap x = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(x, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }
                        // Copies the same url that the share options would send, then confirms
                        // with a toast.
                        if (index == 2) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            String url = "";
                            if (type == 1) {
                                url = AppConstant.Share_Url_Product + "?id=" + id;
                            } else {
                                url = AppConstant.Share_Url_specialInfo + "?id=" + id;
                            }
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", url));
                            ToastUtil.showShort("复制成功！");
                        }
                        if (index == 3) {
                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                        // The report page receives the shop owner's uid and a fixed type of "1".
                        if (index == 4) {
                            Bundle b = new Bundle();
                            b.putString("tid", tid);
                            b.putString("type", "1");
                            startActivityNormal(ReportActivity.class, b);
                        }
                    }
                });
            }
        });

        tvShop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle b = new Bundle();
                b.putString("uid", uid + "");
                b.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class, b);

            }
        });
        tvSelect.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    if (tvSelect.isSelected()) {
                        delete();
                    } else {
                        addStore();
                    }
                }
            }
        });
        tvPageShop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle b = new Bundle();
                b.putString("uid", uid + "");
                b.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class, b);

            }
        });
        // For a logged-in user this button opens the purchase sheet. It resets spec, delivery and
        // quantity to their first values, rebuilds both selectors and shows dialog1.
        tvChat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    // Resetting before getmoneys makes the shown total match the first spec, the
                    // first delivery option and quantity 1; e.g. a spec price of 1999 with
                    // delivery 500 shows ￥24.99.
                    mposition1 = 0;
                    mposition2 = 0;
                    number = 1;
                    num.setText(number + "");
                    getmoneys();
                    // A new tag adapter over list1 is created on each opening, with position 0
                    // highlighted.
                    flowLayoutAdapter4 = new MyFlowLayoutAdapter(list1);
                    flowLayoutAdapter4.setContext(NewGoodDetailActivity.this);
                    // Tapping a spec stores its position, highlights it, and shows its image,
                    // original price, price and stock. An original price of 0 hides the
                    // original-price text but keeps its space, because the view is set to
                    // INVISIBLE.
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            mposition1 = position;
                            flowLayoutAdapter4.setColor(position);
                            flowLayoutAdapter4.notifyDataChanged();
                            GlideUtils.setImage(NewGoodDetailActivity.this, img, "http://img.cdn.example/upload/" + list.get(position).getImg() + "?imageView2/2/w/120");
                            moeny.setText("原价:" + df.format(list.get(position).getOriginal_price() / 100f));
                            hdmoeny.setText("￥" + df.format(list.get(position).getPrice() / 100f));
                            kucunDetails.setText("库存共" + list.get(position).getStock() + "件");
                            if (list.get(position).getOriginal_price() == 0) {
                                moeny.setVisibility(View.INVISIBLE);
                            } else {
                                moeny.setVisibility(View.VISIBLE);
                            }
                            // getmoneys then replaces the spec price in hdmoeny with the total for
                            // the current quantity and delivery option.
                            getmoneys();
                            return false;
                        }
                    });
                    flowLayout.setAdapter(flowLayoutAdapter4);
                    flowLayoutAdapter4.setColor(0);
                    flowLayoutAdapter4.notifyDataChanged();

                    // Delivery options come from list2 with the first one highlighted; a tap
                    // stores its position and recomputes the total.
                    MyGg_itmAdapter myJbAdapter1 = new MyGg_itmAdapter(NewGoodDetailActivity.this, list2);
                    recycelview1.setAdapter(myJbAdapter1);
                    myJbAdapter1.setColor(0);
                    myJbAdapter1.setOnItemclick(new MyGg_itmAdapter.OnItemclick() {
                        @Override
                        public void getposition(int posit) {
                            mposition2 = posit;
                            myJbAdapter1.setColor(posit);
                            getmoneys();
                        }
                    });


                    dialog1.show();
                }
            }
        });
        // Top IM button: goes to login when logged out, otherwise opens a chat with the shop owner
        // through getbdim.
        tv_im_good_detail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getbdim(tid);
                }
            }
        });
    }

    /**
     * Loads the detail for the given type and fills the page, the sheet and the shared fields; the
     * progress shown here is hidden in both callbacks. Type 1 calls getNewShopInfo and any other
     * type calls getTProductInfo, each with the id as the only parameter.
     */
    private void httpGetGoodDetail(int type) {
        showProgress();
        if (type == 1) {
            // Only the type 1 path switches these two sections and sets the price label.
            lnerbootm.setVisibility(View.GONE);
            linerptsp.setVisibility(View.VISIBLE);
            tejia.setText("售价:￥");
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            HttpFactory.getHttpApi().getNewShopInfo(map).compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgress();
                            JsonData jsonData = new JsonData(result);
                            // When the body is not ok, nothing is filled, and the progress has
                            // already been hidden.
                            if (jsonData.isOk()) {
                                NewShopDtailBean s = new Gson().fromJson(result, NewShopDtailBean.class);
                                // The picture list is hidden when there are no detail images.
                                int count = s.getData().getInfo().getDetails().size();
                                if (count > 0) {
                                    rvPic.setVisibility(View.VISIBLE);
                                } else {
                                    rvPic.setVisibility(View.GONE);
                                }
                                shouchu.setVisibility(View.GONE);
                                shoptedian.setText(s.getData().getInfo().getTrait() + "");
                                shuoming.setText(s.getData().getInfo().getExplain() + "");
                                // Each image name becomes a full url on the image host plus a
                                // width query. The banner, the share thumbnail (the first url) and
                                // the sheet's fallback image all need at least one image.
                                List<String> imgList = new ArrayList<>();
                                for (int i = 0; i < s.getData().getInfo().getImgs().size(); i++) {
                                    imgList.add("http://img.cdn.example/upload/" + s.getData().getInfo().getImgs().get(i) + "?imageView2/2/w/" + 800);
                                }
                                useBanner(imgList);
                                surl = imgList.get(0);
                                limit = s.getData().getInfo().getLimit();
                                kucunDetail.setVisibility(View.GONE);

                                tvTitle.setText(s.getData().getInfo().getTitle());
                                // The share title repeats the product title on both sides of a
                                // dash; the description is the title alone.
                                shareTitle = s.getData().getInfo().getTitle() + "——" + s.getData().getInfo().getTitle();
                                shareContent = s.getData().getInfo().getTitle();
                                // A non-empty video url swaps the banner for the player, and the
                                // player's poster is loaded from the same url.
                                if (s.getData().getInfo().getVideo_url() != null && !s.getData().getInfo().getVideo_url().equals("")) {
                                    banner.setVisibility(View.GONE);
                                    jzin_video.setVisibility(View.VISIBLE);
                                    jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    Glide.with(NewGoodDetailActivity.this).load(s.getData().getInfo().getVideo_url()).into(jzin_video.posterImageView);
                                    jzin_video.setUp(s.getData().getInfo().getVideo_url(), null);
                                } else {
                                    jzin_video.setVisibility(View.GONE);
                                    banner.setVisibility(View.VISIBLE);
                                }
                                // On this path the original price is hidden, and the price string
                                // is parsed and shown to two decimals, e.g. "12.5" shows 12.50.
                                tv1Price.setVisibility(View.GONE);
                                tv2Price.setText(df.format(Float.parseFloat(s.getData().getInfo().getPrice())) + "");
                                if (!TextUtils.isEmpty(s.getData().getShop().getLogo())) {
                                    headurl = "http://img.cdn.example/upload/" + s.getData().getShop().getLogo() + "?imageView2/2/w/" + 800;
                                    GlideUtils.setImage(NewGoodDetailActivity.this, imgShop, headurl);
                                }
                                // The shop owner's uid (tid as text, uid as an int) and the shop
                                // id come from the shop object and feed the chat, merchant, report
                                // and order actions.
                                tid = s.getData().getShop().getUid() + "";
                                tvShopName.setText(s.getData().getShop().getTitle());
                                String address = s.getData().getShop().getProvince() + s.getData().getShop().getCity() + s.getData().getShop().getArea() + s.getData().getShop().getAddress();
                                tvAddressShop.setText(address);
                                tvFocuxShop.setText("关注度：" + s.getData().getShop().getAtte());
                                shopId = s.getData().getShop().getId() + "";
                                mobile = s.getData().getShop().getMobile();
                                uid = s.getData().getShop().getUid();
                                listPic.clear();
                                listPic.addAll(s.getData().getInfo().getDetails());
                                picAdapter.notifyDataSetChanged();
                                // A store_state of "0" means not stored; any other value marks the
                                // type 1 store button as selected.
                                if ((s.getData().getInfo().getStore_state() + "").equals("0")) {
                                    tv_select_good_detail1.setSelected(false);
                                } else {
                                    tv_select_good_detail1.setSelected(true);
                                }
                                retime.setVisibility(View.GONE);
                                price = Float.parseFloat(s.getData().getInfo().getPrice());
                                // list is emptied and not refilled on this path, so the no-spec
                                // branch below runs: the sheet image comes from the first banner
                                // url, and the sheet price is the parsed price divided by 100.
                                list.clear();
                                kucunDetails.setVisibility(View.GONE);
                                if (list.size() == 0) {
                                    GlideUtils.setImage(NewGoodDetailActivity.this, img, listBanner.get(0).getUrl());
                                    hdmoeny.setText("￥" + df.format(Float.parseFloat(s.getData().getInfo().getPrice()) / 100f));
                                    kucunDetails.setText("库存共" + caseCount + "件");
                                    moeny.setVisibility(View.INVISIBLE);
                                } else {
                                    GlideUtils.setImage(NewGoodDetailActivity.this, img, "http://img.cdn.example/upload/" + list.get(0).getImg() + "?imageView2/2/w/120");
                                    moeny.setText("原价:" + df.format(list.get(0).getOriginal_price() / 100f));
                                    kucunDetails.setText("库存共" + list.get(0).getStock() + "件");
                                    hdmoeny.setText("￥" + df.format(list.get(0).getPrice() / 100f));
                                    if (list.get(0).getOriginal_price() == 0) {
                                        moeny.setVisibility(View.INVISIBLE);
                                    } else {
                                        moeny.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The spec count label and list1 follow list, which is empty at
                                // this point.
                                gugenumber.setText("(" + list.size() + ")");
                                for (int i = 0; i < list.size(); i++) {
                                    list1.add(list.get(i).getName());
                                }
                                // Computes the initial total and the order fields from the values
                                // just set.
                                getmoneys();
                                Gson gson = new Gson();
                                // The address and shop objects are kept as JSON strings and passed
                                // unchanged to the order screen.
                                if (s.getData().getDeliveryaddress() != null) {
                                    addresstoJson = gson.toJson(s.getData().getDeliveryaddress());
                                }
                                if (s.getData().getShop() != null) {
                                    ShoptoJson = gson.toJson(s.getData().getShop());
                                }
                                // These views belong to the activity layout and are looked up here
                                // rather than in initView; the price is shown exactly as the
                                // response string.
                                TextView tvPrice = findViewById(R.id.tvPrice);
                                TextView tvStore = findViewById(R.id.tvStore);
                                tvPrice.setText("￥" + s.getData().getInfo().getPrice());
                                tvStore.setText(s.getData().getInfo().getStore() + "收藏");
                                TagFlowLayout tagFlowLayout = findViewById(R.id.rvLabel);
                                // A null label list yields no tags. Tapping a tag opens
                                // BQSearchActivity with index 2 and the tag text as key.
                                List<LabelBean> labellist = s.getData().getInfo().getLabellist();
                                List<String> liststory = new ArrayList<>();
                                if (labellist != null) {
                                    for (int i = 0; i < labellist.size(); i++) {
                                        liststory.add(labellist.get(i).getLabel());
                                    }
                                }
                                FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                                flowLayoutAdapter.setContext(NewGoodDetailActivity.this);
                                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        Intent intent = new Intent(NewGoodDetailActivity.this, BQSearchActivity.class);
                                        intent.putExtra("index", 2);
                                        intent.putExtra("key", liststory.get(position) + "");
                                        startActivity(intent);
                                        return false;
                                    }
                                });
                                tagFlowLayout.setAdapter(flowLayoutAdapter);
                            }
                        }

                        // On failure, the error text is shown and no field changes.
                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(errorMsg);
                        }
                    }));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            HttpFactory.getHttpApi().getTProductInfo(map).compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgress();
                            JsonData jsonData = new JsonData(result);
                            if (jsonData.isOk()) {
                                TProductBean s = new Gson().fromJson(result, TProductBean.class);
                                int count = s.getData().getInfo().getDetails().size();
                                if (count > 0) {
                                    rvPic.setVisibility(View.VISIBLE);
                                } else {
                                    rvPic.setVisibility(View.GONE);
                                }
                                // Product path: the sold count, stock, original price, countdown,
                                // specs and delivery options are all filled here.
                                shouchu.setText("已售" + s.getData().getInfo().getSold() + "件");
                                shoptedian.setText(s.getData().getInfo().getTrait() + "");
                                shuoming.setText(s.getData().getInfo().getExplain() + "");
                                List<String> imgList = new ArrayList<>();
                                for (int i = 0; i < s.getData().getInfo().getImgs().size(); i++) {
                                    imgList.add("http://img.cdn.example/upload/" + s.getData().getInfo().getImgs().get(i) + "?imageView2/2/w/" + 800);
                                }
                                // surl is the first full image url, while noeimg keeps the first
                                // raw image name for getmoneys.
                                surl = imgList.get(0);
                                limit = s.getData().getInfo().getLimit();
                                useBanner(imgList);
                                noeimg = s.getData().getInfo().getImgs().get(0);
                                // caseCount is the product-level stock that the buy button checks
                                // when there are no specs.
                                caseCount = s.getData().getInfo().getStock();
                                kucunDetail.setText("库存共" + caseCount + "件");
                                tvTitle.setText(s.getData().getInfo().getTitle());
                                shareTitle = s.getData().getInfo().getTitle() + "——" + s.getData().getInfo().getTitle();
                                shareContent = s.getData().getInfo().getTitle();
                                if (s.getData().getInfo().getVideo_url() != null && !s.getData().getInfo().getVideo_url().equals("")) {
                                    banner.setVisibility(View.GONE);
                                    jzin_video.setVisibility(View.VISIBLE);
                                    jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    Glide.with(NewGoodDetailActivity.this).load(s.getData().getInfo().getVideo_url()).into(jzin_video.posterImageView);
                                    jzin_video.setUp(s.getData().getInfo().getVideo_url(), null);
                                } else {
                                    jzin_video.setVisibility(View.GONE);
                                    banner.setVisibility(View.VISIBLE);
                                }

                                // Prices here are integers divided by 100 for display, e.g. an
                                // original price of 2999 and a price of 1999 show 29.99 and 19.99.
                                tv1Price.setText("原价:" + df.format(s.getData().getInfo().getOriginal_price() / 100f));
                                tv2Price.setText(df.format(s.getData().getInfo().getPrice() / 100f) + "");
                                if (!TextUtils.isEmpty(s.getData().getShop().getLogo())) {
                                    headurl = "http://img.cdn.example/upload/" + s.getData().getShop().getLogo() + "?imageView2/2/w/" + 800;
                                    GlideUtils.setImage(NewGoodDetailActivity.this, imgShop, headurl);
                                }
                                tid = s.getData().getShop().getUid() + "";
                                tvShopName.setText(s.getData().getShop().getTitle());
                                String address = s.getData().getShop().getProvince() + s.getData().getShop().getCity() + s.getData().getShop().getArea() + s.getData().getShop().getAddress();
                                tvAddressShop.setText(address);
                                tvFocuxShop.setText("关注度：" + s.getData().getShop().getAtte());
                                shopId = s.getData().getShop().getId() + "";
                                uid = s.getData().getShop().getUid();
                                listPic.clear();
                                listPic.addAll(s.getData().getInfo().getDetails());
                                picAdapter.notifyDataSetChanged();
                                if ((s.getData().getInfo().getStore_state() + "").equals("0")) {
                                    tvSelect.setSelected(false);
                                } else {
                                    tvSelect.setSelected(true);
                                }
                                // An end time of 0 hides the countdown row. Otherwise the time
                                // left in milliseconds is the end time minus the current time,
                                // both in seconds, multiplied by 1000.
                                if (s.getData().getInfo().getEndtime() != 0) {
                                    long time1 = s.getData().getInfo().getEndtime();
                                    long time2 = DateUtils.getSystemStamp10();
                                    // The value is held in a one-element array so the anonymous
                                    // timer can update it. Each tick takes one second off it
                                    // instead of reading millisUntilFinished, so each shown value
                                    // is one second below the previous one.
                                    final long[] ltime = {(time1 * 1000) - (time2 * 1000)};
                                    // When the end time has already passed, the duration is zero
                                    // or negative, and Android's CountDownTimer then goes straight
                                    // to onFinish, showing 00:00:00.
                                    timer = new CountDownTimer(ltime[0], 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            ltime[0] = ltime[0] - (1000);
                                            time.setText(TimeUtlis.formatTime(ltime[0]));
                                        }

                                        @Override
                                        public void onFinish() {
                                            time.setText("00:00:00");
                                        }
                                    };
                                    timer.start();
                                } else {
                                    retime.setVisibility(View.GONE);
                                }
                                // The base price is an integer amount here. list is refilled from
                                // the response's speclist, and an empty speclist means the sheet
                                // shows the product-level image, prices and stock.
                                price = s.getData().getInfo().getPrice();
                                list.clear();
                                list.addAll(s.getData().getSpeclist());
                                // With no specs, the sheet uses the first banner url and the
                                // product's own prices and caseCount. With specs, it shows the
                                // first spec, which matches mposition1 being 0.
                                if (list.size() == 0) {
                                    GlideUtils.setImage(NewGoodDetailActivity.this, img, listBanner.get(0).getUrl());
                                    moeny.setText("原价:" + df.format(s.getData().getInfo().getOriginal_price() / 100f));
                                    hdmoeny.setText("￥" + df.format(s.getData().getInfo().getPrice() / 100f));
                                    kucunDetails.setText("库存共" + caseCount + "件");
                                    if (s.getData().getInfo().getOriginal_price() == 0) {
                                        moeny.setVisibility(View.INVISIBLE);
                                    } else {
                                        moeny.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    GlideUtils.setImage(NewGoodDetailActivity.this, img, "http://img.cdn.example/upload/" + list.get(0).getImg() + "?imageView2/2/w/120");
                                    moeny.setText("原价:" + df.format(list.get(0).getOriginal_price() / 100f));
                                    kucunDetails.setText("库存共" + list.get(0).getStock() + "件");
                                    hdmoeny.setText("￥" + df.format(list.get(0).getPrice() / 100f));
                                    if (list.get(0).getOriginal_price() == 0) {
                                        moeny.setVisibility(View.INVISIBLE);
                                    } else {
                                        moeny.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The spec and delivery rows in the sheet are hidden when their
                                // lists are empty.
                                gugenumber.setText("(" + list.size() + ")");
                                for (int i = 0; i < list.size(); i++) {
                                    list1.add(list.get(i).getName());
                                }
                                if (list1.size() == 0) {
                                    linersa.setVisibility(View.GONE);
                                } else {
                                    linersa.setVisibility(View.VISIBLE);
                                }
                                // Delivery options from the response are added to list2 and decide
                                // whether the delivery row is shown.
                                list2.addAll(s.getData().getDelivery());
                                if (list2.size() == 0) {
                                    linersb.setVisibility(View.GONE);
                                } else {
                                    linersb.setVisibility(View.VISIBLE);
                                }
                                getmoneys();
                                Gson gson = new Gson();
                                if (s.getData().getDeliveryaddress() != null) {
                                    addresstoJson = gson.toJson(s.getData().getDeliveryaddress());
                                }
                                if (s.getData().getShop() != null) {
                                    ShoptoJson = gson.toJson(s.getData().getShop());
                                }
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

    /**
     * Adds the item to the user's store list, sending the id and a type of "1" for type 1 or "8"
     * otherwise. On an ok reply, it marks the store button of the current type's layout as
     * selected.
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        if (type == 1) {
            map.put("type", "1");
        } else {
            map.put("type", "8");
        }
        HttpFactory.getHttpApi().addStore(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        // A non-ok reply leaves the selected state unchanged and shows nothing.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            if (type == 1) {
                                tv_select_good_detail1.setSelected(true);
                            } else {
                                tvSelect.setSelected(true);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Removes the item from the store list, sending the id under pid rather than id, with the same
     * type code as addStore. On an ok reply, both store buttons are cleared.
     */
    private void delete() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        if (type == 1) {
            map.put("type", "1");
        } else {
            map.put("type", "8");
        }
        HttpFactory.getHttpApi().delStore(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            tv_select_good_detail1.setSelected(false);
                            tvSelect.setSelected(false);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * When Jzvd handles the back press, the activity stays open; otherwise the normal back
     * behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases every player when the page leaves the foreground, so playback stops with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Opens a GET connection with a 5-second connect timeout and returns the body stream only on
     * HTTP 200; any other status disconnects and returns null. Errors such as a malformed url or a
     * failed connection are thrown to the caller.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Downloads and decodes an image. It returns null for an empty src or when any step throws,
     * after printing the exception. It does network I/O, and its callers in this class run it on a
     * background thread.
     */
    public Bitmap urltobitmap(String src) {
        Bitmap bitmap = null;
        {
            if (!TextUtils.isEmpty(src)) {
                try {
                    InputStream inputStream = getImageStream(src);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * JSON of the delivery address and the shop from the last ok detail response; both are null
     * until then.
     */
    String addresstoJson;
    String ShoptoJson;

    /**
     * Recomputes the total and the order fields from the current spec, delivery option and
     * quantity. The unit price is the spec at mposition1 when specs exist, otherwise price; it is
     * multiplied by number, and the delivery price at mposition2, if any, is added once. E.g. spec
     * 1999, quantity 3 and delivery 500 give 5997 + 500 = 6497, shown as ￥64.97.
     */
    public void getmoneys() {
        float price1 = 0, price2 = 0, price3 = 0;
        // mposition1 and mposition2 must lie within list and list2; opening the sheet resets both
        // to 0.
        if (list.size() > 0) {
            if (list2.size() <= 0) {
                price1 = list.get(mposition1).getPrice() * number;
                price2 = 0;
                price3 = price1 + price2;
            } else {
                price1 = list.get(mposition1).getPrice() * number;
                price2 = list2.get(mposition2).getPrice();
                price3 = price1 + price2;
            }
        } else {
            if (list2.size() <= 0) {
                price1 = price * number;
                price2 = 0;
                price3 = price1 + price2;
            } else {
                price1 = price * number;
                price2 = list2.get(mposition2).getPrice();
                price3 = price1 + price2;
            }
        }
        hdmoeny.setText("￥" + df.format(price3 / 100f));
        // imgurl, danprice, guigename and guigeid describe the chosen spec. Without specs they
        // fall back to noeimg, price, an empty name and id 0.
        if (list.size() > 0) {
            imgurl = list.get(mposition1).getImg();
            danprice = list.get(mposition1).getPrice();
            guigename = list.get(mposition1).getName();
            guigeid = list.get(mposition1).getId();
        } else {
            imgurl = noeimg;
            danprice = price;
            guigename = "";
            guigeid = 0;
        }
        // productname is read from the text of the shop-name view.
        productname = tvShopName.getText().toString() + "";
        // Without delivery options, the charge, name and id fall back to 0, an empty string and 0.
        if (list2.size() > 0) {
            yunprice = list2.get(mposition2).getPrice();
            yunname = list2.get(mposition2).getName();
            yunid = list2.get(mposition2).getId();
        } else {
            yunprice = 0;
            yunname = "";
            yunid = 0;
        }
        // zprice holds the same total as the display, before the division by 100.
        zprice = price3;
    }

    /**
     * Any MessagePay1 delivered to this page closes it; EventBus delivers the event on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 messagePay1) {
        finish();
    }

    @Override
    public int initLayout() {
        return R.layout.new_activity_good_detail;
    }

    /**
     * Requests page 1 of cases filtered only by this product id, with every other filter left
     * empty, and lists them in a dialog. Picking one opens AnliDetailActivity with its id; an
     * empty list shows a toast instead.
     */
    private void getAnli(String spid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("sid", "");
        map.put("pid", spid);
        map.put("uid", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", "1");
        map.put("limit", "");
        HttpFactory.getHttpApi().getProductCase(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            AnliListBean data = new Gson().fromJson(result, AnliListBean.class);
                            if (data.getData().getList().size() == 0) {
                                ToastUtil.showShort("该产品暂无相关案例！");
                                return;
                            }
                            DialogUtils.showAnli(NewGoodDetailActivity.this, data.getData().getList(), new DialogUtils.OnAnliSelectListener() {
                                @Override
                                public void onAnliSelect(String id) {
                                    Bundle b = new Bundle();
                                    b.putString("id", id);
                                    startActivityNormal(AnliDetailActivity.class, b);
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

    @Override
    public void onBackRefresh() {

    }

    /**
     * Reports a view of this id, with type "1", to the statistics endpoint; the reply does not
     * change the page.
     */
    private void getS() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "1");
        HttpFactory.getHttpApi().Statistics(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                    }
                }));
    }

    /**
     * Looks up the IM account of the given user and opens a one-to-one conversation through
     * toChat, titled with their nickname, using their avatar and tagged with group type getPhone.
     * A non-ok reply does nothing, and a failure shows the error text.
     */
    private void getbdim(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyIMBean data = new Gson().fromJson(result, MyIMBean.class);

                            ConversationInfo conversationInfo = new ConversationInfo();
                            conversationInfo.setGroup(false);
                            // The conversation id is the IM uid from the reply, not the app uid
                            // that was passed in.
                            conversationInfo.setId(data.getData().getIm_uid() + "");
                            conversationInfo.setTitle(data.getData().getNickname() + "");
                            conversationInfo.setIconPath(data.getData().getHead_img());
                            conversationInfo.setGroupType("getPhone");
                            toChat(conversationInfo);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
