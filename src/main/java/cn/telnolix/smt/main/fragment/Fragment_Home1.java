/*
 * Builds a home screen with a two-tab ViewPager inside a ConsecutiveScrollerLayout, a refresh
 * layout that only closes its indicator, a money input and a row of buttons. initView does all the
 * wiring, and doBusiness loads nothing. The buttons open other activities, show a progress or note
 * dialog, or start a payment. The Alipay button runs PayTask.payV2 on a new thread and posts the
 * result map to mHandler as message 10001. The WeChat button builds a PayReq and sends it through
 * IWXAPI on the calling thread.
 */
package cn.telnolix.smt.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.adapter.MyPagerAdapter;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.flyco_tablayout.SlidingTabLayout;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.utils.OpenActHelper;
import cn.telnolix.smt.main.LocationActivity;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.MyVideoPlayerActivity;
import cn.telnolix.smt.main.WebSocketActivity;
import cn.telnolix.smt.utils.HProgressDialogUtils;
import cn.telnolix.smt.utils.MoneyValueFilter;
import cn.telnolix.smt.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

public class Fragment_Home1 extends BaseFragment {
    private String tag="fragment_home";
    private ConsecutiveScrollerLayout ceilingLayout;
    private SlidingTabLayout slidingTabLayout;
    private SmartRefreshLayout refreshLayout;
    private ViewPageAdapter pageAdapter;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Tab titles in page order; MyPagerAdapter and the tab layout both take this array, so it must
     * keep the same count as mFragments.
     */
    private final String[] mTitles = {
            "商品展示",
            "商家展示"
    };
    private EditText etMoney;
    private TextView tvHProgress, tvWebSocket, tvLocation, tvDialog, tvVideo, tvLogin, tvWxPay, tvZhifubao;

    public static Fragment_Home1 newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home1 fragment = new Fragment_Home1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home1;
    }

    @Override
    public void initView(View view) {
        ceilingLayout = view.findViewById(R.id.ConsecutiveScrollerLayout);
        // Sticky children stop 100 px below the top of the scroll layout instead of at its edge.
        ceilingLayout.setStickyOffset(100);

        slidingTabLayout = view.findViewById(R.id.sliding_tab_layout);
        viewPager = view.findViewById(R.id.vp);
        //添加fragment
        mFragments.add(Fragment_Home_Sub1.newInstance("1"));
        // Both tabs show Fragment_Home_Sub1, told apart only by their tags "1" and "2".
        mFragments.add(Fragment_Home_Sub1.newInstance("2"));
        //viewPager设置适配器
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        // The pager adapter uses the child fragment manager, so the two pages are held by this
        // fragment; the tab strip is bound only after the pager has its adapter.
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager,mTitles);

        refreshLayout =  view.findViewById(R.id.refresh);
        // Over-scroll drag and bounce are turned off and nested scrolling on, and the footer may
        // be dragged to at most its own height (rate 1).
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setFooterMaxDragRate(1f);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reloads nothing and only closes the indicator; a pull-up is ignored.
                refreshlayout.finishRefresh();
            }
        });

        etMoney = view.findViewById(R.id.et_money);
        // setFilters replaces any filters the layout set, such as a maxLength, so MoneyValueFilter
        // is the only one left on this field.
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});

        tvHProgress = view.findViewById(R.id.tv_h_progress);
        tvHProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HProgressDialogUtils.showHorizontalProgressDialog(getContext(), "下载进度", false);
            }
        });

        tvWebSocket = view.findViewById(R.id.tv_web_socket);
        tvWebSocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebSocketActivity.class);
                startActivity(intent);
            }
        });

        tvLocation = view.findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocationActivity is started from OpenActHelper's success callback, not directly,
                // so whether it opens is up to startAfterLogin.
                OpenActHelper.getInstance().setListener(getContext(), new OpenActHelper.OnSuccessListener() {
                    @Override
                    public void onSuccessListener() {
                        Intent intent = new Intent(getContext(), LocationActivity.class);
                        startActivity(intent);
                    }
                }).startAfterLogin();
            }
        });

        tvDialog = view.findViewById(R.id.tv_dialog);
        tvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showNote(getContext(), "提示标题", "提示内容123123123123", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isBoo) {
                        // The OK callback shows the same success toast whatever isBoo is.
                        ToastUtil.success("hahahahahah");
                    }
                });
            }
        });

        tvVideo = view.findViewById(R.id.tv_video);
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyVideoPlayerActivity.class);
                startActivity(intent);
            }
        });

        tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity directly, without the OpenActHelper step used by the
                // location button.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        tvWxPay = view.findViewById(R.id.tv_wx_pay);
        tvZhifubao = view.findViewById(R.id.tv_zhifubao);
        tvZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付宝支付须在子线程中调用，结果交给 mHandler
                Runnable payRunnable = () -> {
                    // The cast needs mContext to be an Activity; if it is not, the
                    // ClassCastException is thrown on the worker thread, not in onClick.
                    Map<String, String> result = new PayTask((Activity) mContext).payV2("", true);
                    Message msg = new Message();
                    msg.what = 10001;
                    msg.obj = result;
                    // The result map travels as msg.obj with what 10001, and mHandler's callback
                    // then runs on the looper that mHandler was built on.
                    mHandler.sendMessage(msg);
                };
                new Thread(payRunnable).start();
            }
        });

        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxappPay();
            }
        });
    }

    /**
     * Creates an IWXAPI for mContext, registers the app with it, fills a PayReq and hands it to
     * sendReq; registration comes first in this order.
     */
    private void wxappPay() {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext,"");//填写微信appid。
        //将该app注册到微信
        msgApi.registerApp("");

        final PayReq request = new PayReq();
        request.appId = "";
        request.partnerId =  "map.getPay_data().getWxapppay_data().getPartnerid()";
        request.prepayId =  "map.getPay_data().getWxapppay_data().getPrepayid()";
        request.nonceStr =  "map.getPay_data().getWxapppay_data().getNoncestr()";
        request.timeStamp =  "map.getPay_data().getWxapppay_data().getTimestamp()";
        request.packageValue =  "map.getPay_data().getWxapppay_data().getPackageX()";
        request.sign =   "map.getPay_data().getWxapppay_data().getSign()";

        msgApi.sendReq(request);

    }



    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void onBackRefresh() {
    }
    /**
     * Callback for messages such as the Alipay result; it returns false for every what, so
     * Handler's own handleMessage runs after it.
     */
    Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case 0:
                break;
        }
        return false;
    });


    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void persenter() {

    }

}
