/*
 * Shows the web page whose URL comes in the intent, in a WebView with JavaScript, DOM storage,
 * database, zoom and no-cache settings, and sets the header title when one is passed.
 */
package cn.telnolix.smt.main.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.utils.LogUtils;

public class CommonWebActivity extends BaseActivity {

    WebView webView;

    String url = "";

    @Override
    public int initLayout() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode makes pages fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE loads from the network each time instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        // The layout's own title stays unless a non-empty title is passed.
        if(!TextUtils.isEmpty(title)){
            TextView tvTitle= findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }

        LogUtils.e("----------网址"+url);

        if (!TextUtils.isEmpty(url) && url.contains("http")) {

            webView.loadUrl(url);
        }

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void onBackRefresh() {

    }
}
