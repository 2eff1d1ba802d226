/*
 * Lists the current user's videos in a three-column staggered grid with pull-to-refresh and
 * load-more. doBusiness wires the buttons and the adapter, then requests page 1. httpGetNeedList
 * is the single fetch path, shared by the refresh listener and three EventBus handlers. It updates
 * the shared list, the page counter, the empty view and whether load-more is enabled. The adapter
 * is given this list and is notified after each change; tapping an item opens TikTokActivity at
 * that position.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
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

public class MVideoActivity extends BaseActivity {
    TextView titlename;
    RelativeLayout re_ed;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MerchantVideoListAdapter adapter;
    private View nodata;
    TextView tv_ok;
    /**
     * Search term sent as key with every request. It is empty until a MessageSearchKey of type
     * shop sets it, and it stays until the next one replaces it.
     */
    String key = "";
    /**
     * Videos loaded so far across pages; the adapter is built on it, and it is passed whole to
     * TikTokActivity.
     */
    private ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList();
    ImageView img_back_kefu;
    /**
     * Last page that loaded with an ok response; load-more asks for page + 1.
     */
    private int page = 1;

    @Override
    public void initView() {
        tv_ok = findViewById(R.id.tv_ok);
        titlename = findViewById(R.id.titlename);
        titlename.setText("视频管理");
        re_ed = findViewById(R.id.re_ed);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        nodata = findViewById(R.id.basedata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
         tv_ok.setText("发布视频");
        tv_ok.setOnClickListener(new OnNoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                 startActivityNormal(AddVideoActivity.class,null);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener(){
            public void onNoDoubleClick(View v) {
                 finish();
            }
        });

        adapter = new MerchantVideoListAdapter(MVideoActivity.this, list);
        // Three vertical columns; GAP_HANDLING_NONE keeps items where they are first placed
        // instead of moving them to fill gaps.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new MerchantVideoListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Passes the whole list, the tapped position and that item's uid, so the player
                // opens at the tapped video with the rest of the loaded list available.
                TikTokActivity.start(MVideoActivity.this, position, list,list.get(position).getUid() + "");
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh and finishLoadMore run right after the request is sent, so the
                // indicator closes without waiting for the response.
                httpGetNeedList(false);
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpGetNeedList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        httpGetNeedList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageBus) {
        // Search events of other types are ignored; a shop search reloads from page 1 with the new
        // key.
        if (messageBus.getType().equals("shop")) {
            key = messageBus.getKey();
            httpGetNeedList(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess messageBus) {
        // Reloads from page 1 with the current key.
        httpGetNeedList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh messageBus) {
        // Reloads from page 1 with the current key, dropping any pages loaded beyond the first.
        httpGetNeedList(true);
    }


    /**
     * A refresh requests page 1; load-more requests the page after the last one loaded, and page
     * moves on only once the response is ok. For example, a refresh followed by two successful
     * load-mores requests page 3 with limit 20.
     */
    private void httpGetNeedList(boolean isRefresh) {
        final int requestPage = isRefresh ? 1 : page + 1;
        Map<String, String> map = new HashMap();
        map.put("key", key);
        map.put("page", "" + requestPage);
        map.put("limit", "20");
        // uid is read from AccountManager at request time, so each request lists the videos of the
        // account signed in at that moment.
        map.put("uid", AccountManager.getUid() + "");


        HttpFactory.getHttpApi().getVideoList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // page advances only here, so a fault or a not-ok load-more leaves it
                            // unchanged and the next load-more asks for the same page again.
                            page = requestPage;
                            Gson gson = new Gson();
                            VideoListBean userInfo = gson.fromJson(result, VideoListBean.class);
                            if (isRefresh) {
                                // Clearing only on an ok response keeps the old items on screen
                                // when a refresh fails.
                                list.clear();
                            }
                            list.addAll(userInfo.getData().getList());
                            adapter.notifyDataSetChanged();
                            // The empty view follows the combined list, not just the page that
                            // just arrived.
                            if (list.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                            // Load-more turns off once the loaded count equals the server total.
                            // With total 45 and limit 20, pages 1, 2 and 3 bring the list to 20,
                            // 40 and 45 items, so load-more is disabled after page 3.
                            if (userInfo.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault changes neither page nor list; only the error message is shown.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public int initLayout() {
        return R.layout.activity_contentlist;
    }

    @Override
    public void onBackRefresh() {
    }

}
