/*
 * Shows one business moment in detail and lets the user like, collect, follow, comment, share and
 * report it. doBusiness reads the moment id and a type from the launch bundle, then requests the
 * moment detail and its comment list, and wires the header and bottom-bar buttons. The detail
 * reply fills the header, picture grid, counters and the selected states of the like and collect
 * icons. It also sets the shared fields url, tid, shareTitle and shareContent, which the share,
 * follow and report actions read later, so until it arrives those actions see empty or null
 * values. Like and collect requests change local counters only after an ok reply and post a
 * MessageRefreshFind event; destroying the screen posts MessageCloseDetail.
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 发现-商务-记录详情
 */
public class FindBusinessActivity extends BaseActivity {
    private RecyclerView rvComment;
    private ImageView imgBack, imgMore;
    private NestedScrollView scrollView;
    private RecyclerView rv;
    private WebView mWebview;
    private ImageView imgZan, imgCollect, imgShare, imgComment;
    private TextView tvComment;
    private TextView tvNick, tvTime, tvContent, tvNum, tvNum2, zan_num, sc_num;
    private RoundedImageView imgHead;
    private Pic2Adapter adapter;
    private CommentAdapter commentAdapter;
    /**
     * Picture urls of the moment, held by reference by Pic2Adapter and passed to PicUtils for the
     * full-screen viewer; only httpGetContentDetail fills it, and it appends without clearing
     * first.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Backing list of commentAdapter; getCommentList clears and refills it, so the adapter has to
     * be notified after every change made here.
     */
    public List<CommentListBean.DataBean.ListBean> listComment = new ArrayList<>();

    private TextView tvFocus;
    /**
     * id is the moment id sent with every request. tid is the author's uid from the detail reply,
     * used by follow, unfollow and report. type starts as "3", is replaced by the bundle value and
     * mapped in doBusiness, and is sent as the store type when collecting.
     */
    private String id = "", tid = "", type = "3";
    /**
     * Filled from the detail reply: the title is the nickname plus "的动态" and the content is the
     * moment text; both are null until that reply arrives.
     */
    private String shareTitle, shareContent;
    /**
     * Avatar url built by httpGetContentDetail; the more menu downloads it for the share thumbnail
     * and uses the bundled logo while it is still null.
     */
    String url;
    /**
     * Collect and like counts from the detail reply; after each ok toggle request they are
     * adjusted by one locally instead of being fetched again.
     */
    int collect;
    int like;

    /**
     * Binds the views and attaches both adapters to the lists they share with this activity; both
     * lists are still empty here and are filled later by the network callbacks.
     */
    @Override
    public void initView() {
        zan_num = findViewById(R.id.zan_num);
        sc_num = findViewById(R.id.sc_num);

        imgBack = findViewById(R.id.img_back_article_detail);
        imgMore = findViewById(R.id.img_more_article_detail);
        scrollView = findViewById(R.id.scroll_article_detail);
        rv = findViewById(R.id.rv_article_detail);
        //底部栏
        tvComment = findViewById(R.id.tv_comment_article_detail);
        imgComment = findViewById(R.id.img_comment);
        imgCollect = findViewById(R.id.img_collect_content_detail);
        imgZan = findViewById(R.id.img_zan_content_detail);
        imgShare = findViewById(R.id.img_share_content_detail);
        //头布局
        imgHead = findViewById(R.id.img_head_content_detail);
        tvFocus = findViewById(R.id.tv_focus_article_detail);
        tvNick = findViewById(R.id.tv_nick_content_detail);
        tvTime = findViewById(R.id.tv_time_content_detail);
        tvContent = findViewById(R.id.tv_content_content_detail);
        //评论
        tvNum = findViewById(R.id.tv_num_content_detail);
        tvNum2 = findViewById(R.id.tv_num2_content_detail);
        rvComment = findViewById(R.id.rv_comment_article_detail);

        //rv
        adapter = new Pic2Adapter(FindBusinessActivity.this, R.layout.item_pic2, list);
        adapter.settype("2");
        rv.setAdapter(adapter);
        // Tapping a picture opens the full-screen viewer on the same url list, starting at the
        // tapped position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(FindBusinessActivity.this, list, position);
            }
        });
        //rvComment
        commentAdapter = new CommentAdapter(FindBusinessActivity.this, R.layout.item_comment, listComment);
        rvComment.setAdapter(commentAdapter);
        // The list is empty at this point, so this notify shows nothing yet; visible updates come
        // from getCommentList.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_find_business;
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Runs after initView, so every view exists. The detail request is sent only when a bundle is
     * present, but the listeners, the WebView setup and the comment request run either way, so
     * without a bundle the comment list is requested with an empty id.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
            // The incoming type is mapped before use: "1" becomes "3" and "2" becomes "4", and any
            // other value is kept as given. The mapped value is what addStore, delete and the
            // report bundle send.
            if (type.equals("1")) {
                type = "3";
            }
            if (type.equals("2")) {
                type = "4";
            }
            httpGetContentDetail();//详情
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Sharing from this icon first asks for the two storage permissions; the share dialog
        // opens only when they are granted, and a refusal does nothing.
        imgShare.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PermissionsUtils.askPermissions(FindBusinessActivity.this, new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                DialogUtils.showShare(FindBusinessActivity.this, null, new DialogUtils.OnShareListener() {
                                    @Override
                                    public void onShare(int type) {
                                        // In this dialog option 3 captures the scroll view as a
                                        // bitmap and saves it, and option 4 copies the share link
                                        // built from the moment id.
                                        if (type == 3) {//保存图片
                                            //截屏图片
                                            Bitmap bitmapByView = BitmapUtils.getBitmapByView(scrollView);
                                            BitmapUtils.savePic(bitmapByView);
                                        }
                                        if (type == 4) {//复制链接
                                            CopyUtils.getCopy(AppConstant.Share_Url_Moments + "?id=" + id);
                                        }

                                    }
                                });
                            }

                            @Override
                            public void error() {

                            }
                        }
                        , Manifest.permission.READ_EXTERNAL_STORAGE//设置读写权限，方便系统截图
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        // Liking has no login check here, unlike collecting, which sends a user without a token to
        // the login screen.
        imgZan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                zan();
            }
        });
        // Comment entry goes through the input dialog; addComment posts the returned text and
        // reloads the whole list on success.
        tvComment.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showInput(FindBusinessActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String content) {
                        addComment(content);
                    }
                });
            }
        });

        // Collecting needs a login, so with no token the login screen opens instead. Otherwise the
        // icon's selected state, set by the detail reply and after each toggle, decides whether
        // the collect is removed or added.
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
        // The follow state is read back from the button label, so the label must stay exactly as
        // set by the detail reply, focus and unFocus. Both calls send tid, which is empty until
        // the detail reply arrives.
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

        // The more menu reuses the share dialog with other meanings for its option numbers: 0
        // sends to a chat through the WX SDK, 1 to the timeline, 2 copies the link, 3 opens
        // CaoZuoActivity and 4 opens the report screen.
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                DialogUtils.showShare(FindBusinessActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        if (type == 0) {//微信聊天
                            // Both send options use the same link, the moment share base plus
                            // "?id=" and the moment id, with the nickname-based title and the
                            // moment text as description.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;//地址
                            final WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            // With an avatar url the download runs on a new thread, because
                            // getImageStream does blocking network I/O, and the request is also
                            // sent from that thread. Without a url the bundled logo is decoded and
                            // sent directly on the calling thread.
                            if (url != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bmp = urltobitmap(url);
                                        if (bmp == null) {
                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        }
                                        // Both branches send a 100 x 100 thumbnail; the source
                                        // bitmap is recycled once a separate scaled copy exists.
                                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                        if (thumb != bmp) {
                                            bmp.recycle();
                                        }
                                        msg.thumbData = bmpToByteArray(thumb, true);

                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        // WXSceneSession targets a chat; the open id is the
                                        // logged-in user's uid from AccountManager.
                                        req.scene = SendMessageToWX.Req.WXSceneSession;//0是聊天，1是朋友圈
                                        req.userOpenId = AccountManager.getUid();
                                        api.sendReq(req);
                                    }
                                }).start();
                            } else {
                                // This path uses only the bundled logo resource, so no network
                                // call is made and no thread is started.
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumb, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;//0是聊天，1是朋友圈
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }

                        }

                        // Same flow as option 0; only the scene differs, WXSceneTimeline instead
                        // of WXSceneSession.
                        if (type == 1) {//朋友圈
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;//地址
                            final WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            if (url != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bmp = urltobitmap(url);
                                        if (bmp == null) {
                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        }
                                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                        if (thumb != bmp) {
                                            bmp.recycle();
                                        }
                                        msg.thumbData = bmpToByteArray(thumb, true);

                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;//0是聊天，1是朋友圈
                                        req.userOpenId = AccountManager.getUid();
                                        api.sendReq(req);
                                    }
                                }).start();
                            } else {
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumb, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;//0是聊天，1是朋友圈
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }

                        }
                        // Copies the same link as the share options, here through the system
                        // clipboard directly, and confirms with a toast.
                        if (type == 2) {//复制连接
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Moments + "?id=" + id);
                            cmb.setPrimaryClip(clipData);
                            ToastUtil.showShort("复制成功！");
                        }
                        if (type == 3) {

                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                        // The report screen gets the author's uid rather than the moment id, plus
                        // this activity's mapped type. The outer field is named explicitly because
                        // the callback parameter is also called type.
                        if (type == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", tid);
                            bundle.putString("type", FindBusinessActivity.this.type);
                            startActivityNormal(ReportActivity.class, bundle);
                        }


                    }
                });
            }
        });
        setWebView();
        getCommentList();//评论列表
    }

    /**
     * Posts MessageCloseDetail after the base cleanup each time onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseDetail event = new MessageCloseDetail();
        EventBus.getDefault().post(event);
    }

    /**
     * Configures the WebView with JavaScript on, zoom off, UTF-8 text and network images allowed.
     * It registers two bridge objects under the names the injected scripts call. No page is loaded
     * by this method, so the injected scripts run only when some page finishes loading.
     */
    private void setWebView() {

        mWebview = (WebView) findViewById(R.id.webView_article_detail);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        ArrayList<String> imgs = new ArrayList<>();
        List<Map<String, String>> fl_list = new ArrayList<>();
        // Registered as "jsCallJavaObj"; the image-click script calls showBigImg with the tapped
        // image's src. On API 17 and later, page script can reach only methods marked
        // @JavascriptInterface.
        mWebview.addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            @Override
            public void showBigImg(final String url) {
                if (TextUtils.isEmpty(url)) return;
            }
        }, "jsCallJavaObj");

        // Registered as "jsCallJavaOrder"; the submit-button script passes the checked category
        // values, each followed by a space.
        mWebview.addJavascriptInterface(new JsCallJavaOrder() {
            @JavascriptInterface
            @Override
            public void createOrder(final String order) {//js调java的方法
                Message msg = new Message();
                msg.what = 211;
                msg.obj = order;
            }
        }, "jsCallJavaOrder");
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // The click hooks are injected again after every page finishes, because handlers set on a
        // previous document do not carry over to a new one.
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setWebImageClick(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http://mall.example")) {
                    String substring = url.substring(url.indexOf("=") + 1);//截取"="后面的参数
                }
                return true;
            }


        });

        mWebview.getSettings().setDefaultTextEncodingName("UTF-8"); //编码
        mWebview.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21; this mode lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Runs two scripts in the current page through javascript: urls. The first sets an onclick on
     * every img that passes its src to jsCallJavaObj.showBigImg. The second hooks the element with
     * id "submit" so that a tap joins the values of all checked inputs named "category", each
     * followed by a space, and passes the result to jsCallJavaOrder.createOrder. For example,
     * checked values a and b give "a b "; with none checked it passes "". If the page has no
     * element with that id, the second script throws inside the page and sets nothing.
     */
    private void setWebImageClick(WebView view) {

        view.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +//调用拦截js的字段名
                "}" +
                "}" +
                "})()");

        view.loadUrl("javascript:(function(){" +
                "document.getElementById(\"submit\").onclick=function(){" +
                "var coffee=document.getElementsByName(\"category\");" +
                "var txt=\"\";var i;" +
                "for (i=0;i<coffee.length;i++){" +
                "if (coffee[i].checked){txt=txt + coffee[i].value + \" \";" +
                "}" +
                "}" +

                "window.jsCallJavaOrder.createOrder(txt);" + //调用拦截js的字段名
                "}" +
                "})()");

    }


    /**
     * Method shapes the bridge objects implement; the page sees them under the strings given to
     * addJavascriptInterface, not under these interface names.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }

    private interface JsCallJavaOrder {
        void createOrder(String type);
    }

    /**
     * Fetches the moment by id without a loading dialog. On an ok reply Gson parses it into
     * ContentDetailBean and the screen is filled. A reply that is not ok is dropped silently,
     * while a request failure shows the error text as a toast.
     */
    private void httpGetContentDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getMomentsInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ContentDetailBean bean = new Gson().fromJson(result, ContentDetailBean.class);
                            // The avatar url appends the user's head image path to an image host
                            // with a resize query. It is kept in url so the share menu can reuse
                            // it for the thumbnail.
                            url = "http://img.cdn.example/upload/" + bean.getData().getUser().getHead_img() + "?imageView2/2/w/120";
                            GlideUtils.setImage(FindBusinessActivity.this, imgHead, url);
                            // Prefixing "" turns the numeric uid into the string that follow,
                            // unfollow and report send.
                            tid = "" + bean.getData().getMoments().getUid();
                            tvNick.setText(bean.getData().getUser().getNickname());//昵称
                            tvTime.setText(DateUtils.getFormatDate(bean.getData().getMoments().getAddtime(), DateUtils.date_yMd_hms));//时间
                            tvContent.setText(bean.getData().getMoments().getContent());//内容
                            shareTitle = bean.getData().getUser().getNickname() + "的动态";
                            shareContent = bean.getData().getMoments().getContent();
                            // Pictures are appended, not replaced, so a second successful call
                            // would show each picture twice.
                            list.addAll(bean.getData().getMoments().getPicurl());//给图集
                            // The grid is hidden when there are no pictures, and also when the
                            // only entry is an empty string. For example, [""] has size 1 and
                            // hides it, while ["a.jpg"] shows it.
                            if (list.size() == 0)
                                rv.setVisibility(View.GONE);
                            else
                                rv.setVisibility(View.VISIBLE);

                            if (list.size() == 1) {
                                if (TextUtils.isEmpty(list.get(0)))
                                    rv.setVisibility(View.GONE);
                                else
                                    rv.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();

                            int comment = bean.getData().getMoments().getComment();//评论数
                            // Both branches set tvNum, but tvNum2 gets the "评论(n)" label only when
                            // n is non-zero, so a zero count leaves its layout text.
                            // getCommentList later overwrites both labels with the loaded list
                            // size.
                            if (comment == 0) {
                                tvNum.setText(comment + "");
                            } else {
                                tvNum.setText(comment + "");
                                tvNum2.setText("评论(" + comment + ")");
                            }
                            collect = bean.getData().getMoments().getStore();
                            like = bean.getData().getMoments().getLike();

                            zan_num.setText(like + "");
                            sc_num.setText(collect + "");
                            // The store state is compared as text, so only exactly 0 shows the
                            // icon as not collected. The like and follow states compare the int
                            // with 0. Any other value counts as set.
                            if ((bean.getData().getMoments().getStore_state() + "").equals("0")) {
                                imgCollect.setSelected(false);
                            } else {
                                imgCollect.setSelected(true);
                            }

                            if ((bean.getData().getMoments().getLike_state() == 0)) {
                                imgZan.setSelected(false);
                            } else {
                                imgZan.setSelected(true);
                            }

                            if ((bean.getData().getMoments().getAtte_state() == 0)) {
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
     * Posts the text against the moment id; no blank or length check is made here. On an ok reply
     * it empties the list and the adapter at once, then reloads the full list, which also
     * refreshes both count labels.
     */
    private void addComment(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", content);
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
     * Shows the progress indicator, loads every comment for the moment and replaces listComment
     * with them. Both count labels then show the loaded list size rather than the count from the
     * detail reply. A reply that is not ok hides the indicator and leaves the list as it was.
     */
    public void getCommentList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);//关联id
        HttpFactory.getHttpApi().getCommentList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            CommentListBean listBean = new Gson().fromJson(result, CommentListBean.class);
                            listComment.clear();
                            listComment.addAll(listBean.getData().getList());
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
     * The same request is sent for like and unlike, and on an ok reply the icon's current selected
     * state decides which way the count moves. For example, selected with like 5 becomes
     * unselected with 4 and posts strZan "0"; unselected with 5 becomes selected with 6 and posts
     * "1". The event carries position -1 and an empty strStore.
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
                            String strZan = "";
                            if (imgZan.isSelected()) {
                                imgZan.setSelected(false);
                                like--;
                                zan_num.setText(like + "");
                                strZan = "0";
                            } else {
                                imgZan.setSelected(true);
                                like++;
                                zan_num.setText(like + "");
                                strZan = "1";
                            }

                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(-1);
                            messageRefreshFind.setId(id);
                            messageRefreshFind.setStrZan(strZan);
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
     * Adds the collect with the moment id and the mapped type. On an ok reply the count rises by
     * one, for example 3 to 4, the icon turns selected, and an event with strStore "1" and an
     * empty strZan is posted.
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
                            collect++;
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
     * Removes the collect; this request sends the moment id under the key "pid" rather than "id".
     * On an ok reply the count drops by one, for example 3 to 2, the icon is deselected, and an
     * event with strStore "0" is posted.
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
                            collect--;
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
     * Follows the author by tid. On an ok reply the label becomes exactly "已关注", the text the
     * follow listener tests, so the next tap calls unFocus.
     */
    private void focus(String tid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);//关联id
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
     * Reverse of focus: on an ok reply the label returns to "关注TA", so the next tap calls focus
     * again. A failed request leaves the label as it was, so the tap can be repeated.
     */
    private void unFocus(String tid) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);//关联id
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
     * Blocking download and decode, so it has to run off the main thread, as it does in the more
     * menu. It returns null at once for an empty url. An exception from getImageStream is printed
     * rather than thrown, and the share code uses the bundled logo whenever this returns null.
     */
    public Bitmap urltobitmap(String url) {

        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            InputStream inputStream = null;
            try {
                inputStream = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed once decoding is done, whether the decode produced a bitmap or
            // not.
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
     * 根据url获取图片输入流
     *
     * @param urlPath
     * @return
     * @throws Exception
     */
    public InputStream getImageStream(String urlPath) throws Exception {
        // Opens a GET with a 5000 ms connect timeout. On status 200 the connection stays open, and
        // the caller owns the returned body stream; urltobitmap closes it after decoding.
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Only 200 counts as success; any other code, such as 404, disconnects and returns null.
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }


}
