/*
 * Shows one of two lists taken from the same basic-data request, chosen by the "type" bundle
 * value: "3" shows the user notice items, which open their content in WebviewActivity, and any
 * other value shows the operation guide items, which toggle a single selection. initView creates
 * both adapters, then doBusiness decides which one is attached, registers a click handler on each
 * and loads the data. getList copies into the list that matches type, so type must be set before
 * it runs.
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
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.CaozuoAdapter;
import cn.telnolix.smt.project.adapter.myadapter.YHXZAdapter;
import cn.telnolix.smt.project.bean.BaseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CaoZuoActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private CaozuoAdapter adapter;
    private YHXZAdapter adapter1;
    private List<BaseBean.DataBean.CzznBean.ListBean> list = new ArrayList<>();
    private List<BaseBean.DataBean.YhxzBean.ListBean> list1 = new ArrayList<>();
    TextView title;
    /**
     * Defaults to empty, which selects the guide list when no bundle is passed.
     */
    String type = "";

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        imgBack = findViewById(R.id.img_back_caozuo);
        recyclerView = findViewById(R.id.rv);
        adapter = new CaozuoAdapter(this, R.layout.item_caozuo, list);
        adapter1 = new YHXZAdapter(this, R.layout.item_caozuo, list1);
    }

    @Override
    public void doBusiness(Bundle mSavedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        if (type.equals("3")) {
            title.setText("用户需知");
            recyclerView.setAdapter(adapter1);
        } else {
            title.setText("操作指南");
            recyclerView.setAdapter(adapter);
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Guide items act as a single selection: tapping the selected item clears it, while
        // tapping another clears all and selects that one, so after any tap at most one stays
        // selected.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    list.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Notice items pass their content to WebviewActivity with type "3" instead of changing in
        // place.
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle_ = new Bundle();
                bundle_.putString("type", "3");
                bundle_.putString("content", "" + list1.get(position).getContent());
                startActivityNormal(WebviewActivity.class, bundle_);
            }
        });
        // The list loads once on entry; no refresh control is wired here.
        getList();

    }

    public void getList() {
        // The progress indicator is hidden again in both the success and the fault callback.
        showProgress();
        HttpFactory.getHttpApi().getBasic()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A reply that is not ok is ignored, leaving the list as it was.
                        if (jsonData.isOk()) {
                            // The reply holds both lists; only the one for the current type is
                            // copied, replacing any earlier contents.
                            if (type.equals("3")) {
                                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                                list1.clear();
                                list1.addAll(bean.getData().getYhxz().getList());
                                adapter1.notifyDataSetChanged();
                            } else {
                                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                                list.clear();
                                list.addAll(bean.getData().getCzzn().getList());
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failures only hide the progress; the list stays as it was and no message
                        // is shown.
                        hideProgress();
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_caozuo;
    }

}
