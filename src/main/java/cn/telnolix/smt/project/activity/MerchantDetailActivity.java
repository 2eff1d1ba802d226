/*
 * Shows one merchant's detail page: it fetches the merchant record by the id passed in the launch
 * bundle, fills the header views, and builds five tab pages in a ViewPager2 driven by a
 * MagicIndicator title bar. After the fetch it posts EventBus messages (main-page data, shop info,
 * refresh) for other subscribers to consume, and rebuilds the tab titles with counts. The static
 * fields id, uid and myid are set from the bundle before the fetch, and the response then
 * overwrites id and uid. The tid taken from the response feeds follow, unfollow, report and chat,
 * so those actions rely on the fetch having succeeded.
 */
package cn.telnolix.smt.project.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.ViewPagerHelper;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.MerchantDetailBean;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageShopInfo;
import cn.telnolix.smt.project.event.MessageShopMainPage;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_Good;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_MainPage;
import cn.telnolix.smt.project.fragment.Fragment_MyContent_New;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Merchant_Infomation1;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MapUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**商家详情
 *
 */
public class MerchantDetailActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvSearch;
    private ImageView imgMore;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    /**
     * Two separate follow controls show one follow state: tvFocus1 carries it in its text and
     * tvFocus2 in its selected flag, and every state change below updates both together.
     */
    private TextView tvFocus1;
    private TextView tvFocus2;
    private TextView tvPhone;
    private TextView tvChat;
    private EditText etSearch;

    /**
     * Tab titles, filled twice: plain names in doBusiness, then names with counts after the detail
     * fetch succeeds.
     */
    private List<String> listTitle = new ArrayList<>();
    private ViewPageAdapter mAdapter;
    /**
     * These are static, so one value is shared by every instance of this screen and can be read by
     * other classes without an instance; opening another merchant detail overwrites them.
     */
    public static String id = "";
    public static String myid = "";
    public static String name = "";
    public static String sid = "";
    public static String uid = "";
    /**
     * Index of the visible tab, from 0 to 4 in the order the fragments are added; kept in sync by
     * title clicks and page-change callbacks so a rebuilt indicator reopens on the same tab.
     */
    public int curPosition = 0;
    /**
     * Stays empty until the detail fetch succeeds, when it gets the merchant's user id; follow,
     * unfollow, report and chat all send this value.
     */
    public String tid = "";
    /**
     * Filled from the detail response; if a share runs before that, the WeChat message goes out
     * with null title and description.
     */
    private String shareTitle, shareContent;
    private RoundedImageView imgHead;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvFocusNum;
    private TextView tvZhuying;
    private TextView tvDaohang;
    // 0.0 表示尚未获取到商家位置
    private double lat = 0.0;
    /**
     * Set together with lat from the response's location field and used only by the navigation
     * dialog.
     */
    private double lon = 0.0;
    private LinearLayout ll_merchant_detail;

    @Override
    public int initLayout() {
        return R.layout.activity_merchant_detail;
    }

    /**
     * Looks up every view this screen uses; it must run before doBusiness, which attaches
     * listeners to these fields.
     */
    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_merchant_detail);
        tvSearch = findViewById(R.id.tv_search_merchant_detail);
        imgMore = findViewById(R.id.img_more_merchant_detail);
        magicIndicator = findViewById(R.id.magic_indicator_merchant_detail);
        viewPager = findViewById(R.id.vp_search_merchant_detail);
        // Swiping between pages is turned off, so the page changes only through the title clicks
        // in initMagicIndicator or through setCurrentItem.
        viewPager.setUserInputEnabled(false);
        tvFocus1 = findViewById(R.id.tv_focus1_merchant_detail);
        tvFocus2 = findViewById(R.id.tv_focus2_merchant_detail);
        tvPhone = findViewById(R.id.tv_phone_merchant_detail);
        tvChat = findViewById(R.id.tv_chat_merchant_detail);
        etSearch = findViewById(R.id.et_search_merchant_detail);
        imgHead = findViewById(R.id.img_head_merchant_detail);
        tvName = findViewById(R.id.tv_name_merchant_detail);
        tvAddress = findViewById(R.id.tv_address_merchant_detail);
        tvFocusNum = findViewById(R.id.tv_focus_num_merchant_detail);
        tvZhuying = findViewById(R.id.tv_zhuying_merchant_detail);
        tvDaohang = findViewById(R.id.tv_daohang);
        ll_merchant_detail = findViewById(R.id.ll_merchant_detail);
    }

    /**
     * Reads the launch bundle and starts the detail fetch only when a bundle exists. It then wires
     * every click and search listener and builds the five tabs with plain titles. The fetch is
     * asynchronous, so its result arrives after this method has already set up the adapter and
     * indicator.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // A missing "position" key opens the first tab (index 0).
            curPosition = bundle.getInt("position", 0);
            try {
                // Each key is read in its own try so a failure on one leaves the others intact;
                // null or empty values become "" so later string concatenation never yields
                // "null".
                id = bundle.getString("id");
                id = TextUtils.isEmpty(id)?"":id;
            } catch (Exception e) {
                id = "";
            }

            try {
                uid = bundle.getString("uid");
                uid = TextUtils.isEmpty(uid)?"":uid;
            } catch (Exception e) {
                uid = "";
            }

            try {
                myid = bundle.getString("myid");
                myid = TextUtils.isEmpty(myid)?"":myid;
            } catch (Exception e) {
                myid = "";
            }
            // Called before the adapter exists; the success callback later posts events and
            // rebuilds the indicator.
            httpGetMerchantDetail();
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvFocus1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The follow state is decided from the button's current text, so the text set on
                // fetch and on follow success is what chooses between unfollow and follow.
                if (tvFocus1.getText().toString().equals("已关注")) {
                    unFocusShopper();
                } else {
                    focusShopper();
                }
            }
        });
        tvFocus2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selected flag mirrors the same state as tvFocus1's text, because every
                // success path sets both.
                if (tvFocus2.isSelected()) {
                    unFocusShopper();
                } else {
                    focusShopper();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box posts an empty "shop" key, so subscribers can drop a previous
                // search without the user pressing search.
                if (TextUtils.isEmpty(s.toString())) {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setType("shop");
                    key.setKey("");
                    EventBus.getDefault().post(key);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action posts the current text even when it is empty, unlike
                // the search button below, which refuses empty input with a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setType("shop");
                    key.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(key);
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                } else {
                    MessageSearchKey key = new MessageSearchKey();
                    key.setType("shop");
                    key.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(key);
                }
            }
        });
        tvDaohang.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showMapSelect(MerchantDetailActivity.this, new DialogUtils.OnMapSelect() {
                    @Override
                    public void onMapSelect(int position) {
                        // A latitude of exactly 0.0 means no merchant location was parsed yet (see
                        // the field comment), so navigation is refused.
                        if (lat==0.0) {
                            ToastUtil.showShort("请选择目的地！");
                            return;
                        }
                        // Position 0 opens Baidu navigation, 1 opens Gaode and 2 opens Tencent.
                        // The first and last also pass the app's stored current position as the
                        // start point. The destination is in BD-09, converted when the response
                        // was parsed.
                        if (position == 0) {
                            MapUtils.startBaiduMapNavi(MerchantDetailActivity.this, new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon), "");
                        }
                        if (position == 1){
                            MapUtils.startGaoDeNavi(MerchantDetailActivity.this, new LatLng(lat, lon), "");

                        }
                        if (position == 2){
                            MapUtils.startTencentNavi(MerchantDetailActivity.this, new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon),"");
                        }
                    }
                });
            }
        });
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // With five pages, a limit of 5 keeps every page created and attached at once instead of
        // only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(5);
        // The string arguments passed to each newInstance are kept exactly as written; the adapter
        // order fixes the tab indices 0 to 4 that curPosition refers to.
        mAdapter.addFragment(Fragment_Merchant_MainPage.newInstance("1"));
        mAdapter.addFragment(Fragment_Merchant_Good.newInstance("2"));
        mAdapter.addFragment(Fragment_MyContent_New.newInstance("3", "" + myid));
        mAdapter.addFragment(Fragment_Merchant_Anli.newInstance("5"));
        mAdapter.addFragment(Fragment_Merchant_Infomation1.newInstance("6"));
        // The titles must stay in the same order and count as the fragments above, since the
        // indicator's index maps directly to the pager item.
        listTitle.add("主页");
        listTitle.add("产品");
        listTitle.add("动态");
        listTitle.add("案例");
        listTitle.add("资料");
        initMagicIndicator(listTitle, curPosition);
        tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When the dialog calls back, a logged-out user is sent to login; otherwise the
                // same chat lookup as the chat button runs with tid.
                DialogUtils.showNote(MerchantDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean ok) {
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            getbdim(""+tid);
                        }
                    }
                });
            }
        });
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showShare(MerchantDetailActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        // Share types are 0 for a WeChat chat, 1 for WeChat Moments, 2 to copy the
                        // link, 3 to open CaoZuoActivity and 4 to report. Types 0 and 1 build the
                        // same web-page message and differ only in req.scene.
                        if (type == 0) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Shop+"?id="+id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            // The logo drawable is decoded and scaled to a 120x120 thumbnail. The
                            // full-size bitmap is recycled only after the scaled copy exists,
                            // because createScaledBitmap reads from it.
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                            bmp.recycle();
                            msg.thumbData = bmpToByteArray(thumbBmp, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            req.userOpenId = AccountManager.getUid();

                            api.sendReq(req);
                        }
                        if (type == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Shop+"?id="+id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                            bmp.recycle();
                            msg.thumbData = bmpToByteArray(thumbBmp, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            req.userOpenId = AccountManager.getUid();

                            api.sendReq(req);
                        }
                        // The copied link is the same shop URL with the id query used in the
                        // WeChat shares.
                        if (type == 2) {
                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Shop+"?id="+id);
                            clipboard.setPrimaryClip(clipData);
                            ToastUtil.showShort("复制成功！");
                        }
                        if (type == 3) {
                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                        if (type == 4) {
                            // The report screen receives the merchant's tid plus a fixed "type"
                            // value of "6".
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", tid);
                            bundle.putString("type", "6");
                            startActivityNormal(ReportActivity.class, bundle);
                        }
                    }
                });
            }
        });


        tvChat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Logged-out users go to login; otherwise getbdim resolves the merchant's chat
                // identity from tid and opens a conversation.
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getbdim(""+tid);
                }
            }
        });
    }



    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close event is posted after super.onDestroy, so subscribers learn the detail screen
        // has gone.
        MessageCloseDetail messageCloseDetail = new MessageCloseDetail();
        EventBus.getDefault().post(messageCloseDetail);
    }

    /**
     * Builds a fresh navigator and binds it to the pager each time it is called, so calling it
     * again with new titles (after the fetch) replaces the title bar. The curPosition parameter
     * shadows the field; the initial selection uses the argument, while clicks and page changes
     * write the field.
     */
    private void initMagicIndicator(List<String> mDataList, int curPosition) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.65 makes the scrolling title strip keep the selected title at 65% of its
        // width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero titles instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);

                simplePagerTitleView.setSelectedBold(false);//选中是否加粗
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because swiping is disabled, this click is the user's only way to change
                        // pages, and it records the index so a later rebuild reopens the same tab.
                        viewPager.setCurrentItem(index);
                        MerchantDetailActivity.this.curPosition = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);//内容跟宽度
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_main));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The helper links the indicator to the pager. The explicit onPageSelected and
        // setCurrentItem calls that follow set the starting tab on both, so they agree before any
        // user input.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.onPageSelected(curPosition);
        viewPager.setCurrentItem(curPosition);
        // Every call registers one more page-change callback on the same pager; each callback
        // forwards the page to the indicator and stores it in curPosition.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
                MerchantDetailActivity.this.curPosition = position;
            }
        });
    }



    /**
     * Sends the id, sid and uid fields, each as "" when empty. sid is never assigned in this
     * class, so it is sent as "" unless other code sets the static field. On an ok response it
     * fills the header, posts the page events, parses the location and rebuilds the titles; on a
     * non-ok response it only hides the progress.
     */
    private void httpGetMerchantDetail() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", TextUtils.isEmpty(id) ? "" : id);
        map.put("sid", TextUtils.isEmpty(sid) ? "" : sid);
        map.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
        HttpFactory.getHttpApi().getShopInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A response that parses but is not ok is ignored silently: the progress
                        // hides and no toast is shown.
                        if (jsonData.isOk()) {
                            MerchantDetailBean merchantDetailBean = new Gson().fromJson(result, MerchantDetailBean.class);
                            // uid is replaced by the merchant's user id from the response, and
                            // later tid gets the same value.
                            uid = "" + merchantDetailBean.getData().getInfo().getUid();

                            // The logo URL is the fixed upload prefix plus the logo path plus a
                            // resize query for 120 pixels wide; the default head drawable is the
                            // placeholder.
                            GlideUtils.setImage(MerchantDetailActivity.this, imgHead, "http://img.cdn.example/upload/" + merchantDetailBean.getData().getInfo().getLogo() + "?imageView2/2/w/120", R.drawable.ic_default_head);
                            tvName.setText(merchantDetailBean.getData().getInfo().getTitle());
                            shareTitle = merchantDetailBean.getData().getInfo().getTitle() + "的商家主页";
                            shareContent = merchantDetailBean.getData().getInfo().getAbout();
                            // id is overwritten with the server's id, so the share links built
                            // later use the id the server returned, not the one passed in.
                            id = String.valueOf(merchantDetailBean.getData().getInfo().getId());
                            // The four address parts are joined with no separators, e.g. province
                            // "A", city "B", area "C", address "D" give "ABCD"; the same joined
                            // string is sent in MessageShopInfo.
                            String address = merchantDetailBean.getData().getInfo().getProvince() + merchantDetailBean.getData().getInfo().getCity() + merchantDetailBean.getData().getInfo().getArea() + merchantDetailBean.getData().getInfo().getAddress();
                            tvAddress.setText(address);
                            tvFocusNum.setText("关注度：" + merchantDetailBean.getData().getInfo().getAtte());
                            tvZhuying.setText(merchantDetailBean.getData().getInfo().getService());
                            // Posts the video URL, intro text and picture list as one event. Only
                            // subscribers already registered when it is posted receive it.
                            MessageShopMainPage messageShopMainPage = new MessageShopMainPage();
                            messageShopMainPage.setVideourl(merchantDetailBean.getData().getInfo().getVideo_url());
                            messageShopMainPage.setInfo(merchantDetailBean.getData().getInfo().getAbout());
                            messageShopMainPage.setListPic(merchantDetailBean.getData().getInfo().getPicurl());
                            EventBus.getDefault().post(messageShopMainPage);


                            // Add time and group are turned into strings by prefixing "", so a
                            // null value becomes the text "null".
                            MessageShopInfo messageShopInfo = new MessageShopInfo();
                            messageShopInfo.setTime(""+merchantDetailBean.getData().getInfo().getAddtime());
                            messageShopInfo.setType(""+merchantDetailBean.getData().getInfo().getGroup());
                            messageShopInfo.setInfo(merchantDetailBean.getData().getInfo().getService());
                            messageShopInfo.setLive_prcurl(merchantDetailBean.getData().getInfo().getLive_prcurl());
                            messageShopInfo.setAddress(merchantDetailBean.getData().getInfo().getProvince() + merchantDetailBean.getData().getInfo().getCity() + merchantDetailBean.getData().getInfo().getArea() + merchantDetailBean.getData().getInfo().getAddress());
                            EventBus.getDefault().post(messageShopInfo);

                            tid = ""+merchantDetailBean.getData().getInfo().getUid();

                            if (merchantDetailBean.getData().getUser()!=null){
                                name = merchantDetailBean.getData().getUser().getNickname();
                            }
                            // The follow state is read as text: "0" means not followed, and any
                            // other value, including null, shows the followed state.
                            if((merchantDetailBean.getData().getInfo().getAtte_state() + "").equals("0")) {
                                tvFocus1.setText("关注TA");
                                tvFocus2.setSelected(false);
                            } else {
                                tvFocus1.setText("已关注");
                                tvFocus2.setSelected(true);
                            }

                            // 位置格式为 "经度,纬度"（GCJ-02），转换为 BD-09
                            String location = merchantDetailBean.getData().getInfo().getLocation();
                            // The location is split on a comma into longitude then latitude, e.g.
                            // "116.40,39.90" gives lon 116.40 and lat 39.90. These are converted
                            // from GCJ-02 to BD-09 before being stored. A string without a comma
                            // makes loca[1] throw.
                            if (!TextUtils.isEmpty(location)) {
                                String[] loca = location.split(",");
                                lat = Double.parseDouble(loca[1]);
                                lon = Double.parseDouble(loca[0]);
                                Point point = CoordinateTransformUtils.gcj02ToBd09(lon, lat);
                                lat = point.getLat();
                                lon = point.getLng();
                            }

                            // Titles are rebuilt with counts appended directly, e.g. a product
                            // count of 12 gives "产品12"; the first and last tabs carry no count.
                            listTitle.clear();
                            listTitle.add("主页");
                            listTitle.add("产品" + merchantDetailBean.getData().getInfo().getCount().getProcuct());
                            listTitle.add("动态" + merchantDetailBean.getData().getInfo().getCount().getMoments());
                            listTitle.add("案例" + merchantDetailBean.getData().getInfo().getCount().getProcuct_case());
                            listTitle.add("资料");

                            // Rebuilds the indicator on the current tab, then posts the refresh
                            // event once the header and titles are updated.
                            initMagicIndicator(listTitle, curPosition);
                            MessageMerchantRefresh messageMerchantRefresh = new MessageMerchantRefresh();
                            EventBus.getDefault().post(messageMerchantRefresh);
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
     * Follows the merchant identified by tid. Only an ok response switches both controls to the
     * followed state, so a failed call leaves the display unchanged.
     */
    private void focusShopper() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        HttpFactory.getHttpApi().focusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {
                            ToastUtil.showShort(data.getInfo());
                            tvFocus1.setText("已关注");
                            tvFocus2.setSelected(true);
                            ToastUtil.showShort("关注成功！");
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
     * Mirror of focusShopper: on an ok response both controls return to the not-followed state.
     */
    private void unFocusShopper() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        HttpFactory.getHttpApi().unFocusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {
                            tvFocus1.setText("关注TA");
                            tvFocus2.setSelected(false);
                            ToastUtil.showShort("取消关注成功！");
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
     * 视频播放器先处理返回键（如退出全屏）
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so no video keeps playing
        // behind another screen.
        Jzvd.releaseAllVideos();
    }

    /**
     * The parameter uid shadows the static field, so the field is neither read nor changed here.
     * Unlike the other requests, no progress indicator is shown.
     */
    private void getbdim(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(MerchantDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // On an ok response the conversation is built from the returned IM user
                        // id, nickname and head image. It is marked as a one-to-one chat, not a
                        // group, before toChat opens it.
                        if (jsonData.isOk()) {
                            MyIMBean data = new Gson().fromJson(result, MyIMBean.class);
                            ConversationInfo conversationInfo = new ConversationInfo();
                            conversationInfo.setGroup(false);
                            conversationInfo.setId(""+data.getData().getIm_uid());
                            conversationInfo.setTitle(""+data.getData().getNickname());
                            conversationInfo.setIconPath(data.getData().getHead_img());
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
