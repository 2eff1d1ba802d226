/*
 * Shows the about-us screen: two fixed rows open WebviewActivity with type "2" or "1", and a
 * RecyclerView lists entries fetched from the basic-info endpoint, each opening WebviewActivity
 * with type "6" and the tapped entry. doBusiness relies on initView having run, since it uses
 * imgBack and getList fills the adapter's data. The list field is shared with the adapter, so the
 * response refills that list in place and then notifies the adapter.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.AboutUsAdapter;
import cn.telnolix.smt.project.bean.BaseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llFw, llYs;
    private RecyclerView recyclerView;
    AboutUsAdapter adapter;
    /**
     * Same instance handed to the adapter in initView; it must be refilled in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    List<BaseBean.DataBean.YhxzBean.ListBean> list = new ArrayList<>();

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report);
        llFw = findViewById(R.id.ll_fw);
        llYs = findViewById(R.id.ll_ys);
        recyclerView = findViewById(R.id.rv_me);
        // The adapter reads list directly, so list indexes and adapter positions match.
        adapter = new AboutUsAdapter(this, R.layout.item_caozuo, list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type","6");
                // Valid because the adapter's data is this list; the whole entry goes to the web
                // view as "bean".
                bundle.putSerializable("bean",list.get(position));
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });

        llFw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });

        llYs.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        getList();
    }

    public void getList() {
        // The request's scheduler shows no loading UI, so progress is shown here and hidden in
        // both callbacks.
        showProgress();
        HttpFactory.getHttpApi().getBasic().compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Only parsed when the response is ok; the entries come from
                            // data.gywm.list.
                            BaseBean bean = new Gson().fromJson(result, BaseBean.class);

                            // Clearing before adding replaces earlier entries instead of appending
                            // duplicates on a repeated call.
                            list.clear();
                            list.addAll(bean.getData().getGywm().getList());
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure the current entries stay and no message is shown.
                        hideProgress();

                    }
                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_set_about_us;
    }

    @Override
    public void onBackRefresh() {

    }
}
