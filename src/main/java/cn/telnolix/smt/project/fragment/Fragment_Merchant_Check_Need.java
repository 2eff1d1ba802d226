/*
 * Lists NeedListBean entries through SearchNeedAdapter in a RecyclerView under a
 * SmartRefreshLayout. Tapping an entry's container opens NewGoodDetailActivity. newInstance
 * supplies a "tag" argument. initView finds the views, builds the adapter over the shared list
 * with the check-box flag, and installs a child click handler only. doBusiness then wires the
 * refresh layout found in initView. getAdInfo fetches a URL and shows any error as a toast.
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
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Merchant_Check_Need extends BaseFragment {
    private TextView tv;
    private String tag = "fragment_home";

    /**
     * Held by the adapter and indexed by position in the child click handler; it starts empty, and
     * a position past its end throws IndexOutOfBoundsException.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private SearchNeedAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter when it is built; it stays false because nothing here changes it.
     */
    private boolean showCheckBox = false;

    /**
     * Stores stringContent under "tag" in the arguments Bundle, which the framework restores on
     * re-creation.
     */
    public static Fragment_Merchant_Check_Need newInstance(String stringContent) {
        Bundle args = new Bundle();
        args.putString("tag", stringContent);
        Fragment_Merchant_Check_Need fragment = new Fragment_Merchant_Check_Need();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_check_need;
    }

    @Override
    public void initView(View view) {
        // This layout uses the ids refresh and rv_list, not the ids used by the other check
        // fragments.
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.rv_list);


        // The adapter gets this.list, so list.get(position) in the handler resolves to the tapped
        // entry.
        adapter=new SearchNeedAdapter(getContext(),R.layout.item_search_need,list,showCheckBox);
        recyclerView.setAdapter(adapter);
        // Only these registered ids raise onItemChildClick, and the switch acts only on
        // ll_item_search_need.
        adapter.addChildClickViewIds(R.id.ll_item_search_need,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Sends the entry id as text, for example 9 becomes "9", with type 1.
                    case R.id.ll_item_search_need:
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
     * refreshLayout comes from initView, which must run first.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>加载更多
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Both callbacks end refresh and load-more at once on the layout passed in, so the
            // indicator closes immediately.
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
        // Applies HttpObserver's loading scheduler transformer with this fragment's context and
        // ties the subscription to this fragment through HttpObserver.life.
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
                        // Errors surface only as a short toast with the message.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


}
