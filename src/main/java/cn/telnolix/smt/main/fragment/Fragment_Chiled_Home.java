/*
 * Shows a paged feed of topics from getalltopic in a RecyclerView under a pull-to-refresh layout.
 * doBusiness loads page 1. A pull-down, a MessageRefreshPage for page 0 while visible, or a
 * MessageSpreadBusinessSuccess each set page to 1 and reload. A pull-up moves to the next page
 * while fewer rows are held than totalCount. httpGetData is the one path to the server: it reads
 * page and listGen, and an ok reply updates list, totalCount and loadedPage before homeAdapter
 * redraws.
 */
package cn.telnolix.smt.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewSearchActivity;
import cn.telnolix.smt.project.adapter.myadapter.HomeAdapterNew;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Chiled_Home extends BaseFragment {
    private TextView tvCity;
    private ImageView imgSpread;
    private int position = 0;  //默认是第一个fragment
    private String cityName = "";
    private String cityId = "";
    private SmartRefreshLayout refreshLayout;
    RecyclerView rerecly;
    HomeAdapterNew homeAdapter;
    /**
     * Packs the given tag into the arguments under the key "tag" before returning the new
     * fragment.
     */
    public static Fragment_Chiled_Home newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Chiled_Home fragment = new Fragment_Chiled_Home();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_chiled_home;
    }

    @Override
    public void initView(View view) {
        rerecly=view.findViewById(R.id.rerecly);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

                // Loads more only while the held rows are fewer than the server's total. With
                // totalCount 40 and 30 rows after pages 1 and 2, page becomes 3 and is fetched;
                // once 40 rows are held, the toast shows instead. Before the first ok reply
                // totalCount is 0, so any pull-up just shows the toast.
                if(list.size()<totalCount){
                    page++;
                    httpGetData();
                }else {
                    refreshlayout.finishLoadMore(true);//传入false表示刷新失败
                    Toast.makeText(getActivity(),"已经到底了...",Toast.LENGTH_SHORT).show();
                }

                // Both indicators are finished right away on every pull-up, whichever branch ran,
                // so the spinner does not wait for httpGetData's reply.
                refreshlayout.finishLoadMore().finishRefresh();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page to 1 makes httpGetData bump listGen, so replies still pending for
                // older pages are dropped instead of appended to the fresh list.
                page=1;
                httpGetData();
                Log.e("TAG", "onRefresh:1 ");
                // This class's own handler for MessageRefreshHome only logs.
                MessageRefreshHome messageRefreshHome=new MessageRefreshHome();
                EventBus.getDefault().post(messageRefreshHome);
                refreshlayout.finishLoadMore().finishRefresh();

            }
        });
        homeAdapter = new HomeAdapterNew(getActivity(), this, list);
        homeAdapter.setOnItmClick(new HomeAdapterNew.OnItmClick() {
            @Override
            public void setData(int postion) {
                // Every item click opens NewSearchActivity with type "search" and position 2.
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                bundle.putInt("position",2);
                startActivityNormal(NewSearchActivity.class, bundle);
            }

            @Override
            public void setData1(String content) {
            }

            @Override
            public void setData2() {
            }
        });
        rerecly.setAdapter(homeAdapter);

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        httpGetData();
    }

    public ArrayList<FriendErbean.DataDTO.ListDTO> list=new ArrayList();
    @Override
    public void onResume() {
        super.onResume();
        // homeAdapter is null until initView has run, hence the checks before toggling playback
        // here and in onPause.
        if (homeAdapter!=null)
            homeAdapter.setPlay(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeAdapter!=null)
            homeAdapter.setPlay(this.getView().isVerticalFadingEdgeEnabled());
    }

    private String tag="fragment_home";
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

        }
    };
    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome messageRefreshHome){
        Log.e("TAG", "onRefresh:5 ");
    }
    /**
     * Last visibility hint from the parent pager; it stays false until the first hint arrives,
     * which keeps MessageRefreshPage from reloading a fragment not yet shown.
     */
    boolean misVisibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser=isVisibleToUser;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageRefreshHome){
        // Only an event for page index 0 reloads, and only while this fragment is visible; the
        // list jumps to the top at once, before the new rows arrive.
        if (messageRefreshHome.getPage()==0){
            if (misVisibleToUser){
                page=1;
                httpGetData();
                rerecly.scrollToPosition(0);
            }

        }

    }
    /**
     * 1-based number of the page to request next; raised by load-more before the call and reset to
     * 1 by every full reload.
     */
    int page=1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage=1;
    /**
     * Count of page-1 requests sent so far; each request keeps the value current when it was sent
     * and compares it on reply.
     */
    private int listGen = 0;
    /**
     * Total row count from the last ok reply; load-more stops once list.size() reaches it.
     */
    int totalCount;
    /**
     * Fetches the current page. On page 1 the list is replaced, on later pages it is appended. A
     * response that is not ok, or a failure, leaves the list and totalCount unchanged and puts page
     * back to the last page loaded; a failure also shows errorMsg as a toast.
     */
    private void httpGetData() {
        Map<String, String> options1 = new HashMap<>();
        // limit is the page size of 15 rows; page goes as its decimal text, and location as
        // longitude then latitude joined by a comma.
        options1.put("limit", "15");
        options1.put("sort", "0");
        options1.put("page", "" + page);
        options1.put("location", AppConstant.lon+","+ AppConstant.lat);
        // A reply to a request sent before the latest page-1 request (refresh or reload) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        // The cast is to AutoDispose's proxy type, so life(this) ties the subscription to this
        // fragment's lifecycle.
        ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) HttpFactory.getHttpApi()
                .getalltopic(options1)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));
        proxy.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Stale replies are dropped after hideProgress. For example, page 3 is sent with
                // gen 1, then a refresh sends page 1 with gen 2, so the page-3 reply returns here
                // without touching list, page or loadedPage.
                if (gen != listGen) {
                    return;
                }
                JsonData ob = new JsonData(result);
                if (ob.isOk()) {
                    FriendErbean mErbean = new Gson().fromJson(result, FriendErbean.class);
                    // totalCount and loadedPage move only on an ok reply, so a later failure rolls
                    // page back to this page.
                    totalCount=mErbean.getData().getTotal();
                    loadedPage=page;
                    if (page==1){
                        list.clear();
                        list.addAll(mErbean.getData().getList());
                    }else {
                        list.addAll(mErbean.getData().getList());
                    }
                    // The header flag follows the list after the merge: true when it holds no
                    // rows, false otherwise; notifyDataSetChanged then redraws everything.
                    if (list.size()==0){
                        homeAdapter.setTYPE_HEADER1(true);
                    }else {
                        homeAdapter.setTYPE_HEADER1(false);
                    }
                    homeAdapter.notifyDataSetChanged();
                }else {
                    // For example, with loadedPage 2 a failed page 3 sets page back to 2, so the
                    // next pull-up asks for page 3 again.
                    page=loadedPage;
                }

            }
            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                page=loadedPage;
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage msg){
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess msg){
        // Reloads from page 1, replacing the list.
        page=1;
        httpGetData();
    }

    boolean boo=false;

}
