/*
 * Lists the accounts the user follows, twenty per page, with a button on each row to unfollow and
 * an avatar that opens a detail screen. getMyFocus appends pages to the shared list, and page and
 * listGen decide which replies still count, as in the fans list. Unlike that list, a successful
 * unfollow does not edit one row: it removes the account and reloads from page 1.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.MyFocusAdapter;
import cn.telnolix.smt.project.bean.MyFocusListBean;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFocusActivity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFocusAdapter adapter;


    /**
     * Rows shown by the adapter; emptied on refresh and after every successful unfollow.
     */
    private List<MyFocusListBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Raised by each page-1 request; a callback whose captured value no longer matches ignores its
     * reply.
     */
    private int listGen = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_my_focus;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_my_focus);
        refreshLayout = findViewById(R.id.refresh_my_focus);
        recyclerView = findViewById(R.id.rv_my_focus);

        adapter = new MyFocusAdapter(this, R.layout.item_my_focus, list);
        recyclerView.setAdapter(adapter);
        // Only these two child views report clicks, and the switch below handles exactly these
        // two.
        adapter.addChildClickViewIds(R.id.tv_focus_my_focus, R.id.img_head_my_focus);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_focus_my_focus:
                        unFocus("" + MyFocusActivity.this.adapter.getData().get(position).getTid());
                        break;
                    case R.id.img_head_my_focus: {
                        Bundle bundle = new Bundle();
                        // Both extras carry the same tid value.
                        bundle.putString("uid", "" + MyFocusActivity.this.adapter.getData().get(position).getTid());
                        bundle.putString("myid", "" + MyFocusActivity.this.adapter.getData().get(position).getTid());
                        MyFocusActivity.this.startActivityNormal(MerchantDetailActivity.class,bundle);
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyFocusActivity.this.finish();
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getMyFocus();
                // The animations end right after the request is sent; the progress shown by
                // getMyFocus covers the wait.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getMyFocus();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // Initial page-1 load, which raises listGen to 1.
        getMyFocus();

    }

    @Override
    public void onBackRefresh() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageRefreshMe r = new MessageRefreshMe();
        EventBus.getDefault().post(r);
    }

    /**
     * 获取 我关注的
     */
    private void getMyFocus() {
        showProgress();
        Map<String, String> map0 = new HashMap<>();
        map0.put("page", "" + page);
        map0.put("limit", "20");
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getAttr(map0).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    MyFocusListBean bean = new Gson().fromJson(result, MyFocusListBean.class);
                    list.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    if (bean.getData().getTotal() <= list.size()) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                if (page > 1) {
                    page--;
                }
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    /**
     * 取消关注
     */
    private void unFocus(String tid) {
        showProgress();
        Map<String, String> map0 = new HashMap<>();
        map0.put("tid", tid);
        HttpFactory.getHttpApi().unfollow(map0).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (tid.equals(String.valueOf(list.get(i).getTid()))) {
                            list.remove(i);
                            // Stepping i back after a removal makes the loop check the element
                            // that shifted into slot i. Example: with rows [A, X, X] and tid X,
                            // i=1 removes the first X, i drops to 0 and rises to 1, where the
                            // second X now sits.
                            i--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The server's pages shift after a removal, so paging restarts from page 1.
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // This reload is a page-1 request, so listGen rises and any page still loading
                    // from before is ignored.
                    getMyFocus();
                } else {
                    // A non-OK reply shows the server's message and leaves the list as it is.
                    ToastUtil.showShort(jsonData.getInfo());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
}
