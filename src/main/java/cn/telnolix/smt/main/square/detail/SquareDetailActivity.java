/*
 * Shows the detail screen for one square post, then lets the viewer like, favourite, follow,
 * comment, reply to comments and share it. doBusiness reads the post from the launch bundle and
 * starts two requests: getinfo, whose result showInfo renders, and getCommentList, which fills
 * listComment. Each user action sends one request through HttpFactory and, on a successful
 * JsonData, updates fields and views in place; zan and addStore also post a RefreshTYnumber on
 * EventBus. The id field read from the bundle keys every request about the post, and squareInfo
 * and uid stay unset until getinfo succeeds. The reply sheet from ShowDailg reads listComment by
 * position and is rebuilt by getCommentList after every reload.
 */
package cn.telnolix.smt.main.square.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.Messageshare;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.map.ShowPositionActivity;
import cn.telnolix.smt.main.square.SquareBean;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.adapter.PicGoodAdapter;
import cn.telnolix.smt.project.adapter.myadapter.CommentAdapter2;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.project.bean.SquareCommentBean;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.DensityUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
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
 * Screen controller whose fields cache both server state (like, favourite and follow data) and the
 * views that mirror it, so handlers can flip them locally after a request succeeds.
 */
public class SquareDetailActivity extends BaseActivity {//广场 详情

    /**
     * Shop card, shown by showInfo only when the detail carries a shop; tapping it opens a
     * merchant or person page depending on the author's group.
     */
    View inRetailer;
    /**
     * Label tags from the detail; tapping one starts BQSearchActivity with that label as the
     * search key.
     */
    TagFlowLayout rvLabel;
    private TextView tvAuthorType;
    private TextView tvClassify;
    /**
     * Shows the number of top-level comments and doubles as the button that opens the input box
     * for a new top-level comment.
     */
    private TextView plnumber;
    TextView tv_num;
    RecyclerView recycelview1;
    RelativeLayout repl;
    /**
     * The reply sheet currently on screen, replaced by each ShowDailg call; getCommentList
     * dismisses it before it opens a fresh one.
     */
    PopupWindow dialog1 = null;


    /**
     * Displays pvnumber after each successful follow call.
     */
    private TextView cknumber, tvPrice, tvReadNumber;
    /**
     * Starts at the int default of 0 and goes up by one on each successful focusShop response.
     */
    int pvnumber;
    private ImageView zanimgs;
    private TextView zannumber;
    RelativeLayout rezan;
    /**
     * onMessageEvent acts on a share event only when this equals 1.
     */
    int isshare;
    private ImageView imgBack;
    private ImageView imgMore;
    private NestedScrollView scrollView;
    private RecyclerView rv;
    private RoundedImageView imgHead;
    private TextView tvFocus;
    private TextView tvNick;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvNum2;
    private RecyclerView rvComment;
    private TextView tv_sc;
    RoundedImageView img;
    /**
     * Null until the first ShowDailg call and not cleared when the sheet closes, so once any reply
     * sheet has been opened, each later successful getCommentList reopens the sheet at mPosition.
     */
    CommentAdapter2 commentAdapter2;
    /**
     * 图片视频列表适配器
     */
    private PicGoodAdapter picAdapter;

    /**
     * Picture URLs shown by picAdapter and passed to the full-screen viewer; showInfo replaces
     * this reference with the server's list and hands the new list to the adapter.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Top-level comments in server order; cleared and refilled on each getCommentList, and indexed
     * by adapter position in the delete, reply and sheet code.
     */
    public List<SquareCommentBean.DataDTO.ListDTO> listComment = new ArrayList<>();
    private SquareCommentAdapter commentAdapter;
    /**
     * The post id from the launch bundle; stays empty when there is no bundle, and every post
     * request (detail, comments, like, favourite, share link) sends it.
     */
    private String id = "";
    private String tid = "";
    private String type = "3";

    /**
     * uid holds the author's id once getinfo succeeds and is the report target; url, when
     * non-null, is fetched as the share thumbnail instead of the bundled logo.
     */
    String url, uid = "";
    private String shareTitle, shareContent;
    /**
     * is_way starts at 1 and becomes 2 after a share event with isshare set, or in doBusiness when
     * is_receive is 2.
     */
    int redbag_id, is_way = 1;
    //是否收藏:0未收藏;1已收藏
    int store_state;
    //是否点赞:0未点赞;1已点赞
    String is_link;
    //点赞数量
    String linknum;
    //评论数
    String commentscount;
    //浏览量
    String pv;
    int is_receive;
    int collect;
    String headurl;
    int yueduid;
    int like;
    /**
     * Index into listComment of the comment whose replies the sheet shows; getCommentList reopens
     * the sheet at this index after a reload.
     */
    int mPosition;
    ArrayList<HTcommentBean.DataDTO.OthertopicDTO> othertopicDTOS = new ArrayList<>();
    int rbnumber, isredbao;
    private String class_id;
    LinearLayout ll_item_article;
    private TextView tv_title, tv_article, tv_address;
    RelativeLayout reck;//浏览  查看几次

    /**
     * Full detail from getinfo; null until that call succeeds, which focusShop checks before
     * following.
     */
    SquareDetailBean.DataDTO.ResourceDTO squareInfo;

    public JzvdStd jzin_video;
    private ImageView issj;

    @Override
    public int initLayout() {
        return R.layout.activity_square_detail;
    }

    /**
     * Binds the views and creates picAdapter and commentAdapter over the shared lists, which the
     * network callbacks later refresh with notifyDataSetChanged or setList.
     */
    @Override
    public void initView() {
        inRetailer=findViewById(R.id.inRetailer);

        tv_sc = findViewById(R.id.tv_sc);
        img = findViewById(R.id.img);
        rvLabel = findViewById(R.id.rvLabel);
        tv_title = findViewById(R.id.tv_title_item_article_list);
        tv_article = findViewById(R.id.tv_article);
        tv_address = findViewById(R.id.tv_address);
        jzin_video = findViewById(R.id.jzin_video);
        zanimgs = findViewById(R.id.zanimgs);
        cknumber = (TextView) findViewById(R.id.cknumber);

        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvReadNumber = (TextView) findViewById(R.id.tvReadNumber);
        tvAuthorType = (TextView) findViewById(R.id.tvAuthorType);
        tvClassify = (TextView) findViewById(R.id.tvClassify);

        plnumber = findViewById(R.id.plnumber);
        zannumber = findViewById(R.id.zannumber);
        reck = findViewById(R.id.reck);
        repl = findViewById(R.id.repl);
        rezan = findViewById(R.id.rezan);
        issj = findViewById(R.id.issj);

        imgBack = findViewById(R.id.img_back_article_detail);
        imgMore = findViewById(R.id.img_more_article_detail);
        scrollView = findViewById(R.id.scroll_article_detail);
        rv = findViewById(R.id.rv_article_detail);
        imgHead = findViewById(R.id.img_head_content_detail);
        tvFocus = findViewById(R.id.tv_focus_article_detail);
        tvNick = findViewById(R.id.tv_nick_content_detail);
        tvTime = findViewById(R.id.tv_time_content_detail);
        tvContent = findViewById(R.id.tv_content_content_detail);
        tvNum2 = findViewById(R.id.tv_num2_content_detail);
        rvComment = findViewById(R.id.rv_comment_article_detail);


        //横向列表
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(SquareDetailActivity.this);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        int t = 20;
        // Passes 20 to SpaceItemDecoration to space the picture items apart.
        rv.addItemDecoration(new SpaceItemDecoration(t));
        rv.setLayoutManager(linearLayoutManager1);
        picAdapter = new PicGoodAdapter(this, R.layout.item_pic_good1, list);
        //禁止纵向滑动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SquareDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        // Opens the text input; the entered text goes to addComment as a new top-level comment.
        plnumber.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showInput(SquareDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String s) {
                        addComment(s);
                    }
                });
            }
        });

        // Replaces the horizontal manager set a few lines above, so the pictures end up laid out
        // by the vertical, non-scrolling manager.
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the field list at tap time, so after showInfo swaps in the server list the
                // viewer gets the new URLs and starts at the tapped index.
                PicUtils.showPics(SquareDetailActivity.this, list, position);
            }
        });
// 评论列表
        commentAdapter = new SquareCommentAdapter(this, R.layout.item_comment_square, listComment);

        rvComment.setAdapter(commentAdapter);

        commentAdapter.notifyDataSetChanged();
        // Child click ids must be registered with the adapter, or the child-click handler below is
        // never invoked for these views.
        commentAdapter.addChildClickViewIds(R.id.sc1, R.id.hftxt);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //二级评论dialog
                    case R.id.hftxt:
                        // Opens the reply sheet for the comment at this adapter position.
                        ShowDailg(position);
                        break;
                    case R.id.sc1:
                        // Only setData, the confirm callback, acts: it deletes the comment at the
                        // position captured when the icon was tapped; setData1 does nothing.
                        PopDelete1 popDelete = new PopDelete1(SquareDetailActivity.this, 0);
                        popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                delete(position);
                            }

                            @Override
                            public void setData1() {

                            }
                        });
                        // The popup is anchored to the back button view, not to the tapped comment
                        // row.
                        popDelete.show(imgBack);
                        break;
                }

            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The "data" entry is a list item from the square list; its id keys all later requests and
        // its content fills the body text before the full detail arrives.
        Bundle bundle = getBundle();
        if (bundle != null) {
            SquareBean.DataDTO.ListDTO listDTO = (SquareBean.DataDTO.ListDTO) bundle.getSerializable("data");
            id = listDTO.getId();
            tvContent.setText(listDTO.getContent());
            // The post content serves as both the title and the description of the share message.
            shareTitle = listDTO.getContent();//分享标题
            shareContent = listDTO.getContent();//分享内容
        }
        tvFocus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                focusShop();
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        //=================================================================================================分享
        if (AppConstant.Share_Url_Square_URL != null && !AppConstant.Share_Url_Square_URL.equals("")) {
            imgMore.setVisibility(View.VISIBLE);
        }

        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getshare();
            }
        });
        //获取信息
        getinfo(id);
        //获取评论
        getCommentList();

        zannumber.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With no stored token the user is sent to login instead of liking.
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    zan();
                }
            }
        });
        // Checked once here, before getinfo's response has arrived.
        if (is_receive == 2) {
            is_way = 2;
        }


        tv_sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityAfterLogin(LoginActivity.class);
                } else {
                    // tv_sc's selected state mirrors store_state, so a selected button removes the
                    // favourite and an unselected one adds it.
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
     * 添加 一级评论
     *
     * @param content
     */
    private void addComment(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", content);

        HttpFactory.getHttpApi()
                .addSquareComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            getCommentList();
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
     * Loads the top-level comments for this post by pid and replaces listComment wholesale, so
     * adapter positions always index the latest list.
     */
    public void getCommentList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        HttpFactory.getHttpApi()
                .getSquareCommentList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            SquareCommentBean dataBean = new Gson().fromJson(result, SquareCommentBean.class);
                            listComment.clear();
                            listComment.addAll(dataBean.getData().getList());
                            commentAdapter.notifyDataSetChanged();
                            // The count is listComment.size(), so only top-level comments are
                            // counted; replies nested under subcomment are not included.
                            tvNum2.setText("留言(" + listComment.size() + ")");
                            plnumber.setText("" + listComment.size());
                            // A reply sheet shows a copy of the old subcomment list, so it is
                            // closed and rebuilt at mPosition from the reloaded data.
                            if (commentAdapter2 != null) {//如果打开了二级评论，重新刷新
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
                    }
                }));
    }

    /**
     * 二级评论
     */
    public void getErComment(String reply_comment_id, String contont) {
        Map<String, String> map = new HashMap<>();
        map.put("content", contont);
        map.put("topicid", id);
        map.put("reply_comment_id", reply_comment_id);
        HttpFactory.getHttpApi()
                .addTucircleMultiComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        getCommentList();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * 根据URL获取图片，
     */
    public Bitmap urltobitmap(String urlss) {
        InputStream is = null;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(urlss)) {
            try {
                is = getImageStream(urlss);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(is);
        }
        return bitmap;
    }

    /**
     * Opens a GET with a 5-second connect timeout (5 * 1000 ms) and returns the body stream only
     * for HTTP 200; any other status returns null, and the caller owns the returned stream.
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

    /**
     * Deletes the comment at this position by its server id, then on success removes the same
     * position locally; the position must still point at the same comment when the response
     * arrives.
     */
    private void delete(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + listComment.get(position).getId());

        HttpFactory.getHttpApi()
                .deleteSquareComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            listComment.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            tvNum2.setText("评论(" + listComment.size() + ")");
                            plnumber.setText("" + listComment.size());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void delete1(int position, int ccc) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + listComment.get(position).getId());

        HttpFactory.getHttpApi()
                .deletepl(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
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
     * Sends the post id with type "1"; on success the local like state is flipped rather than
     * re-read. For example, unselected with like 5 becomes selected with 6 and is_link "1";
     * tapping again goes back to 5 and "0".
     */
    public void zan() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "1");

        HttpFactory.getHttpApi()
                .addHtLike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            if (zannumber.isSelected()) {
                                zannumber.setSelected(false);
                                like--;
                                zannumber.setText(like + "");
                                is_link = "0";//是否点赞 0否 1是
                            } else {
                                zannumber.setSelected(true);
                                like++;
                                zannumber.setText(like + "");
                                is_link = "1";//是否点赞 0否 1是
                            }
                            // Broadcasts the new like state for this id with type "2" so other
                            // screens subscribed to RefreshTYnumber can update their counters.
                            RefreshTYnumber refreshnumber = new RefreshTYnumber();
                            refreshnumber.setType("2");
                            refreshnumber.setId(id);
                            refreshnumber.setZannumber(is_link);
                            EventBus.getDefault().post((refreshnumber));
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
     * Delivered on the main thread; it toasts success and sets is_way to 2 only when isshare is 1,
     * and ignores share events otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Messageshare event) {

        if (isshare == 1) {
            ToastUtil.showShort("分享成功");
            is_way = 2;
        }
    }

    /**
     * Shows the share chooser and dispatches on its index: 0 sends to a chat session, 1 to the
     * timeline, 2 copies the link, 3 opens CaoZuoActivity and 4 opens the report screen.
     */
    public void getshare() {
        DialogUtils.showShare(this, null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int position) {
                if (position == 0) {//分享给朋友
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared link is the configured base URL with the post id as the id query
                    // parameter.
                    webpage.webpageUrl = AppConstant.Share_Url_Square_URL + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // With a thumbnail URL the image must be downloaded, which Android forbids on
                    // the main thread, so building and sending the request moves to a new thread;
                    // otherwise the bundled logo is decoded and sent right away.
                    if (url != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(url);
                                // The thumbnail is scaled to 100 x 100 pixels and the full-size
                                // bitmap is recycled, since only the scaled copy goes into
                                // thumbData.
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
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }

                if (position == 1) {//分享到朋友圈
                    // Same message as case 0; only the scene differs, WXSceneTimeline instead of
                    // WXSceneSession.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_Square_URL + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (url != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(url);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                if (position == 2) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same link used for sharing, under the clip label "Label".
                    ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Square_URL + "?id=" + id);
                    clipboardManager.setPrimaryClip(mClipData);
                    ToastUtil.showShort("复制成功！");
                }
                if (position == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (position == 4) {
                    Bundle bundle = new Bundle();
                    // Reports the author using uid from the detail response; before getinfo
                    // succeeds uid is still empty.
                    bundle.putString("tid", uid);
                    bundle.putString("type", "8");
                    startActivityNormal(ReportActivity.class, bundle);
                }
            }
        });
    }


    //获取资源信息
    private void getinfo(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", tid);
        map.put("location", AppConstant.lon + "," + AppConstant.lat);
        HttpFactory.getHttpApi()
                .getSquareDetail(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            SquareDetailBean dataBean = new Gson().fromJson(result, SquareDetailBean.class);
                            // squareInfo and uid are stored before showInfo so that follow and
                            // report, which read them, work from this point on.
                            squareInfo = dataBean.getData().getResource();
                            uid = squareInfo.getUid() + "";
                            showInfo(squareInfo);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Fills every detail view from the loaded resource and wires the click handlers that need it,
     * such as address, shop card, chat and tags.
     */
    private void showInfo(SquareDetailBean.DataDTO.ResourceDTO bean) {
        GlideUtils.setImage(this, img, bean.getHead_img(), R.drawable.ic_default_head);
        tvNick.setText(bean.getNickname());
        // addtime is taken as seconds and multiplied by 1000 for milliseconds, so "1700000000"
        // becomes 1700000000000 before formatting, after the city and three spaces.
        tvTime.setText(bean.getCity() + "   " + TimeUtlis.longToDate(StringUtils.getLong(bean.getAddtime()) * 1000L));

        if (!TextUtils.isEmpty(bean.getPrice()) && StringUtils.getDouble(bean.getPrice()) > 0) {
            // Price arrives in hundredths and is divided by 100 before display, so "1250" shows as
            // "￥12.5" and "1200" as "￥12.0"; an empty or non-positive price clears the text.
            tvPrice.setText("￥" + StringUtils.getDouble(bean.getPrice()) / 100.0);
        } else {
            tvPrice.setText("");
        }

        if (!TextUtils.isEmpty(bean.getCate())) {
            tvClassify.setText("行业分类：" + bean.getCate());
            tvClassify.setVisibility(View.VISIBLE);
        } else {
            tvClassify.setVisibility(View.GONE);
        }

        // Distance is shown in km only when the server sends one; otherwise the view keeps
        // whatever the layout gave it.
        if (!TextUtils.isEmpty(bean.getDistance())) {
            TextView tvDistance = findViewById(R.id.tvDistance);
            tvDistance.setText(bean.getDistance() + "km");
        }

        if (TextUtils.isEmpty(bean.getLocation_name())) {
            tv_address.setText("");
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(bean.getLocation_name());
            tv_address.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!TextUtils.isEmpty(bean.getLocation())) {
                        // The stored location is split as "lat,lon", first value latitude and
                        // second longitude, the reverse of the "lon,lat" order getinfo sends.
                        String[] geo = bean.getLocation().split(",");
                        double lat = StringUtils.getDouble(geo[0]);
                        double lon = StringUtils.getDouble(geo[1]);

                        Intent inInit = new Intent(SquareDetailActivity.this, ShowPositionActivity.class);
                        inInit.putExtra("lat", lat);
                        inInit.putExtra("lon", lon);
                        startActivity(inInit);
                    }
                }
            });
        }

        // Reads the visibility just set for the classification and address; both divider lines are
        // hidden only when those two and the label list are all absent.
        if (!tvClassify.isShown() && !tv_address.isShown() &&
                (bean.getLabellist() == null || bean.getLabellist().size() == 0
                )) {
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }

        if (bean.getShop() != null) {
            SquareDetailBean.ShopBean dataBean = bean.getShop();
            // The card's title shows the author's nickname and its second line the shop address,
            // and the avatar is loaded into img again.
            tv_title.setText(bean.getNickname());
            tv_article.setText(dataBean.getAddress());
            GlideUtils.setImage(SquareDetailActivity.this, img, bean.getHead_img(), R.drawable.ic_default_head);
            inRetailer.setVisibility(View.VISIBLE);
            TextView tvShopProductNumber = inRetailer.findViewById(R.id.tvShopProductNumber);
            TextView tvShopTrendsNumber = inRetailer.findViewById(R.id.tvShopTrendsNumber);
            TextView tvShopVideoNumber = inRetailer.findViewById(R.id.tvShopVideoNumber);
            TextView tvShopDemoNumber = inRetailer.findViewById(R.id.tvShopDemoNumber);

            tvShopProductNumber.setText("" + dataBean.getCount().getProcuct());
            tvShopTrendsNumber.setText("" + dataBean.getCount().getMoments());
            tvShopVideoNumber.setText("" + dataBean.getCount().getVideo());
            tvShopDemoNumber.setText("" + dataBean.getCount().getProcuct_case());
            inRetailer.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Group "2" opens MerchantDetailActivity keyed by the author's uid; every
                    // other group opens PersonDetailActivity with name, avatar and uid.
                    if (TextUtils.equals("2", bean.getGroup())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("myid", bean.getUid());
                        bundle.putString("uid", bean.getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", bean.getNickname());
                        bundle.putString("head", bean.getHead_img());
                        bundle.putString("uid", bean.getUid() + "");
                        bundle.putString("id", bean.getUid() + "");
                        startActivityNormal(PersonDetailActivity.class, bundle);
                    }
                }
            });
        } else {
            inRetailer.setVisibility(View.GONE);
        }

        tvReadNumber.setText(bean.getPv() + "浏览");
        // The caller's like and favourite states and the like count, which zan() and the
        // favourite tap start from.
        is_link = bean.getIs_link();
        linknum = bean.getLinknum();
        like = StringUtils.getInt(linknum);
        zannumber.setText(like + "");
        zannumber.setSelected(TextUtils.equals("1", is_link));
        store_state = bean.getStore_state();
        tv_sc.setSelected(store_state == 1);

        // The initial follow label comes from atte_state "1"; after that focusShop flips the label
        // based on its current text.
        if (TextUtils.equals("1", bean.getAtte_state())) {
            tvFocus.setText("已关注");
        } else {
            tvFocus.setText("关注");
        }

        // Group "2" gets the green notice text and icon; any other group gets the red one.
        if (TextUtils.equals("2", bean.getGroup())) {
            tvAuthorType.setText("资源由入驻商家自由上传，商漠驼已对商家现场实际考察");
            tvAuthorType.setTextColor(Color.parseColor("#2CBD71"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tip_green);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthorType.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvAuthorType.setText("资源由驼友自由上传，商漠驼只作为展示，沟通前请核实真实性");
            tvAuthorType.setTextColor(Color.parseColor("#DC2430"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tip_red);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthorType.setCompoundDrawables(drawable, null, null, null);
        }

        findViewById(R.id.tvSendMsg).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setTitle(bean.getNickname());
                // Both contact buttons open a chat with the author's IM id; the phone button
                // differs only in passing "getPhone" as the group type for toChat to act on.
                conversationInfo.setId(bean.getIm_uid());

                toChat(conversationInfo);
            }
        });

        findViewById(R.id.tvTellPhone).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setTitle(bean.getNickname());
                conversationInfo.setId(bean.getIm_uid());
                conversationInfo.setGroupType("getPhone");

                toChat(conversationInfo);
            }
        });

        // The field now refers to the server's list; the picture list is made visible when it is
        // non-empty, but nothing here hides it when the list is empty.
        list = bean.getPicurl();
        //横向列表
        if (list.size() > 0) {
            rv.setVisibility(View.VISIBLE);
        }
        picAdapter.setList(list);
        List<SquareDetailBean.DataDTO.ResourceDTO.LabellistDTO> liststory1 = bean.getLabellist();
        List<String> liststory = new ArrayList<>();
        // A null label list is treated as empty, which hides the tag row.
        for (int i = 0; liststory1 != null && i < liststory1.size(); i++) {
            liststory.add(liststory1.get(i).getLabel());
        }
        if (liststory.size() > 0) {
            rvLabel.setVisibility(View.VISIBLE);
        } else {
            rvLabel.setVisibility(View.GONE);
        }

        FlowLayoutAdapter6 adapter = new FlowLayoutAdapter6(liststory);
        adapter.setContext(this);
        rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(SquareDetailActivity.this, BQSearchActivity.class);
                intent.putExtra("index", 0);
                // Tapping a tag searches by that label with index 0; returning false leaves the
                // click unconsumed.
                intent.putExtra("key", liststory.get(position) + "");
                startActivity(intent);
                return false;
            }
        });
        rvLabel.setAdapter(adapter);
    }

    /**
     * Removes the favourite using key "pid" with type "10", while addStore sends the same id under
     * "id"; on success only the local state and button change, and no event is posted.
     */
    private void delete() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        map.put("type", "10");
        HttpFactory.getHttpApi()
                .delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            store_state = 0;
                            tv_sc.setSelected(false);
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
     * Adds the favourite with type "10"; on success it marks store_state 1, selects the button and
     * broadcasts the new state for this id with type "2".
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "10");

        HttpFactory.getHttpApi()
                .addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            store_state = 1;
                            tv_sc.setSelected(true);

                            RefreshTYnumber refreshnumber = new RefreshTYnumber();
                            refreshnumber.setType("2");
                            refreshnumber.setId(id);
                            refreshnumber.setStrStore(store_state + "");
                            EventBus.getDefault().post((refreshnumber));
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
     * Builds a new bottom sheet on each call, 508 dp tall, for the comment at position: its header
     * repeats that comment and its list shows the comment's replies.
     */
    public void ShowDailg(int position) {
        View view2 = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet6, null);
        dialog1 = new PopupWindow(view2);
        dialog1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog1.setHeight(DensityUtils.dp2px(this, 508));

        // Focusable and outside-touchable with a transparent background drawable, so a tap outside
        // the sheet dismisses it; the window is dimmed to 0.6 until the dismiss listener restores
        // it.
        dialog1.setFocusable(true);
        backgroundAlpha(0.6f);
        dialog1.setBackgroundDrawable(new ColorDrawable(0));
        dialog1.setOutsideTouchable(true);

        recycelview1 = view2.findViewById(R.id.recycelview1);
        recycelview1.setLayoutManager(new LinearLayoutManager(this));
        // The sheet lists the replies to the comment at this position.
        commentAdapter2 = new CommentAdapter2(this, R.layout.item_comment2, listComment.get(position).getSubcomment() != null ? listComment.get(position).getSubcomment() : new ArrayList<>());
        recycelview1.setAdapter(commentAdapter2);

        // Remembered so getCommentList can reopen the sheet on the same comment after a reload.
        mPosition = position;
        RelativeLayout re_ed = view2.findViewById(R.id.re_ed);
        RoundedImageView img = view2.findViewById(R.id.img_head_item_commentas);
        tv_num = view2.findViewById(R.id.tv_num);
        ImageView closea = view2.findViewById(R.id.closea);
        TextView tvNick = view2.findViewById(R.id.tv_nick_item_comment);
        TextView tvTime = view2.findViewById(R.id.tv_time_item_comment);
        TextView tvContent = view2.findViewById(R.id.tv_content_item_comment);
        ImageView sc = view2.findViewById(R.id.sc1);


        // head_img is treated as a path, joined onto a fixed image host with a resizing suffix,
        // unlike the full URL showInfo loads for the author.
        GlideUtils.setImage(this, img, "http://img.cdn.example/upload/" + listComment.get(position).getHead_img() + "?imageView2/2/w/120", R.drawable.ic_default_head);

        tvNick.setText(listComment.get(position).getNickname());
        // addtime is passed to DateUtils as-is, without the multiplication by 1000 that showInfo
        // applies, followed by the comment's region.
        tvTime.setText(DateUtils.getFormatDate(StringUtils.getLong(listComment.get(position).getAddtime()), DateUtils.date_yMd2) + " " + listComment.get(position).getRegion());
        // The delete icon in the sheet header is hidden, so the header comment cannot be deleted
        // from here.
        sc.setVisibility(View.GONE);
        String info = listComment.get(position).getContent();
        try {
            // Strips the emoji markers, then escapes any % not followed by two hex digits as %25
            // and each + as %2B so URLDecoder neither rejects stray percent signs nor turns plus
            // signs into spaces; for example "100% + 1" becomes "100%25 %2B 1" and decodes back to
            // "100% + 1".
            info = info.replace("[[EMOJI:", "").replace("]]", "");
            info = info.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            info = info.replaceAll("\\+", "%2B");
            info = URLDecoder.decode(info, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvContent.setText(info);
        img.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Groups 2 and 3 open the merchant page and group 1 the person page; any other
                // group value does nothing.
                int group = listComment.get(position).getGroup();
                if (group == 2 || group == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myid", "" + listComment.get(position).getUid());
                    bundle.putString("uid", "" + listComment.get(position).getUid());
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
                if (group == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", listComment.get(position).getNickname());
                    bundle.putString("head", listComment.get(position).getHead_img());
                    bundle.putString("uid", "" + listComment.get(position).getUid());
                    bundle.putString("id", "" + listComment.get(position).getUid());
                    startActivityNormal(PersonDetailActivity.class, bundle);
                }
            }
        });

        re_ed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showInput(SquareDetailActivity.this, false, new DialogUtils.OnInputListener() {
                    @Override
                    public void onInput(String s) {
                        // The reply is attached to the top-level comment at this position under
                        // reply_comment_id, with the post id as topicid. On success the whole list
                        // is re-fetched, which reopens this sheet. Failures show a toast.
                        getErComment(listComment.get(position).getId() + "", s);
                    }
                });
            }
        });

        closea.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog1.dismiss();
            }
        });

        // Runs on every dismissal, whether from the close button, an outside tap or
        // getCommentList, so the window dimming is always undone.
        dialog1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭的时候触发的方法
                backgroundAlpha(1f);
            }
        });
        // Shown at the bottom of the window that holds the comment list view, which serves only to
        // supply the window token.
        dialog1.showAtLocation((View) findViewById(R.id.rv_comment_article_detail), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha, where 1 is opaque; ShowDailg passes 0.6 to dim the
     * screen behind the sheet.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void focusShop() {
        HashMap<String, String> map = new HashMap<>();
        // squareInfo is set only after getinfo succeeds. Tapping follow before the detail has
        // loaded does nothing.
        if (squareInfo == null) {
            return;
        }
        // The follow target is the author's uid from the loaded detail, not the post id.
        map.put("tid", squareInfo.getUid() + "");
        HttpFactory.getHttpApi()
                .focusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SquareDetailActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The counter goes up on every successful call, whether the call
                            // follows or unfollows. The label is flipped based on its current
                            // text. Failures show a toast.
                            pvnumber++;
                            cknumber.setText(pvnumber + "");
                            if (TextUtils.equals("关注", tvFocus.getText().toString())) {
                                tvFocus.setText("已关注");
                            } else {
                                tvFocus.setText("关注");
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
