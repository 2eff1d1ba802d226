/*
 * Shows one news article: the launching bundle's "id" drives a request whose HTML body is wrapped
 * with a local stylesheet and rendered in a WebView, while the title goes into a TextView.
 * setWebView configures the WebView, registers two Java objects callable from page scripts, and
 * after each page finishes injects scripts that route image taps and a submit button's checked
 * "category" values to those objects. The response handler writes to mWebview, which is assigned
 * only in setWebView, so that setup must run before a result arrives. Closing the screen posts a
 * MessageCloseDetail event on the default EventBus.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.Manifest;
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

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.CopyUtils;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.NewsDetailBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.utils.BitmapUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailActivity extends BaseActivity {
    private ImageView imgBack, imgMore;
    private NestedScrollView scrollView;
    private TextView tvContent;
    /**
     * id starts empty and is replaced by the bundle's "id" entry; it is the only parameter sent in
     * the detail request.
     */
    private String id = "", tid = "", type = "3";
    private String shareTitle, shareContent;
    /**
     * Assigned in setWebView rather than initView, and later used by the request callback to load
     * the article HTML.
     */
    private WebView mWebview;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_article_detail);
        imgMore = findViewById(R.id.img_more_article_detail);
        scrollView = findViewById(R.id.scroll_article_detail);
        tvContent = findViewById(R.id.tv_content_content_detail);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        // The article is fetched only when a bundle is present; without one the page stays blank.
        if (null != bundle) {
            id = bundle.getString("id");
            httpGetContentDetail();
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /*模拟分享*/
                PermissionsUtils.askPermissions(NewsDetailActivity.this, new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        {
                            DialogUtils.showShare(NewsDetailActivity.this, null, new DialogUtils.OnShareListener() {

                                @Override
                                public void onShare(int type) {
                                    if (type == 3) {
                                        BitmapUtils.savePic(BitmapUtils.getBitmapByView(scrollView));
                                    }
                                    if (type == 4) {
                                        CopyUtils.getCopy("测试");
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void error() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


            }
        });
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        // Runs after the request has been started; the callback relies on mWebview, so this setup
        // must finish before any response is handled.
        setWebView();
    }

    private interface JsCallJavaObj {
        void showBigImg(String imgUrl);
    }

    /**
     * Bridge contract exposed as "jsCallJavaOrder"; the injected submit script calls createOrder
     * with a space-separated string of the checked values.
     */
    private interface JsCallJavaOrder {
        void createOrder(String orderInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseDetail messageCloseDetail = new MessageCloseDetail();
        // Posted after super.onDestroy so any EventBus subscriber can react to this detail screen
        // closing.
        EventBus.getDefault().post(messageCloseDetail);
    }

    private void setWebView() {
        mWebview = findViewById(R.id.webView_article_detail);
        // Turning off nested scrolling leaves scrolling to the enclosing NestedScrollView, so the
        // title and the article body scroll together.
        mWebview.setNestedScrollingEnabled(false);
        // JavaScript must be on for the bridge objects and for the scripts injected in
        // setWebImageClick.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        List<String> strings = new ArrayList<>();
        List<String> allImgUrl = new ArrayList<>();
        // 与js交互
        mWebview.addJavascriptInterface(new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String imgUrl) {
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
            }
        }, "jsCallJavaObj");
        mWebview.addJavascriptInterface(new JsCallJavaOrder() {
            @Override
            @JavascriptInterface
            public void createOrder(String orderInfo) {
                Message msg = new Message();
                msg.what = 211;
                msg.obj = orderInfo;

            }
        }, "jsCallJavaOrder");
        mWebview.setWebChromeClient(new WebChromeClient() {
            //进度监听
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Injection waits for page finish because the img elements and the #submit element
                // exist only after the HTML is parsed; it is repeated on every load.
                setWebImageClick(view);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String dealUrl;
                if (url.contains("http://mizheng")) {

                    dealUrl = url.substring(url.indexOf("=") + 1);
                }
                // Returning true stops the WebView from loading any clicked link itself, so the
                // article stays on screen.
                return true;
            }

        });

        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //兼容http https
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setWebImageClick(WebView view) {
        //给图片添加点击事件
        view.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +
                "}" +
                "}" +
                "})()");

        // 点击 submit 时收集选中的 category 值并回调 createOrder
        view.loadUrl("javascript:(function(){" +
                "document.getElementById(\"submit\").onclick=function(){" +
                "var coffee=document.getElementsByName(\"category\");" +
                "var txt=\"\";" +
                "var i;" +
                "for (i=0;i<coffee.length;i++){" +
                "if (coffee[i].checked){" +
                "txt=txt + coffee[i].value + \" \";" +
                "}" +
                "}" +
                "window.jsCallJavaOrder.createOrder(txt);" +
                "}" +
                "})()");
    }

    private void httpGetContentDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi()
                .getNews(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // The body is parsed only when JsonData reports success; any other reply
                        // leaves the screen unchanged.
                        if (new JsonData(result).isOk()) {
                            NewsDetailBean detailBean = new Gson().fromJson(result, NewsDetailBean.class);
                            shareTitle = detailBean.getData().getInfo().getTitle();
                            shareContent = detailBean.getData().getInfo().getTitle();
                            String text =   "<html><header><link rel=\"stylesheet\" href=\"file:///android_asset/app.css\" type=\"text/css\"></header>"+detailBean.getData().getInfo().getContent() + "</body></html>";
                            mWebview.loadDataWithBaseURL("file:///android_asset/",text, "text/html", "UTF-8", null);
                            tvContent.setText(detailBean.getData().getInfo().getTitle());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // Network or server failures show the error text as a short toast.
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

}
