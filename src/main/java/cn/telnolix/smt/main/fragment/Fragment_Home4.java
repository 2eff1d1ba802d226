/*
 * Shows the fragment_home4 layout. Its one request path, getAdInfo, asks the server for
 * getWeb(src) with a loading indicator and shows any failure as a short toast.
 */
package cn.telnolix.smt.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.adapter.BaseAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netbean.DataBean;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home4 extends BaseFragment {
    private String tag="fragment_home";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseAdapter adapter;
    private List<DataBean> list = new ArrayList<>();
    private TextView tv;

    /**
     * Stores the given tag under the argument key "tag" before returning the fragment.
     */
    public static Fragment_Home4 newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home4 fragment = new Fragment_Home4();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home4;
    }

    @Override
    public void initView(View view) {

    }


    /**
     * schedulersWithLoading takes getContext(), so this must run while the fragment is attached.
     * life(this) binds the subscription to the fragment's lifecycle, and on success the reply is
     * only wrapped in a JsonData.
     */
    private void getAdInfo(String src) {
        HttpFactory.getHttpApi()
                .getWeb(src)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData ob = new JsonData(result);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void persenter() {
    }
}
