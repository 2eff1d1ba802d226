/*
 * Shows one report's text and its pictures, taken from a serialized "bean" extra. Tapping a
 * picture opens PicUtils.showPics over the whole picture list at that index.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.Pic2Adapter;
import cn.telnolix.smt.project.bean.TousuListBean;
import cn.telnolix.smt.utils.PicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ReportDetailActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private TextView tvContent;
    /**
     * The report shown on this screen, read from the "bean" extra in doBusiness.
     */
    TousuListBean.DataBean.ListBean bean;

    Pic2Adapter adapter;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rv);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            bean = (TousuListBean.DataBean.ListBean) bundle.getSerializable("bean");
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Requires the "bean" extra: without it bean stays null and reading its content throws.
        tvContent.setText(bean.getContent());

        adapter = new Pic2Adapter(this, R.layout.item_pic2, bean.getPicurl());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the full picture list starting at the tapped position.
                PicUtils.showPics(ReportDetailActivity.this, bean.getPicurl(), position);
            }
        });
    }
}
