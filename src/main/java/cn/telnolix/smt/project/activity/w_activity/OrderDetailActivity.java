/*
 * Shows one order's detail screen for either the buyer or the shop, chosen by the intent's "type"
 * extra: 1 or 2 is the shop side, any other value the buyer side. One of two detail requests fills
 * the views and stores order_tag, and order_tag then picks the labels, visibility and actions of
 * the left and right buttons. Loading the shop side also fetches the carrier list used by the
 * shipping dialog. Cancel, refund, confirm-receipt, ship and delete each send the order id to the
 * server and post a MessageOrder event on success, and several of them then refetch the buyer
 * detail. Chat buttons first resolve an account's IM id through getbdim, and buyer tag 1 runs a
 * CountDownTimer that is cancelled on each refetch and on destroy.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.base.status.StatusView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.OrderDtailBean;
import cn.telnolix.smt.project.bean.ShopOrderDtailBean;
import cn.telnolix.smt.project.bean.WLBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state is split between view references found in initView and order data copied from
 * whichever detail response arrived last; the click handlers set up in doBusiness read that data
 * when tapped, so they always act on the most recently loaded state.
 */
public class OrderDetailActivity extends BaseActivity {
    LinearLayout linershopinfo;
    private TextView tvNameShopGoodDetail;
    private TextView price;
    private TextView showprice;
    private TextView yfprice;
    /**
     * Order id from the "orderid" intent extra; every request here sends it as "order_id", and the
     * pay and evidence screens receive it as a string.
     */
    String orderid;
    /**
     * Role selector from the "type" extra, default 0: 1 and 2 pick the shop-side request and
     * button handling, 2 also hides the address row, and any other value is the buyer side.
     */
    int type;
    private RelativeLayout rebg;
    private ImageView ywc;
    private TextView time;
    private TextView money;
    LinearLayout linertime;
    LinearLayout linrs;
    private TextView btnfk;
    private TextView name, phone, kdmoney;
    private LinearLayout lineraddress, title;
    private ImageView imgShopGoodDetail, imgBackZhaq;
    private RoundedImageView productpic;
    private TextView tvShopname;
    private TextView tvJianjie;
    private TextView num;
    private TextView beizhutxt;
    private TextView psfstxt;
    private TextView wlbhtxt;
    private TextView edbz;
    private TextView studustxt;
    LinearLayout linertxt;
    private TextView studus;
    private TextView ddstudustxt;
    private TextView btntk;
    private TextView psfs;
    private TextView wlgs;
    private TextView wlbh;
    private TextView bianhao;
    private TextView creattime;
    private TextView paytime;
    private TextView fatime;
    private TextView btnleft;
    private TextView btnright;
    private StatusView sta;
    /**
     * Carrier names shown by the picker, kept index-aligned with wllist so a picked position can
     * be looked up there for the carrier id.
     */
    ArrayList<String> liststr = new ArrayList();
    /**
     * Carrier entries from getwllist; they are only filled on the shop side, because initView
     * calls getwllist only for types 1 and 2.
     */
    ArrayList<WLBean.DataDTO.ListDTO> wllist = new ArrayList();
    private TextView tvTypeEditShop;
    /**
     * Owner uid of the shop, copied from the buyer-side response; it opens the merchant page and
     * is passed to getbdim for buyer chats. The shop-side response never writes it, so on that
     * side it stays 0.
     */
    int shopuid;
    /**
     * Order state code from the latest detail response; both click handlers branch on it together
     * with type, so a tap before the first response sees 0, which matches no branch except the
     * buyer right button's fallback chat.
     */
    int order_tag;
    String shoptitle;
    /**
     * Buyer record from the shop-side response; it stays null on the buyer side, and each shop
     * chat branch checks it before use.
     */
    ShopOrderDtailBean.DataDTO.UserDTO user;
    /**
     * Holds the product id from either response, read from getProduct().getId(), and the buyer
     * reorder branch uses it to open the product page.
     */
    int shopid;
    /**
     * At most one payment countdown is kept here; each buyer refetch cancels it before possibly
     * creating a new one, and onDestroy cancels it too.
     */
    CountDownTimer countDownTimer;
    /**
     * Order amount exactly as the server returns it, before the division by 100 used for display;
     * the pay button forwards it in this raw form.
     */
    float order_amount;
    /**
     * Always two decimals with at least one integer digit, so an amount of 5 shown as 5 / 100f
     * becomes "0.05" and 1999 becomes "19.99".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public int initLayout() {
        return R.layout.order_dtaile;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        // Without this cancel the timer keeps running after the screen is gone, and its onFinish
        // would still call httpEditUserInfo.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        // View lookups come first because every later step, including the detail callbacks started
        // at the end of this method, writes into these fields.
        linershopinfo = findViewById(R.id.linershopinfo);
        linertxt = findViewById(R.id.linertxt);
        btntk = findViewById(R.id.btntk);
        wlgs = findViewById(R.id.wlgs);
        fatime = findViewById(R.id.fatime);
        bianhao = findViewById(R.id.bianhao);
        creattime = findViewById(R.id.creattime);
        studustxt = findViewById(R.id.studustxt);
        btnfk = findViewById(R.id.btnfk);
        ywc = findViewById(R.id.ywc);
        linrs = findViewById(R.id.linrs);
        rebg = findViewById(R.id.rebg);
        time = findViewById(R.id.time);
        money = findViewById(R.id.tvMoney);
        linertime = findViewById(R.id.linertime);
        sta = findViewById(R.id.sta);
        title = findViewById(R.id.title);
        imgBackZhaq = findViewById(R.id.img_back_zhaq);
        lineraddress = findViewById(R.id.lineraddress);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        tvTypeEditShop = findViewById(R.id.tv_type_edit_shop);
        imgShopGoodDetail = findViewById(R.id.img_shop_good_detail);
        tvNameShopGoodDetail = (TextView) findViewById(R.id.tv_name_shop_good_detail);
        productpic = (RoundedImageView) findViewById(R.id.productpic);
        tvShopname = (TextView) findViewById(R.id.tv_shopname);
        price = (TextView) findViewById(R.id.price);
        tvJianjie = (TextView) findViewById(R.id.tv_jianjie);
        num = (TextView) findViewById(R.id.num);
        showprice = (TextView) findViewById(R.id.showprice);
        kdmoney = (TextView) findViewById(R.id.kdmoney);
        yfprice = (TextView) findViewById(R.id.yfprice);
        beizhutxt = (TextView) findViewById(R.id.beizhutxt);
        edbz = (TextView) findViewById(R.id.edbz);
        ddstudustxt = (TextView) findViewById(R.id.ddstudustxt);
        studus = (TextView) findViewById(R.id.studus);
        psfstxt = (TextView) findViewById(R.id.psfstxt);
        psfs = (TextView) findViewById(R.id.psfs);
        wlbhtxt = (TextView) findViewById(R.id.wlbhtxt);
        wlbh = (TextView) findViewById(R.id.wlbh);
        paytime = (TextView) findViewById(R.id.paytime);
        btnleft = (TextView) findViewById(R.id.btnleft);
        btnright = (TextView) findViewById(R.id.btnright);
        // The extras are read after the lookups so the branches below can toggle rows and start
        // requests; a missing "type" extra falls back to 0, the buyer side.
        orderid = getIntent().getStringExtra("orderid");
        type = getIntent().getIntExtra("type", 0);
        // On the shop side the carrier list is fetched up front so the shipping dialog's picker
        // has entries when opened; the two requests run independently and may finish in either
        // order.
        if (type == 1 || type == 2) {
            linertxt.setVisibility(View.VISIBLE);
            linershopinfo.setVisibility(View.GONE);
            httpShopOrderInfo(orderid);
            getwllist();
        } else {
            linertxt.setVisibility(View.GONE);
            linershopinfo.setVisibility(View.VISIBLE);
            httpEditUserInfo(orderid);
        }

        // Only type 2 hides the delivery address row; type 1 and the buyer side both show it.
        if (type == 2) {
            lineraddress.setVisibility(View.GONE);
        } else {

            lineraddress.setVisibility(View.VISIBLE);
        }

        // Opens the merchant page for the shop from the buyer-side detail, passing shopuid as both
        // "uid" and "myid"; before that response arrives, shopuid is still 0.
        linershopinfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", shopuid + "");
                bundle.putString("myid",shopuid+"");
                startActivityNormal(MerchantDetailActivity.class, bundle);

            }
        });

        // The back arrow just closes the screen; the countdown is stopped in onDestroy.
        imgBackZhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        // The address row gets a listener that does nothing when tapped.
        lineraddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        // The refund text button opens the refund confirmation sheet; every detail load hides it
        // first, and httpEditUserInfo shows it again only for buyer tag 2.
        btntk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showdailaog();
            }
        });


        // Left button. Shop side (types 1 and 2): with order_tag 1 it opens a chat, and only once the
        // shop-side detail has set user. Every other type goes through the buyer branches: 1 asks
        // to confirm cancelling, 2 opens the refund sheet, 3 opens a chat, and 5 and 6 ask to
        // confirm deleting.
        btnleft.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (type == 1 || type == 2) {
                    if (order_tag == 1) {


                        if (user != null) {
                            // The shop reaches the buyer through the IM account looked up for the
                            // buyer's user id.
                            getbdim(user.getId() + "");
                        }

                    }

                } else {
                    if (order_tag == 1) {

                        // The popup is anchored on the back arrow; only its confirm callback,
                        // setData, cancels through qxorder, while setData1 does nothing.
                        PopDelete1 popDelete1 = new PopDelete1(OrderDetailActivity.this, 0);
                        popDelete1.settitle("取消订单", "是否取消订单取消后将不可恢复");
                        popDelete1.show(imgBackZhaq);
                        popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                qxorder();
                            }

                            @Override
                            public void setData1() {

                            }
                        });


                    } else if (order_tag == 2) {
                        showdailaog();
                    } else if (order_tag == 3) {
                        // Buyer chats go to the shop owner's uid; under tag 3 this left button is
                        // labelled as contacting the merchant.
                        getbdim(shopuid + "");


                    } else if (order_tag == 5) {

                        // Tags 5 and 6, shown as completed and closed, both go through the same
                        // confirmation popup before DeleteOrder.
                        Deleteorders();
                    } else if (order_tag == 6) {

                        Deleteorders();
                    }
                }
            }
        });
        // Right button. Shop side (types 1 and 2): 1 opens the shipping sheet, 2 and 3 open a chat once
        // user is set, and 4 and 6 ask to confirm deleting. Buyer branches: 6 opens the product
        // page to order again, 3 asks to confirm receipt, and every other tag opens a chat.
        btnright.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (type == 1 || type == 2) {
                    if (order_tag == 1) {

                        // Under shop tag 1 this button reads "confirm shipping"; the sheet offers
                        // the carrier dialog and two evidence-upload routes.
                        showdailaogs();


                    } else if (order_tag == 2) {
                        // Tags 2 and 3 both contact the buyer; nothing happens if the shop detail
                        // has not yet set user.
                        if (user != null) {
                            getbdim(user.getId() + "");
                        }
                    } else if (order_tag == 3) {

                        if (user != null) {
                            getbdim(user.getId() + "");
                        }
                    } else if (order_tag == 4) {

                        // On the shop side tags 4 and 6 label this button as delete, and both go
                        // through the same confirmation popup.
                        Deleteorders();
                    } else if (order_tag == 6) {

                        Deleteorders();
                    }
                } else {

                    // Reorder opens the product page with shopid, which holds the product id, as
                    // the "id" extra.
                    if (order_tag == 6) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", shopid + "");
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                    } else if (order_tag == 3) {

                        // Confirm-receipt popup, anchored on the back arrow; only setData calls
                        // qrorder, and setData1 does nothing.
                        PopDelete1 popDelete1 = new PopDelete1(OrderDetailActivity.this, 0);
                        popDelete1.settitle("确认收货", "为了保证你的售后权益，请收到商品确认无误后再确认收货。");
                        popDelete1.show(imgBackZhaq);
                        popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                qrorder();
                            }

                            @Override
                            public void setData1() {

                            }
                        });

                    } else {

                        // Fallback for every other buyer tag, including 1, 2 and 5, whose right
                        // label is "contact merchant", and also tag 0 before any detail has
                        // loaded.
                        getbdim(shopuid + "");
                    }
                }
            }
        });
        // Hands the raw order_amount and orderid to PayActivity as strings, so an amount of 1999
        // arrives as "1999.0" because the float field is joined with "".
        btnfk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                intent.putExtra("zprice", order_amount + "");
                intent.putExtra("orderid", orderid + "");
                startActivity(intent);
            }
        });

    }

    /**
     * Buyer-side detail load. After an ok response it sets order_tag, resets the buttons and
     * applies the per-tag layout, starting the countdown for tag 1, then copies shop, product,
     * amount, address, time and delivery fields into the views. It is also the refetch used after
     * refund, cancel, confirm receipt, timer expiry and the 2666 event.
     */
    private void httpEditUserInfo(String orderid) {
        // The progress shown here is hidden in both callbacks, so it closes whether the request
        // fails, succeeds or returns a body that is not ok.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid);
        HttpFactory.getHttpApi().OrderDtail(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(OrderDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A body that parses but is not ok only hides the progress: no views
                        // change and no message is shown.
                        if (jsonData.isOk()) {
                            OrderDtailBean orderDtailBean = new Gson().fromJson(result, OrderDtailBean.class);
                            // Stored first so the click handlers use the new state as soon as this
                            // response is applied.
                            order_tag = orderDtailBean.getData().getInfo().getOrder_tag();
                            // Cancelling the previous timer before the new branch keeps repeated
                            // refetches from leaving two countdowns writing to the same time view.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Both buttons are made visible and the refund button hidden before
                            // the per-tag branch, so state from an earlier response does not
                            // linger; a tag with no branch here, such as 4, keeps these defaults
                            // and any earlier labels.
                            btnleft.setVisibility(View.VISIBLE);
                            btnright.setVisibility(View.VISIBLE);
                            btntk.setVisibility(View.GONE);
                            // Tag 1 shows cancel and contact-merchant buttons with the time row
                            // visible for the countdown.
                            if (orderDtailBean.getData().getInfo().getOrder_tag() == 1) {
                                linertime.setVisibility(View.VISIBLE);
                                btnleft.setText("取消订单");
                                btnright.setText("联系商家");
                                // payment deadline: 30 minutes after the order was created
                                long deadline = orderDtailBean.getData().getInfo().getAddtime() * 1000L + 1800000L;
                                // Remaining time sits in a one-element array so the anonymous
                                // timer can lower it. The clock is read in seconds and scaled to
                                // ms, so with addtime 1,000,000 and now 1,000,600 the deadline is
                                // 1,001,800,000 and ltime[0] starts at 1,200,000, which is 20
                                // minutes.
                                long[] ltime = {deadline - DateUtils.getSystemStamp10() * 1000L};
                                // The clock is read again for this check, so when the deadline has
                                // been reached or passed no timer starts and the expired layout is
                                // shown at once.
                                if (DateUtils.getSystemStamp10() * 1000L < deadline) {
                                    countDownTimer = new CountDownTimer(ltime[0], 1000L) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // The shown value counts down from the initial
                                            // remaining time in fixed 1000 ms steps rather than
                                            // from millisUntilFinished; with ltime[0] at 1,200,000
                                            // the first tick, which runs as the timer starts,
                                            // shows 1,199,000 formatted by TimeUtlis.formatTime.
                                            ltime[0] -= 1000L;
                                            time.setText("剩余:" + TimeUtlis.formatTime(ltime[0]));
                                        }

                                        @Override
                                        public void onFinish() {
                                            // On expiry it hides the pay row and button and shows
                                            // the expired badge and status text, then refetches so
                                            // that the buttons follow the state the server now
                                            // reports.
                                            linrs.setVisibility(View.GONE);
                                            btnfk.setVisibility(View.GONE);
                                            time.setText("支付超时");
                                            rebg.setVisibility(View.VISIBLE);
                                            ywc.setImageResource(R.drawable.ymguoqiimg);
                                            studustxt.setText("订单已超时");
                                            httpEditUserInfo(orderid);
                                        }
                                    }.start();
                                } else {
                                    // Same expired layout as onFinish, applied directly when the
                                    // window had already passed at load time, but without another
                                    // refetch.
                                    linrs.setVisibility(View.GONE);
                                    btnfk.setVisibility(View.GONE);
                                    time.setText("支付超时");
                                    rebg.setVisibility(View.VISIBLE);
                                    ywc.setImageResource(R.drawable.ymguoqiimg);
                                    studustxt.setText("订单已超时");
                                }


                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 2) {
                                // Tag 2 hides the left button and shows the refund text button in
                                // its place, with the right button contacting the merchant.
                                linertime.setVisibility(View.GONE);
                                btntk.setVisibility(View.VISIBLE);
                                btnleft.setVisibility(View.GONE);

                                btnright.setText("联系商家");

                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 3) {
                                // Tag 3 puts contact-merchant on the left and confirm-receipt on
                                // the right; the left handler's tag 3 branch matches this label by
                                // calling getbdim with shopuid.
                                linertime.setVisibility(View.GONE);
                                btntk.setVisibility(View.GONE);
                                btnleft.setVisibility(View.VISIBLE);
                                btnleft.setText("联系商家");
                                btnright.setText("确认收货");
                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 5) {
                                // Tags 5 and 6 hide the pay row and button and show a status
                                // picture and text; the right button then contacts the merchant
                                // for 5 and reorders for 6.
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymyilingquimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已完成");
                                btnright.setText("联系商家");
                                btnleft.setText("删除订单");
                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 6) {
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymguoqiimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已关闭");
                                btnleft.setText("删除订单");
                                btnright.setText("重新下单");
                            }
                            // Kept for the pay button; the amounts shown below come from the same
                            // source values divided by 100.
                            order_amount = orderDtailBean.getData().getInfo().getOrder_amount();
                            // The shop header and shopuid come only from this buyer-side response.
                            tvNameShopGoodDetail.setText(orderDtailBean.getData().getShop().getTitle() + "");
                            shoptitle = orderDtailBean.getData().getShop().getTitle();
                            shopuid = orderDtailBean.getData().getShop().getUid();
                            shopid = orderDtailBean.getData().getProduct().getId();
                            tvShopname.setText(orderDtailBean.getData().getProduct().getTitle());
                            ;
                            // Both image URLs join a fixed upload prefix, the path from the
                            // response and a fixed query suffix.
                            GlideUtils.setImage(OrderDetailActivity.this, imgShopGoodDetail, "http://img.cdn.example/upload/" + orderDtailBean.getData().getShop().getLogo() + "?imageView2/2/w/400");

                            GlideUtils.setImage(OrderDetailActivity.this, productpic, "http://img.cdn.example/upload/" + orderDtailBean.getData().getProduct().getOrderimg() + "?imageView2/2/w/400");

                            tvJianjie.setText(orderDtailBean.getData().getProduct().getSpec_name() + "");

                            // Quantity is prefixed with "x", so 2 shows as "x2".
                            num.setText("x" + orderDtailBean.getData().getInfo().getNum() + "");
                            // Goods, order and paid amounts are each divided by 100 and shown with
                            // two decimals, for example 12345 becoming 123.45; only the order and
                            // paid fields carry the "￥" sign.
                            price.setText("" + df.format(orderDtailBean.getData().getInfo().getGoods_amount() / 100f));

                            showprice.setText("￥" + df.format(orderDtailBean.getData().getInfo().getOrder_amount() / 100f));
                            money.setText("￥" + df.format(orderDtailBean.getData().getInfo().getOrder_amount() / 100f));
                            yfprice.setText("￥" + df.format(orderDtailBean.getData().getInfo().getPayed() / 100f));
                            // The delivery fee row is always set to fixed placeholder text rather
                            // than a value from the response.
                            kdmoney.setText("暂无参数");
                            // A payment time of 0 is treated as not paid and shows the "none" text
                            // instead of a formatted date.
                            if (orderDtailBean.getData().getInfo().getPayment_time() != 0) {
                                paytime.setText(DateUtils.getFormatDate(orderDtailBean.getData().getInfo().getPayment_time(), DateUtils.date_yMd_hms));
                            } else {
                                paytime.setText("暂无");
                            }

                            // Joining with "" turns a null string into the text "null" instead of
                            // throwing.
                            name.setText("" + orderDtailBean.getData().getDeliveryaddress().getName());
                            phone.setText("" + orderDtailBean.getData().getDeliveryaddress().getPhone());
                            tvTypeEditShop.setText("" + orderDtailBean.getData().getDeliveryaddress().getAddress());
                            edbz.setText("" + orderDtailBean.getData().getInfo().getMemo());

                            creattime.setText(DateUtils.getFormatDate(orderDtailBean.getData().getInfo().getAddtime(), DateUtils.date_yMd_hms));
                            bianhao.setText("" + orderDtailBean.getData().getInfo().getOrder_no());
                            studus.setText(orderDtailBean.getData().getInfo().getOrder_status());
                            // Delivery method, carrier and tracking number each fall back to the
                            // "none" text when the response gives an empty string.
                            if (orderDtailBean.getData().getDeliveryinfo().getTypename().equals("")) {
                                psfs.setText("暂无");
                            } else {
                                psfs.setText(orderDtailBean.getData().getDeliveryinfo().getTypename());
                            }
                            if (!orderDtailBean.getData().getDeliveryinfo().getLogistics().equals("")) {
                                wlgs.setText(orderDtailBean.getData().getDeliveryinfo().getLogistics());
                            } else {
                                wlgs.setText("暂无");
                            }
                            if (!orderDtailBean.getData().getDeliveryinfo().getLogistics_no().equals("")) {
                                wlbh.setText(orderDtailBean.getData().getDeliveryinfo().getLogistics_no());
                            } else {
                                wlbh.setText("暂无");
                            }

                            // The delivery time arrives as a string and is parsed to a long only
                            // when it is not empty, then formatted with the same pattern as the
                            // other times.
                            if (!orderDtailBean.getData().getDeliveryinfo().getAddtime().equals("")) {
                                fatime.setText(DateUtils.getFormatDate(Long.parseLong(orderDtailBean.getData().getDeliveryinfo().getAddtime()), DateUtils.date_yMd_hms));
                            } else {
                                fatime.setText("暂无");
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
     * Shop-side detail load with the same parse-and-render shape as httpEditUserInfo but from the
     * shop endpoint. It also stores the buyer as user, skips the shop header and logo, and starts
     * no countdown.
     */
    private void httpShopOrderInfo(String orderid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid);
        HttpFactory.getHttpApi().shopOrderInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(OrderDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ShopOrderDtailBean shopOrderDtailBean = new Gson().fromJson(result, ShopOrderDtailBean.class);
                            // The tag is stored and the buttons reset first, as in the buyer load,
                            // so a tag with no branch here, such as 5, keeps both buttons visible
                            // with their earlier labels.
                            order_tag = shopOrderDtailBean.getData().getInfo().getOrder_tag();
                            btnleft.setVisibility(View.VISIBLE);
                            btnright.setVisibility(View.VISIBLE);
                            btntk.setVisibility(View.GONE);
                            // Replaced on every shop-side load; the chat branches read it when
                            // tapped.
                            user = shopOrderDtailBean.getData().getUser();
                            // Tag 1 puts contact-buyer on the left and the shipping sheet on the
                            // right.
                            if (shopOrderDtailBean.getData().getInfo().getOrder_tag() == 1) {
                                linertime.setVisibility(View.GONE);
                                btnleft.setText("联系用户");
                                btnright.setText("确认发货");
                            } else if (shopOrderDtailBean.getData().getInfo().getOrder_tag() == 2) {
                                linertime.setVisibility(View.GONE);
                                btntk.setVisibility(View.GONE);
                                btnleft.setVisibility(View.GONE);
                                btnright.setText("联系用户");
                            } else if (shopOrderDtailBean.getData().getInfo().getOrder_tag() == 3) {
                                linertime.setVisibility(View.GONE);
                                btntk.setVisibility(View.GONE);
                                btnright.setVisibility(View.VISIBLE);
                                btnleft.setVisibility(View.GONE);
                                btnright.setText("联系用户");
                            } else if (shopOrderDtailBean.getData().getInfo().getOrder_tag() == 4) {
                                // Tags 4 and 6 show the completed or closed badge and leave one
                                // delete button on the right.
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymyilingquimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已完成");
                                btnright.setVisibility(View.VISIBLE);
                                btnleft.setVisibility(View.GONE);
                                btnright.setText("删除订单");
                            } else if (shopOrderDtailBean.getData().getInfo().getOrder_tag() == 6) {
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymguoqiimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已关闭");
                                btnright.setVisibility(View.VISIBLE);
                                btnleft.setVisibility(View.GONE);
                                btnright.setText("删除订单");
                            }
                            // The raw amount is stored as on the buyer side; the displayed fields
                            // below divide it by 100.
                            order_amount = shopOrderDtailBean.getData().getInfo().getOrder_amount();

                            // Only the product id is taken here; shopuid and the shop header are
                            // not touched by this response.
                            shopid = shopOrderDtailBean.getData().getProduct().getId();
                            tvShopname.setText(shopOrderDtailBean.getData().getProduct().getTitle());
                            ;
                            GlideUtils.setImage(OrderDetailActivity.this, productpic, "http://img.cdn.example/upload/" + shopOrderDtailBean.getData().getProduct().getOrderimg() + "?imageView2/2/w/400");
                            tvJianjie.setText(shopOrderDtailBean.getData().getProduct().getSpec_name() + "");

                            num.setText("x" + shopOrderDtailBean.getData().getInfo().getNum() + "");
                            price.setText("" + df.format(shopOrderDtailBean.getData().getInfo().getGoods_amount() / 100f));

                            showprice.setText("￥" + df.format(shopOrderDtailBean.getData().getInfo().getOrder_amount() / 100f));
                            money.setText("￥" + df.format(shopOrderDtailBean.getData().getInfo().getOrder_amount() / 100f));
                            yfprice.setText("￥" + df.format(shopOrderDtailBean.getData().getInfo().getPayed() / 100f));
                            kdmoney.setText("暂无参数");
                            if (shopOrderDtailBean.getData().getInfo().getPayment_time() != 0) {
                                paytime.setText(DateUtils.getFormatDate(shopOrderDtailBean.getData().getInfo().getPayment_time(), DateUtils.date_yMd_hms));
                            } else {
                                paytime.setText("暂无");
                            }

                            // Address and memo fields are filled even for type 2, where initView
                            // hid the address row.
                            name.setText("" + shopOrderDtailBean.getData().getDeliveryaddress().getName());
                            phone.setText("" + shopOrderDtailBean.getData().getDeliveryaddress().getPhone());

                            tvTypeEditShop.setText("" + shopOrderDtailBean.getData().getDeliveryaddress().getAddress());

                            edbz.setText("" + shopOrderDtailBean.getData().getInfo().getMemo());

                            creattime.setText(DateUtils.getFormatDate(shopOrderDtailBean.getData().getInfo().getAddtime(), DateUtils.date_yMd_hms));

                            bianhao.setText("" + shopOrderDtailBean.getData().getInfo().getOrder_no());

                            studus.setText(shopOrderDtailBean.getData().getInfo().getOrder_status());
                            if (shopOrderDtailBean.getData().getDeliveryinfo().getTypename().equals("")) {
                                psfs.setText("暂无");
                            } else {
                                psfs.setText(shopOrderDtailBean.getData().getDeliveryinfo().getTypename());
                            }
                            if (!shopOrderDtailBean.getData().getDeliveryinfo().getLogistics().equals("")) {
                                wlgs.setText(shopOrderDtailBean.getData().getDeliveryinfo().getLogistics());
                            } else {
                                wlgs.setText("暂无");
                            }
                            if (!shopOrderDtailBean.getData().getDeliveryinfo().getLogistics_no().equals("")) {
                                wlbh.setText(shopOrderDtailBean.getData().getDeliveryinfo().getLogistics_no());
                            } else {
                                wlbh.setText("暂无");
                            }

                            if (!shopOrderDtailBean.getData().getDeliveryinfo().getAddtime().equals("")) {
                                fatime.setText(DateUtils.getFormatDate(Long.parseLong(shopOrderDtailBean.getData().getDeliveryinfo().getAddtime()), DateUtils.date_yMd_hms));
                            } else {
                                fatime.setText("暂无");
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

    /*退款*/
    public void refundOrder() {

        // Requests a refund for orderid. After an ok response it refetches the buyer detail,
        // confirms with a toast and posts MessageOrder to any subscribers. A body that is not ok
        // only hides the progress.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + orderid);
        HttpFactory.getHttpApi().refundOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The refetch here always uses the buyer endpoint.
                            httpEditUserInfo(orderid);
                            ToastUtil.showShort("操作成功，请耐心等待!");
                            EventBus.getDefault().post(new MessageOrder());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /*删除订单*/
    public void DeleteOrder() {
        // Deletes orderid; on an ok response the screen closes and MessageOrder is posted.
        // finish() only schedules the close, so the post right after it still runs.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + orderid);
        HttpFactory.getHttpApi().delMyOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功!");
                            finish();
                            EventBus.getDefault().post(new MessageOrder());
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
     * Delete confirmation popup, anchored on the back arrow and shown without a custom title; only
     * its confirm callback calls DeleteOrder.
     */
    public void Deleteorders() {
        PopDelete1 popDelete1 = new PopDelete1(OrderDetailActivity.this, 0);

        popDelete1.show(imgBackZhaq);
        popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
            @Override
            public void setData() {
                DeleteOrder();
            }

            @Override
            public void setData1() {

            }
        });
    }

    /*取消订单*/
    public void qxorder() {

        // Cancels orderid. After an ok response the buyer detail is refetched, which moves the
        // buttons to the new tag and cancels the running countdown.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + orderid);
        HttpFactory.getHttpApi().cancelOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("取消成功");
                            httpEditUserInfo(orderid);
                            EventBus.getDefault().post(new MessageOrder());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /*退款弹框*/
    public void showdailaog() {
        // Refund confirmation sheet. The close icon only dismisses it; the confirm button starts
        // refundOrder and dismisses the sheet without waiting for the reply.
        BottomSheetDialog dialog1 = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet5, null);
        dialog1.setContentView(view);
        // The Material sheet container gets a transparent background so only the inflated layout's
        // own background shows; this comes after setContentView, which places the layout in that
        // container.
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        dialog1.show();
        ImageView img_close = view.findViewById(R.id.close);
        TextView dliogbtn = view.findViewById(R.id.dliogbtn);
        img_close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });
        dliogbtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refundOrder();
                dialog1.dismiss();
            }
        });
    }

    /**
     * Handles any event object delivered on the main thread: only an Integer equal to 2666
     * triggers a buyer-side refetch, and all other values and types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object data) {
        if (data instanceof Integer) {
            Integer msg = (Integer) data;
            if (msg == 2666) {
                httpEditUserInfo(orderid);
            }
        }
    }

    /**
     * A MessagePay1 event closes this screen, whatever it holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 event) {
        finish();
    }

    /*确认收货*/
    public void qrorder() {
        // Confirms receipt for orderid; an ok response shows a toast, refetches the buyer detail
        // and posts MessageOrder.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + orderid);
        HttpFactory.getHttpApi().confirmReceipt(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功");
                            httpEditUserInfo(orderid);
                            EventBus.getDefault().post(new MessageOrder());
                        }
                    }


                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /*发货 上传凭证 对话框*/
    public void showdailaogs() {
        // Shipping sheet with three rows: the first opens the carrier dialog, and the other two
        // open UpEvidenceActivity with type 3 and type 2. Each row dismisses the sheet before
        // moving on.
        BottomSheetDialog dialog1 = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet4, null);
        RelativeLayout re1 = view.findViewById(R.id.re1);
        RelativeLayout re2 = view.findViewById(R.id.re2);
        RelativeLayout re3 = view.findViewById(R.id.re3);
        dialog1.setContentView(view);
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        dialog1.show();
        re1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
                showdailaog1();
            }
        });
        re2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
                // The evidence screen gets the order id under "order_id" and an integer "type"
                // extra.
                Intent intent = new Intent(OrderDetailActivity.this, UpEvidenceActivity.class);
                intent.putExtra("order_id", orderid + "");
                intent.putExtra("type", 3);
                startActivity(intent);

            }
        });
        re3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
                Intent intent = new Intent(OrderDetailActivity.this, UpEvidenceActivity.class);
                intent.putExtra("order_id", orderid + "");
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    /*物流对话框*/
    public void showdailaog1() {
        // The chosen carrier index sits in a one-element array so both listeners can share and
        // change it; -1 means nothing has been picked yet.
        final int[] wlposition = {-1};
        BottomSheetDialog dialog1 = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet3, null);
        RelativeLayout rewuliu = view.findViewById(R.id.rewuliu);
        TextView submitwl = view.findViewById(R.id.submitwl);
        TextView wlgstxt = view.findViewById(R.id.wlgstxt);
        EditText wlbhtxt = view.findViewById(R.id.wlbhtxt);
        dialog1.setContentView(view);
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        dialog1.show();
        submitwl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The carrier is checked before the tracking number; only when both are set does
                // it ship and close the dialog, so a failed check leaves the dialog open with its
                // input.
                if (wlposition[0] == -1) {
                    ToastUtil.showShort("请选择物流公司!");
                } else if (TextUtils.isEmpty(wlbhtxt.getText().toString())) {
                    ToastUtil.showShort("请输入物流编号!");
                } else {

                    // The picked index points into wllist, and that entry's id, not the index, is
                    // sent as the carrier.
                    deliverGoods(wllist.get(wlposition[0]).getId(), wlbhtxt.getText().toString());
                    dialog1.dismiss();
                }
            }
        });
        rewuliu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new picker is built on each tap from the current liststr, so a carrier list
                // that arrives after the dialog opened still appears; an empty list gives a picker
                // with no entries.
                OptionsPickerView pvOptions1 = new OptionsPickerBuilder(OrderDetailActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The picker's first-column index becomes the shared selection, and that
                        // carrier's name is shown in the dialog.
                        wlposition[0] = options1;
                        wlgstxt.setText(liststr.get(wlposition[0]) + "");
                    }
                })
                        .setTitleText("物流选择")//标题文字
                        .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                        .setDividerColor(0xFF000000)//设置分割线的颜色
                        .setTextColorCenter(0xFF000000)//设置选中项的颜色
                        .setContentTextSize(20)//设置滚轮文字大小
                        .isDialog(true)//是否显示为对话框样式
                        .build();

                pvOptions1.setPicker(liststr);
                pvOptions1.show();
            }
        });
    }
/*发货*/

    public void deliverGoods(int wl_type, String wlbh_) {
        // Sends the ship request with a fixed type of "1", the carrier id and the tracking number;
        // unlike the other actions it shows the server's info text when the body is not ok.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "" + orderid);
        map.put("type", "1");
        map.put("logistics_id", wl_type + "");
        map.put("logistics_no", "" + wlbh_);
        HttpFactory.getHttpApi().deliverGoods(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // Success posts MessageOrder, but this method does not refetch the details
                        // itself, so the buttons keep their current tag here.
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功");
                            EventBus.getDefault().post(new MessageOrder());
                        } else {
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /*获取物流列表*/
    public void getwllist() {
        // Loads carrier names for the shipping dialog. No progress is shown for this call, and
        // a failure shows its message, leaving the previous lists in place.
        HashMap<String, String> map = new HashMap<>();
        // Requests the list with type "1", the same fixed value deliverGoods sends.
        map.put("type", "1");
        HttpFactory.getHttpApi().getLogisticsList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            WLBean wl = new Gson().fromJson(result, WLBean.class);
                            // Both lists are cleared and refilled together so that index i in
                            // liststr always names entry i of wllist.
                            wllist.clear();
                            liststr.clear();
                            wllist.addAll(wl.getData().getList());
                            for (int i = 0; i < wllist.size(); i++) {
                                liststr.add(wllist.get(i).getLogi_name());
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
     * Opens a one-to-one chat. It looks up the IM account for an app uid, copies its IM id,
     * nickname and avatar into a ConversationInfo and passes that to toChat. A body that is not ok
     * does nothing, and a failure only shows the message.
     */
    private void   getbdim(String uid){

        // No progress indicator is shown for this lookup.
        Map<String, String> car = new HashMap<>();
        car.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(car).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(OrderDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyIMBean imBean = new Gson().fromJson(result, MyIMBean.class);

                            ConversationInfo info = new ConversationInfo();
                            // Marked as not a group, so the conversation is a direct chat with
                            // that one account.
                            info.setGroup(false);
                            // Id and nickname are joined with "" so they become strings whatever
                            // type the bean holds.
                            info.setId(imBean.getData().getIm_uid() + "");
                            info.setTitle(imBean.getData().getNickname() + "");
                            info.setIconPath(imBean.getData().getHead_img());

                            toChat(info);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

}
