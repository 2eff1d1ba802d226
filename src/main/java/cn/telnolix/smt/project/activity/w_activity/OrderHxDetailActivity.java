/*
 * Shows one order's detail screen: initView reads the "orderid" extra and calls httpEditUserInfo,
 * whose response fills the views and picks the labels, visibility and a payment countdown by the
 * order_tag value 1, 2, 5 or 6. That response also writes the fields order_tag, order_amount,
 * shopuid and shopid. The click handlers set up in doBusiness read those fields later, so the
 * buttons act on whatever the last successful load returned. The left button cancels, asks for a
 * refund or deletes, depending on order_tag, and the right one opens a product page or a chat.
 * Cancel, refund and the timer's finish each reload the detail, and cancel, refund and delete each
 * post a MessageOrder on the default EventBus.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.OrderDtailBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the BaseActivity hooks initLayout, initView and doBusiness. doBusiness sets listeners
 * on views that are only bound in initView, so it depends on initView having run first.
 */
public class OrderHxDetailActivity extends BaseActivity {
    private ImageView imgBackArticleDetail;
    private TextView tvTitleArticleDetail;
    private ImageView imgMoreArticleDetail;
    private NestedScrollView scrollArticleDetail;
    private RelativeLayout reewm;
    private ImageView erweima;
    private RelativeLayout rebg;
    private ImageView ywc;
    private TextView studustxt;
    private ImageView aocao;
    private RelativeLayout reproduct;
    private ImageView productpic;
    private TextView tvShopname;
    private TextView tvJianjie;
    private TextView qian;
    private TextView price;
    private RoundedImageView imgShopGoodDetail;
    private TextView tvNameShopGoodDetail;
    private TextView tvPageShopGoodDetail;
    private TextView tvAddressShopGoodDetail;
    private TextView tvFocusShopGoodDetail;
    private TextView num;
    private TextView money;
    LinearLayout linertime;
    LinearLayout linrs;
    private TextView paytime, time;

    String orderid;
    private TextView showprice;
    private TextView yfprice;
    private TextView btnleft;
    private TextView btnright;
    private TextView btnfk;
    /**
     * shopuid is the shop's uid, used both for the merchant page and for the chat lookup. shopid
     * holds the product's id, which the right button passes as "id" when order_tag is 6.
     */
    int shopuid, shopid;
    String shoptitle;
    /**
     * Raw order amount kept for the pay button and passed without the /100 scaling used for
     * display, so 1999 is sent as "1999.0".
     */
    float order_amount;
    /**
     * Stays 0 until the first successful load, so until then the left button matches no branch and
     * does nothing.
     */
    int order_tag;
    /**
     * At most one timer is kept: every reload and onDestroy cancel it and set it to null before a
     * new one can start.
     */
    private CountDownTimer countDownTimer;
    /**
     * Always gives two decimals and at least one integer digit: 5 formats as "5.00" and 0.5 as
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public int initLayout() {

        return R.layout.activity_order_hx_detail;

    }

    @Override
    public void initView() {
            paytime = findViewById(R.id.paytime);

        num = findViewById(R.id.num);

        linertime = findViewById(R.id.linertime);
        linrs = findViewById(R.id.linrs);
        money = findViewById(R.id.tvMoney);
        btnfk = findViewById(R.id.btnfk);
        time = findViewById(R.id.time);

        imgBackArticleDetail = findViewById(R.id.img_back_article_detail);
        tvTitleArticleDetail = findViewById(R.id.tv_title_article_detail);
        imgMoreArticleDetail = findViewById(R.id.img_more_article_detail);
        scrollArticleDetail = findViewById(R.id.scroll_article_detail);
        reewm = findViewById(R.id.reewm);
        erweima = findViewById(R.id.erweima);
        rebg = findViewById(R.id.rebg);
        ywc = findViewById(R.id.ywc);
        studustxt = findViewById(R.id.studustxt);
        aocao = findViewById(R.id.aocao);
        reproduct = findViewById(R.id.reproduct);
        productpic = findViewById(R.id.productpic);
        tvShopname = findViewById(R.id.tv_shopname);
        tvJianjie = findViewById(R.id.tv_jianjie);
        qian = findViewById(R.id.qian);
        price = findViewById(R.id.price);
        imgShopGoodDetail = findViewById(R.id.img_shop_good_detail);
        tvNameShopGoodDetail = findViewById(R.id.tv_name_shop_good_detail);
        tvPageShopGoodDetail = findViewById(R.id.tv_page_shop_good_detail);
        tvAddressShopGoodDetail = findViewById(R.id.tv_address_shop_good_detail);
        tvFocusShopGoodDetail = findViewById(R.id.tv_focus_shop_good_detail);
        showprice = findViewById(R.id.showprice);
        yfprice = findViewById(R.id.yfprice);
        btnleft = findViewById(R.id.btnleft);
        btnright = findViewById(R.id.btnright);
        // If the extra is missing, orderid is null and goes into the request map as null.
        orderid = getIntent().getStringExtra("orderid");
        // Loading starts only after every view is bound, because the response writes into all of
        // them.
        httpEditUserInfo(orderid);
    }

    /**
     * Fetches the detail for order_id and renders it. This is the single reload path used by
     * initView, cancel, refund, the timer's finish and the event handler.
     */
    private void httpEditUserInfo(String orderid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid);
        HttpFactory.getHttpApi().OrderDtail(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        // A response that is not ok is dropped after the progress indicator is
                        // hidden, so the previous render stays in place.
                        if (jsonData.isOk()) {
                            OrderDtailBean orderDtailBean = new Gson().fromJson(result, OrderDtailBean.class);
                            order_tag = orderDtailBean.getData().getInfo().getOrder_tag();
                            // Cancel any running countdown before re-rendering, so repeated loads
                            // never leave two timers updating the same views.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            if (orderDtailBean.getData().getInfo().getOrder_tag() == 1) {
                                reewm.setVisibility(View.GONE);
                                linertime.setVisibility(View.VISIBLE);
                                btnleft.setText("取消订单");
                                btnright.setText("联系商家");
                                // Both stamps are multiplied by 1000, so the code treats them as
                                // seconds and compares them in milliseconds.
                                long time_now = DateUtils.getSystemStamp10() * 1000L;
                                long add_time = orderDtailBean.getData().getInfo().getAddtime() * 1000L;
                                // unpaid orders expire 30 minutes after creation
                                long out_time = add_time + 30 * 60 * 1000L;
                                // A one-element array lets the anonymous timer change the
                                // remaining time. For an order added 10 minutes ago this is
                                // 1,800,000 - 600,000 = 1,200,000 ms.
                                final long[] ltime = {out_time - time_now};
                                if (time_now < out_time) {
                                    // Fires every 1000 ms for a total of ltime[0]. A timer is only
                                    // created while the current time is still before the deadline.
                                    countDownTimer = new CountDownTimer(ltime[0], 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // The shown time comes from this counter, which drops
                                            // by 1000 on each tick, not from millisUntilFinished.
                                            // Starting at 1,200,000, the first tick shows
                                            // 1,199,000 as formatted by TimeUtlis.
                                            ltime[0] = ltime[0] - 1000;
                                            String stringMMSS = TimeUtlis.formatTime(ltime[0]);
                                            time.setText("剩余:" + stringMMSS);
                                        }

                                        @Override
                                        public void onFinish() {
                                            linrs.setVisibility(View.GONE);
                                            btnfk.setVisibility(View.GONE);
                                            time.setText("支付超时");
                                            rebg.setVisibility(View.VISIBLE);
                                            ywc.setImageResource(R.drawable.ymguoqiimg);
                                            studustxt.setText("订单已超时");
                                            // Reloads so the screen shows whatever state the
                                            // server now reports. The reload cancels this timer
                                            // before any new one is made.
                                            httpEditUserInfo(orderid);
                                        }
                                    }.start();
                                } else {
                                    // The deadline had already passed when the order loaded. This
                                    // sets the same expired state as onFinish but does not reload,
                                    // which would otherwise repeat on every load.
                                    linrs.setVisibility(View.GONE);
                                    btnfk.setVisibility(View.GONE);
                                    time.setText("支付超时");
                                    rebg.setVisibility(View.VISIBLE);
                                    ywc.setImageResource(R.drawable.ymguoqiimg);
                                    studustxt.setText("订单已超时");
                                }
                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 2) {
                                // Only this branch shows the QR code block, and here the left
                                // button opens the refund sheet.
                                reewm.setVisibility(View.VISIBLE);
                                linertime.setVisibility(View.GONE);
                                btnleft.setText("订单退款");
                                btnright.setText("联系商家");
                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 5) {
                                // Tags 5 and 6 both hide the pay row and show the status banner,
                                // each with its own image and text, and both make the left button
                                // delete.
                                reewm.setVisibility(View.GONE);
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymyilingquimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已完成");
                                btnright.setText("联系商家");
                                btnleft.setText("删除订单");
                            } else if (orderDtailBean.getData().getInfo().getOrder_tag() == 6) {
                                reewm.setVisibility(View.GONE);
                                linertime.setVisibility(View.VISIBLE);
                                ywc.setImageResource(R.drawable.ymguoqiimg);
                                linrs.setVisibility(View.GONE);
                                btnfk.setVisibility(View.GONE);
                                rebg.setVisibility(View.VISIBLE);
                                studustxt.setText("订单已关闭");
                                btnleft.setText("删除订单");
                                btnright.setText("重新下单");
                            }
                            // These shared fields are filled for every tag, including tags with no
                            // branch above. For such tags, labels and visibility keep their layout
                            // or previous values.
                            order_amount = orderDtailBean.getData().getInfo().getOrder_amount();
                            tvNameShopGoodDetail.setText(orderDtailBean.getData().getShop().getTitle() + "");
                            shoptitle = orderDtailBean.getData().getShop().getTitle();
                            shopuid = orderDtailBean.getData().getShop().getUid();
                            shopid = orderDtailBean.getData().getProduct().getId();
                            tvShopname.setText(orderDtailBean.getData().getProduct().getTitle());
                            // Each image address is the stored path between a fixed prefix and a
                            // resize query. A null path is joined in as the text "null".
                            String qdcode = "http://img.cdn.example/upload/" + orderDtailBean.getData().getInfo().getQrcode() + "?imageView2/2/w/400";
                            GlideUtils.setImage(OrderHxDetailActivity.this, erweima, qdcode);
                            String imgdz = "http://img.cdn.example/upload/" + orderDtailBean.getData().getShop().getLogo() + "?imageView2/2/w/400";
                            GlideUtils.setImage(OrderHxDetailActivity.this, imgShopGoodDetail, imgdz);
                            String prcture = "http://img.cdn.example/upload/" + orderDtailBean.getData().getProduct().getOrderimg() + "?imageView2/2/w/400";
                            GlideUtils.setImage(OrderHxDetailActivity.this, productpic, prcture);
                            tvJianjie.setText(orderDtailBean.getData().getProduct().getSpec_name() + "");
                            num.setText("x" + orderDtailBean.getData().getInfo().getNum());
                            tvAddressShopGoodDetail.setText(orderDtailBean.getData().getShop().getAddress());
                            tvFocusShopGoodDetail.setText("关注度" + orderDtailBean.getData().getShop().getAtte());
                            // Amounts are divided by 100 before formatting, so 1999 shows as
                            // "19.99" and 5 as "0.05".
                            price.setText(df.format(orderDtailBean.getData().getInfo().getGoods_amount() / 100.0f) + "");
                            showprice.setText("￥" + df.format(orderDtailBean.getData().getInfo().getOrder_amount() / 100.0f));
                            money.setText("￥" + df.format(orderDtailBean.getData().getInfo().getOrder_amount() / 100.0f));
                            yfprice.setText("￥" + df.format(orderDtailBean.getData().getInfo().getPayed() / 100.0f));
                            // A payment time of 0 is treated as absent and shows a placeholder
                            // instead of a formatted date.
                            if (orderDtailBean.getData().getInfo().getPayment_time() != 0) {
                                paytime.setText(DateUtils.getFormatDate(orderDtailBean.getData().getInfo().getPayment_time(), DateUtils.date_yMd_hms));
                            } else {
                                paytime.setText("暂无");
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

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both bundle keys carry the shop uid, which is "0" if no load has succeeded yet.
        tvPageShopGoodDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", shopuid + "");
                bundle.putString("myid", shopuid + "");

                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });
        btnleft.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // These branches mirror those in httpEditUserInfo: tag 1 asks to confirm
                // cancelling, 2 opens the refund sheet, and 5 and 6 ask to confirm deletion.
                if (order_tag == 1) {
                    PopDelete1 popDelete = new PopDelete1(OrderHxDetailActivity.this, 0);
                    popDelete.settitle("取消订单", "是否取消订单取消后将不可恢复");
                    // The popup is anchored to the back button view.
                    popDelete.show(imgBackArticleDetail);
                    popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            // Only the first popup callback cancels the order; setData1 does
                            // nothing.
                            qxorder();

                        }

                        @Override
                        public void setData1() {

                        }
                    });


                } else if (order_tag == 2) {
                    showdailaog();
                } else if (order_tag == 5) {
                    Deleteorders();
                } else if (order_tag == 6) {
                    Deleteorders();
                }


            }


        });
        btnright.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tag 6 reopens the product page with shopid. Every other tag, including 0 before
                // any load, looks up the shop's chat account.
                if (order_tag == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", shopid + "");
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                } else {
                    getbdim(shopuid + "");
                }
            }
        });
        // Code only ever hides this button, so it works whenever the layout shows it. It hands
        // PayActivity the raw amount and the order id.
        btnfk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                Intent intent = new Intent(OrderHxDetailActivity.this, PayActivity.class);
                intent.putExtra("zprice", order_amount + "");
                intent.putExtra("orderid", orderid + "");
                startActivity(intent);
            }
        });
        imgBackArticleDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Deletes the order on the server. On success it closes this screen and posts a MessageOrder
     * for EventBus subscribers.
     */
    public void DeleteOrder() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid + "");
        HttpFactory.getHttpApi().delMyOrder(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功!");
                            // finish only schedules the close, so the event posted right after it
                            // is still sent.
                            finish();
                            MessageOrder message = new MessageOrder();
                            EventBus.getDefault().post(message);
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
     * Shows the confirm popup without setting a title, unlike the cancel path. Only its first
     * callback deletes.
     */
    public void Deleteorders() {
        PopDelete1 popDelete = new PopDelete1(OrderHxDetailActivity.this, 0);
        popDelete.show(imgBackArticleDetail);
        popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
            @Override
            public void setData() {
                DeleteOrder();

            }

            @Override
            public void setData1() {
            }
        });

    }

    /**
     * Cancels the order, then reloads it so that order_tag and the buttons follow the new server
     * state, and notifies EventBus subscribers.
     */
    public void qxorder() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid + "");
        HttpFactory.getHttpApi().cancelOrder(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("取消成功");
                            // The reload starts a new request, so order_tag keeps its old value
                            // until that response arrives.
                            httpEditUserInfo(orderid);
                            MessageOrder message = new MessageOrder();
                            EventBus.getDefault().post(message);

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
     * Builds a fresh refund bottom sheet on each call, with the sheet's frame background set to
     * transparent.
     */
    public void showdailaog() {
        final BottomSheetDialog dialog1 = new BottomSheetDialog(OrderHxDetailActivity.this, R.style.BottomSheetStyle);
        View view1 = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet5, null);
        dialog1.setContentView(view1);
        // setContentView must run first, because BottomSheetDialog wraps the content in this
        // design_bottom_sheet frame there.
        FrameLayout bottomsheet = dialog1.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomsheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
        ImageView close = view1.findViewById(R.id.close);
        TextView dliogbtn = view1.findViewById(R.id.dliogbtn);
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });
        dliogbtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The sheet closes right after the request starts, and the result arrives later
                // through refundOrder's callbacks.
                refundOrder();
                dialog1.dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks can no longer change views or start a reload after the
        // screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Runs on the main thread and reloads only for an Integer event equal to 2666. Any other
     * event, Integer or not, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object event) {
        if (event instanceof Integer) {
            if ((Integer) event == 2666) {
                httpEditUserInfo(orderid);
            }
        }
    }

    /**
     * Requests a refund, then reloads and notifies subscribers in the same way as qxorder. The
     * reload request starts before the toast is shown.
     */
    public void refundOrder() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderid + "");
        HttpFactory.getHttpApi().refundOrder(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            httpEditUserInfo(orderid);
                            ToastUtil.showShort("操作成功，请耐心等待!");
                            MessageOrder message = new MessageOrder();
                            EventBus.getDefault().post(message);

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
     * Resolves the shop uid to its IM account and opens a chat. Unlike the other requests here, it
     * shows no progress indicator.
     */
    private void getbdim(String uid) {
        //对方的用户id
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        JsonData jsonData = new JsonData(result);
                        // If the response is not ok, nothing happens and no message is shown.
                        if (jsonData.isOk()) {
                            MyIMBean myIMBean = new Gson().fromJson(result, MyIMBean.class);
                            // Builds a one-to-one conversation from the returned IM uid, nickname
                            // and avatar path, then passes it to toChat.
                            ConversationInfo info = new ConversationInfo();
                            info.setGroup(false);
                            info.setId(myIMBean.getData().getIm_uid() + "");
                            info.setTitle(myIMBean.getData().getNickname() + "");
                            info.setIconPath(myIMBean.getData().getHead_img());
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
