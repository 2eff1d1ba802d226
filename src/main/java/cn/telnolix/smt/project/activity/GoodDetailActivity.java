/*
 * Shows a product detail screen: it reads a product id from the launch bundle, fetches the detail
 * record, and fills the banner or video player, tags, price, favourite count, shop card, and
 * either a text-and-picture section or an embedded web page. Fields such as tid, name, uid, surl
 * and the share title and content are set only by that response, and the click handlers for chat,
 * phone request, shop page and sharing read them later. The favourite button sends an add or a
 * delete request depending on its selected state, then adjusts the shown count locally. The
 * embedded page gets its own WebView clients, and any file-chooser callback it opens is held in a
 * field until onActivityResult answers it.
 */
package cn.telnolix.smt.project.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter;
import cn.telnolix.smt.project.adapter.ImageAdapter;
import cn.telnolix.smt.project.adapter.PicGoodAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.project.bean.GoodDetailBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionChecker;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodDetailActivity extends BaseActivity {
    /**
     * Request code for the single-Uri chooser path; onActivityResult answers mUploadMessage when a
     * result comes back under this code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for the onShowFileChooser path; onActivityResult answers uploadMessage when a
     * result comes back under this code.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending multi-Uri callback from the embedded page's file chooser; it is non-null only while
     * a chooser is open and is reset to null once it has been answered.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Pending single-Uri callback set by the openFileChooser overloads and answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ImageView imgBack, imgMore;
    private TextView tvContent, tvShop, tvSelectNum, tvSelect, tvPhone, tvChat, tvAddressShop, tvFocuxShop, tvShopName, tvPageShop;
    private TextView tvNumAnli;
    private LinearLayout llAnli;
    private RoundedImageView imgShop;
    private RecyclerView rvPic;
    private PicGoodAdapter picAdapter;
    Banner banner;
    TextView tvTitle, tv1Price, tv2Price;
    /**
     * id comes from the launch bundle; tid and name are the seller's user id and nickname, filled
     * by the detail response and passed to the chat screen, so both are null before that response
     * arrives.
     */
    private String id,name,tid;
    /**
     * Built from the shop title and product title joined by a dash, for example "Shop——Lamp", and
     * used as the share message title.
     */
    private String shareTitle;
    private String shareContent;
    private  String shopId;
    /**
     * Seller user id from the detail response; it stays 0 until the response arrives and is sent
     * as a string to the merchant page.
     */
    int uid;
    
    /**
     * Case count text shown beside the cases row; it starts at "0" and is replaced by the server
     * value.
     */
    private String caseCount="0";
    /**
     * Shop logo URL, set only when the response has a non-empty logo; when it is non-null, sharing
     * downloads it as the thumbnail, otherwise the bundled logo is used.
     */
    String surl;
    /**
     * Lists backing the banner, the tag flow layout and the picture grid; the adapters hold these
     * same instances, so they are changed in place and the adapter notified.
     */
    List<BannerBean> listBanner = new ArrayList<>();
    List<String> listTag = new ArrayList<>();
    List<String> listPic = new ArrayList<>();
    FlowLayoutAdapter tagAdapter;
    TagFlowLayout flowLayout;
    WebView webView;
    /**
     * WebView used for template products; onDestroy clears its cache and destroys it.
     */
    WebView web;

    /**
     * Supplies the layout resource that the base class inflates before initView runs.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_good_detail;
    }
    
    /**
     * Binds views, wires the picture grid to the full-screen picture viewer, and sizes the banner
     * as a square as wide as the screen.
     */
    @Override
    public void initView() {
        web = findViewById(R.id.webs);
        jzin_video = findViewById(R.id.jzin_video);

        imgBack = findViewById(R.id.img_back_good_detail);
        banner = findViewById(R.id.banner);
        imgMore = findViewById(R.id.img_more_good_detail);
        flowLayout = findViewById(R.id.flow_layout);
        tvShop = findViewById(R.id.tv_shop_good_detail);
        tvSelect = findViewById(R.id.tv_select_good_detail);
        tvPhone = findViewById(R.id.tv_phone_good_detail);
        tvChat = findViewById(R.id.tv_chat_good_detail);
        tvNumAnli = findViewById(R.id.tv_num_anli);
        llAnli = findViewById(R.id.ll_anli);

        tvTitle = findViewById(R.id.tv_name_good_detail);
        tv1Price = findViewById(R.id.tv1_price_good_detail);
        tv2Price = findViewById(R.id.tv2_price_good_detail);
        tvSelectNum = findViewById(R.id.tv_select_num_good_detail);

        imgShop = findViewById(R.id.img_shop_good_detail);
        tvShopName = findViewById(R.id.tv_name_shop_good_detail);
        tvPageShop = findViewById(R.id.tv_page_shop_good_detail);
        tvAddressShop = findViewById(R.id.tv_address_shop_good_detail);
        tvFocuxShop = findViewById(R.id.tv_focus_shop_good_detail);
        tvContent = findViewById(R.id.tv_content_good_detail);
        rvPic = findViewById(R.id.rv_pic_good_detail);

        // The adapter gets listPic itself, so later clear and addAll calls followed by
        // notifyDataSetChanged update the grid without a new adapter.
        picAdapter = new PicGoodAdapter(this, R.layout.item_pic_good, listPic);
        rvPic.setAdapter(picAdapter);
        
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the whole list and the tapped index, so the viewer opens at that picture
                // and can page through the others.
                PicUtils.showPics(GoodDetailActivity.this, listPic, position);
            }
        });

        // The banner and the video player share one LayoutParams object whose width and height
        // both equal the screen width; on a 1080-pixel-wide screen each area is 1080×1080.
        int screenWidth = ScreenUtil.getScreenWidth(this);

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        banner.setLayoutParams(layoutParams);
        jzin_video.setLayoutParams(layoutParams);
    }

    /**
     * Starts the detail request, then wires click handlers; the handlers read fields that only the
     * detail response fills.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        // Without a bundle no id is read and no request is sent, so the screen keeps its empty
        // layout.
        if (bundle != null) {
            id = bundle.getString("id");
            // The request starts before tagAdapter is assigned further down; the success callback
            // calls tagAdapter.notifyDataChanged, so tagAdapter must exist by the time the
            // response is handled.
            httpGetGoodDetail();
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The tag adapter wraps listTag; the detail response appends tags to it and then notifies
        // the adapter.
        tagAdapter = new FlowLayoutAdapter(listTag);
        tagAdapter.setContext(this);
        // Returning true consumes tag clicks, so tapping a tag does nothing.
        flowLayout.setOnTagClickListener((view, position, parent) -> true);
        flowLayout.setAdapter(tagAdapter);

        tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The login check runs only after the dialog's OK callback, so a logged-out user
                // sees the prompt first and is then sent to the login screen.
                DialogUtils.showNote(GoodDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isAgree) {
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class,null);
                        } else {
                            Bundle bundle = new Bundle();
                            // openType "get_mobile" tells the chat screen to request the seller's
                            // number rather than open a plain chat; tid and name come from the
                            // detail response.
                            bundle.putString("openType", "get_mobile");
                            bundle.putString("tid", tid);
                            bundle.putString("name", name);
                            startActivityNormal(ChatActivity.class, bundle);
                        }
                    }
                });

            }
        });

        // The share dialog reports a type code: 0 and 1 send a webpage message to a chat session
        // or to the timeline, 2 copies the link, 3 opens CaoZuoActivity, and 4 opens the report
        // screen with this seller's tid and type "1".
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showShare(GoodDetailActivity.this,null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        if(type == 0){  //发送到会话
                            WXWebpageObject webpage = new WXWebpageObject();
                            // The link is the product share base plus the id as a query parameter;
                            // for id "42" it ends in "?id=42".
                            webpage.webpageUrl = AppConstant.Share_Url_Product+"?id="+id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description =shareContent;

                            // When a shop logo URL is known, the thumbnail is downloaded on a new
                            // thread, because urltobitmap opens an HTTP connection and blocks
                            // until it finishes; the request is sent from that thread once the
                            // thumbnail is ready.
                            if(surl != null){
                                new Thread(new Runnable() {
                                    public void run() {
                                        Bitmap pic = urltobitmap(surl);
                                        // Falls back to the bundled share logo when the download
                                        // fails or returns a non-200 status, so thumbData is
                                        // always filled.
                                        if (pic == null) pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, 100, 100,true);
                                        // createScaledBitmap can return the same object when the
                                        // size already matches, so the source is recycled only
                                        // when a new bitmap was made.
                                        if (thumbBmp != pic) pic.recycle();
                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                        req.userOpenId = AccountManager.getUid();  //分享人
                                        api.sendReq(req);
                                    }
                                }).start();
                            }else{
                                // With no logo URL the bundled logo is scaled to 120×120
                                // synchronously; this path makes a larger thumbnail than the
                                // 100×100 download path.
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120,true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();  //分享人
                                api.sendReq(req);
                            }
                        }
                        // Same message as type 0; only the scene differs, here the timeline
                        // instead of a chat session.
                        if(type == 1){ //发送朋友圈
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Product+"?id="+id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description =shareContent;

                            if(surl != null){
                                new Thread(new Runnable() {
                                    public void run() {
                                        Bitmap pic = urltobitmap(surl);
                                        if (pic == null) pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, 100, 100,true);
                                        if (thumbBmp != pic) pic.recycle();
                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                        req.userOpenId = AccountManager.getUid();  //分享人
                                        api.sendReq(req);
                                    }
                                }).start();
                            }else{
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120,true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();  //分享人
                                api.sendReq(req);
                            }
                        }
                        // Copies the same share link that the message paths build, then confirms
                        // with a toast.
                        if(type == 2){ //复制连接
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData data = ClipData.newPlainText("Label", AppConstant.Share_Url_Product+"?id="+id);
                            cm.setPrimaryClip(data);
                            ToastUtil.showShort("复制成功！");
                        }
                        if(type == 3){
                            startActivityNormal(CaoZuoActivity.class,null);
                        }
                        if(type == 4){
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", tid);
                            bundle.putString("type", "1");
                            startActivityNormal(ReportActivity.class, bundle);
                        }
                    }
                });
            }
        });

        // The seller's uid is passed under both "uid" and "myid"; before the detail response
        // arrives it is 0.
        tvShop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class,bundle);
            }
        });

        tvSelect.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Login is judged here by an empty token, while the chat and phone handlers use
                // AccountManager.isLoggedOut.
                if(TextUtils.isEmpty(AccountManager.getToken())){
                    startActivityAfterLogin(LoginActivity.class);
                }else{
                    // The button's selected state, set from store_state in the detail response,
                    // decides between removing and adding the favourite.
                    if(tvSelect.isSelected()){
                        delete();
                    }else{
                        addStore();
                    }
                }
            }
        });

        tvPageShop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class,bundle);
            }
        });

        // Requests the cases for this product on each tap; the list dialog opens only if the
        // server returns at least one case.
        llAnli.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getAnli(id);
            }
        });

        tvChat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A logged-out user goes to login; otherwise chat opens with the seller's tid and
                // name from the detail response.
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class,null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", tid);
                    bundle.putString("name", name);
                    startActivityNormal(ChatActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Posts a MessageCloseDetail event after teardown, so EventBus subscribers can react to this
     * screen closing, then clears and destroys the WebView if it was bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        picAdapter = null;
        MessageCloseDetail bean = new MessageCloseDetail();
        EventBus.getDefault().post(bean);
        if (web!=null){
            web.clearCache(true);
            web.destroy();
        }
    }

    /**
     * Deletes the picture selector's cache directories when write storage is granted; otherwise it
     * requests that permission with request code 1 and deletes nothing on this call.
     */
    private void clearCache() {
        if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PictureCacheManager.deleteAllCacheDirRefreshFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Wraps each URL in a BannerBean, replacing the previous contents of listBanner; with one
     * cover URL the banner shows a single page.
     */
    public void useBanner(List<String> list) {
        listBanner.clear();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            BannerBean b = new BannerBean();
            b.setUrl(list.get(i));
            listBanner.add(b);
        }
        // This first configuration uses ImageAdapter; the setAdapter call below installs a second
        // adapter over the same list, and that later adapter is the one left in place.
        banner.addBannerLifecycleObserver(GoodDetailActivity.this)//添加生命周期观察者
                .setAdapter(new ImageAdapter(GoodDetailActivity.this, listBanner))
                .setIndicator(new CircleIndicator(GoodDetailActivity.this));

        // Each page loads its URL with Glide and a 30-pixel rounded-corner transform, with a
        // circle indicator and lifecycle observer attached again.
        banner.setAdapter(new BannerImageAdapter<BannerBean>(listBanner) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(GoodDetailActivity.this).setIndicator(new CircleIndicator(GoodDetailActivity.this));
    }

    /**
     * Fetches the product detail for id and fills every part of the screen; a non-ok response only
     * hides the progress and changes nothing on screen.
     */
    private void httpGetGoodDetail(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        // The server key is "id", holding the id read from the launch bundle.
        map.put("id",id);
        HttpFactory.getHttpApi().getProductInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            GoodDetailBean bean = new Gson().fromJson(result, GoodDetailBean.class);
                            // is_temp equal to 1 selects the template mode: the web page replaces
                            // the description text and picture grid; any other value shows text
                            // and pictures and hides the WebView.
                            if(bean.getData().getProduct().getIs_temp() ==1){
                                web.setVisibility(View.VISIBLE);
                                tvContent.setVisibility(View.GONE);
                                rvPic.setVisibility(View.GONE);
                                // The page URL is web_url followed by the login token, the
                                // template id and type=1 as query parameters, for example
                                // web_url?token=T&id=7&type=1.
                                initWeb(bean.getData().getProduct().getWeb_url()+"?token="+AccountManager.getToken()+"&id="+bean.getData().getProduct().getTemp_id()+"&type=1");
                            }else{
                                tvContent.setVisibility(View.VISIBLE);
                                rvPic.setVisibility(View.VISIBLE);
                                web.setVisibility(View.GONE);
                            }
                            // The cover path is wrapped into a full image URL with a fixed
                            // 800-pixel width parameter and shown as the only banner page.
                            String url = "http://img.cdn.example/upload/" + bean.getData().getProduct().getCover() + "?imageView2/2/w/800";
                            List<String> list = new ArrayList<>();
                            list.add(url);
                            useBanner(list);

                            caseCount = bean.getData().getProduct().getCase_count();
                            tvNumAnli.setText(caseCount);
                            tvTitle.setText(bean.getData().getProduct().getTitle());
                            // Share text pairs the shop title and product title, and the share
                            // description is the product content.
                            shareTitle = bean.getData().getShop().getTitle()+"——"+bean.getData().getProduct().getTitle();

                            shareContent = bean.getData().getProduct().getContent();
                            // A non-null, non-empty video URL swaps the banner for the video
                            // player, loads the poster from the same URL, and sets up playback;
                            // otherwise the banner is shown and the player hidden.
                            if(bean.getData().getProduct().getVideo_url() !=null&&!bean.getData().getProduct().getVideo_url().equals("")){
                                banner.setVisibility(View.GONE);
                                jzin_video.setVisibility(View.VISIBLE);
                                jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                Glide.with(GoodDetailActivity.this)
                                        .load(bean.getData().getProduct().getVideo_url())
                                        .into(jzin_video.posterImageView);
                                jzin_video.setUp(bean.getData().getProduct().getVideo_url()
                                        , null);
                            }else{
                                jzin_video.setVisibility(View.GONE);
                                banner.setVisibility(View.VISIBLE);
                            }
                            // Tags arrive as one comma-separated string; "new,hot" becomes two
                            // chips; an empty or null string hides the flow layout instead.
                            String strTag = bean.getData().getProduct().getTag();
                            if (TextUtils.isEmpty(strTag)){
                                flowLayout.setVisibility(View.GONE);
                            }else {
                                flowLayout.setVisibility(View.VISIBLE);
                                // The split pieces are appended to listTag without clearing it
                                // first, then the adapter is told the data changed.
                                String[] arrTag = strTag.split(",");
                                int tagLong = arrTag.length;
                                for (int i=0;i<tagLong;i++){
                                    listTag.add(arrTag[i]);
                                }
                                tagAdapter.notifyDataChanged();
                            }



                            tv2Price.setText(bean.getData().getProduct().getPrice());
                            // store is the favourite count; it is shown as text because addStore
                            // and delete later parse it back with Integer.parseInt.
                            tvSelectNum.setText(bean.getData().getProduct().getStore()+"");
                            // surl is set only when the logo is non-empty, which in turn decides
                            // whether sharing downloads a thumbnail or uses the bundled logo.
                            if(!TextUtils.isEmpty(bean.getData().getShop().getLogo())){
                                    surl = "http://img.cdn.example/upload/" + bean.getData().getShop().getLogo() + "?imageView2/2/w/800";
                                GlideUtils.setImage(GoodDetailActivity.this, imgShop, surl);
                            }

                            // tid and uid both come from the same user id, tid as a string for
                            // chat and report, uid as an int for the merchant page.
                            tid = "" + bean.getData().getUser().getId();
                            name = bean.getData().getUser().getNickname();
                            tvShopName.setText(bean.getData().getShop().getTitle());
                            // The address is the province, city and area concatenated directly
                            // with the shop address, with no separators.
                            String strAddr = bean.getData().getProduct().getProvince() +bean.getData().getProduct().getCity()+bean.getData().getProduct().getArea()+ bean.getData().getShop().getAddress();
                            tvAddressShop.setText(strAddr);
                            tvFocuxShop.setText("关注度：" + bean.getData().getShop().getAtte());
                            shopId = ""+bean.getData().getShop().getId();
                            uid = bean.getData().getUser().getId();

                            tvContent.setText(bean.getData().getProduct().getContent());
                            // Clears listPic and refills it, so a repeated response does not
                            // duplicate pictures in the grid.
                            listPic.clear();
                            listPic.addAll(bean.getData().getProduct().getPicurl());
                            picAdapter.notifyDataSetChanged();

                            // store_state is turned into a string and compared with "0"; "0"
                            // leaves the favourite button unselected, and any other value, such as
                            // 1, selects it.
                            if((bean.getData().getProduct().getStore_state()+"").equals("0")){
                                tvSelect.setSelected(false);
                            }else{
                                tvSelect.setSelected(true);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Adds the product to favourites; on an ok response it marks the button selected and raises
     * the shown count by one, for example "12" becomes "13", without asking the server again.
     */
    private void addStore(){
        showProgress();

        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // type "1" is sent with both the add and the delete request; the add request names the
        // product under "id".
        map.put("type","1");
        HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            tvSelect.setSelected(true);
                            int selectNum = Integer.parseInt(tvSelectNum.getText().toString()) +1;
                            tvSelectNum.setText(selectNum+"");

                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Removes the favourite; the delete request names the product under "pid", and on an ok
     * response the button is unselected and the shown count lowered by one, for example "13"
     * becomes "12".
     */
    private void delete(){
        showProgress();

        Map<String,String> map = new HashMap<>();
        map.put("pid",id);
        map.put("type","1");
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            tvSelect.setSelected(false);
                            int selectNum = Integer.parseInt(tvSelectNum.getText().toString()) -1;
                            tvSelectNum.setText(selectNum+"");

                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Asks for page 1 of the cases linked to product id through pid, leaving every other filter as
     * an empty string.
     */
    private void getAnli(String id){
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("sid", "");
        map.put("pid", id);
        map.put("uid", "");
        map.put("province_id","");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", "1");
        map.put("limit", "");
        HttpFactory.getHttpApi().getProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            AnliListBean bean = new Gson().fromJson(result, AnliListBean.class);
                            // An empty list shows a toast and returns before the dialog is built.
                            if (bean.getData().getList().size() == 0) {
                                ToastUtil.showShort("该产品暂无相关案例！");
                                return;
                            }
                            // Picking a case in the dialog opens its detail screen with the chosen
                            // case id.
                            DialogUtils.showAnli(GoodDetailActivity.this, bean.getData().getList(), new DialogUtils.OnAnliSelectListener() {
                                @Override
                                public void onAnliSelect(String id) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    startActivityNormal(AnliDetailActivity.class, bundle);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Video player bound in initView, sized to the same square as the banner, and set up only when
     * the product has a video URL.
     */
    public JzvdStd jzin_video;
    /**
     * Gives the video player first claim on the back press; the screen finishes only when the
     * player does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    
    /**
     * Releases every video player when the screen is paused, so playback does not continue in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Routes chooser results back to the embedded page by request code; each callback is set to
     * null after being answered, so it is answered only once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage != null) {
                // parseResult turns the result into a Uri array, or null when the user cancels,
                // and passes it to the waiting page.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                // A cancelled chooser, or one that returned no data, gives the page null;
                // otherwise it gets the single picked Uri.
                mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
                mUploadMessage = null;
            }
        }
    }

    /**
     * Opens a GET connection to path and returns its body stream only for status 200; any other
     * status disconnects and returns null, and connection errors are thrown to the caller.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connect timeout of 5 × 1000 ms, that is five seconds.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Downloads and decodes an image URL into a Bitmap, returning null for an empty URL, any
     * network error or data that cannot be decoded; it blocks, so callers run it off the main
     * thread.
     */
    public Bitmap urltobitmap(String url) {
        Bitmap pic = null;
        boolean isempty = TextUtils.isEmpty(url);
        if (!isempty) {
            InputStream inputStream = null;
            try {
                inputStream = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If getImageStream threw or returned null, inputStream is null here and decodeStream
            // returns null, which the share code replaces with the bundled logo.
            pic = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pic;
    }


    /**
     * Installs the chrome and page clients, sets up the WebView, and finally loads url; the
     * clients are set before loadUrl so the first navigation already passes through them.
     */
    public void initWeb(String url) {
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Answers every origin's location prompt with allowed, and the false flag means the
            // grant is not kept for later requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // The openFileChooser overloads carry no @Override; they are matched by name, store
            // the single-Uri callback, and open an image picker answered under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Handles file inputs through the public API: it stores filePathCallback and launches
            // the intent built from the page's chooser parameters.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // A callback still waiting from an earlier chooser is answered with null first, so
                // the page is not left waiting on it when a new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue((Uri[]) null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                // The intent from createIntent reflects the page's accept types;
                // REQUEST_SELECT_FILE routes the result back to uploadMessage.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }


            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


        });
        // The page client logs redirects, sends non-web schemes to other apps, and ties the
        // progress indicator to page loads.
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            // Logs the hit-test result; an empty extra or type 0 means the navigation did not come
            // from a tapped element, for example a script or server redirect.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("我的啊", url);

                WebView.HitTestResult hitTestResult = view.getHitTestResult();

                if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == 0) {
                    Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view.getUrl() + "\n" + "getOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url);
                }

                // A scheme other than http or https, such as tel: or an app scheme, is opened as a
                // browsable VIEW intent outside the WebView; if no app accepts it, the exception
                // is printed and the URL is still reported as handled.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {

                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and the selector leaves only the URI and the
                        // browsable category to decide which app receives the intent.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // http and https links are loaded in this same WebView rather than in an
                    // outside browser.
                    view.loadUrl(url);
                    return false;
                }
            }

            // Shows progress at every page start and hides it at every page finish, so each
            // redirect briefly shows the indicator again.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
        // JavaScript, DOM storage and the app cache are switched on for the template page, and
        // cached resources are preferred over the network when present.
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Only on versions above Lollipop, where mixed-content settings are available, are HTTP
        // resources allowed inside an HTTPS page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//运行加载Html 中的 Http 资源
        }
        web.getSettings().setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许通过js弹出窗口，如果是false的话，调用警示框或者弹出窗口就没有作用


        //是否启用web应用程序cache API的。默认为false
        webSettings.setAppCacheEnabled(true);
        //设置缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //启用或禁用网站对自身定义的Web存储的支持
        //一旦禁用，所有DOM存储API将无法正常工作
        web.getSettings().setDomStorageEnabled(true);
        //这是一个字段，控制支持缩放屏幕。默认为true。内置的缩放机制必须使用setbuiltinzoomcontrols(boolean)来显示
        webSettings.setSupportZoom(true);
        //将其设置为true，以便WebView将HTML元素缩放到适合屏幕宽度
        webSettings.setUseWideViewPort(true);
        //设置此属性，可以让webView根据HTML页面自适应屏幕适应布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport, this starts the page zoomed out so its full width fits
        // the screen.
        webSettings.setLoadWithOverviewMode(true);
        //内置缩放机制
        webSettings.setDisplayZoomControls(true);
        //设置是否支持插件Flash
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        // The load comes last, after every client and setting above is in place.
        web.loadUrl(url);
    }
}
