/*
 * Shows the detail page for one company, identified by the "ids" intent extra. initView binds the
 * views, sends a view-count request and starts getDate. doBusiness wires the click handlers and
 * builds three adapters over the shared lists stringsd, productlist and list. getDate's success
 * callback fills the info fields, shows or hides the shop, product, activity, venue and photo
 * sections, and refills those lists in place. Liking or deleting a comment posts RefreshComment;
 * onMessageEvent answers it by setting ish to false and calling getDate again, so later reloads
 * leave the app bar where the user put it.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.status.StatusView;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.adapter.myadapter.FindShopListAdapter;
import cn.telnolix.smt.project.adapter.myadapter.ShopXCListAdapter;
import cn.telnolix.smt.project.adapter.myadapter.TakemedicineAdapter;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.NewTypeBean;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MapUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state is written by the getDate callback and read later by click handlers: shop, uid,
 * lat/lon, dtid, Email and website. Handlers that run before the first successful response see the
 * field defaults.
 */
public class FindShopDtaileActivity1 extends BaseActivity {
    private ImageView imgBackArticleDetail;
    private TextView tvTitleArticleDetail;
    private ImageView imgMoreArticleDetail;
    private RoundedImageView imgShopGoodDetail;
    private TextView tvNameShopGoodDetail;
    private TextView tvPageShopGoodDetail;
    private RecyclerView recycelsb;
    private RecyclerView recycelsa;
    private RelativeLayout reName;
    private TextView tvName;
    private LinearLayout linergone;
    private TextView tvPhone;
    private TextView btmaddress;
    private TextView tvAddress;
    private TextView tvSc;
    private TextView tv_chat_good_detail1;


    private AppBarLayout appbar;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout shop1;
    private LinearLayout shop2;
    private LinearLayout shop3;
    private LinearLayout shop4;
    private LinearLayout shop5;
    private LinearLayout title;
    private RecyclerView recycel;
    private TextView iszy;
    private TextView lllid;
    private TextView faren;
    private TextView zhmoney;
    private TextView creattime;
    private TextView fanwei;
    private LinearLayout liner;
    private LinearLayout lngw;
    private LinearLayout lnemail;
    private RecyclerView recycels;
    /**
     * Owner uid of the shop, copied from the response only when a shop object exists. Otherwise it
     * stays 0, and the MerchantDetailActivity bundles receive the string "0".
     */
    int uid;
    private TextView tv_jianjie;
    private TextView tx1;
    private TextView tx2;
    private TextView tx3;
    private TextView tx4;
    private TextView dtcont;
    private TextView videocont;
    private TextView wzcount;
    private TextView anlicount;
    private TextView btnphone;
    private ImageView btmphoneimg;
    private TextView ntime;
    private TextView nmsg;
    private TextView tv_focus;
    private StatusView stats;
    private TextView typicnum;
    private TextView changdinum;
    private TextView sjcpnum;
    private NestedScrollView scrolls;

    private FrameLayout flEmpty;
    private LinearLayout llNorm;
    private LinearLayout llNews;
    private ImageView ivWu;
    private TextView tvWu;
    private ImageView dtimg;
    private ImageView dtimg1;
    private ImageView dtimg2;
    private ImageView dtimg3;
    LinearLayout phonetv;
    private LinearLayout lnbj;
    /**
     * Id of the shop's latest activity, set only when the response has a dongtai block. The
     * linergone handler forwards it to FindBusinessActivity as "id".
     */
    String dtid;
    RelativeLayout mr1;
    RelativeLayout mr2;
    RelativeLayout mr3;
    RelativeLayout mr4;
    private LinearLayout allinfor;
    private LinearLayout linertab;
    private LinearLayout llItemGood;
    private TextView img;

    /**
     * Destination coordinates after conversion to the BD-09 system. A latitude of 0 means no shop
     * location was loaded, and the navigation button does nothing in that case.
     */
    private double lat = 0;
    private double lon = 0;

    /**
     * Venue-photo adapter. It is built over stringsd, which getDate clears and refills rather than
     * replacing, so the adapter keeps pointing at the current data.
     */
    ShopXCListAdapter xcListAdapter;
    FindShopListAdapter mAdapter;
    ArrayList<String> stringsd = new ArrayList<>();
    /**
     * Backing list for mAdapter. getDate changes it only through clear and addAll, so the
     * adapter's reference stays valid.
     */
    ArrayList<FindShopDtaibean.DataDTO.ShopDTO.ProductDTO.ListDTO> productlist = new ArrayList<>();
    /**
     * Shop block from the last successful load. It stays null until then, and several click
     * handlers check it for null before using it.
     */
    FindShopDtaibean.DataDTO.ShopDTO shop;

    /**
     * Contact values taken from the info block. Each starts as an empty string and may become null
     * after a load. Their rows are shown only when the value is non-null and is neither the text
     * "null" nor "-".
     */
    String Email = "";
    String website = "";

    /**
     * Rows for takemedicineAdapter. getDate rebuilds it with a type-2 entry holding the complaint
     * list, then a type-1 entry holding the praise list.
     */
    ArrayList<NewTypeBean> list = new ArrayList<>();
    TakemedicineAdapter takemedicineAdapter;

    LinearLayoutManager linearLayoutManager;

    /**
     * Defaults used for the share message. getDate replaces them with the company name and
     * business scope from the response.
     */
    private String shareTitle = "商家详情";
    private String shareContent = "为您展现详细的商家信息。";
    /**
     * Company id read from the intent. It is used for every request, the share link, the photo
     * screens and the follow call.
     */
    String ids = "";
    /**
     * True only until the first comment refresh. While it is true, getDate sets the app bar state;
     * onMessageEvent, delete and zan set it to false so that reloads keep the current scroll
     * position.
     */
    boolean ish = true;

    private View basedata;

    /**
     * Complaint and praise counts. They are 0 when passed to the adapter constructor and are later
     * pushed to it through setcont after each load.
     */
    int complcount;
    int praisecount;
    /**
     * Read from the "ispl" extra with a default of -1. Any value of 0 or more makes the first load
     * open with the app bar collapsed.
     */
    int ispl;

    private ImageView szd;
    private ImageView szd2;
    private ImageView szd3;
    private ImageView szd4;
    private ImageView szd5;
    RelativeLayout resp1;
    RelativeLayout resp2;
    RelativeLayout resp3;
    RelativeLayout resp4;
    RelativeLayout resp5;
    private LinearLayout linershop;
    /**
     * Collapse state for the five sections whose headers are resp1 to resp5, in order: shop block,
     * products, activity panel, venue photos and user photos. When a flag is true, its section is
     * GONE and its icon shows shouqi. When false, the section is VISIBLE and the icon shows
     * zhankai.
     */
    boolean shopCollapsed=false;
    boolean productListCollapsed=false;
    boolean infoPanelCollapsed=false;
    boolean galleryCollapsed=false;
    boolean picListCollapsed=false;
    @Override
    public int initLayout() {
        return R.layout.findshopdatile1;
    }


    /**
     * Binds every view, then starts two requests whose results arrive asynchronously. The getDate
     * callback uses xcListAdapter, mAdapter and takemedicineAdapter, which are created in
     * doBusiness, so those adapters must exist before the response is handled.
     */
    @Override
    public void initView() {
        sjcpnum = findViewById(R.id.sjcpnum);
        typicnum = findViewById(R.id.typicnum);
        changdinum = findViewById(R.id.changdinum);
        lnbj = findViewById(R.id.lnbj);
        mr1 = findViewById(R.id.mr1);
        mr2 = findViewById(R.id.mr2);
        mr3 = findViewById(R.id.mr3);
        mr4 = findViewById(R.id.mr4);
        allinfor = findViewById(R.id.allinfor);
        btmphoneimg = findViewById(R.id.btmphoneimg);
        btnphone = findViewById(R.id.btnphone);

        szd=findViewById(R.id.szd);
        szd2=findViewById(R.id.sdz2);
        szd3=findViewById(R.id.szd3);
        szd4=findViewById(R.id.szd4);
        szd5=findViewById(R.id.szd5);
        resp1=findViewById(R.id.resp1);
        resp2=findViewById(R.id.resp2);
        resp3=findViewById(R.id.resp3);
        resp4=findViewById(R.id.resp4);
        resp5=findViewById(R.id.resp5);
        tv_chat_good_detail1 = findViewById(R.id.tv_chat_good_detail1);
        anlicount = findViewById(R.id.anlicount);
        wzcount = findViewById(R.id.wzcount);
        videocont = findViewById(R.id.videocont);
        dtcont = findViewById(R.id.dtcont);
        ntime = findViewById(R.id.ntime);
        nmsg = findViewById(R.id.nmsg);
        tv_focus = findViewById(R.id.tv_focus);
        phonetv = findViewById(R.id.phonetv);
        tv_jianjie = findViewById(R.id.tv_jianjie);
        tvPageShopGoodDetail = findViewById(R.id.tv_page_shop_good_detail);
        basedata = findViewById(R.id.basedata);
        stats = findViewById(R.id.stats);
        title = findViewById(R.id.title);
        imgBackArticleDetail = findViewById(R.id.img_back_article_detail);
        tvTitleArticleDetail = findViewById(R.id.tv_title_article_detail);
        imgMoreArticleDetail = findViewById(R.id.img_more_article_detail);
        appbar = findViewById(R.id.appbar);
        llItemGood = findViewById(R.id.ll_item_good);
        img = findViewById(R.id.img);
        tvName = findViewById(R.id.tv_name);
        iszy = findViewById(R.id.iszy);
        lllid = findViewById(R.id.lllid);
        faren = findViewById(R.id.faren);
        zhmoney = findViewById(R.id.zhmoney);
        creattime = findViewById(R.id.creattime);
        fanwei = findViewById(R.id.fanwei);
        reName = findViewById(R.id.re_name);
        liner = findViewById(R.id.liner);
        lngw = findViewById(R.id.lngw);
        lnemail = findViewById(R.id.lnemail);
        btmaddress = findViewById(R.id.btmaddress);
        tvAddress = findViewById(R.id.tv_address);
        recycel = findViewById(R.id.recycel);
        shop1 = findViewById(R.id.shop1);
        linershop = findViewById(R.id.linershop);
        imgShopGoodDetail = findViewById(R.id.img_shop_good_detail);
        tvNameShopGoodDetail = findViewById(R.id.tv_name_shop_good_detail);
        tvPhone = findViewById(R.id.tv_phone);
        shop2 = findViewById(R.id.shop2);
        shop3 = findViewById(R.id.shop3);
        linergone = findViewById(R.id.linergone);
        dtimg = findViewById(R.id.dtimg);
        tx1 = findViewById(R.id.tx1);
        dtimg1 = findViewById(R.id.dtimg1);
        tx2 = findViewById(R.id.tx2);
        dtimg2 = findViewById(R.id.dtimg2);
        tx3 = findViewById(R.id.tx3);
        dtimg3 = findViewById(R.id.dtimg3);
        tx4 = findViewById(R.id.tx4);
        shop4 = findViewById(R.id.shop4);
        shop5 = findViewById(R.id.shop5);
        tvSc = findViewById(R.id.tv_sc);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        linertab = findViewById(R.id.linertab);
        scrolls = findViewById(R.id.scrolls);
        flEmpty = findViewById(R.id.fl_empty);
        llNorm = findViewById(R.id.ll_norm);
        llNews = findViewById(R.id.ll_news);
        ivWu = findViewById(R.id.iv_wu);
        tvWu = findViewById(R.id.tv_wu);
        recycelsb = findViewById(R.id.recycelsb);
        recycelsa = findViewById(R.id.recycelsa);
        recycels = findViewById(R.id.recycels);
        // The comment list uses a vertical LinearLayoutManager with a spacing decoration of 10.
        // Its adapter is attached later, in doBusiness.
        recycels.addItemDecoration(new SpaceItemDecoration(10));
        linearLayoutManager = new LinearLayoutManager(this);
        recycels.setLayoutManager(linearLayoutManager);
        ids = getIntent().getStringExtra("ids");
        // A missing extra yields -1, which leaves the first load with the app bar expanded.
        ispl = getIntent().getIntExtra("ispl", -1);
        // The view-count request ignores its result. getDate then calls showProgress, and its
        // callbacks hide the indicator again.
        findshoptj(ids);
        getDate();
    }

    @Override
    public void doBusiness(Bundle mContext) {
        // Two paths, chosen by AccountManager.getGroup(). In both, a true isLoggedOut() result routes
        // to LoginActivity and only a false result goes on.
        lnbj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AccountManager.getGroup().equals("1")) {
                    //判断是否登陆了
                    if (AccountManager.isLoggedOut()) {
                        startActivityNormal(LoginActivity.class, null);
                    } else {
                        //判断是否认证了
                        if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("2")) {
                            RzOrder();
                        } else {
                            if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("3")) {
                                // Both callbacks are empty, so closing the popup has no further
                                // effect.
                                PopDelete1 popDelete = new PopDelete1(FindShopDtaileActivity1.this, 0);
                                popDelete.settitle("温馨提示", "您提交的认证申请正在审核中无需重复申请。");
                                popDelete.show(lnbj);
                                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                                    @Override
                                    public void setData() {

                                    }

                                    @Override
                                    public void setData1() {

                                    }
                                });
                            } else {
                                startActivityNormal(RzActivity.class, null);
                            }

                        }
                    }
                } else {
                    //判断是否登陆了
                    if (AccountManager.isLoggedOut()) {
                        startActivityNormal(LoginActivity.class, null);
                    } else {
                        // For other groups, a loaded shop that has a logo opens the merchant page
                        // keyed by the shop owner's uid. Without a shop or logo, the user only
                        // gets a toast.
                        if (shop != null && shop.getLogo() != null) {
                            getTJ();
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid + "");
                            bundle.putString("myid", uid + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                        } else {
                            ToastUtil.showShort("您已经是商家\n可以在我的页面进行店铺管理\n");
                        }

                    }
                }

            }
        });
        // The share dialog returns a position: 0 sends a web page to a single chat, 1 posts it to
        // the timeline, 2 copies the link and 3 opens CaoZuoActivity. The link in each case is
        // Share_Url_FindShopInfo plus "?id=" and the current ids.
        imgMoreArticleDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showShare(FindShopDtaileActivity1.this, -10, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int position) {
                        if (position == 0) {
                            WXWebpageObject webpageObject = new WXWebpageObject();
                            webpageObject.webpageUrl = AppConstant.Share_Url_FindShopInfo + "?id=" + ids;
                            WXMediaMessage msg = new WXMediaMessage(webpageObject);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            // The thumbnail is the app's share logo scaled to 80 by 80 pixels. The
                            // full-size source is recycled after scaling, and only the scaled copy
                            // is converted to bytes.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumpBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                            bitmap.recycle();
                            msg.thumbData = BaseActivity.bmpToByteArray(thumpBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友回话
                            req.userOpenId = AccountManager.getUid();
                            api.sendReq(req);
                        }
                        // Builds the same message as position 0; only the scene differs.
                        if (position == 1) {
                            WXWebpageObject webpageObject = new WXWebpageObject();
                            webpageObject.webpageUrl = AppConstant.Share_Url_FindShopInfo + "?id=" + ids;
                            WXMediaMessage msg = new WXMediaMessage(webpageObject);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumpBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                            bitmap.recycle();
                            msg.thumbData = BaseActivity.bmpToByteArray(thumpBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
                            req.userOpenId = AccountManager.getUid();
                            api.sendReq(req);
                        }

                        if (position == 2) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies only the share link to the clipboard; the title and
                            // description are not included.
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", AppConstant.Share_Url_FindShopInfo + "?id=" + ids));
                            ToastUtil.showShort("复制成功！");
                        }
                        if (position == 3) {
                            startActivityNormal(CaoZuoActivity.class, null);
                        }

                    }
                });
            }
        });

        // Opens InforDetailActivity with the same "ids" value, passed as a string.
        allinfor.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent i = new Intent(FindShopDtaileActivity1.this, InforDetailActivity.class);
                i.putExtra("ids", "" + ids);
                startActivity(i);
            }
        });

        // Fire-and-forget statistics request; its result and failures are ignored.
        getSeek();
        xcListAdapter = new ShopXCListAdapter(this, stringsd);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Both the venue-photo list and the product list scroll horizontally, each with its own
        // layout manager instance.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelsb.setLayoutManager(linearLayoutManager);
        recycelsb.setAdapter(xcListAdapter);
        //图片浏览预览
        xcListAdapter.setOnItemClick(new ShopXCListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // The preview receives the whole stringsd list and the tapped index, so the user
                // can swipe through every venue photo from there.
                PicUtils.showPics(FindShopDtaileActivity1.this, stringsd, position);
            }
        });


        mAdapter = new FindShopListAdapter(this, productlist);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelsa.setLayoutManager(linearLayoutManager1);
        recycelsa.setAdapter(mAdapter);

        mAdapter.setOnItemClick(new FindShopListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Product details require login. The product id is passed as a string together
                // with type 1.
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productlist.get(position).getId() + "");
                    bundle.putInt("type", 1);
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            }
        });



        // The adapter receives ids and the current counts. complcount and praisecount are still 0
        // here unless a load has already finished, and getDate later corrects them through
        // setcont.
        takemedicineAdapter = new TakemedicineAdapter(FindShopDtaileActivity1.this, list, ids, complcount, praisecount);
        recycels.setAdapter(takemedicineAdapter);
        takemedicineAdapter.setOnItemclick(new TakemedicineAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {

            }

            @Override
            public void zanposition(int position, String id) {
                // The adapter supplies the comment id; zan sends it with type "2".
                zan(id);
            }

            @Override
            public void deleteposition(String id) {
                // Deletion runs only from the popup's setData callback; setData1 does nothing.
                PopDelete1 popDelete = new PopDelete1(FindShopDtaileActivity1.this, 0);
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(id);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                popDelete.show(recycels);
            }
        });
        // Adding shop photos requires login. The company id is passed as "sid".
        tvSc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {

                    Intent intent = new Intent(FindShopDtaileActivity1.this, AddShopPic.class);
                    intent.putExtra("sid", ids + "");
                    startActivity(intent);
                }
            }
        });

        // The follow request uses the company id as cid. The label flips only after the server
        // reports success.
        tv_focus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                focus(ids);
            }
        });

        imgBackArticleDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        lngw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(FindShopDtaileActivity1.this, MyWebviewActivity.class);
                if (website.contains("http")) {
                    intent.putExtra("weburl", website);
                } else {
                    intent.putExtra("weburl", "http://" + website);
                }
                intent.putExtra("title", "三方链接");
                startActivity(intent);
            }
        });
        lnemail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Puts the single e-mail value in a one-item list and opens the dialog in mode 2;
                // the phone handlers use mode 1.
                ArrayList<String> list = new ArrayList<>();
                list.add(Email + "");
                Dailog(list, 2);
            }
        });
        tvPageShopGoodDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //判断是否登陆了
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    // The merchant page is opened with the shop owner's uid as both "uid" and
                    // "myid", after a type-4 statistics call for this company.
                    getTJ();
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid + "");
                    bundle.putString("myid", uid + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }

            }
        });
        // mr1, mr2 and mr4 open the same merchant page and differ only in the "position" extra: 2,
        // 3 and 4.
        mr1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getTJ();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                bundle.putInt("position", 2);
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });
        mr2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getTJ();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                bundle.putInt("position", 3);
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });
        mr4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getTJ();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                bundle.putInt("position", 4);
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });

        // Opens FindBusinessActivity with type "3" and the latest activity id, after login and a
        // statistics call.
        linergone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //判断是否登陆了
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getTJ();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    bundle.putString("id", dtid + "");
                    Intent intent = new Intent(FindShopDtaileActivity1.this, FindBusinessActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        btmaddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The map chooser appears only once a shop is loaded and has a non-zero latitude.
                // Until then, the tap does nothing.
                if (shop != null && lat != 0) {
                    DialogUtils.showMapSelect(FindShopDtaileActivity1.this, new DialogUtils.OnMapSelect() {
                        @Override
                        public void onMapSelect(int position) {
                            if (lat == 0) {
                                ToastUtil.showShort("请选择目的地！");
                                return;
                            }
                            // Choices 0 and 2 pass the device position from AppConstant as the
                            // start point along with the shop as destination; choice 1 passes only
                            // the destination. In every case the destination is the BD-09 value
                            // stored in lat and lon.
                            if (position == 0) {
                                MapUtils.startBaiduMapNavi(FindShopDtaileActivity1.this, new LatLng(AppConstant.lat, AppConstant.lon)
                                        , "", new LatLng(lat, lon), "");
                            }
                            if (position == 1) {
                                MapUtils.startGaoDeNavi(FindShopDtaileActivity1.this, new LatLng(lat, lon), "");
                            }
                            if (position == 2) {
                                MapUtils.startTencentNavi(FindShopDtaileActivity1.this, new LatLng(AppConstant.lat, AppConstant.lon)
                                        , "", new LatLng(lat, lon), "");
                            }

                        }
                    });
                }
            }
        });


        tv_chat_good_detail1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //判断是否登陆了
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    // The chat starts only when the shop has a title. The shop's uid is resolved
                    // to an IM id through getbdim.
                    if (shop != null && shop.getTitle() != null) {
                        getbdim(shop.getUid() + "");
                    }
                }

            }
        });
        // Each section header toggles its own flag, icon and target view. Tapping twice returns
        // the section to its starting state.
        resp1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (shopCollapsed==false){
                    szd.setImageResource(R.drawable.shouqi);
                    shopCollapsed=true;
                    linershop.setVisibility(View.GONE);
                }else {
                    szd.setImageResource(R.drawable.zhankai);
                    shopCollapsed=false;
                    linershop.setVisibility(View.VISIBLE);

                }

            }
        });
        resp2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (productListCollapsed==false){
                    szd2.setImageResource(R.drawable.shouqi);
                    productListCollapsed=true;
                    recycelsa.setVisibility(View.GONE);
                }else {
                    szd2.setImageResource(R.drawable.zhankai);
                    productListCollapsed=false;
                    recycelsa.setVisibility(View.VISIBLE);
                }
            }
        });
        resp3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (infoPanelCollapsed==false){
                    szd3.setImageResource(R.drawable.shouqi);
                    infoPanelCollapsed=true;
                    linergone.setVisibility(View.GONE);
                }else {
                    szd3.setImageResource(R.drawable.zhankai);
                    infoPanelCollapsed=false;
                    linergone.setVisibility(View.VISIBLE);
                }
            }
        });

        resp4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no venue photos, the header shows a toast instead of toggling, so
                // galleryCollapsed keeps its previous value.
                if (stringsd.size()<=0){
                    ToastUtil.showShort("商家未上传经营场地图片！");
                }else {
                    if (galleryCollapsed==false){
                        szd4.setImageResource(R.drawable.shouqi);
                        galleryCollapsed=true;
                        recycelsb.setVisibility(View.GONE);
                    }else {
                        szd4.setImageResource(R.drawable.zhankai);
                        galleryCollapsed=false;
                        recycelsb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        resp5.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (picListCollapsed==false){
                    szd5.setImageResource(R.drawable.shouqi);
                    picListCollapsed=true;
                    recycel.setVisibility(View.GONE);
                }else {
                    szd5.setImageResource(R.drawable.zhankai);
                    picListCollapsed=false;
                    recycel.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Loads the full company detail and redraws the page. It runs once from initView and again on
     * every RefreshComment event. Non-OK responses are dropped silently after the progress
     * indicator is hidden.
     */
    public void getDate() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", ids);
        HttpFactory.getHttpApi().GetShopDtaile(params).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            FindShopDtaibean bean = new Gson().fromJson(data, FindShopDtaibean.class);

                            // The phone button is hidden when the info phone is null, the literal
                            // "null" or "-".
                            if (bean.getData().getInfo().getPhone() != null && !bean.getData().getInfo().getPhone().equals("null") && !bean.getData().getInfo().getPhone().equals("-")) {
                                tvPhone.setVisibility(View.VISIBLE);
                            } else {
                                tvPhone.setVisibility(View.GONE);
                            }
                            // uid is set only when a shop exists. After a refresh that returns no
                            // shop, it keeps its earlier value.
                            if (bean.getData().getShop() != null) {
                                uid = bean.getData().getShop().getUid();
                            }
                            lllid.setText("浏览量: " + bean.getData().getInfo().getPv());
                            // The share title and description follow the latest load. Null values
                            // become the text "null" through string concatenation.
                            shareTitle = bean.getData().getInfo().getCompany_name() + "";
                            shareContent = bean.getData().getInfo().getBusiness_scope() + "";

                            tvName.setText(bean.getData().getInfo().getCompany_name() + "");
                            iszy.setText(bean.getData().getInfo().getBusiness_state() + "");
                            faren.setText(bean.getData().getInfo().getLegal_person() + "");
                            zhmoney.setText(bean.getData().getInfo().getReg_capital() + "");
                            creattime.setText(bean.getData().getInfo().getFound_date() + "");
                            fanwei.setText(bean.getData().getInfo().getBusiness_scope() + "");
                            tvAddress.setText(bean.getData().getInfo().getAddress() + "");


                            // Any positive is_atte counts as already followed; the selected state
                            // drives the button styling.
                            if (bean.getData().getInfo().getIs_atte() > 0) {
                                tv_focus.setText("已关注");
                                tv_focus.setSelected(true);
                            } else {
                                tv_focus.setText("关注");
                                tv_focus.setSelected(false);
                            }
                            shop = bean.getData().getShop();
                            // User photos are laid out in a vertical grid with four columns.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(FindShopDtaileActivity1.this, 4, GridLayoutManager.VERTICAL, false);
                            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            recycel.setLayoutManager(gridLayoutManager);
                            List<FindShopDtaibean.DataDTO.InfoDTO.ImgsDTO> imgs = bean.getData().getInfo().getImgs();
                            ArrayList<String> list = new ArrayList<>();
                            // Flattens the image objects into plain URL strings for PicAdapter1;
                            // the count label uses the same size.
                            for (int i = 0; i < imgs.size(); i++) {
                                list.add(imgs.get(i).getImg());
                            }
                            typicnum.setText("驼友上传图片(" + list.size() + ")");
                            // The photo section and its flag are reset to match the new data. Any
                            // images expand it, and none collapse it.
                            if (list.size() > 0) {
                                szd5.setImageResource(R.drawable.zhankai);
                                picListCollapsed=false;
                                recycel.setVisibility(View.VISIBLE);
                            } else {
                                recycel.setVisibility(View.GONE);
                                szd5.setImageResource(R.drawable.shouqi);
                                picListCollapsed=true;
                            }
                            // At most four images are shown. When there are more, the adapter gets
                            // the overflow count: 7 images give setNum(3), while 4 or fewer never
                            // call setNum.
                            int num = imgs.size();
                            PicAdapter1 adapter = new PicAdapter1(FindShopDtaileActivity1.this, R.layout.item_pic1, list);
                            if (num > 4) {
                                adapter.setNum(num - 4);
                            }
                            adapter.setShowNum(4);
                            recycel.setAdapter(adapter);
                            // Tapping any photo opens the full ShopPicActivity for this company,
                            // after login; the tapped position is not passed.
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                    //判断是否登陆了
                                    if (AccountManager.isLoggedOut()) {
                                        startActivityNormal(LoginActivity.class, null);
                                    } else {
                                        Intent intent = new Intent(FindShopDtaileActivity1.this, ShopPicActivity.class);
                                        intent.putExtra("id", ids + "");
                                        startActivity(intent);
                                    }
                                }
                            });

                            // This listener and the next capture the current bean, so a later
                            // reload replaces them with ones bound to the newer response.
                            phonetv.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (bean.getData().getShop().getMobile() != null && !bean.getData().getShop().getMobile().equals("null")) {
                                        ArrayList<String> list = new ArrayList<>();
                                        if (bean.getData().getShop().getMobile() != null && !bean.getData().getShop().getMobile().equals("")) {
                                            // Several numbers are stored in one string separated
                                            // by ";", for example "111;222" becomes two dialog
                                            // entries. An empty mobile value gives an empty list.
                                            String[] ss = bean.getData().getShop().getMobile().split(";");
                                            for (int i = 0; i < ss.length; i++) {
                                                list.add(ss[i] + "");
                                            }
                                        }
                                        Dailog(list, 1);
                                    }
                                }
                            });
                            tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    //拨打电话
                                    ArrayList<String> list = new ArrayList<>();
                                    // Uses the company info phone rather than the shop mobile. A
                                    // null or empty value opens the dialog with an empty list.
                                    if (bean.getData().getInfo().getPhone() != null && !bean.getData().getInfo().getPhone().equals("")) {
                                        String[] ss = bean.getData().getInfo().getPhone().split(";");
                                        for (int i = 0; i < ss.length; i++) {
                                            list.add(ss[i] + "");
                                        }
                                    }


                                    Dailog(list, 1);
                                }
                            });

                            // Without a shop or a shop logo, every shop section is hidden, while
                            // the lnbj entry stays visible so that lnbj's handler offers
                            // certification or the merchant page.
                            if (bean.getData().getShop() == null || bean.getData().getShop().getLogo() == null) {
                                linershop.setVisibility(View.GONE);
                                shop3.setVisibility(View.GONE);
                                shop2.setVisibility(View.GONE);
                                shop1.setVisibility(View.GONE);
                                shop4.setVisibility(View.GONE);
                                lnbj.setVisibility(View.VISIBLE);
                            } else {
                                lnbj.setVisibility(View.VISIBLE);
                                shop1.setVisibility(View.VISIBLE);
                                // The blue backgrounds and colours apply only when the page
                                // belongs to a shop with a logo.
                                tv_chat_good_detail1.setBackgroundResource(R.drawable.bg_c90_blue);
                                btmphoneimg.setImageResource(R.drawable.findphoneblue);
                                Drawable dr = getResources().getDrawable(R.drawable.findaddress1);
                                btnphone.setTextColor(Color.parseColor("#3C83F4"));
                                btmaddress.setTextColor(Color.parseColor("#3C83F4"));
                                /// 这一步必须要做,否则不会显示.
                                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                                // Places the drawable in the top slot of the address button, above
                                // its text.
                                btmaddress.setCompoundDrawables(null, dr, null, null);
                                // The location is stored as "longitude,latitude". For
                                // "116.4,39.9", lon is 116.4 and lat is 39.9 before gcj02ToBd09
                                // converts the pair. An empty location leaves lat and lon as they
                                // were.
                                String location = bean.getData().getShop().getLocation();
                                if (!TextUtils.isEmpty(location)) {
                                    String[] locations = location.split(",");
                                    lat = Double.parseDouble(locations[1]);
                                    lon = Double.parseDouble(locations[0]);
                                    Point bmParam = CoordinateTransformUtils.gcj02ToBd09(lon, lat);
                                    lat = bmParam.getLat();
                                    lon = bmParam.getLng();
                                }
                                // Venue photos replace stringsd in place. The venue section stays
                                // visible even when empty, and only its list is hidden.
                                List<String> live_prcurl = bean.getData().getShop().getLive_prcurl();
                                stringsd.clear();
                                for (int i = 0; i < live_prcurl.size(); i++) {
                                    stringsd.add(live_prcurl.get(i));
                                }
                                xcListAdapter.notifyDataSetChanged();
                                changdinum.setText("商家经营场地(" + stringsd.size() + ")");
                                if (stringsd.size() > 0) {
                                    shop4.setVisibility(View.VISIBLE);
                                    recycelsb.setVisibility(View.VISIBLE);
                                } else {
                                    shop4.setVisibility(View.VISIBLE);
                                    recycelsb.setVisibility(View.GONE);
                                }
                                // The product section is shown only when the product list is
                                // non-empty. The list and count label are still reset in the empty
                                // case, so stale products do not remain.
                                if (bean.getData().getShop().getProduct() != null && bean.getData().getShop().getProduct().getList().size() > 0) {
                                    shop2.setVisibility(View.VISIBLE);
                                    productlist.clear();
                                    productlist.addAll(bean.getData().getShop().getProduct().getList());
                                    mAdapter.notifyDataSetChanged();
                                    sjcpnum.setText("商家产品(" + productlist.size() + ")");
                                } else {
                                    productlist.clear();
                                    sjcpnum.setText("商家产品(" + productlist.size() + ")");
                                    mAdapter.notifyDataSetChanged();
                                    shop2.setVisibility(View.GONE);
                                }

                                // The activity block fills four counters, the latest activity text
                                // and its time. Without the block, the whole activity section is
                                // hidden and dtid keeps its previous value.
                                if (bean.getData().getShop().getDongtai() != null) {
                                    shop3.setVisibility(View.VISIBLE);
                                    anlicount.setText(bean.getData().getShop().getDongtai().getAlcount() + "");
                                    wzcount.setText(bean.getData().getShop().getDongtai().getWzcount() + "");
                                    videocont.setText(bean.getData().getShop().getDongtai().getSpcount() + "");
                                    dtcont.setText(bean.getData().getShop().getDongtai().getDtcount() + "");
                                    dtid = bean.getData().getShop().getDongtai().getDtid();
                                    // The time is read as a long epoch value and formatted with
                                    // date_yMd. An empty string shows "-" instead.
                                    if (!bean.getData().getShop().getDongtai().getNewdongtaitime().equals("")) {
                                        ntime.setText(DateUtils.getFormatDate(Long.parseLong(bean.getData().getShop().getDongtai().getNewdongtaitime()), DateUtils.date_yMd));
                                    } else {
                                        ntime.setText("-");
                                    }
                                    nmsg.setText(bean.getData().getShop().getDongtai().getNewdongtai() + "");
                                } else {
                                    shop3.setVisibility(View.GONE);
                                }

                                linershop.setVisibility(View.VISIBLE);
                                // The logo is loaded only when non-empty. Its relative path gets a
                                // fixed host prefix and a resize query.
                                if (!TextUtils.isEmpty(bean.getData().getShop().getLogo())) {
                                    String logo = "http://img.cdn.example/upload/" + bean.getData().getShop().getLogo() + "?imageView2/2/w/120";
                                    GlideUtils.setImage(FindShopDtaileActivity1.this, imgShopGoodDetail, logo);
                                }
                                tvNameShopGoodDetail.setText(bean.getData().getShop().getTitle() + "");
                                tv_jianjie.setText(bean.getData().getShop().getAbout() + "");
                            }
                            // Email and website are reassigned on every load, so the lnemail and
                            // lngw handlers always use the latest values.
                            Email = bean.getData().getInfo().getEmail();
                            if (Email != null && !Email.equals("null") && !Email.equals("-")) {
                                lnemail.setVisibility(View.VISIBLE);
                            } else {
                                lnemail.setVisibility(View.GONE);
                            }
                            website = bean.getData().getInfo().getWebsite();
                            if (website != null && !website.equals("null") && !website.equals("-")) {
                                lngw.setVisibility(View.VISIBLE);
                            } else {
                                lngw.setVisibility(View.GONE);
                            }


                            // The list is rebuilt with the complaint entry first and the praise
                            // entry second; the adapter reads each entry by its type.
                            FindShopDtaileActivity1.this.list.clear();
                            NewTypeBean newTypeBean0 = new NewTypeBean();
                            newTypeBean0.setType(2);
                            newTypeBean0.setObject(bean.getData().getCompllist());
                            FindShopDtaileActivity1.this.list.add(newTypeBean0);
                            NewTypeBean newTypeBean1 = new NewTypeBean();
                            newTypeBean1.setType(1);
                            newTypeBean1.setObject(bean.getData().getPraiselist());
                            FindShopDtaileActivity1.this.list.add(newTypeBean1);
                            complcount = bean.getData().getInfo().getComplcount();
                            praisecount = bean.getData().getInfo().getPraisecount();
                            // The adapter gets the new counts and company name before it is
                            // notified, so the redraw uses fresh numbers.
                            takemedicineAdapter.setcont(complcount, praisecount, bean.getData().getInfo().getCompany_name());
                            takemedicineAdapter.notifyDataSetChanged();
                            // With the two entries just added, size is 2, so the comment list is
                            // shown and the scroll view and base data are hidden.
                            if (FindShopDtaileActivity1.this.list.size() == 0) {
                                scrolls.setVisibility(View.VISIBLE);
                                basedata.setVisibility(View.VISIBLE);
                                recycels.setVisibility(View.GONE);
                            } else {
                                scrolls.setVisibility(View.GONE);
                                basedata.setVisibility(View.GONE);
                                recycels.setVisibility(View.VISIBLE);
                            }

                            // Only the first load sets the app bar, without animation. Collapsed
                            // when ispl is 0 or more, expanded otherwise. Later reloads leave it
                            // untouched.
                            if (ispl > -1 && ish) {
                                appbar.setExpanded(false, false);
                            } else {
                                if (ish) {
                                    appbar.setExpanded(true, false);
                                }
                            }


                        }
                    }

                    // On failure, the page keeps its previous content and only the error message
                    // is shown.
                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Runs on the main thread whenever RefreshComment is delivered. It clears ish first so the
     * reload keeps the app bar where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshComment event) {
        ish = false;
        getDate();
    }

    /**
     * 删除动态评论
     *
     * @param id
     */
    private void delete(String id) {
        // Sends only the comment id. The page is not changed directly; it is reloaded through the
        // RefreshComment event.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        HttpFactory.getHttpApi().deleteAllComment(params).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // This request never calls showProgress, so hiding the indicator here only
                        // closes one left by an earlier call.
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            // Besides this page, any other subscriber to RefreshComment is also
                            // notified.
                            ish = false;
                            ToastUtil.showShort("删除成功！");
                            RefreshComment refreshComment = new RefreshComment();
                            EventBus.getDefault().post(refreshComment);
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
     * 点赞评论
     *
     * @param dtid
     */
    private void zan(String dtid) {
        // Likes are sent with type "2". Like delete, the screen updates only through the reload
        // triggered by RefreshComment.
        Map<String, String> params = new HashMap<>();
        params.put("id", dtid + "");
        params.put("type", "2");
        HttpFactory.getHttpApi().ZanAllComment(params).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            ish = false;
                            RefreshComment refreshComment = new RefreshComment();
                            EventBus.getDefault().post(refreshComment);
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
     * The same request both follows and unfollows; the new state comes from the label text rather
     * than from the response.
     */
    private void focus(String cid) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        HttpFactory.getHttpApi().addatte(params).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功！");
                            // The current label decides the flip: "关注" becomes "已关注" and selected;
                            // any other text becomes "关注" and unselected.
                            if (tv_focus.getText().toString().equals("关注")) {
                                tv_focus.setText("已关注");
                                tv_focus.setSelected(true);
                            } else {
                                tv_focus.setText("关注");
                                tv_focus.setSelected(false);
                            }
                            // Posted as sticky with position 2, so subscribers that register later
                            // still receive the last value.
                            MessageSelectPage page = new MessageSelectPage();
                            page.setPosition(2);
                            EventBus.getDefault().postSticky(page);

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
     * 查看数量统计
     */
    private void findshoptj(String id) {
        // Records a view of this company with type "1". The result is read but not used, and
        // failures only show a toast.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("id", id);
        HttpFactory.getHttpApi().FindShopTJ(params).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // Hides any indicator still showing, which can include the one getDate
                        // opens.
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }

                }));
    }

    /**
     * 统计
     */
    public void getTJ() {
        // Statistics call with type "4" for this company. It runs before each jump to the merchant
        // or business pages, and both its result and failures are ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("cid", ids);
        HttpFactory.getHttpApi().GetXGTJ(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(FindShopDtaileActivity1.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        JsonData jsonData = new JsonData(data);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
    }

    /**
     * 统计
     */
    public void getSeek() {
        // Same pattern with GetSeek and type "1", called once while doBusiness sets up the page.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("cid", ids);
        HttpFactory.getHttpApi().GetSeek(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(FindShopDtaileActivity1.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        JsonData jsonData = new JsonData(data);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
    }

    /**
     * Requests a certification order with the stored token. When the string form of the token is
     * used, a null value turns into "null".
     */
    public void RzOrder() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", AccountManager.getToken() + "");
        HttpFactory.getHttpApi().attestOrder(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(FindShopDtaileActivity1.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        if (new JsonData(data).isOk()) {
                            // On an OK response, the order info object is passed to
                            // ShopThreeActivity under "bean". Non-OK responses only hide the
                            // indicator.
                            RzOrderBean rzOrderBean = new Gson().fromJson(data, RzOrderBean.class);
                            Intent intent = new Intent(FindShopDtaileActivity1.this, ShopThreeActivity.class);
                            intent.putExtra("bean", rzOrderBean.getData().getOrderInfo());
                            startActivity(intent);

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
     * 获取对方的IM id并发起会话
     */
    private void getbdim(String uid) {
        // Resolves the shop owner's app uid to an IM identity. The chat opens only when the
        // response is OK; failures show a toast.
        Map<String, String> p = new HashMap<>();
        p.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(p).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            MyIMBean myIMBean = new Gson().fromJson(data, MyIMBean.class);
                            // Builds a one-to-one conversation whose id is the returned IM uid,
                            // and whose title and icon come from the returned nickname and head
                            // image.
                            ConversationInfo model = new ConversationInfo();
                            model.setGroup(false);
                            model.setId(myIMBean.getData().getIm_uid() + "");
                            model.setTitle(myIMBean.getData().getNickname() + "");
                            model.setIconPath(myIMBean.getData().getHead_img());
                            toChat(model);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Intentionally empty; the page refreshes only through RefreshComment events.
     */
    @Override
    public void onBackRefresh() {
    }
}
