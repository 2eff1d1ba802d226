/*
 * Shows a paged feed of topic and article rows fetched from the topic-square endpoint, with
 * pull-to-refresh, load-more, deletion, sharing and navigation to detail or video screens. getDate
 * requests 15 rows per page and fills the shared list and videolist, which the adapter, the click
 * callbacks and the event handlers all read and change in place. The fields page, loadedPage and
 * listGen work together so that a failed request rolls paging back and a reply that a newer page-1
 * request has overtaken is dropped. EventBus events either patch counters on a single row or
 * restart the feed from page 1. initView must run before doBusiness, because doBusiness uses the
 * views and the share API that initView creates.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.BaseActivity;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.adapter.myadapter.NewFrenErAdapter;
import cn.telnolix.smt.project.bean.NewInforBen;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The arguments are read in getLayoutRes, the views are bound in initView, and the listeners and
 * first request are set up in doBusiness, so this order must hold.
 */
public class YZHTFragmentNew extends BaseFragment {
    /**
     * Sent as the "type" query value. When the arguments lack "type", getString returns null, and
     * getDate then sends no request at all.
     */
    String type = "";
    ImageView addqz;
    RelativeLayout re_ed;
    Bundle bundle;
    /**
     * Set only by setUserVisibleHint. It limits MessageRefreshPage reloads to a fragment that is
     * currently marked visible.
     */
    boolean misVisibleToUser;
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    int search;
    /**
     * The page number the next request asks for, counting from 1. Load-more advances it and
     * failures roll it back.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * A generation counter. Each page-1 request increments it, and every reply compares the value
     * it captured against the current one.
     */
    int listGen = 0;
    /**
     * The total row count from the last accepted reply. Load-more stops once list.size() reaches
     * it, e.g. with 45 total and 45 rows shown it only shows the end toast.
     */
    int totalCount;
    /**
     * Shared with the adapter by reference. Rows hold either a topic (getTopic) or an article
     * (getArticle), and the click callbacks pick the matching getter.
     */
    ArrayList<NewInforBen.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Video entries that arrive in the same replies as list. They are cleared and appended in step
     * with it and are converted into the player's list when a video topic is tapped.
     */
    ArrayList<NewInforBen.DataDTO.VideolistDTO> videolist = new ArrayList<>();
    NewFrenErAdapter reportAdapter;
    public IWXAPI api;
    /**
     * Both shareTitle and shareContent are set to the row title in deleteposition1 and read when
     * the share message is built.
     */
    private String shareTitle;
    private String shareContent;
    /**
     * The search text, empty by default. getDate sends it as "title" on every request.
     */
    String key = "";
    /**
     * The thumbnail url for the next share. A null value makes getsahre use the bundled logo
     * without a network download.
     */
    String surl;
    @Override
    public int getLayoutRes() {
        // getInt returns 0 when "search" is missing. Only a fragment given search 1 (the search
        // screen's) follows MessageSearchKey events.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            search = bundle.getInt("search");
        }
        return R.layout.frind_fragment1;
    }

    @Override
    public void initView(View view) {
        // Creates the WeChat API handle and registers the app id. registerApp has to run before
        // any sendReq call in getsahre.
        api= WXAPIFactory.createWXAPI(getContext(),"WX_APP_ID_PLACEHOLDER",true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        addqz = view.findViewById(R.id.addqz);
        re_ed = view.findViewById(R.id.re_ed);
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);
        // A vertical LinearLayoutManager is set here; the adapter is attached later in doBusiness.
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void doBusiness(Bundle bundle) {
        // The add button is hidden here, so its click listener only matters if some other code
        // shows it.
        addqz.setVisibility(View.GONE);
        addqz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the add screen with an empty name and uid and an id of "0".
                Intent intent = new Intent(getActivity(), AddHtActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("id", "0");
                intent.putExtra("uid", "");
                startActivity(intent);
            }
        });
        // The first load runs before the refresh and load-more listeners exist. As a page-1
        // request it bumps listGen.
        getDate(page);
        smart.setEnableLoadMore(true);
        // Refresh goes through getDate(1), which bumps listGen, so a load-more reply still pending
        // at that moment is ignored when it arrives.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. A failed request puts it back
                // to the last page loaded.
                if (list.size() < totalCount) {
                    page += 1;
                    getDate(page);
                } else {
                    // Ends the load-more animation without a request when every row is already
                    // loaded.
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter holds the same list instance, so every mutation below is followed by
        // notifyDataSetChanged rather than by handing over a new list.
        reportAdapter = new NewFrenErAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new NewFrenErAdapter.OnItemclick() {
            @Override
            public void getposition(int i) {
                // A topic with a non-empty video_url opens the video player. Any other topic opens
                // HtDetailActivity.
                String url = list.get(i).getTopic().getVideo_url();
                if (url != null && !list.get(i).getTopic().getVideo_url().equals("")) {
                    // The whole videolist is converted to the player's bean type, so the player
                    // can page through every loaded video and not only the tapped one.
                    ArrayList<VideoListBean.DataDTO.ListDTO> listVideo = new ArrayList<>();
                    for (int a = 0; a < videolist.size(); a++) {
                        VideoListBean.DataDTO.ListDTO listDTO = new VideoListBean.DataDTO.ListDTO();
                        NewInforBen.DataDTO.VideolistDTO videolistDTO = videolist.get(a);
                        listDTO.setVideo_url(videolistDTO.getVideo_url());
                        listDTO.setPicurl(videolistDTO.getPicurl());
                        listDTO.setIs_receive(videolistDTO.getIs_receive());
                        // A redbag_id of 0 means the id is taken from the nested redbag object
                        // instead.
                        if (videolistDTO.getRedbag_id() != 0) {
                            listDTO.setRedbag_id(videolistDTO.getRedbag_id());
                        } else {
                            listDTO.setRedbag_id(videolistDTO.getRedbag().getId());
                        }
                        listDTO.setId(videolistDTO.getId());
                        listDTO.setLike(videolistDTO.getLike());
                        listDTO.setComment(videolistDTO.getComment());
                        listDTO.setStore(videolistDTO.getStore());
                        listDTO.setLabel(videolistDTO.getLabel());
                        listDTO.setContent(videolistDTO.getContent());
                        listDTO.setRedbag(videolistDTO.getRedbag());
                        NewInforBen.DataDTO.VideolistDTO.UserInfoDTO user = videolistDTO.getUserInfo();
                        VideoListBean.DataDTO.ListDTO.UserInfoDTO uerInfoDTO = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                        uerInfoDTO.setGroup(user.getGroup());
                        uerInfoDTO.setId(user.getId());
                        uerInfoDTO.setHead_img(user.getHead_img());
                        uerInfoDTO.setMobile(user.getMobile());
                        uerInfoDTO.setNickname(user.getNickname());
                        listDTO.setUserInfo(uerInfoDTO);
                        listDTO.setLike_state(videolistDTO.getLike_state());
                        listDTO.setStore_state(videolistDTO.getStore_state());
                        listDTO.setUid(videolistDTO.getUid());
                        // rec and area_id are fixed at 0, and mp4_url repeats video_url.
                        listDTO.setRec(0);
                        listDTO.setMp4_url(videolistDTO.getVideo_url());
                        listDTO.setArea_id(0);
                        listVideo.add(listDTO);
                    }
                    // The start position is the index in videolist whose id equals the tapped
                    // topic's id. If no entry matches, no player is started.
                    for (int a = 0; a < videolist.size(); a++) {
                        NewInforBen.DataDTO.ListDTO.TopicDTO videoId = list.get(i).getTopic();
                        if (videolist.get(a).getId() == (videoId.getId())) {
                            // With a red bag, the topic's receive state, the red bag's share flag
                            // and the topic's redbag_id are passed. Without one, all three are 0.
                            if (videoId.getRedbag() != null) {
                                TikTokShopVideoActivity.start(getActivity(), a, listVideo, (videolist.get(a).getUid() + ""), videoId.getIs_receive(), videoId.getRedbag().getShare(), videoId.getRedbag_id());
                            } else {
                                TikTokShopVideoActivity.start(getActivity(), a, listVideo, (videolist.get(a).getUid() + ""), 0, 0, 0);

                            }
                        }
                    }
                } else {
                    // Nearly every value goes into the bundle as a string, built by concatenating
                    // with "". The red-bag and state fields further down are ints.
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", list.get(i).getTopic().getPv() + "");
                    bundle.putString("linknum", list.get(i).getTopic().getLinknum() + "");
                    bundle.putString("is_link", list.get(i).getTopic().getIs_link() + "");
                    bundle.putString("commentscount", list.get(i).getTopic().getCommentscount() + "");
                    bundle.putString("id", list.get(i).getTopic().getId() + "");
                    bundle.putString("title", list.get(i).getTopic().getTitle() + "");
                    bundle.putString("uid",list.get(i).getTopic().getUserInfo().getId()+"");
                    // addtime is formatted with DateUtils' date-time pattern before it is passed
                    // on.
                    bundle.putString("time", DateUtils.getFormatDate(list.get(i).getTopic().getAddtime(), DateUtils.date_yMd_hms));

                    // The user object is passed as JSON, because the bundle only carries strings
                    // and ints here.
                    bundle.putString("user", new Gson().toJson(list.get(i).getTopic().getUserInfo()));
                    bundle.putString("class_id", list.get(i).getTopic().getClass_id() + "");
                    bundle.putString("address", list.get(i).getTopic().getRegion());
                    bundle.putString("is_view", list.get(i).getTopic().getIs_view() + "");
                    // The image names are joined with a comma after each one, e.g.
                    // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,". With no images the value is "".
                    String address = "";
                    for (int a = 0; a < list.get(i).getTopic().getImgs().size(); a++) {
                        address = address + list.get(i).getTopic().getImgs().get(a) + ",";
                    }
                    if (address.equals("") && list.get(i).getTopic().getVideo_url() != null && !list.get(i).getTopic().getVideo_url().equals("")) {
                        address = "" + list.get(i).getTopic().getVideo_url();
                    }
                    bundle.putInt("redbag_id", list.get(i).getTopic().getRedbag_id());

                    bundle.putString("location_name", list.get(i).getTopic().getLocation_name() + "");
                    bundle.putString("picurl", address);
                    bundle.putInt("isredbao", list.get(i).getTopic().getIs_redbag());
                    bundle.putInt("is_receive", list.get(i).getTopic().getIs_receive());
                    bundle.putInt("store_state", list.get(i).getTopic().getStore_state());
                    bundle.putString("videourl", list.get(i).getTopic().getVideo_url());
                    // The rbnumber, isshare and hbaddress keys are added only when the topic has a
                    // red bag. Otherwise they are absent from the bundle.
                    if (list.get(i).getTopic().getRedbag() != null) {
                        bundle.putInt("rbnumber", list.get(i).getTopic().getRedbag().getRemain_number());
                        bundle.putInt("isshare", list.get(i).getTopic().getRedbag().getShare());
                        bundle.putString("hbaddress", list.get(i).getTopic().getRedbag().getLocation_name() + "");
                    }
                    startActivityNormal(HtDetailActivity.class, bundle);
                }
            }

            @Override
            public void deleteposition(int positon) {
                // The confirm popup runs delete only from setData; setData1 does nothing, so
                // dismissing the popup leaves the row in place.
                PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(positon);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                // The popup is anchored to the refresh layout.
                popDelete.show(smart);
            }

            @Override
            public void getposition1(int i) {
                // Article rows open ArticleDetailActivity with type "4" and the article id.
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                bundle.putString("id", list.get(i).getArticle().getId() + "");
                startActivityNormal(ArticleDetailActivity.class, bundle);
            }

            @Override
            public void deleteposition1(int positon) {
                // The thumbnail url is built from the first article picture. With no pictures, surl
                // is null and the bundled logo is used.
                surl = list.get(positon).getArticle().getPicurl().isEmpty() ? null : "http://img.cdn.example/upload/" + list.get(positon).getArticle().getPicurl().get(0) + "?imageView2/2/w/120";
                // The row title serves as both the description and the title of the share message.
                shareContent = list.get(positon).getTitle();
                shareTitle = list.get(positon).getTitle();
                // The article author's uid goes to the share dialog. Status 4 passes it on as the
                // report target's "tid".
                getsahre(list.get(positon).getArticle().getId() + "", list.get(positon).getArticle().getUid(), positon);
            }
        });

    }

    /**
     * The parameter page is the page requested, while YZHTFragmentNew.this.page is the shared
     * field. The callbacks compare the two to decide on a rollback.
     */
    public void getDate(int page) {
        if (type != null) {
            // A reply to a request sent before the latest page-1 request (refresh, search, delete
            // or event) is dropped.
            final int gen = page == 1 ? ++listGen : listGen;
            Map<String, String> map = new HashMap<>();
            map.put("title", key);
            map.put("type", type);
            // Each request asks for 15 rows and sends the stored coordinates as "lon,lat".
            map.put("page", page + "");
            map.put("limit", "15");
            map.put("location", AppConstant.lon + "," + AppConstant.lat);
            HttpFactory.getHttpApi().getTopicSquareList(map)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                // Both spinners are stopped before the generation
                                                                // check, so a dropped reply still ends the
                                                                // animation.
                                                                smart.finishRefresh(true);
                                                                smart.finishLoadMore(true);
                                                                hideProgress();
                                                                if (gen != listGen) {
                                                                    return;
                                                                }
                                                                // A reply that is not ok changes no rows. Only the
                                                                // page number may be rolled back.
                                                                if (new JsonData(result).isOk()) {
                                                                    NewInforBen bean = new Gson().fromJson(result, NewInforBen.class);
                                                                    // totalCount and loadedPage are updated only by a
                                                                    // reply that passed both the generation check and
                                                                    // isOk.
                                                                    totalCount = bean.getData().getTotal();
                                                                    loadedPage = page;
                                                                    // Page 1 replaces both lists and later pages append
                                                                    // to them, so list and videolist grow in step.
                                                                    if (page == 1) {
                                                                        list.clear();
                                                                        list.addAll(bean.getData().getList());
                                                                        videolist.clear();
                                                                        videolist.addAll(bean.getData().getVideolist());
                                                                    } else {
                                                                        list.addAll(bean.getData().getList());
                                                                        videolist.addAll(bean.getData().getVideolist());
                                                                    }
                                                                    // The empty-state view is shown instead of the list
                                                                    // whenever no rows remain after the update.
                                                                    if (list.size() == 0) {
                                                                        basedata.setVisibility(View.VISIBLE);
                                                                        recycle.setVisibility(View.GONE);
                                                                    } else {
                                                                        basedata.setVisibility(View.GONE);
                                                                        recycle.setVisibility(View.VISIBLE);
                                                                    }
                                                                    reportAdapter.notifyDataSetChanged();
                                                                } else if (YZHTFragmentNew.this.page == page) {
                                                                    YZHTFragmentNew.this.page = loadedPage;
                                                                }
                                                            }

                                                            @Override
                                                            public void onFault(String errrMsg) {
                                                                smart.finishRefresh(false);
                                                                smart.finishLoadMore(false);
                                                                hideProgress();
                                                                if (gen != listGen) {
                                                                    return;
                                                                }
                                                                // Same rollback as a reply that is not ok, and then
                                                                // the error text is shown.
                                                                if (YZHTFragmentNew.this.page == page) {
                                                                    YZHTFragmentNew.this.page = loadedPage;
                                                                }
                                                                ToastUtil.showShort(errrMsg);
                                                            }
                                                        }
                    ));

        }
    }

    private void delete(int positon) {
        Map<String, String> map = new HashMap<>();
        // The topic id is read before sending, so the later removal can look the row up by id and
        // not by index.
        int topicId = list.get(positon).getTopic().getId();
        map.put("id", topicId + "");
        HttpFactory.getHttpApi().delete(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // If the server reports success, the row is removed locally at once and
                        // then the feed is reloaded.
                        if (new JsonData(result).isOk()) {
                            ToastUtil.showShort("删除成功！");
                            // The row is found by topic id because the list may have changed
                            // while the request was pending.
                            for (int a = 0; a < list.size(); a++) {
                                if (list.get(a).getTopic().getId() == topicId) {
                                    list.remove(a);
                                    break;
                                }
                            }
                            // 同步移除视频列表中对应的条目
                            for (int a = 0; a < videolist.size(); a++) {
                                if (videolist.get(a).getId() == topicId) {
                                    videolist.remove(a);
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
                            // The server's pages shift after a removal, so paging restarts
                            // from page 1.
                            page = 1;
                            getDate(page);
                        } else {
                            // If the server does not report success, the server's info message is
                            // shown and the lists are left unchanged.
                            ToastUtil.showShort(new JsonData(result).getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errrMsg) {
                        hideProgress();
                        // A network failure only shows the error. The row stays in the list.
                        ToastUtil.showShort(errrMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber messageEvent) {
        // Every field is a string. Most act as flags, where "1" means add one and "0" means remove
        // one. Null means no change.
        String id = messageEvent.getId();
        String plnumber = messageEvent.getPlnumber();
        String zannumber = messageEvent.getZannumber();
        String llnumber = messageEvent.getLlnumber();
        String is_receive = messageEvent.getIs_receive();
        String hbnumber = messageEvent.getHbnumber();
        String strStore = messageEvent.getStrStore();
        // Type "2" patches counters on the first row whose topic id matches. Type "0", handled
        // further down, reloads the whole feed.
        if (messageEvent.getType() != null) {
            if (messageEvent.getType().equals("2")) {
                for (int a = 0; a < list.size(); a++) {
                    // Article rows have no topic and are skipped. The id is compared as a string,
                    // e.g. topic id 57 matches "57".
                    if (list.get(a).getTopic() != null && id.equals(list.get(a).getTopic().getId() + "")) {
                        if (strStore != null && strStore.equals("1")) {
                            // On the topic row the store flag only changes store_state. The video
                            // entry below also changes its store count.
                            list.get(a).getTopic().setStore_state(1);
                        }
                        if (strStore != null && strStore.equals("0")) {
                            list.get(a).getTopic().setStore_state(0);
                        }
                        // Example: commentscount 5 with plnumber "0" becomes 4; with "1" it
                        // becomes 6.
                        if (plnumber != null && plnumber.equals("1")) {
                            int i = list.get(a).getTopic().getCommentscount();
                            list.get(a).getTopic().setCommentscount(i + 1);
                        }
                        if (plnumber != null && plnumber.equals("0")) {
                            int i = list.get(a).getTopic().getCommentscount();
                            list.get(a).getTopic().setCommentscount(i - 1);
                        }
                        // The like flag changes linknum by one and sets is_link to match.
                        if (zannumber != null && zannumber.equals("1")) {
                            int g = list.get(a).getTopic().getLinknum();
                            list.get(a).getTopic().setLinknum(g + 1);
                            list.get(a).getTopic().setIs_link(1);
                        }
                        if (zannumber != null && zannumber.equals("0")) {
                            int g = list.get(a).getTopic().getLinknum();
                            list.get(a).getTopic().setLinknum(g - 1);
                            list.get(a).getTopic().setIs_link(0);
                        }
                        // Views can only go up. Only "1" is handled for llnumber.
                        if (llnumber != null && llnumber.equals("1")) {
                            int n = list.get(a).getTopic().getPv();
                            list.get(a).getTopic().setPv(n + 1);
                        }
                        // is_receive is parsed with Integer.parseInt, which throws
                        // NumberFormatException for a value that is not a number.
                        if (is_receive != null) {
                            list.get(a).getTopic().setIs_receive(Integer.parseInt(is_receive));
                        }
                        // Any non-null hbnumber lowers remain_number by exactly one, whatever its
                        // text is.
                        if (hbnumber != null) {
                            if (list.get(a).getTopic().getRedbag() != null) {
                                int b = list.get(a).getTopic().getRedbag().getRemain_number();
                                list.get(a).getTopic().getRedbag().setRemain_number(b - 1);
                            }
                        }

                        // For video topics the same changes are copied to the videolist entries
                        // with the same id, so the player list built on the next tap shows them.
                        if (list.get(a).getTopic().getVideo_url() != null && !list.get(a).getTopic().getVideo_url().equals("")) {
                            for (int d = 0; d < videolist.size(); d++) {
                                if (id.equals(videolist.get(d).getId() + "")) {
                                    if (strStore != null && strStore.equals("1")) {
                                        videolist.get(d).setStore_state(1);
                                        int s = videolist.get(d).getStore();
                                        videolist.get(d).setStore(s + 1);
                                    }
                                    if (strStore != null && strStore.equals("0")) {
                                        videolist.get(d).setStore_state(0);
                                        int s = videolist.get(d).getStore();
                                        videolist.get(d).setStore(s - 1);
                                    }
                                    if (plnumber != null && plnumber.equals("1")) {
                                        int i = videolist.get(d).getComment();
                                        videolist.get(d).setComment(i + 1);
                                    }
                                    if (plnumber != null && plnumber.equals("0")) {
                                        int i = videolist.get(d).getComment();
                                        videolist.get(d).setComment(i - 1);
                                    }
                                    if (zannumber != null && zannumber.equals("1")) {
                                        int z = videolist.get(d).getLike();
                                        videolist.get(d).setLike(z + 1);
                                        videolist.get(d).setLike_state(1);
                                    }
                                    if (zannumber != null && zannumber.equals("0")) {
                                        int z = videolist.get(d).getLike();
                                        videolist.get(d).setLike(z - 1);
                                        videolist.get(d).setLike_state(0);
                                    }
                                    if (hbnumber != null) {
                                        if (videolist.get(d).getRedbag() != null) {
                                            int b = videolist.get(d).getRedbag().getRemain_number();
                                            videolist.get(d).getRedbag().setRemain_number(b - 1);
                                        }
                                    }
                                    if (is_receive != null) {
                                        videolist.get(d).setIs_receive(Integer.parseInt(is_receive));
                                    }
                                }
                            }
                        }

                        // The adapter is refreshed once, and the loop stops after the first
                        // matching row.
                        reportAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        }
        if (messageEvent.getType() != null) {
            if (messageEvent.getType().equals("0")) {
                // A reload from page 1 bumps listGen, so any list reply still pending is dropped.
                page = 1;
                getDate(page);
            }
        }

    }

    //分享弹窗
    public void getsahre(String id, int uid, int positon) {
        // The dialog reports a status code. 0 and 1 send a web-page message to chat or to the
        // timeline, 2 copies the link, 3 opens CaoZuoActivity, 4 opens the report screen and 5
        // asks to delete the article.
        DialogUtils.showShare(getActivity(),uid, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int status) {
                if (status == 0) {//分享到微信好友
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared link is Share_Url_Moments followed by "?id=" and the article id.
                    webpage.webpageUrl = (AppConstant.Share_Url_Moments + "?id=" + id);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl != null) {
                        // With a thumbnail url, the image is downloaded on a new thread because
                        // the connection blocks, and sendReq is called from that thread once
                        // thumbData is set.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = urltobitmap(surl);
                                // If the download yields nothing, the bundled logo is used, so a
                                // thumbnail is always attached.
                                if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                // The thumbnail is scaled to 80x80. createScaledBitmap can return
                                // the source itself when it already has that size, so the source
                                // is recycled only when the two differ.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                                if (thumbBmp != bitmap) bitmap.recycle();
                                msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true); //设置缩略图
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Each request gets a unique transaction id made of "webpage" and
                                // the current time in milliseconds.
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession; //分享给好友
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req); //发送消息
                            }
                        }).start();
                    } else {
                        // Without a thumbnail url, the logo is decoded and scaled on the current
                        // thread, and the request is sent at once.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                        bitmap.recycle();
                        msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true); //设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession; //分享给好友
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req); //发送消息
                    }
                }
                if (status == 1) {//分享到微信朋友圈
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = (AppConstant.Share_Url_Moments + "?id=" + id);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // Same flow as status 0. Only the scene differs: the timeline instead of a
                    // chat.
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = urltobitmap(surl);
                                if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                                if (thumbBmp != bitmap) bitmap.recycle();
                                msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true); //设置缩略图
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req); //发送消息
                            }
                        }).start();
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                        bitmap.recycle();
                        msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true); //设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req); //发送消息
                    }
                }
                if (status == 2) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Moments + "?id=" + id);
// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShort("复制成功！");
                }
                if (status == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (status == 4) {
                    // The report screen gets the author's uid as "tid" and type "1".
                    Bundle bundle=new Bundle();
                    bundle.putString("tid",uid+"");
                    bundle.putString("type","1");
                    startActivityNormal(ReportActivity.class,bundle);
                }
                if (status == 5) {
                    // Deleting an article needs a second confirmation, and the popup is anchored
                    // to the list view.
                    PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                    popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            delete1(positon);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                    popDelete.show(recycle);
                }
            }
        });
    }

    /**
     * Returns null for a null or empty url. Errors from opening the stream are printed and leave
     * the stream null, and callers replace a null bitmap with the logo.
     */
    public Bitmap urltobitmap(String surl) {
        if (!TextUtils.isEmpty(surl)) {
            InputStream is = null;
            try {
                is = getImageStream(surl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stream is decoded first and closed afterwards. Errors raised while closing are
            // printed and ignored.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Opens a GET connection with a 5 second connect timeout. The body stream is returned only for
     * HTTP 200; any other code disconnects and returns null.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inputStream;
        if (conn.getResponseCode() == 200) {
            inputStream = conn.getInputStream();
            return inputStream;
        }
        conn.disconnect();
        return null;
    }

    public String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type, e.g. "webpage" plus the
        // millisecond count. A null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void delete1(int positon) {
        Map<String, String> map = new HashMap<>();
        // The article id is sent as "id" to the article delete endpoint, which is separate from
        // the topic delete used by delete.
        map.put("id", list.get(positon).getArticle().getId() + "");
        HttpFactory.getHttpApi().delArticle(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            ToastUtil.showShort("删除成功！");
                            // Removes the row at the index captured when the share dialog opened,
                            // then reloads from page 1.
                            list.remove(positon);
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
                            // If the server does not report success, the server's info message is
                            // shown and the list is left unchanged.
                            ToastUtil.showShort(new JsonData(result).getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errrMsg) {
                        hideProgress();
                        ToastUtil.showShort(errrMsg);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageEvent) {
        // Only fragments with search == 1 take the key. It is sent as "title" in every later
        // request, and the reload starts at page 1.
        if (search == 1) {
            key = messageEvent.getKey();
            page = 1;
            getDate(page);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // misVisibleToUser only tracks what the host reports here. It is read only by the
        // MessageRefreshPage handler.
        misVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageRefreshPage) {
        // Only events with page 1 are handled, and only when this fragment is visible, so hidden
        // fragments ignore the refresh.
        if (messageRefreshPage.getPage() == 1) {
            if (misVisibleToUser) {
                page = 1;
                getDate(page);
                // The scroll to the top happens at once, before the new page-1 reply arrives.
                recycle.scrollToPosition(0);
            }
        }

    }
}
