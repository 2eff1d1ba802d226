package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.main.square.SquareListAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_MyContent_New extends BaseFragment {
    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv;
    public static String uids = "";

    private List<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();
    private SearchDynamicAdapter adapter;
    private int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    private int loadedPage = 1;
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    private String key = "";
    private String catId = "";
SquareListAdapter adapter1;
    View nodata;

    //必须要有的几个方法---start
    public static Fragment_MyContent_New newInstance(String tag, String uid) {
        // Also stored in a static field shared by every instance. initView reads the uid from
        // the arguments, so each fragment keeps the uid it was created with.
        uids = uid;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("uid", uid);
        Fragment_MyContent_New fragment = new Fragment_MyContent_New();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_video;
    }

    @Override
    public void persenter() {
    }

    String uid="";

    @Override
    public void initView(View mContentView) {
        // The uid is read once here from the arguments, so newInstance calls made after this view
        // exists do not change the uid this fragment requests with.
        uid = getArguments() != null ? getArguments().getString("uid", uids) : uids;

        nodata = mContentView.findViewById(R.id.nodata);
        refreshLayout = mContentView.findViewById(R.id.refresh_merchant);
        recyclerView = mContentView.findViewById(R.id.rv_merchant);

   adapter1=new SquareListAdapter(list);
        recyclerView.setAdapter(adapter1);
        getData();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the response is treated as the next
                // page and appended.
                page++;
                getData();
                // The spinner closes after one second whatever the request does. It is not tied to
                // the response arriving.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
                refreshLayout.finishRefresh(1000);
            }
        });
        getData();
    }


    private void getData() {
        // The page this request asks for; a load more may raise page before the reply arrives.
        final int reqPage = page;
        // A reply to a request sent before the latest page-1 request (refresh) is dropped.
        final int gen = reqPage == 1 ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("limit", "15");
        map.put("page", page + "");
        map.put("uid", uid);
        map.put("key", key);
        // Each request asks for 15 items of the current page, filtered by uid and key. The key
        // stays empty because nothing in this class assigns it.
        ObservableSubscribeProxy<String> mUserInfoBeanObservableSubscribeProxy = HttpFactory.getHttpApi().getalltopic(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        mUserInfoBeanObservableSubscribeProxy.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                JsonData jsonData1 = new JsonData(result);
                if (jsonData1.isOk()) {
                    FriendErbean erbean=new Gson().fromJson(result,FriendErbean.class);
                    loadedPage = reqPage;



                    // Page 1 replaces the list and later pages append to it, so a pull-to-refresh
                    // after scrolling drops the earlier pages instead of duplicating them. A
                    // refresh reply always replaces the old rows, even if a load more started
                    // before it arrived. A non-ok response leaves the list untouched.
                    if (reqPage == 1) {
                        list.clear();
                        list.addAll(erbean.getData().getList());
                    } else {
                        list.addAll(erbean.getData().getList());
                    }
                    adapter1.setList(list);


                } else {
                    page = loadedPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                page = loadedPage;
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageOpenRefresh) {

    }

}
