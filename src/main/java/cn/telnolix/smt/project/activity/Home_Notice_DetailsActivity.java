/*
 * Opens a notice in the web view screen and gives it a default title when the caller sets none.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;

import cn.telnolix.smt.base.WebviewActivity;

/**
 * 公告详情：显示 extra "content"（html）
 */
public class Home_Notice_DetailsActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra goes in before super.onCreate, so the base class's onCreate already finds it
        // in the Intent.
        if (getIntent().getStringExtra("title") == null) {
            getIntent().putExtra("title", "公告详情");
        }
        super.onCreate(savedInstanceState);
    }
}
