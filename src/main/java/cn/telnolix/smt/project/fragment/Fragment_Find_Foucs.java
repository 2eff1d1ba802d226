/*
 * Shows a paged feed of posts from the followed-users endpoint and lets the user open, like or
 * store each entry. doBusiness wires pull-to-refresh and load-more to getFocus, which fills the
 * shared list field. The adapter was given that list, and every change to it is followed by
 * notifyDataSetChanged. EventBus messages for search, city choice, login and page refresh also
 * reload page 1. A MessageRefreshFind patches one entry's like and store counts in place. zan,
 * addStore and delete change an entry only after the server replies OK, then post a
 * MessageRefreshFind so other listeners can follow.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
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
import cn.telnolix.smt.project.adapter.FindFoucsAdapter;
import cn.telnolix.smt.project.bean.FindContentBean;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectCity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Find_Foucs extends BaseFragment {

    private String tag = "fragment_home";
    /**
     * Backing data for the adapter: refresh replies replace it, load-more replies append to it,
     * and the click handlers index into it by adapter position.
     */
    private List<FindContentBean.DataBean.ListBean> list = new ArrayList<>();
    private FindFoucsAdapter adapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;
    private String key = "";
    /**
     * One-based number of the page last requested. getFocus sets it to 1 on refresh and adds one
     * on load-more, and it is rolled back by one when a later page fails.
     */
    private int page = 1;
    /**
     * Generation of the latest refresh. Each refresh bumps it, and every reply compares it with
     * the value it captured to tell whether a newer refresh has replaced its list.
     */
    private int listGen = 0;



    /**
     * 创建带标识的实例
     *
     * @param tag
     * @return
     */
    public static Fragment_Find_Foucs newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Find_Foucs fragment = new Fragment_Find_Foucs();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_foucs;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View view) {

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_find);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_find);
        // The adapter gets the same list instance, so the click handlers and getFocus read and
        // change what it draws.
        adapter = new FindFoucsAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Avatar and message taps open a profile chosen by the author's group. The dynamic
                // block opens FindBusinessActivity with the entry's type and id. The like and
                // store buttons call the server.
                switch (view.getId()){
                    case R.id.img_head_item_content_list:
                    case R.id.tv_message_item_content_list:
                        String group = list.get(position).getUserInfo().getGroup();
                        // Groups "2" and "3" open the merchant page, passing the author uid as
                        // both "uid" and "myid". Group "1" opens the person page instead. Any
                        // other group value opens nothing.
                        if(group.equals("2")||group.equals("3")){
                            Bundle bundle = new Bundle();
                            bundle.putString("uid",list.get(position).getUid()+"");
                            bundle.putString("myid",list.get(position).getUid()+"");
                            startActivityNormal(MerchantDetailActivity.class,bundle);
                        }
                        if(group.equals("1")){
                            Bundle bundle = new Bundle();
                            bundle.putString("name",list.get(position).getUserInfo().getNickname());
                            bundle.putString("head",list.get(position).getUserInfo().getHead_img());
                            bundle.putString("uid",list.get(position).getUid()+"");
                            bundle.putString("id",list.get(position).getId());
                            startActivityNormal(PersonDetailActivity.class,bundle);
                        }
                        break;
                    case R.id.ll_item_dynamic:
                        Bundle bundle = new Bundle();
                        bundle.putString("type",list.get(position).getType()+"");
                        bundle.putString("id",list.get(position).getId()+"");
                        startActivityNormal(FindBusinessActivity.class,bundle);

                        break;
                    case R.id.tv_zan_item_content_list:
                        zan(list.get(position).getId()+"");
                        break;
                    case R.id.tv_select_item_content_list:
                        // Store toggles on the local state: 0 sends an add and 1 sends a delete.
                        // The local counts change only inside those calls' success handlers.
                        if(list.get(position).getStore_state()==0){
                            addStore(list.get(position).getId()+"",list.get(position).getType()+"");
                        }
                        if(list.get(position).getStore_state()==1){
                            delete(list.get(position).getId()+"",list.get(position).getType()+"");
                        }
                        break;
                    default:break;
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries of type 2 open the article page with a fixed type "4". Type 3 opens
                // AnliDetailActivity. Other types do nothing on a whole-row tap.
                if (list != null && list.size() > 0){
                    if (list.get(position).getType() == 2){
                        Bundle bundle = new Bundle();
                        bundle.putString("type","4");
                        bundle.putString("id",""+list.get(position).getId() );
                        startActivityNormal(ArticleDetailActivity.class,bundle);
                    }else if (list.get(position).getType() == 3){
                        Bundle bundle = new Bundle();
                        bundle.putString("id",""+list.get(position).getId() );
                        startActivityNormal(AnliDetailActivity.class,bundle);
                    }
                }


            }
        });
    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // Both gestures are ended as soon as the request is started, not when its reply arrives,
        // so the spinner never waits on the network.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getFocus(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFocus(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // First load is a refresh, so page starts at 1 and listGen is bumped before any gesture
        // can run.
        getFocus(true);
    }


    //搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind event) {
        // The new key is sent as the "key" parameter. Reloading page 1 and scrolling to the top
        // keep results from an older key from being mixed in.
        key = event.getKey();
        getFocus(true);
        recyclerView.scrollToPosition(0);
    }



    //选择城市
    private String cityName = "";
    private String cityId = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // Only selections tagged "find" are handled. Other city events are left for other screens.
        if (event.getType().equals("find")){
            cityName = event.getName();
            cityId = event.getId();
            getFocus(true);
        }
    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // A login event reloads page 1, since the feed depends on who is signed in.
        if (event.getType().equals("login")){
            getFocus(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        recyclerView.scrollToPosition(0);
        getFocus(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind event) {


        String id = event.getId();
        String strZan = event.getStrZan();
        String strStore = event.getStrStore();
        // Finds the first entry whose id matches the event id and stops there. A null id matches
        // nothing, so the loop leaves the list untouched.
        for (int i = 0; i < list.size(); i++) {

            if(id!=null&&id.equals(list.get(i).getId())){
                // strZan "1" marks liked and adds one; for example, a like count of 5 becomes 6.
                // "0" unmarks and subtracts one. Any other value leaves the like fields unchanged.
                if(strZan.equals("1")){
                    list.get(i).setLike_state(1);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(like+1);
                }
                if(strZan.equals("0")){
                    list.get(i).setLike_state(0);
                    int like = list.get(i).getLike();
                    list.get(i).setLike(like-1);
                }
                // strStore follows the same rule for the store fields: "1" adds one and "0"
                // subtracts one.
                if (strStore.equals("0")){
                    list.get(i).setStore_state(0);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(store-1);
                }
                if (strStore.equals("1")){
                    list.get(i).setStore_state(1);
                    int store = list.get(i).getStore();
                    list.get(i).setStore(store+1);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    //获取关注信息
    private void getFocus(boolean loadType) {
        // With no agree value (null or empty), no request is sent and page and listGen stay as
        // they were.
        if(TextUtils.isEmpty(AccountManager.getAgree())){
            return;
        }

        // For example, after two load-mores page is 3. A refresh resets it to 1, and the next
        // load-more asks for 2.
        if (loadType) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = loadType ? ++listGen : listGen;


        // The query carries only the search key and page number.
        Map<String,String> map = new HashMap<>();
        map.put("key",key);
        map.put("page",page+"");
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getAtteMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("驼内容推荐", "onSuccess: "+result);

                        hideProgress();
                        // For example, a load-more captures gen 4, then a refresh makes listGen 5.
                        // The older reply now returns here, so it cannot append to the new list.
                        // Its page bump is not undone, because the refresh already reset page.
                        if (gen != listGen) {
                            return;
                        }
                        //解析外层
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {
                            FindContentBean findContentBean = new Gson().fromJson(result, FindContentBean.class);
                            // A refresh reply clears the list so it holds only page 1. A load-more
                            // reply appends after the pages already shown.
                            if (loadType){
                                list.clear();
                            }
                            list.addAll(findContentBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more is turned off once the list holds as many entries as the
                            // server's total; for example, pages of 10, 10 and 5 against a total
                            // of 25. The list stays on when the total is larger.
                            if (findContentBean.getData().getTotal() == list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }


                    @Override
                    public void onFault(String errorMsg) {

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed load-more steps page back so it can be retried. A failed
                        // refresh stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    public void zan(final String id) {

        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().addlike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        //解析外层
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {

                            // The server reply does not say the new state, so the entry's own
                            // like_state is flipped. State 0 becomes 1 with the count plus one,
                            // and state 1 becomes 0 with the count minus one.
                            for (int i = 0; i < list.size(); i++) {
                                if(list.get(i).getId().equals(id)){
                                    if(list.get(i).getLike_state()==0){
                                        list.get(i).setLike_state(1);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(like+1);
                                    }else if(list.get(i).getLike_state()==1){
                                        list.get(i).setLike_state(0);
                                        int like = list.get(i).getLike();
                                        list.get(i).setLike(like-1);
                                    }
                                    break;

                                }

                            }

                            // The event sets only position 2 and is posted after the local change,
                            // so subscribers see it after this list is updated.
                            MessageRefreshFind event = new MessageRefreshFind();
                            event.setPosition(2);
                            EventBus.getDefault().post(event);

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

    private void addStore(final String id, String type) {


        // Entry type "1" is sent as "3" and "2" as "4". Any other type is sent unchanged.
        if(type.equals("1")){
            type="3";
        }
        if(type.equals("2")){
            type="4";
        }
        showProgress();
        Map<String,String> map = new HashMap<>();
        // Add uses the key "id", while delete sends the same value under "pid".
        map.put("id",id);
        map.put("type",type);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        //解析外层
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {

                            // After the server confirms, the first entry with this id is marked
                            // stored and its count rises by one.
                            for (int i = 0; i < list.size(); i++) {
                                if(list.get(i).getId().equals(id)){
                                    list.get(i).setStore_state(1);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(store+1);
                                    break;

                                }
                            }

                            MessageRefreshFind event = new MessageRefreshFind();
                            event.setPosition(2);
                            EventBus.getDefault().post(event);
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

    private void delete(final String id, String type) {

        // Uses the same type mapping as addStore, so an add and a delete for one entry send the
        // same type value.
        if(type.equals("1")){
            type="3";
        }
        if(type.equals("2")){
            type="4";
        }
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("pid",id);
        map.put("type",type);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        //解析外层
                        JsonData data = new JsonData(result);
                        if (data.isOk()) {

                            // After the server confirms, the first matching entry is marked not
                            // stored and its count drops by one.
                            for (int i = 0; i < list.size(); i++) {
                                if(list.get(i).getId().equals(id)){
                                    list.get(i).setStore_state(0);
                                    int store = list.get(i).getStore();
                                    list.get(i).setStore(store-1);
                                    break;

                                }
                            }

                            // Posted after the local change, as in zan and addStore, carrying only
                            // position 2.
                            MessageRefreshFind event = new MessageRefreshFind();
                            event.setPosition(2);
                            EventBus.getDefault().post(event);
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

}
