/*
 * Shows article items from ArticleListBean in a RecyclerView inside a pull-to-refresh layout.
 * initView binds ArticleAdapter to the list field and routes item and child clicks. doBusiness
 * installs refresh and load-more callbacks that end both indicators at once, and getAdInfo fetches
 * a URL through the shared HTTP API with a loading indicator.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.adapter.ArticleAdapter;
import cn.telnolix.smt.project.bean.ArticleListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Need_Article extends BaseFragment{
    private String tag="fragment_home";
    private RecyclerView recyclerView;
    /**
     * Handed to ArticleAdapter in initView, so any change to it needs an adapter notify to show
     * up.
     */
    private List<ArticleListBean.DataBean.ListBean> list=new ArrayList<>();
    private ArticleAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;

    public static Fragment_Need_Article newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Need_Article fragment = new Fragment_Need_Article();
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_Need_Article() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect_article;
    }

    @Override
    public void initView(View view) {
        refreshLayout=view.findViewById(R.id.refresh_collect);
        recyclerView=view.findViewById(R.id.rv_collect);
        adapter=new ArticleAdapter(getContext(),R.layout.item_article,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A null bundle is passed, so the opened screen gets no article id or position.
                startActivityNormal(GoodDetailActivity.class,null);
            }
        });

        // Only these two child views are delivered to onItemChildClick.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_recommend_good:
                        startActivityNormal(GoodDetailActivity.class,null);
                        break;
                    case R.id.tv_more:
                        // The tv_more child only shows a toast; nothing is loaded here.
                        ToastUtil.showShort("加载");
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Both callbacks finish refresh and load-more together, so neither indicator keeps
                // spinning whichever gesture started it.
                refreshLayout.finishRefresh().finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

    }

    @Override
    public void persenter() {

    }


    @Override
    public void onBackRefresh() {

    }


    private void getAdInfo(String url){
        // Uses schedulersWithLoading with the fragment's context, so a loading indicator shows for
        // the request; a failure is shown as a toast.
        HttpFactory.getHttpApi().getWeb(url)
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
}
