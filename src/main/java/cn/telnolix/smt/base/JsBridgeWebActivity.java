package cn.telnolix.smt.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import cn.telnolix.smt.utils.ToastUtil;

/**
 * 网页与 App 互相调用：页面通过 window.app 调用 showToast、close。
 * extra "url" 为要打开的页面，没有时显示调用示例页。
 */
public class JsBridgeWebActivity extends AppCompatActivity {

    private static final String DEMO_PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
            + "<button onclick=\"window.app.showToast('来自网页的消息')\">调用 App</button>"
            + "<button onclick=\"window.app.close()\">关闭</button>"
            + "</body></html>";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "app");

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, DEMO_PAGE, "text/html", "utf-8", null);
        }
    }

    /**
     * 页面可调用的方法，运行在 WebView 的线程上，界面操作切回主线程
     */
    private class Bridge {

        @JavascriptInterface
        public void showToast(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(message);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
