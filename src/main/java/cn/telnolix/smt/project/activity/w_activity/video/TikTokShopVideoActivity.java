/*
 * Plays a vertically paged feed of short videos, one page at a time, and lets the user like,
 * favourite, comment on and share each video and claim a red packet attached to it. A caller hands
 * over the starting list through the static start method, initView copies it and builds the pager,
 * and later feed requests append to that same list. A single VideoView is moved onto whichever
 * page is selected, and startPlay also reloads the per-item red-packet state into static fields.
 * Those static fields, together with is_way and currentPosition, are read and rewritten by
 * startPlay, hbshow, gethb, getshare and the share event. Server results go back to other screens
 * as EventBus events.
 */
package cn.telnolix.smt.project.activity.w_activity.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.event.Messageshare;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.HBMXActivity;
import cn.telnolix.smt.project.activity.w_activity.video.util.Utils;
import cn.telnolix.smt.project.activity.w_activity.video.util.cache.PreloadManager;
import cn.telnolix.smt.project.activity.w_activity.video.widget.TikTokAdapter1;
import cn.telnolix.smt.project.activity.w_activity.video.widget.controller.TikTokController;
import cn.telnolix.smt.project.adapter.myadapter.MyWeMediaAdapter1;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.project.bean.HtHbBean;
import cn.telnolix.smt.project.bean.MessageMyRefresh;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.PopreadBao;
import cn.telnolix.smt.utils.PopreadBaoTow;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * The inherited mVideoView is assigned in initView and stays one instance for the whole screen;
 * startPlay detaches it from the old page and adds it to the new one instead of creating a player
 * per page.
 */
public class TikTokShopVideoActivity extends BaseActivity<VideoView> {
    private static final String KEY_INDEX = "index";
    BottomSheetDialog dialog;
    private TikTokAdapter1 mTikTokAdapter;
    /**
     * Position whose page currently holds the player, set only in startPlay after playback starts;
     * onPageSelected and onPageRelease compare against it to skip reselection and to release only
     * the playing page.
     */
    private int mCurPos;
    public ArrayList<HTcommentBean.DataDTO.ListDTO> listComment = new ArrayList<>();
    /**
     * Recomputed in startPlay from the item's is_receive, changed again by gethb and
     * onMessageEvent, and sent as the is_way request parameter when claiming.
     */
    int is_way = 1;  //1直接领取  2分享后领取
    /**
     * Static, so start, startPlay, gethb and the popups all read and write one shared value;
     * startPlay overwrites it from the selected item each time a page is played.
     */
    public static int is_receive;//0不能领取  1直接领取   2 需求分享
    public static int isshare;//是否需要分享  1.是   0 否
    /**
     * Selected page used by every action that is not handed a position: comments, red-packet
     * claims, statistics and popups. It follows onPageSelected, and initView sets it to the
     * starting index.
     */
    private int currentPosition = 0;
    LinearLayoutManager mlinearLayoutManager;
    String uid;
    int page = 1;
    public static String uids;
    public static String user;

    private RecyclerView mRecyclerView;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Reloaded from the selected item in startPlay; gethb reads the id from the item at
     * currentPosition instead of from this field.
     */
    public static int redbag_id;
    private TikTokController mController;
    /**
     * Static hand-off buffer between start and initView; it is refilled on every start call, so it
     * holds only the most recently passed list.
     */
    static ArrayList<VideoListBean.DataDTO.ListDTO> lists1 = new ArrayList<>();
    /**
     * Backing list of the pager; the same object is given to TikTokAdapter1, so appending to it
     * and calling notifyDataSetChanged adds pages.
     */
    ArrayList<VideoListBean.DataDTO.ListDTO> lists = new ArrayList<>();
    ImageView back;

    /**
     * Entry point: stores the red-packet flags in the static fields, copies the list into lists1
     * and opens the screen at the given index. The list must not be empty, because initView reads
     * its first element.
     */
    public static void start(Context context, int index, List<VideoListBean.DataDTO.ListDTO> list, String uid, int is_receive, int isshare, int redbag_id) {
        uids = uid;
        TikTokShopVideoActivity.is_receive = is_receive;
        TikTokShopVideoActivity.isshare = isshare;
        TikTokShopVideoActivity.redbag_id = redbag_id;
        // Clearing first keeps items from an earlier launch out of the new screen.
        lists1.clear();
        lists1.addAll(list);
        Intent intent = new Intent(context, TikTokShopVideoActivity.class);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Page to open on, taken from the intent extra (default 0) and updated on each page selection;
     * onInitComplete plays it.
     */
    private int mIndex;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_1;
    }


    /**
     * Builds the screen in a fixed order: copy the list, create the player and controller, build
     * the pager, scroll to the start page, report a view, set up the comment sheet, then request
     * more videos.
     */
    @Override
    protected void initView() {
        super.initView();
        lists.clear();
        lists.addAll(lists1);
        mIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        // Precondition: the handed-over list has at least one item, or this get throws. The first
        // item's id is kept so getMoments can drop that video from fetched results.
        videoId = lists.get(0).getId() + "";
        back = findViewById(R.id.backa);
        pullToRefreshLayout = findViewById(R.id.ddd);
        setStatusBarTransparent();

        // Player and controller are created before initRecyclerView, because its onInitComplete
        // callback calls startPlay, which uses both.
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        //初始化列表
        initRecyclerView();
        addListener();
        // currentPosition must be set before getTJ below, which reads the item at currentPosition.
        // For example, an index of 3 reports the fourth item.
        mRecyclerView.scrollToPosition(mIndex);
        currentPosition = mIndex;
        getTJ(2);
        // Both gestures are switched off here, so the listener below runs only if another part of
        // the program enables them.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setCanRefresh(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // getMoments(true) sets page to 1 as well, so this assignment has the same effect.
                page = 1;
                getMoments(true);

            }

            @Override
            public void loadMore() {
                getMoments(false);
            }
        });
        // The comment bottom sheet is built once and reused; getCommentList only shows it and
        // replaces the list contents.
        dialog = new BottomSheetDialog(this);
        view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(view);
        // Clearing the design_bottom_sheet background lets the inflated layout's own shape show
        // instead of the default sheet background.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRewsj = view.findViewById(R.id.rewsj);
        re_ed = view.findViewById(R.id.re_ed);
        recycel = view.findViewById(R.id.recycel);
        mlinearLayoutManager = new LinearLayoutManager(this);
        recycel.setLayoutManager(mlinearLayoutManager);
        // Tapping the input row opens a text dialog; the comment is posted to the page selected
        // when the text is submitted, not when the sheet was opened.
        re_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showInput(TikTokShopVideoActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        addComment(currentPosition, value);
                    }
                });
            }
        });
        // The comment adapter holds listComment itself, so getCommentList refreshes it by clearing
        // and refilling that list.
        myWeMediaAdapter = new MyWeMediaAdapter1(listComment, this);
        recycel.setAdapter(myWeMediaAdapter);
        myWeMediaAdapter.setOnItmClick(new MyWeMediaAdapter1.OnItmClick() {
            @Override
            public void setData(int position) {

            }
        });
        // Initial load appends more videos after the handed-over ones; matches of the first
        // video's id are filtered out.
        getMoments(true);
    }

    RecyclerView recycel;

    View view;
    RelativeLayout mRewsj, re_ed;
    MyWeMediaAdapter1 myWeMediaAdapter;
    String videoId = "";

    /**
     * Wires the paging layout manager to playback and the adapter's item buttons to the network
     * actions. back must already be found, since its click listener is set here.
     */
    private void initRecyclerView() {
        mRecyclerView = this.findViewById(R.id.rv);
        // The adapter gets the same list instance, so later additions to lists show up after
        // notifyDataSetChanged.
        mTikTokAdapter = new TikTokAdapter1(lists);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(TikTokShopVideoActivity.this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTikTokAdapter);
        mTikTokAdapter.notifyDataSetChanged();
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            // Called once the first layout is done, so the starting page's view exists when
            // startPlay looks up its holder.
            @Override
            public void onInitComplete() {
                //初始化完成
                startPlay(mIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that holds the player releases it; releasing a neighbour page
                // leaves playback untouched.
                if (mCurPos == position) {
                    mVideoView.release();

                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the page that is already playing would restart the video, so it is
                // ignored.
                if (mCurPos == position) return;
                currentPosition = position;
                mIndex = position;
                startPlay(position);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTikTokAdapter.setOnItmClick(new TikTokAdapter1.OnItmClick() {
            @Override
            public void setData(int position) {
                zan(position);
            }

            @Override
            public void setData1(int position) {
                // Favourite toggles on the item's store_state: 1 means already favourited, so it
                // is removed; any other value adds it.
                if (lists.get(position).getStore_state() == 1) {
                    delete(position);
                } else {
                    addStore(position);
                }
            }

            @Override
            public void setData2(int position) {
                //评论
                getCommentList(position);
            }

            @Override
            public void setData3(int position) {
                //分享

                getshare(position);
            }

            @Override
            public void setData4(int position) {
                //头像
                int type = lists.get(position).getUserInfo().getGroup();
                // Group 2 or 3 opens the merchant page with the uid under both keys, and group 1
                // opens the personal page; other group values do nothing.
                if (type == 2 || type == 3) {
                    Bundle b = new Bundle();
                    b.putString("uid", lists.get(position).getUid() + "");
                    b.putString("myid", lists.get(position).getUid() + "");
                    startActivityNormal(MerchantDetailActivity.class, b);
                }
                if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", lists.get(position).getUserInfo().getNickname());
                    bundle.putString("head", lists.get(position).getUserInfo().getHead_img());
                    bundle.putString("uid", lists.get(position).getUid() + "");
                    bundle.putString("id", lists.get(position).getId() + "");
                    startActivityNormal(PersonDetailActivity.class, bundle);
                }
            }
        });
    }


    /**
     * Moves the single player onto the page at position and starts it through the preload proxy
     * URL, then loads that item's red-packet state into is_receive, is_way and redbag_id.
     */
    private void startPlay(int position) {
        // The paging layout is expected to have the selected page as its first attached child; its
        // tag is the VideoHolder with the player container and overlay view.
        TikTokAdapter1.VideoHolder tag = (TikTokAdapter1.VideoHolder) mRecyclerView.getChildAt(0).getTag();
        mVideoView.release();
        // The view must leave its previous page's container before it can be added to the new one,
        // since a view can have only one parent.
        Utils.removeViewFormParent(mVideoView);
        VideoListBean.DataDTO.ListDTO tiktokBean = lists.get(position);
        // PreloadManager turns the raw mp4 URL into its playback URL, so videos it has prefetched
        // can be read from its cache.
        String proxyUrl = PreloadManager.getInstance(TikTokShopVideoActivity.this)
                .getPlayUrl(tiktokBean.getMp4_url());
        L.i("startPlay: " + "position: " + position + "  url: " + proxyUrl);
        mVideoView.setUrl(proxyUrl);
        // The page's overlay view is attached to the controller so it reacts to this player's
        // state.
        mController.addControlComponent(tag.mTikTokView, true);
        // Index 0 puts the video beneath the other children of the container, so the page's
        // overlays stay visible on top.
        tag.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // mCurPos changes only after the new video starts, which onPageSelected and onPageRelease
        // rely on when they compare positions.
        mCurPos = position;
        is_receive = lists.get(position).getIs_receive();
        // Example: an item with is_receive 2 sets is_way to 2 (claim after sharing); 0 or 1 sets
        // is_way to 1.
        if (is_receive == 2) {
            is_way = 2;
        } else {
            is_way = 1;
        }
        redbag_id = lists.get(position).getRedbag_id();
        Log.e("TAG", "onPageSelectedid: " + redbag_id + "红包状态:" + is_receive + "onPageSelected: " + position + "onPageSelected1: " + currentPosition);
        // Only items carrying red-packet data can show the popup; isshare is taken per item from
        // that data, and is 0 on an item without it.
        isshare = 0;
        if (lists.get(position).getRedbag() != null && !lists.get(position).getRedbag().equals("")) {
            isshare = lists.get(position).getRedbag().getShare();
            // The 400 ms delay lets the page settle before the popup. is_receive is read when the
            // runnable fires, so a later page change that has already overwritten it decides
            // whether the popup shows. The popup reads currentPosition at that time too, and does
            // not show once the screen is closing, as onDestroy clears the list.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (is_receive != 0 && !isFinishing() && !isDestroyed()) {
                        //可以领
                        hbshow(null);
                    }
                }
            }, 400);
        }

    }

    /**
     * Ids of watched videos not yet reported; addDatas sends them and, on success, resets the list
     * to the current video's id.
     */
    ArrayList<Integer> playList = new ArrayList<>();

    /**
     * Adds ids until three are queued; a call with three already queued sends them instead,
     * without adding its own id.
     */
    public void upPlayNumber(int position) {
        if (playList.size() < 3) {
            playList.add(lists.get(position).getId());
        } else {
            addDatas();
        }
    }

    /**
     * Reports queued play counts as one comma-joined string with a trailing comma: ids 5, 8 and 9
     * become "5,8,9,", and an empty queue sends an empty string.
     */
    public void addDatas() {
        String id = "";
        for (int i = 0; i < playList.size(); i++) {
            id = id + playList.get(i) + ",";
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", id);
        HttpFactory.getHttpApi()
                .upPlaynumber(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("TAG", "onSuccessPlay: " + response);
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            // After a successful report the queue restarts with the current
                            // video's id, so the next upPlayNumber calls add to that one.
                            playList.clear();
                            playList.add(lists.get(currentPosition).getId());
                        }
                    }

                    @Override
                    public void onFault(String msg) {

                    }
                }));
    }

    /**
     * Requests more videos and appends them to the pager, returning at once while
     * AccountManager.getAgree() is empty. A refresh resets page to 1 and load-more increments it.
     */
    private void getMoments(boolean isRefresh) {
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> params = new HashMap<>();
        HttpFactory.getHttpApi()
                .getalltopicvideo(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            VideoListBean videoListBean = new Gson().fromJson(response, VideoListBean.class);
                            List<VideoListBean.DataDTO.ListDTO> videolist = videoListBean.getData().getVideolist();
                            //去掉当前已在播放的视频
                            Iterator<VideoListBean.DataDTO.ListDTO> iterator = videolist.iterator();
                            // Ids are compared as strings, since videoId was built with id + "".
                            // Every matching entry is removed before appending.
                            while (iterator.hasNext()) {
                                VideoListBean.DataDTO.ListDTO item = iterator.next();
                                if (TextUtils.equals(videoId, item.getId() + "")) {
                                    iterator.remove();
                                }
                            }
                            // New items go after the existing pages and never replace them, so a
                            // refresh also appends.
                            lists.addAll(videolist);
                            mTikTokAdapter.notifyDataSetChanged();
                            // Both branches close the refresh and load-more indicators alike,
                            // whether or not the list has reached the total.
                            if (videoListBean.getData().getTotal() == lists.size()) {
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            } else {
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * lists is emptied once the base teardown has run, and any queued play ids are sent through
     * addDatas.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lists.clear();
        if (playList.size() > 0) {
            addDatas();
        }
    }

    /**
     * 监听
     */
    private void addListener() {
        // Scroll tracking used to detect when the user nears the end of the list while moving
        // forward.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("TAG", "onScrolled: dx" + dx + "---dy" + dy);
                // Only the latest dy is kept; a positive value means the last scroll moved toward
                // later items.
                mDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int count = lists.size();
                    // Near-end test: with 10 items, count - 1 - 5 is 4, so positions 4 to 9
                    // qualify, but only if the last scroll went forward.
                    if (currentPosition >= count - 1 - 5 && mDy > 0) {
                        if (isLoadingMore) {
                            Log.e("TAG", "onScrolled: " + "已经预加载了");

                        } else {
                            Log.e("TAG", "onScrolled: " + "加载更多!");
                        }
                        // Each qualifying idle flips the flag, so successive qualifying stops
                        // alternate between the two log messages.
                        isLoadingMore = !isLoadingMore;
                    }
                }
            }
        });


    }

    int mDy;
    private boolean isLoadingMore = false;


    /**
     * Toggles the like on the item at position after the server confirms, updates its button, and
     * reports the new state to other screens.
     */
    public void zan(int position) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", lists.get(position).getId() + "");
        params.put("type", "1");
        HttpFactory.getHttpApi()
                .addHtLike(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            // Only like_state 1 and 0 are toggled; any other value is left as is,
                            // and the event still carries it.
                            if (lists.get(position).getLike_state() == 1) {
                                lists.get(position).setLike_state(0);
                                mTikTokAdapter.setzan(position, false);
                            } else if (lists.get(position).getLike_state() == 0) {
                                lists.get(position).setLike_state(1);
                                mTikTokAdapter.setzan(position, true);
                            }
                            // The event carries the item's new like_state as zannumber (1 liked, 0
                            // not), with type "2".
                            RefreshTYnumber bean = new RefreshTYnumber();
                            bean.setType("2");
                            bean.setId(lists.get(position).getId() + "");
                            bean.setZannumber(lists.get(position).getLike_state() + "");
                            EventBus.getDefault().post(bean);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Adds the item to favourites, and after server success marks store_state 1, updates the
     * button and posts strStore "1" for other screens.
     */
    private void addStore(int position) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", lists.get(position).getId() + "");
        // The same type value "7" is sent when removing, in delete.
        params.put("type", "7");
        HttpFactory.getHttpApi()
                .addStore(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            RefreshTYnumber bean = new RefreshTYnumber();
                            bean.setId(lists.get(position).getId() + "");
                            bean.setStrStore("1");
                            bean.setType("2");
                            EventBus.getDefault().post(bean);
                            lists.get(position).setStore_state(1);
                            mTikTokAdapter.setzsc(position, true);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Removes the favourite and mirrors addStore: store_state becomes 0 and strStore "0" is
     * posted.
     */
    private void delete(int position) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The id travels under the key pid here, while addStore sends it under id.
        params.put("pid", lists.get(position).getId() + "");
        params.put("type", "7");
        HttpFactory.getHttpApi()
                .delStore(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            RefreshTYnumber bean = new RefreshTYnumber();
                            bean.setId(lists.get(position).getId() + "");
                            bean.setStrStore("0");
                            bean.setType("2");
                            EventBus.getDefault().post(bean);
                            lists.get(position).setStore_state(0);
                            mTikTokAdapter.setzsc(position, false);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Posts a comment on the item at position, then posts a plnumber event and reloads the comment
     * list.
     */
    private void addComment(int position, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("topicid", lists.get(position).getId() + "");
        params.put("content", value);


        HttpFactory.getHttpApi()
                .HTaddComment(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            RefreshTYnumber bean = new RefreshTYnumber();
                            bean.setId(lists.get(position).getId() + "");
                            bean.setPlnumber("1");
                            bean.setType("2");
                            EventBus.getDefault().post(bean);
                            // The reload uses currentPosition, so it shows the comments of the
                            // page selected when the response arrives.
                            getCommentList(currentPosition);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Opens the comment sheet at once and fills it when the list arrives. The request uses the
     * given position, but the count is reported for currentPosition.
     */
    public void getCommentList(int position) {
        // The sheet appears before the request completes, showing the previous listComment until
        // the new data replaces it.
        if (dialog != null) {
            dialog.show();
        }
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("topicid", lists.get(position).getId() + "");

        HttpFactory.getHttpApi()
                .getHTCommentList(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            HTcommentBean allbean = new Gson().fromJson(response, HTcommentBean.class);
                            listComment.clear();
                            listComment.addAll(allbean.getData().getList());
                            MessageMyRefresh bean = new MessageMyRefresh();
                            // The comment count goes out as a MessageMyRefresh event and is also
                            // written to the current page through setplnumber.
                            bean.setId(lists.get(currentPosition).getId());
                            bean.setStrpl(listComment.size());
                            EventBus.getDefault().post(bean);
                            mTikTokAdapter.setplnumber(currentPosition, listComment.size());
                            // Both branches hide the empty-state view: INVISIBLE keeps its space,
                            // GONE removes it from layout.
                            if (listComment.size() <= 0) {
                                mRewsj.setVisibility(View.INVISIBLE);

                            } else {
                                mRewsj.setVisibility(View.GONE);
                            }
                            myWeMediaAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }


    /**
     * Makes a transaction id for a share request: the type followed by the current millisecond
     * count, or the count alone when type is null.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Opens a GET with a 5 second connect timeout and returns the body stream only for HTTP 200;
     * any other status disconnects and returns null. It does network I/O, which Android forbids on
     * the main thread, so callers run it on a worker thread.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Fetches and decodes an image; an empty URL gives null without a request. A failed fetch is
     * only printed, so callers must handle a null result.
     */
    public Bitmap urltobitmap(String imgurl) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgurl)) {
            InputStream inputStream = null;
            try {
                inputStream = getImageStream(imgurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Decoding happens even when the fetch failed and the stream is null; callers fall
            // back to the bundled logo when the result is null.
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * Shows the red-packet popup for the current page using the uploader's avatar and nickname.
     * title is null for a normal offer; gethb passes the server message after a failed claim.
     */
    public void hbshow(String title) {
        PopreadBao popreadBao = new PopreadBao(TikTokShopVideoActivity.this, 0);
        String icon = "http://img.cdn.media.example/upload/" + lists.get(currentPosition).getUserInfo().getHead_img() + "?imageView2/2/w/120";
        popreadBao.settitle(icon, lists.get(currentPosition).getUserInfo().getNickname() + "", title);
        popreadBao.setOnItmClick(new PopreadBao.OnItmClick() {
            @Override
            public void setData() {
                // is_receive is read when the button is tapped, not when the popup was built, so
                // changes made by gethb in the meantime decide which path runs.
                if (is_receive == 2) { //需要分享
                    ToastUtil.showShort("请先分享再领取红包!");
                    getshare(currentPosition);
                } else {
                    gethb();
                }
            }

            @Override
            public void setData1() {
                startActivityAfterLogin(HBMXActivity.class);
            }
        });
        popreadBao.show(mRecyclerView);
    }

    PopreadBaoTow popreadBaotow;

    /**
     * Opens the share menu for the item at position. Option 0 sends to a chat, 1 to the timeline,
     * 2 copies the link, 3 opens CaoZuoActivity, 4 reports the author and 5 deletes the video.
     */
    public void getshare(int position) {


        DialogUtils.showShare(this, null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int position1) {

                // Avatar URL used for the share thumbnail; it is built from the item at position,
                // not from the current page.
                String url = "http://img.cdn.media.example/upload/" + lists.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/120";

                if (position1 == 0) {
                    //分享至微信
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicInfo + "?id=" + lists.get(position).getId();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = lists.get(position).getLabel();
                    msg.description = lists.get(position).getContent();

                    if (url != null) {
                        // The thumbnail is fetched on a new thread because urltobitmap does
                        // network I/O; the request to the WeChat SDK is sent from that same
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bap = urltobitmap(url);
                                if (bap == null) {
                                    bap = BitmapFactory.decodeResource(TikTokShopVideoActivity.this.getResources(), R.drawable.ic_logo_share);
                                }
                                // The thumbnail is scaled to 100 by 100; createScaledBitmap can
                                // return the same bitmap when no scaling is needed, so the source
                                // is recycled only when a new one was made.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bap, 100, 100, true);
                                if (thumbBmp != bap) bap.recycle();
                                msg.thumbData = cn.telnolix.smt.base.BaseActivity.bmpToByteArray(thumbBmp, true);
                                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // WXSceneSession sends to a single chat; option 1 differs only in
                                // using WXSceneTimeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {

                        Bitmap thumb = BitmapFactory.decodeResource(TikTokShopVideoActivity.this.getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                        thumb.recycle();
                        msg.thumbData = cn.telnolix.smt.base.BaseActivity.bmpToByteArray(thumbBmp, true);

                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }

                }

                if (position1 == 1) {
                    //分享至朋友圈
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicInfo + "?id=" + lists.get(position).getId();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = lists.get(position).getLabel();
                    msg.description = lists.get(position).getContent();
                    // Same steps as option 0, but the request targets the timeline scene.
                    if (url != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bap = urltobitmap(url);
                                if (bap == null) {
                                    bap = BitmapFactory.decodeResource(TikTokShopVideoActivity.this.getResources(), R.drawable.ic_logo_share);
                                }
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bap, 100, 100, true);
                                if (thumbBmp != bap) bap.recycle();
                                msg.thumbData = cn.telnolix.smt.base.BaseActivity.bmpToByteArray(thumbBmp, true);
                                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {

                        Bitmap thumb = BitmapFactory.decodeResource(TikTokShopVideoActivity.this.getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                        thumb.recycle();
                        msg.thumbData = cn.telnolix.smt.base.BaseActivity.bmpToByteArray(thumbBmp, true);
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                if (position1 == 2) {
                    //复制链接
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The copied link is the topic share URL with the video id as query parameter,
                    // the same one the shared webpages point to.
                    ClipData clip = ClipData.newPlainText("Label", AppConstant.Share_Url_topicInfo + "?id=" + lists.get(position).getId());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showShort("复制成功！");

                }
                if (position1 == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (position1 == 4) {
                    //举报作者
                    Bundle bundle = new Bundle();
                    // The report is filed against the uploader's uid, not the video id, with type
                    // "7".
                    bundle.putString("tid", lists.get(position).getUid() + "");
                    bundle.putString("type", "7");
                    startActivityNormal(ReportActivity.class, bundle);
                }
                // Deletion is offered on every video here; deletevideo closes the screen on
                // success.
                if (position1 == 5) {
                    //删除
                    deletevideo(position);
                }
            }
        });

    }

    /**
     * Deletes the video on the server, then posts MessageSpreadBusinessSuccess so other screens
     * can refresh, and closes this screen.
     */
    private void deletevideo(int position) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", lists.get(position).getId() + "");

        HttpFactory.getHttpApi()
                .DeleteVideo(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            MessageSpreadBusinessSuccess bean = new MessageSpreadBusinessSuccess();
                            EventBus.getDefault().post(bean);
                            Toast.makeText(TikTokShopVideoActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Opens target only when a token is stored; with an empty token the login screen opens instead
     * and target is dropped.
     */
    public void startActivityAfterLogin(Class target) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(TikTokShopVideoActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(TikTokShopVideoActivity.this, target));
        }
    }


    /**
     * Claims the red packet of the current page with is_way and the location string "lon,lat" from
     * AppConstant, then moves is_receive and is_way to their next state and shows the amount.
     */
    public void gethb() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("redbag_id", lists.get(currentPosition).getRedbag_id() + "");
        params.put("is_way", is_way + "");
        params.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory.getHttpApi()
                .gethb(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            HtHbBean hbbean = new Gson().fromJson(response, HtHbBean.class);
                            HtHbBean.DataDTO rsBean = hbbean.getData();
                            // On a share-required item, a first direct claim (is_receive 1) leaves
                            // a second claim pending that needs sharing: is_receive and is_way
                            // become 2.
                            if (isshare == 1 && is_receive == 1) {
                                is_receive = 2;
                                is_way = 2;
                                lists.get(currentPosition).setIs_receive(is_receive);
                                RefreshTYnumber bean2 = new RefreshTYnumber();
                                bean2.setId(lists.get(currentPosition).getId() + "");
                                bean2.setIs_receive(is_receive + "");
                                bean2.setType("2");
                                EventBus.getDefault().post(bean2);
                            } else if (isshare == 1 && is_receive == 2) {
                                is_receive = 0;
                                is_way = 1;
                                lists.get(currentPosition).setIs_receive(is_receive);
                                RefreshTYnumber bean2 = new RefreshTYnumber();
                                bean2.setId(lists.get(currentPosition).getId() + "");
                                bean2.setIs_receive(is_receive + "");
                                bean2.setType("2");
                                EventBus.getDefault().post(bean2);
                            }

                            // Items without the share requirement are done after one claim. Each
                            // branch writes the new is_receive into the item and posts it so other
                            // screens match.
                            if (isshare != 1) {
                                is_receive = 0;
                                lists.get(currentPosition).setIs_receive(is_receive);
                                RefreshTYnumber bean2 = new RefreshTYnumber();
                                bean2.setId(lists.get(currentPosition).getId() + "");
                                bean2.setIs_receive(is_receive + "");
                                bean2.setType("2");
                                EventBus.getDefault().post(bean2);
                            }
                            //刷新红包信息
                            RefreshTYnumber bean3 = new RefreshTYnumber();
                            bean3.setId(lists.get(currentPosition).getId() + "");
                            bean3.setHbnumber("0");
                            bean3.setType("2");
                            EventBus.getDefault().post(bean3);
                            // An earlier result popup is dismissed first, so only one is shown.
                            if (popreadBaotow != null) {
                                popreadBaotow.dismiss();
                                popreadBaotow = null;
                            }
                            popreadBaotow = new PopreadBaoTow(TikTokShopVideoActivity.this, 0);
                            // The amount is divided by 100 for display, so 150 shows as 1.5;
                            // isshare tells the popup whether to offer sharing.
                            popreadBaotow.settitle(rsBean.getMoney() / 100f + "", isshare + "");
                            popreadBaotow.setOnItmClick(new PopreadBaoTow.OnItmClick() {
                                @Override
                                public void setData() {
                                    startActivityAfterLogin(HBMXActivity.class);
                                }

                                @Override
                                public void setData1() {
                                    getshare(currentPosition);
                                }
                            });
                            popreadBaotow.show(mRecyclerView);
                        } else {
                            //领取失败
                            if (jsonData.getCode().equals("0")) {
                                //失败弹窗
                                hbshow(jsonData.getInfo());
                                // Server code "0" marks the packet unclaimable for this item.
                                // is_receive is cleared after hbshow is built, but its button
                                // reads the value at tap time, so tapping calls gethb again. Other
                                // failure codes change nothing.
                                is_receive = 0;
                                is_way = 1;
                                lists.get(currentPosition).setIs_receive(is_receive);

                            }
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);
                    }
                }));
    }

    /**
     * Called on the main thread after a share completes. When the current item requires sharing,
     * it claims again with is_way 2; this is how the share-then-claim path finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Messageshare bean) {
        // Example: isshare 1 with is_receive 2 calls gethb, which on success sets is_receive to 0
        // and is_way to 1.
        if (isshare == 1) {
            ToastUtil.showShort("分享成功");
            is_way = 2;
            gethb();
        }

    }

    /**
     * 上报统计
     */
    public void getTJ(int type) {
        // The statistic is attributed to the item at currentPosition when the call is made;
        // initView sends type 2 for the starting page.
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("id", lists.get(currentPosition).getId() + "");

        HttpFactory.getHttpApi()
                .TJINTEFACE(params)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        JsonData jsonData = new JsonData(response);
                        if (jsonData.isOk()) {
                            // On success another screen is told to add one (llnumber "1") to the
                            // current item's count; the item is looked up again when the response
                            // arrives.
                            RefreshTYnumber bean = new RefreshTYnumber();
                            bean.setType("2");
                            bean.setId(lists.get(currentPosition).getId() + "");
                            bean.setLlnumber("1");
                            EventBus.getDefault().post(bean);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                    }
                }));
    }
}
