/*
 * Shows a refreshable, paged list of one user's posts from getMoments, and lets the user like them
 * or add and remove them from favourites in place. The uid comes from the fragment arguments,
 * falling back to the static uids and then to the static uid/myid of MerchantDetailActivity.
 * httpGetNeedList sets page and a generation counter before sending, so replies to requests from
 * before the latest refresh are dropped. A failure or a reply that is not ok puts page back. After
 * a successful like or favourite, the matching row's state and count change locally, the adapter
 * redraws, and a MessageRefreshFind is posted. onMessageEvent(MessageRefreshFind) applies the same
 * kind of change when the event comes from elsewhere.
 */
package cn.telnolix.smt.project.fragment;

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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.MyZHAdapter;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageSearchKey;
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

public class Fragment_MyContent extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;
    View nodata;

    private String tag = "fragment_home";

    private SearchDynamicAdapter adapter;
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Generation counter: each refresh increments it, and a reply whose captured generation
     * differs from the current value is ignored.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    private String key = "";
    private String catId = "";
    /**
     * uids is static. newInstance writes it and also keeps the uid in the fragment's arguments;
     * initView reads the arguments and only falls back to uids when they hold no uid.
     */
    public static String uids ="";

    /**
     * The uid is kept in two places, the static uids and the arguments, so initView can read it
     * back after the fragment is re-created from its arguments.
     */
    public static Fragment_MyContent newInstance(String str,String uid) {
        uids = uid;
        Bundle bundle = new Bundle();
        bundle.putString("tag", str);
        bundle.putString("uid", uid);
        Fragment_MyContent fragment = new Fragment_MyContent();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_video;
    }

    MyZHAdapter adapter1;
    /**
     * An empty string means no uid was given; httpGetNeedList then looks up the uid on
     * MerchantDetailActivity.
     */
    String uid="";
    @Override
    public void initView(View contentView) {
        // Copied once here from the arguments. Later writes to uids do not reach this fragment.
        uid = getArguments() != null ? getArguments().getString("uid", uids) : uids;
        nodata = contentView.findViewById(R.id.nodata);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_merchant);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_merchant);
        // adapter1 holds the same list object, so each callback that edits list only needs
        // notifyDataSetChanged afterwards.
        adapter1 = new MyZHAdapter(list, getActivity());
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItmClick(new MyZHAdapter.OnItmClick() {
            @Override
            public void setsc(int i) {
                // Store_state 0 sends an add and 1 sends a remove; the local state only flips in
                // the success callbacks of addStore and delete, so a failed request leaves the row
                // unchanged.
                if (list.get(i).getStore_state() == 0) addStore(list.get(i).getId() + "", list.get(i).getType() + "");
                if (list.get(i).getStore_state() == 1) delete(list.get(i).getId() + "", list.get(i).getType() + "");
            }

            @Override
            public void setData(int i) {

            }

            @Override
            public void setzan(int i) {
                // Like and unlike share this one request; zan's success handler decides which way
                // the count moves from the row's current like_state.
                zan(list.get(i).getId() + "");
            }


            @Override
            public void onCBCheckListerner(int i, boolean b) {

            }
        });
        // getSeek is sent from initView, so it goes out before doBusiness starts the first list
        // load.
        getSeek();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetNeedList(false);
                // The spinner is closed right away here, and httpGetNeedList closes it again when
                // a reply that is not dropped arrives.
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
    public void onMessageEvent(MessageMerchantRefresh event) {
        // Any MessageMerchantRefresh event reloads from page 1, which also increments listGen and
        // so drops replies still in flight.
        httpGetNeedList(true);
    }

    /**
     * page is set before sending and captured in prevPage for rollback. Example: listGen is 2 and
     * a refresh makes it 3 (gen 3). A load more sent next also takes gen 3. If another refresh
     * then raises listGen to 4, both gen-3 replies are dropped, and their page rollbacks are
     * skipped with them.
     */
    private void httpGetNeedList(final boolean isRefresh) {
        final int prevPage = page;
        if (isRefresh) page = 1;
        else page++;
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        // hideProgress runs in both callbacks before the generation check, so the progress shown
        // here is hidden even for dropped replies.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        // Example: with uid "" and MerchantDetailActivity.uid "", the request uses
        // MerchantDetailActivity.myid; any non-empty fragment uid always wins.
        if (uid.equals("")) {
            if (MerchantDetailActivity.uid.equals("")) map.put("uid", MerchantDetailActivity.myid);
            else map.put("uid", MerchantDetailActivity.uid);
        } else {
            map.put("uid", uid);
        }

        // Type "-1" and the empty location, status and limit values are sent as fixed filters;
        // only uid and page change between calls.
        map.put("type", "-1");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("status", "");
        map.put("page", page + "");
        map.put("limit", "");

        HttpFactory.getHttpApi().getMoments(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersNoLoading())
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_MyContent.this))
                //订阅
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }

                        if (new JsonData(result).isOk()) {
                            Gson gs = new Gson();
                            ContentListBean bean = gs.fromJson(result, ContentListBean.class);
                            if (isRefresh) {
                                // A refresh reply always replaces the old rows, even if a load
                                // more started before it arrived.
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter1.notifyDataSetChanged();
                            // Load more is switched off once the list holds as many rows as the
                            // reported total. For example, a total of 25 with 25 rows disables it,
                            // and any smaller count turns it back on.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            page = prevPage;
                        }

                        // Spinners end here on every reply not dropped, including ones not marked ok.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }


    /**
     * Like delete, this converts the row's type to the favourites API type: "1" becomes "3" and
     * "2" becomes "4". "3" does not match the second check, so a value is never mapped twice.
     * Other types are sent unchanged.
     */
    private void addStore(final String id, String type) {
        //转换为收藏接口使用的类型
        if (type.equals("1")) type = "3";
        if (type.equals("2")) type = "4";

        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);

        HttpFactory.getHttpApi().addStore(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersNoLoading())
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_MyContent.this))
                //订阅
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        if (new JsonData(result).isOk()) {
                            // id was built from the row's getId() + "", so equals finds that row;
                            // the loop stops at the first match, so a duplicate id elsewhere in
                            // the list is left alone.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(1);
                                    // Favourite count and state change together on the client, so
                                    // the row shows the new total without reloading the list.
                                    int store =list.get(i).getStore() + 1;
                                    list.get(i).setStore(store);
                                    break;
                                }
                            }

                            // Other MessageRefreshFind subscribers are told with position 2; this
                            // event sets no id, strZan or strStore.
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
     * Removal sends the id under "pid", whereas addStore sends it under "id"; the type mapping is
     * the same.
     */
    private void delete(final String id, String type) {
        //转换为收藏接口使用的类型
        if (type.equals("1")) type = "3";
        if (type.equals("2")) type = "4";

        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        map.put("type", type);

        HttpFactory.getHttpApi().delStore(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersNoLoading())
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_MyContent.this))
                //订阅
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        if (new JsonData(result).isOk()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setStore_state(0);
                                    // The count is lowered only after the server confirms the
                                    // removal.
                                    int store = list.get(i).getStore() - 1;
                                    list.get(i).setStore(store);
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
     * The server result is read as a toggle: like_state 0 becomes 1 with the count plus one, 1
     * becomes 0 with the count minus one, and any other state stays as it is.
     */
    public void zan(final String id) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpFactory.getHttpApi().addlike(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersNoLoading())
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_MyContent.this))
                //订阅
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

    @Override
    public void persenter() {
    }

    /**
     * Mirrors a like or favourite change made on another screen: strZan and strStore set to "1"
     * add one and set the state, "0" subtracts one and clears it, and any other value leaves that
     * field alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind event) {
        String id = event.getId();
        String strZan = event.getStrZan();
        String strStore = event.getStrStore();

        for (int i = 0; i < list.size(); i++) {
            // The event id is the receiver of equals, so the event's id must be set; rows are
            // matched by the same getId() used in the request handlers.
            if (id.equals(list.get(i).getId())) {
                if (strZan.equals("1")) {
                    list.get(i).setLike_state(1);
                    int like = list.get(i).getLike() + 1;
                    list.get(i).setLike(like);
                }

                if (strZan.equals("0")) {
                    list.get(i).setLike_state(0);
                    int like = list.get(i).getLike() - 1;
                    list.get(i).setLike(like);
                }

                if (strStore.equals("0")) {
                    list.get(i).setStore_state(0);
                    int store = list.get(i).getStore() - 1;
                    list.get(i).setStore(store);
                }

                if (strStore.equals("1")) {
                    list.get(i).setStore_state(1);
                    int store = list.get(i).getStore() + 1;
                    list.get(i).setStore(store);
                }

                // The redraw and break run only for the first matching row, and the list is not
                // reloaded.
                adapter1.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
    }


    /**
     * Sends type "4" with tid set to MerchantDetailActivity.myid; the reply is parsed with
     * JsonData and nothing from it changes this fragment, and a fault is ignored.
     */
    public void getSeek() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("tid", MerchantDetailActivity.myid);

        HttpFactory.getHttpApi().GetSeek(map)
                //指定回调的线程
                .compose(HttpObserver.schedulersNoLoading())
                //绑定当前 Fragment 的生命周期
                .as(HttpObserver.life(Fragment_MyContent.this))
                //订阅
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        new JsonData(result).isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }

}
