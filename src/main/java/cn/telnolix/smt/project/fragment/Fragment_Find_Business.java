/*
 * Shows a paged, searchable list of content items in a pull-to-refresh view and keeps each item's
 * like and favourite state in step with the server. getMoments is the one loader. A refresh resets
 * to page 1 and replaces the list, a load-more asks for the next page and appends, and a
 * generation counter discards replies to requests sent before the latest refresh. EventBus
 * messages either change the search key or city and trigger a refresh, or patch like and favourite
 * counts in place. Child clicks on an item open a detail screen or call zan, addStore or delete,
 * whose success handlers update the matching item by id, post a MessageRefreshFind and redraw.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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

/**
 * The fields list, page, key, cityId and listGen are shared by the loader, the click handler and
 * every EventBus handler, which are all declared to run on the main thread.
 */
public class Fragment_Find_Business extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchDynamicAdapter adapter;
    private TextView tv;
    private String tag = "fragment_home";
    /**
     * Backing data handed to the adapter in initView; handlers mutate it and then call
     * notifyDataSetChanged, and click positions index into it directly.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Search keyword sent as "key" with every list request; starts empty and is replaced by
     * MessageSearchKey or MessageSearchFind events.
     */
    private String key = "";
    /**
     * One-based number of the last requested page: a refresh resets it to 1, a load-more raises
     * it, and a failed load-more lowers it again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Generation of the current list, raised by each refresh; replies captured with an older
     * generation are ignored.
     */
    private int listGen = 0;
    private String cityName = "";
    /**
     * City filter sent as "city_id"; set together with cityName only by MessageSelectCity events
     * of type "find".
     */
    private String cityId = "";

    /**
     * Stores the given tag in the fragment's arguments under "tag"; nothing in this file reads it
     * back.
     */
    public static Fragment_Find_Business newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Find_Business fragment = new Fragment_Find_Business();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_business;
    }


    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_find);
        recyclerView = view.findViewById(R.id.rv_find);
        adapter = new SearchDynamicAdapter(getContext(), R.layout.item_search_dynamic3, list);
        recyclerView.setAdapter(adapter);
        // Only the views registered here report child clicks to the listener below.
        adapter.addChildClickViewIds(R.id.img_head_item_content_list, R.id.tv_message_item_content_list, R.id.ll_item_dynamic, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes both list and adapter.getData(), so the two must hold the same
                // items in the same order.
                switch (view.getId()) {
                    case R.id.img_head_item_content_list:
                    case R.id.tv_message_item_content_list:
                        // Group "2" or "3" opens the merchant page and "1" the personal page; any
                        // other group opens nothing, and since the tests exclude each other at
                        // most one activity starts.
                        String group = list.get(position).getUserInfo().getGroup();
                        if (group.equals("2") || group.equals("3")) {
                            Bundle bundle = new Bundle();
                            if (Fragment_Find_Business.this.adapter.getData().get(position).getUserInfo().getGroup().equals("1")) {
                                bundle.putString("uid", Fragment_Find_Business.this.adapter.getData().get(position).getUid() + "");
                            } else {
                                bundle.putString("uid", Fragment_Find_Business.this.adapter.getData().get(position).getUid() + "");
                            }
                            // The merchant page receives the item's uid under both "uid" and
                            // "myid".
                            bundle.putString("myid", Fragment_Find_Business.this.adapter.getData().get(position).getUid() + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                        }

                        if (group.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", Fragment_Find_Business.this.adapter.getData().get(position).getUserInfo().getNickname());
                            bundle.putString("head", Fragment_Find_Business.this.adapter.getData().get(position).getUserInfo().getHead_img());
                            bundle.putString("uid", Fragment_Find_Business.this.adapter.getData().get(position).getUid() + "");
                            bundle.putString("id", Fragment_Find_Business.this.adapter.getData().get(position).getId());
                            startActivityNormal(PersonDetailActivity.class, bundle);
                        }
                        break;
                    // Tapping the item body opens FindBusinessActivity with the item's type and id
                    // as strings.
                    case R.id.ll_item_dynamic:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", Fragment_Find_Business.this.adapter.getData().get(position).getType() + "");
                        bundle.putString("id", Fragment_Find_Business.this.adapter.getData().get(position).getId() + "");
                        startActivityNormal(FindBusinessActivity.class, bundle);
                        break;
                    case R.id.tv_select_item_content_list:
                        // addStore sets store_state to 1 on success and delete sets it to 0, so a
                        // tap toggles the favourite; any other state value does nothing.
                        if (list.get(position).getStore_state() == 0) {
                            addStore(list.get(position).getId() + "", list.get(position).getType() + "");
                        }
                        if (list.get(position).getStore_state() == 1) {
                            delete(list.get(position).getId() + "", list.get(position).getType() + "");
                        }

                        break;
                    case R.id.tv_zan_item_content_list:
                        zan(list.get(position).getId() + "");
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks close the refresh and load-more indicators right after sending the
        // request, before any reply arrives; whether load-more stays available is decided later in
        // getMoments' success handler.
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
        // The first load runs as a refresh, so page starts at 1 and a new generation is taken.
        getMoments(true);
    }

    @Override
    public void onMessageEvent(MessageSystem messageSystem) {
        // Only the "login" type triggers a reload from page 1; other system messages are ignored.
        if (messageSystem.getType().equals("login")) {
            getMoments(true);
        }
    }

    /**
     * Last value passed to setUserVisibleHint; it starts false, so MessageRefreshPage is ignored
     * until the fragment is reported visible.
     */
    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageRefreshPage) {
        // Only a visible fragment reacts, so a broadcast page refresh reloads just the one the
        // user sees.
        if (misVisibleToUser) {
            recyclerView.scrollToPosition(0);
            getMoments(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind messageRefreshRecyclerView) {
        String id = messageRefreshRecyclerView.getId();
        String strZan = messageRefreshRecyclerView.getStrZan();
        String strStore = messageRefreshRecyclerView.getStrStore();
        // Patches the first item whose id equals the event's id and then returns; a null id
        // changes nothing. For strZan and strStore, "1" sets the state and adds one to the count,
        // "0" clears it and subtracts one, and other values leave that field alone; e.g. strZan
        // "1" on an item with like 4 gives like_state 1 and like 5.
        for (int i = 0; i < list.size(); i++) {
            if (id == null) {
                return;
            }
            if (id.equals(list.get(i).getId())) {
                // strZan and strStore are read only once an id matches, so they must be non-null
                // for any event whose id is in the list.
                if (strZan.equals("1")) {
                    list.get(i).setLike_state(1);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(++like);
                }
                if (strZan.equals("0")) {
                    list.get(i).setLike_state(0);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(--like);
                }
                if (strStore.equals("0")) {
                    list.get(i).setStore_state(0);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(--store);
                }
                if (strStore.equals("1")) {
                    list.get(i).setStore_state(1);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(++store);
                }
                adapter.notifyDataSetChanged();
                return;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageSearchKey) {
        // Replaces the keyword and reloads from page 1; the scroll to the top happens before the
        // reply arrives.
        key = messageSearchKey.getKey();
        getMoments(true);
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind messageSearchKey) {
        // Handled the same way as MessageSearchKey.
        key = messageSearchKey.getKey();
        getMoments(true);
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess messageSpreadBusinessSuccess) {
        // A successful spread reloads the list from page 1.
        getMoments(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity messageSelectCity) {
        // Only selections tagged "find" change this list's city; the new id is sent as city_id
        // from the next request on.
        if (messageSelectCity.getType().equals("find")) {
            cityName = messageSelectCity.getName();
            cityId = messageSelectCity.getId();
            getMoments(true);
        }
    }

    private void getMoments(boolean isRefresh) {
        // Without a stored agreement value nothing is requested and page is left unchanged.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        // Example: after pages 1 and 2 are loaded, a load-more sets page to 3, while a refresh
        // sets it back to 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // type is always "1"; an unset key or city is sent as an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        map.put("city_id", cityId);
        map.put("type", "1");
        HttpFactory.getHttpApi().getMomentsAll(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Find_Business.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // hideProgress runs even for a stale reply, before the generation check.
                        hideProgress();
                        // Example: a load-more is sent with generation 3, then a refresh raises
                        // listGen to 4; the late page reply still carries 3 and is dropped, so it
                        // cannot append onto the fresh list.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Only a refresh clears; a load-more appends after the existing items.
                            if (isRefresh)
                                list.clear();
                            ContentListBean contentListBean = new Gson().fromJson(result, ContentListBean.class);
                            list.addAll(contentListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more stays enabled until the list holds exactly the reported
                            // total; e.g. total 25 with 25 items loaded disables it, with 20
                            // loaded it stays on.
                            if (contentListBean.getData().getTotal()==list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }

                        } else if (page > 1) {
                            // A rejected load-more puts page back so the next load-more asks for
                            // the same page again; page never drops below 1.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // The same rollback applies on failure, and the message is shown only for
                        // a reply of the current generation.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    /**
     * The local like toggle happens only after the server accepts the request, using the state the
     * item has when the reply arrives.
     */
    public void zan(String id) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().addlike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Find_Business.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    // State 0 becomes 1 with like raised by one, and state 1
                                    // becomes 0 with like lowered by one; e.g. like 7 and state 1
                                    // gives 6 and 0. Other states change nothing.
                                    if (list.get(i).getLike_state() == 0) {
                                        list.get(i).setLike_state(1);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(++like);
                                    } else if (list.get(i).getLike_state() == 1) {
                                        list.get(i).setLike_state(0);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(--like);

                                    }
                                    break;
                                }

                            }
                            // The posted event carries only position 2; no id, zan or store value
                            // is set on it here.
                            MessageRefreshFind MessageRefreshFind = new MessageRefreshFind();
                            MessageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(MessageRefreshFind);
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


    private void addStore(String id, String type) {
        // Maps item type to favourite type: "1" is sent as "3" and "2" as "4", and any other value
        // is passed through. The second test cannot undo the first, since "3" is not "2".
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
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Find_Business.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // On success the first item with this id is marked favourited and its
                        // store count raised by one; on failure nothing changes locally.
                        if (jsonData.isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(1);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(++store);
                                    break;
                                }
                            }
                            // Same event as the one zan posts.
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

    //取消收藏
    private void delete(String id, String type) {
        // Same type mapping as addStore: "1" becomes "3" and "2" becomes "4".
        if (type.equals("1")) {
            type = "3";
        }
        if (type.equals("2")) {
            type = "4";
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The item id is sent under "pid" here, not "id" as in addStore.
        map.put("pid", id);
        map.put("type", type);
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Find_Business.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // The first matching item gets store_state 0 and its store count lowered
                        // by one.
                        if (jsonData.isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(0);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(--store);
                                    break;
                                }
                            }
                            MessageRefreshFind MessageRefreshFind = new MessageRefreshFind();
                            MessageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(MessageRefreshFind);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failure only hides the progress and shows the message; the list is
                        // left as it was.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

}
