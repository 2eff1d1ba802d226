/*
 * Shows a paged, pull-to-refresh feed from getRecMoments, filtered by a search key and a city id,
 * in a RecyclerView whose adapter is built on the shared list field. Row and child-view taps open
 * detail screens or send like and store requests. On success those requests patch the matching
 * list entry, post a MessageRefreshFind and redraw. EventBus subscribers reload page 1 on search,
 * city, login or page-refresh events, and patch like, store and comment counts pushed from other
 * screens. A generation counter, listGen, makes replies to requests that a later refresh
 * superseded be ignored.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseQuickAdapter;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.adapter.FindContentAdapter;
import cn.telnolix.smt.project.bean.FindContentBean;
import cn.telnolix.smt.project.bean.MessageMyRefresh;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Find_Recommend extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is constructed from this list object, and every update below clears, appends or
     * edits entries in place before calling notifyDataSetChanged, so positions given by the
     * adapter index straight into it.
     */
    private List<FindContentBean.DataBean.ListBean> list = new ArrayList<>();
    private FindContentAdapter adapter;
    //这是搜索关键字
    private String key = "";
    /**
     * Placeholder made visible when the loaded list is empty, when the server reply is not ok, or
     * on the no-network fault with nothing loaded.
     */
    View enpty;
    /**
     * One-based page of the last request: reset to 1 on refresh, incremented before a load-more
     * request, and stepped back by one when that request fails.
     */
    private int page = 1;
    /**
     * Bumped by every refresh. Each request captures the value current when it was sent, and its
     * reply is applied only if no refresh happened since.
     */
    private int listGen = 0;
    private String cityName = "";
    /**
     * Sent as "city_id"; set only by MessageSelectCity events whose type is "find".
     */
    private String cityId = "";
    private TextView tv;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_recommend;
    }


    /**
     * Builds the fragment with the given tag placed in its argument bundle under the key "tag".
     */
    public static Fragment_Find_Recommend newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Find_Recommend myFragment = new Fragment_Find_Recommend();
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public void initView(View mRootView) {
        enpty = mRootView.findViewById(R.id.enpty);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_find);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_find);
        adapter = new FindContentAdapter(list);
        recyclerView.setAdapter(adapter);
        // Child-view clicks: a head or message view opens a profile by user group, the dynamic
        // block opens FindBusinessActivity, and the select and like views send store and like
        // requests for that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.img_head_item_content_list:
                    case R.id.tv_message_item_content_list:
                        // Group "2" or "3" opens the merchant screen with the row's uid passed as
                        // both uid and myid. Group "1" opens the person screen with name, head
                        // image, uid and row id. Any other group value opens nothing.
                        String group = list.get(position).getUserInfo().getGroup();
                        if (group.equals("2") || group.equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(position).getUid() + "");
                            bundle.putString("myid", list.get(position).getUid() + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);

                        }
                        if (group.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", list.get(position).getUserInfo().getNickname());
                            bundle.putString("head", list.get(position).getUserInfo().getHead_img());
                            bundle.putString("uid", list.get(position).getUid() + "");
                            bundle.putString("id", list.get(position).getId());
                            startActivityNormal(PersonDetailActivity.class, bundle);
                        }
                        break;
                    case R.id.ll_item_dynamic:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", list.get(position).getType() + "");
                        bundle.putString("id", list.get(position).getId() + "");
                        startActivityNormal(FindBusinessActivity.class, bundle);

                        break;

                    case R.id.tv_select_item_content_list:
                        // store_state 0 adds a store and 1 removes it. Local state changes only in
                        // the request's success handler, so a failed request leaves the row as it
                        // was.
                        if (list.get(position).getStore_state() == 0) {
                            addStore(list.get(position).getId() + "", list.get(position).getType() + "");
                        }
                        if (list.get(position).getStore_state() == 1) {

                            delete(list.get(position).getId() + "", list.get(position).getType() + "");
                        }

                        break;

                    case R.id.tv_zan_item_content_list:
                        // The like request is a toggle, and the success handler flips like_state
                        // according to its value at that moment.
                        zan(list.get(position).getId() + "");
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Whole-row clicks act only for type 2, which opens the article screen with a
                // fixed type "4", and type 3, which opens the case screen. Other types do nothing.
                if (list != null && list.size() > 0) {
                    if (list.get(position).getType() == 2) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type", "4");
                        bundle2.putString("id", list.get(position).getId() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle2);
                    } else if (list.get(position).getType() == 3) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id", list.get(position).getId() + "");
                        startActivityNormal(AnliDetailActivity.class, bundle2);
                    }
                }

            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks end the refresh and load-more animations right after sending the request,
        // so the spinner stops before the reply arrives and the list updates later in onSuccess.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRecomment(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRecomment(true);
                refreshLayout.finishRefresh().finishLoadMore();

            }
        });

        // First load of page 1 when the fragment starts.
        getRecomment(true);
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void persenter() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind event) {
        // A new key restarts from page 1 and scrolls to the top, so results for the old key are
        // not kept.
        key = event.getKey();
        getRecomment(true);
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // City picks from other screens carry a different type and are ignored here.
        if (event.getType().equals("find")) {
            cityName = event.getName();
            cityId = event.getId();
            getRecomment(true);
        }

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // After login the feed is reloaded from page 1, since per-user like and store states may
        // differ.
        if (event.getType().equals("login")) {
            getRecomment(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        // Scrolls to the top before reloading page 1.
        recyclerView.scrollToPosition(0);
        getRecomment(true);
    }

    /**
     * 同步视频的点赞、收藏和评论数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMyRefresh event) {

        int id = event.getId();
        String strZan = event.getStrZan();
        String strStore = event.getStrStore();
        int strpl = event.getStrpl();

        // Only type 4 entries are searched, by comparing the event's int id with each video's id
        // in their videolist. The loop does not stop at a match, so every matching video in every
        // entry is updated. Counts change relative to their current value: a video with like 10
        // and strZan "1" becomes like_state 1 and like 11, so receiving the same event twice
        // counts twice.
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getType() == 4) {
                List<FindContentBean.DataBean.ListBean.VideolistDTO> videolist = this.list.get(i).getVideolist();
                for (int j = 0; j < videolist.size(); j++) {
                    if (id == videolist.get(j).getId()) {
                        if (strZan != null && strZan.equals("1")) {
                            videolist.get(j).setLike_state(1);
                            int like = videolist.get(j).getLike();
                            videolist.get(j).setLike(like + 1);
                        }
                        if (strZan != null && strZan.equals("0")) {
                            videolist.get(j).setLike_state(0);
                            int like = videolist.get(j).getLike();
                            videolist.get(j).setLike(like - 1);
                        }
                        if (strStore != null && strStore.equals("0")) {
                            videolist.get(j).setStore_state(0);
                            int store = videolist.get(j).getStore();
                            videolist.get(j).setStore(store - 1);
                        }
                        if (strStore != null && strStore.equals("1")) {
                            videolist.get(j).setStore_state(1);
                            int store = videolist.get(j).getStore();
                            videolist.get(j).setStore(store + 1);
                        }
                        // The comment count is replaced, not adjusted, for every matched video,
                        // even when strZan and strStore are null.
                        videolist.get(j).setComment(strpl);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * 同步动态的点赞和收藏状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind event) {

        String id = event.getId();
        String strZan = event.getStrZan();
        String strStore = event.getStrStore();
        for (int i = 0; i < this.list.size(); i++) {
            // Entries are matched by string id, and the loop stops at the first match. Like and
            // store counts move by one in the direction of "1" or "0", and a null strZan or
            // strStore leaves that part untouched.
            if (id != null && id.equals(this.list.get(i).getId())) {

                if (strZan != null && strZan.equals("1")) {
                    this.list.get(i).setLike_state(1);
                    int like = this.list.get(i).getLike();
                    this.list.get(i).setLike(like + 1);
                }
                if (strZan != null && strZan.equals("0")) {
                    this.list.get(i).setLike_state(0);
                    int like = this.list.get(i).getLike();
                    this.list.get(i).setLike(like - 1);
                }
                if (strStore != null && strStore.equals("0")) {
                    this.list.get(i).setStore_state(0);
                    int store = this.list.get(i).getStore();
                    this.list.get(i).setStore(store - 1);
                }
                if (strStore != null && strStore.equals("1")) {
                    this.list.get(i).setStore_state(1);
                    int store = this.list.get(i).getStore();
                    this.list.get(i).setStore(store + 1);
                }
                adapter.notifyDataSetChanged();
                break;

            }
        }
    }

    //开始请求列表信息
    private void getRecomment(boolean isRefresh) {
        // Example: after pages 1 and 2 are loaded, load-more sets page to 3, and if that request
        // fails page drops back to 2 so the next load-more asks for page 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("city_id", cityId);
        map.put("is_case", "1");
        map.put("is_video", "1");
        // The page size is fixed at 20. is_case and is_video are always sent as "1".
        map.put("limit", "20");
        map.put("key", key);
        HttpFactory.getHttpApi().getRecMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress indicator is hidden before the staleness check, so stale
                        // replies still clear it.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            FindContentBean bean = new Gson().fromJson(result, FindContentBean.class);
                            // A refresh clears the list only once its reply arrives, so the old
                            // rows stay on screen until then.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more is turned off only when the server total equals the loaded
                            // count. For example, with total 45, load-more goes off after pages of
                            // 20, 20 and 5 bring the list to 45. If the count ends up above the
                            // total, load-more stays on.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }

                            if (list.size() > 0) {
                                enpty.setVisibility(View.GONE);
                            } else {
                                enpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A not-ok reply shows the placeholder even when earlier rows are
                            // still listed. It also undoes the page increment, but never takes
                            // page below 1.
                            enpty.setVisibility(View.VISIBLE);
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // This check runs before the staleness check, so even a stale reply with
                        // the no-network message shows the placeholder when nothing is loaded.
                        if (errorMsg.equals("无法连接到网络，请检查网络连接!")) {
                            if (list.size() == 0) {
                                enpty.setVisibility(View.VISIBLE);
                            }
                        }
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed current request rolls the page back, and the error text is
                        // shown as a toast. Stale failures do neither.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    //点赞
    public void zan(String id) {
        // Shows progress, sends the toggle request, and on success flips the first row whose
        // string id equals the given id. like_state 0 becomes 1 with like plus one, 1 becomes 0
        // with like minus one, and any other state is left alone.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().addlike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    if (list.get(i).getLike_state() == 0) {
                                        list.get(i).setLike_state(1);
                                        int like = list.get(i).getLike() + 1;
                                        list.get(i).setLike(like);
                                    } else if (list.get(i).getLike_state() == 1) {
                                        list.get(i).setLike_state(0);
                                        int like = list.get(i).getLike() - 1;
                                        list.get(i).setLike(like);
                                    }
                                    break;
                                }
                            }

                            // A MessageRefreshFind with position 2 is posted after a successful
                            // like, before the adapter redraw.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // On failure only a toast is shown and the row keeps its old like state.
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    //心心按钮
    private void addStore(String id, String type) {
        // Maps list types to the store API's codes: "1" is sent as "3" and "2" as "4", and any
        // other type is sent unchanged. The second check cannot fire after the first, because "3"
        // is not "2".
        if (type.equals("1")) {
            type = "3";
        }
        if (type.equals("2")) {
            type = "4";
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // Only the first row with a matching id is marked stored and gets
                            // store plus one. Rows with the same id further down are not changed.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(1);
                                    int store = list.get(i).getStore() + 1;
                                    list.get(i).setStore(store);
                                    break;
                                }
                            }

                            // As in zan, a position-2 MessageRefreshFind is posted after the local
                            // update.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Removes a store with the same type mapping as addStore, but sends the row id under "pid"
     * instead of "id".
     */
    private void delete(String id, String type) {
        if (type.equals("1")) {
            type = "3";
        }
        if (type.equals("2")) {
            type = "4";
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        map.put("type", type);
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // On success the first matching row gets store_state 0 and store minus
                        // one, then the same position-2 event is posted and the list redrawn.
                        if (new JsonData(result).isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(0);
                                    int store = list.get(i).getStore() - 1;
                                    list.get(i).setStore(store);
                                    break;
                                }
                            }
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure the row keeps store_state 1 and the error text is shown as a
                        // toast.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
