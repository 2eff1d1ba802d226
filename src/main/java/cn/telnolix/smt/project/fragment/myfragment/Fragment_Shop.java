/*
 * Shows a two-column grid of shop items, loaded 20 at a time from the server and filtered by the
 * cat_id argument. initView wires the grid, its spacing and item clicks. doBusiness adds
 * pull-to-refresh and load-more and starts the first load. Every path (swipe, load-more and the
 * event handlers for search, city, login and page refresh) ends in getMoments. getMoments moves
 * page and listGen, fills the shared list on success and turns load-more on or off from the server
 * total.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.ShopListAdapter;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.bean.TShopBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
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

public class Fragment_Shop extends BaseFragment {
    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private ShopListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference: getMoments clears or appends to it and then notifies
     * the adapter, and click positions index straight into it.
     */
    private ArrayList<TShopBean.DataDTO.ListDTO> list = new ArrayList<>();
    private String key = "";
    private TextView tv;
    /**
     * 1-based page number of the most recent request; changed only inside getMoments.
     */
    private int page = 1;
    /**
     * Raised by one on every refresh; a reply whose captured value differs is ignored.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    View nodata;
    String cat_id = "";
    Bundle bundle;

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_video;
    }

    @Override
    public void initView(View view) {
        // cat_id stays "" when there are no arguments; if arguments exist without the key,
        // getString gives null, which is then put into the request map as is.
        bundle = getArguments();
        if (bundle != null) {
            cat_id = bundle.getString("cat_id");
        }
        nodata = view.findViewById(R.id.nodata);
        refreshLayout = view.findViewById(R.id.refresh_find);
        recyclerView = view.findViewById(R.id.rv_find);
        mAdapter = new ShopListAdapter(getContext(), list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Spacing example: if 5dp converts to 10px, a left-column cell gets left 10 and right 5,
        // and a right-column cell gets left 5 and right 10. The outer edges get 10px and the two
        // halves meet as a 10px gap between columns.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex(); // 该view在列中的位置（0->span-1）
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemOffset = ScreenUtil.dp2px(getContext(), 5);

                outRect.bottom = itemOffset; // item间隔
                // Positions 0 and 1 form the first row of the two-span grid, so both get double
                // top spacing; every later row gets only the bottom spacing of the row above.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.top = itemOffset * 2; // 第一条数据距离顶部距离
                } else {
                    outRect.top = 0; // item间隔
                }
                if (spanIndex % 2 == 0) { // 左边
                    outRect.left = itemOffset;
                    outRect.right = itemOffset / 2;
                } else { // 右边
                    outRect.left = itemOffset / 2; // 列间隔的一半
                    outRect.right = itemOffset;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager); //创建布局管理
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new ShopListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                // The item id is passed as a string under "id"; position must still be valid in
                // list, which only changes on the main-thread reply.
                bundle.putString("id", "" + list.get(position).getId());
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });

    }


    @Override
    public void doBusiness(Bundle bundle) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The indicator is closed right after the request is sent, without waiting for the
                // reply.
                getMoments(false);

                refreshlayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMoments(true);
                refreshlayout.finishRefresh().finishLoadMore();
            }
        });

        // First load when the fragment starts; it is skipped inside getMoments until
        // AccountManager.getAgree() is non-empty.
        getMoments(true);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey massgae) {
        // Stores the key and reloads from page 1; the request map itself is built from cat_id,
        // page and limit only.
        key = massgae.getKey();
        getMoments(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind massgae) {
        key = massgae.getKey();
        getMoments(true);
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess massgae) {
        getMoments(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity msg) {
        // Only city selections tagged "find" are taken; others are ignored, so cityName and cityId
        // keep their old values.
        if (msg.getType().equals("find")) {
            cityName = msg.getName();
            cityId = msg.getId();
            getMoments(true);

        }
    }

    @Override
    public void onMessageEvent(MessageSystem msg) {
        // A "login" system message reloads the first page.
        if (msg.getType().equals("login")) {
            getMoments(true);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage msg) {
        recyclerView.scrollToPosition(0);
        getMoments(true);
    }


    @Override
    public void onBackRefresh() {

    }

    private void getMoments(boolean isRefresh) {
        // Without agreement no request is made and page and listGen stay unchanged.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        // A refresh restarts at page 1. Load-more advances first: after pages 1 and 2, the next
        // call asks for page 3. A failed request puts page back, as the items on screen are kept.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String, String> info = new HashMap<>();
        info.put("cat_id", cat_id);
        info.put("page", page + "");
        info.put("limit", "20");
        // The subscription is tied to this fragment's lifecycle through HttpObserver.life, and
        // replies are handled in the listener below.
        HttpFactory.getHttpApi().getTShopList(info)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Drops a reply overtaken by a newer refresh, so an old page cannot be
                        // appended to a fresh list.
                        if (gen != listGen) {
                            return;
                        }

                        JsonData jsb = new JsonData(result);
                        if (jsb.isOk()) {
                            // The list is cleared only once a refresh succeeds, so a failed
                            // refresh leaves the old items on screen.
                            if (isRefresh) {
                                list.clear();
                            }
                            TShopBean data = new Gson().fromJson(result, TShopBean.class);

                            list.addAll(data.getData().getList());
                            mAdapter.notifyDataSetChanged();

                            int alltotal = data.getData().getTotal();

                            // The empty-state view follows the whole list, not just the page that
                            // came back.
                            if (list.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);

                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                            // Example: total 45 with limit 20; after pages 1, 2 and 3 the list
                            // holds 20 + 20 + 5 = 45, so load-more is switched off. If the sizes
                            // never match exactly, it stays on.
                            if (alltotal == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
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
}
