/*
 * Shows an article list under four single-choice filter tabs and opens an article's detail screen
 * on tap. initView finds the tabs, selects tv1, and connects the adapter to the shared list.
 * doBusiness then attaches the refresh and tab listeners, so it depends on initView having run
 * first. Each tab click clears all four tabs through setSelectNull, then selects only itself.
 * getAdInfo requests a web entry by id with a loading dialog and shows any error as a toast.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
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

public class Fragment_Mange_Content_Article extends BaseFragment {

    private String tag = "fragment_home";

    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    /**
     * The adapter is given this same instance, so rows must be changed in place for them to show.
     */
    private List<ArticleListBean.DataBean.ListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    /**
     * Stores the given tag in the arguments under "tag".
     */
    public static Fragment_Mange_Content_Article newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Mange_Content_Article fragment = new Fragment_Mange_Content_Article();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mange_content_article;
    }

    @Override
    public void persenter() {

    }


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View view) {
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        // tv1 starts as the selected tab, matching the one-selected-at-a-time rule the click
        // listeners keep.
        tv1.setSelected(true);

        refreshLayout = view.findViewById(R.id.refresh_find);
        recyclerView = view.findViewById(R.id.rv_find);

        adapter = new ArticleAdapter(getContext(), R.layout.item_article, list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the article id as a string and type 1; the
                // ll_item_recommend_good child click sends the same values.
                bundle.putString("id","" + list.get(position).getId());
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        // A tap on these child views goes to the child listener below rather than the item
        // listener.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good, R.id.tv_more);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_recommend_good:
                        Bundle bundle = new Bundle();
                        bundle.putString("id",""+ list.get(position).getId());
                        bundle.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                        break;
                    case R.id.tv_more:
                        // Tapping tv_more only shows a toast and does not change the list.
                        ToastUtil.showShort("加载");

                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        //刷新加载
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

        // OnNoDoubleClickListener is used so a fast repeat tap is filtered out; the tab is
        // deselected everywhere first, then set on itself.
        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv1.setSelected(true);

            }
        });

        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv2.setSelected(true);
            }
        });

        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv3.setSelected(true);

            }
        });

        tv4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv4.setSelected(true);

            }
        });
    }

    /**
     * Clears the selected state on all four tabs; callers then select exactly one, so no two tabs
     * are ever shown as selected.
     */
    public void setSelectNull(){
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
    }

    private void getAdInfo(String id) {
        // Unlike the shop list, this request shows a loading dialog, built from getContext().
        HttpFactory.getHttpApi().getWeb(id)
                .compose(HttpObserver.<String>schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is only wrapped in JsonData; nothing from it is stored or
                        // shown.
                        new JsonData(result);
                    }

                    @Override
                    public void onFault(String errorMsg) {

                        // A failed request is reported only through a short toast with the error
                        // message.
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
