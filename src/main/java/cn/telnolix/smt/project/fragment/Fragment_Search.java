/*
 * Shows goods in a RecyclerView through RecommendGoodAdapter, which is backed by this fragment's
 * list. Tapping a row or its container opens GoodDetailActivity with no extras, and the "more"
 * child view shows a toast. getAdInfo requests the given URL through the shared HTTP API, with a
 * loading indicator, and shows the error message on failure.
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
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.adapter.RecommendGoodAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Search extends BaseFragment {

    private String tag = "fragment_home";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;

    private RecommendGoodAdapter adapter;

    /**
     * The same instance is passed to the adapter, so changes to it appear after notifying the
     * adapter.
     */
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();


    public Fragment_Search() {
    }

    public static Fragment_Search newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Search fragment = new Fragment_Search();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView(View rootView) {

        recyclerView = rootView.findViewById(R.id.recyclerView);


        adapter = new RecommendGoodAdapter(getContext(),R.layout.item_recommend_good,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // No bundle is passed, so the detail screen receives no row data.
                startActivityNormal(GoodDetailActivity.class,null);
            }
        });

        // BaseQuickAdapter only reports child clicks for view ids registered here.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_recommend_good:
                        startActivityNormal(GoodDetailActivity.class,null);
                        break;

                    case R.id.tv_more:
                        // Only shows a toast; no further rows are requested here.
                        ToastUtil.showShort("加载");
                        break;
                }


            }
        });

    }

    @Override
    public void doBusiness(Bundle mContext) {



    }


    /**
     * Requests the given URL through getWeb, using the loading scheduler transform, which takes
     * the context, and ties the request to this fragment's lifecycle through life(this); a fault
     * shows its message as a toast.
     */
    private void getAdInfo(String url) {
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
