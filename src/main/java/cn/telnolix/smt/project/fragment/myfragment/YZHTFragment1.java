/*
 * Shows a paged list of topic posts for the class id and type passed in the fragment arguments,
 * fifteen rows per request, with pull-to-refresh and load-more. getDate is the only writer of list
 * from the server; it shares list with the adapter, and page, loadedPage and listGen decide which
 * replies are applied and where the next page starts. A separate topic-video list is fetched once
 * into videolist and kept only as a cache. Event-bus messages either patch the counters of one
 * post in both lists or force a reload of page one. Helpers can delete a post or open it in a
 * video or detail screen.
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
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YZHTFragment1 extends BaseFragment {

    /**
     * Read from the arguments in getLayoutRes; if the bundle has no "type", type becomes null and
     * getDate sends nothing.
     */
    String type = "";
    String id = "";
    ImageView addqz;

    Bundle bundle;
    RelativeLayout re_ed;
    private View basedata;
    RecyclerView recycle;


    SmartRefreshLayout smart;
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Request generation: each page-1 request increments it, and a reply whose captured value no
     * longer matches is ignored.
     */
    int listGen = 0;

    SquareListAdapter reportAdapter;

    /**
     * The same instance is handed to SquareListAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();
    ArrayList<VideoBean.DataDTO.VideolistDTO> videolist = new ArrayList<>();



    @Override
    public int getLayoutRes() {
        // Arguments are read here because this runs before initView and doBusiness, so type and id
        // are set before the first request.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
        }
        return R.layout.frind_fragment;
    }

    @Override
    public void initView(View view) {
        // Fills only videolist, so it is safe to start before any views are looked up.
        getVideoDate();
        addqz = view.findViewById(R.id.addqz);
        re_ed = view.findViewById(R.id.re_ed);
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(manager);
        addqz.setVisibility(View.GONE);

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The first page-1 request; it takes listGen from 0 to 1.
        getDate(page);

        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            // Resetting page and asking for page 1 bumps listGen, so an older load-more reply
            // still in flight is discarded.
            page = 1;

            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // totalCount is 0 until the first good reply, so a pull-up before then shows the
                // end-of-list toast. Example: total 40 with 30 rows loaded requests page 3; with
                // 40 loaded it stops.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The adapter is created after the first request is sent; it wraps the shared list, so
        // rows appear once the reply fills list and notifies.
        reportAdapter = new SquareListAdapter(list);
        recycle.setAdapter(reportAdapter);

    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Server total for the current query, refreshed by each accepted reply and compared with
     * list.size() by load-more.
     */
    int totalCount;

    /**
     * Sends an empty parameter map; a good reply replaces videolist wholesale, while a bad or
     * failed one leaves the old cache untouched.
     */
    public void getVideoDate() {
        Map<String, String> map2 = new HashMap<>();
        HttpFactory.getHttpApi().getalltopicvideo(map2).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    VideoBean videoListBean = new Gson().fromJson(result, VideoBean.class);
                    videolist.clear();
                    videolist.addAll(videoListBean.getData().getVideolist());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
    /**
     * The parameter page shadows the field; inside the callbacks page means the requested page,
     * and YZHTFragment1.this.page means the field that load-more advances.
     */
    public void getDate(int page) {
        if (type != null) {
            showProgress();
            // A reply to a request sent before the latest page-1 request (refresh or event) is
            // dropped.
            final int gen = page == 1 ? ++listGen : listGen;
            Map<String, String> map = new HashMap<>();
            map.put("classid", id);
            map.put("type", type);
            map.put("page", "" + page);
            map.put("limit", "15");
            // Location is sent as "lon,lat" from AppConstant's current values.
            map.put("location", AppConstant.lon + "," + AppConstant.lat);

            HttpFactory.getHttpApi().FrendERList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // The spinners and progress are finished before the generation check, so even
                    // a discarded reply stops the animation.
                    smart.finishRefresh(true);
                    smart.finishLoadMore(true);
                    hideProgress();
                    if (gen != listGen) {
                        return;
                    }
                    JsonData jsonData = new JsonData(result);
                    if (jsonData.isOk()) {
                        FriendErbean usersBean = new Gson().fromJson(result, FriendErbean.class);
                        totalCount = usersBean.getData().getTotal();
                        // Only an accepted reply moves loadedPage forward, which is the page a
                        // later failure rolls back to.
                        loadedPage = page;
                        // Page 1 replaces the rows; any other page appends. Both branches call the
                        // same addAll.
                        if (page == 1) {
                            list.clear();
                            list.addAll(usersBean.getData().getList());
                        } else {
                            list.addAll(usersBean.getData().getList());
                        }
                        // The empty-state view replaces the list whenever no rows are left,
                        // including after a page-1 reply with no items.
                        if (list.size() == 0) {
                            basedata.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        } else {
                            basedata.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        reportAdapter.notifyDataSetChanged();
                    } else if (YZHTFragment1.this.page == page) {
                        YZHTFragment1.this.page = loadedPage;
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    smart.finishRefresh(false);
                    smart.finishLoadMore(false);
                    hideProgress();
                    if (gen != listGen) {
                        return;
                    }
                    // Same rollback as for a reply that is not ok, so a failed page is requested
                    // again on the next load-more.
                    if (YZHTFragment1.this.page == page) {
                        YZHTFragment1.this.page = loadedPage;
                    }
                    ToastUtil.showShort(errorMsg);
                }
            }));
        }
    }

    /**
     * The position is read again inside the success callback to get the id and remove the row, so
     * it must still point at the same post when the reply arrives.
     */
    private void delete(int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + list.get(postion).getId());
        HttpFactory.getHttpApi().delete(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    ToastUtil.showShort("删除成功！");
                    // Captures the id before removal so the matching cached video can be found
                    // afterwards.
                    int deletedId = list.get(postion).getId();
                    list.remove(postion);

                    // drop the matching entry from the cached video list
                    for (int i = 0; i < videolist.size(); i++) {
                        if (videolist.get(i).getId() == deletedId) {
                            videolist.remove(i);
                            break;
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

    /**
     * Delivered on the main thread, so list, videolist and the adapter are touched on the same
     * thread as the network callbacks that update the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber event) {

        // Local id shadows the argument field id; it is the post id carried by the event.
        String id = event.getId();

        String plnumber = event.getPlnumber();
        String zannumber = event.getZannumber();
        String llnumber = event.getLlnumber();
        String is_receive = event.getIs_receive();
        String hbnumber = event.getHbnumber();
        String strStore = event.getStrStore();

        // Type "2" patches the first post whose id matches; type "0" reloads from page one; any
        // other type does nothing.
        if (event.getType()!=null&&event.getType().equals("2")){
            for (int i = 0; i < list.size(); i++) {
                if (id.equals("" + list.get(i).getId())) {
            // Each flag string acts only as "1" or "0". For example, zannumber "1" turns linknum 5
            // into 6 and sets is_link to 1, and "0" undoes it. The store flag changes only
            // store_state here, not a count.
            if (strStore != null && strStore.equals("1")) {
                list.get(i).setStore_state(1);


            }
            if (strStore != null && strStore.equals("0")) {
                list.get(i).setStore_state(0);


            }
            if (plnumber != null && plnumber.equals("1")) {
                int comment = list.get(i).getCommentscount();
                list.get(i).setCommentscount(comment + 1);


            }
            if (plnumber != null && plnumber.equals("0")) {
                int comment = list.get(i).getCommentscount();
                list.get(i).setCommentscount(comment - 1);


            }
            if (zannumber != null && zannumber.equals("1")) {
                int link = list.get(i).getLinknum();
                list.get(i).setLinknum(link + 1);
                list.get(i).setIs_link(1);


            }
            if (zannumber != null && zannumber.equals("0")) {
                int link = list.get(i).getLinknum();
                list.get(i).setLinknum(link - 1);
                list.get(i).setIs_link(0);


            }
            // Views only ever increase; there is no "0" branch.
            if (llnumber != null && llnumber.equals("1")) {
                int pv = list.get(i).getPv();
                list.get(i).setPv(pv + 1);


            }
            // Any non-null value is parsed as an int, so a non-numeric string throws
            // NumberFormatException.
            if (is_receive != null) {
                list.get(i).setIs_receive(Integer.parseInt(is_receive));


            }
            // Any non-null hbnumber, whatever its value, decrements the red bag's remaining count
            // by one.
            if (hbnumber != null && list.get(i).getRedbag() != null) {

                int remain = list.get(i).getRedbag().getRemain_number();
                list.get(i).getRedbag().setRemain_number(remain - 1);


            }


            // Only posts with a non-empty video URL are mirrored into the video cache, and the
            // inner loop has no break, so every cached entry with that id is updated.
            if (list.get(i).getVideo_url() != null && !list.get(i).getVideo_url().equals("")) {
                for (int j = 0; j < videolist.size(); j++) {
                    if (id.equals("" + videolist.get(j).getId())) {

                        // Unlike the post row, the cached video also moves its store count, up by
                        // one for "1" and down by one for "0".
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
                        if (hbnumber != null && videolist.get(j).getRedbag() != null) {

                            int remain = videolist.get(j).getRedbag().getRemain_number();
                            videolist.get(j).getRedbag().setRemain_number(remain - 1);


                        }

                        if (is_receive != null) {
                            videolist.get(j).setIs_receive(Integer.parseInt(is_receive));


                        }
                    }
                }
            }
                    // One notify covers the single matched post; the break stops the search after
                    // the first id match.
                    reportAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (event.getType()!=null&&event.getType().equals("0")){
            // Resets the field and requests page 1, which also advances listGen so any older reply
            // in flight is dropped.
            page = 1;
            getDate(page);
        }

    }
    /**
     * Converts one post into a single-element VideoListBean list and opens the video player at
     * index 0 with it.
     */
    private void toResourceVideo(FriendErbean.DataDTO.ListDTO item) {

        // This local list shadows the field and holds only the converted entry.
        ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();

        VideoListBean.DataDTO.ListDTO video = new VideoListBean.DataDTO.ListDTO();
        video.setVideo_url(item.getVideo_url());
        video.setPicurl(item.getImgs());
        video.setIs_receive(item.getIs_receive());
        video.setRedbag_id(item.getRedbag_id());
        video.setId(item.getId());
        // like takes the like count; like_state below takes the is_link flag.
        video.setLike(item.getLinknum());
        video.setComment(item.getCommentscount());
        video.setLabellist(item.getLabellist());
        video.setContent(item.getTitle());
        video.setRedbag(item.getRedbag());

        // getUserInfo must be non-null here, since its fields are copied without a check.
        FriendErbean.DataDTO.ListDTO.UserInfoDTO userInfo = item.getUserInfo();
        VideoListBean.DataDTO.ListDTO.UserInfoDTO user = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
        user.setGroup(userInfo.getGroup());
        user.setId(userInfo.getId());
        user.setHead_img(userInfo.getHead_img());
        user.setMobile(userInfo.getMobile());
        user.setIm_uid(userInfo.getIm_uid());
        user.setNickname(userInfo.getNickname());

        video.setStore(item.getStore());
        video.setUserInfo(user);
        video.setIs_redbag(item.getIs_redbag());
        video.setLike_state(item.getIs_link());
        video.setStore_state(item.getStore_state());
        video.setUid(item.getUid());
        video.setIs_redbag(item.getIs_redbag());
        video.setRec(0);
        // The mp4 URL reuses video_url; rec and area_id are fixed at 0 because the post carries no
        // such values.
        video.setMp4_url(item.getVideo_url());
        video.setArea_id(0);
        video.setLocation_name(item.getLocation_name());
        video.setClass_title(item.getClass_title());

        list.add(video);
        // With a non-zero redbag_id, getRedbag must be non-null to read its share flag; otherwise
        // receive, share and red-bag id are all passed as 0.
        if (video.getRedbag_id() != 0) {
            TikTokShopVideoActivity.start(getContext(), 0, list, "" + item.getUid(), item.getIs_receive(), item.getRedbag().getShare(), item.getRedbag_id());
        } else {
            TikTokShopVideoActivity.start(getContext(), 0, list, "" + item.getUid(), 0, 0, 0);
        }
    }

    /**
     * Packs the post's fields, mostly as strings, into a Bundle for HtDetailActivity; numbers are
     * turned into strings by concatenating them with "".
     */
    private void toResourceDetail(FriendErbean.DataDTO.ListDTO item) {

        Bundle bundle = new Bundle();
        bundle.putString("pv", "" + item.getPv());
        bundle.putString("linknum", "" + item.getLinknum());
        bundle.putString("is_link", "" + item.getIs_link());
        bundle.putString("commentscount", "" + item.getCommentscount());
        bundle.putString("id", "" + item.getId());
        bundle.putString("title", "" + item.getTitle());
        bundle.putString("uid", "" + item.getUserInfo().getId());
        bundle.putString("time", DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        bundle.putString("user", new Gson().toJson(item.getUserInfo()));
        bundle.putString("address", item.getRegion());
        bundle.putString("is_view", "" + item.getIs_view());
        // Images are joined with a trailing comma, so ["a","b"] becomes "a,b,". With no images, a
        // non-empty video URL is used as picurl instead.
        String images = "";
        for (int i = 0; i < item.getImgs().size(); i++) {
            images += item.getImgs().get(i) + ",";
        }
        if (images.equals("") && item.getVideo_url() != null && !item.getVideo_url().equals("")) {
            images = "" + item.getVideo_url();
        }
        bundle.putInt("redbag_id", item.getRedbag_id());
        bundle.putString("location_name", "" + item.getLocation_name());
        bundle.putString("picurl", images);
        bundle.putInt("store_state", item.getStore_state());
        bundle.putString("class_id", "" + item.getClass_id());
        bundle.putInt("isredbao", item.getIs_redbag());
        bundle.putInt("is_receive", item.getIs_receive());
        bundle.putString("videourl", item.getVideo_url());
        // Red-bag count, share flag and address are added only when the post has a red bag, so the
        // detail screen must cope with them missing.
        if (item.getRedbag() != null) {
            bundle.putInt("rbnumber", item.getRedbag().getRemain_number());
            bundle.putInt("isshare", item.getRedbag().getShare());
            bundle.putString("hbaddress", "" + item.getRedbag().getLocation_name());
        }
        startActivityNormal(HtDetailActivity.class, bundle);
    }

}
