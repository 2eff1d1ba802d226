/*
 * Shows one post in full, fetched by the id passed in the launch bundle, and lets the user like,
 * collect, comment on, follow the author of, share and report it. doBusiness reads the bundle,
 * starts the detail request and wires every click listener, then configures the WebView and loads
 * the comment list. The detail response fills the header, the tag labels, the share fields, the
 * HTML body rendered in the WebView, and the counters and toggle states. Each toggle sends its own
 * HTTP request, and only on a successful reply flips the view's selected state or label and
 * adjusts the shown count by one. Like and collect changes are also broadcast as
 * MessageRefreshFind events, and closing the screen posts MessageCloseDetail.
 */
package cn.telnolix.smt.project.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.CopyUtils;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.CommentAdapter;
import cn.telnolix.smt.project.adapter.Pic2Adapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.CommentListBean;
import cn.telnolix.smt.project.bean.ContentDetailBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.utils.BitmapUtils;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {
    private ImageView imgBack, imgMore, imgShare, imgZan, imgComment, imgCollect;
    private NestedScrollView scrollView;
    private RoundedImageView imgHead;
    private TextView tvFocus, tvNick, tvTime, tvContent, tvNum, tvComment, tvNum2;
    private RecyclerView rvComment, rv;
    private CommentAdapter commentAdapter;
    private Pic2Adapter adapter;
    private WebView mWebview;
    TagFlowLayout flowLayout;
    FlowLayoutAdapter6 flowLayoutAdapter;
    private TextView zan_num, sc_num;
    /**
     * Collect and like counts from the detail response. After that they are only changed locally,
     * by plus or minus one on each successful toggle, so the shown numbers follow the user's
     * actions without another fetch.
     */
    int collect;
    int like;
    /**
     * Image names from the detail response. The first entry builds the share thumbnail, and the
     * whole list is copied into list for the picture adapter; it stays null until the detail
     * arrives.
     */
    List<String> picurl;

    /**
     * Supplies the layout resource that BaseActivity inflates for this screen.
     */
    @Override
    public int initLayout() {
        return R.layout.myadlayout;
    }

    /**
     * Backing list handed by reference to Pic2Adapter and to PicUtils.showPics, so it is changed
     * in place and followed by a notify call rather than being replaced.
     */
    public List<String> list = new ArrayList<String>();
    /**
     * Backing list of commentAdapter; getCommentList clears and refills it in place, so the
     * adapter keeps seeing the same instance.
     */
    public List<CommentListBean.DataBean.ListBean> listComment = new ArrayList<>();
    /**
     * Post id from the launch bundle. It is sent as "id" to the detail, comment, like and store
     * requests, as "pid" to the store removal, and is appended to every share URL.
     */
    private String id = "";
    /**
     * Author uid as a string, filled from the detail response. Until that response arrives it is
     * empty, and that empty value is what the follow, unfollow and report actions would send.
     */
    private String tid = "";
    private String shareTitle;
    private String shareContent;
    /**
     * Content type sent with the store, unstore and report requests; doBusiness maps an incoming
     * "1" to "3" and "2" to "4".
     */
    private String type = "3";
    /**
     * Label texts shown as tags; the detail response appends to it and then notifies
     * flowLayoutAdapter.
     */
    ArrayList<String> liststory = new ArrayList<>();


    /**
     * Binds every view used later. Focus and nested scrolling are turned off on both RecyclerViews
     * so the outer NestedScrollView does all the scrolling and the lists do not take focus and
     * move the page.
     */
    @Override
    public void initView() {
        flowLayout = findViewById(R.id.flow_layout);
        zan_num = findViewById(R.id.zan_num);
        sc_num = findViewById(R.id.sc_num);
        imgBack = findViewById(R.id.img_back_article_detail);
        imgMore = findViewById(R.id.img_more_article_detail);
        scrollView = findViewById(R.id.scroll_article_detail);
        rv = findViewById(R.id.rv_article_detail);
        tvComment = findViewById(R.id.tv_comment_article_detail);
        imgComment = findViewById(R.id.img_comment);
        imgCollect = findViewById(R.id.img_collect_content_detail);

        imgZan = findViewById(R.id.img_zan_content_detail);
        imgShare = findViewById(R.id.img_share_content_detail);

        imgHead = findViewById(R.id.img_head_content_detail);
        tvFocus = findViewById(R.id.tv_focus_article_detail);
        tvNick = findViewById(R.id.tv_nick_content_detail);
        tvTime = findViewById(R.id.tv_time_content_detail);
        tvContent = findViewById(R.id.tv_content_content_detail);
        tvNum = findViewById(R.id.tv_num_content_detail);
        tvNum2 = findViewById(R.id.tv_num2_content_detail);
        rvComment = findViewById(R.id.rv_comment_article_detail);

        rvComment.setFocusable(false);
        rv.setFocusable(false);
        rv.setNestedScrollingEnabled(false);
        rvComment.setNestedScrollingEnabled(false);

        // The picture grid reads list; tapping an item opens the picture viewer over the whole
        // list, starting at the tapped position.
        adapter = new Pic2Adapter(ArticleDetailActivity.this, R.layout.item_pic2, list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PicUtils.showPics(ArticleDetailActivity.this, list, position);
            }

        });

        // The comment list starts empty here and is filled later by getCommentList.
        commentAdapter = new CommentAdapter(ArticleDetailActivity.this, R.layout.item_comment, listComment);
        rvComment.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        // The tag adapter is built on liststory, so tags appear once the detail response has added
        // labels and called notifyDataChanged.
        flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(ArticleDetailActivity.this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning false reports the tag click as not handled; nothing else happens on a
                // tap.
                return false;
            }
        });

        flowLayout.setAdapter(flowLayoutAdapter);

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The detail request is started only when a bundle is present; without one, id stays empty
        // and the comment request below is sent with that empty id.
        Bundle bundle = getBundle();
        if (null != bundle) {
            id = bundle.getString("id");
            type = bundle.getString("type");
            // Normalises the incoming type: "1" becomes "3" and "2" becomes "4", while any other
            // value is kept as it is, e.g. "4" stays "4".
            if (type.equals("1")) {
                type = "3";
            }
            if (type.equals("2")) {
                type = "4";
            }
            httpGetContentDetail();
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Share button: after storage permission is granted it opens the share dialog. Position 3
        // saves a bitmap snapshot of the whole scroll view and position 4 copies the post's share
        // URL; every other position does nothing here. If permission is refused, the empty error
        // callback does nothing.
        imgShare.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PermissionsUtils.askPermissions(ArticleDetailActivity.this, new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        DialogUtils.showShare(ArticleDetailActivity.this, null, new DialogUtils.OnShareListener() {
                            @Override
                            public void onShare(int position) {
                                switch (position) {
                                    case 3:
                                        Bitmap bitmap = BitmapUtils.getBitmapByView(scrollView);
                                        BitmapUtils.savePic(bitmap);
                                        break;
                                    case 4:
                                        CopyUtils.getCopy(AppConstant.Share_Url_Moments + "?id=" + id);
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void error() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });

        // The like button always calls zan; the toggle direction is chosen inside zan's success
        // handler from imgZan's selected state.
        imgZan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                zan();
            }
        });

        // Opens the input dialog; the entered text goes straight to addComment.
        tvComment.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showInput(ArticleDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String str) {
                        addComment(str);
                    }
                });
            }
        });

        // Collecting needs a login, so an empty token opens LoginActivity instead. Otherwise the
        // selected state, which was set from store_state and is updated after each success,
        // decides between removing and adding.
        imgCollect.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    if (imgCollect.isSelected()) {
                        delete();
                    } else {
                        addStore();
                    }
                }

            }
        });

        // The button's own text serves as the follow state: "已关注" leads to unFocus, any other text
        // to focus. Both methods rewrite the text on success, so the next tap takes the other
        // branch.
        tvFocus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (tvFocus.getText().toString().equals("已关注")) {
                    unFocus(tid);
                } else {
                    focus(tid);
                }

            }
        });

        // More button: after storage permission it opens the share dialog. Position 0 shares to a
        // chat session, 1 to the timeline, 2 copies the link, 3 opens CaoZuoActivity and 4 opens
        // ReportActivity with the author uid and type.
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PermissionsUtils.askPermissions(ArticleDetailActivity.this, new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                DialogUtils.showShare(ArticleDetailActivity.this, null, new DialogUtils.OnShareListener() {
                                    @Override
                                    public void onShare(int position) {
                                        // Builds a webpage share message whose link is the share
                                        // URL plus "?id=" and the post id, titled with the post
                                        // title.
                                        if (position == 0) {
                                            WXWebpageObject webpage = new WXWebpageObject();
                                            webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;
                                            WXMediaMessage msg = new WXMediaMessage(webpage);
                                            msg.title = shareTitle;
                                            // The description is cut to the first 100 characters,
                                            // e.g. 250 characters of content yield characters 0 to
                                            // 99; a null or shorter content is passed through
                                            // unchanged.
                                            if (shareContent != null && shareContent.length() > 100) {
                                                msg.description = shareContent.substring(0, 100);
                                            } else {
                                                msg.description = shareContent;
                                            }

                                            // When the post has pictures, the first one is
                                            // downloaded for the thumbnail. That runs on a new
                                            // thread because urltobitmap does blocking network
                                            // I/O, and the request is sent from that thread once
                                            // the thumbnail is ready.
                                            if (picurl != null && picurl.size() > 0) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Bitmap bmp = urltobitmap("http://img.cdn.example/upload/" + picurl.get(0) + "?imageView2/2/w/400");
                                                        // If the download or decode fails, the bundled share
                                                        // logo is used so that a thumbnail is still
                                                        // attached.
                                                        if (bmp == null) {
                                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                                        }
                                                        // createScaledBitmap can return the very same bitmap
                                                        // when the size already matches, so the source is
                                                        // recycled only when it is a different object;
                                                        // otherwise the thumbnail itself would be recycled
                                                        // before use.
                                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                                        if (thumbBmp != bmp) {
                                                            bmp.recycle();
                                                        }
                                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                        req.transaction = buildTransaction("webpage");
                                                        req.message = msg;
                                                        // The session scene is the only difference between
                                                        // this branch and the timeline branch below.
                                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                                        req.userOpenId = AccountManager.getUid();
                                                        api.sendReq(req);
                                                    }
                                                }).start();
                                            } else {
                                                // With no pictures, the bundled logo is scaled to
                                                // 120 by 120 on the current thread and the request
                                                // is sent at once.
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

                                        }
                                        if (position == 1) {
                                            WXWebpageObject webpage = new WXWebpageObject();
                                            webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;
                                            WXMediaMessage msg = new WXMediaMessage(webpage);
                                            msg.title = shareTitle;
                                            if (shareContent != null && shareContent.length() > 100) {
                                                msg.description = shareContent.substring(0, 100);
                                            } else {
                                                msg.description = shareContent;
                                            }
                                            if (picurl != null && picurl.size() > 0) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Bitmap bmp = urltobitmap("http://img.cdn.example/upload/" + picurl.get(0) + "?imageView2/2/w/400");
                                                        if (bmp == null) {
                                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                                        }
                                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                                        if (thumbBmp != bmp) {
                                                            bmp.recycle();
                                                        }
                                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                        req.transaction = buildTransaction("webpage");
                                                        req.message = msg;
                                                        // The timeline scene is the only difference from the
                                                        // session branch above.
                                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                                        req.userOpenId = AccountManager.getUid();
                                                        api.sendReq(req);
                                                    }
                                                }).start();
                                            } else {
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

                                        }
                                        if (position == 2) {
                                            // Puts the share URL on the system clipboard as plain
                                            // text and confirms with a toast.
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Moments + "?id=" + id);
                                            cm.setPrimaryClip(mClipData);
                                            ToastUtil.showShort("复制成功！");
                                        }
                                        if (position == 3) {
                                            startActivityNormal(CaoZuoActivity.class, null);
                                        }
                                        if (position == 4) {
                                            // The report screen receives the author uid as "tid"
                                            // together with the normalised type.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tid", tid);
                                            bundle.putString("type", type);
                                            startActivityNormal(ReportActivity.class, bundle);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error() {
                                // When permission is refused, tells the user to check the app's
                                // permissions in settings.
                                ToastUtil.error("进入设置中检查并重新授权");
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        // The WebView is configured only after the detail request has been started; the HTML is
        // loaded into it from the detail response.
        setWebView();
        getCommentList();
    }

    /**
     * Posts MessageCloseDetail after teardown so that subscribers elsewhere learn this detail
     * screen has closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseDetail messageCloseDetail = new MessageCloseDetail();
        EventBus.getDefault().post(messageCloseDetail);
    }

    /**
     * Configures the content WebView. JavaScript is enabled because the scripts injected in
     * setWebImageClick run in the page and call back into the two bridge objects registered here
     * under the names those scripts use.
     */
    private void setWebView() {
        mWebview = findViewById(R.id.webView_article_detail);
        // Nested scrolling is off so the WebView scrolls together with the outer NestedScrollView
        // rather than on its own.
        mWebview.setNestedScrollingEnabled(false);//设置不滑动
        mWebview.getSettings().setJavaScriptEnabled(true);//支持javaScript
        mWebview.getSettings().setSupportZoom(false);// 缩放
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<String> downloadImgUrls = new ArrayList<>();

        // Bridge exposed to the page as window.jsCallJavaObj; the injected image click handler
        // calls showBigImg with the tapped image's src.
        JsCallJavaObj jsCallJavaObj = new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String src) {
                if (TextUtils.isEmpty(src)) {
                    return;
                }
            }

        };

        mWebview.addJavascriptInterface(jsCallJavaObj, "jsCallJavaObj");

        // Bridge exposed as window.jsCallJavaOrder; the injected submit handler calls createOrder
        // with the space-joined values of the checked category inputs.
        JsCallJavaOrder jsCallJavaOrder = new JsCallJavaOrder() {
            @JavascriptInterface
            @Override
            public void createOrder(String categories) {
                Message message = new Message();
                message.what = 211;
                message.obj = categories;

            }

        };
        mWebview.addJavascriptInterface(jsCallJavaOrder, "jsCallJavaOrder");

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


        // Scripts are injected in onPageFinished because the img elements and the submit element
        // must already exist in the DOM.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setWebImageClick(view);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http://orders.example")) {
                    String taskId = url.substring(url.indexOf("=") + 1);


                }

                // Returning true for every URL means the WebView never navigates by itself, so
                // tapping a link inside the content does not leave the page.
                return true;
            }
        });


        // Decodes the content as UTF-8 and keeps network images allowed.
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setBlockNetworkImage(false);

        // The mixed-content setting exists only from Lollipop on, hence the version check; it lets
        // the page load resources over http as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Shape of the image bridge object; the name passed to addJavascriptInterface must match
     * window.jsCallJavaObj in the injected script.
     */
    private interface JsCallJavaObj {
        void showBigImg(String src);
    }

    /**
     * Shape of the order bridge object, matched by window.jsCallJavaOrder in the injected script.
     */
    private interface JsCallJavaOrder {
        void createOrder(String categories);
    }

    /**
     * Runs two separate javascript: URLs in the loaded page. The first sets an onclick on every
     * img element that passes this.src to showBigImg. The second sets onclick on the element with
     * id "submit", which joins the values of checked inputs named "category" with a trailing space
     * each, e.g. checked "a" and "b" give "a b ". When the page has no submit element,
     * getElementById returns null and only that second script throws; the image handlers are
     * unaffected because they run in their own loadUrl.
     */
    private void setWebImageClick(WebView view) {

        view.loadUrl(
                "javascript:(function(){"
                        + "var imgs=document.getElementsByTagName(\"img\");"
                        + "for(var i=0;i<imgs.length;i++){"
                        + "imgs[i].onclick=function(){"
                        + "window.jsCallJavaObj.showBigImg(this.src);"
                        + "}"
                        + "}"
                        + "})()");

        view.loadUrl(
                "javascript:(function(){"
                        + "document.getElementById(\"submit\").onclick=function(){"
                        + "var coffee=document.getElementsByName(\"category\");"
                        + "var txt=\"\";"
                        + "var i;"
                        + "for (i=0;i<coffee.length;i++){"
                        + "if (coffee[i].checked){"
                        + "txt=txt + coffee[i].value + \" \";"
                        + "}"
                        + "}"
                        + "window.jsCallJavaOrder.createOrder(txt);"
                        + "}"
                        + "})()");

    }

    /**
     * Fetches the post detail with format "1". Nothing on screen changes unless the reply is ok; a
     * fault only shows the error message as a toast.
     */
    private void httpGetContentDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("format", "1");
        HttpFactory.getHttpApi().getMomentsInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ContentDetailBean contentDetailBean = new Gson().fromJson(result, ContentDetailBean.class);
                            // The avatar image is built from the user's head_img name and loaded
                            // through GlideUtils.
                            String url = "http://img.cdn.example/upload/" + contentDetailBean.getData().getUser().getHead_img() + "?imageView2/2/w/120";
                            GlideUtils.setImage(ArticleDetailActivity.this, imgHead, url);
                            // The author's uid becomes tid, the target of follow, unfollow and
                            // report.
                            tid = contentDetailBean.getData().getMoments().getUid() + "";

                            tvNick.setText(contentDetailBean.getData().getUser().getNickname());
                            tvTime.setText(DateUtils.getFormatDate(contentDetailBean.getData().getMoments().getAddtime(), DateUtils.date_yMd_hms));

                            // Each label is appended to liststory; the tag row is shown only when
                            // at least one label exists, and hidden otherwise.
                            List<ContentDetailBean.DataBean.MomentsBean.LabellistDTO> labels = contentDetailBean.getData().getMoments().getLabellist();
                            if (labels != null && labels.size() > 0) {
                                for (int i = 0; i < labels.size(); i++) {
                                    liststory.add(labels.get(i).getLabel());
                                }
                            }
                            if (liststory.size() > 0) {
                                flowLayout.setVisibility(View.VISIBLE);
                            } else {
                                flowLayout.setVisibility(View.GONE);
                            }

                            flowLayoutAdapter.notifyDataChanged();
                            // Title and plain contents are kept for sharing, while the HTML
                            // content goes to the WebView.
                            shareTitle = contentDetailBean.getData().getMoments().getTitle();
                            shareContent = contentDetailBean.getData().getMoments().getContents();
                            String datatext = contentDetailBean.getData().getMoments().getContent();
                            picurl = contentDetailBean.getData().getMoments().getPicurl();
                            // The picture grid is hidden, so pictures appear only as they are
                            // embedded in the HTML; list is still filled and the adapter notified.
                            rv.setVisibility(View.GONE);

                            String contentHtml = "";
                            contentHtml += "<html><header><link rel=\"stylesheet\" href=\"file:///android_asset/app.css\" type=\"text/css\"></header>"
                                    + datatext
                                    + "</body></html>";

                            mWebview.loadDataWithBaseURL("file:///android_asset/", contentHtml, "text/html", "UTF-8", null);


                            // picurl may be null, in which case list stays as it was.
                            if (picurl != null) {
                                list.addAll(picurl);
                            }
                            tvContent.setText(contentDetailBean.getData().getMoments().getTitle());
                            adapter.notifyDataSetChanged();

                            // For zero comments only tvNum is set and tvNum2 keeps its layout
                            // text. getCommentList later overwrites both counters with the size of
                            // the returned list.
                            int comment = contentDetailBean.getData().getMoments().getComment();
                            if (comment == 0) {
                                tvNum.setText("" + comment);
                            } else {
                                tvNum.setText(comment + "");
                                tvNum2.setText("评论(" + comment + ")");
                            }

                            collect = contentDetailBean.getData().getMoments().getStore();
                            like = contentDetailBean.getData().getMoments().getLike();
                            zan_num.setText(like + "");
                            sc_num.setText(collect + "");

                            // store_state is compared as a string: "0" shows not collected, and
                            // any other value shows collected.
                            String state = contentDetailBean.getData().getMoments().getStore_state() + "";
                            if (state.equals("0")) {
                                imgCollect.setSelected(false);
                            } else {
                                imgCollect.setSelected(true);
                            }

                            // like_state and atte_state use the same rule: 0 means off and any
                            // other number means on, which sets the like icon and the follow
                            // label.
                            if (contentDetailBean.getData().getMoments().getLike_state() == 0) {
                                imgZan.setSelected(false);
                            } else {
                                imgZan.setSelected(true);
                            }

                            if (contentDetailBean.getData().getMoments().getAtte_state() == 0) {
                                tvFocus.setText("关注TA");
                            } else {
                                tvFocus.setText("已关注");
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
     * Posts the comment text for this post. On success it clears the list, notifies the adapter
     * and reloads via getCommentList, so the new comment appears with the server's data and the
     * counters are recomputed there.
     */
    private void addComment(String str) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", str);
        HttpFactory.getHttpApi().addComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            listComment.clear();
                            commentAdapter.notifyDataSetChanged();
                            getCommentList();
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
     * Shows progress and loads the comments for id. On success the list is replaced in place and
     * both counters are set from its size, e.g. 7 returned comments give "评论(7)" and "7".
     */
    public void getCommentList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getCommentList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            CommentListBean commentBean = new Gson().fromJson(result, CommentListBean.class);
                            listComment.clear();
                            listComment.addAll(commentBean.getData().getList());
                            commentAdapter.notifyDataSetChanged();
                            tvNum2.setText("评论(" + listComment.size() + ")");
                            tvNum.setText(listComment.size() + "");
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
     * Sends the same addlike request whether the post is liked or not. The success handler decides
     * the direction from imgZan's current selected state, flips it, adjusts like by one and
     * broadcasts the change.
     */
    public void zan() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().addlike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            String str = "";
                            // Example: unselected with like 5 becomes selected, like becomes 6 and
                            // str becomes "1"; the reverse takes 6 back to 5 with str "0".
                            if (imgZan.isSelected()) {
                                imgZan.setSelected(false);
                                str = "0";
                                // like = --like decrements first and then assigns that same value,
                                // so the net change is exactly minus one.
                                like = --like;
                                zan_num.setText(like + "");
                            } else {
                                imgZan.setSelected(true);
                                str = "1";
                                like = ++like;
                                zan_num.setText(like + "");
                            }

                            // Position -1 with the post id and an empty store string tells
                            // subscribers that only the like state changed, with "1" for liked and
                            // "0" for unliked.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(-1);
                            messageRefreshFind.setId(id);
                            messageRefreshFind.setStrZan(str);
                            messageRefreshFind.setStrStore("");
                            EventBus.getDefault().post(messageRefreshFind);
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
     * Adds the post to the collection under the current type. On success the count goes up by one,
     * the icon is selected, and the event carries store "1" with an empty like string.
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            collect = ++collect;
                            sc_num.setText(collect + "");
                            imgCollect.setSelected(true);

                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(-1);
                            messageRefreshFind.setId(id);
                            messageRefreshFind.setStrZan("");
                            messageRefreshFind.setStrStore("1");
                            EventBus.getDefault().post(messageRefreshFind);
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
     * Removes the collection entry, sending the id under "pid" rather than "id". On success the
     * count goes down by one, the icon is deselected and the event carries store "0".
     */
    private void delete() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        map.put("type", type);
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            collect = --collect;
                            sc_num.setText(collect + "");
                            imgCollect.setSelected(false);

                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(-1);
                            messageRefreshFind.setId(id);
                            messageRefreshFind.setStrZan("");
                            messageRefreshFind.setStrStore("0");
                            EventBus.getDefault().post(messageRefreshFind);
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
     * Follows the author given by tid; on success the label becomes "已关注", which the follow
     * listener reads to choose unFocus next time.
     */
    private void focus(String tid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        HttpFactory.getHttpApi().attention(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("关注成功！");
                            tvFocus.setText("已关注");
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
     * Unfollows the author; on success the label returns to "关注TA", so the next tap calls focus
     * again.
     */
    private void unFocus(String tid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        HttpFactory.getHttpApi().unfollow(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("取消关注成功！");
                            tvFocus.setText("关注TA");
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
     * Opens a blocking GET with a 5000 ms connect timeout. It returns the body stream only on HTTP
     * 200; any other code disconnects and returns null. Connection errors are thrown to the
     * caller, so it must not run on the main thread.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        } else {
            conn.disconnect();
            return null;
        }
    }

    /**
     * Returns null for an empty URL. Otherwise exceptions from getImageStream are printed and
     * leave the stream null, and BitmapFactory.decodeStream then yields null, which the share code
     * replaces with the logo. The stream is closed after decoding.
     */
    public Bitmap urltobitmap(String urlStr) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(urlStr)) {
            InputStream inputStream = null;
            try {
                inputStream = getImageStream(urlStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Hook required by BaseActivity; this screen does nothing in it.
     */
    @Override
    public void onBackRefresh() {

    }
}
