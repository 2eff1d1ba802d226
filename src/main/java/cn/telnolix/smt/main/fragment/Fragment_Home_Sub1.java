/*
 * Shows a scrolling list of placeholder rows and reacts to taps on one view inside each row.
 * initView binds the RecyclerView to a BaseAdapter that shares the list field, fills that list
 * with 15 empty DataBean rows, and registers a child-click handler that shows a short toast.
 * newInstance stores its tag argument under the "tag" key, and getLayoutRes supplies the
 * fragment's layout. getAdInfo shows how a request goes out through HttpFactory: it runs with a
 * loading indicator and is bound to the fragment's lifecycle, and a failure shows the error
 * message as a toast.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home_Sub1 extends BaseFragment {
    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    private SmartRefreshLayout refreshLayout;


    /**
     * The adapter is built on this same list instance, so the list must be cleared and refilled in
     * place rather than replaced.
     */
    private List<DataBean> list = new ArrayList<>();
    private TextView tv;

    public Fragment_Home_Sub1() {


    }




    private String tag = "fragment_home";

    /**
     * Puts the tag into the argument Bundle under the key "tag" before the fragment is attached;
     * the tag field below keeps its own default and is a separate value.
     */
    public static Fragment_Home_Sub1 newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home_Sub1 fragment = new Fragment_Home_Sub1();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void persenter() {

    }

    @Override
    public void initView(View mBaseView) {

        recyclerView = mBaseView.findViewById(R.id.recyclerView);

        // Passing the list field here makes the adapter and the fragment hold the same list
        // object.
        adapter = new BaseAdapter(getContext(),R.layout.base_item, list);
        recyclerView.setAdapter(adapter);

        // Always shows 15 rows, whatever the data; the shared list is cleared first so each new
        // view creation starts from an empty list.
        list.clear();
        for (int i = 0; i < 15; i++) {
            list.add(new DataBean());
        }
        adapter.setList(list);

        // The adapter only passes on child clicks for view ids registered here, so without this
        // call the listener below would never fire.
        adapter.addChildClickViewIds(R.id.tv2_item);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This id check keeps the toast to taps on tv2_item if more child ids are
                // registered later.
                if (view.getId() == R.id.tv2_item){
                    ToastUtil.showShort("item被点了！");
                }
            }
        });


    }



    private void getAdInfo(String id) {

        // The loading scheduler shows progress while the call runs, and life(this) binds the
        // subscription to this fragment's lifecycle, so it is disposed when the fragment goes
        // away.
        ObservableSubscribeProxy<String> as = HttpFactory.getHttpApi().getWeb(id)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this));
        as.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JsonData jsonData = new JsonData(result);

            }

            @Override
            public void onFault(String errorMsg) {
                // The error text from the network layer is shown as it is.
                ToastUtil.showShort(errorMsg);
            }
        }));

    }


    @Override
    public void doBusiness(Bundle bundle) {

    }



    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_sub1;
    }



    @Override
    public void onBackRefresh() {

    }
}
