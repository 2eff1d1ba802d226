/*
 * Shows a two-column staggered grid of videos, loaded page by page from the video list endpoint
 * and filtered by a text key and an optional label. getLayoutRes reads the search mode, label and
 * key from the arguments. initView builds the grid, and doBusiness connects pull-to-refresh and
 * load-more to getMoments before loading page 1. EventBus handlers change the key, label or city
 * fields and start a fresh page-1 load. The listGen counter, shared with getMoments, discards
 * replies from requests that a newer refresh has overtaken, and tapping an item opens
 * TikTokActivity with the whole list.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;
import cn.telnolix.smt.project.adapter.VideoListAdapter;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.base.utils.ScreenUtil;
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

public class Fragment_Find_Video extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoListAdapter mAdapter;
    private TextView tv;
    private String tag = "fragment_home";

    /**
     * Only "tag" is put into the arguments here, so getLayoutRes finds no "search", "bqkey" or
     * "keys" unless the caller adds them: search then reads 0 from getInt and bqkey stays null.
     */
    public static Fragment_Find_Video newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Find_Video fragment = new Fragment_Find_Video();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        // The search mode decides which events can change the query later: mode 0 takes search
        // keys, and mode 2 takes both search keys and labels. A missing "keys" entry leaves key as
        // the empty string.
        bundle = getArguments();
        if (bundle != null) {
            search = getArguments().getInt("search");
            bqkey = getArguments().getString("bqkey");
            if (getArguments().getString("keys") != null) {
                key = getArguments().getString("keys");
            }
        }
        return R.layout.fragment_find_video;
    }

    @Override
    public void initView(View self) {
        nodata = self.findViewById(R.id.nodata);
        refreshLayout = (SmartRefreshLayout) self.findViewById(R.id.refresh_find);
        recyclerView = (RecyclerView) self.findViewById(R.id.rv_find);
        mAdapter = new VideoListAdapter(getContext(), list);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns
        // after they are placed.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();

                int position = parent.getChildAdapterPosition(view);
                // 获取Item间的间隔
                int dividerWidth = ScreenUtil.dp2px(getContext(), 5);
                outRect.bottom = dividerWidth;
                // Positions 0 and 1 form the first row, one item per column, so that row gets
                // twice the top spacing, 10dp, while later rows get only the 5dp bottom spacing of
                // the row above.
                if (position == 0 || position == 1) {
                    outRect.top = dividerWidth * 2;
                } else {
                    outRect.top = 0;
                }
                // Outer edges get the full 5dp and inner edges get half each, so the 2.5dp + 2.5dp
                // between the columns roughly matches the outer margins; the half is an integer
                // division of the pixel value.
                if (spanIndex % 2 == 0) {
                    // 第一列左侧预留整个间隔
                    outRect.left = dividerWidth;
                    // 第一列右侧预留一半间隔
                    outRect.right = dividerWidth / 2;
                } else {
                    // 第二列左侧预留一半间隔
                    outRect.left = dividerWidth / 2;
                    // 第二列右侧预留整个间隔
                    outRect.right = dividerWidth;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new VideoListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // The activity receives the same list object the adapter shows, plus the tapped
                // adapter position.
                TikTokActivity.start(getActivity(), position, list, null);
            }


        });
    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks stop the refresh and load-more indicators right after sending the
        // request, without waiting for the reply.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMoments(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMoments(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        getMoments(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSearchKey messageSearchKey) {
        // Mode 0 only replaces the key. Mode 2 also clears the label, so a new text search is not
        // narrowed by a label chosen earlier. Other modes ignore this event.
        if (search == 0) {
            key = messageSearchKey.getKey();
            getMoments(true);
        }

        if (search == 2) {
            bqkey = null;
            key = messageSearchKey.getKey();
            getMoments(true);
        }
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSearchFind messageSearchFind) {
        // Unlike MessageSearchKey, this applies in every search mode and also scrolls back to the
        // first item.
        key = messageSearchFind.getKey();
        getMoments(true);
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSpreadBusinessSuccess messageSpreadBusinessSuccess) {
        getMoments(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSelectCity messageSelectCity) {
        // Only selections of type "find" are applied; the city name and id are stored before the
        // reload.
        if (messageSelectCity.getType().equals("find")) {
            cityName = messageSelectCity.getName();
            cityId = messageSelectCity.getId();
            getMoments(true);
        }
    }

    @Override
    public void onMessageEvent(final MessageSystem messageSystem) {
        if (messageSystem.getType().equals("login")) {
            getMoments(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSearchBQKey messageSearchBQKey) {
        // Labels change the query only in search mode 2; in other modes the label from the
        // arguments stays.
        if (search == 2) {
            bqkey = messageSearchBQKey.getKey();
            getMoments(true);
        }
    }


    /**
     * Handed to the adapter and to TikTokActivity; getMoments only clears and appends to this one
     * object and never replaces it.
     */
    private ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();
    private String key = "";
    int search;
    String bqkey;
    private int page = 1;
    /**
     * Each refresh increments this counter. Each request captures the value, and its reply is
     * ignored if the value has changed since.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";

    View nodata;
    Bundle bundle;

    /**
     * Holds the latest setUserVisibleHint value; only the MessageRefreshPage handler reads it, so
     * only a visible page reacts to that event.
     */
    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageRefreshPage messageRefreshPage) {
        if (misVisibleToUser) {
            recyclerView.scrollToPosition(0);
            getMoments(true);
        }
    }


    private void getMoments(final boolean isRefresh) {
        // Until AccountManager.getAgree() returns a non-empty value, nothing is requested and page
        // and listGen stay unchanged.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        // Refresh restarts at page 1. Load-more advances before the request, e.g. to 2 after the
        // first page. A failed request puts page back, as the items on screen are kept.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        // Pages hold 20 rows.
        map.put("limit", 20 + "");
        // With no label, the "label" parameter is left out entirely instead of being sent empty.
        if (bqkey != null) {
            map.put("label", bqkey);
        }
        HttpFactory.getHttpApi().getVideoList(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            // Old rows are cleared only after a refresh succeeds, so a failed
                            // refresh leaves the previous list on screen.
                            if (isRefresh) {
                                list.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            VideoListBean videoListBean = new Gson().fromJson(json, VideoListBean.class);
                            list.addAll(videoListBean.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            // Load-more turns off once the rows held equal the server total: for
                            // example, a total of 45 reached after pages of 20, 20 and 5 gives 45
                            // rows and disables it. If the counts never match exactly, it stays
                            // on.
                            if (videoListBean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                            // An empty result hides the grid and shows the nodata view instead.
                            if (list.size()>0){
                                nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else{
                                nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        } else {
                            // A reply that is not ok restores the page number like onFault does,
                            // but shows no message.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // The list keeps its current rows; only the page number is rolled back
                        // before the error is shown.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


}
