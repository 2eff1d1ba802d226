/*
 * Shows one category's posts as a paged list that mixes video entries and image-text entries, and
 * lets the viewer open, delete or share them. initView reads the category id, name, image,
 * address, uid and follow flag from the intent and sends a view count. doBusiness then wires the
 * buttons and loads page 1. getDate fills list and the parallel videolist from the server, and the
 * adapter renders list while the refresh and load-more listeners move page. Event-bus messages
 * from other screens patch counts in both lists in place, and deleting or adding a post sends a
 * RefreshTYnumber event with htnumber set.
 */
package cn.telnolix.smt.project.activity.w_activity;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.adapter.myadapter.FrenErAdapter;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.VideoListBean;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseActivity, which supplies the lifecycle hooks overridden here (initView, initLayout,
 * doBusiness, onBackRefresh) and the helpers used below, such as showProgress,
 * startActivityNormal, api, buildTransaction and bmpToByteArray.
 */
public class FrendErActivity extends BaseActivity {
    RecyclerView recycle;
    ImageView img_back_kefu;
    RelativeLayout re_ed;
    /**
     * Total number of entries the server reports for this category; load-more keeps asking for
     * pages only while list holds fewer entries than this.
     */
    int totalCount;
    SmartRefreshLayout smart;
    TextView titlename;
    /**
     * Copied from intent extras in initView. A missing extra stays null and becomes the text
     * "null" wherever it is joined to an empty string, as in the title and in the extras sent on.
     */
    String id, name, img, address;
    ImageView share,serch;
    private View basedata;
    private String shareTitle;
    private String shareContent;
    /**
     * Intent extra passed on to the next screens and used as the report target id in the share
     * dialog.
     */
    String uid;
    /**
     * Thumbnail URL for shares; when it is null, the bundled logo is used instead.
     */
    String surl;
    /**
     * Follow flag from the intent, overwritten by type "4" events so that the next QZIfonActivity
     * launch receives the current value.
     */
    String is_atte;
    /**
     * Video-only entries returned alongside list for the same pages. The player is built from this
     * list, so its order decides the start index passed when a video item is tapped.
     */
    ArrayList<FriendErbean.DataDTO.VideolistDTO> videolist = new ArrayList<>();

    /**
     * Binds views and reads the intent extras. id must be assigned before getTJ(1) runs at the
     * end, because getTJ sends id to the server; shareTitle and shareContent both take the
     * category name.
     */
    @Override
    public void initView() {
        share = (ImageView) findViewById(R.id.shares);
        re_ed = findViewById(R.id.re_ed);
        titlename = findViewById(R.id.titlename);
        serch = findViewById(R.id.serch);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        address = getIntent().getStringExtra("address");
        titlename.setText("" + name);
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        is_atte = getIntent().getStringExtra("is_atte");
        shareTitle = name;
        shareContent = name;
        getTJ(1);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_frender;
    }

    /**
     * Wires the buttons, starts the first load and installs the adapter. getDate is called before
     * reportAdapter is assigned a few lines down, so its success handler relies on the adapter
     * being set by the time the response is delivered.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The share icon is made visible only when a share base URL is configured; otherwise it
        // keeps the visibility given by the layout.
        if (AppConstant.Share_Url_topicList!=null&&!AppConstant.Share_Url_topicList.equals("")) {
        share.setVisibility(View.VISIBLE);
        }
        // Tapping the share icon opens QZIfonActivity with the category details, not the dialog in
        // getsahre.
        share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(FrendErActivity.this, QZIfonActivity.class);
                intent.putExtra("name",""+name);
                intent.putExtra("id",""+id);
                intent.putExtra("uid",""+uid);
                intent.putExtra("img",""+img);
                intent.putExtra("address",address);
                intent.putExtra("is_atte",is_atte);
                startActivity(intent);
            }
        });
        // Opens AddHtActivity for this category, passing name, id and uid as strings.
        re_ed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(FrendErActivity.this, AddHtActivity.class);
                intent.putExtra("name",""+name);
                intent.putExtra("id",""+id);
                intent.putExtra("uid",""+uid);
                startActivity(intent);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                finish();
            }
        });
        getDate(page);
        smart.setEnableLoadMore(true);

        //刷新
        smart.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            page = 1;
            getDate(page);
        });
        //加载更多
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops paging once list has caught up with totalCount. For example, with
                // totalCount 40 and a page size of 15, pages 1 to 3 bring list to 15, 30 and 40
                // entries, and the next pull only shows the end-of-list toast.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(FrendErActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The adapter shares this list instance, so every later add, clear or remove on list must
        // be followed by notifyDataSetChanged.
        reportAdapter = new FrenErAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new FrenErAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // A non-empty video URL sends the item to the full-screen video player; anything
                // else opens the image-text detail screen.
                if (list.get(position).getVideo_url() != null && !list.get(position).getVideo_url().equals("")) {//短视频
                    // Converts every videolist entry into the player's VideoListBean item type, so
                    // the player can swipe through all videos loaded so far and not just the
                    // tapped one.
                    ArrayList<VideoListBean.DataDTO.ListDTO> videolist1 = new ArrayList<>();
                    for (int i = 0; i < videolist.size(); i++) {
                        VideoListBean.DataDTO.ListDTO listDTO = new VideoListBean.DataDTO.ListDTO();
                        FriendErbean.DataDTO.VideolistDTO videolistDTO = videolist.get(i);
                        listDTO.setVideo_url(videolistDTO.getVideo_url());
                        listDTO.setPicurl(videolistDTO.getPicurl());
                        listDTO.setIs_receive(videolistDTO.getIs_receive());
                        listDTO.setRedbag_id(videolistDTO.getRedbag_id());
                        listDTO.setId(videolistDTO.getId());
                        listDTO.setLike(videolistDTO.getLike());
                        listDTO.setComment(videolistDTO.getComment());
                        listDTO.setStore(videolistDTO.getStore());
                        listDTO.setLabel(videolistDTO.getLabel());
                        listDTO.setContent(videolistDTO.getContent());
                        listDTO.setRedbag(videolistDTO.getRedbag());
                        // Each video entry must carry user info here, since it is read without a
                        // check; its group, id, avatar, mobile and nickname are copied field by
                        // field.
                        FriendErbean.DataDTO.VideolistDTO.UserInfoDTO userInfoDTOX = videolistDTO.getUserInfo();
                        VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfoDTO = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                        userInfoDTO.setGroup(userInfoDTOX.getGroup());
                        userInfoDTO.setId(userInfoDTOX.getId());
                        userInfoDTO.setHead_img(userInfoDTOX.getHead_img());
                        userInfoDTO.setMobile(userInfoDTOX.getMobile());
                        userInfoDTO.setNickname(userInfoDTOX.getNickname());
                        listDTO.setUserInfo(userInfoDTO);
                        listDTO.setLike_state(videolistDTO.getLike_state());
                        listDTO.setStore_state(videolistDTO.getStore_state());
                        listDTO.setUid(videolistDTO.getUid());
                        // Fields that FriendErbean lacks are filled with fixed values: rec and
                        // area id are 0, and mp4_url repeats video_url.
                        listDTO.setRec(0);
                        listDTO.setMp4_url(videolistDTO.getVideo_url());
                        listDTO.setArea_id(0);
                        videolist1.add(listDTO);
                    }
                    // The tapped item's position in list can differ from its position in
                    // videolist, so the start index is found by matching ids. If no video entry
                    // carries that id, no player is launched.
                    for (int i = 0; i < videolist.size(); i++) {
                        if (videolist.get(i).getId() == list.get(position).getId()) {
                            // With red-packet data, the player gets the item's receive flag, share
                            // flag and red-packet id; without it, all three are passed as 0.
                            if (list.get(position).getRedbag() != null && !list.get(position).getRedbag().equals("")) {
                                TikTokShopVideoActivity.start(FrendErActivity.this, i, videolist1, "" + videolist.get(i).getUid(), list.get(position).getIs_receive(), list.get(position).getRedbag().getShare(),list.get(position).getRedbag_id());
                            } else {
                                TikTokShopVideoActivity.start(FrendErActivity.this, i, videolist1, "" + videolist.get(i).getUid(), 0, 0,0);
                            }
                        }
                    }

                } else {//图文
                    // The image-text detail screen receives most values as strings. Counts are
                    // turned into text with + "", the add time is formatted with DateUtils, and
                    // the author object is serialized to JSON with Gson.
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", list.get(position).getPv() + "");
                    bundle.putString("linknum", list.get(position).getLinknum() + "");
                    bundle.putString("is_link", list.get(position).getIs_link() + "");
                    bundle.putString("commentscount", list.get(position).getCommentscount() + "");
                    bundle.putString("id", list.get(position).getId() + "");
                    bundle.putString("title", list.get(position).getTitle() + "");
                    bundle.putString("uid", list.get(position).getUserInfo().getId() + "");
                    bundle.putString("time", DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms));
                    bundle.putString("user", new Gson().toJson(list.get(position).getUserInfo()));
                    bundle.putString("address", list.get(position).getRegion());
                    bundle.putString("is_view", list.get(position).getIs_view() + "");
                    // Puts a comma after each image URL, so two images a and b give "a,b," and an
                    // empty image list gives the empty string.
                    String s = "";
                    for (int i = 0; i < list.get(position).getImgs().size(); i++) {
                        s += list.get(position).getImgs().get(i) + ",";
                    }
                    if (s.equals("") && (list.get(position).getVideo_url() != null && !list.get(position).getVideo_url().equals(""))) {
                        s += list.get(position).getVideo_url() + "";
                    }
                    bundle.putInt("redbag_id", list.get(position).getRedbag_id());
                    bundle.putString("picurl", s);
                    bundle.putInt("store_state", list.get(position).getStore_state());
                    bundle.putInt("isredbao", list.get(position).getIs_redbag());
                    bundle.putInt("is_receive", list.get(position).getIs_receive());
                    bundle.putString("location_name", list.get(position).getLocation_name() + "");
                    bundle.putString("videourl", list.get(position).getVideo_url());
                    // The keys rbnumber, isshare and hbaddress are put only when a red packet
                    // exists, so in other cases the detail screen finds them absent.
                    if (list.get(position).getRedbag() != null) {
                        bundle.putInt("rbnumber", list.get(position).getRedbag().getRemain_number());//红包剩余个数
                        bundle.putInt("isshare", list.get(position).getRedbag().getShare());//是否可以分享0
                        bundle.putString("hbaddress", list.get(position).getRedbag().getLocation_name() + "");
                    }
                    startActivityNormal(HtDetailActivity.class, bundle);
                }

            }

            @Override
            public void deleteposition(int position) {

                // Asks for confirmation first. Only the setData callback deletes, and setData1
                // does nothing; position is captured when the popup is built, so it refers to list
                // as it stood at that moment.
                PopDelete1 popwindow1 = new PopDelete1(FrendErActivity.this, 0);
                popwindow1.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(position);
                    }

                    @Override
                    public void setData1() {
                    }
                });
                popwindow1.show(img_back_kefu);
            }
        });
    }

    /**
     * Keeps counters in step with other screens, and the event type selects the action: "2"
     * patches one entry in place, "0" reloads page 1 and "4" updates the follow flag. Any other
     * type, including the "1" that getTJ posts, changes nothing here. For the store, comment and
     * like fields, "1" adds, "0" subtracts, and any other value, null included, leaves the count
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber event) {

        String id = event.getId();
        String plnumber = event.getPlnumber();
        String strStore = event.getStrStore();
        String zannumber = event.getZannumber();
        String llnumber = event.getLlnumber();
        String is_receive = event.getIs_receive();//领取红包
        String remain_number = event.getHbnumber();
        if (event.getType() != null && event.getType().equals("2")) {
            for (int i = 0; i < list.size(); i++) {
                // Compares the event id with the entry id turned into a string; the break below
                // means only the first matching entry is updated.
                if (id.equals(list.get(i).getId() + "")) {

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
                    // The view count only goes up, because llnumber has no "0" case.
                    if (llnumber != null && llnumber.equals("1")) {
                        int pv = list.get(i).getPv();
                        list.get(i).setPv(pv + 1);
                    }
                    // is_receive is stored as an int, so Integer.parseInt throws
                    // NumberFormatException if the event carries text that is not a whole number.
                    if (is_receive != null) {
                        list.get(i).setIs_receive(Integer.parseInt(is_receive));
                    }
                    // Any non-null hbnumber, whatever its text, takes exactly one from the
                    // remaining red-packet count, and only when the entry has a red packet.
                    if (remain_number != null) {
                        if (list.get(i).getRedbag() != null) {
                            int nu = list.get(i).getRedbag().getRemain_number();
                            list.get(i).getRedbag().setRemain_number(nu - 1);
                        }
                    }
                    // Video entries also live in videolist, which the player is built from, so the
                    // same changes are repeated there. The video copy also moves its store count
                    // with the store state, while the view count is not copied.
                    if (list.get(i).getVideo_url() != null && !list.get(i).getVideo_url().equals("")) {
                        for (int j = 0; j < videolist.size(); j++) {
                            if (id.equals(videolist.get(j).getId() + "")) {
                                if (strStore != null && strStore.equals("1")) {
                                    videolist.get(j).setStore_state(1);
                                    int storenum = videolist.get(j).getStore();
                                    videolist.get(j).setStore(storenum + 1);
                                }
                                if (strStore != null && strStore.equals("0")) {
                                    videolist.get(j).setStore_state(0);
                                    int storenum = videolist.get(j).getStore();
                                    videolist.get(j).setStore(storenum - 1);
                                }
                                if (plnumber != null && plnumber.equals("1")) {
                                    int commentscount = videolist.get(j).getComment();
                                    videolist.get(j).setComment(commentscount + 1);
                                }
                                if (plnumber != null && plnumber.equals("0")) {
                                    int commentscount = videolist.get(j).getComment();
                                    videolist.get(j).setComment(commentscount - 1);
                                }
                                if (zannumber != null && zannumber.equals("1")) {
                                    int linknum = videolist.get(j).getLike();
                                    videolist.get(j).setLike(linknum + 1);
                                    videolist.get(j).setLike_state(1);
                                }
                                if (zannumber != null && zannumber.equals("0")) {
                                    int linknum = videolist.get(j).getLike();
                                    videolist.get(j).setLike(linknum - 1);
                                    videolist.get(j).setLike_state(0);
                                }
                                if (remain_number != null) {//领取红包拆
                                    if (videolist.get(j).getRedbag() != null) {
                                        int nu = videolist.get(j).getRedbag().getRemain_number();
                                        videolist.get(j).getRedbag().setRemain_number(nu - 1);
                                    }
                                }
                                if (is_receive != null) {//领取红包赋值
                                    videolist.get(j).setIs_receive(Integer.parseInt(is_receive));
                                }
                            }
                        }
                    }

                    // One notify is enough here, because the adapter shows only list.
                    reportAdapter.notifyDataSetChanged();
                    break;
                }


            }

        }
        // Type "0" drops the local state and reloads from page 1.
        if (event.getType() != null && event.getType().equals("0")) {
            page = 1;
            getDate(1);
        }

        String gznumber = event.getGznumber();
        // Type "4" changes only is_atte; the new value reaches QZIfonActivity the next time the
        // share icon is tapped.
        if (event.getType() != null && event.getType().equals("4")) {
            if (gznumber != null && gznumber.equals("1")) {
                is_atte = "1";
            }
            if (gznumber != null && gznumber.equals("0")) {
                is_atte = "0";
            }
        }
    }

    //浏览统计
    public void getTJ(int type) {
        // Reports a view of this category with the given type and id, without a loading indicator.
        // On success it posts a RefreshTYnumber of type "1" with llnumber "1" so that listeners
        // can add one view; a failure is ignored.
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("id", id + "");
        HttpFactory
                .getHttpApi()
                .TJINTEFACE(map)
                .compose(
                        HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                RefreshTYnumber ynumber = new RefreshTYnumber();
                                ynumber.setType("1");
                                ynumber.setId(id);
                                ynumber.setLlnumber("1");
                                EventBus.getDefault().post(ynumber);
                            }

                            @Override
                            public void onFault(String errorMsg) {
                            }
                        }));
    }

    /**
     * page names the most recently requested page, counting from 1. It steps back when a later
     * page fails to load.
     */
    int page = 1;
    /**
     * Created in doBusiness and null before that.
     */
    FrenErAdapter reportAdapter;
    /**
     * Entries from all pages loaded so far, kept in server order; the adapter reads this same
     * instance.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();

    /**
     * @param p 第一页传 1 第二页传2 依次类推
     */
    public void getDate(int p) {
        // Requests page p of this category with a fixed page size of 15 and the current
        // "longitude,latitude" pair. The category id is read again from the intent rather than
        // from the id field, and the progress indicator is shown for the whole request.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("classid", getIntent().getStringExtra("id"));
        map.put("page", p + "");
        map.put("limit", "15");
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory
                .getHttpApi()
                .FrendERList(map)
                .compose(
                        HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Both the refresh and the load-more spinners are stopped on any
                                // reply, even when the server reports an error below.
                                smart.finishRefresh(true);
                                smart.finishLoadMore(true);
                                hideProgress();
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    FriendErbean bean = new Gson().fromJson(result, FriendErbean.class);
                                    // totalCount is refreshed by every successful page, so a
                                    // change on the server moves the load-more limit.
                                    totalCount = bean.getData().getTotal();
                                    // Page 1 replaces list and later pages append to it, which
                                    // keeps server order across pages.
                                    if (p == 1) {
                                        list.clear();
                                        list.addAll(bean.getData().getList());
                                    } else {
                                        list.addAll(bean.getData().getList());
                                    }
                                    // An empty list swaps the recycler for the empty-state view,
                                    // and a non-empty list swaps them back.
                                    if (list.size() == 0) {
                                        basedata.setVisibility(View.VISIBLE);
                                        recycle.setVisibility(View.GONE);
                                    } else {
                                        basedata.setVisibility(View.GONE);
                                        recycle.setVisibility(View.VISIBLE);
                                    }
                                    reportAdapter.notifyDataSetChanged();
                                    // The video list is replaced on page 1 and appended on later
                                    // pages, so it covers the same pages as list.
                                    if (p == 1) {
                                        videolist.clear();
                                    }
                                    videolist.addAll(bean.getData().getVideolist());
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                smart.finishRefresh(false);
                                smart.finishLoadMore(false);
                                hideProgress();
                                // A failed later page gives its number back, so the next load-more
                                // asks for it again. For example, if page 3 fails, page drops to 2
                                // and the next pull requests 3 once more. The page == p test
                                // leaves page alone when a refresh has already reset it to 1 in
                                // the meantime.
                                if (p > 1 && page == p) {
                                    page = p - 1;
                                }
                                ToastUtil.showShort(errorMsg);
                            }
                        }));
    }

    /*删除选项*/
    private void delete(int position) {
        // Deletes the entry at position on the server by its id and, on success, removes it
        // locally instead of reloading. It also posts a RefreshTYnumber with the category id and
        // htnumber "0", while addComment posts "1" after adding a post.
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + list.get(position).getId() + "");
        HttpFactory
                .getHttpApi()
                .delete(map)
                .compose(
                        HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                hideProgress();
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    ToastUtil.showShort("删除成功！");

                                    RefreshTYnumber ynumber = new RefreshTYnumber();
                                    ynumber.setId(getIntent().getStringExtra("id"));
                                    ynumber.setHtnumber("0");
                                    EventBus.getDefault().post(ynumber);
                                    // The removed entry's id is used to drop its video copy, so
                                    // videolist stays in step with list; only the first video with
                                    // that id is removed.
                                    FriendErbean.DataDTO.ListDTO removed = list.remove(position);
                                    for (int i = 0; i < videolist.size(); i++) {
                                        if (videolist.get(i).getId() == removed.getId()) {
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
     * Creates a post with the given title in this category. On success it reloads from page 1, so
     * the new post appears in server order, and it posts a RefreshTYnumber with htnumber "1".
     */
    private void addComment(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("classid", getIntent().getStringExtra("id"));//类别id
        map.put("title", s);
        HttpFactory
                .getHttpApi()
                .addHT(map)
                .compose(
                        HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                hideProgress();
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    page = 1;
                                    getDate(page);
                                    RefreshTYnumber ynumber = new RefreshTYnumber();
                                    ynumber.setId(getIntent().getStringExtra("id"));
                                    ynumber.setHtnumber("1");
                                    EventBus.getDefault().post(ynumber);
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
     * 分享
     */
    public void getsahre() {
        // Shows the share dialog and acts on the chosen type: 0 sends the topic link to a WeChat
        // chat, 1 sends it to WeChat Moments, 2 copies it, 3 opens CaoZuoActivity and 4 opens
        // ReportActivity. The link is the share base URL followed by ?id= and this category id, so
        // a base B and id 7 give B?id=7.
        DialogUtils.showShare(this, null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int type) {
                if (type == 0) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl != null) {
                        // With a thumbnail URL, the image is downloaded on a new thread because a
                        // network read cannot run on the main thread. It is scaled to 100 by 100
                        // there, and the request is sent from that same thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(surl);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }

                        }).start();
                    } else {
                        // Without a thumbnail URL, the bundled logo is decoded and scaled to 120
                        // by 120 on the calling thread. The full-size bitmap is recycled once the
                        // scaled copy exists.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }

                // Same as type 0, except that the scene is WXSceneTimeline, which posts to Moments
                // instead of a chat.
                if (type == 1) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Bitmap bmp = urltobitmap(surl);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                // Copies the same link text to the clipboard under the label "Label".
                if (type == 2) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_topicList + "?id=" + id);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShort("复制成功！");
                }

                if (type == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }

                // Reports the user held in uid, with report type "1".
                if (type == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", "" + uid);
                    bundle.putString("type", "1");
                    startActivityNormal(ReportActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Left empty; this screen updates through onMessageEvent and its refresh listener instead.
     */
    @Override
    public void onBackRefresh() {

    }

    /**
     * Downloads and decodes an image. It returns null when the URL is null or empty, when the
     * server answers with anything but 200 (getImageStream then returns null, and
     * BitmapFactory.decodeStream gives null for a null stream), or when an exception is thrown,
     * which is only printed.
     */
    public Bitmap urltobitmap(String surl) {
        Bitmap bmp = null;
        InputStream in;
        try {
            if (!TextUtils.isEmpty(surl)) {
                in = getImageStream(surl);
                bmp = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Opens a GET connection with a 5 second connect timeout and returns the body stream only for
     * status 200; any other code gives null. Connection and I/O errors reach the caller as
     * exceptions.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        return null;
    }
}
