/*
 * Shows one complaint record handed over in the launch bundle under "bean". Its content goes into
 * a text view, and its picture URLs fill a list of images through Pic2Adapter, which reads the
 * same list object. The back image closes the screen.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TouSuDetailActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle, tvContent;
    private RecyclerView recyclerView;
    private Pic2Adapter adapter;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and the adapter
     * is notified rather than the list being replaced.
     */
    private List<String> list = new ArrayList<>();
    private int page = 1;
    TousuListBean.DataBean.ListBean bean;
    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tousu_detail);
        tvTitle = findViewById(R.id.tv_title_tousu_detail);
        tvContent = findViewById(R.id.tv_content_tousu_detail);
        recyclerView = findViewById(R.id.rv_tousu_detail);
        adapter = new Pic2Adapter(this, R.layout.item_pic2, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Relies on initView having assigned imgBack and adapter before this runs.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        Bundle bundle=getBundle();
        if (bundle!=null){
            // The value stored under "bean" must be a TousuListBean.DataBean.ListBean, or this
            // cast throws.
            bean= (TousuListBean.DataBean.ListBean) bundle.getSerializable("bean");
            list.clear();
            list.addAll(bean.getPicurl());
            // Needed because the adapter only redraws when told that its shared list has changed.
            adapter.notifyDataSetChanged();
            tvContent.setText(bean.getContent());
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_tousu_detail;
    }
}
