/*
 * Shows one merchant's videos in a three-column staggered grid, loaded 20 at a time from the
 * video-list API, with pull-to-refresh, load-more and an empty-state view. doBusiness fires a
 * one-off seek request, wires the refresh listener and loads page 1. Each later reload comes from
 * a refresh gesture or an EventBus message and goes through httpGetNeedList. That method shares
 * page, listGen and list with its callbacks, so out-of-date replies are dropped and a failed page
 * can be asked for again. The merchant uid comes from the static uid set by newInstance, or else
 * from MerchantDetailActivity's static fields.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;
import cn.telnolix.smt.project.adapter.MerchantVideoListAdapter;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Merchant_Video extends BaseFragment {
    View nodata;
    private String tag = "fragment_home";
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter and to TikTokActivity; reloads clear and
     * refill it in place, so the adapter never needs a new reference.
     */
    private ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();
    private MerchantVideoListAdapter adapter;
/**
 * The 1-based page of the latest request; httpGetNeedList moves it before sending and puts it back
 * if the request fails.
 */
private int page=1;
/**
 * A generation counter that only a refresh raises; each request records the value it was sent
 * under, and a reply is applied only if that value is still current.
 */
private int listGen = 0;
    public static Fragment_Merchant_Video newInstance(String tag,String s) {
        // uid is static, so the value from the latest newInstance call is used by every instance
        // of this fragment, not only the one being built.
        uid=s;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_Video fragment = new Fragment_Merchant_Video();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String cityName = "";
    private String cityId = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_video;
    }

    @Override
    public void persenter() {
    }

    @Override
    public void initView(View view) {
        nodata = view.findViewById(R.id.nodata);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_merchant);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_merchant);

        adapter = new MerchantVideoListAdapter(getContext(), list);

        // Three columns, laid out vertically; with gap handling off, items keep the column they
        // were first placed in.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new MerchantVideoListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Opens the player on the tapped item and passes the whole loaded list with that
                // item's uid as a string.
                TikTokActivity.start(getActivity(),position,list,list.get(position).getUid()+"");
            }
        });

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle bundle) {
        // The seek request is sent once per doBusiness call; its reply is parsed and nothing else
        // is done with it.
        getSeek();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetNeedList(false);
                // The refresh and load-more spinners stop right away, before the reply arrives;
                // the list is updated later, in the request callbacks.
                refreshLayout.finishRefresh().finishLoadMore();


            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetNeedList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // The first load happens here, after the listener is set, as a refresh, so it starts at
        // page 1 with a new generation.
        httpGetNeedList(true);

    }
    private String key="";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageSearchKey) {
        // Only a search of type "shop" changes key; the key then stays in use for every later
        // refresh and load-more.
        if (messageSearchKey.getType().equals("shop")) {
            key = messageSearchKey.getKey();
          httpGetNeedList(true);
        }
    }    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess messageSearchKey) {
        httpGetNeedList(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh messageSearchKey) {
        httpGetNeedList(true);
    }

    private String catId = "";

    private void httpGetNeedList(boolean isDown) {
        // Kept so that a failed or rejected reply can undo the page change, e.g. a load-more from
        // page 2 tries page 3 and falls back to 2 if that fails.
        final int prevPage = page;
        if (isDown) {
            page = 1;
        } else {
            page = page + 1;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isDown ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        map.put("limit", "20");
        // The static uid wins when it is not empty; otherwise MerchantDetailActivity.uid is used,
        // and MerchantDetailActivity.myid only when that is empty too.
        if (uid.equals("")) {
            if(MerchantDetailActivity.uid.equals("")){
                map.put("uid", MerchantDetailActivity.myid);
            }
            else {
                map.put("uid", MerchantDetailActivity.uid);
            }
        } else {
            map.put("uid", uid);
        }
        HttpFactory.getHttpApi().getVideoList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // hideProgress still runs for an out-of-date reply; only the list, the
                        // empty view and the load-more state are left as they are.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            VideoListBean videoListBean = new Gson().fromJson(result, VideoListBean.class);
                            if (isDown) {
                                list.clear();
                            }
                            list.addAll(videoListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (list.size() == 0) {

                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                            // Load-more stays on until the item count equals the server total,
                            // e.g. a total of 45 gives 20, 40 and then 45 items, and it is
                            // switched off after the third page.
                            if (videoListBean.getData().getTotal() == list.size()) {
                                //没有更多了
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A reply the server marks as not OK counts as a failure, so the next
                            // load-more asks for this page again.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

public static String id;
    public static String uid;
    /**
     * Sends type "3" with MerchantDetailActivity.myid as tid; the success callback only checks
     * isOk and the fault callback does nothing.
     */
    public void getSeek() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("tid", MerchantDetailActivity.myid);
        HttpFactory.getHttpApi().GetSeek(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))

                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        jsonData.isOk();

                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }

                }));
    }
}
