/*
 * Lists ShopListBean entries through RecommendShopAdapter in a RecyclerView and opens
 * MerchantDetailActivity when a shop container is tapped. newInstance supplies a "tag" argument.
 * initView finds the RecyclerView, binds the adapter to the shared list and sets the child click
 * handler, which reads the tapped entry from that same list. getAdInfo fetches a URL and shows any
 * failure as a toast.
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.RecommendShopAdapter;
import cn.telnolix.smt.project.bean.ShopListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Merchant_Check_Shop extends BaseFragment {
    private TextView tv;
    private String tag = "fragment_home";
    /**
     * Backs the adapter and the position lookup on click; it starts empty, and an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    private List<ShopListBean.DataBean.ListBean> list = new ArrayList<>();
    private RecommendShopAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Saves stringContent under "tag" in the arguments Bundle, which the framework keeps across
     * re-creation.
     */
    public static Fragment_Merchant_Check_Shop newInstance(String stringContent) {
        Bundle args = new Bundle();
        args.putString("tag", stringContent);
        Fragment_Merchant_Check_Shop fragment = new Fragment_Merchant_Check_Shop();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_check_shop;
    }

    @Override
    public void initView(View view) {
        // Only the RecyclerView is looked up, using the id recyclerView in
        // fragment_merchant_check_shop.
        recyclerView=view.findViewById(R.id.recyclerView);


        // The adapter is built on this.list, so positions from clicks index the same entries it
        // shows.
        adapter=new RecommendShopAdapter(getContext(),R.layout.item_search_shop,list);
        recyclerView.setAdapter(adapter);
        // Child clicks are raised only for the shop container and tv_more.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // tv_more just shows a short toast with fixed text.
                    case R.id.tv_more:
                        ToastUtil.showShort("加载");
                        break;
                    // The entry id is converted to text and stored under both "uid" and "myid", so
                    // an id of 5 gives "5" for each key.
                    case R.id.ll_item_recommend_shop:
                        Bundle bundle=new Bundle();
                        bundle.putString("uid",list.get(position).getId()+"");
                        bundle.putString("myid",list.get(position).getId()+"");
                        startActivityNormal(MerchantDetailActivity.class,bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * Requests the given URL; the parsed response is not used.
     */
    private void getAdInfo(String url) {
        // Applies HttpObserver's loading scheduler transformer with this fragment's context and
        // binds the subscription to this fragment through HttpObserver.life.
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
                        // A failure appears only as a short toast with the error message.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


}
