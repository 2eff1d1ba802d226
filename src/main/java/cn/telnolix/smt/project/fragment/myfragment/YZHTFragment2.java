/*
 * Shows a paged, pull-to-refresh list of topic posts fetched from the server, with an empty-state
 * view when no rows are loaded. The fragment arguments set the search key, category and label
 * filters. Refresh, load-more and event-bus messages (search key, label key, page refresh, counter
 * updates) reset or advance `page` and call getDate. getDate tags each page-1 request with a
 * generation number so that replies from superseded requests are ignored, and on failure it moves
 * `page` back to the last page shown. A separate video list is fetched when the view is set up and
 * is kept in step with the post list by id when counters change or a row is deleted.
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
import cn.telnolix.smt.main.square.SquareListAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.VideoBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YZHTFragment2 extends BaseFragment {
    ImageView addqz;
    RelativeLayout re_ed;
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    SquareListAdapter reportAdapter;
    Bundle bundle;
    /**
     * type and id default to empty strings; key starts empty and changes only through a non-null
     * "keys" argument or a search event.
     */
    String type = "";
    String id = "";
    String key = "";
    /**
     * Label filter; while null, no "label" parameter is sent. In search mode 2, label and search
     * events overwrite or clear it.
     */
    String bqkey;
    /**
     * Search mode read from the arguments; only the value 2 changes behaviour, in the two search
     * event handlers.
     */
    int search;
    /**
     * Category id, sent as "cat_id" only when non-null.
     */
    String typeid;
    /**
     * Page most recently requested. Refresh and search events reset it to 1, load-more increments
     * it, and failed requests move it back to loadedPage.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter. Every page-1 request increments it, and a reply whose captured value no
     * longer matches is discarded.
     */
    int listGen = 0;
    /**
     * Total row count reported by the last accepted reply; load-more stops asking once list.size()
     * reaches it.
     */
    int totalCount;
    /**
     * Rows shown by the adapter, which is built over this same list instance, so every change to
     * it needs notifyDataSetChanged to appear on screen.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Videos from the separate video request, matched to list rows by id when counters change or a
     * row is deleted.
     */
    ArrayList<VideoBean.DataDTO.VideolistDTO> videolist = new ArrayList<>();
    @Override
    public int getLayoutRes() {
        // Reads the arguments into the filter fields as a side effect before returning the layout.
        // A null bundle leaves all filters at their defaults.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            search = bundle.getInt("search");
            bqkey = bundle.getString("bqkey");
            typeid = bundle.getString("typeid");
            if (bundle.getString("keys")!=null){
                key=bundle.getString("keys");
            }
        }
        return R.layout.frind_fragment;
    }

    @Override
    public void persenter() {
        // Requests whatever page the field holds, which is 1 on a fresh instance; because it is
        // page 1, this also starts a new generation.
        getDate(page);
    }

    @Override
    public void initView(View parentView) {
        // Sent before the views are looked up; its reply touches only videolist, not any view.
        getVideoDate();
        addqz = parentView.findViewById(R.id.addqz);
        re_ed=parentView.findViewById(R.id.re_ed);
        basedata = parentView.findViewById(R.id.basedata);
        smart = parentView.findViewById(R.id.smart);
        recycle = parentView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        addqz.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        smart.setEnableLoadMore(true);
        // Refresh asks for page 1, which bumps listGen, so a load-more reply still in flight is
        // dropped when it arrives.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalCount 25 and 20 rows loaded after pages 1 and 2, page becomes
                // 3 and is requested; once 25 rows are present, the footer finishes and the
                // end-of-list toast shows.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // getDate's success path calls reportAdapter.notifyDataSetChanged, so this assignment must
        // run before the first accepted reply is handled.
        reportAdapter = new SquareListAdapter(list);
        recycle.setAdapter(reportAdapter);

    }

    //  获取视频列表
    public void getVideoDate() {
        // Sent with no parameters; the reply replaces the whole video list.
        Map<String, String> map = new HashMap<>();
        // The request runs on the scheduler chosen by HttpObserver without a loading dialog, and
        // the subscription is tied to this fragment through HttpObserver.life.
        ObservableSubscribeProxy subscribe = (ObservableSubscribeProxy) HttpFactory.getHttpApi().getalltopicvideo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(YZHTFragment2.this));
        subscribe.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    VideoBean videoBean = new Gson().fromJson(result, VideoBean.class);
                    // Clearing happens only on an ok reply; a fault is ignored and leaves the
                    // previous videolist unchanged.
                    videolist.clear();
                    videolist.addAll(videoBean.getData().getVideolist());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }

    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        // The key is always sent, even when empty; each page holds up to 10 rows.
        map.put("key", key);
        map.put("page", page + "");
        map.put("limit", "10");
        if (typeid != null) {
            map.put("cat_id", typeid);
        }
        if (bqkey != null) {
            map.put("label", bqkey);
        }
        // Location is sent as "lon,lat" from the values held in AppConstant at request time.
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        ObservableSubscribeProxy subscribe = (ObservableSubscribeProxy) HttpFactory.getHttpApi().getalltopic(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(YZHTFragment2.this));
        subscribe.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The header and footer are finished before the generation check, so spinners stop
                // even for replies that are then dropped.
                smart.finishRefresh(true);
                smart.finishLoadMore(true);
                hideProgress();
                if (gen != listGen) {
                    return;
                }

                JsonData jsonData = new JsonData(result);

                if (jsonData.isOk()) {
                    FriendErbean friendErbean = new Gson().fromJson(result, FriendErbean.class);
                    totalCount = friendErbean.getData().getTotal();
                    // Only an accepted ok reply advances loadedPage; here page is the request's
                    // parameter, not the field.
                    loadedPage = page;
                    // Page 1 replaces the rows and later pages append, so the list grows by up to
                    // 10 rows per load-more.
                    if (page == 1) {
                        list.clear();
                        list.addAll(friendErbean.getData().getList());
                    } else {
                        list.addAll(friendErbean.getData().getList());
                    }
                    // Toggles the empty-state view against the list on every accepted reply.
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
                    reportAdapter.notifyDataSetChanged();

                } else if (YZHTFragment2.this.page == page) {
                    YZHTFragment2.this.page = loadedPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Marks the refresh or load-more as failed before the generation check, so the
                // spinners stop for stale replies too.
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                if (gen != listGen) {
                    return;
                }
                if (YZHTFragment2.this.page == page) {
                    YZHTFragment2.this.page = loadedPage;
                }
                hideProgress();
                // The error toast shows only for a request of the current generation.
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    private void delete(int position) {
        Map<String, String> map = new HashMap<>();
        // Sends the id of the row at position; the same position is used again when the reply
        // arrives, so it must still index that row then.
        map.put("id", list.get(position).getId() + "");
        ObservableSubscribeProxy subscribe = (ObservableSubscribeProxy) HttpFactory.getHttpApi().delete(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(YZHTFragment2.this));
        subscribe.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    ToastUtil.showShort("删除成功！");
                    // Removes the row and then every video entry with the same id.
                    FriendErbean.DataDTO.ListDTO removed = list.remove(position);
                    for (int i = 0; i < videolist.size(); i++) {
                        if (videolist.get(i).getId() == removed.getId()) {
                            videolist.remove(i);
                            // Stepping back keeps the loop on the element that shifted into the
                            // removed slot, so consecutive matches are all removed.
                            i--;
                        }
                    }
                    reportAdapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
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
    public void onMessageEvent(RefreshTYnumber refreshTYnumber) {
        String id = refreshTYnumber.getId();
        String plnumber = refreshTYnumber.getPlnumber();
        String zannumber = refreshTYnumber.getZannumber();
        String llnumber = refreshTYnumber.getLlnumber();
        String is_receive = refreshTYnumber.getIs_receive();
        String hbnumber = refreshTYnumber.getHbnumber();
        String strStore = refreshTYnumber.getStrStore();
        if (refreshTYnumber.getType()!=null&&refreshTYnumber.getType().equals("2")){
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId() + "")) {
                    // For each counter flag, "1" increments and "0" decrements; other values leave
                    // it alone. Example: zannumber "1" with linknum 4 sets linknum to 5 and
                    // is_link to 1.
                    if (strStore != null && strStore.equals("1")) {
                        list.get(i).setStore_state(1);
                    }
                    if (strStore != null && strStore.equals("0")) {
                        list.get(i).setStore_state(0);
                    }
                    if (plnumber != null && plnumber.equals("1")) {
                        int commentscount = list.get(i).getCommentscount();
                        list.get(i).setCommentscount(commentscount + 1);
                    }
                    if (plnumber != null && plnumber.equals("0")) {
                        int commentscount = list.get(i).getCommentscount();
                        list.get(i).setCommentscount(commentscount - 1);
                    }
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
                    // The view count is only ever incremented.
                    if (llnumber != null && llnumber.equals("1")) {
                        int pv = list.get(i).getPv();
                        list.get(i).setPv(pv + 1);
                    }
                    // is_receive is parsed as an int, so a non-numeric value throws
                    // NumberFormatException.
                    if (is_receive != null) {
                        list.get(i).setIs_receive(Integer.parseInt(is_receive));
                    }
                    // Any non-null hbnumber, whatever its value, takes one from the red packet's
                    // remaining number, but only when the row has a red packet.
                    if (hbnumber != null) {
                        if (list.get(i).getRedbag() != null) {
                            int remain_number = list.get(i).getRedbag().getRemain_number();
                            list.get(i).getRedbag().setRemain_number(remain_number - 1);
                        }
                    }
                    // Video entries are mirrored only for rows with a non-empty video URL. On the
                    // video side the store flag also adjusts the store count, while the list row
                    // changes only store_state.
                    if (list.get(i).getVideo_url() != null && !list.get(i).getVideo_url().equals("")) {
                        for (int j = 0; j < videolist.size(); j++) {
                            if (id.equals(videolist.get(j).getId() + "")) {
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
                                if (plnumber != null && plnumber.equals("1")) {
                                    int comment = videolist.get(j).getComment();
                                    videolist.get(j).setComment(comment + 1);
                                }
                                if (plnumber != null && plnumber.equals("0")) {
                                    int comment = videolist.get(j).getComment();
                                    videolist.get(j).setComment(comment - 1);
                                }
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
                                if (hbnumber != null) {
                                    if (videolist.get(j).getRedbag() != null) {
                                        int remain_number = videolist.get(j).getRedbag().getRemain_number();
                                        videolist.get(j).getRedbag().setRemain_number(remain_number - 1);
                                    }
                                }
                                if (is_receive != null) {
                                    videolist.get(j).setIs_receive(Integer.parseInt(is_receive));
                                }
                            }
                        }
                    }
                    reportAdapter.notifyDataSetChanged();
                    // Stops at the first matching row, so at most one row and its matching videos
                    // are updated per event.
                    break;
                }
            }
        }
        if (refreshTYnumber.getType()!=null&&refreshTYnumber.getType().equals("0")){
            page = 1;
            getDate(page);
        }
    }

    /**
     * Set by setUserVisibleHint and false until the hint is first given, so page-refresh events
     * are ignored until then.
     */
    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageRefreshPage) {
        // Only page index 0 is handled: the list scrolls to the top and page 1 is reloaded, but
        // only while the fragment is marked visible.
        if (messageRefreshPage.getPage() == 0) {
            if (misVisibleToUser) {
                //滚动到顶部
                recycle.scrollToPosition(0);
                page = 1;
                getDate(page);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageSearchKey) {
        // Replaces the search key, which may become null, and in mode 2 also clears the label
        // filter so the search is not combined with it.
        key = messageSearchKey.getKey();
        if (search == 2) {
            bqkey = null;
        }
        page = 1;
        getDate(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchBQKey messageSearchBQKey) {
        // Label events apply only in search mode 2 and restart at page 1 with the new label.
        if (search == 2) {
            bqkey = messageSearchBQKey.getKey();
            page = 1;
            getDate(page);
        }
    }

    /**
     * Builds a one-item video list from the row and opens the video screen at index 0, passing the
     * author uid as a string.
     */
    private void toResourceVideo(FriendErbean.DataDTO.ListDTO listdtoListBean) {
        ArrayList<VideoListBean.DataDTO.ListDTO> dtoList = new ArrayList<>();
        VideoListBean.DataDTO.ListDTO listDTO = new VideoListBean.DataDTO.ListDTO();
        listDTO.setVideo_url(listdtoListBean.getVideo_url());
        listDTO.setPicurl(listdtoListBean.getImgs());
        listDTO.setIs_receive(listdtoListBean.getIs_receive());
        listDTO.setRedbag_id(listdtoListBean.getRedbag_id());
        listDTO.setId(listdtoListBean.getId());
        listDTO.setLike(listdtoListBean.getLinknum());
        listDTO.setComment(listdtoListBean.getCommentscount());
        listDTO.setLabellist(listdtoListBean.getLabellist());
        listDTO.setContent(listdtoListBean.getTitle());
        listDTO.setRedbag(listdtoListBean.getRedbag());
        //用户信息
        FriendErbean.DataDTO.ListDTO.UserInfoDTO userInfo = listdtoListBean.getUserInfo();
        VideoListBean.DataDTO.ListDTO.UserInfoDTO userinfoSp = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
        // The row's user info is copied field by field into the video bean's own user type, so
        // getUserInfo must be non-null.
        userinfoSp.setGroup(userInfo.getGroup());
        userinfoSp.setId(userInfo.getId());
        userinfoSp.setHead_img(userInfo.getHead_img());
        userinfoSp.setMobile(userInfo.getMobile());
        userinfoSp.setIm_uid(userInfo.getIm_uid());
        userinfoSp.setNickname(userInfo.getNickname());
        listDTO.setUserInfo(userinfoSp);

        listDTO.setIs_redbag(listdtoListBean.getIs_redbag());
        listDTO.setStore(listdtoListBean.getStore());
        listDTO.setLike_state(listdtoListBean.getIs_link());
        listDTO.setStore_state(listdtoListBean.getStore_state());
        listDTO.setUid(listdtoListBean.getUid());
        listDTO.setPrice(listdtoListBean.getPrice());
        listDTO.setIs_redbag(listdtoListBean.getIs_redbag());
        // rec and area_id are fixed at 0 for items opened from this list.
        listDTO.setRec(0);
        listDTO.setMp4_url(listdtoListBean.getVideo_url());
        listDTO.setArea_id(0);
        listDTO.setLocation_name(listdtoListBean.getLocation_name());
        listDTO.setClass_title(listdtoListBean.getClass_title());
        dtoList.add(listDTO);
        // A non-zero red packet id passes the receive state, the share flag and the id, so
        // getRedbag must then be non-null; otherwise all three are sent as 0.
        if (listDTO.getRedbag_id() != 0) {
            TikTokShopVideoActivity.start(getContext(), 0, dtoList, listdtoListBean.getUid() + "", listdtoListBean.getIs_receive(), listdtoListBean.getRedbag().getShare(), listDTO.getRedbag_id());
        } else {
            TikTokShopVideoActivity.start(getContext(), 0, dtoList, listdtoListBean.getUid() + "", 0, 0, 0);
        }

    }

    private void toResourceDetail(FriendErbean.DataDTO.ListDTO listdtoListBean) {
        // Counters and ids are passed as strings built by concatenation, and the user object as
        // Gson JSON.
        Bundle bundle = new Bundle();
        bundle.putString("pv", listdtoListBean.getPv() + "");
        bundle.putString("linknum", listdtoListBean.getLinknum() + "");
        bundle.putString("is_link", listdtoListBean.getIs_link() + "");
        bundle.putString("commentscount", listdtoListBean.getCommentscount() + "");
        bundle.putString("id", listdtoListBean.getId() + "");
        bundle.putString("title", listdtoListBean.getTitle() + "");
        bundle.putString("uid", listdtoListBean.getUserInfo().getId() + "");
        bundle.putString("time", DateUtils.getFormatDate(listdtoListBean.getAddtime(), DateUtils.date_yMd_hms));
        bundle.putString("user", new Gson().toJson(listdtoListBean.getUserInfo()));
        bundle.putString("address", listdtoListBean.getRegion());
        bundle.putString("is_view", listdtoListBean.getIs_view() + "");
        // Joins the image URLs with a trailing comma, for example imgs [a, b] gives "a,b,". With
        // no images and a non-empty video URL, picurl is that URL alone.
        String url = "";
        for (int i = 0; i < listdtoListBean.getImgs().size(); i++) {
            url = url + listdtoListBean.getImgs().get(i) + ",";
        }
        if (url.equals("")) {
            if (listdtoListBean.getVideo_url() != null && !listdtoListBean.getVideo_url().equals("")) {
                url = url + listdtoListBean.getVideo_url();
            }
        }
        bundle.putInt("redbag_id", listdtoListBean.getRedbag_id());
        bundle.putString("location_name", listdtoListBean.getLocation_name() + "");
        bundle.putString("picurl", url);
        bundle.putInt("store_state", listdtoListBean.getStore_state());
        bundle.putString("class_id", listdtoListBean.getClass_id() + "");
        bundle.putInt("isredbao", listdtoListBean.getIs_redbag());
        bundle.putInt("is_receive", listdtoListBean.getIs_receive());
        bundle.putString("videourl", listdtoListBean.getVideo_url());
        // The red packet extras are added only when the row has a red packet, so the receiving
        // screen must handle those keys being absent.
        if (listdtoListBean.getRedbag() != null) {
            bundle.putInt("rbnumber", listdtoListBean.getRedbag().getRemain_number());
            bundle.putInt("isshare", listdtoListBean.getRedbag().getShare());
            bundle.putString("hbaddress", listdtoListBean.getRedbag().getLocation_name() + "");
        }
        startActivityNormal(HtDetailActivity.class, bundle);
    }

    @Override
    public void onBackRefresh() {

    }
}
