/*
 * Shows a paged list of content items from the moments endpoint (type "2") and lets the user like
 * or store each row. newInstance writes the uid into a static field, which initView copies into
 * the instance before attaching MyZHAdapter. doBusiness connects refresh and load-more to
 * httpGetNeedList and loads page 1, and a generation counter discards list replies overtaken by a
 * newer refresh. The like and store toggles call their endpoints, update the matching row's state
 * and count on success, post MessageRefreshFind and redraw. The MessageRefreshFind handler applies
 * like and store changes carried by the event to the row with the same id.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.MyZHAdapter;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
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

public class Fragment_MyContent1 extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchDynamicAdapter adapter;
    /**
     * This is the adapter attached to the RecyclerView and notified after every list, like or
     * store change.
     */
    MyZHAdapter adapter1;
    private TextView tv;
    private String tag = "fragment_home";
    /**
     * Shared with MyZHAdapter and changed only in place, by clear, addAll and setters on its rows.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<ContentListBean.DataBean.ListBean>();
    private int page = 1;
    /**
     * Each refresh increments this counter; a list reply whose captured value differs from the
     * current one is dropped.
     */
    private int listGen = 0;
    private String cityName = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_video;
    }

    View nodata;
    /**
     * The uid goes into the static uids field, not the arguments, so every instance shares it and
     * each call overwrites the value that initView later copies.
     */
    public static Fragment_MyContent1 newInstance(String tag, String uid) {
        uids=uid;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_MyContent1 fragment = new Fragment_MyContent1();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String cityId = "";
    private String key = "";
    private String catId = "";
    String uid = "";
    public static  String uids = "";

    @Override
    public void initView(View self) {
        // Picks up whatever uid the most recent newInstance call stored.
        uid = uids;
        nodata = self.findViewById(R.id.nodata);
        refreshLayout = (SmartRefreshLayout) self.findViewById(R.id.refresh_merchant);
        recyclerView = (RecyclerView) self.findViewById(R.id.rv_merchant);

        adapter1 = new MyZHAdapter(list, getActivity());
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItmClick(new MyZHAdapter.OnItmClick() {
            @Override
            public void setData(int position) {

            }

            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {

            }

            // Passes the row id to zan, which flips like or unlike depending on the row's
            // like_state when the reply arrives.
            @Override
            public void setzan(int i) {
                zan(list.get(i).getId() + "");
            }

            @Override
            public void setsc(int i) {
                // A store_state of 0 calls addStore, which sets it to 1 on success, and 1 calls
                // delete, which sets it back to 0. Any other value sends nothing.
                if (list.get(i).getStore_state() == 0) {
                    addStore(list.get(i).getId() + "", list.get(i).getType() + "");
                }
                if (list.get(i).getStore_state() == 1) {
                    delete(list.get(i).getId() + "", list.get(i).getType() + "");
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The indicators are stopped here right after sending, and again when the reply arrives in
        // httpGetNeedList.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetNeedList(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetNeedList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        httpGetNeedList(true);
    }

    @Override
    public void onBackRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageMerchantRefresh messageMerchantRefresh) {
        // Reloads page 1 with the current key and city.
        httpGetNeedList(true);
    }

    @Override
    public void persenter() {

    }


    private void httpGetNeedList(final boolean isRefresh) {
        // Saved so that a failed or non-ok reply can restore it. A refresh sets page to 1, and
        // load-more advances it, for example from 2 to 3.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // Both callbacks hide this progress indicator, including stale replies, which return only
        // after hiding it.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // Most parameters are fixed: type "2", with empty province, area, status and limit. Only
        // key, city_id and page vary between calls.
        map.put("type", "2");
        map.put("province_id", "");
        map.put("city_id", cityId);
        map.put("area_id", "");
        map.put("status", "");
        map.put("page", "" + page);
        map.put("limit", "");

        HttpFactory.getHttpApi().getMoments(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            ContentListBean bean = new Gson().fromJson(json, ContentListBean.class);
                            // A refresh reply always replaces the old rows, even if a load
                            // more started before it arrived.
                            if (isRefresh) {
                                list.clear();
                            }
                            // Load-more appends the new page after the rows already held; a
                            // refresh appends after the clear above.
                            list.addAll(bean.getData().getList());
                            adapter1.notifyDataSetChanged();
                            // Load-more stops once the rows held equal the server total, for
                            // example a total of 12 with 12 rows held; otherwise it stays enabled.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A reply that is not ok rolls back the page and leaves the list
                            // untouched, with no message.
                            page = prevPage;
                        }
                        // Runs for ok and non-ok replies alike, after the list and load-more state
                        // have been updated.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        ToastUtil.showShort(errorMsg);
                        // The error is shown and the page is rolled back; the rows already held
                        // are kept.
                        page = prevPage;
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }


    private void addStore(final String id, String type) {
        // A type of "1" is sent as "3" and "2" as "4"; any other value is sent unchanged. The
        // second check cannot match a value the first one changed, because that value is "3".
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

        HttpFactory.getHttpApi().addStore(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            // Only the first row with a matching id is changed: its store_state
                            // becomes 1 and its store count rises by one. The event is then posted
                            // with position 2 and the list redrawn.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(1);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(store + 1);
                                    break;
                                }
                            }
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter1.notifyDataSetChanged();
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
     * Uses the same type mapping as addStore but sends the id under "pid" instead of "id".
     */
    private void delete(final String id, String type) {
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
        HttpFactory.getHttpApi().delStore(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            // Reverses addStore on the first matching row: store_state becomes 0
                            // and the store count drops by one.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(0);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(store - 1);
                                    break;
                                }
                            }
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter1.notifyDataSetChanged();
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
     * Sends the same request for like and unlike; the reply only confirms it. The local change
     * depends on the row's like_state at that moment: 0 becomes 1 with the like count plus one, 1
     * becomes 0 with the count minus one, and other values are left unchanged.
     */
    public void zan(final String id) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().addlike(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    if (list.get(i).getLike_state() == 0) {
                                        list.get(i).setLike_state(1);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(like + 1);
                                    } else if (list.get(i).getLike_state() == 1) {
                                        list.get(i).setLike_state(0);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(like - 1);
                                    }
                                    break;
                                }
                            }
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(2);
                            EventBus.getDefault().post(messageRefreshFind);

                            adapter1.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind messageRefreshFind) {
        // Only the first row whose id matches is updated. strZan "1" or "0" sets the like state
        // and moves the like count by one, strStore does the same for the store state and count,
        // and other values leave that field alone.
        String id = messageRefreshFind.getId();
        String strZan = messageRefreshFind.getStrZan();
        String strStore = messageRefreshFind.getStrStore();
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                if (strZan.equals("1")) {
                    list.get(i).setLike_state(1);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(like + 1);
                }
                if (strZan.equals("0")) {
                    list.get(i).setLike_state(0);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(like - 1);
                }
                if (strStore.equals("0")) {
                    list.get(i).setStore_state(0);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(store - 1);
                }
                if (strStore.equals("1")) {
                    list.get(i).setStore_state(1);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(store + 1);
                }
                adapter1.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSearchKey messageHomeSearchKey) {
        // Unlike the mode checks in Fragment_Find_Video, every search key here replaces the key
        // and reloads page 1.
        key = messageHomeSearchKey.getKey();
        httpGetNeedList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageSearchPosition messageSearchPosition) {
        // The event's contents are not read; it only triggers a page-1 reload with the current
        // key.
        httpGetNeedList(true);
    }

}
