/*
 * Shows a paged list of posts, 15 per page, loaded from one of two endpoints chosen by the "type"
 * argument ("3" or "4"); any other type makes getDate send nothing. doBusiness starts the first
 * load and wires pull-to-refresh and load-more to getDate, which replaces or extends the list that
 * the adapter also holds. Confirming a delete in a popup calls delete, which removes the row by id
 * and reloads from page 1. RefreshTYnumber events either patch counters on the matching row or
 * trigger the same reload. The fields page, loadedPage and listGen work together so that stale
 * replies are ignored and a failed page request rolls the page number back.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.main.square.manage.SquareManageAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YZHTFragment extends BaseFragment {
    RecyclerView recycle;
    String type;
    String types;
    Bundle bundle;
    private View basedata;
    SmartRefreshLayout smart;
    SquareManageAdapter reportAdapter;
    /**
     * Page the next request asks for: load-more raises it before sending, and refresh, a
     * successful delete and a type "0" event reset it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter raised by every page-1 request. Example: a refresh captures gen 2, then a
     * delete reload raises it to 3, so the refresh reply sees 2 != 3 and returns without touching
     * the list.
     */
    int listGen = 0;
    /**
     * This same instance is handed to the adapter, so rows are changed in place and then followed
     * by notifyDataSetChanged rather than by swapping in a new list.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Holds only the videos from the most recent successful reply, because each reply clears it
     * before adding. The adapter is never given this list in this class.
     */
    ArrayList<FriendErbean.DataDTO.VideolistDTO> videolist = new ArrayList<>();
    /**
     * Total row count reported by the latest successful reply; load-more compares the list size
     * against it.
     */
    int totalCount;
    ImageView addqz;
    RelativeLayout re_ed;
    @Override
    public int getLayoutRes() {
        // type is assigned only here, so the checks in initView and getDate see null, and do
        // nothing, unless this method has already run.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            types = bundle.getString("type");
        }
        return R.layout.frind_fragment;
    }

    @Override
    public void initView(View root) {
        addqz = (ImageView) root.findViewById(R.id.addqz);
        re_ed = (RelativeLayout) root.findViewById(R.id.re_ed);
        basedata = root.findViewById(R.id.basedata);
        smart = (SmartRefreshLayout) root.findViewById(R.id.smart);
        recycle = (RecyclerView) root.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // For both list types this class can load ("3" and "4") the add button is hidden; any
        // other type leaves it as the layout defines it.
        if (type != null && type.equals("3")) {
            addqz.setVisibility(View.GONE);
        }
        if (type != null && type.equals("4")) {
            addqz.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The first load uses the field, which is 1 at this point, so it also opens a new
        // generation in listGen.
        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            // Resetting the field before the call keeps the next load-more at page 2 after a
            // refresh.
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with a total of 32: after pages 1 and 2 the list holds 30 rows, so page
                // 3 is requested; once it holds 32, the end toast is shown instead.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    // Ends the load-more animation, because no request is sent on this branch and
                    // no callback would stop it.
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter is built after the first getDate call is sent, but reply callbacks run
        // later, so reportAdapter already exists when a reply reaches notifyDataSetChanged.
        reportAdapter = new SquareManageAdapter(list);
        reportAdapter.setShowType(1);
        // Registering the delete icon as a child click view is what makes onItemChildClick fire
        // for it; position is the row's index in list.
        reportAdapter.addChildClickViewIds(R.id.ivDelete);
        reportAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                showDeleteDailog(position);
            }
        });
        recycle.setAdapter(reportAdapter);
    }


    /**
     * Builds a popup anchored on the refresh layout. Only its setData callback, the confirm
     * action, leads to delete; setData1 does nothing.
     */
    private void showDeleteDailog(int position) {
        PopDelete1 deletePop = new PopDelete1(getActivity(), 0);
        deletePop.setOnItmClick(new PopDelete1.OnItmClick() {
            @Override
            public void setData() {
                delete(position);
            }

            @Override
            public void setData1() {

            }
        });
        deletePop.show(smart);
    }

    /**
     * The parameter page shadows the field. Inside the callbacks, page is the page this request
     * asked for, and YZHTFragment.this.page is the field that later requests may have moved.
     */
    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh, delete or event)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        if (type != null && type.equals("3")) {
            showProgress();
            HashMap<String, String> map = new HashMap<>();
            // Request parameters: page number, a fixed size of 15, and the location as "lon,lat"
            // taken from AppConstant.
            map.put("page", "" + page);
            map.put("limit", "15");
            map.put("location", "" + AppConstant.lon + "," + AppConstant.lat);

            HttpFactory.getHttpApi().FrendYZList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Indicators are stopped before the generation check, so even a
                            // dropped reply clears the spinners and the progress view.
                            smart.finishRefresh(true);
                            smart.finishLoadMore(true);
                            hideProgress();
                            if (gen != listGen) {
                                return;
                            }
                            JsonData jsonBean = new JsonData(result);
                            if (jsonBean.isOk()) {
                                FriendErbean test = new Gson().fromJson(result, FriendErbean.class);
                                // totalCount follows each accepted reply, so a later page can
                                // change the load-more limit if the server total moved.
                                totalCount = test.getData().getTotal();
                                // Recorded only after a good reply, so it is the page a failure
                                // returns to.
                                loadedPage = page;
                                // Page 1 replaces the contents; any other page appends, for
                                // example page 2 adds rows 16 to 30 after the first 15.
                                if (page == 1) {
                                    list.clear();
                                    list.addAll(test.getData().getList());
                                } else {
                                    list.addAll(test.getData().getList());
                                }
                                // Switches between the empty-data view and the list whenever the
                                // list is empty after merging.
                                if (list.size() == 0) {
                                    basedata.setVisibility(View.VISIBLE);
                                    recycle.setVisibility(View.GONE);
                                } else {
                                    basedata.setVisibility(View.GONE);
                                    recycle.setVisibility(View.VISIBLE);
                                }
                                reportAdapter.notifyDataSetChanged();


                                videolist.clear();
                                if (test.getData().getVideolist() != null)
                                    videolist.addAll(test.getData().getVideolist());


                            } else if (YZHTFragment.this.page == page) {
                                YZHTFragment.this.page = loadedPage;
                            }
                        }

                        // A failure keeps the current items. The field page is put back to the
                        // last page loaded.
                        @Override
                        public void onFault(String errorMsg) {
                            smart.finishRefresh(false);
                            smart.finishLoadMore(false);
                            hideProgress();
                            if (gen != listGen) {
                                return;
                            }
                            // Same rollback as for a reply that is not ok; the error text is shown
                            // only for replies of the current generation.
                            if (YZHTFragment.this.page == page) {
                                YZHTFragment.this.page = loadedPage;
                            }
                            ToastUtil.showShort(errorMsg);
                        }
                    }));
        } else if (type != null && type.equals("4")) {
            showProgress();
            HashMap<String, String> map = new HashMap<>();
            map.put("page", "" + page);
            map.put("limit", "15");
            map.put("location", "" + AppConstant.lon + "," + AppConstant.lat);

            HttpFactory.getHttpApi().MYCREATHTList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            smart.finishRefresh(true);
                            smart.finishLoadMore(true);
                            hideProgress();
                            if (gen != listGen) {
                                return;
                            }
                            JsonData jsonBean = new JsonData(result);
                            if (jsonBean.isOk()) {
                                FriendErbean test = new Gson().fromJson(result, FriendErbean.class);
                                totalCount = test.getData().getTotal();
                                // As in the type "3" branch, only a good reply moves loadedPage.
                                loadedPage = page;
                                if (page == 1) {
                                    list.clear();
                                    list.addAll(test.getData().getList());
                                } else {
                                    list.addAll(test.getData().getList());
                                }
                                if (list.size() == 0) {
                                    basedata.setVisibility(View.VISIBLE);
                                    recycle.setVisibility(View.GONE);
                                } else {
                                    basedata.setVisibility(View.GONE);
                                    recycle.setVisibility(View.VISIBLE);
                                }
                                reportAdapter.notifyDataSetChanged();


                                videolist.clear();
                                if (test.getData().getVideolist() != null)
                                    videolist.addAll(test.getData().getVideolist());


                            } else if (YZHTFragment.this.page == page) {
                                YZHTFragment.this.page = loadedPage;
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            smart.finishRefresh(false);
                            smart.finishLoadMore(false);
                            hideProgress();
                            // Stale failures are silent here too, so an old request cannot put
                            // page back after a newer reload has started.
                            if (gen != listGen) {
                                return;
                            }
                            if (YZHTFragment.this.page == page) {
                                YZHTFragment.this.page = loadedPage;
                            }
                            ToastUtil.showShort(errorMsg);
                        }
                    }));
        }
    }

    /**
     * Sends the delete by id and, on success, removes the row locally and reloads from page 1.
     */
    private void delete(int position) {

        Map<String, String> map = new HashMap<>();
        // The id is read before the request, so the row that was tapped is the one deleted. A
        // position past the end of the list throws IndexOutOfBoundsException here.
        int deletedId = list.get(position).getId();
        map.put("id", "" + deletedId);
        HttpFactory.getHttpApi().delete(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonBean = new JsonData(result);
                        if (jsonBean.isOk()) {

                            ToastUtil.showShort("删除成功！");
                            // The row is found by id because the list may have changed while the
                            // request was pending.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == deletedId) {
                                    list.remove(i);
                                    break;
                                }
                            }

                            // drop the matching entry from the video list as well
                            for (int i = 0; i < videolist.size(); i++) {
                                // Stepping i back after each removal re-checks the index that the
                                // next item shifted into, so every video with the id is removed.
                                // The post loop above stops at the first match.
                                if (videolist.get(i).getId() == deletedId) {
                                    videolist.remove(i);
                                    i--;
                                }
                            }

                            // The adapter is told about the removal right away; the page-1 reload
                            // that follows replaces the list again when its reply is accepted.
                            reportAdapter.notifyDataSetChanged();

                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // The server's pages shift after a removal, so paging restarts
                            // from page 1.
                            page = 1;
                            getDate(page);
                        } else {
                            // A reply that is not ok leaves the list untouched and shows the
                            // server's info text.
                            ToastUtil.showShort(jsonBean.getInfo());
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
     * Runs on the main thread, so it can change list and the adapter directly. Type "2" patches
     * the first row whose id matches; type "0" reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber event) {
        String id = event.getId();
        String plnumber = event.getPlnumber();
        String zannumber = event.getZannumber();
        String llnumber = event.getLlnumber();
        String is_receive = event.getIs_receive();
        String hbnumber = event.getHbnumber();
        String strStore = event.getStrStore();
        if (event.getType() != null && event.getType().equals("2")) {
            for (int i = 0; i < list.size(); i++) {
                // Event ids are strings, so each row's int id is turned into a string for the
                // comparison.
                if (id.equals("" + list.get(i).getId())) {
                    //收藏
                    if (strStore != null && strStore.equals("1")) {
                        // For posts the store flag only sets the state, while for videos below it
                        // also moves the store count up or down.
                        list.get(i).setStore_state(1);
                    }
                    if (strStore != null && strStore.equals("0")) {
                        list.get(i).setStore_state(0);
                    }
                    //评论
                    if (plnumber != null && plnumber.equals("1")) {
                        // In each counter pair, the flag "1" adds one and "0" subtracts one; any
                        // other value, or null, leaves that counter as it is.
                        int commentscount = list.get(i).getCommentscount();
                        list.get(i).setCommentscount(commentscount + 1);
                    }
                    if (plnumber != null && plnumber.equals("0")) {
                        int commentscount = list.get(i).getCommentscount();
                        list.get(i).setCommentscount(commentscount - 1);
                    }
                    //点赞
                    if (zannumber != null && zannumber.equals("1")) {
                        int linknum = list.get(i).getLinknum();
                        list.get(i).setLinknum(linknum + 1);
                        list.get(i).setIs_link(1);
                    }
                    if (zannumber != null && zannumber.equals("0")) {
                        int linknum = list.get(i).getLinknum();
                        list.get(i).setLinknum(linknum - 1);
                        list.get(i).setIs_link(0);
                    }
                    //浏览
                    if (llnumber != null && llnumber.equals("1")) {
                        int pv = list.get(i).getPv();
                        list.get(i).setPv(pv + 1);
                    }
                    if (is_receive != null) {
                        // The receive flag is parsed as an int, so a value that is not numeric
                        // throws NumberFormatException.
                        list.get(i).setIs_receive(Integer.parseInt(is_receive));
                    }
                    // Any non-null red-bag value takes one off the remaining count, whatever its
                    // text, but only when the row has a red bag.
                    if (hbnumber != null && list.get(i).getRedbag() != null) {
                        int remain_number = list.get(i).getRedbag().getRemain_number() - 1;
                        list.get(i).getRedbag().setRemain_number(remain_number);
                    }
                    /*videolist*/
                    if (list.get(i).getVideo_url() != null && !list.get(i).getVideo_url().equals("")) {
                        for (int j = 0; j < videolist.size(); j++) {
                            if (id.equals("" + videolist.get(j).getId())) {
                                //收藏
                                if (strStore != null && strStore.equals("1")) {
                                    videolist.get(j).setStore_state(1);
                                    int store = videolist.get(j).getStore();
                                    videolist.get(j).setStore(store + 1);
                                }
                                if (strStore != null && strStore.equals("0")) {
                                    videolist.get(j).setStore_state(0);
                                    int store = videolist.get(j).getStore();
                                    videolist.get(j).setStore(store - 1);
                                }
                                //评论
                                if (plnumber != null && plnumber.equals("1")) {
                                    int comment = videolist.get(j).getComment();
                                    videolist.get(j).setComment(comment + 1);
                                }
                                if (plnumber != null && plnumber.equals("0")) {
                                    int comment = videolist.get(j).getComment();
                                    videolist.get(j).setComment(comment - 1);
                                }
                                //点赞
                                if (zannumber != null && zannumber.equals("1")) {
                                    int like = videolist.get(j).getLike();
                                    videolist.get(j).setLike(like + 1);
                                    videolist.get(j).setLike_state(1);
                                }
                                if (zannumber != null && zannumber.equals("0")) {
                                    int like = videolist.get(j).getLike();
                                    videolist.get(j).setLike(like - 1);
                                    videolist.get(j).setLike_state(0);
                                }
                                if (hbnumber != null && videolist.get(j).getRedbag() != null) {
                                    int remain_number = videolist.get(j).getRedbag().getRemain_number() - 1;
                                    videolist.get(j).getRedbag().setRemain_number(remain_number);
                                }
                                if (is_receive != null) {
                                    videolist.get(j).setIs_receive(Integer.parseInt(is_receive));
                                }
                            }
                        }
                    }
                    // One redraw covers all of the changes above, and break limits the patch to
                    // the first matching post.
                    reportAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (event.getType() != null && event.getType().equals("0")) {
            // Same reset as pull-to-refresh: the field is set to 1 so later load-more requests
            // continue from page 2.
            page = 1;
            getDate(1);
        }
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }
}
