/*
 * Shows the detail screen for one topic post: doBusiness reads the post's fields from the
 * launching Bundle and renders them at once, then getResourceDetail fetches the comments, the
 * related topics and the topic record, whose success path fills both lists and calls showInfo.
 * Each user action (like, favourite, comment, reply, delete, follow, red packet, share) sends one
 * request through HttpFactory and, on success, updates local counters and views and posts a
 * RefreshTYnumber event tagged with type "2" and a topic id. The @Subscribe handler applies such
 * events to the related-topic list, so counts stay in step with actions taken here or in nested
 * detail screens. listComment and mPosition tie the comment list to the reply popup and to the
 * delete and reply calls, while is_receive, is_way, isshare and rbnumber carry the red-packet
 * state across gethb, hbshow and the share event.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.Messageshare;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.imchat.ImFriendDetailActivity;
import cn.telnolix.smt.main.map.ShowPositionActivity;
import cn.telnolix.smt.main.square.detail.SquareDetailBean;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.adapter.PicGoodAdapter;
import cn.telnolix.smt.project.adapter.myadapter.CommentAdapter1;
import cn.telnolix.smt.project.adapter.myadapter.CommentAdapter2;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.adapter.myadapter.FrenOrtherHtAdapter;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.project.bean.HtHbBean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.NewQInforBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.project.event.YdEvent;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.DensityUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.PopreadBao;
import cn.telnolix.smt.utils.PopreadBaoTow;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题详情页
 */
public class HtDetailActivity extends cn.telnolix.smt.base.BaseActivity {

    /**
     * Like count shown on zannumber, parsed from the "linknum" extra and stepped by one in zan()
     * after each successful toggle.
     */
    int like;
    /**
     * Author avatar URL built in doBusiness from the user JSON; hbshow passes it to the red-packet
     * popup, so it stays null when the bundle has no user.
     */
    String headurl;
    /**
     * Read only by getshare: a non-null value makes the share thumbnail come from this URL on a
     * worker thread, and null makes it use the bundled logo.
     */
    String url;
    /**
     * View count parsed from the "pv" extra; getTJ adds one after the server accepts the view and
     * writes it back to cknumber.
     */
    int pvnumber;
    private ImageView img_redbao;
    /**
     * Red-packet id from the bundle; gethb sends it as "redbag_id".
     */
    int redbag_id;
    /**
     * Like count as passed in the bundle; "like" holds the parsed int that is actually changed
     * afterwards.
     */
    String linknum;
    /**
     * 1 shows the red-packet icon in doBusiness, and any other value hides it.
     */
    int isredbao;
    /**
     * Both share strings are set to the topic title in doBusiness, so a missing title gives the
     * text "null".
     */
    private String shareTitle;
    private String shareContent;
    private RoundedImageView imgHead;
    private TextView cknumber;
    private TextView plnumber;
    private TextView zannumber;
    private TextView tv_sc;
    private TextView tvTime;
    private TextView tvNum2;
    private TextView tvReadNumber;
    private TextView tvAuthorType;
    private TextView tvPrice;
    private TextView tvNick;
    private TextView tvFocus;
    private ImageView issj;
    private ImageView imgBack;
    private ImageView imgMore;
    private NestedScrollView scrollView;
    private RecyclerView rv;
    private RecyclerView rvComment;
    private TextView tv_address;
    RecyclerView rv_ortheht;
    private TextView tvContent;
    View inRetailer;
    LinearLayout llCircle;
    RelativeLayout reck;
    RelativeLayout repl;
    RelativeLayout rezan;
    private TextView tv_title;
    private TextView tv_article;
    RoundedImageView ivCircleHead;
    private ImageView zanimgs;
    RelativeLayout re_ed;
    /**
     * View count string from the bundle; it must be numeric because doBusiness parses it into
     * pvnumber.
     */
    String pv;
    /**
     * Like flag: "0" means not liked, and null or any other value is shown as liked. zan()
     * rewrites it to "0" or "1" and sends it in the RefreshTYnumber event.
     */
    String is_link;
    /**
     * Favourite state from the bundle; any value above zero selects tv_sc. addStore and delete()
     * set it to 1 or 0.
     */
    int store_state;
    /**
     * Topic id, the key of almost every request and of every RefreshTYnumber event sent from here;
     * it stays "" when the screen is opened without a bundle.
     */
    private String id = "";
    /**
     * Author id; focusShop sends it as "tid" and the report entry of the share sheet passes it on.
     */
    String uid = "";
    private String tid = "";
    private String type = "3";
    private PicGoodAdapter picAdapter;
    /**
     * Red-packet claim mode sent by gethb; it starts at 1 and becomes 2 when the screen opens with
     * is_receive 2, after a share event, or after a first claim on a share-type packet.
     */
    int is_way = 1;
    /**
     * Picture URLs split from the "picurl" extra. It is the backing list of picAdapter and is also
     * handed to the full-screen viewer.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Top-level comments. It backs commentAdapter, and its indexes are the positions that
     * ShowDailg, delete and delete1 receive, so it must only be replaced in place (clear and
     * addAll) and never reassigned.
     */
    public List<HTcommentBean.DataDTO.ListDTO> listComment = new ArrayList<>();
    /**
     * Last parsed payload of getResourceDetail, passed to showInfo.
     */
    HTcommentBean.DataDTO resourceInfo;
    private CommentAdapter1 commentAdapter;
    CommentAdapter2 commentAdapter2;
    /**
     * Related topics from getResourceDetail. It backs frenOrtherHtAdapter and is the only list the
     * RefreshTYnumber handler changes.
     */
    ArrayList<HTcommentBean.DataDTO.OthertopicDTO> othertopicDTOS = new ArrayList<>();
    FrenOrtherHtAdapter frenOrtherHtAdapter;
    /**
     * Comment count from the bundle, shown until getResourceDetail replaces it with the recomputed
     * total.
     */
    String commentscount;
    /**
     * 1 marks a red packet tied to sharing: only then does a share event trigger gethb, and
     * gethb's state changes depend on it.
     */
    int isshare;
    /**
     * Remaining red packets; gethb takes one away on each successful claim and hides the icon once
     * it reaches zero or below.
     */
    int rbnumber;
    /**
     * Red-packet state: 0 makes the icon call gethb directly, any other value opens hbshow first,
     * and 2 makes the popup ask for a share before claiming. gethb moves it between these values.
     */
    int is_receive;
    /**
     * Read-record id from the bundle; a non-zero value makes doBusiness call getYD once.
     */
    int yueduid;
    /**
     * Reply popup created by each ShowDailg call; getResourceDetail checks whether it is showing
     * so it can rebuild it.
     */
    PopupWindow dialog1 = null;
    TagFlowLayout rvLabel;
    private String class_id;
    public JzvdStd jzin_video;
    int collect;
    /**
     * Index in listComment of the comment whose replies the popup shows; getResourceDetail reopens
     * the popup at this index after reloading.
     */
    int mPosition;
    RecyclerView recycelview1;
    /**
     * Reply-count label inside the current popup; delete1 rewrites it, so delete1 only works while
     * a popup built by ShowDailg exists.
     */
    TextView tv_num;
    /**
     * Red-packet result popup; gethb dismisses any previous one before it shows the next.
     */
    PopreadBaoTow popreadBaotow;


    @Override
    public int initLayout() {
        return R.layout.activity_htdetail;
    }

    /**
     * Binds the views and wires three adapters: related topics open a new detail screen, pictures
     * open a viewer, and comment rows offer delete or reply. Every list adapter here shares its
     * data list with a field that later code fills in place.
     */
    @Override
    public void initView() {
        rv_ortheht = findViewById(R.id.rv_ortheht);
        llCircle = findViewById(R.id.llCircle);
        tv_sc = findViewById(R.id.tv_sc);
        ivCircleHead = findViewById(R.id.ivCircleHead);
        inRetailer = findViewById(R.id.inRetailer);
        tv_title = findViewById(R.id.tvCircleName);
        tv_article = findViewById(R.id.tvCircleState);
        tv_address = findViewById(R.id.tv_address);
        jzin_video = findViewById(R.id.jzin_video);

        img_redbao = findViewById(R.id.img_redbao);
        zanimgs = findViewById(R.id.zanimgs);
        tvReadNumber = findViewById(R.id.tvReadNumber);
        cknumber = findViewById(R.id.cknumber);
        plnumber = findViewById(R.id.plnumber);
        zannumber = findViewById(R.id.zannumber);
        reck = findViewById(R.id.reck);
        repl = findViewById(R.id.repl);
        rezan = findViewById(R.id.rezan);
        rvLabel = findViewById(R.id.rvLabel);
        issj = findViewById(R.id.issj);
        re_ed = findViewById(R.id.re_ed);

        imgBack = findViewById(R.id.img_back_article_detail);
        imgMore = findViewById(R.id.img_more_article_detail);
        scrollView = findViewById(R.id.scroll_article_detail);
        rv = findViewById(R.id.rv_article_detail);

        tvPrice = findViewById(R.id.tvPrice);
        imgHead = findViewById(R.id.img_head_content_detail);
        tvFocus = findViewById(R.id.tv_focus_article_detail);
        tvNick = findViewById(R.id.tv_nick_content_detail);
        tvTime = findViewById(R.id.tv_time_content_detail);
        tvContent = findViewById(R.id.tv_content_content_detail);
        tvNum2 = findViewById(R.id.tv_num2_content_detail);
        rvComment = findViewById(R.id.rv_comment_article_detail);

        tvAuthorType = findViewById(R.id.tvAuthorType);

        // A tap on a related topic packs the same keys that doBusiness reads and opens another
        // instance of this activity. class_id and yueduid are not packed, so the new screen hides
        // the circle block and skips the read call.
        frenOrtherHtAdapter = new FrenOrtherHtAdapter(this, othertopicDTOS);
        frenOrtherHtAdapter.setOnItemclick(new FrenOrtherHtAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("pv", othertopicDTOS.get(position).getPv() + "");
                bundle.putString("linknum", othertopicDTOS.get(position).getLinknum() + "");
                bundle.putString("is_link", othertopicDTOS.get(position).getIs_link() + "");
                bundle.putString("commentscount", othertopicDTOS.get(position).getCommentscount() + "");
                bundle.putString("id", othertopicDTOS.get(position).getId() + "");
                bundle.putString("title", othertopicDTOS.get(position).getTitle() + "");
                bundle.putString("uid", othertopicDTOS.get(position).getUserInfo().getId() + "");
                bundle.putString("time", DateUtils.getFormatDate(othertopicDTOS.get(position).getAddtime(), DateUtils.date_yMd_hms));
                bundle.putString("user", new Gson().toJson(othertopicDTOS.get(position).getUserInfo()));
                bundle.putString("address", othertopicDTOS.get(position).getRegion());
                bundle.putString("is_view", othertopicDTOS.get(position).getIs_view() + "");
                // Image URLs are joined with a trailing comma, e.g. ["a.jpg","b.jpg"] gives
                // "a.jpg,b.jpg,"; split(",") in doBusiness drops the trailing empty piece and
                // yields two entries again.
                String picurl="";
                for (int i = 0; i < othertopicDTOS.get(position).getImgs().size(); i++) {
                    picurl += othertopicDTOS.get(position).getImgs().get(i) + ",";
                }
                // A topic without images but with a video passes the video URL as picurl, so that
                // doBusiness always gets a non-empty value when there is media; the video branch
                // there then hides the picture list.
                if(picurl.equals("")&&  othertopicDTOS.get(position).getVideo_url()!=null  && !othertopicDTOS.get(position).getVideo_url().equals("")){
                    picurl=othertopicDTOS.get(position).getVideo_url()+"";
                }
                // getInt on the receiving side returns 0 for keys left out, so the red-packet
                // count and share flag below read as 0 when the topic has no redbag object.
                bundle.putInt("redbag_id", othertopicDTOS.get(position).getRedbag_id());
                bundle.putString("picurl", picurl);
                bundle.putInt("store_state", othertopicDTOS.get(position).getStore_state());
                bundle.putInt("isredbao", othertopicDTOS.get(position).getIs_redbag());
                bundle.putInt("is_receive", othertopicDTOS.get(position).getIs_receive());
                bundle.putString("location_name", othertopicDTOS.get(position).getLocation_name() + "");
                bundle.putString("videourl", othertopicDTOS.get(position).getVideo_url());
                if(othertopicDTOS.get(position).getRedbag()!=null){
                    bundle.putInt("rbnumber", othertopicDTOS.get(position).getRedbag().getRemain_number());
                    bundle.putInt("isshare", othertopicDTOS.get(position).getRedbag().getShare());
                    bundle.putString("hbaddress",othertopicDTOS.get(position).getRedbag().getLocation_name()+"");
                }
                // The hbaddress extra is put in the bundle but is not read by doBusiness.
                startActivityNormal(HtDetailActivity.class, bundle);
            }

            @Override
            public void deleteposition(int position) {

            }
        });
        rv_ortheht.setAdapter(frenOrtherHtAdapter);

        // This horizontal manager is replaced two statements later, so the picture list ends up
        // vertical.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.addItemDecoration(new SpaceItemDecoration(20));//在recyclerview的item之间加空隙
        rv.setLayoutManager(manager);
        picAdapter = new PicGoodAdapter(this, R.layout.item_pic_good1, list);
        LinearLayoutManager managerpicture = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A vertical manager that refuses vertical scrolling lets the picture list lay out at full
        // height and scroll with the surrounding NestedScrollView.
        rv.setLayoutManager(managerpicture);
        rv.setAdapter(picAdapter);
        // The tapped index matches an index of list because the adapter was built on that same
        // list.
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(HtDetailActivity.this, list, position);
            }
        });


        // The adapter is built on listComment itself, so clearing and refilling it in
        // getResourceDetail and removing items in delete(int) only need a notifyDataSetChanged.
        commentAdapter = new CommentAdapter1(this, R.layout.item_comment1, listComment);
        rvComment.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        // Child clicks are delivered only for the view ids registered here: the delete icon and
        // the reply text of each comment row.
        commentAdapter.addChildClickViewIds(R.id.sc1);
        commentAdapter.addChildClickViewIds(R.id.hftxt);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The delete icon first shows a confirmation popup anchored to the back
                    // button; only its first button calls delete(position).
                    case R.id.sc1:
                        PopDelete1 popDelete = new PopDelete1(HtDetailActivity.this, 0);
                        popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                delete(position);
                            }

                            @Override
                            public void setData1() {

                            }
                        });
                        popDelete.show(imgBack);
                        break;
                    // The reply text opens the bottom reply sheet for this comment's sub-comments.
                    case R.id.hftxt:
                        ShowDailg(position);
                        break;
                }
            }
        });


    }

    private interface JsCallJavaObj {
        /**
         * 放大图片
         *
         * @param url 图片url
         */
        void showBigImg(String url);
    }

    private interface JsCallJavaOrder {


        void createOrder(String html);
    }


    /**
     * Restores the topic from the launching Bundle and shows it at once, then wires the action
     * handlers and starts the view count, detail load and circle lookup. The getBundle() result
     * replaces the parameter.
     */
    @Override
    public void doBusiness(Bundle bundle) {

        //获取前一个页面传参
        bundle = getBundle();
        // With no bundle none of the topic fields are set, id stays "" and the requests below go
        // out with an empty topic id.
        if (bundle != null) {
            yueduid = bundle.getInt("yueduid");
            rbnumber = bundle.getInt("rbnumber");
            isshare = bundle.getInt("isshare");
            isredbao = bundle.getInt("isredbao");
            store_state = bundle.getInt("store_state");
            is_receive = bundle.getInt("is_receive");
            redbag_id = bundle.getInt("redbag_id");
            String location_name = bundle.getString("location_name");
            // The address from the bundle is shown only when non-empty; showInfo later overwrites
            // it with the server's location name.
            if (location_name == null || location_name.equals("")) {
                tv_address.setVisibility(View.GONE);
            } else {
                tv_address.setText(bundle.getString("location_name"));
                tv_address.setVisibility(View.VISIBLE);
            }

            if (isredbao == 1) {
                img_redbao.setVisibility(View.VISIBLE);
            } else {
                img_redbao.setVisibility(View.GONE);
            }

            // pv and linknum must be numeric strings: Integer.parseInt throws on null or text, so
            // a caller that leaves either out ends this screen at startup.
            pv = bundle.getString("pv");
            linknum = bundle.getString("linknum");
            class_id = bundle.getString("class_id");
            like = Integer.parseInt(linknum);
            is_link = bundle.getString("is_link");
            commentscount = bundle.getString("commentscount");
            cknumber.setText(pv + "");
            pvnumber = Integer.parseInt(pv);
            plnumber.setText("" + commentscount);
            zannumber.setText(linknum + "");
            // Selection state of zannumber is the like flag that zan() reads to decide which way
            // to step the count.
            if (is_link != null && is_link.equals("0")) {
                zannumber.setSelected(false);
            } else {
                zannumber.setSelected(true);
            }


            if (store_state > 0) {
                tv_sc.setSelected(true);
            } else {
                tv_sc.setSelected(false);
            }
            // These ids must be set before getTJ, getResourceDetail and the click handlers run,
            // because each of them reads id or uid when it sends its request.
            id = bundle.getString("id");
            uid = bundle.getString("uid");
            String user = bundle.getString("user");
            // Gson returns null for a null JSON string, so a missing "user" extra just skips the
            // author block and leaves headurl null.
            FriendErbean.DataDTO.ListDTO.UserInfoDTO userInfo = new Gson().fromJson(user, FriendErbean.DataDTO.ListDTO.UserInfoDTO.class);
            if (userInfo != null) {
                userInfo.getGroup();
                tvNick.setText(userInfo.getNickname() + "");
                String time = bundle.getString("time");
                tvTime.setText(time + " " + bundle.getString("address"));
                // The avatar path gets a resize query so that a small image is loaded; the same
                // URL is reused by the red-packet popup.
                headurl = "http://img.cdn.example/upload/" + userInfo.getHead_img() + "?imageView2/2/w/120";
                GlideUtils.setImage(this, imgHead, headurl, R.drawable.fang_head);
            }


            // picurl must be present, because equals on a null string throws; the related-topic
            // click always supplies at least "".
            String picurl = bundle.getString("picurl");
            if(!picurl.equals("")){
                // A value of only commas, e.g. ",", splits to an empty array, so list can stay
                // empty even though picurl was non-empty; the size check below hides the list in
                // that case.
                String[] split = picurl.split(",");
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
                picAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    rv.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                }
            }

           String  videourl = bundle.getString("videourl");

            // A video replaces the picture list with a square player as wide as the screen. Glide
            // loads a frame of the video URL as the poster, and playback starts right away until
            // onPause releases it.
            if (videourl!=null&& !videourl.equals("")) {
                rv.setVisibility(View.GONE);
                jzin_video.setVisibility(View.VISIBLE);

                int screenWidth = ScreenUtil.getScreenWidth(HtDetailActivity.this);
                ViewGroup.LayoutParams layoutParams = jzin_video.getLayoutParams();
                layoutParams.width = screenWidth;//这里设置视频控件的大小
                layoutParams.height = screenWidth;
                jzin_video.setLayoutParams(layoutParams);
                jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(HtDetailActivity.this).load(videourl).into(jzin_video.posterImageView);
                jzin_video.setUp(videourl, null);
                jzin_video.startVideo();
            }

            // String concatenation turns a missing title into the text "null" in the content view
            // and in both share strings.
            tvContent.setText("" + bundle.getString("title"));
            shareTitle = "" + bundle.getString("title");
            shareContent = "" + bundle.getString("title");
        }


        //更新阅读状态
        if (yueduid != 0) {
            // The read call runs only for a non-zero record id; its success posts a YdEvent.
            getYD(yueduid);
        }

        //评论
        plnumber.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The comment-count label and the comment bar below both open the same input
                // dialog, and both post through addComment.
                DialogUtils.showInput(HtDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        addComment(value);
                    }
                });
            }
        });


        //关注
        tvFocus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Follow/unfollow toggles on the server; focusShop reads the current label to
                // decide the new text.
                focusShop();
            }
        });

        //添加浏览量
        getTJ(2);

        //评论布局的点击事件
        re_ed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every new top-level comment goes through addComment, which reloads the whole
                // detail so that the counts are recomputed.
                DialogUtils.showInput(HtDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        addComment(value);
                    }
                });
            }
        });

        // Finishing triggers onDestroy, which posts MessageCloseDetail.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The share button is made visible only when a share page URL is configured, since every
        // share option builds its link from that URL.
        if (AppConstant.Share_Url_topicInfo != null && !AppConstant.Share_Url_topicInfo.equals("")) {
            imgMore.setVisibility(View.VISIBLE);
        }

        //分享
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The share sheet also holds the copy-link, extra-operation and report entries.
                getshare();
            }
        });
        // Loads comments, related topics and the topic record; its success also sets the
        // red-packet icon and may reopen the reply popup.
        getResourceDetail();

        // A class id of null (always the case when opened from a related topic) or "0" hides the
        // circle block without a request.
        if (class_id == null || class_id.equals("0")) {
            llCircle.setVisibility(View.GONE);
        } else {
            getinfo(class_id);
            llCircle.setVisibility(View.VISIBLE);
        }


        //点赞
        zannumber.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Without a token the user is sent to login instead of liking; the favourite
                // button below follows the same rule.
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    zan();
                }
            }
        });


        img_redbao.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For state 0 the packet is claimed at once; for any other state the popup
                // explains the state and offers claiming or sharing.
                if (is_receive == 0) {
                    gethb();
                } else {
                    hbshow(null);
                }
            }
        });
        // A packet already in state 2 at open time needs the second claim mode on its next gethb.
        if (is_receive == 2) {
            is_way = 2;
        }


        //收藏
        tv_sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    // The selected state of tv_sc decides the direction: selected removes the
                    // favourite and unselected adds it. Both calls update the selection only on
                    // success.
                    if (tv_sc.isSelected()) {
                        delete();
                    } else {
                        addStore();
                    }
                }
            }
        });
    }


    /**
     * Posts a top-level comment on this topic. On success the broadcast raises the related topic's
     * comment count by one, and the detail is reloaded so the lists and counters show the server's
     * data.
     */
    private void addComment(String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicid", id);
        map.put("content", value);
        // This endpoint also serves replies; getErComment adds reply_comment_id to the same
        // request.
        HttpFactory.getHttpApi().addTucircleMultiComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A response that is not ok, while the transport succeeded, is dropped
                        // without a message.
                        if (jsonData.isOk()) {
                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setId(id);
                            info.setPlnumber("1");
                            info.setType("2");
                            EventBus.getDefault().post(info);
                            getResourceDetail();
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
    public void onBackRefresh() {

    }

    /**
     * A MessageCloseDetail event is posted on every destroy, including a plain back navigation, so
     * any subscriber is told this detail screen has closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseDetail messageEvent = new MessageCloseDetail();
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Fetches the full detail for id together with the stored coordinates. The success path
     * refreshes the red-packet icon, replaces both lists in place, recomputes the comment total,
     * fills the header through showInfo and rebuilds an open reply popup. It runs at start and
     * after each comment, reply or share-related reload.
     */
    public void getResourceDetail() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicid", id);
        // The location is sent as "lon,lat" from AppConstant; the server returns a distance that
        // showInfo prints.
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory.getHttpApi().getHTCommentList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        // The red-packet popup opens here on every load when is_receive is not 0,
                        // before the response is even checked, and it opens again on each reload
                        // after a comment.
                        if (is_receive != 0) {
                            hbshow(null);
                            img_redbao.setImageResource(R.drawable.listhbimg);
                        } else {
                            img_redbao.setImageResource(R.drawable.listnohbimg);

                        }


                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            // Gson maps the whole response; getData() and its lists must be
                            // non-null, because addAll on a null list throws.
                            HTcommentBean commentsBean = new Gson().fromJson(result, HTcommentBean.class);
                            resourceInfo = commentsBean.getData();

                            //评论列表
                            listComment.clear();
                            // Existing adapters see the new rows because the same list objects are
                            // refilled instead of replaced.
                            listComment.addAll(commentsBean.getData().getList());
                            commentAdapter.notifyDataSetChanged();


                            //其他更多话题
                            othertopicDTOS.clear();
                            othertopicDTOS.addAll(commentsBean.getData().getOthertopic());
                            frenOrtherHtAdapter.notifyDataSetChanged();

                            // The total counts top-level comments plus all their replies, e.g.
                            // three comments with 2, 0 and 1 replies show "评论(6)" and "6".
                            int count = listComment.size();
                            if (count > 0) {
                                for (HTcommentBean.DataDTO.ListDTO listDTO : listComment) {
                                    if (listDTO.getSubcomment() != null) {
                                        count += listDTO.getSubcomment().size();
                                    }
                                }
                            }
                            tvNum2.setText("评论(" + count + ")");
                            plnumber.setText("" + count);
                            // showInfo overrides the address, favourite state and author actions
                            // that doBusiness set from the bundle.
                            showInfo(resourceInfo);

                            // If a reply sheet is still open, the old popup is dismissed and
                            // rebuilt for the same comment index from the refreshed list, so a new
                            // reply appears in it. mPosition must still point at the same comment
                            // after the reload.
                            if (commentAdapter2 != null && dialog1 != null && dialog1.isShowing()) {
                                if (dialog1 != null) {
                                    dialog1.dismiss();
                                }
                                ShowDailg(mPosition);
                            }


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        // The icon is updated on failure as well, so a failed load still shows the
                        // red-packet state passed in the bundle.
                        if (is_receive != 0) {
                            hbshow(null);
                            img_redbao.setImageResource(R.drawable.listhbimg);
                        } else {
                            img_redbao.setImageResource(R.drawable.listnohbimg);

                        }
                    }
                }));
    }


    /**
     * 回复评论
     */
    public void getErComment(String commentsid, String commnetval) {
        // reply_comment_id is either a top-level comment id (from the popup's input bar) or a
        // reply's id (from a reply row), so replies to replies use this same path.
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", commnetval);
        map.put("topicid", id);
        map.put("reply_comment_id", commentsid);


        // No RefreshTYnumber is posted for replies, so related-topic counts do not change here.
        HttpFactory.getHttpApi().addTucircleMultiComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Reloading refreshes listComment and, if the reply popup is open,
                        // rebuilds it at mPosition so the new reply appears; failures are ignored.
                        getResourceDetail();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }


    /**
     * Downloads and decodes an image, returning null for an empty URI or when any exception is
     * caught. Because the call does network I/O it has to run off the main thread, where Android
     * would refuse the network access; getshare calls it from a new Thread.
     */
    public Bitmap urltobitmap(String uri) {
        Bitmap bitmap = null;
        // TextUtils.isEmpty treats null and "" alike, so both return null without a request.
        if (TextUtils.isEmpty(uri)) {
            return null;
        } else {
            try {
                InputStream input = getImageStream(uri);
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Opens a GET connection with a five-second connect timeout and returns the body only for HTTP
     * 200; every other status returns null.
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

    public void getTJ(int type) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the count type with the topic id; doBusiness uses type 2.
        map.put("type", type + "");
        map.put("id", id + "");
        HttpFactory.getHttpApi().TJINTEFACE(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData data = new JsonData(result);
                        // Only a successful count raises the local number and tells other screens,
                        // through llnumber "1", to add one view to the matching related topic.
                        if (data.isOk()) {
                            pvnumber++;
                            cknumber.setText(pvnumber + "");
                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setType("2");
                            info.setId(id);
                            info.setLlnumber("1");
                            EventBus.getDefault().post(info);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
    }


    /**
     * Deletes the top-level comment at this index. The comment is saved before the request, so the
     * reply removes that comment even if listComment changed meanwhile.
     */
    private void delete(int position) {
        Map<String, String> map = new HashMap<String, String>();
        final HTcommentBean.DataDTO.ListDTO item = listComment.get(position);
        map.put("id", item.getId() + "");
        HttpFactory.getHttpApi().deletepl(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setId(id);
                            info.setPlnumber("0");
                            info.setType("2");
                            EventBus.getDefault().post(info);
                            // Removes the saved object instead of the index, so a list refilled
                            // during the request does not lose a different row.
                            listComment.remove(item);
                            commentAdapter.notifyDataSetChanged();
                            // The totals are recomputed from what is left: removing a comment with
                            // 2 replies from a total of 6 shows 3, while the broadcast still
                            // carries only a decrement of one.
                            int count = listComment.size();
                            for (HTcommentBean.DataDTO.ListDTO listDTO : listComment) {
                                if (listDTO.getSubcomment() != null) {
                                    count += listDTO.getSubcomment().size();
                                }
                            }
                            tvNum2.setText("评论(" + count + ")");
                            plnumber.setText(count + "");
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
     * Deletes one reply, given the parent's index in listComment and the reply's index in that
     * parent's sub-comment list. It is reached only from the reply popup, whose adapter and count
     * label it updates.
     */
    private void delete1(int position, int position1) {
        Map<String, String> map = new HashMap<String, String>();
        // The parent's sub-comment list is saved before the request; ShowDailg passes that same
        // list object to commentAdapter2, so removing from it updates the popup.
        final List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> subcomment = listComment.get(position).getSubcomment();
        final HTcommentBean.DataDTO.ListDTO.SubcommentDTO item = subcomment.get(position1);
        map.put("id", item.getId() + "");
        HttpFactory.getHttpApi().deletepl(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setId(id);
                            info.setPlnumber("0");
                            info.setType("2");
                            EventBus.getDefault().post(info);
                            // Only the popup is refreshed here: tvNum2 and plnumber on the page
                            // keep their totals until the next getResourceDetail.
                            subcomment.remove(item);
                            commentAdapter2.notifyDataSetChanged();
                            // The popup's count shows the remaining replies, e.g. 3 replies minus
                            // one gives "2条回复".
                            tv_num.setText(subcomment.size() + "条回复");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    //点赞
    public void zan() {
        // Toggles the like on the server and mirrors the result locally. The direction is taken
        // from zannumber's selected state, not from the response.
        showProgress();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // The same request is sent for like and unlike; only the local state decides which way the
        // count moves.
        map.put("type", "1");
        HttpFactory.getHttpApi().addHtLike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // From selected with like 5 the count becomes 4 and is_link "0"; from
                            // unselected with like 5 it becomes 6 and is_link "1".
                            if (zannumber.isSelected()) {
                                zannumber.setSelected(false);
                                like = --like;
                                zannumber.setText(like + "");
                                is_link = "0";
                            } else {
                                zannumber.setSelected(true);
                                like = ++like;
                                zannumber.setText(like + "");
                                is_link = "1";
                            }

                            RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                            refreshTYnumber.setType("2");
                            refreshTYnumber.setId(id);
                            // is_link is sent as the zannumber field: the handler adds one like
                            // for "1" and takes one away for "0" on the matching related topic.
                            refreshTYnumber.setZannumber(is_link);
                            EventBus.getDefault().post(refreshTYnumber);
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
     * Claims the red packet with the current claim mode, then advances the state, lowers the
     * remaining count, broadcasts the changes and shows the amount popup. A not-ok response with
     * code "0" shows the server message in hbshow instead.
     */
    public void gethb() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("redbag_id", redbag_id + "");
        // is_way chooses the claim mode: 1 by default and 2 once a share has been done or the
        // packet is in state 2.
        map.put("is_way", is_way + "");
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory.getHttpApi().gethb(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData data = new JsonData(result);
                        if (data.isOk()) {
                            HtHbBean hbBean = new Gson().fromJson(result, HtHbBean.class);
                            HtHbBean.DataDTO data1 = hbBean.getData();
                            // For share-type packets the state moves 1 → 2 (next claim needs mode
                            // 2) and then 2 → 0 (finished, grey icon). With isshare 1 and
                            // is_receive 0 neither branch runs and the state stays at 0.
                            if (isshare == 1 && is_receive == 1) {
                                is_receive = 2;
                                is_way = 2;
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setIs_receive(is_receive + "");
                                refreshTYnumber.setType("2");
                                EventBus.getDefault().post(refreshTYnumber);
                            } else if (isshare == 1 && is_receive == 2) {
                                is_receive = 0;
                                is_way = 1;
                                img_redbao.setImageResource(R.drawable.listnohbimg);
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setIs_receive(is_receive + "");
                                refreshTYnumber.setType("2");
                                EventBus.getDefault().post(refreshTYnumber);
                            }

                            // Packets that are not share-type finish after one claim: the state
                            // goes straight to 0 and the icon turns grey.
                            if (isshare != 1) {
                                is_receive = 0;
                                img_redbao.setImageResource(R.drawable.listnohbimg);
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setIs_receive(is_receive + "");
                                refreshTYnumber.setType("2");
                                EventBus.getDefault().post(refreshTYnumber);
                            }


                            // One packet is used per successful claim; with rbnumber 1 it drops to
                            // 0 and the icon is hidden.
                            rbnumber = rbnumber - 1;

                            if (rbnumber <= 0) {
                                img_redbao.setVisibility(View.GONE);

                            } else {
                                img_redbao.setVisibility(View.VISIBLE);

                            }

                            // Any non-null hbnumber makes the handler take one from the matching
                            // related topic's remaining count; the value "0" itself is not read.
                            RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                            refreshTYnumber.setId(id);
                            refreshTYnumber.setHbnumber("0");
                            refreshTYnumber.setType("2");
                            EventBus.getDefault().post(refreshTYnumber);


                            // Only one result popup is kept: the previous one is closed and
                            // dropped before the new one is built.
                            if (popreadBaotow != null) {
                                popreadBaotow.dismiss();
                                popreadBaotow = null;
                            }
                            popreadBaotow = new PopreadBaoTow(HtDetailActivity.this, 0);
                            // The amount is divided by 100 as a float, e.g. 150 is shown as "1.5";
                            // isshare is passed so the popup can show its share option.
                            popreadBaotow.settitle(data1.getMoney() / 100f + "", isshare + "");
                            popreadBaotow.setOnItmClick(new PopreadBaoTow.OnItmClick() {
                                @Override
                                public void setData() {
                                    startActivityAfterLogin(HBMXActivity.class);
                                }

                                @Override
                                public void setData1() {
                                    getshare();
                                }
                            });
                            popreadBaotow.show(img_redbao);


                        } else {
                            // A failure with code "0" carries a message that is shown in the
                            // red-packet popup; other codes are not shown.
                            if (data.getCode().equals("0")) {
                                hbshow(data.getInfo());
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
     * Marks the read record as read. The parameter shadows the topic id field, so the request and
     * the posted YdEvent carry this record id, not the topic id.
     */
    public void getYD(int id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id + "");
        HttpFactory.getHttpApi().Yidu(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            YdEvent ydEvent = new YdEvent();
                            ydEvent.setId(id);
                            EventBus.getDefault().post(ydEvent);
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
     * Runs on the main thread when a share-completed event arrives. Only share-type packets react:
     * the claim mode switches to 2 and gethb claims again, which completes the share-then-claim
     * step started by hbshow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Messageshare messageEvent) {

        // Share events for packets that are not share-type are ignored, with no toast and no
        // claim.
        if (isshare == 1) {
            ToastUtil.showShort("分享成功");
            is_way = 2;
            gethb();
        }
    }


    /**
     * Opens the share sheet. Option 0 sends a web-page card to a WeChat chat, 1 to the WeChat
     * timeline, 2 copies the link, 3 opens the operation screen and 4 opens the report screen.
     */
    public void getshare() {
        DialogUtils.showShare(this, null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int value) {
                // Options 0 and 1 build the same message and differ only in the target scene.
                if (value == 0) {
                    //初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    // The shared link is the configured topic page with this topic's id appended
                    // as a query parameter.
                    webpageObject.webpageUrl = AppConstant.Share_Url_topicInfo + "?id=" + id;
                    //用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = shareTitle;
                    msg.description = shareContent;


                    // A thumbnail from a URL needs a download, so the scale and send happen on a
                    // new thread; msg is captured there, so it must not be changed after the
                    // thread starts.
                    if (url != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(url);
                                // The thumbnail is scaled to 100×100 before it is converted to
                                // bytes for the message.
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumb, true);
                                //构造一个Req
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // The chat scene sends to a single conversation, while option 1
                                // uses the timeline scene.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                //调用api接口，发送数据到微信
                                api.sendReq(req);
                            }
                        }).start();

                    } else {
                        // Without a thumbnail URL the bundled logo is decoded and scaled on the
                        // calling thread, so nothing has to be downloaded.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumb, true);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        //调用api接口，发送数据到微信
                        api.sendReq(req);
                    }
                }
                if (value == 1) {
                    //初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = AppConstant.Share_Url_topicInfo + "?id=" + id;
                    //用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = shareTitle;
                    msg.description = shareContent;

                    if (url != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(url);
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumb, true);
                                //构造一个Req
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // The timeline scene posts to the user's moments; the rest of the
                                // request matches option 0.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                //调用api接口，发送数据到微信
                                api.sendReq(req);

                            }
                        }).start();
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumb, true);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        //调用api接口，发送数据到微信
                        api.sendReq(req);
                    }

                }
                // The copy option puts the same link that the share options use on the clipboard.
                if (value == 2) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", AppConstant.Share_Url_topicInfo + "?id=" + id));
                    ToastUtil.showShort("复制成功！");
                }
                if (value == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                // The report targets the author, passing uid as "tid" together with report type
                // "8".
                if (value == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", uid);
                    bundle.putString("type", "8");
                    startActivityNormal(ReportActivity.class, bundle);
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // The video player gets the back press first, e.g. to leave full screen; only when it does
        // not use it does the activity handle back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All videos are released when the screen is paused, so the autoplay started in doBusiness
        // stops when the user leaves.
        Jzvd.releaseAllVideos();
    }


    /**
     * Shows the red-packet popup with the author's avatar and nickname and an optional message:
     * null when opened from a click or a reload, the server text when a claim fails.
     */
    public void hbshow(String body) {
        PopreadBao popreadBao = new PopreadBao(HtDetailActivity.this, 0);
        popreadBao.settitle(headurl, tvNick.getText().toString(), body);
        popreadBao.setOnItmClick(new PopreadBao.OnItmClick() {
            @Override
            public void setData() {
                // In state 2 the claim button asks for a share first; the share-completed event
                // then runs gethb in mode 2. In every other state it claims directly.
                if (is_receive == 2) {
                    ToastUtil.showShort("请先分享再领取红包!");
                    getshare();
                } else {
                    gethb();
                }
            }

            @Override
            public void setData1() {
                // The second button opens the red-packet record screen, after login if needed.
                startActivityAfterLogin(HBMXActivity.class);
            }
        });
        popreadBao.show(imgBack);
    }


    /**
     * Loads the circle the topic belongs to, fills its header card and makes the card open the
     * circle screen with the returned data.
     */
    private void getinfo(String classid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("classid", classid);
        HttpFactory.getHttpApi().gettucircleclassInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NewQInforBean newQInforBean = new Gson().fromJson(result, NewQInforBean.class);
                            NewQInforBean.DataDTO data = newQInforBean.getData();
                            NewQInforBean.DataDTO.InfoDTO info = data.getInfo();
                            int totaltopiccount = info.getTotaltopiccount();
                            // The subtitle joins both counts, e.g. 12 topics and 30 followers give
                            // "12条资源·30人关注".
                            tv_article.setText(totaltopiccount + "条资源·" + info.getAttecount() + "人关注");
                            tv_title.setText("" + info.getTitle());
                            GlideUtils.setImage(HtDetailActivity.this, ivCircleHead, info.getImg(), R.drawable.ic_default_head);

                            // The click listener is attached only after a successful load, so the
                            // card does nothing while the request is pending or after it fails.
                            llCircle.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    Intent intent = new Intent(HtDetailActivity.this, FrendErActivity1.class);
                                    intent.putExtra("is_atte", info.getIs_atte() + "");
                                    intent.putExtra("img", info.getImg() + "");
                                    intent.putExtra("name", info.getTitle() + "");
                                    intent.putExtra("address", "");
                                    intent.putExtra("id", classid + "");
                                    intent.putExtra("uid", info.getUid() + "");
                                    startActivity(intent);

                                }
                            });


                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }


    /**
     * 取消收藏
     */
    private void delete() {
        // Removes the favourite; this request keys the topic as "pid", while addStore sends the
        // same id as "id".
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // Both favourite requests send type "7" with the topic id.
        map.put("pid", id);
        map.put("type", "7");
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            // Local state and button change only after the server confirms.
                            store_state = 0;
                            tv_sc.setSelected(false);


                            // The broadcast strStore "0" clears the favourite flag on the matching
                            // related topic; addStore sends "1" to set it.
                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setType("2");
                            info.setId(id);
                            info.setStrStore(store_state + "");
                            EventBus.getDefault().post(info);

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
     * 添加收藏
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // Adds the favourite under the key "id" with the same type as delete().
        map.put("id", id);
        map.put("type", "7");
        HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Selection on tv_sc is what the click handler reads next time, so it
                            // must change together with store_state.
                            store_state = 1;
                            tv_sc.setSelected(true);


                            RefreshTYnumber info = new RefreshTYnumber();
                            info.setType("2");
                            info.setId(id);
                            info.setStrStore(store_state + "");
                            EventBus.getDefault().post(info);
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
     * Builds and shows the bottom sheet for one top-level comment: its header, its replies with
     * delete and reply actions, and an input bar that replies to the comment itself. Each call
     * creates a new PopupWindow and adapter and replaces dialog1, commentAdapter2, tv_num and
     * mPosition.
     */
    public void ShowDailg(int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet6, null);
        dialog1 = new PopupWindow(view);
        dialog1.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The sheet is full width and 508 dp tall, converted to pixels for the current screen
        // density.
        dialog1.setHeight(DensityUtils.dp2px(HtDetailActivity.this, 508));
        //设置点击popupwindow外屏幕其它地方消失
        dialog1.setFocusable(true);
        // The whole window is dimmed to 0.6 while the sheet is open; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(0.6f);
        dialog1.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog1.setOutsideTouchable(true);

        recycelview1 = (RecyclerView) view.findViewById(R.id.recycelview1);
        recycelview1.setLayoutManager(new LinearLayoutManager(this));


        // The index is stored so getResourceDetail can rebuild this sheet for the same comment
        // after a reload.
        mPosition = position;
        RelativeLayout re_ed = view.findViewById(R.id.re_ed);
        RoundedImageView imgHead = view.findViewById(R.id.img_head_item_commentas);
        tv_num = view.findViewById(R.id.tv_num);
        ImageView closea = view.findViewById(R.id.closea);
        TextView tv_nick = view.findViewById(R.id.tv_nick_item_comment);
        TextView tv_time = view.findViewById(R.id.tv_time_item_comment);
        TextView tv_content = view.findViewById(R.id.tv_content_item_comment);
        ImageView sc1 = view.findViewById(R.id.sc1);


        // The avatar URL gets the same resize query as the author avatar in doBusiness.
        GlideUtils.setImage(this, imgHead, "http://img.cdn.example/upload/" + listComment.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/120", R.drawable.ic_default_head);
        tv_nick.setText(listComment.get(position).getUserInfo().getNickname());
        tv_time.setText(DateUtils.getFormatDate(listComment.get(position).getAddtime(), DateUtils.date_yMd2) + " " + listComment.get(position).getRegion());
        // The header comment cannot be deleted from the sheet; deletion of top-level comments
        // happens in the main list.
        sc1.setVisibility(View.GONE);
        String contents = listComment.get(position).getContent();
        try {
            // Emoji markers are removed and the rest is URL-decoded. A lone % not followed by two
            // hex digits becomes %25 and + becomes %2B, so text such as "50% off+1" survives
            // decoding unchanged instead of throwing or turning + into a space; "a%20b" still
            // decodes to "a b".
            contents = contents.replace("[[EMOJI:", "").replace("]]", "");
            contents = contents.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            contents = contents.replaceAll("\\+", "%2B");
            contents = URLDecoder.decode(contents, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //评论内容
        tv_content.setText(contents);

        //头像
        imgHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Groups 2 and 3 open the merchant page and group 1 opens the personal page; other
                // group values do nothing.
                int group = listComment.get(position).getUserInfo().getGroup();

                if (group == 2 || group == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myid", listComment.get(position).getUserInfo().getId() + "");
                    bundle.putString("uid", listComment.get(position).getUserInfo().getId() + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
                if (group == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", listComment.get(position).getUserInfo().getNickname());
                    bundle.putString("head", listComment.get(position).getUserInfo().getHead_img());
                    bundle.putString("uid", listComment.get(position).getUserInfo().getId() + "");
                    bundle.putString("id", listComment.get(position).getUserInfo().getId() + "");
                    startActivityNormal(PersonDetailActivity.class, bundle);
                }
            }
        });
        //输入框
        re_ed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showInput(HtDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        // The sheet's input bar replies to the top-level comment; the reload after
                        // success rebuilds this sheet with the new reply.
                        getErComment(listComment.get(position).getId() + "", value);
                    }
                });
            }
        });
        //关闭按钮
        closea.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });

        // A null reply list counts as zero, e.g. "0条回复".
        tv_num.setText((listComment.get(position).getSubcomment() == null ? 0 : listComment.get(position).getSubcomment().size()) + "条回复");
        // When replies exist the adapter shares the comment's own list, which lets delete1 remove
        // items from it directly; a null list gets a new empty list.
        commentAdapter2 = new CommentAdapter2(this, R.layout.item_comment2, listComment.get(position).getSubcomment() != null ? listComment.get(position).getSubcomment() : new ArrayList<>());
        recycelview1.setAdapter(commentAdapter2);

        // Reply rows respond only to these two ids: delete and reply.
        commentAdapter2.addChildClickViewIds(R.id.sc1);
        commentAdapter2.addChildClickViewIds(R.id.iv2);
        commentAdapter2.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view1, int position1) {
                switch (view1.getId()) {
                    case R.id.sc1:
                        // Deleting a reply asks for confirmation in an AlertDialog; only the
                        // positive button calls delete1.
                        AlertDialog.Builder builder = new AlertDialog.Builder(HtDetailActivity.this);
                        builder.setTitle("删除评论");
                        builder.setMessage("是否删除此评论？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both indexes are the ones captured when the row was clicked: the
                                // comment index of this sheet and the reply's row index.
                                delete1(position, position1);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                        break;
                    case R.id.iv2:
                        // Replying to a reply prefills a hint with that user's nickname and sends
                        // the reply's id as the target.
                        DialogUtils.showInput1(HtDetailActivity.this, false, "回复" + listComment.get(position).getSubcomment().get(position1).getUserInfo().getNickname(), new DialogUtils.OnInputListener() {
                            @Override
                            public void onInput(String value) {
                                getErComment(listComment.get(position).getSubcomment().get(position1).getId() + "", value);
                            }
                        });
                        break;
                }
            }
        });

        // The dismiss listener restores full window opacity however the sheet is closed.
        dialog1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The sheet is anchored to the bottom of the window through the main comment list view.
        dialog1.showAtLocation((View) findViewById(R.id.rv_comment_article_detail), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes the alpha of the activity window itself, which dims or restores everything behind
     * popups.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Applies a topic-change broadcast to the related-topic list. Only events with type "2" are
     * used, and only the first related topic whose id matches is changed, after which the adapter
     * is refreshed and the handler returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber event) {
        String eventId = event.getId();
        String plnumber = event.getPlnumber();
        String zannumber = event.getZannumber();
        String llnumber = event.getLlnumber();
        String is_receive = event.getIs_receive();
        String hbnumber = event.getHbnumber();
        String strStore = event.getStrStore();


        // Events with another type or none at all are ignored.
        if (event.getType() == null || !event.getType().equals("2")) {
            return;
        }

        // Events for this screen's own topic change nothing unless that id also appears among the
        // related topics.
        if (othertopicDTOS != null) {
            if (othertopicDTOS.size() > 0) {
                for (int i = 0; i < othertopicDTOS.size(); i++) {
                    // Ids are compared as strings, so the event id must be the plain decimal form
                    // of the item's id.
                    if (eventId.equals(othertopicDTOS.get(i).getId() + "")) {
                        // Each field is applied only when present, so one event can carry a single
                        // change, e.g. only strStore "1".
                        if (strStore != null && strStore.equals("1")) {
                            othertopicDTOS.get(i).setStore_state(1);
                        }
                        if (strStore != null && strStore.equals("0")) {
                            othertopicDTOS.get(i).setStore_state(0);
                        }
                        // plnumber "1" adds one to the comment count and "0" takes one away; the
                        // event never carries a larger number.
                        if (plnumber != null && plnumber.equals("1")) {
                            int commentscount = othertopicDTOS.get(i).getCommentscount();
                            othertopicDTOS.get(i).setCommentscount(commentscount + 1);

                        }
                        if (plnumber != null && plnumber.equals("0")) {
                            int commentscount = othertopicDTOS.get(i).getCommentscount();
                            othertopicDTOS.get(i).setCommentscount(commentscount - 1);
                        }
                        // zannumber changes the like count and the like flag together, by one each
                        // time.
                        if (zannumber != null && zannumber.equals("1")) {
                            int linknum = othertopicDTOS.get(i).getLinknum();
                            othertopicDTOS.get(i).setLinknum(linknum + 1);
                            othertopicDTOS.get(i).setIs_link(1);
                        }
                        if (zannumber != null && zannumber.equals("0")) {
                            int linknum = othertopicDTOS.get(i).getLinknum();
                            othertopicDTOS.get(i).setLinknum(linknum - 1);
                            othertopicDTOS.get(i).setIs_link(0);
                        }
                        // Only llnumber "1" is handled; it adds one view.
                        if (llnumber != null && llnumber.equals("1")) {
                            int pv = othertopicDTOS.get(i).getPv();
                            othertopicDTOS.get(i).setPv(pv + 1);
                        }
                        // is_receive must be numeric when present, because it is parsed into the
                        // item.
                        if (is_receive != null) {
                            othertopicDTOS.get(i).setIs_receive(Integer.parseInt(is_receive));
                        }
                        // Any non-null hbnumber lowers the remaining packets by one, but only for
                        // topics that have a redbag object.
                        if (hbnumber != null) {
                            if (othertopicDTOS.get(i).getRedbag() != null) {
                                int remain_number = othertopicDTOS.get(i).getRedbag().getRemain_number();
                                remain_number = remain_number - 1;
                                othertopicDTOS.get(i).getRedbag().setRemain_number(remain_number);
                            }
                        }
                        if (othertopicDTOS.get(i).getVideo_url() != null) {
                            othertopicDTOS.get(i).getVideo_url().equals("");
                        }
                        // The adapter is refreshed only when a match was found; no match leaves
                        // the list as it was.
                        frenOrtherHtAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    /**
     * Fills the parts of the page that come only from the server record: author actions, price,
     * follow label, address and map link, favourite state, author notice, shop card, view count,
     * chat buttons, labels and distance. A null payload or topic leaves the page as doBusiness set
     * it.
     */
    private void showInfo(HTcommentBean.DataDTO resourceInfo) {
        if (resourceInfo == null || resourceInfo.getTopic() == null) {
            return;
        }

        HTcommentBean.DataDTO.TopicDTO info = resourceInfo.getTopic();
        if (info.getUserInfo() != null) {
            // Tapping the avatar opens the merchant page for group 2 and the IM friend page, keyed
            // by the author's IM id, for any other group.
            imgHead.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (info.getUserInfo().getGroup() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("myid", info.getUid() + "");
                        bundle.putString("uid", info.getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    } else {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(info.getUserInfo().getIm_uid() + "");
                        Intent intent = new Intent(HtDetailActivity.this, ImFriendDetailActivity.class);
                        intent.putExtra("chat", chatInfo);
                        startActivity(intent);
                    }
                }
            });
        }

        // The price is shown only when it parses above zero, divided by 100, e.g. "1999" gives
        // "￥19.99"; otherwise the label is cleared.
        if (!TextUtils.isEmpty(info.getPrice()) && StringUtils.getDouble(info.getPrice()) > 0) {
            tvPrice.setText("￥" + StringUtils.getDouble(info.getPrice()) / 100D);
        } else {
            tvPrice.setText("");
        }
        // The follow label shows atte_state 1 as followed; focusShop later flips the label by
        // comparing its text.
        if (info.getAtte_state() == 1) {
            tvFocus.setText("已关注");
        } else {
            tvFocus.setText("关注");
        }
        // The server's location name overrides the address taken from the bundle and hides the
        // view when empty.
        if (TextUtils.isEmpty(info.getLocation_name())) {
            tv_address.setText("");
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(info.getLocation_name());
            tv_address.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!TextUtils.isEmpty(info.getLocation())) {
                        // The location is a comma-separated coordinate pair; its first part goes
                        // into the "lat" extra and its second into the "lon" extra.
                        String[] lnglat = info.getLocation().split(",");
                        double lng = StringUtils.getDouble(lnglat[0]);
                        double lat = StringUtils.getDouble(lnglat[1]);
                        Intent intent = new Intent(HtDetailActivity.this, ShowPositionActivity.class);
                        intent.putExtra("lat", lng);
                        intent.putExtra("lon", lat);
                        startActivity(intent);
                    }
                }
            });
        }

        // The favourite state from the server replaces the one from the bundle, but store_state is
        // not updated here.
        if (info.getStore_state() > 0) {
            tv_sc.setSelected(true);
        } else {
            tv_sc.setSelected(false);
        }

        // Group 2 authors get the green merchant notice and everyone else the red notice;
        // setBounds is needed because setCompoundDrawables draws nothing without bounds.
        if (info.getUserInfo() != null && info.getUserInfo().getGroup() == 2) {
            tvAuthorType.setText("资源由入驻商家自由上传，示例平台已对商家现场实际考察");
            tvAuthorType.setTextColor(Color.parseColor("#2CBD71"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tip_green);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            tvAuthorType.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvAuthorType.setText("资源由驼友自由上传，示例平台只作为展示，沟通前请核实真实性");
            tvAuthorType.setTextColor(Color.parseColor("#DC2430"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tip_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            tvAuthorType.setCompoundDrawables(drawable, null, null, null);
        }

        // The shop card is shown only when the topic carries a shop, and its counts must be
        // present because getCount() is read without a check.
        if (info.getShop() != null) {
            SquareDetailBean.ShopBean shopInfo = info.getShop();
            TextView tv_title = (TextView) inRetailer.findViewById(R.id.tv_title_item_article_list);
            TextView tv_subtitle = (TextView) inRetailer.findViewById(R.id.tv_article);
            RoundedImageView img = (RoundedImageView) inRetailer.findViewById(R.id.img);
            tv_title.setText(shopInfo.getTitle());
            tv_subtitle.setText(shopInfo.getAddress());
            GlideUtils.setImage(this, img, shopInfo.getLogo(), R.drawable.ic_default_head);

            inRetailer.setVisibility(View.VISIBLE);
            TextView tvShopProductNumber = inRetailer.findViewById(R.id.tvShopProductNumber);
            TextView tvShopTrendsNumber = inRetailer.findViewById(R.id.tvShopTrendsNumber);
            TextView tvShopVideoNumber = inRetailer.findViewById(R.id.tvShopVideoNumber);
            TextView tvShopDemoNumber = inRetailer.findViewById(R.id.tvShopDemoNumber);
            tvShopProductNumber.setText("" + shopInfo.getCount().getProcuct());
            tvShopTrendsNumber.setText("" + shopInfo.getCount().getMoments());
            tvShopVideoNumber.setText("" + shopInfo.getCount().getVideo());
            tvShopDemoNumber.setText("" + shopInfo.getCount().getProcuct_case());

            inRetailer.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myid", info.getUid() + "");
                    bundle.putString("uid", info.getUid() + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
            });


        } else {
            inRetailer.setVisibility(View.GONE);
        }


        // The view count under the content comes from the server, separate from the live counter
        // that getTJ updates.
        tvReadNumber.setText(info.getPv() + "浏览");
        // Both contact buttons open a chat with the author's IM id; the phone button marks the
        // conversation with the group type "getPhone".
        findViewById(R.id.tvSendMsg).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ConversationInfo item = new ConversationInfo();
                item.setTitle(info.getUserInfo().getNickname());
                item.setId(info.getUserInfo().getIm_uid());
                toChat(item);
            }
        });

        findViewById(R.id.tvTellPhone).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ConversationInfo item = new ConversationInfo();
                item.setTitle(info.getUserInfo().getNickname());
                item.setId(info.getUserInfo().getIm_uid());
                item.setGroupType("getPhone");
                toChat(item);
            }
        });


        // Label strings are collected once and shared by the adapter and the tag click listener,
        // so a tag's position maps straight to its text.
        List<LabelBean> labellist = info.getLabellist();
        List<String> liststory = new ArrayList<>();
        for (int i = 0; labellist != null && i < labellist.size(); i++) {
            liststory.add(labellist.get(i).getLabel());
        }
        // The label row is hidden when the topic has no labels, including a null label list.
        if (liststory.size() > 0) {
            rvLabel.setVisibility(View.VISIBLE);
        } else {
            rvLabel.setVisibility(View.GONE);
        }
        FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(this);
        // Tapping a label opens the label search with that label as key and tab index 0; returning
        // false does not consume the tag click.
        rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(HtDetailActivity.this, BQSearchActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("key", "" + liststory.get(position));
                startActivity(intent);
                return false;
            }
        });
        rvLabel.setAdapter(flowLayoutAdapter);

        TextView tv_distance = findViewById(R.id.tvDistance);
        // The distance is printed as given with "km" appended, e.g. "2.5" becomes "2.5km".
        if (!TextUtils.isEmpty(info.getDistance())) {
            tv_distance.setText(info.getDistance() + "km");
            tv_distance.setVisibility(View.VISIBLE);
        } else {
            tv_distance.setVisibility(View.GONE);
        }

         /*地址  标签    距离都为空的时候不显示这两个line*/
        if (TextUtils.isEmpty(info.getLocation_name()) && (info.getLabellist() == null || info.getLabellist().size() == 0) && TextUtils.isEmpty(info.getDistance())) {
            // Both divider lines and the address are hidden only when location name, labels and
            // distance are all empty.
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles following the author on the server. The label text holds the state: on success "关注"
     * becomes "已关注" and any other text becomes "关注"; failures leave it unchanged.
     */
    private void focusShop() {
        HashMap<String, String> map = new HashMap<>();
        // The author id from the bundle is sent as "tid", so a missing uid sends an empty value.
        map.put("tid", uid + "");
        HttpFactory.getHttpApi().focusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String data) {
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            // The label is flipped only after the server confirms, so its text
                            // stays the single record of the follow state between taps.
                            if (TextUtils.equals("关注", tvFocus.getText().toString())) {
                                tvFocus.setText("已关注");
                            } else {
                                tvFocus.setText("关注");
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }

}
