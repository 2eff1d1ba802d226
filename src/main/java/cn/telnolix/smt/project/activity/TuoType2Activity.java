/*
 * Shows two lists: rv1 holds categories loaded from getCalssNav, and rv2 holds the paged services
 * of the selected category from tuServeList. doBusiness wires refresh and load-more, then calls
 * getType, which marks the first category, stores its id and loads page 1 of its services. Tapping
 * another category stores its id, reloads from page 1 and moves the select flag. The id field
 * links both lists because getList sends it as class_id; list, page and list1 are likewise shared
 * by the callbacks.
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
import cn.telnolix.smt.project.adapter.ServiceListAdapter;
import cn.telnolix.smt.project.adapter.TuoTypeAdapter;
import cn.telnolix.smt.project.bean.ServiceListBean;
import cn.telnolix.smt.project.bean.TuoTypeBean;
import cn.telnolix.smt.project.event.MessageTuoServiceBack;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuoType2Activity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    /**
     * rv1 shows the categories, rv2 the services of the selected one.
     */
    private RecyclerView rv1, rv2;

    private List<ServiceListBean.DataBean.ListBean> list = new ArrayList<>();
    ServiceListAdapter adapter;
    private int page = 1;

    /**
     * Backing list of adapter1. Each item's select flag marks the chosen category, and after a tap
     * only the tapped item has it set.
     */
    private List<TuoTypeBean.DataBean.ListBean> list1 = new ArrayList<>();
    TuoTypeAdapter adapter1;

    /**
     * Starts empty, so a service load made before any category is chosen sends an empty class_id.
     */
    private String id = "";

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tuo_type2);
        refreshLayout = findViewById(R.id.refresh_tuo_type1);
        rv1 = findViewById(R.id.rv1);
        rv2 = findViewById(R.id.rv2);

        adapter1 = new TuoTypeAdapter(this, R.layout.item_industry_type, list1);
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // id is stored before getList runs because getList reads it when building the
                // request.
                id = list1.get(position).getId() + "";
                getList(true);
                // Clear every flag, then set the tapped one: tapping position 2 among four
                // categories leaves only index 2 selected.
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
            }
        });

        adapter = new ServiceListAdapter(this, R.layout.item_service, list);
        adapter.setShowTab(false);
        rv2.setAdapter(adapter);
        // Opens WebviewActivity with the tapped service's data and type "4"; the cast requires
        // ListBean to be Serializable.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("type", "4");
                bundle.putString("id", list.get(position).getId() + "");
                bundle.putSerializable("bean", (Serializable) list.get(position));
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Refresh and load-more both act on the category held in id.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                getList(false);
            }
        });
        // Starts the chain: the categories load first, and their success handler triggers the
        // first service load.
        getType();
    }

    /**
     * When a MessageTuoServiceBack is delivered on the main thread, this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageTuoServiceBack messageBack) {
        finish();
    }

    private void getList(boolean isRefresh) {
        // Unlike getType, this shows a progress indicator; both callbacks hide it again.
        showProgress();
        // Example: a category tap sets page to 1, and two load-mores then request pages 2 and 3.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        // Besides class_id, only rec and page carry values.
        map.put("key", "");
        map.put("sid", "");
        map.put("uid", "");
        map.put("class_id", id);
        map.put("child_class_id", "");
        map.put("product_id", "");
        map.put("keyword", "");
        map.put("rec", "1");
        map.put("page", page + "");
        HttpFactory.getHttpApi().tuServeList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // size stays 0 for a not-ok response, so setRefreshStatus is told that no
                        // items came.
                        int size = 0;
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // A refresh replaces the rows only once its response has arrived and
                            // is ok; a load-more appends to the current category's rows.
                            if (isRefresh) {
                                list.clear();
                            }
                            Gson gson = new Gson();
                            ServiceListBean forumListBean = gson.fromJson(result, ServiceListBean.class);
                            list.addAll(forumListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            size = forumListBean.getData().getList().size();
                        }
                        setRefreshStatus(refreshLayout, size);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        // A failed request shows the error in a toast and reports 0 items.
                        setRefreshStatus(refreshLayout, 0);
                    }
                }));

    }

    /**
     * Fetches the category list with pid empty and children set to "1"; doBusiness calls it once.
     */
    private void getType() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "1");
        map.put("hot", "");
        HttpFactory.getHttpApi().getCalssNav(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                hideProgress();
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    Gson gson = new Gson();
                                    TuoTypeBean bean = gson.fromJson(result, TuoTypeBean.class);
                                    // The list is replaced, not appended to, so a repeated call
                                    // does not duplicate categories.
                                    list1.clear();
                                    list1.addAll(bean.getData().getList());
                                    // select the first category and load its services
                                    if (list1.size() != 0) {
                                        id = list1.get(0).getId() + "";
                                        list1.get(0).setSelect(true);
                                        getList(true);
                                    }
                                    // Notified after the flag is set, so the first row is drawn
                                    // selected. With an empty result no id is chosen and the
                                    // service list stays empty.
                                    adapter1.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                hideProgress();
                                ToastUtil.showShort(errorMsg);
                            }
                        }

                ));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_tuo_type2;
    }
}
