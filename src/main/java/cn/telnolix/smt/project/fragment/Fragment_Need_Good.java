/*
 * Shows a list of goods in a pull-to-refresh RecyclerView, where tapping a row or its main area
 * opens NewGoodDetailActivity for that good with type 1. The list field backs the adapter, and
 * click handlers read ids from it by position. The refresh and load-more callbacks only close
 * their indicators. getAdInfo requests a web record by id with a loading indicator tied to this
 * fragment's lifecycle.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchGoodAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Need_Good extends BaseFragment {


    private String tag = "fragment_home";
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchGoodAdapter adapter;
    /**
     * Passed to the adapter at construction; click handlers read ids from it by position, so it
     * must stay in step with the adapter data.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * 创建Fragment的方式一般为该方式
     */
    public static Fragment_Need_Good newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Need_Good fragment = new Fragment_Need_Good();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        // Uses the collect-good layout, which supplies the refresh_collect and rv_collect views
        // looked up in initView.
        return R.layout.fragment_collect_good;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);

        adapter = new SearchGoodAdapter(getContext(), R.layout.item_search_good, list);
        recyclerView.setAdapter(adapter);

        // Tapping a row opens NewGoodDetailActivity with the good's id as a string and type 1.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + list.get(i).getId());
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });

        // Child clicks fire only for ids registered here; the main item area opens the same detail
        // screen as a row tap, and tv_more only shows a toast.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good, R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {

                    case R.id.ll_item_recommend_good:
                        Bundle bundle2 = new Bundle();
                        // Reads from list rather than the adapter parameter, relying on both
                        // holding the same rows at position i.
                        bundle2.putString("id", "" + list.get(i).getId());
                        bundle2.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle2);
                        break;
                    case R.id.tv_more:
                        ToastUtil.showShort("加载");
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks only end the refresh and load-more animations, without requesting data.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh().finishLoadMore();
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
    }

    /**
     * Calls getWeb with the given id and shows a loading indicator while it runs; a failure shows
     * the error message as a toast.
     */
    private void getAdInfo(String id) {
        HttpFactory.getHttpApi().getWeb(id)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        new JsonData(result);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public void onBackRefresh() {

    }
}
