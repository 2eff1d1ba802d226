/*
 * Shows one case record with its text, pictures, optional video, shop and product links, and lets
 * the user favourite, share or report it. initView binds the views, makes the video player square
 * and wires the picture, product and avatar taps; doBusiness reads the case id from the launch
 * bundle, wires the back, favourite and share buttons and calls getDetail. getDetail fills the
 * views and also the fields goodId, group, uid, tid, url, shareTitle and shareContent that the
 * click handlers read later, so until it succeeds those handlers see empty or null values. When a
 * logo address is known, sharing downloads the thumbnail on a background thread through
 * urltobitmap and getImageStream.
 */
package cn.telnolix.smt.project.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.Pic2Adapter;
import cn.telnolix.smt.project.bean.AnliDetailBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案例详情
 */

public class AnliDetailActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView imgStore, imgMore;
    private TextView tvTitle, tv2Title;
    private TextView tvContent;
    private RoundedImageView imgHead;
    private TextView tvName,tvTime,tvGood;
    private RecyclerView rvPic;
    /**
     * Public player view; initView sizes it, and getDetail either sets it up with the case video
     * or hides it.
     */
    public JzvdStd jzin_video;

    /**
     * Backing list held by reference by picAdapter and handed to PicUtils.showPics, so any change
     * to it has to be followed by a notifyDataSetChanged call, as getDetail does.
     */
    List<String> listPic = new ArrayList<>();
    private Pic2Adapter picAdapter;
    /**
     * Case id from the launch bundle, sent by getDetail and addStore and appended to every shared
     * or copied link.
     */
    private String id = "";
    /**
     * The case uid as text, filled by getDetail and passed as "tid" to the report screen; it is
     * still empty if reporting is chosen before the detail loads.
     */
    private String tid = "";
    /**
     * Product id, user group and user id as text, all set by getDetail and read by the
     * product-link and avatar click handlers.
     */
    private String goodId = "";
    private String group = "";
    private String uid = "";
    /**
     * Case title and content used for the chat message; both are null until getDetail succeeds.
     */
    private String shareTitle, shareContent;

    @Override
    public int initLayout() {
        return R.layout.activity_anli;
    }

    @Override
    public void initView() {
        jzin_video = (JzvdStd) findViewById(R.id.jzin_video);
        imgBack=findViewById(R.id.img_back_anli);
        imgMore=findViewById(R.id.img_more);
        imgStore=findViewById(R.id.img_collect_anli_detail);
        tvTitle = findViewById(R.id.tv_title_anli);
        tv2Title = findViewById(R.id.tv2_title_anli);
        tvContent=findViewById(R.id.tv_content);
        imgHead=findViewById(R.id.img_head_anli_detail);
        tvName=findViewById(R.id.tv_nick_anli_detail);
        tvTime=findViewById(R.id.tv_time_anli_detail);
        tvGood=findViewById(R.id.tv_good_anli_detail);
        rvPic=findViewById(R.id.rv_pic);
        // Setting the player height to the screen width makes it square, e.g. a 1080-pixel-wide
        // screen gives a 1080-pixel-tall player.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        ViewGroup.LayoutParams lp = jzin_video.getLayoutParams();
        lp.height = screenWidth;
        jzin_video.setLayoutParams(lp);

        picAdapter = new Pic2Adapter(this, R.layout.item_pic2, listPic);
        rvPic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the image viewer over the same list, starting at the tapped picture.
                PicUtils.showPics(AnliDetailActivity.this, listPic, position);
            }
        });
        tvGood.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the product page with the product id from the detail response, plus a
                // fixed int type of 1.
                bundle.putString("id", goodId + "");
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        imgHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a group text of "2" or "3" leads anywhere; group is "" before the detail
                // arrives, so earlier taps do nothing.
                if (group.equals("2") || group.equals("3")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    // The same user id goes in under both keys.
                    bundle.putString("myid", uid);
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        imgStore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addStore();
            }
        });


        // Without a bundle no request is made and id keeps its empty value.
        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
            getDetail();
        }
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener gets the chosen row index: 0 sends to a chat, 1 to the timeline, 2
                // copies the link, 3 and 4 open other screens.
                DialogUtils.showShare(AnliDetailActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int position) {
                        if (position == 0) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            // The shared page is the case link base followed by the id query, e.g.
                            // id 42 appends "?id=42".
                            webpage.webpageUrl = AppConstant.Share_Url_Case + "?id=" + id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            // url is set only by getDetail; while it is null the bundled share
                            // logo is used on the current thread, otherwise a new thread downloads
                            // the logo so the network call stays off the main thread.
                            if (url != null) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A download that yields no bitmap is replaced by the
                                        // bundled logo, so a thumbnail is always attached.
                                        Bitmap bmp = urltobitmap(url);
                                        if (bmp == null) {
                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        }
                                        // Scaling ignores the aspect ratio: any source becomes
                                        // exactly 100 by 100 pixels.
                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                        // The full-size source is released once a separate scaled
                                        // copy exists, because only the thumbnail bytes go into the
                                        // message.
                                        if (thumbBmp != bmp) {
                                            bmp.recycle();
                                        }
                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                        //分享为多媒体消息用此方法
                                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        //表示发送给朋友
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                        req.userOpenId = AccountManager.getUid();
                                        // The request is sent from the background thread only
                                        // after the thumbnail bytes are set on the message.
                                        api.sendReq(req);

                                    }
                                }).start();
                            } else {
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                // On this path the thumbnail is 120 by 120, larger than the 100 by
                                // 100 used after a download.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                                bmp.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                //分享为多媒体消息用此方法
                                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                //表示发送给朋友
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }
                        // Built the same way as row 0, including the threaded download; only the
                        // scene differs, targeting the timeline.
                        if (position == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_Case + "?id=" + id;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            if (url != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bmp = urltobitmap(url);
                                        if (bmp == null) {
                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                        }
                                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                                        if (thumbBmp != bmp) {
                                            bmp.recycle();
                                        }
                                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                                        //分享为多媒体消息用此方法
                                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        //表示发送到朋友圈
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
                                //分享为多媒体消息用此方法
                                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                //表示到朋友圈
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }

                        }
                        if (position == 2) {
                            // Row 2 puts the same link that sharing uses onto the clipboard as
                            // plain text and confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            //创建ClipData对象
                            ClipData clipData = ClipData.newPlainText("Label", AppConstant.Share_Url_Case + "?id=" + id);
                            //添加ClipData对象到剪切板中
                            cmb.setPrimaryClip(clipData);
                            ToastUtil.showShort("复制成功！");
                        }
                        if (position == 3) {
                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                        if (position == 4) {
                            // Row 4 reports the case by its tid with the fixed type "6".
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", tid);
                            bundle.putString("type", "6");
                            startActivityNormal(ReportActivity.class, bundle);
                        }
                    }
                });
            }
        });

    }


    /**
     * Shows progress, requests the case by id and on success parses the whole response with Gson
     * into AnliDetailBean; both callbacks hide the progress.
     */
    private void getDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpFactory.getHttpApi()
                .getProductCaseInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A response that is not ok leaves all views and fields untouched and
                        // shows no message.
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            AnliDetailBean bean = gson.fromJson(result, AnliDetailBean.class);
                            shareTitle = bean.getData().getCaseX().getTitle();
                            shareContent = bean.getData().getCaseX().getContent();
                            tvTitle.setText(bean.getData().getCaseX().getTitle());
                            tv2Title.setText(DateUtils.getFormatDate(bean.getData().getCaseX().getAddtime(), DateUtils.date_yMd_hms));
                            tvContent.setText(bean.getData().getCaseX().getContent());
                            // Pictures are appended to the list the adapter already holds, then
                            // the adapter is told to redraw.
                            listPic.addAll(bean.getData().getCaseX().getPicurl());
                            picAdapter.notifyDataSetChanged();
                            // tid comes from the case object, while uid below comes from the user
                            // object; the two are read separately.
                            tid = bean.getData().getCaseX().getUid() + "";
                            // A store state of 0 shows the favourite icon unselected; any other
                            // value shows it selected.
                            if (bean.getData().getCaseX().getStore_state() == 0) {
                                imgStore.setSelected(false);
                            } else {
                                imgStore.setSelected(true);
                            }
                            // The same resized logo address is kept in url for the share thumbnail
                            // and loaded into the avatar.
                            url = "http://img.cdn.example/upload/" + bean.getData().getShop().getLogo() + "?imageView2/2/w/120";
                            GlideUtils.setImage(AnliDetailActivity.this,imgHead, "http://img.cdn.example/upload/"+bean.getData().getShop().getLogo()+"?imageView2/2/w/120");
                            tvName.setText(bean.getData().getShop().getTitle());
                            // The time view is filled with the shop address.
                            tvTime.setText(bean.getData().getShop().getAddress());
                            goodId = bean.getData().getProduct().getId() + "";
                            group = bean.getData().getUser().getGroup() + "";
                            uid = bean.getData().getUser().getId() + "";

                            // A null or empty video address hides the player; otherwise the player
                            // is shown, its poster is loaded by Glide from the video address
                            // itself, and it is set up with a null title.
                            if (bean.getData().getCaseX().getVideo_url() != null&&!bean.getData().getCaseX().getVideo_url().equals("")) {
                                jzin_video.setVisibility(View.VISIBLE);
                                jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                Glide.with(AnliDetailActivity.this).load(bean.getData().getCaseX().getVideo_url()).into(jzin_video.posterImageView);
                                jzin_video.setUp(bean.getData().getCaseX().getVideo_url(), null);
                            } else {
                                jzin_video.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failures hide the progress and show the error text as a toast.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * Posts the case id with the fixed type "5"; success marks the favourite icon selected, and
     * nothing in this method unselects it, while a not-ok response changes nothing and shows
     * nothing.
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "5");

        HttpFactory.getHttpApi()
                .addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            imgStore.setSelected(true);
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

    @Override
    public void onBackPressed() {
        // When the player handles the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released whenever the activity pauses, so playback does not go on behind
        // another screen.
        Jzvd.releaseAllVideos();
    }

    /**
     * Opens a GET connection with a five-second connect timeout; only status 200 returns the body
     * stream, any other status disconnects and returns null, and connection errors are thrown to
     * the caller.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Logo address set by getDetail and read by the share threads; null until then.
     */
    String url;

    /*
     * 通过URL转bitmap
     */
    public Bitmap urltobitmap(String url) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        // A null or empty address returns null without any network access.
        if (!TextUtils.isEmpty(url)) {
            try {
                // Errors from opening the connection are only printed and decoding still runs; the
                // share code treats a null result by falling back to the bundled logo.
                inputStream = getImageStream(url);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed after decoding, and a close error is only printed, so the
            // decoded bitmap is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
