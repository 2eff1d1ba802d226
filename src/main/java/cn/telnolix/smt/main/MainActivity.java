/*
 * Runs the app's main screen: five fragment pages in a ViewPager2 that is kept in step with a
 * RadioGroup of tabs, plus the start-up work around them. doBusiness starts third-party services
 * (permissions, the map SDK, the update check, WeChat) right away when the stored agreement flag
 * is "1", and otherwise shows a terms dialog whose agree button starts them. It then builds the
 * pages through init, fetches share links and, when a token exists, loads the user profile, which
 * also logs the user into the chat SDK. Results go into the static AppConstant fields and
 * AccountManager, and EventBus messages carry page, refresh and location news between this
 * activity and the fragments. Scan results that come back through onActivityResult are sent to one
 * of three server endpoints according to their type.
 */
package cn.telnolix.smt.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.CenterDialog;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogHelper;
import cn.telnolix.smt.base.utils.DialogHelper1;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.SaoBean;
import cn.telnolix.smt.project.bean.ShareUrlBean;
import cn.telnolix.smt.project.bean.UpdateBean;
import cn.telnolix.smt.project.bean.UserInfo;
import cn.telnolix.smt.project.bean.UserInfoBean;
import cn.telnolix.smt.project.event.MAINSelectPage;
import cn.telnolix.smt.project.event.MessageLocatePermission;
import cn.telnolix.smt.project.event.MessageMapAgree;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.MessageTokenUnusable;
import cn.telnolix.smt.project.event.MessageUnreadNum;
import cn.telnolix.smt.project.event.MessageWS;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleFragment;
import cn.telnolix.smt.project.fragment.myfragment.GzFragment;
import cn.telnolix.smt.signature.GenerateTestUserSig;
import cn.telnolix.smt.utils.ActivityCollector;
import cn.telnolix.smt.utils.AppUtil;
import cn.telnolix.smt.utils.BadgeUtils;
import cn.telnolix.smt.utils.Fastclick;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.LogUtils;
import cn.telnolix.smt.utils.MyProgressDialog;
import cn.telnolix.smt.utils.PermissionUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.TimeUtils;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.imutils.TUIUtils;
import cn.telnolix.smt.websocket.config.WebSocketSetting;
import cn.telnolix.smt.websocket.dispatcher.AppResponseDispatcher;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TotalUnreadCountListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the BaseActivity hooks initLayout, initView, doBusiness and onBackRefresh, and uses
 * the inherited hideProgress and startActivityNormal.
 */
public class MainActivity extends BaseActivity  {




    /**
     * Created lazily by showProgress1 and reused after that; dismissProgress1 accepts it still
     * being null.
     */
    MyProgressDialog dialog;

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();//获取类的名称
    private ViewPageAdapter mAdapter;
    /**
     * Used by regToWx for both createWXAPI and registerApp, so the two calls always use the same
     * id.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // Tencent IM SDKAppID
    private static final int IM_SDK_APP_ID = 0;
    /**
     * Set by regToWx, so it stays null until initThirdService has run.
     */
    private IWXAPI api;
    /**
     * Pages 0 to 4 are, in order: home, friends circle, Gz, conversations and me.
     */
    private ViewPager2 mViewPager;
    /**
     * The buttons match page indexes 0 to 4 in order. Only rb1 to rb4 get click listeners, so the
     * fifth tab has no refresh-on-click.
     */
    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private RadioGroup rgMain;
    private TextView tvNum;
    /**
     * Time in milliseconds of the previous back press. It starts at 0, so the first press is
     * always more than 1500 ms after it and only shows the toast.
     */
    private long lastKeyBackDown = 0; //退出
    private String openType="";
    private boolean getPhone = true;
    /**
     * Holds the last client_id parsed from a "client" MessageWS event. It keeps its old value when
     * parsing fails.
     */
    private String clientId="";
    /**
     * Stopped and set to null when a MessageLocatePermission event turns location off.
     */
    public LocationClient locationClient = null;
    /**
     * Finds the views of activity_main, fills the adapter and links tabs and pages both ways, so
     * the layout's views must already exist. It also starts location, listens for chat unread
     * counts and ends on page 0.
     */
    public void init() {
        // doBusiness and initThirdService may both call this; the pages and listeners are set up once.
        if (mAdapter != null) {
            return;
        }
        isyd=findViewById(R.id.isyd);
        tvNum = findViewById(R.id.tv_num_main);
        rgMain = findViewById(R.id.rg_main);
        rb1 = findViewById(R.id.rb1_main);
        rb2 = findViewById(R.id.rb2_main);
        rb3 = findViewById(R.id.rb3_main);
        rb4 = findViewById(R.id.rb4_main);
        rb5 = findViewById(R.id.rb5_main);
        mViewPager = findViewById(R.id.vp_main);
        // Swiping is turned off, so pages change only through the tabs, selectPage or a
        // MAINSelectPage event.
        mViewPager.setUserInputEnabled(false);
        mAdapter = new ViewPageAdapter(this);
        mViewPager.setAdapter(mAdapter);
        // The order in which fragments are added fixes the indexes that the tab listener,
        // onPageSelected, selectPage and MAINSelectPage all depend on; reordering here means
        // changing all of them.
        mAdapter.addFragment(Fragment_Home2.newInstance("1"));
        mAdapter.addFragment(new FriendsCircleFragment());
        mAdapter.addFragment(new GzFragment());
        mAdapter.addFragment(new MyImConversationFragment());
        mAdapter.addFragment(Fragment_Me.newInstance("5"));
        // Maps the checked tab to its page without a smooth scroll. Every tab except the first
        // posts a sticky MessageSelectPage with the index before switching, so a subscriber that
        // registers later still gets the last selection.
        rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb1_main:
                    
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.rb2_main:
                    
                    MessageSelectPage messageSelectPage1 = new MessageSelectPage();
                    messageSelectPage1.setPosition(1);
                    EventBus.getDefault().postSticky(messageSelectPage1);
                    mViewPager.setCurrentItem(1, false);
                    break;
                case R.id.rb3_main:
                    
                    MessageSelectPage messageSelectPage3 = new MessageSelectPage();
                    messageSelectPage3.setPosition(2);
                    EventBus.getDefault().postSticky(messageSelectPage3);
                    mViewPager.setCurrentItem(2, false);
                    break;
                case R.id.rb4_main:
                    // The conversations tab switches only when Fastclick allows it. When it
                    // refuses, the radio button is still checked but the page stays where it was,
                    // so tab and page can disagree until the next change.
                    if (Fastclick.isClickAllowed()) {
                        
                        MessageSelectPage messageSelectPage4 = new MessageSelectPage();
                        messageSelectPage4.setPosition(3);
                        EventBus.getDefault().postSticky(messageSelectPage4);
                        mViewPager.setCurrentItem(3, false);
                    }
                    break;
                case R.id.rb5_main:
                    
                    MessageSelectPage messageSelectPage5 = new MessageSelectPage();
                    messageSelectPage5.setPosition(4);
                    EventBus.getDefault().postSticky(messageSelectPage5);
                    mViewPager.setCurrentItem(4, false);
                    break;
            }
        });

        // A click listener runs alongside the checked-change listener. When TimeUtils reports a
        // double click on the home tab, it posts a sticky MessageRefreshPage for page 0 so that
        // page can reload.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isDoubleClick()) {
                    MessageRefreshPage refreshPage = new MessageRefreshPage();
                    refreshPage.setPage(0);
                    EventBus.getDefault().postSticky(refreshPage);
                }
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtils.isDoubleClick()) {
                    MessageRefreshPage refreshPage = new MessageRefreshPage();
                    refreshPage.setPage(1);
                    EventBus.getDefault().postSticky(refreshPage);
                }
            }
        });
        // Same double-click refresh as the home tab, for page 2.
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isDoubleClick()) {
                    MessageRefreshPage refreshPage = new MessageRefreshPage();
                    refreshPage.setPage(2);
                    EventBus.getDefault().postSticky(refreshPage);
                }
            }
        });
        // Same double-click refresh, for page 3.
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isDoubleClick()) {
                    MessageRefreshPage refreshPage = new MessageRefreshPage();
                    refreshPage.setPage(3);
                    EventBus.getDefault().postSticky(refreshPage);
                }
            }
        });
        // A limit of 4 keeps all five pages (the current one plus four others) alive, so switching
        // tabs does not rebuild a fragment or lose its state.
        mViewPager.setOffscreenPageLimit(4);
        // Keeps the tabs in step when the page changes in code. Checking a radio button here fires
        // the group listener, which posts that page's MessageSelectPage and sets the same item
        // again.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                    case 2:
                        rb3.setChecked(true);
                        break;
                    case 3:
                        rb4.setChecked(true);
                        break;
                    case 4:
                        rb5.setChecked(true);
                        break;
                }
            }
        });
        // Also checks the first radio button directly, which fires the group listener for tab one.
        selectPage(0);

        // Location starts here only after the user has agreed; initLocationOption also requires
        // the stored locate-permission flag.
        if (AccountManager.getAgree().equals("1")) {
            initLocationOption();
        }
        // The SDK's total unread count is narrowed to int, stored as the chat part of the badge
        // total, and then the total is recomputed.
        TUIChatService.getInstance().addUnreadCountListener(new TotalUnreadCountListener() {
            @Override
            public void onTotalUnreadCountChanged(long totalUnreadCount) {
                AppConstant.chatNum = (int) totalUnreadCount;
                updateUnRead();
            }
        });

        initIMUnread();
    }
    /**
     * Builds a receiver that takes a total unread count from a broadcast extra and feeds it into
     * the same badge update as the SDK listener.
     */
    private void initIMUnread() {
        BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra gives 0. The long is cast to int, just as in the
                // SDK listener.
                long totalUnread = intent.getLongExtra("unread_count_extra", 0);
                AppConstant.chatNum = (int) totalUnread;
                updateUnRead();

            }
        };
    }




    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Clears the stored business text when the screen starts; onDestroy clears it again.
        AccountManager.setBusinessText("");
        GlideUtils.isMoney();
        if (AccountManager.getAgree().equals("1")) {
            initThirdService();
        }else {
            // The dialog cannot be dismissed without a choice, but init below still runs, so the
            // pages are built while it is showing.
            showReadStatementDialog();
        }
        init();
        getShareUrl();
        // An empty token means logged out, so no profile or chat login is attempted. getToken is
        // compared with equals, so it must not return null.
        if (!AccountManager.getToken().equals("")) {
            httpGetUserInfo();
        }
    }

    
    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    
    /**
     * Left empty because all view lookups happen in init.
     */
    @Override
    public void initView() {

    }

    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUnreadNum event) {
        event.getNum();

    }

    
    /**
     * Sends the user to LoginActivity and finishes this screen, so pressing back from login does
     * not return to a session whose token is no longer valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageTokenUnusable event) {
        startActivityNormal(LoginActivity.class, null);
        finish();

    }

    
    /**
     * Turning location on restarts it, but only after the user has agreed. Turning it off stops
     * any client and drops the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocatePermission event) {
        if (event.isOpen()) {
            if (AccountManager.getAgree().equals("1")) {
                initLocationOption();
            }
        }else {
            if (locationClient != null) {
                locationClient.stop();
            }
            locationClient=null;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMapAgree event) {


    }


    @Override
    public void onBackRefresh() {

    }

    
    /**
     * Exits the app on two back presses within 1500 ms. For example, presses at 10 000 and 11 000
     * ms: the first is 10 000 ms after 0, so it shows the toast; the second is 1000 ms later, so
     * ActivityCollector.exitApp runs. The timestamp is updated on every press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastKeyBackDown) > 1500) {
                ToastUtil.showShort("再按一次将退出应用");
            } else {
                ActivityCollector.exitApp();
            }
            lastKeyBackDown = currentTime;

            // Returning without calling super for the back key skips the default back handling, so
            // a single press never finishes this activity.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }




    
    /**
     * Handles every request code the same way (1 from iniPermission, 1001 from checkPermission)
     * and ignores the grant results. It posts MessageMapAgree, closes the DialogHelper1 dialog and
     * retries location if the user has agreed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MessageMapAgree messageMapAgree = new MessageMapAgree();
        messageMapAgree.setAgree(true);
        EventBus.getDefault().post(messageMapAgree);
        DialogHelper1.dismiss();
        isShow();
        if (AccountManager.getAgree().equals("1")) {
            initLocationOption();
        }
    }

    /**
     * Requests only the permissions not yet granted, with request code 1. When all are granted it
     * makes no request, so no empty permission array is ever sent.
     */
    private void iniPermission() {
        List<String> mPermissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);//定位权限
        }
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.READ_PHONE_STATE);//读取手机状态权限
        }
        //文件存储权限
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!mPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }

    }


    /**
     * Sets the socket connection address, the dispatcher that receives server responses, and
     * automatic reconnect when the network changes.
     */
    private void initWs(){
        WebSocketSetting.setConnectUrl("ws://203.0.113.10:2345");
        WebSocketSetting.setResponseProcessDelivery(new AppResponseDispatcher());
        WebSocketSetting.setReconnectWithNetworkChanged(true);

    }
    TextView isyd;

    /**
     * Shows the terms dialog. It turns the two bracketed titles already in the layout's text into
     * links, opening WebviewActivity with type "2" for the service terms and type "1" for the
     * privacy policy.
     */
    private void showReadStatementDialog(){
        View builderView = LayoutInflater.from(this).inflate(R.layout.dialog_center_read_statement, null);
        final CenterDialog dialog = new CenterDialog(this).builder(builderView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = builderView.findViewById(R.id.tv_dialog_read_statement_content);
        Button agree = builderView.findViewById(R.id.btn_dialog_read_statement_agree);
        Button notAgree = builderView.findViewById(R.id.btn_dialog_read_statement_refuse);

        String str = textView.getText().toString();

        SpannableString spannableString = new SpannableString(str);

        // If a title is missing from the text, indexOf returns -1 and no link is added for it.
        if (str.indexOf("《服务条款》") >= 0) {
            int start = str.indexOf("《服务条款》");
            // Each bracketed title is six characters long: two brackets around four characters. So
            // the span runs from the opening bracket to just past the closing one.
            int end = str.indexOf("《服务条款》") + 6;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    startActivityNormal(WebviewActivity.class, bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#c45af3"));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (str.indexOf("《隐私政策》") >= 0) {
            int start = str.indexOf("《隐私政策》");
            int end = str.indexOf("《隐私政策》") + 6;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    startActivityNormal(WebviewActivity.class, bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#c45af3"));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod. The highlight
        // colour is the colour drawn on a link while it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#ffffff"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
        textView.setText(spannableStringBuilder);

        // Starts the services, then stores "1", so later launches go straight to initThirdService
        // from doBusiness without showing this dialog.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initThirdService();
                AccountManager.setAgree("1");
                dialog.dismiss();
            }
        });
        // Storing "0" means doBusiness shows this dialog again on the next launch. Services are
        // not started and location stays off.
        notAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.setAgree("0");
                dialog.dismiss();
                isShow();
            }
        });

        dialog.show(this);
    }

    /**
     * Acts only on a successful result tagged "code2". The codedContent text is parsed into
     * SaoBean, and its type picks the handler: 1 is web login, 2 goes to heixao and 3 goes to
     * orderCodeUse. Any other type does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if ("code2".equals(data.getStringExtra("type"))) {
                    String content = data.getStringExtra("codedContent");
                    Log.e("扫描结果", "onActivityResult: "+content );
                    // A code that is not this app's JSON, or an empty one, is ignored.
                    SaoBean bean;
                    try {
                        bean = new Gson().fromJson(content, SaoBean.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    if (bean.getType()==1) {
                        loginWeb(bean.getCode());
                    } else if (bean.getType()==2) {
                        heixao(bean.getCode());
                    }else if (bean.getType()==3) {
                        orderCodeUse(bean.getCode());
                    }
                    
                }
            }
        }
    }

    /**
     * Gets one location fix through AMap and writes region names, codes and coordinates into
     * AppConstant. The privacy calls come before the client is built because the AMap SDK needs
     * them before a location client is created.
     */
    private void initLocationOption() {
        if (!AccountManager.getLocatePermission()) {
            return;
        }
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        AMapLocationClient mlocationClient = null;
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapLocationClient finalMlocationClient = mlocationClient;
        finalMlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A fix with a non-zero error code only logs the code and message; AppConstant
                // keeps its previous values.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getCountry();
                        String province = amapLocation.getProvince();//省信息
                        String city = amapLocation.getCity();//城市信息
                        String district = amapLocation.getDistrict();//城区信息
                        amapLocation.getStreet();
                        String adCode = amapLocation.getAdCode();//地区编码
                        // Removes the province and city suffix characters from the names. The ad
                        // code is cut by prefix: for example "440305" gives provinceId "44",
                        // cityId "4403" and areaId "440305".
                        AppConstant.province = province.replace("省", "");
                        AppConstant.city = city.replace("市", "");
                        AppConstant.area = district;
                        AppConstant.provinceId = adCode.substring(0, 2);
                        AppConstant.cityId = adCode.substring(0, 4);
                        AppConstant.areaId = adCode;


                        AppConstant.lat = amapLocation.getLatitude();
                        AppConstant.lon = amapLocation.getLongitude();

                        // Posted only after all AppConstant fields are set, so subscribers reading
                        // them on "locate_success" see the new fix.
                        MessageSystem messageSystem = new MessageSystem();
                        messageSystem.setType("locate_success");
                        EventBus.getDefault().post(messageSystem);

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        // Two option objects are built. The sign-in option is applied and the client is restarted
        // first; then the later setLocationOption replaces it with high-accuracy, single-shot
        // settings, and the final startLocation returns one latest fix.
        AMapLocationClientOption mLocationOptions = new AMapLocationClientOption();
        //设置定位场景为签到
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != finalMlocationClient) {
            finalMlocationClient.setLocationOption(option);
            //设置场景模式后先stop，再start
            finalMlocationClient.stopLocation();
            finalMlocationClient.startLocation();
        }
        //高精度定位
        mLocationOptions.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOptions.setOnceLocation(true);
        //开启单次定位最新，返回一次最新定位
        mLocationOptions.setOnceLocationLatest(true);
        finalMlocationClient.setLocationOption(mLocationOptions);
        finalMlocationClient.startLocation();
    }

    /**
     * Progress dialog shown by showDownloadDialog while an update downloads.
     */
    private ProgressDialog pd;
    /**
     * current must be 0 to 4. getChildAt expects the radio buttons to be the group's direct
     * children in page order, and checking one also fires the group listener.
     */
    public void selectPage(int current) {
        mViewPager.setCurrentItem(current);
        ((RadioButton) rgMain.getChildAt(current)).setChecked(true);


    }
    /**
     * Branches on the stored IsnoeTS flag. When it is not "1", it asks for the location, storage
     * and phone permissions, and the ok callback starts the map SDK, runs init and posts
     * MessageMapAgree. When it is "1", that same setup runs only if fine location is already
     * granted. Both branches then check for updates and register with WeChat.
     */
    public void initThirdService() {
        if (!AccountManager.getIsnoeTS().equals("1")) {

            PermissionsUtils.askPermissions(MainActivity.this, new PermissionsUtils.PermissionInterface() {
                @Override
                public void ok() {
                    SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                    try {
                        SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                        try {
                            // init runs only when SDK initialization does not throw. On failure
                            // the exception is logged, and the pages come only from doBusiness's
                            // own init call.
                            SDKInitializer.initialize(MyApp.getApp());
                            init();
                        } catch (BaiduMapSDKException e) {
                            Log.d("百度地图", "onCreate: "+e.toString());
                        }

                        MessageMapAgree messageMapAgree = new MessageMapAgree();
                        messageMapAgree.setAgree(true);
                        EventBus.getDefault().post(messageMapAgree);
                    }catch (BaiduMapSDKException e) {
                        Log.d("百度地图", "onCreate: "+e.toString());
                    }

                }

                @Override
                public void error() {

                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            // Called right after the request is issued, outside the ok callback, so it sees
            // whatever the operation state is at that point.
            checkLocationPermission();
       
        }else {
            if (PermissionsUtils.isGranted(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                try {
                    SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                    try {
                        SDKInitializer.initialize(MyApp.getApp());
                        init();
                    } catch (BaiduMapSDKException e) {
                        Log.d("百度地图", "onCreate: "+e.toString());
                    }

                    MessageMapAgree messageMapAgree = new MessageMapAgree();
                    messageMapAgree.setAgree(true);
                    EventBus.getDefault().post(messageMapAgree);
                }catch (BaiduMapSDKException e) {
                    Log.d("百度地图", "onCreate: "+e.toString());
                }


                
                checkLocationPermission();
              
            }
        }
        // Both run whatever the permission outcome, so the update check and the WeChat
        // registration happen even when location is refused.
        httpCheckUpdate();
        regToWx();

    }

    /**
     * Tries the chat login on every resume. imLogin does nothing without a token or when a user is
     * already logged in.
     */
    @Override
    public void onResume() {
        super.onResume();

        imLogin();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Clears the business text, as doBusiness does, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        AccountManager.setBusinessText("");
        super.onDestroy();
    }

    /**
     * Shows a horizontal download progress dialog that cannot be closed by touching outside it or
     * by the back key.
     */
    public void showDownloadDialog() {
        /*进度条*/
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//横向进度条
        pd.setMessage("下载中...");//提示消息
        pd.setCanceledOnTouchOutside(false);//设置对话框之外不可取消
        pd.setCancelable(false);//设置进度条是否可按回退键取消
        pd.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style));
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                pd.dismiss();
                return false;
            }
        });
        // The dialog is shown before the next listener is set, so the earlier dismiss-on-any-key
        // listener is in place only for that short window.
        pd.show();
        //屏蔽搜索键
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_SEARCH && keyEvent.getRepeatCount() == 0;
            }
        });
    }
    /**
     * Sends the platform and a hard-coded version string to the update endpoint. On an ok reply it
     * shows the update dialog with the log text, as forced when force is "1". The download starts
     * on confirm only if read-storage permission is already granted; otherwise it requests the
     * permission and the user has to confirm again.
     */
    private void httpCheckUpdate() {
        //检查更新
        Map<String, String> map = new HashMap<>();
        map.put("platform","android");
        map.put("version","1.45.7");
        HttpFactory.getHttpApi()
                .update(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UpdateBean updateBean = new Gson().fromJson(result, UpdateBean.class);
                            // Joining with "" turns the force value into text whatever its type: 1
                            // becomes "1" and the update is forced, while 0 or null become "0" or
                            // "null" and it is not.
                            String force = updateBean.getData().getInfo().getForce() + "";
                            String upUrl = updateBean.getData().getInfo().getFile();
                            String log = updateBean.getData().getInfo().getLog();

                            //升级弹框
                            DialogUtils.showUpdate(MainActivity.this, log, force.equals("1"), new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean onOkListener) {
                                    //申请存储权限
                                    boolean ok = checkPermission();
                                    if (ok){
                                        showDownloadDialog(upUrl);
                                        DialogHelper.dismiss();
                                    }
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

    /**
     * The dialog is created with the context of the first call and reused for every later message,
     * whatever context is passed then.
     */
    public void showProgress1(Context context, String text) {
        if (dialog == null) {
            dialog = new MyProgressDialog(context);
        }
        dialog.showMessage(text);
    }

    //dismiss
    public void dismissProgress1(Context context) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Reacts only to "client" events. It reads client_id from the JSON content and binds it when
     * it is not empty. Malformed JSON or a missing key raises a JSONException, which is dropped,
     * so clientId keeps its earlier value. getType must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageWS event) {

        if (event.getType().equals("client")){

            String strContent = event.getStrContent();
            try {
                JSONObject jsonObject = new JSONObject(strContent);
                clientId = jsonObject.getString("client_id");
                if (!TextUtils.isEmpty(clientId)){
                    bindWs(clientId);
                }
            } catch (JSONException e) {
            }

        }

    }
    /**
     * Sends the socket client id to the bind endpoint. The reply is not checked: success and
     * failure both just hide progress.
     */
    private void bindWs(String clientId) {
        Log.e(TAG, "bindWs: =======================================");
        Map<String, String> map = new HashMap<>();
        map.put("client_id",clientId);
        HttpFactory.getHttpApi()
                .bind(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();

                    }
                }));
    }

    /**
     * Sends a scanned type-2 code to the HxQrcode endpoint. An ok reply shows a success toast;
     * otherwise the server's info text is shown, and a null info appears as "null".
     */
    private void heixao(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code",code);
        HttpFactory.getHttpApi()
                .HxQrcode(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("核销成功！");
                        }else {
                            ToastUtil.showShort(""+jsonData.getInfo());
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
     * Handles scanned type-3 codes exactly as heixao does, but calls the orderCodeUse endpoint.
     */
    private void orderCodeUse(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code",code);
        HttpFactory.getHttpApi()
                .orderCodeUse(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("核销成功！");
                        }else {
                            ToastUtil.showShort(""+jsonData.getInfo());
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
     * The scanned type-1 code is sent under the key "client_id". Only an ok reply gives feedback;
     * a non-ok reply shows nothing.
     */
    private void loginWeb(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("client_id",code);
        HttpFactory.getHttpApi()
                .scanQrcode(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("登录成功！");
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
     * Creates the WeChat API object and registers the app id. It then registers a receiver for the
     * WeChat refresh broadcast that only writes a log line.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
//将应用的appId注册到微信
        api.registerApp(APP_ID);

//监听微信启动广播
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Log.e(TAG, "onReceive: 微信注册");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void setTagAndAlias(String uid){
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(uid)){
            set.add(uid);
        }
    }


    
    /**
     * Copies each share link from the reply into static AppConstant fields. It runs logged in or
     * not, and until the reply arrives those fields keep whatever values they held.
     */
    private void getShareUrl(){

        HttpFactory.getHttpApi()
                .getShare()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ShareUrlBean shareUrlBean = new Gson().fromJson(result, ShareUrlBean.class);
                            AppConstant.Share_Url_Moments=shareUrlBean.getData().getMoments();
                            AppConstant.Share_Url_Product=shareUrlBean.getData().getProduct();
                            AppConstant.Share_Url_Shop=shareUrlBean.getData().getShop();
                            AppConstant.Share_Url_Case=shareUrlBean.getData().getCaseX();
                            AppConstant.Share_Url_video=shareUrlBean.getData().getVideo();
                            AppConstant.Share_Url_topicList=shareUrlBean.getData().getTopicList();
                            AppConstant.Share_Url_topicInfo=shareUrlBean.getData().getTopicInfo();
                            AppConstant.Share_Url_specialInfo=shareUrlBean.getData().getSpecialInfo();
                            AppConstant.Share_Url_specialList=shareUrlBean.getData().getSpecialList();
                            AppConstant.Share_Url_FindShopList=shareUrlBean.getData().getCompanyList();
                            AppConstant.Share_Url_FindShopInfo=shareUrlBean.getData().getCompanyInfo();
                            AppConstant.Share_Url_REG_URL=shareUrlBean.getData().getInviteRegister();
                            AppConstant.Share_Url_Square_URL=shareUrlBean.getData().getResourceInfo();
                            AppConstant.DATA_CENTER_URL=shareUrlBean.getData().getDataCenter();
                        }

                    }
                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    
    public void isShow(){
        AccountManager.getIsnoeYD();
    };


    /**
     * Shows the DialogUtils.showDw dialog only while IsnoeTS is not "1"; its listener does
     * nothing.
     */
    public void isShow1(){
        if (!AccountManager.getIsnoeTS().equals("1")) {

            DialogUtils.showDw(MainActivity.this, new DialogUtils.OnOkListener() {
                @Override
                public void onOkListener(boolean onOkListener) {

                }
            });
        }
    }
    /**
     * Switches pages without a smooth scroll. The matching radio button is then checked through
     * onPageSelected. The position must be one of the five page indexes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MAINSelectPage event) {
        mViewPager.setCurrentItem(event.getPosition(),false);

    }
    /**
     * Acts only when location services are on. It reads two operation-check results for the
     * fine-location op. If either equals 1, or the first equals 0, it shows the isShow1 dialog and
     * then stores IsnoeTS "1".
     */
    private void checkLocationPermission() {
        if (AppUtil.isLocServiceEnable(this)) {
            int userLocationStatus = AppUtil.checkOp(this, 2, "android:fine_location");
            int userFineLocationStatus = AppUtil.checkOp(this, 1, "android:fine_location");
            if (1 == userLocationStatus || 1 == userFineLocationStatus || userLocationStatus == 0 ) {
                // isShow1 shows its dialog only while IsnoeTS is not "1", so it must run before
                // the flag is stored. Storing the flag also sends later initThirdService calls
                // down the already-asked branch.
                isShow1();
                AccountManager.setIsnoeTS("1");

            }
        }
    }

    /**
     * Returns whether read storage is granted now. When it is not, it starts a request with code
     * 1001 and returns false, so the caller stops; onRequestPermissionsResult does not resume the
     * download.
     */
    private boolean checkPermission() {
        boolean ok = PermissionUtils.checkPermissionsGroup(this, permission);
        if (!ok) {
            PermissionUtils.requestPermissions(this, permission,
                    PERMISSION_REQUEST_CODE);
        }

        return ok;
    }
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * The only permission checkPermission tests before an update download.
     */
    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};


    
    /**
     * Loads the profile for the stored uid and copies its fields into AccountManager. It then sets
     * up UserInfo, creates a user signature locally and logs into the chat SDK. After a successful
     * login it pushes the nickname and avatar to the SDK profile.
     */
    private void httpGetUserInfo(){

        Map<String, String> map = new HashMap<>();
        map.put("uid",AccountManager.getUid());


        HttpFactory.getHttpApi()
                .getUserInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UserInfoBean userInfo = new Gson().fromJson(result, UserInfoBean.class);

                            String name = userInfo.getData().getInfo().getNickname();
                            String headImg = userInfo.getData().getInfo().getHead_img();

                            // Province, city and area are joined with no separator into a single
                            // address string.
                            AccountManager.setAddress(userInfo.getData().getInfo().getProvince() + userInfo.getData().getInfo().getCity() + userInfo.getData().getInfo().getArea());
                            AccountManager.setEmail(userInfo.getData().getInfo().getEmail());
                            AccountManager.setHeadImg(headImg);
                            AccountManager.setName(name);
                            AccountManager.setSid(userInfo.getData().getInfo().getSid() + "");
                            AccountManager.setprovince_id(userInfo.getData().getInfo().getProvince_id());
                            AccountManager.setcity_id(userInfo.getData().getInfo().getCity_id());
                            AccountManager.setarea_id(userInfo.getData().getInfo().getArea_id());
                            AccountManager.setIsPaypwd(userInfo.getData().getInfo().getPaypwd() + "");
                            AccountManager.setGroup(userInfo.getData().getInfo().getGroup() + "");
                            AccountManager.setAttest(userInfo.getData().getInfo().getAttest() + "");
                            AccountManager.setAuth(userInfo.getData().getInfo().getAuth() + "");
                            MyApp.instance().init(0);
                            // The chat user id is the mobile number followed by "_1", so "12345"
                            // becomes "12345_1". imLogin builds the id the same way from
                            // AccountManager.getPhone().
                            UserInfo.getInstance().setUserId(userInfo.getData().getInfo().getMobile() + "_1");
                            UserInfo.getInstance().setName(name+"");

                            String userSig = GenerateTestUserSig.genTestUserSig(userInfo.getData().getInfo().getMobile() + "_1");
                            
                            UserInfo.getInstance().setUserSig(userSig);
                            TUILogin.login(MyApp.instance(), IM_SDK_APP_ID, userInfo.getData().getInfo().getMobile() + "_1", userSig, TUIUtils.getLoginConfig(),
                                    new TUICallback() {
                                        @Override
                                        public void onError(int errorCode, String errorInfo) {
                                            // The failure toast is posted through runOnUiThread,
                                            // so it shows on the main thread whichever thread the
                                            // callback arrives on.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    com.tencent.qcloud.tuicore.util.ToastUtil.toastLongMessage("登录失败, errCode = " + errorCode
                                                            + ", errInfo = " + errorInfo);
                                                }
                                            });
                                            Log.e(TAG, "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            UserInfo.getInstance().setAutoLogin(true);
                                            UserInfo.getInstance().setDebugLogin(true);
                                            //设置用户昵称和头像
                                            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                                            info.setNickname(name);
                                            // The avatar URL is the stored head-image path added
                                            // to a fixed prefix.
                                            info.setFaceUrl("http://img.cdn.example/upload/" + headImg);
                                            V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Log.e("示例IM登录", "onError: set profile code:" + code + " msg:" + desc);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    Log.e("示例IM登录", "成功: set profile code: msg:");
                                                }
                                            });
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

    /**
     * Logs into the chat SDK only when a token exists and no user is logged in yet. It uses the
     * stored phone plus "_1" as the id and a signature created locally for that id. On a first
     * start both this and httpGetUserInfo may attempt a login.
     */
    private void imLogin() {
        if (!TextUtils.isEmpty(AccountManager.getToken()) && !TUILogin.isUserLogined()) {
            String uid = AccountManager.getPhone();
            TUILogin.login(MyApp.instance(), IM_SDK_APP_ID, AccountManager.getPhone() + "_1", GenerateTestUserSig.genTestUserSig(uid + "_1"), TUIUtils.getLoginConfig(),
                    new TUICallback() {
                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    com.tencent.qcloud.tuicore.util.ToastUtil.toastLongMessage("登录失败, errCode = " + errorCode
                                            + ", errInfo = " + errorInfo);
                                }
                            });
                            LogUtils.e("imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                        }

                        @Override
                        public void onSuccess() {
                            LogUtils.e("imLogin success = ");
                        }
                    });
        }
    }





    /**
     * The badge total is chat + platform + group counts; for example, 3 + 1 + 0 shows 4 in tvNum
     * and on the launcher icon. The in-app count and the launcher badge change only after the user
     * has agreed. If ShortcutBadger reports failure, BadgeUtils tries instead. A total of 0 or
     * less hides tvNum.
     */
    private void updateUnRead() {
        AppConstant.allNum = AppConstant.chatNum + AppConstant.platNum + AppConstant.groupNum;
        LogUtils.e("维度消息数量" + AppConstant.allNum);
        if(AppConstant.allNum > 0){
            if (AccountManager.getAgree().equals("1")){
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(AppConstant.allNum+"");
                boolean adware = ShortcutBadger.applyCount(this, AppConstant.allNum);
                if (!adware) {
                    BadgeUtils.applyCount(this, AppConstant.allNum);
                }
            }

        } else {
            tvNum.setVisibility(View.GONE);
        }
    }



}
