/*
 * Lists ArticleListBean entries in a RecyclerView inside a SmartRefreshLayout and opens
 * NewGoodDetailActivity when an entry is tapped. newInstance creates the fragment with a "tag"
 * argument. initView looks up the views, binds ArticleAdapter to the shared list and installs the
 * click listeners. doBusiness then hooks the refresh layout that initView assigned. Both click
 * paths read the entry at the tapped position from the same list the adapter was built on, so the
 * list and the adapter's rows must hold the same entries. getAdInfo fetches a URL and shows any
 * error as a toast.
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

public class Fragment_Merchant_Check_Article extends BaseFragment {
    private TextView tv;
    private String tag = "fragment_home";
    /**
     * Backing data for the adapter and the lookup source for both click handlers; it starts empty,
     * and a position past its end would make list.get throw IndexOutOfBoundsException.
     */
    private List<ArticleListBean.DataBean.ListBean> list = new ArrayList<>();
    private ArticleAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Stores stringContent under the key "tag" in the arguments Bundle, which the framework keeps
     * when it re-creates the fragment through the no-argument constructor.
     */
    public static Fragment_Merchant_Check_Article newInstance(String stringContent) {
        Bundle args = new Bundle();
        args.putString("tag", stringContent);
        Fragment_Merchant_Check_Article fragment = new Fragment_Merchant_Check_Article();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_check_article;
    }

    @Override
    public void initView(View view) {

        // Both ids must exist in fragment_merchant_check_article, or findViewById returns null and
        // the calls below throw.
        refreshLayout=view.findViewById(R.id.refresh_collect);
        recyclerView=view.findViewById(R.id.rv_collect);

        // The adapter is built around this.list, so list.get(position) in the handlers returns the
        // row the user tapped.
        adapter=new ArticleAdapter(getContext(),R.layout.item_article,list);
        recyclerView.setAdapter(adapter);

        // A row tap passes the entry id as text plus type 1; getId()+"" turns an id of 42 into
        // "42".
        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle=new Bundle();
                bundle.putString("id",list.get(position).getId()+"");
                bundle.putInt("type",1);
                startActivityNormal(NewGoodDetailActivity.class,bundle);
            }
        });
        // Only views registered here raise onItemChildClick: the item container and the tv_more
        // label.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // tv_more only shows a short toast with fixed text.
                    case R.id.tv_more:
                        ToastUtil.showShort("加载");
                        break;
                    // Builds the same Bundle as the row tap, so tapping the container or the row
                    // opens the same screen.
                    case R.id.ll_item_recommend_good:
                        Bundle bundle=new Bundle();
                        bundle.putString("id",list.get(position).getId()+"");
                        bundle.putInt("type",1);
                        startActivityNormal(NewGoodDetailActivity.class,bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Uses refreshLayout, which initView assigns, so initView must have run first or this call is
     * made on null.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // The parameter named refreshLayout shadows the field. Both gestures end at once through
        // finishRefresh and finishLoadMore, so the indicator closes as soon as it opens.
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

    @Override
    public void persenter() {

    }

    /**
     * Requests the given URL; the parsed response is not used.
     */
    private void getAdInfo(String url) {
        // Applies HttpObserver's scheduler transformer with this fragment's context and ties the
        // subscription to this fragment through HttpObserver.life before subscribing.
        HttpFactory.getHttpApi().getWeb(url)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request shows up only as a short toast carrying the message
                        // from OnSuccessAndFaultSub.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


}
