/*
 * Lists the services of one category whose id and title arrive in the launch bundle, fetched page
 * by page from tuServeList into a list that the adapter draws. initView reads the bundle and loads
 * page 1. doBusiness wires pull-to-refresh, which reloads page 1, and load-more, which fetches the
 * next page. The fields list, page and id are shared between these callbacks and getList. Tapping
 * a service opens WebviewActivity with that item's data, and a MessageTuoServiceBack event closes
 * the screen.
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
import cn.telnolix.smt.project.bean.ServiceListBean;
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

public class TuoType1Activity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list of the adapter; only the success path of getList changes it, and each change is
     * followed by a notify.
     */
    private List<ServiceListBean.DataBean.ListBean> list = new ArrayList<>();
    ServiceListAdapter adapter;

    /**
     * Last page requested, counted from 1.
     */
    private int page = 1;
    private String id, title;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tuo_type1);
        tvTitle = findViewById(R.id.tv_title_tuo_type1);
        refreshLayout = findViewById(R.id.refresh_tuo_type1);
        recyclerView = findViewById(R.id.rv_tuo_type1);

        adapter = new ServiceListAdapter(this, R.layout.item_service, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's data goes to WebviewActivity with type fixed at "4". The cast below
                // requires ListBean to be Serializable, otherwise it throws at runtime.
                Bundle bundle = new Bundle();
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("type", "4");
                bundle.putString("id", list.get(position).getId() + "");
                bundle.putSerializable("bean", (Serializable) list.get(position));
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });
        // Without a launch bundle, id stays null and nothing loads until the user pulls to
        // refresh.
        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
            title = bundle.getString("title");
            tvTitle.setText(title);
            // Must stay after refreshLayout and adapter are assigned above, since getList and its
            // callbacks use both.
            getList(true);
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // A pull reloads from page 1 and replaces the list; load-more appends the next page.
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
    }

    /**
     * When a MessageTuoServiceBack is delivered on the main thread, this screen closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageTuoServiceBack messageBack) {
        finish();
    }

    private void getList(boolean isRefresh) {
        // Example: the first load sets page to 1, two load-mores then request pages 2 and 3, and a
        // pull sets it back to 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        // Only class_id, rec and page carry values; the other keys go out as empty strings.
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
                        // size stays 0 when the response is not ok, and that 0 is what
                        // setRefreshStatus receives below.
                        int size = 0;
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Clearing inside the callback keeps the old rows visible until the
                            // new first page arrives; a load-more skips the clear and appends.
                            if (isRefresh) {
                                list.clear();
                            }
                            Gson gson = new Gson();
                            // The whole response string is parsed into ServiceListBean to reach
                            // this page's items.
                            ServiceListBean forumListBean = gson.fromJson(result, ServiceListBean.class);
                            list.addAll(forumListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            size = forumListBean.getData().getList().size();
                        }
                        // The refresh indicator is stopped on ok and not-ok responses alike, and
                        // in onFault. Load-more stays on only after a full page.
                        setRefreshStatus(refreshLayout, size);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request shows its error text in a toast and reports 0 items.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        setRefreshStatus(refreshLayout, 0);
                    }
                }));

    }

    @Override
    public int initLayout() {
        return R.layout.activity_tuo_type1;
    }
}
