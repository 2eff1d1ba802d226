/*
 * Shows a fixed list of seven report categories. Tapping one opens Report2Activity with this
 * screen's own tid and type extras plus the tapped category's id, title and note.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.ReportAdapter;
import cn.telnolix.smt.project.bean.ReportBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ReportActivity
 * @Description: 投诉
 */
public class ReportActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    /**
     * Filled with the seven categories in initView and read by position on tap.
     */
    private List<ReportBean> list = new ArrayList<>();

    private String tid = "";
    private String type = "";

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report);
        recyclerView = findViewById(R.id.rv_report);

        // Items are added after the adapter is built, and notifyDataSetChanged below then
        // refreshes it.
        adapter = new ReportAdapter(this, R.layout.item_report, list);
        recyclerView.setAdapter(adapter);

        ReportBean bean1 = new ReportBean();
        // Ids 1 to 7 are passed on as "id" and become the "class" value that Report2Activity
        // submits.
        bean1.setId("1");
        bean1.setTitle("广告");
        bean1.setNote("存在与平台不相干的垃圾广告等行为");
        list.add(bean1);

        ReportBean bean2 = new ReportBean();
        bean2.setId("2");
        bean2.setTitle("色情");
        bean2.setNote("含有色情类信息");
        list.add(bean2);

        ReportBean bean3 = new ReportBean();
        bean3.setId("3");
        bean3.setTitle("违法政治敏感资源");
        bean3.setNote("宣传涉政违法等敏感言论或存在违法行为");
        list.add(bean3);

        ReportBean bean4 = new ReportBean();
        bean4.setId("4");
        bean4.setTitle("发布信息不真实");
        bean4.setNote("存在信息不真实、诱骗等行为");
        list.add(bean4);

        ReportBean bean5 = new ReportBean();
        bean5.setId("5");
        bean5.setTitle("人身攻击");
        bean5.setNote("存在辱骂骚扰等不当行为");
        list.add(bean5);

        ReportBean bean6 = new ReportBean();
        bean6.setId("6");
        bean6.setTitle("索取隐私");
        bean6.setNote("恶意索取隐私信息等行为");
        list.add(bean6);

        ReportBean bean7 = new ReportBean();
        bean7.setId("7");
        bean7.setTitle("其他");
        bean7.setNote("除以上行为之外的其他违规行为");
        list.add(bean7);


        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // tid and type are read at tap time, so the values set in doBusiness are the ones
                // forwarded.
                bundle.putString("tid", tid);
                bundle.putString("type", type);
                bundle.putString("id", list.get(position).getId());
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("note", list.get(position).getNote());
                startActivityNormal(Report2Activity.class, bundle);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // A missing key makes getString return null, which replaces the empty defaults.
        Bundle bundle = getBundle();
        if (bundle != null) {
            tid = bundle.getString("tid");
            type = bundle.getString("type");
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
