/*
 * Builds the "me" page: it looks up the layout's views, sets each entry to open its screen, and
 * fills profile data, counters, order badges and an ad image from four network requests.
 * httpGetUserInfo, mainOrderStudus, mainShopOrderStudus and getbanner run together on
 * pull-to-refresh, on a "login" system event, on MessageRefreshMe and when page position 4 is
 * selected. Order and payment events refresh only part of this data. The user-info response stores
 * group, attest, main_complete, id and shopId in fields that click handlers read later, so a tap
 * before the first response sees the initial values. IsWanshan gates the store entries on a token
 * being present and, for group "2", on main_complete not being 0.
 */
package cn.telnolix.smt.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.my.salesman.ServiceDataActivity;
import cn.telnolix.smt.main.web.CommonWebActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliMangeActivity;
import cn.telnolix.smt.project.activity.FuHeActivity;
import cn.telnolix.smt.project.activity.GoodDataActivity;
import cn.telnolix.smt.project.activity.KefuActivity;
import cn.telnolix.smt.project.activity.MangeContentActivity;
import cn.telnolix.smt.project.activity.MangeGoodActivity;
import cn.telnolix.smt.project.activity.MangeShopActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.MerchantListActivity;
import cn.telnolix.smt.project.activity.MyCollectActivity;
import cn.telnolix.smt.project.activity.MyFansActivity;
import cn.telnolix.smt.project.activity.MyFocusActivity;
import cn.telnolix.smt.project.activity.MyFootActivity;
import cn.telnolix.smt.project.activity.MyNeedActivity;
import cn.telnolix.smt.project.activity.SetActivity;
import cn.telnolix.smt.project.activity.ShopDataActivity;
import cn.telnolix.smt.project.activity.w_activity.AnnouncementAnActivity;
import cn.telnolix.smt.project.activity.w_activity.ChangeShopActivity;
import cn.telnolix.smt.project.activity.w_activity.HBMXActivity;
import cn.telnolix.smt.project.activity.w_activity.MVideoActivity;
import cn.telnolix.smt.project.activity.w_activity.MannegeShopsActivity;
import cn.telnolix.smt.project.activity.w_activity.MyHbActivity;
import cn.telnolix.smt.project.activity.w_activity.MyQZActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderTabActivity;
import cn.telnolix.smt.project.activity.w_activity.QBActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopOneActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopOrderTabActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.activity.w_activity.YMZTActivity;
import cn.telnolix.smt.project.bean.BannerYMBean;
import cn.telnolix.smt.project.bean.MainNumBean;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.bean.ShopNumBean;
import cn.telnolix.smt.project.bean.UserInfoBean;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class Fragment_Me extends BaseFragment {

    /**
     * Attest value copied from the user-info response. The ad image click compares it with 2 and 3
     * to choose between starting an attest order, showing an "under review" popup, or opening
     * RzActivity. It is also written to AccountManager as a string. It stays 0 until the first
     * successful response.
     */
    int attest;
    private SmartRefreshLayout refreshLayout;
    private RoundedImageView imgHead; // 头像
    private TextView moeny; // 钱包金额
    private TextView imgGroup; // 分组信息
    private RoundedImageView imgAd;//广告信息
    private TextView tvName; // 名称
    private TextView tvSelect; // 收藏数量
    private TextView tvFocus; // 关注数量
    private TextView tvNeed; // 需求数量
    private TextView tvFans; // 粉丝数量
    private TextView tvFoot; // 足迹数量
    private TextView tv1Shop; // 今日浏览
    private TextView tv2Shop; // 昨日浏览
    private TextView tv3Shop; // 本月浏览
    private TextView tv4Shop; // 粉丝
    private TextView tv1Good; // 已发布
    private TextView tv2Good;
    private TextView tv3Good; // 今日访问
    private TextView tv4Good; // 本月访问
    private TextView tvKefu; // 客服中心
    private TextView tvSet; // 系统设置
    private LinearLayout llCollect;
    private LinearLayout llFocus;
    private LinearLayout llNeed;
    private LinearLayout llFans;
    private LinearLayout llFoot;
    private TextView tvMangeContent; // 管理内容
    private TextView tvMangeGood; // 管理商品
    private TextView tvMangeShop; // 管理店铺
    private TextView tvMerchantPage; // 商户主页
    private TextView tvShopMore;
    private TextView tvGoodMore;
    private TextView tvMerchantInput;//商户录入
    private TextView tvMerchantList;//商户管理
    private TextView tvMerchantCheck;//商户复核
    private TextView tvSpreadAnli;//推广案例
    private TextView cgsnum; // 公司浏览
    private TextView cpllnum; // 产品浏览
    private TextView dainumber; // 待付款
    private TextView daifanumber; // 待发货
    private TextView daishouumber; // 待收货
    private TextView shop_dainumber;
    private TextView btnbc;
    private LinearLayout re_nrgl;
    private LinearLayout re_qb;

    /**
     * Store-management entry. The user-info response shows it only for groups "2" and "3", and
     * logout hides it again. Its click handler is gated by IsWanshan.
     */
    private LinearLayout renewsjgl;//商家管理
    private LinearLayout llGroup211;
    private LinearLayout llGroup212;


    RelativeLayout recp;
    RelativeLayout real;
    RelativeLayout reyl;
    RelativeLayout redp;
    RelativeLayout reht;
    RelativeLayout redt;
    RelativeLayout rlServiceData;

    RelativeLayout retuikuan;
    RelativeLayout redaishou;
    RelativeLayout redaifukuan;
    RelativeLayout redaifa;
    RelativeLayout order_more;

    RelativeLayout re_wdhb;
    RelativeLayout re_hb;
    RelativeLayout re_hao;
    ImageView re_hdgg;

    RelativeLayout revideo;
    RelativeLayout rewz;
    RelativeLayout wanshan;
    private LinearLayout linergl;
    private LinearLayout liner_ywy;
    RelativeLayout re_algl;
    RelativeLayout re_cpgl;
    RelativeLayout re_dpgl;
    RelativeLayout re_sjlb;
    RelativeLayout re_sjfs;
    RelativeLayout re_sjzy; //商家展页
    RelativeLayout re_sjlr;

    RelativeLayout shop_retuikuan;  //店铺订单
    RelativeLayout shop_redaishou;  //店铺订单
    RelativeLayout shop_redaifa;  //店铺订单
    RelativeLayout shop_redaifukuan;  //店铺订单
    private LinearLayout shop_order_more;  //店铺订单
    /**
     * Hidden by every branch of httpGetUserInfo that touches it and by logout. No branch in this
     * class makes it visible.
     */
    private LinearLayout liner_shop;  //商家信息

    // 标签
    private LinearLayout llGroup2;
    private TextView tvGroup21;
    private LinearLayout llGroup22;
    private LinearLayout llGroup23;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Puts the tag in the fragment's arguments Bundle rather than a field. Android keeps arguments
     * when it re-creates a fragment, so the tag survives a configuration change.
     */
    public static Fragment_Me newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Me fragment_me = new Fragment_Me();
        fragment_me.setArguments(bundle);
        return fragment_me;
    }

    /**
     * Formats the wallet amount with at least one integer digit and exactly two decimals. For
     * example, 0.5 becomes "0.50" and 1234.5 becomes "1234.50". The same instance is reused for
     * every user-info response.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_me;
    }

    /**
     * Stores each view from the inflated layout in a field. doBusiness and the response callbacks
     * dereference these fields directly. findViewById returns null for an id that is absent, so a
     * missing id would surface there as a NullPointerException and not here.
     */
    @Override
    public void initView(View rootView) {
        cgsnum = rootView.findViewById(R.id.cgsnum);

        cpllnum = rootView.findViewById(R.id.cpllnum);

        recp = rootView.findViewById(R.id.recp);
        real = rootView.findViewById(R.id.real);

        reyl = rootView.findViewById(R.id.reyl);

        redp = rootView.findViewById(R.id.redp);
        rlServiceData = rootView.findViewById(R.id.rlServiceData);
        reht = rootView.findViewById(R.id.reht);
        redt = rootView.findViewById(R.id.redt);
        revideo = rootView.findViewById(R.id.revideo);
        rewz = rootView.findViewById(R.id.rewz);


//         店铺订单

        shop_dainumber = rootView.findViewById(R.id.shop_dainumber);
//        待付款
        shop_redaifukuan = rootView.findViewById(R.id.shop_redaifukuan);
//        待发货
        shop_redaifa = rootView.findViewById(R.id.shop_redaifa);
//        待收货
        shop_redaishou = rootView.findViewById(R.id.shop_redaishou);
//        退款/退货
        shop_retuikuan = rootView.findViewById(R.id.shop_retuikuan);

        renewsjgl = rootView.findViewById(R.id.renewsjgl);

//         更多
        shop_order_more = rootView.findViewById(R.id.shop_order_more);




        // 我的订单
        dainumber = rootView.findViewById(R.id.dainumber);
        daifanumber = rootView.findViewById(R.id.daifanumber);
        daishouumber = rootView.findViewById(R.id.daishouumber);
//        待付款
        redaifukuan = rootView.findViewById(R.id.redaifukuan);
//        待发货
        redaifa = rootView.findViewById(R.id.redaifa);
//        待收货
        redaishou = rootView.findViewById(R.id.redaishou);
//        退款/退货
        retuikuan = rootView.findViewById(R.id.retuikuan);
//         更多
        order_more = rootView.findViewById(R.id.order_more);


        re_wdhb = rootView.findViewById(R.id.re_wdhb);
        re_qb = rootView.findViewById(R.id.re_qb);

        re_hb = rootView.findViewById(R.id.re_hb);
        re_hao = rootView.findViewById(R.id.re_hao);
        re_hdgg = rootView.findViewById(R.id.re_hdgg);

        btnbc = rootView.findViewById(R.id.btnbc);
        wanshan = rootView.findViewById(R.id.wanshan);

        linergl = rootView.findViewById(R.id.linergl);
        liner_ywy = rootView.findViewById(R.id.liner_ywy);     //业务员
        liner_shop = rootView.findViewById(R.id.liner_shop);     //商家

        re_algl = rootView.findViewById(R.id.re_algl);
        re_cpgl = rootView.findViewById(R.id.re_cpgl);
        re_dpgl = rootView.findViewById(R.id.re_dpgl);
        re_sjlb = rootView.findViewById(R.id.re_sjlb);
        re_sjfs = rootView.findViewById(R.id.re_sjfs);
        re_sjzy = rootView.findViewById(R.id.re_sjzy);
        re_sjlr = rootView.findViewById(R.id.re_sjlr);
        re_nrgl = rootView.findViewById(R.id.re_nrgl);


        refreshLayout = rootView.findViewById(R.id.refresh_me);
        imgHead = rootView.findViewById(R.id.img_head_me);
        moeny = rootView.findViewById(R.id.moeny);
        imgGroup = rootView.findViewById(R.id.img_group_me);
        tvName = rootView.findViewById(R.id.tv_name_me);
        tvSelect = rootView.findViewById(R.id.tv_select);
        tvFocus = rootView.findViewById(R.id.tv_focus);
        tvNeed = rootView.findViewById(R.id.tv_need);
        tvFans = rootView.findViewById(R.id.tv_fans);
        tvFoot = rootView.findViewById(R.id.tv_foot);
        tv1Shop = rootView.findViewById(R.id.tv1_shop);
        tv2Shop = rootView.findViewById(R.id.tv2_shop);
        tv3Shop = rootView.findViewById(R.id.tv3_shop);
        tv4Shop = rootView.findViewById(R.id.tv4_shop);
        tv1Good = rootView.findViewById(R.id.tv1_good);
        tv2Good = rootView.findViewById(R.id.tv2_good);
        tv3Good = rootView.findViewById(R.id.tv3_good);
        tv4Good = rootView.findViewById(R.id.tv4_good);
        tvKefu = rootView.findViewById(R.id.tv_kefu);
        tvSet = rootView.findViewById(R.id.tv_set);
        llCollect = rootView.findViewById(R.id.ll_collect);
        llFocus = rootView.findViewById(R.id.ll_focus);
        llNeed = rootView.findViewById(R.id.ll_need);
        llFans = rootView.findViewById(R.id.ll_fans);
        llFoot = rootView.findViewById(R.id.ll_foot);
        tvMangeContent = rootView.findViewById(R.id.tv_mange_content);
        tvMangeGood = rootView.findViewById(R.id.tv_mange_good);
        tvMangeShop = rootView.findViewById(R.id.tv_mange_shop);
        tvMerchantPage = rootView.findViewById(R.id.tv_merchant_page);
        tvShopMore = rootView.findViewById(R.id.tv_shop_more);
        tvGoodMore = rootView.findViewById(R.id.tv_good_more);

        imgAd = rootView.findViewById(R.id.img_ad);

        tvMerchantInput = rootView.findViewById(R.id.tv_merchant_input);
        tvMerchantList = rootView.findViewById(R.id.tv_merchant_list);
        tvMerchantCheck = rootView.findViewById(R.id.tv_merchant_check);
        tvSpreadAnli = rootView.findViewById(R.id.tv_spread_anli);
        // 标签
        llGroup2 = rootView.findViewById(R.id.ll_group2);
        // The tag row starts hidden. Every branch of httpGetUserInfo that sets it, and the logout
        // reset, also set it to GONE.
        llGroup2.setVisibility(View.GONE);
        llGroup22 = rootView.findViewById(R.id.ll_group22);
        llGroup23 = rootView.findViewById(R.id.ll_group23);

        llGroup211 = rootView.findViewById(R.id.ll_group21_1);
        llGroup212 = rootView.findViewById(R.id.ll_group21_2);

        tvGroup21 = rootView.findViewById(R.id.tv_group21);
    }


    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
       // The data-center row is looked up again through mRootView instead of a field. Tapping it
       // opens the common web page with the current token appended as the "tokey" query parameter,
       // so an empty token produces an empty parameter. showVisit makes the row visible, and only
       // for group "2" users.
       mRootView.findViewById(R.id.llDataCenter).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                intent.putExtra("url", AppConstant.DATA_CENTER_URL + "?tokey=" + AccountManager.getToken());
                intent.putExtra("title", "数据中心") ;
                startActivity(intent);
            }
        });

        // Calls IsWanshan only for its side effects and ignores the result. With no token it opens
        // login. For an incomplete group "2" store it shows the completion dialog. Otherwise the
        // tap does nothing.
        llGroup22.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                IsWanshan();
            }
        });

        // Same destination and "inputType" as re_dpgl further down. Unlike re_dpgl, this entry
        // passes through IsWanshan first, so an incomplete store gets the completion dialog
        // instead.
        redp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()){
                    final Bundle bundle = new Bundle();
                    bundle.putString("inputType", "1");
                    startActivityAfterLogin(ChangeShopActivity.class, bundle);
                }

            }
        });

        // Not gated by IsWanshan. It goes straight to startActivityAfterLogin with no extras.
        rlServiceData.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(ServiceDataActivity.class);
            }
        });

        recp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    startActivityAfterLogin(MangeGoodActivity.class);
                }
            }
        });

        real.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    startActivityAfterLogin(AnliMangeActivity.class);
                }
            }
        });


        // Passes shopId and id, which httpGetUserInfo fills from the response. Before the first
        // successful response both still hold their initial values, so the detail screen receives
        // those instead of real ids.
        reyl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("id", shopId);
                    bundle.putString("myid", id + "");
                    startActivityAfterLogin(MerchantDetailActivity.class, bundle);
                }
            }
        });


        // Opens MannegeShopsActivity with the title extra "商家管理". re_nrgl opens the same activity
        // with the same ids but a different title and without the IsWanshan gate.
        renewsjgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("id", shopId);
                    bundle.putString("myid", id + "");
                    bundle.putString("titlename", "商家管理");
                    startActivityAfterLogin(MannegeShopsActivity.class, bundle);
                }
            }
        });

        // 店铺订单

        shop_retuikuan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every shop-order entry here is gated by IsWanshan and opens ShopOrderTabActivity
                // with an "index" extra selecting the starting tab. This entry and shop_order_more
                // pass 0, shop_redaifukuan passes 1, shop_redaifa 2, and shop_redaishou 3.
                if(IsWanshan()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    startActivityAfterLogin(ShopOrderTabActivity.class, bundle);
                }
            }
        });
        shop_redaishou.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 3);
                    startActivityAfterLogin(ShopOrderTabActivity.class, bundle);
                }
            }
        });
        shop_redaifa.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 2);
                    startActivityAfterLogin(ShopOrderTabActivity.class, bundle);
                }
            }
        });
        shop_redaifukuan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 1);
                    startActivityAfterLogin(ShopOrderTabActivity.class, bundle);
                }
            }
        });
        shop_order_more.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(IsWanshan()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    startActivityAfterLogin(ShopOrderTabActivity.class, bundle);
                }
            }
        });


        // 订单

        retuikuan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The personal-order entries are not gated by IsWanshan. Each passes only the
                // "index" of the OrderTabActivity tab to open: retuikuan 4, redaishou 3, redaifa
                // 2, redaifukuan 1, and order_more 0.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                startActivityAfterLogin(OrderTabActivity.class, bundle);
            }
        });
        redaishou.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                startActivityAfterLogin(OrderTabActivity.class, bundle);
            }
        });
        redaifukuan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                startActivityAfterLogin(OrderTabActivity.class, bundle);
            }
        });
        redaifa.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                startActivityAfterLogin(OrderTabActivity.class, bundle);
            }
        });
        order_more.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                startActivityAfterLogin(OrderTabActivity.class, bundle);
            }
        });

        // re_wdhb and rewz both open MyHbActivity without extras, so the two entries lead to the
        // same screen.
        re_wdhb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyHbActivity.class);
            }
        });
        // 钱包明细
        re_hb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(HBMXActivity.class);
            }
        });

        // 钱包
        re_qb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(QBActivity.class);
            }
        });
        re_hao.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(YMZTActivity.class);
            }
        });

        // 活动公告
        re_hdgg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens through startActivityNormal with a null Bundle, as tvKefu does, instead of
                // startActivityAfterLogin used by most other entries.
                startActivityNormal(AnnouncementAnActivity.class, null);
            }
        });

        // reht and redt both open MyQZActivity and differ only in the "index" extra: 1 here, 0 for
        // redt.
        reht.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                startActivityAfterLogin(MyQZActivity.class, bundle);
            }
        });
        redt.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                startActivityAfterLogin(MyQZActivity.class, bundle);
            }
        });

        revideo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MVideoActivity.class);
            }
        });
        rewz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyHbActivity.class);
            }
        });

        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks the token directly instead of calling IsWanshan, so the completion screen
                // opens for any logged-in user, whatever their group or main_complete. The intent
                // matches the one the IsWanshan dialog launches: ShopOneActivity with "me" set to
                // "1".
                if (TextUtils.isEmpty(AccountManager.getToken())){
                    Intent intent = new Intent(getContext(), LoginActivity.class) ;
                    startActivity(intent) ;
                }else{
                    Intent intent = new Intent(getActivity(), ShopOneActivity.class) ;
                    intent.putExtra("me" ,"1") ;
                    startActivity(intent) ;
                }
            }
        });
        re_nrgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Same target and ids as the renewsjgl entry, but with the title "内容管理" and no
                // IsWanshan check.
                final Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                bundle.putString("myid", id + "");
                bundle.putString("titlename", "内容管理");
                startActivityAfterLogin(MannegeShopsActivity.class, bundle);
            }
        });
        re_sjlr.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes "inputType" "2", the same value tvMerchantInput sends to
                // MangeShopActivity, so both entries open the same form mode.
                final Bundle bundle = new Bundle();
                bundle.putString("inputType", "2");
                startActivityAfterLogin(MangeShopActivity.class, bundle);
            }
        });
        re_sjlb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MerchantListActivity.class);
            }
        });
        re_sjfs.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(FuHeActivity.class);
            }
        });
        // 商家展页
        re_sjzy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                bundle.putString("myid", id + "");
                startActivityAfterLogin(MerchantDetailActivity.class, bundle);
            }
        });
        // 店铺管理
        re_dpgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ungated counterpart of redp. It opens ChangeShopActivity with "inputType" "1"
                // without checking main_complete.
                final Bundle bundle = new Bundle();
                bundle.putString("inputType", "1");
                startActivityAfterLogin(ChangeShopActivity.class, bundle);
            }
        });
        // 产品管理
        re_cpgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MangeGoodActivity.class);
            }
        });
        re_algl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AnliMangeActivity.class);
            }
        });


        tvKefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(KefuActivity.class, null);
            }
        });
        tvSet.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the cached group string to the settings screen. This is "" until
                // httpGetUserInfo has succeeded once.
                final Bundle bundle = new Bundle();
                bundle.putString("group", group);
                startActivityNormal(SetActivity.class, bundle);
            }
        });
        llCollect.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyCollectActivity.class);
            }
        });
        llFocus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyFocusActivity.class);
            }
        });
        llNeed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyNeedActivity.class);
            }
        });
        llFans.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyFansActivity.class);
            }
        });
        llFoot.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyFootActivity.class);
            }
        });
        tvMangeGood.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MangeGoodActivity.class);
            }
        });
        tvMangeContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MangeContentActivity.class);
            }
        });
        tvShopMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends only shopId to GoodDataActivity. tvGoodMore below opens ShopDataActivity
                // with no extras.
                final Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                startActivityAfterLogin(GoodDataActivity.class, bundle);
            }
        });
        tvGoodMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(ShopDataActivity.class);
            }
        });
        tvMerchantPage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                bundle.putString("myid", id + "");
                startActivityAfterLogin(MerchantDetailActivity.class, bundle);
            }
        });

        imgAd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The ad image has three outcomes. Without a token it opens login. For group "1"
                // it branches on attest: 2 starts RzOrder, which opens ShopThreeActivity on
                // success, and 3 shows a popup. Every other case opens RzActivity, including a
                // group not yet loaded ("") or attest 0. The inner token checks repeat the outer
                // one and always pass in this branch.
                if(TextUtils.isEmpty(AccountManager.getToken())){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    if (!TextUtils.isEmpty(AccountManager.getToken())
                            && group.equals("1") && attest == 2 ) {
                        RzOrder();
                    } else  if (!TextUtils.isEmpty(AccountManager.getToken())
                            && group.equals("1") && attest == 3 ) {

                        // Shows a popup anchored on imgAd saying the attest request is already
                        // under review. Both item callbacks are empty, so neither choice triggers
                        // any further action from this class.
                        PopDelete1 popDelete=new PopDelete1(getActivity(),0);
                        popDelete.settitle("温馨提示","您提交的认证申请正在审核中无需重复申请。") ;
                        popDelete.show(imgAd);
                        popDelete. setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                            }
                            @Override
                            public void setData1() {
                            }
                        });

                    }else {
                        startActivityNormal(RzActivity.class, null);
                    }
                }


            }
        });
        tvMangeShop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final Bundle bundle = new Bundle();
                // "show_lab" "0" is sent only from this entry. tvMerchantInput and re_sjlr send
                // "inputType" "2" without it.
                bundle.putString("inputType", "1");
                bundle.putString("show_lab", "0");
                startActivityAfterLogin(MangeShopActivity.class, bundle);
            }
        });
        tvMerchantInput.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putString("inputType", "2");
                startActivityAfterLogin(MangeShopActivity.class, bundle);
            }
        });
        tvMerchantList.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MerchantListActivity.class);
            }
        });
        tvMerchantCheck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(FuHeActivity.class);
            }
        });
        tvSpreadAnli.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AnliMangeActivity.class);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh fires all four requests in parallel. Only httpGetUserInfo calls
                // setRefreshStatus, on both success and fault, so the refresh indicator finishes
                // when that request does, whatever the other three are doing. onLoadMore is left
                // empty.
                httpGetUserInfo();
                mainOrderStudus();
                mainShopOrderStudus();
                getbanner();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // Only "login" and "logout" are handled. Any other type string falls through the switch
        // with no effect.
        switch (event.getType()) {
            case "login":
                httpGetUserInfo();
                mainOrderStudus();
                mainShopOrderStudus();
                getbanner();
                break;
            case "logout":
                // Logout resets the header to the default avatar and nickname, hides the
                // group-specific rows and order badges, and zeroes the counters. The cached fields
                // group, attest, id, shopId and main_complete are not cleared. IsWanshan and the
                // ad image still check the token first, so an empty token decides those clicks
                // before the stale fields are read.
                GlideUtils.setImage(getContext(), imgHead, R.mipmap.ic_me_user);
                tvName.setText("昵称");
                imgAd.setVisibility(View.VISIBLE);
                renewsjgl.setVisibility(View.GONE);
                shop_order_more.setVisibility(View.GONE);
                imgGroup.setText("普通用户");
                liner_ywy.setVisibility(View.GONE);
                liner_shop.setVisibility(View.GONE);
                llGroup2.setVisibility(View.GONE);
                llGroup22.setVisibility(View.GONE);
                daishouumber.setVisibility(View.GONE);
                daifanumber.setVisibility(View.GONE);
                dainumber.setVisibility(View.GONE);
                tvSelect.setText("0");
                tvFocus.setText("0");
                moeny.setText("0");
                tvNeed.setText("0");
                tvFans.setText("0");
                tvFoot.setText("0");
                tv1Shop.setText("0");
                tv2Shop.setText("0");
                tv3Shop.setText("0");
                tv4Shop.setText("0");
                tv1Good.setText("0");
                tv2Good.setText("0");
                tv3Good.setText("0");
                tv4Good.setText("0");

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshMe event) {
        // Refreshes everything on MessageRefreshMe, the same four calls as pull-to-refresh.
        // ThreadMode.MAIN means the event arrives on the main thread.
        httpGetUserInfo();
        mainOrderStudus();
        mainShopOrderStudus();
        getbanner();
    }

    /**
     * User id and shop id as strings, written by httpGetUserInfo and passed as "myid" and "id"
     * extras by the detail and management entries.
     */
    private String id = "";
    private String shopId = "";


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage event) {
        // Position 4 triggers a reload. On the first such selection only, showProgress runs and
        // selectNum becomes 1, so later selections reload without the progress indicator. The
        // first success of any of the three requests that call hideProgress dismisses it.
        if (event.getPosition() == 4) {
            if (selectNum == 0) {
                showProgress();
                selectNum++;
            }
            httpGetUserInfo();
            mainOrderStudus();
            mainShopOrderStudus();
            getbanner();

        }
    }

    /**
     * Counts whether the progress indicator has already been shown for page selection. It only
     * goes from 0 to 1 and is never reset in this class.
     */
    private int selectNum = 0;
    /**
     * Group code from the last user-info response, as a string. The empty initial value means none
     * of the "1", "2" or "3" branches match before the first response.
     */
    String group="";
    private void httpGetUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The request is keyed only by the uid AccountManager holds, and the token is not sent.
        // Each call builds a new map.
        map.put("uid", AccountManager.getUid());
        HttpFactory.getHttpApi().getUserInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Progress is hidden even if the response reports not ok. In that case
                        // nothing is parsed, but the refresh indicator is still finished at the
                        // end.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                            final String nickName = userInfoBean.getData().getInfo().getNickname();
                            String headImg = userInfoBean.getData().getInfo().getHead_img();
                            // The address is the plain concatenation of province, city and area
                            // with no separator. For example, "A", "B" and "C" give "ABC". This
                            // string is stored in AccountManager.
                            String address=userInfoBean.getData().getInfo().getProvince()+userInfoBean.getData().getInfo().getCity()+userInfoBean.getData().getInfo().getArea();
                            AccountManager.setAddress(address);
                            AccountManager.setEmail(userInfoBean.getData().getInfo().getEmail());
                            AccountManager.setHeadImg(headImg);
                            AccountManager.setName(nickName);
                            AccountManager.setSid(userInfoBean.getData().getInfo().getSid() + "");
                            AccountManager.setprovince_id(userInfoBean.getData().getInfo().getProvince_id());
                            AccountManager.setcity_id(userInfoBean.getData().getInfo().getCity_id());
                            AccountManager.setarea_id(userInfoBean.getData().getInfo().getArea_id());
                            AccountManager.setIsPaypwd(userInfoBean.getData().getInfo().getPaypwd()+"");
                            // The attest and group values read here are the ones the ad image
                            // click and IsWanshan use later. main_complete is read next and
                            // decides the store-completion prompt.
                            attest = userInfoBean.getData().getInfo().getAttest();

                            group = userInfoBean.getData().getInfo().getGroup()+"";
                            main_complete = userInfoBean.getData().getInfo().getMain_complete();
                            // The completion banner appears only for group "2" with main_complete
                            // 0. This is the same condition under which IsWanshan shows its dialog
                            // and blocks the gated entries.
                            if (group.equals("2") && main_complete == 0) {
                                wanshan.setVisibility(View.VISIBLE);
                            } else {
                                wanshan.setVisibility(View.GONE);
                            }
                            // Builds the avatar URL from a fixed upload base, the returned image
                            // path and a thumbnail-size query. ic_default_head is the placeholder
                            // passed to GlideUtils.
                            String head = "http://img.cdn.example/upload/" + headImg + "?imageView2/2/w/120";
                            GlideUtils.setImage(getContext(), imgHead, head, R.drawable.ic_default_head);
                            // Divides the wallet value by 100 as a float before formatting. For
                            // example, 12345 is shown as "123.45" and 5 as "0.05".
                            moeny.setText(df.format(userInfoBean.getData().getInfo().getWallet() / (float) 100));
                            tvName.setText(nickName);
                            // id and shopId are refreshed on each successful response. Clicks read
                            // them at tap time, so they always see the latest values.
                            id = userInfoBean.getData().getInfo().getId()+"";
                            shopId = userInfoBean.getData().getInfo().getSid()+"";

                            // Sets the group label and the ad image visibility. The ad shows for
                            // group "1" and is hidden for "2" and "3". Only group "2" calls
                            // showVisit. Any other code leaves the label and ad as they were.
                            if (group.equals("1")) {
                                imgGroup.setText("普通用户");
                                imgAd.setVisibility(View.VISIBLE);
                            } else if (group.equals("2")) {
                                showVisit(userInfoBean.getData());
                                imgGroup.setText("商家认证");
                                imgAd.setVisibility(View.GONE);
                            } else if (group.equals("3")) {
                                imgGroup.setText("个人工作室");
                                imgAd.setVisibility(View.GONE);
                            }
                            // Stores group and attest in AccountManager as strings so other
                            // screens can read them.
                            AccountManager.setGroup(group);
                            AccountManager.setAttest(attest + "");
                            // Default text for the tag header. The group "1" branch overwrites it
                            // when auth is "1".
                            tvGroup21.setText("商户信息");

                            // auth 为 1 时按业务员显示
                            String  realname   = userInfoBean.getData().getInfo().getAuth()+"";
                            // For group "1" all three role rows are hidden first. Only an auth of
                            // "1" then reveals liner_ywy and llGroup212 while hiding the
                            // store-order and management entries.
                            if(group.equals("1")) {
                                llGroup2.setVisibility(View.GONE);
                                liner_ywy.setVisibility(View.GONE);
                                liner_shop.setVisibility(View.GONE);
                                llGroup2.setVisibility(View.GONE);

                                if (realname.equals("1")) {
                                    llGroup2.setVisibility(View.GONE);
                                    tvGroup21.setText("业务员管理");
                                    llGroup211.setVisibility(View.GONE);
                                    llGroup212.setVisibility(View.VISIBLE);
                                    llGroup22.setVisibility(View.GONE);
                                    shop_order_more.setVisibility(View.GONE);
                                    renewsjgl.setVisibility(View.GONE);

                                    llGroup23.setVisibility(View.GONE);
                                    liner_ywy.setVisibility(View.VISIBLE);
                                    liner_shop.setVisibility(View.GONE);

                                }
                            }
                            // Groups "2" and "3" show the store rows (llGroup211, llGroup23,
                            // shop_order_more, renewsjgl) and start with both role rows hidden.
                            // The auth checks below then adjust llGroup212 and liner_ywy. With
                            // auth "1" a store user also gets the liner_ywy row.
                            if(group.equals("2")  || group.equals("3")) {
                                llGroup2.setVisibility(View.GONE);
                                llGroup211.setVisibility(View.VISIBLE);
                                llGroup212.setVisibility(View.GONE);
                                llGroup22.setVisibility(View.GONE);
                                shop_order_more.setVisibility(View.VISIBLE);
                                renewsjgl.setVisibility(View.VISIBLE);

                                llGroup23.setVisibility(View.VISIBLE);
                                liner_ywy.setVisibility(View.GONE);
                                liner_shop.setVisibility(View.GONE);

                                if (realname.equals("0")) {
                                    llGroup212.setVisibility(View.GONE);
                                    llGroup212.setVisibility(View.GONE);
                                    liner_ywy.setVisibility(View.GONE);

                                }
                                if (realname.equals("1")) {
                                    liner_shop.setVisibility(View.GONE);
                                    liner_ywy.setVisibility(View.VISIBLE);

                                    llGroup212.setVisibility(View.VISIBLE);

                                }
                            }

                            // The five profile counters are shown as plain numbers. Visit and
                            // unfold data are optional, and each block is skipped when its object
                            // is missing, leaving the previous text in place.
                            if (userInfoBean.getData().getInfo() != null) {
                                tvSelect.setText(userInfoBean.getData().getInfo().getStore_count() + "");
                                tvFocus.setText(userInfoBean.getData().getInfo().getAtte_count() + "");
                                tvNeed.setText(userInfoBean.getData().getInfo().getDemand_count() + "");
                                tvFans.setText(userInfoBean.getData().getInfo().getFans_count() + "");
                                tvFoot.setText(userInfoBean.getData().getInfo().getTrace_count() + "");
                            }
                            if (userInfoBean.getData().getVisit() != null) {
                                tv1Shop.setText(userInfoBean.getData().getVisit().getToday() + "");
                                tv2Shop.setText(userInfoBean.getData().getVisit().getYesterday() + "");
                                tv3Shop.setText(userInfoBean.getData().getVisit().getMonth() + "");
                                tv4Shop.setText(userInfoBean.getData().getVisit().getFans() + "");
                            }
                            if (userInfoBean.getData().getUnfold() != null) {
                                tv1Good.setText(userInfoBean.getData().getUnfold().getNum() + "");
                                tv2Good.setText(userInfoBean.getData().getUnfold().getToday_unfold() + "");
                                tv3Good.setText(userInfoBean.getData().getUnfold().getToday_visit() + "");
                                tv4Good.setText(userInfoBean.getData().getUnfold().getMonth_visit() + "");
                                // cgsnum and cpllnum show the same totals that showVisit writes
                                // into the data-center row.
                                cgsnum.setText(userInfoBean.getData().getUnfold().getTotal_company_visit() + "");
                                cpllnum.setText(userInfoBean.getData().getUnfold().getTotal_product_visit() + "");
                            }
                        }
                        // Runs on every success path, including a response that is not ok, so the
                        // pull-to-refresh spinner stops. onFault does the same.
                        setRefreshStatus(refreshLayout, 0);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failure also hides progress and stops the refresh, then shows the
                        // error text as a short toast.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        setRefreshStatus(refreshLayout, 0);
                    }
                }));
    }

    /**
     * Store-completion flag from the user-info response. The -1 start value differs from 0, so
     * IsWanshan lets gated entries through until a response says otherwise.
     */
    int main_complete= -1;
    /**
     * Fills the data-center row for group "2" users: today's and this month's visits, plus total
     * product and company visits.
     */
    private void showVisit(UserInfoBean.DataBean data) {
        // Without unfold data the method returns before making llDataCenter visible, so the row
        // stays in its previous state.
        if (data == null || data.getUnfold() == null) return;
        UserInfoBean.DataBean.UnfoldBean unfold = data.getUnfold();
        mRootView.findViewById(R.id.llDataCenter).setVisibility(View.VISIBLE);
        TextView tvBrowse = mRootView.findViewById(R.id.tvBrowseNumber);
        TextView tvMonth = mRootView.findViewById(R.id.tvMonthBrowseNumber);
        TextView tvProduct = mRootView.findViewById(R.id.tvProductBrowseNumber);
        TextView tvCompany = mRootView.findViewById(R.id.tvCompanyBrowseNumber);
        UserInfoBean.DataBean.VisitBean visit = data.getVisit();
        // The visit counters are filled only when visit data exists. The product and company
        // totals come from unfold, which was checked above.
        if (visit != null) {
            tvBrowse.setText(visit.getToday() + "");
            tvMonth.setText(visit.getMonth() + "");
        }
        tvProduct.setText(unfold.getTotal_product_visit() + "");
        tvCompany.setText(unfold.getTotal_company_visit() + "");
    }


    /**
     * Fetches the user's own order counts and turns each into a badge.
     */
    public void mainOrderStudus() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The "or" parameter is sent with an empty value on every call.
        paramMap.put("or", "");
        HttpFactory.getHttpApi().getOrderNum(paramMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MainNumBean mainNumBean = new Gson().fromJson(result, MainNumBean.class);
                            MainNumBean.DataDTO data = mainNumBean.getData();

                            // The three counts feed dainumber, daifanumber and daishouumber. No
                            // badge is driven by refunds.
                            int unpaid_count = data.getUnpaid_count();// 待付款
                            int ready_count = data.getReady_count();// 待发货
                            int receiving_count = data.getReceiving_count();// 待收货

                            // A badge is shown with its number only when the count is positive.
                            // For example, 3 shows "3" and 0 hides the badge. Badges never show a
                            // zero.
                            if (unpaid_count > 0) {
                                dainumber.setVisibility(View.VISIBLE);
                                dainumber.setText(unpaid_count + "");
                            } else {
                                dainumber.setVisibility(View.GONE);
                            }

                            if (ready_count > 0) {
                                daifanumber.setVisibility(View.VISIBLE);
                                daifanumber.setText(ready_count + "");
                            } else {
                                daifanumber.setVisibility(View.GONE);
                            }

                            if (receiving_count > 0) {
                                daishouumber.setVisibility(View.VISIBLE);
                                daishouumber.setText(receiving_count + "");
                            } else {
                                daishouumber.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure only a toast is shown. The badges keep their last state, and
                        // progress is not hidden here.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }
    /**
     * Requests an attest order using the token and opens ShopThreeActivity with the order info
     * from the response. Progress is shown before the call and hidden on both success and fault.
     */
    public void RzOrder() {
        showProgress();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("token", "" + AccountManager.getToken());
        HttpFactory.getHttpApi().attestOrder(paramMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RzOrderBean rzOrderBean = new Gson().fromJson(result, RzOrderBean.class);
                            Intent intent = new Intent(getActivity(), ShopThreeActivity.class);
                            // The order info is passed under the "bean" extra. It is only sent
                            // when the response is ok; otherwise nothing opens and no message is
                            // shown.
                            intent.putExtra("bean",  rzOrderBean.getData().getOrderInfo());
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
     * Fetches the store's order counts for the single shop-order badge. It is called together with
     * mainOrderStudus from every refresh path in this class.
     */
    public void mainShopOrderStudus() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("or", "");
        HttpFactory.getHttpApi().getShopOrderNum(paramMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ShopNumBean shopNumBean = new Gson().fromJson(result, ShopNumBean.class);
                            ShopNumBean.DataDTO data = shopNumBean.getData();

                            // The badge is driven by the shipped count, despite the local name. It
                            // is shown with the number when positive and hidden at 0.
                            int unpaid_count = data.getShipped_count();
                            if (unpaid_count > 0) {
                                shop_dainumber.setVisibility(View.VISIBLE);
                                shop_dainumber.setText(unpaid_count + "");
                            } else {
                                shop_dainumber.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * An order event refreshes only the two order-count badges, not the profile or banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOrder event) {
        mainOrderStudus();
        mainShopOrderStudus();
    }

    /**
     * Loads the ad image for the me page from the banner list.
     */
    private void getbanner() {
        Map<String, String> map = new HashMap<>() ;
        // Requests banners for the fixed "pos" value "9".
        map.put("pos", "9") ;
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BannerYMBean bannerYMBean = new Gson().fromJson(result, BannerYMBean.class);
                            // An empty list returns early, leaving imgAd with whatever image it
                            // already shows.
                            if (bannerYMBean.getData().getList().isEmpty()) {
                                return;
                            }
                            // 处理广告图片
                            String pic = "http://img.cdn.example/upload/" + bannerYMBean.getData().getList().get(0).getImg() + "?imageView2/2/w/800";
                            // Only the first banner is used. Its path is combined with the same
                            // upload base as the avatar and a wider size query, with ic_me_ad as
                            // the placeholder.
                            GlideUtils.setImage(getContext(), imgAd, pic, R.mipmap.ic_me_ad);

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A banner failure shows no toast, unlike the other requests. It only
                        // hides progress.
                        hideProgress();
                    }
                }));
    }
    @Override
    public void onBackRefresh() {
    }

    /**
     * Payment events refresh only the user info, which updates the wallet amount among other
     * fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay2 event) {
        httpGetUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 event) {
        httpGetUserInfo();
    }

    /**
     * Gate for store-related entries. It returns true only when a token is present and the user is
     * not group "2" with main_complete 0. With no token it opens LoginActivity and returns false.
     * For an incomplete group "2" store it shows a dialog and returns false, so the caller's
     * navigation is skipped.
     */
    public boolean IsWanshan() {
        if (TextUtils.isEmpty(AccountManager.getToken())){
            startActivity(new Intent(getContext(),LoginActivity.class));
            return false;
        }else if (group.equals("2") && main_complete == 0) {
            //                                    如果这里走的话，下面的挑转就不走了
            DialogUtils.showMsg(mContext, "完善店铺", "您的店铺信息还没有完善，请去完善您的店铺信息，已变能够更好的展示您的店铺。", new DialogUtils.OnOkListener() {
                @Override
                public void onOkListener(boolean isCancel) {
                    // The dialog callback checks the token again and then opens the same
                    // ShopOneActivity intent as btnbc, with "me" set to "1".
                    if (TextUtils.isEmpty(AccountManager.getToken())){
                        Intent intent = new Intent(getContext(), LoginActivity.class) ;
                        startActivity(intent) ;
                    }else{
                        Intent intent = new Intent(getActivity(), ShopOneActivity.class) ;
                        intent.putExtra("me" ,"1") ;
                        startActivity(intent) ;
                    }
                }

            });
            // The result is returned right after the dialog is shown, without waiting for the
            // user's choice. The navigation the caller intended never happens from this tap.
            return false;
        }
        return true;

    }
}
