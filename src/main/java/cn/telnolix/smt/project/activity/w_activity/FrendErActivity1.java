/*
 * Shows a circle's detail screen: it reads the circle's name, avatar, id, owner uid and follow
 * flag from the launching Intent, fills the header and lays out the follow controls. initView then
 * fires two requests: getinfo fills the stats line and builds a two-tab pager of YZHTFragment1
 * pages, and gettjqz posts the circle id to the browse endpoint. Follow taps go to focus, which
 * flips the header between followed and unfollowed from the current label text and broadcasts
 * RefreshTYnumber events so other screens can update their counts. The share button opens a dialog
 * whose choice sends a WeChat webpage message, copies the circle link or opens the operation or
 * report screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import cn.telnolix.smt.project.bean.NewQInforBean;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment1;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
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

/**
 * One screen per circle: the circle id from the Intent is the key for every request, the share
 * link and the follow toggle.
 */
public class FrendErActivity1 extends BaseActivity {
    /**
     * isgz and tv_ok both show the follow label; only isgz's text is read back later, so it holds
     * the current follow state after launch.
     */
    TextView tv_title_item_article_list, isgz, tv_article, tv_ok, tv_qm;
    ImageView img_back_kefu, share, addqz;
    private TabLayout mTap;
    private ViewPager mVp;
    /**
     * Tab titles, kept parallel to fragmentList: title i belongs to fragment i, and both are
     * filled together in getinfo.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * All come from Intent extras except surl, which only getsahre reads: when non-null it is
     * downloaded as the share thumbnail, otherwise the bundled logo is used.
     */
    String uid, name, img, address, surl,is_atte;
    RoundedImageView imgs;
    String id;
    RelativeLayout re_ed;
    /**
     * Container of the tab strip and pager; its margins are adjusted each time the follow state
     * changes.
     */
    LinearLayout linervp;
    /**
     * Both are set to the circle name in initView, so shared messages use the name as title and as
     * description.
     */
    private String shareTitle, shareContent;
    @Override
    public int initLayout() {
        return R.layout.activity_frender1;
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        address = getIntent().getStringExtra("address");
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        is_atte = getIntent().getStringExtra("is_atte");
        shareTitle = name;
        shareContent = shareTitle;

        tv_title_item_article_list = findViewById(R.id.tv_title_item_article_list);
        isgz = findViewById(R.id.isgz);
        addqz = findViewById(R.id.addqz);
        linervp = findViewById(R.id.linervp);
        share = findViewById(R.id.shares);
        imgs = findViewById(R.id.img);
        tv_ok = findViewById(R.id.tv_ok);
        re_ed = findViewById(R.id.re_ed);
        tv_article = findViewById(R.id.tv_article);
        tv_qm = findViewById(R.id.tv_qm);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        mTap = findViewById(R.id.tap);
        mVp = findViewById(R.id.vp);

        tv_title_item_article_list.setText(name+"");
        GlideUtils.setImage(this,imgs,img,R.drawable.ic_default_head);
        // "1" means already followed: re_ed is hidden and the pager gets only a 10dp top margin.
        // Any other value shows re_ed and adds a 70dp bottom margin to the pager.
        if (is_atte.equals("1")){
            isgz.setBackgroundResource(R.drawable.qzgz_shape);
            isgz.setText("已关注");
            tv_ok.setText("已关注");
            re_ed.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linervp.getLayoutParams(); //取控件当前的布局参数
            linearParams.setMargins(0,ScreenUtil.dp2px(FrendErActivity1.this,10),0,0);
            linervp.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中

        }else {
            isgz.setBackgroundResource(R.drawable.qzgz_shape1);
            isgz.setText("关注");
            tv_ok.setText("关注");
            re_ed.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linervp.getLayoutParams(); //取控件当前的布局参数
            linearParams.setMargins(0,ScreenUtil.dp2px(FrendErActivity1.this,10),0,ScreenUtil.dp2px(FrendErActivity1.this,70));
            linervp.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
        }
        // Both requests use the same circle id; getinfo shows a progress indicator, while gettjqz
        // runs without one.
        getinfo(id);
        gettjqz(id);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        isgz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isgz and re_ed both call focus with the same id, so either toggles the follow
                // state the same way.
                focus(id);
            }
        });
        share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getsahre();
            }
        });
        re_ed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                focus(id);
            }
        });
        addqz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each extra is prefixed with "" so a missing value still arrives as a String; a
                // null name is sent as "null".
                Intent intent = new Intent(FrendErActivity1.this,AddHtActivity.class);
                intent.putExtra("name",""+name);
                intent.putExtra("id",""+id);
                intent.putExtra("uid",""+uid);

                startActivity(intent);
            }
        });
    }

    /**
     * Dialog choices map to actions by index: 0 sends to a WeChat chat, 1 to the WeChat timeline,
     * 2 copies the link, 3 opens CaoZuoActivity, 4 opens ReportActivity for the circle owner.
     */
    public void getsahre(){
        DialogUtils.showShare(this, -11, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int index) {
                if (index == 0) {
                    WXWebpageObject webPage = new WXWebpageObject();
                    // The shared link is the topic-list URL plus the circle id, e.g. id "42" gives
                    // Share_Url_topicList + "?id=42".
                    webPage.webpageUrl = AppConstant.Share_Url_topicList+"?id="+ id;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // With a remote image the download runs on a new thread, because Android
                    // forbids network I/O on the main thread. The request is then sent from that
                    // thread once the thumbnail is ready.
                    if (surl != null) {
                        new Thread(new Runnable() {
                            public void run() {
                                Bitmap image = urltobitmap(surl);
                                // The thumbnail is scaled to 80x80 and the full-size bitmap is
                                // recycled right away, since only the small copy is embedded in
                                // msg.thumbData.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 80, 80, true);
                                image.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // The request carries the logged-in user's id and goes out through
                                // the api object that the base activity provides.
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        // Without surl the bundled share logo is decoded in place on the calling
                        // thread, since no network is involved.
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(logo, 80, 80, true);
                        logo.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                // Same message as index 0; only the scene differs, WXSceneTimeline instead of
                // WXSceneSession.
                if (index == 1) {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = AppConstant.Share_Url_topicList+"?id="+ id;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl != null) {
                        new Thread(new Runnable() {
                            public void run() {
                                Bitmap image = urltobitmap(surl);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 80, 80, true);
                                image.recycle();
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
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(logo, 80, 80, true);
                        logo.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                if (index == 2) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label",AppConstant.Share_Url_topicList+"?id="+ id));
                    // Reports success right after setting the clip; the copied text is the same
                    // link that the share options send.
                    ToastUtil.showShort("复制成功！");
                }
                if (index == 3) {
                    startActivityNormal(CaoZuoActivity.class,null);
                }
                if (index == 4) {
                    Bundle bundle = new Bundle();
                    // The report screen receives the circle owner's uid as tid and a fixed type
                    // "1".
                    bundle.putString("tid", "" + uid);
                    bundle.putString("type", "1");
                    startActivityNormal(ReportActivity.class, bundle);
                }
            }
        });

    }
    /**
     * Returns null when the path is empty or when anything in the download or decode throws; the
     * exception is only printed.
     */
    public Bitmap urltobitmap(String image) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(image)) {
            try {
                bmp = BitmapFactory.decodeStream(getImageStream(image));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Opens a GET with a 5 second connect timeout and returns the body stream only on HTTP 200;
     * any other status returns null.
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
    //    关注接口
    private void focus(String id) {
        // The same attention endpoint serves both follow and unfollow; which one happened is
        // inferred from the label, not from the response.
        showProgress();
        Map<String, String> maps = new HashMap<>();
        maps.put("id", id);
        HttpFactory.getHttpApi().attentionQZ(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功！");
                            // The label decides the direction: "关注" (follow) switches to the
                            // followed layout, "已关注" (followed) switches back. is_atte is not
                            // updated here, so after launch the label is the only follow state.
                            if(isgz.getText().equals("关注")){
                                isgz.setText("已关注");
                                isgz.setBackgroundResource(R.drawable.qzgz_shape);
                                tv_ok.setText("已关注");
                                re_ed.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linervp.getLayoutParams(); //取控件当前的布局参数
                                linearParams.setMargins(0,0,0,0);
                                linervp.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
                                // Posts three RefreshTYnumber events for this circle: types "1"
                                // and "4" carry gznumber "1", and type "3" carries isrefrishi "1".
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setType("1");
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setGznumber("1");
                                EventBus.getDefault().post(refreshTYnumber);
                                RefreshTYnumber refreshTYnumber12 = new RefreshTYnumber();
                                refreshTYnumber12.setType("4");
                                refreshTYnumber12.setId(id);
                                refreshTYnumber12.setGznumber("1");
                                EventBus.getDefault().post(refreshTYnumber12);
                                RefreshTYnumber refreshTYnumber1 = new RefreshTYnumber();
                                refreshTYnumber1.setType("3");
                                refreshTYnumber1.setId(id);
                                refreshTYnumber1.setIsrefrishi("1");
                                EventBus.getDefault().post(refreshTYnumber1);
                            }else if(isgz.getText().equals("已关注")){
                                isgz.setText("关注");
                                isgz.setBackgroundResource(R.drawable.qzgz_shape1);
                                tv_ok.setText("关注");
                                re_ed.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linervp.getLayoutParams(); //取控件当前的布局参数
                                linearParams.setMargins(0,ScreenUtil.dp2px(FrendErActivity1.this,10),0,ScreenUtil.dp2px(FrendErActivity1.this,70));

                                linervp.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
                                RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                                refreshTYnumber.setType("1");
                                refreshTYnumber.setId(id);
                                refreshTYnumber.setGznumber("0");
                                EventBus.getDefault().post(refreshTYnumber);
                                RefreshTYnumber refreshTYnumber1 = new RefreshTYnumber();
                                refreshTYnumber1.setType("4");
                                refreshTYnumber1.setId(id);
                                refreshTYnumber1.setGznumber("0");
                                EventBus.getDefault().post(refreshTYnumber1);
                                RefreshTYnumber refreshTYnumber12 = new RefreshTYnumber();
                                refreshTYnumber12.setType("3");
                                refreshTYnumber12.setId(id);
                                refreshTYnumber12.setIsrefrishi("1");
                                EventBus.getDefault().post(refreshTYnumber12);
                            }
                        }
                    }

                    @Override

                    public void onFault(String errorMsg) {
                        // On failure only the progress indicator and a toast change; the follow
                        // labels keep their old state.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Loads the circle's info by classid and, on an ok response, builds the header text and both
     * pager tabs. Before the parse, only a failed request hides the progress indicator started
     * here.
     */
    private void getinfo(String id) {
        showProgress();
        Map<String, String> maps = new HashMap<>();
        maps.put("classid", id);
        HttpFactory.getHttpApi().gettucircleclassInfo(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            NewQInforBean orderBean = gson.fromJson(result, NewQInforBean.class);
                            // The bean's data.info holds the counts and description; e.g.
                            // totaltopiccount 12 and attecount 5 produce "12条资源·5人关注".
                            NewQInforBean.DataDTO.InfoDTO list = orderBean.getData().getInfo();
                            int totaltopicount = list.getTotaltopiccount();
                            tv_article.setText(totaltopicount+"条资源·"+list.getAttecount()+"人关注");
                            tv_qm.setText(""+list.getDescribe());
                            // Titles "最新" (latest) and "热门" (hot) are appended on each successful
                            // call; initView calls this once, so each list ends with exactly two
                            // entries.
                            titleList.add("最新");
                            titleList.add("热门");
                            Bundle bundle = new Bundle();
                            // Both pages are YZHTFragment1 for the same circle id, told apart only
                            // by type "0" or "1" in their arguments.
                            bundle.putString("type", "0");
                            bundle.putString("id", id);
                            YZHTFragment1 oneFragment = new YZHTFragment1();
                            oneFragment.setArguments(bundle);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("type", "1");
                            bundle1.putString("id", id);
                            YZHTFragment1 twoFragment = new YZHTFragment1();
                            twoFragment.setArguments(bundle1);
                            fragmentList.add(oneFragment);
                            fragmentList.add(twoFragment);
                            // The adapter reads from fragmentList and titleList by position, so
                            // those lists must stay the same length.
                            mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return fragmentList.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return fragmentList.size();
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return titleList.get(position);
                                }
                            });

                            // Builds the tab strip from the adapter's getPageTitle values, so the
                            // tabs show the two titles in list order.
                            mTap.setupWithViewPager(mVp);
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
     * Posts the circle id as tc_id to the browse endpoint. It shows no progress, ignores the
     * result and does nothing on failure.
     */
    public void gettjqz(String tucid) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tc_id", "" + tucid);
        HttpFactory.getHttpApi().tucircleuserbrowse(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }

    /**
     * Left empty; this screen does nothing special when the user navigates back to it.
     */
    @Override
    public void onBackRefresh() {
    }
}
