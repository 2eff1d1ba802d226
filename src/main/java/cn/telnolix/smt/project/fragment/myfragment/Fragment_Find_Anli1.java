/*
 * Shows a paged list of product cases from getProductCase, ten per page, filtered by a search key
 * while the other filter fields are sent empty. getAnliList is the single loader: refresh, search,
 * login and refresh-page events restart from page 1, and load-more asks for the next page. A
 * failed request restores the previous page, and replies older than the latest refresh are dropped
 * through listGen. Tapping a row opens the case detail screen with its id.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Find_Anli1 extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    //指示控件
    private TextView tv;
    private AnliListAdapter adapter;
    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<AnliListBean.DataBean.ListBean>();
    private String key = "";
    private int page = 1;
    private int listGen = 0;
    //地址选择弹窗相关字段
    private String cityName = "";
    private String cityId = "";

    /**
     * Builds the fragment with tag stored under the "tag" argument.
     */
    public static Fragment_Find_Anli1 newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Find_Anli1 fragment = new Fragment_Find_Anli1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_article;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_find);

        recyclerView = view.findViewById(R.id.rv_find);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_background));

        // The adapter holds this same list, so refreshes clear and append it in place.
        adapter = new AnliListAdapter(getContext(), R.layout.item_anli_list, list, false);
        adapter.setShowGood(true);
        recyclerView.setAdapter(adapter);


        // Only taps on ll_item_anli are dispatched, and the tapped row's id is passed to
        // AnliDetailActivity as "id".
        adapter.addChildClickViewIds(R.id.ll_item_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_anli:
                        //点击item
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getId() + "");
                        startActivityNormal(AnliDetailActivity.class, bundle);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                //加载更多
                getAnliList(false);
                // Both indicators are finished right after the request is sent, not when its reply
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                getAnliList(true);
                refreshLayout.finishRefresh().finishLoadMore();

            }
        });
        // First load, sent as soon as the listeners are in place.
        getAnliList(true);


    }

    //搜索关键字
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind event) {
        key = event.getKey();
        getAnliList(true);
        recyclerView.scrollToPosition(0);
    }


    //刷新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess event) {
        getAnliList(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        // A new key restarts from page 1 and scrolls the list to the top.
        key = event.getKey();
        getAnliList(true);
        recyclerView.scrollToPosition(0);
    }


    @Override
    public void onMessageEvent(MessageSystem event) {
        // Only "login" system events reload the list.
        if (event.getType().equals("login")) {
            getAnliList(true);
        }
    }


    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        // Every MessageRefreshPage scrolls up and reloads, whatever page it names and whether or
        // not the fragment is visible.
        recyclerView.scrollToPosition(0);
        getAnliList(true);

    }

    //加载案例列表，isRefresh 为 true 时从第一页重新加载
    private void getAnliList(boolean isRefresh) {
        // prevPage lets a failed or rejected request undo the page change. Example: page is 2 and
        // load-more moves it to 3; if that request fails, page returns to 2 and the next load-more
        // asks for 3 again.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("sid", "");
        map.put("pid", "");
        map.put("uid", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", page + "");
        map.put("limit", "10");

        HttpFactory.getHttpApi().getProductCase(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The progress is hidden before the stale check, so a discarded reply still closes
                // it.
                hideProgress();
                if (gen != listGen) {
                    return;
                }

                if (new JsonData(result).isOk()) {

                    AnliListBean anliListBean = new Gson().fromJson(result, AnliListBean.class);
                    if (isRefresh) {
                        list.clear();
                    }

                    list.addAll(anliListBean.getData().getList());
                    adapter.notifyDataSetChanged();

                    // Load-more is switched off once the shown rows equal the server total.
                    // Example: with a total of 23, page 3 brings the list to 23 rows, so no fourth
                    // page is requested.
                    if (anliListBean.getData().getTotal() == list.size()) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    // A reply rejected by isOk() leaves the list unchanged and only rolls page
                    // back.
                    page = prevPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                // Stale failures are ignored without a rollback; current ones restore page and
                // show the error.
                page = prevPage;
                ToastUtil.showShort(errorMsg);

            }
        }));
    }

    @Override
    public void onBackRefresh() {

    }
}
