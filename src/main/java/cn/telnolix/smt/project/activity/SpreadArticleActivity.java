/*
 * Shows the article publishing screen, whose only wired control is a back image that closes the
 * activity; initView must bind imgBack before doBusiness attaches its click listener.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

/**
 * 发表文章的页面
 */
public class SpreadArticleActivity extends BaseActivity {

    private ImageView imgBack;  //返回

    @Override
    public int initLayout() {
        return R.layout.activity_spread_article;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_spread_article);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty: nothing on this screen is reloaded when onBackRefresh is called.
     */
    @Override
    public void onBackRefresh() {

    }
}
