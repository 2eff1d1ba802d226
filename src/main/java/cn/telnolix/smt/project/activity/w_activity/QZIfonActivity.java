/*
 * Shows one circle's details from intent extras and lets the user follow or unfollow it, share its
 * link, or report it. initView fills the header from the extras and sets the follow button's look
 * from the "is_atte" extra. doBusiness then wires the back, report, share and follow clicks. The
 * share dialog builds a web-page message whose link ends in "?id=" plus the id extra, and fetches
 * the image extra as a thumbnail on a worker thread. focus sends one request for both follow and
 * unfollow; once the server reports success, it flips the button by reading its current label and
 * posts three RefreshTYnumber events. A login or logout message closes the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every shown value comes from the launching intent in initView. The follow state is held only in
 * the gzqz label text, not in a field, so any code that changes the button must keep that text in
 * step.
 */
public class QZIfonActivity extends BaseActivity {
    private ImageView gzimg;
    private TextView gzqz;
    RoundedImageView head;
    RelativeLayout ll_gz;
    RelativeLayout ll_share;
    private LinearLayout ll_tousu;

    private ImageView imgBack;
    private LinearLayout llAccount;
    private LinearLayout llEditPsw;
    private LinearLayout llSafe;
    private TextView username;
    private TextView address;
    private View view;
    private String headUrl = "";//用户头像
    private String bgUrl = "";
    private String nick = "";
    /**
     * Extra "id": sent as the request id in focus, used as the query value of every shared or
     * copied link, and set as the id in each posted RefreshTYnumber.
     */
    String id;
    /**
     * Extra "uid": sent as "tid" to ReportActivity from both the report row and share option 4.
     */
    String uid;
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    /**
     * Both are set to the name extra in initView and used as the shared message's title and
     * description.
     */
    private String shareTitle;
    private String shareContent;
    /**
     * The image extra. When it is non-null the share code downloads it as the thumbnail; otherwise
     * it uses the app logo.
     */
    String surl;

    @Override
    public void initView() {
        gzimg = (ImageView) findViewById(R.id.gzimg);
        gzqz = (TextView) findViewById(R.id.gzqz);
        ll_gz = (RelativeLayout) findViewById(R.id.ll_gz);
        ll_share = (RelativeLayout) findViewById(R.id.ll_share);
        ll_tousu = (LinearLayout) findViewById(R.id.ll_tousu);
        imgBack = (ImageView) findViewById(R.id.img_back_zhaq);

        llAccount = (LinearLayout) findViewById(R.id.ll_my_account);
        llEditPsw = (LinearLayout) findViewById(R.id.ll_edit_psw);
        llSafe = (LinearLayout) findViewById(R.id.ll_zhuxiao);
        head = (RoundedImageView) findViewById(R.id.head);
        username = (TextView) findViewById(R.id.username);
        address = (TextView) findViewById(R.id.address);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String img = intent.getStringExtra("img");
        String address1 = intent.getStringExtra("address");
        id = intent.getStringExtra("id");
        uid = intent.getStringExtra("uid");
        // Only the exact value "1" shows the followed style. The label strings written here are
        // what focus compares later to choose the new state, so both places must use identical
        // text.
        if (getIntent().getStringExtra("is_atte").equals("1")) {
            gzimg.setImageResource(R.drawable.guanzhuimgs);
            gzqz.setText("已关注");
            gzqz.setTextColor(Color.parseColor("#ffffff"));
            ll_gz.setBackgroundColor(Color.parseColor("#F6932B"));
        } else {
            gzimg.setImageResource(R.drawable.yiguanzhiqz);
            gzqz.setTextColor(Color.parseColor("#999999"));
            gzqz.setText("关注此圈");
            ll_gz.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        shareTitle = name;
        shareContent = name;
        // Appending "" passes the text "null" rather than null to setText when the extra is
        // absent.
        username.setText(name + "");
        address.setText(address1 + "");
        surl = img;
        GlideUtils.setImage(this, head, img, R.drawable.ic_default_head);
    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Reports with type "8"; share option 4 reports the same uid with type "1".
        ll_tousu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", uid + "");
                bundle.putString("type", "8");
                startActivityNormal(ReportActivity.class, bundle);
            }
        });
        ll_share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getsahre();
            }
        });
        ll_gz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                focus(id);
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.activity_qzinfor;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem msg) {
        // Either a login or a logout message closes the screen; other message types are ignored.
        if (msg.getType().equals("logout")) {
            finish();
        }
        if (msg.getType().equals("login")) {
            finish();
        }
    }


    /**
     * Posts the head image URL, the nickname currently shown, and the province, city and area ids,
     * all taken from fields of this class. An ok reply posts MessageRefreshMe, shows a toast and
     * closes the screen; a non-ok reply only hides the progress.
     */
    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("head_img", headUrl);
        map.put("nickname", username.getText().toString());
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);
        HttpFactory.getHttpApi()
                .editUser(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
                            EventBus.getDefault().post(messageRefreshMe);
                            Toast.makeText(QZIfonActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    public void getsahre() {
        // Options are handled by index: 0 and 1 send the same web-page message to a chat or to the
        // timeline, 2 copies the link, 3 opens CaoZuoActivity, and 4 opens the report screen.
        DialogUtils.showShare(this, -11, new DialogUtils.OnShareListener() {
            /**
             * 0 微信 1朋友圈
             */
            @Override
            public void onShare(int position) {
                if (position == 0) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // Example: with id "42" the link is Share_Url_topicList followed by "?id=42".
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // finalMsg and msg refer to the same object, so the title and description set
                    // next on msg are part of the message that is sent.
                    WXMediaMessage finalMsg = msg;
                    msg.title = shareTitle;
                    msg.description = shareContent;

                    // Android forbids network access on the main thread, so a remote thumbnail is
                    // downloaded on a new thread. The request is then sent from that thread once
                    // the image has arrived or failed.
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // This is null when the URL is empty, the request fails or returns
                                // a non-200 code, or the bytes don't decode; the logo then stands
                                // in.
                                Bitmap thumb = urltobitmap(surl);
                                // 网络图片获取失败时使用默认图标
                                if (thumb == null) {
                                    thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                // createScaledBitmap can return the source itself when it is
                                // already 80 by 80. So thumb is recycled only when a new bitmap
                                // was made; otherwise the thumbnail about to be encoded would be
                                // recycled.
                                Bitmap bmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                                if (bmp != thumb) {
                                    thumb.recycle();
                                }

                                finalMsg.thumbData = BaseActivity.bmpToByteArray(bmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = finalMsg;
                                // WXSceneSession targets a chat; option 1 differs from this block
                                // only in using WXSceneTimeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();

                    } else {
                        // Without an image URL there is no download, so the logo is scaled and the
                        // request is sent right away on the calling thread.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();

                        finalMsg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = finalMsg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }

                }
                // Same steps as option 0, including the worker-thread download, but sent to the
                // timeline scene.
                if (position == 1) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    WXMediaMessage finalMsg = msg;
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap thumb = urltobitmap(surl);
                                // 网络图片获取失败时使用默认图标
                                if (thumb == null) {
                                    thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                Bitmap bmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                                if (bmp != thumb) {
                                    thumb.recycle();
                                }

                                finalMsg.thumbData = BaseActivity.bmpToByteArray(bmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = finalMsg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();

                        finalMsg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = finalMsg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }

                }
                if (position == 2) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies, as plain text, the same link that options 0 and 1 share.
                    ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_topicList + "?id=" + id);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShort("复制成功！");
                }
                if (position == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (position == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", uid + "");
                    // Report type is "1" here versus "8" from the report row; both send the uid
                    // extra as "tid".
                    bundle.putString("type", "1");
                    startActivityNormal(ReportActivity.class, bundle);
                }

            }
        });
    }

    //根据url 获取Bitmap
    public Bitmap urltobitmap(String url) {
        // Returns null for an empty or null URL. An exception from getImageStream is printed and
        // leaves the stream null, and BitmapFactory.decodeStream returns null for a null stream,
        // so these failures reach the caller as null rather than as an exception.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                inputStream = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    // The stream is closed after decoding, whether or not decoding produced a
                    // bitmap.
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Waits at most 5 seconds to connect. Only a 200 reply returns the open body stream, which the
     * caller must close; any other code disconnects and returns null.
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
     * The same request serves follow and unfollow. Beyond ok or not, the reply decides nothing;
     * the direction comes from the label after success.
     */
    private void focus(String id) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi()
                .attentionQZ(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A non-ok reply only hides the progress, leaving the label unchanged and
                        // posting no events.
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功！");
                            // The label text is the only follow state: "关注此圈" means not followed,
                            // so success switches the button to followed, and "已关注" switches it
                            // back.
                            if (gzqz.getText().equals("关注此圈")) {
                                gzimg.setImageResource(R.drawable.guanzhuimgs);
                                gzqz.setText("已关注");
                                gzqz.setTextColor(Color.parseColor("#ffffff"));
                                ll_gz.setBackgroundColor(Color.parseColor("#F6932B"));
                                // Three events describe the change, all carrying this id: types
                                // "1" and "4" carry gznumber "1" for followed, and type "3"
                                // carries isrefrishi "1".
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setType("1");
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setGznumber("1");
                                EventBus.getDefault().post(refreshTYnumber);

                                RefreshTYnumber refreshTYnumber1 = new RefreshTYnumber();
                                refreshTYnumber1.setType("4");
                                refreshTYnumber1.setId(id);
                                refreshTYnumber1.setGznumber("1");
                                EventBus.getDefault().post(refreshTYnumber1);

                                RefreshTYnumber refreshTYnumber2 = new RefreshTYnumber();
                                refreshTYnumber2.setType("3");
                                refreshTYnumber2.setId(id);
                                refreshTYnumber2.setIsrefrishi("1");
                                EventBus.getDefault().post(refreshTYnumber2);

                            } else if (gzqz.getText().equals("已关注")) {
                                gzimg.setImageResource(R.drawable.yiguanzhiqz);
                                gzqz.setTextColor(Color.parseColor("#999999"));
                                gzqz.setText("关注此圈");
                                ll_gz.setBackgroundColor(Color.parseColor("#ffffff"));
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setType("1");
                                refreshTYnumber.setId(id);
                                // Same three events as the follow branch, with gznumber "0" for
                                // not followed.
                                refreshTYnumber.setGznumber("0");
                                EventBus.getDefault().post(refreshTYnumber);

                                RefreshTYnumber refreshTYnumber1 = new RefreshTYnumber();
                                refreshTYnumber1.setType("4");
                                refreshTYnumber1.setId(id);
                                refreshTYnumber1.setGznumber("0");
                                EventBus.getDefault().post(refreshTYnumber1);

                                RefreshTYnumber refreshTYnumber2 = new RefreshTYnumber();
                                refreshTYnumber2.setType("3");
                                refreshTYnumber2.setId(id);
                                refreshTYnumber2.setIsrefrishi("1");
                                EventBus.getDefault().post(refreshTYnumber2);
                            }

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // On failure the error text is toasted and the button keeps its current
                        // state.
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
