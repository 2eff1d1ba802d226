/*
 * Shows a banner carousel above a tab strip and a pager of shop-listing fragments, one per
 * category from the server, and offers a share menu. initView finds the views and starts two
 * independent requests: getTab builds the tabs and their fragments, and getbanner turns banner
 * records into image URLs for useBanner. doBusiness wires the back button and the more button,
 * whose share dialog reports a flag that selects a WeChat chat share, a WeChat Moments share,
 * copying the link, or opening one of two other screens. When surl is non-null, the share
 * thumbnail is fetched on a worker thread through urltobitmap and getImageStream; otherwise a
 * bundled drawable is used on the calling thread.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.RoundedCornersTransform1;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.adapter.ImageAdapter;
import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.project.bean.BannersBean;
import cn.telnolix.smt.project.bean.SpecialBean;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Shop;
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.lib.camerax.utils.DensityUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialActivity extends BaseActivity {
    private TabLayout mTab;
    private ViewPager mVp;
    private ImageView imgBack, imgMore;
    /**
     * Set once in initView and used as the WeChat message title; shareContent is used as its
     * description.
     */
    private String shareTitle;
    private String shareContent;
    /**
     * Passed as the "tid" extra when the report screen is opened from the share dialog.
     */
    private String tid;
    /**
     * Remote image used for the share thumbnail; while it is null the bundled share logo is used
     * instead.
     */
    String surl;
    Banner banner;
    /**
     * Rebuilt from scratch by each useBanner call and read by the banner adapters.
     */
    List<BannerBean> listBanner = new ArrayList<>();
    String id;
    /**
     * Pager fragments in tab order: index 0 is the "全部" tab and index i + 1 belongs to the i-th
     * server category, so tab position and pager position always refer to the same fragment.
     */
    ArrayList<Fragment> list = new ArrayList<>();

    @Override
    public void initView() {
        // The views must be found before getTab and getbanner run, because their success callbacks
        // write to mTab, mVp and banner.
        mVp = findViewById(R.id.vp);
        mTab = findViewById(R.id.tab);
        imgBack = findViewById(R.id.img_back_article_detail);
        banner = findViewById(R.id.banner);
        imgMore = findViewById(R.id.img_more_article_detail);
        shareTitle = "特价专区";
        shareContent = "特价专区";
        // The two requests are not chained, so either response may arrive first; each one touches
        // only its own views.
        getTab();
        getbanner();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog reports one flag per tap, and each if below handles one value: 0
                // shares to a chat, 1 to Moments, 2 copies the link, 3 opens CaoZuoActivity and 4
                // opens the report screen.
                DialogUtils.showShare(SpecialActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int flag) {
                        if (flag == 0) {
                            // Both share flags build the same webpage message around
                            // AppConstant.Share_Url_specialList; only the scene set on the request
                            // differs.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_specialList;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            if (surl != null) {
                                // The thumbnail is downloaded over the network, so it runs on a
                                // new thread, and sendReq is also called from that thread once
                                // thumbData is filled.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap1 = urltobitmap(surl);
                                        // The image is scaled to 80x80 before being encoded into
                                        // thumbData, and the full-size bitmap is then recycled.
                                        Bitmap thumb1 = Bitmap.createScaledBitmap(bitmap1, 80, 80, true);
                                        bitmap1.recycle();
                                        msg.thumbData = bmpToByteArray(thumb1, true);
                                        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                        req1.transaction = buildTransaction("webpage");
                                        req1.message = msg;
                                        req1.scene = SendMessageToWX.Req.WXSceneSession;
                                        // The request carries the uid from AccountManager as
                                        // userOpenId.
                                        req1.userOpenId = AccountManager.getUid();
                                        api.sendReq(req1);
                                    }
                                }).start();
                            } else {
                                // Fallback thumbnail: decoded from a bundled drawable on the
                                // current thread, so the request is sent right away.
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumb1 = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(thumb1, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }
                        if (flag == 1) {
                            // Same message as flag 0, but sent with WXSceneTimeline instead of
                            // WXSceneSession.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_specialList;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            if (surl != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap1 = urltobitmap(surl);
                                        Bitmap thumb1 = Bitmap.createScaledBitmap(bitmap1, 80, 80, true);
                                        bitmap1.recycle();
                                        msg.thumbData = bmpToByteArray(thumb1, true);
                                        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                        req1.transaction = buildTransaction("webpage");
                                        req1.message = msg;
                                        // Moments scene; apart from this line the worker thread
                                        // matches the chat branch.
                                        req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                                        req1.userOpenId = AccountManager.getUid();
                                        api.sendReq(req1);
                                    }
                                }).start();

                            } else {
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                Bitmap thumb1 = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                                thumb.recycle();
                                msg.thumbData = bmpToByteArray(thumb1, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }
                        if (flag == 2) {
                            // Copies the same share URL to the system clipboard as plain text
                            // under the label "Label" and confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", AppConstant.Share_Url_specialList);
                            cmb.setPrimaryClip(clip);
                            ToastUtil.showShort("复制成功！");
                        }
                        if (flag == 3) {
                            // Opens CaoZuoActivity without extras.
                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                        if (flag == 4) {
                            // The report screen receives the tid field and a fixed type of "1".
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", tid);
                            bundle.putString("type", "1");
                            startActivityNormal(ReportActivity.class, bundle);
                        }
                    }

                });
            }
        });
    }

    public void useBanner(List<String> listBannerimage) {
        // Clearing first makes each call replace the banner contents rather than append to the
        // previous set.
        listBanner.clear();
        int count = listBannerimage.size();
        for (int i = 0; i < count; i++) {
            // Each URL string is wrapped in a BannerBean so the adapters can read it through
            // getUrl.
            BannerBean pic = new BannerBean();
            pic.setUrl(listBannerimage.get(i));
            Log.e("TAG", "useBanner: " + listBannerimage.get(i));
            listBanner.add(pic);
        }

        // The setAdapter call below is applied after this one, so banner items end up bound by the
        // anonymous BannerImageAdapter; the lifecycle observer and circle indicator are set in
        // both chains.
        banner.addBannerLifecycleObserver(this).setAdapter(new ImageAdapter(this, listBanner))
                .setIndicator(new CircleIndicator(this));

        banner.setAdapter(new BannerImageAdapter<BannerBean>(listBanner) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                // The corner radius is 10 dp converted to pixels for the current screen, and all
                // four corners are rounded.
                RoundedCornersTransform1 transform = new RoundedCornersTransform1(SpecialActivity.this, DensityUtil.dip2px(SpecialActivity.this, 10));
                transform.setNeedCorner(true, true, true, true);

                // img_default is shown while Glide loads the image or when loading gives nothing.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_default).transform(transform);
                // Glide is bound to the holder's item view, so the load follows that view's
                // lifecycle.
                Glide.with(holder.itemView)
                        .asBitmap()
                        .load(data.getUrl())
                        .apply(options)
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(this));
    }

    public InputStream getImageStream(String path) throws Exception {
        // Throws for a malformed path and for connection failures; urltobitmap catches these.
        URL url = new URL(path);//请求地址
        //url.openConnection() —>HttpUrlConnection
        //强转成下面的
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set: 5000 ms to establish the connection.
        conn.setConnectTimeout(5000);//超时时间
        conn.setRequestMethod("GET");//设置请求方式
        //判断服务器响应状态码
        if (conn.getResponseCode() == 200) {//成功响应服务器且服务器返回数据
            return conn.getInputStream();//获取输入流
        }
        conn.disconnect();
        return null;
    }

    //将得到的输入流传递给BitmapFactory解析
    public Bitmap urltobitmap(String url) {
        // Gives null without touching the network for a null or empty url, and also when
        // getImageStream throws or returns null, because decodeStream returns null for a null
        // stream.
        InputStream is = null;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {//判断url是否为空
            try {
                is = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a caught exception; in that case is is still null and bitmap stays
            // null.
            bitmap = BitmapFactory.decodeStream(is);//将得到的输入流传递给BitmapFactory解析
            if (is != null) {
                try {
                    // Closing the stream releases the connection that getImageStream left open.
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void getbanner() {
        Map<String, String> map = new HashMap();
        // Asks for the banners registered under pos "7".
        map.put("pos", "7");
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The raw result is parsed a second time with Gson into BannersBean to
                            // read the banner records.
                            List<BannersBean.DataDTO.ListDTO> bannerList = new Gson().fromJson(result, BannersBean.class).getData().getList();
                            ArrayList<BannersBean.DataDTO.ListDTO> listBannerimage = new ArrayList<>();//banner对象
                            listBannerimage.clear();
                            listBannerimage.addAll(bannerList);
                            //获得String类型的属性集
                            List<String> list = new ArrayList();
                            for (int i = 0; i < listBannerimage.size(); i++) {
                                // Each record's img value is placed between a fixed CDN prefix and
                                // a fixed query suffix; for example an img of a.jpg gives the
                                // prefix, then a.jpg, then "?imageView2/2/w/800".
                                list.add("http://img.cdn.example/upload/" + listBannerimage.get(i).getImg() + "?imageView2/2/w/800");
                            }
                            // useBanner receives the URLs in the same order as the server records.
                            useBanner(list);
                        }
                    }

                    // On failure nothing is shown and the banner keeps whatever it had, which is
                    // nothing on first load.
                    @Override
                    public void onFault(String errorMsg) {
                    }

                }));
    }

    private void getTab() {
        Map<String, String> map = new HashMap();
        // The category request is sent with an empty parameter map.
        HttpFactory.getHttpApi().newgetCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            List<SpecialBean.DataDTO.ListDTO> list1 = new Gson().fromJson(result, SpecialBean.class).getData().getList();
                            // Keeps the tab indicator as wide as its label rather than the whole
                            // tab.
                            mTab.setTabIndicatorFullWidth(false);

                            Fragment_Shop tabFragment = new Fragment_Shop();
                            Bundle bun = new Bundle();
                            // An empty cat_id gives the "全部" fragment, which sits at position 0.
                            bun.putString("cat_id", "");
                            tabFragment.setArguments(bun);

                            mTab.addTab(mTab.newTab().setText("全部"));
                            list.add(tabFragment);

                            // For example, categories with ids 5 and 9 produce tabs "全部", name 5
                            // and name 9, with fragments whose cat_id is "", "5" and "9" at
                            // positions 0, 1 and 2.
                            for (int i = 0; i < list1.size(); i++) {
                                Fragment_Shop tabFragment1 = new Fragment_Shop();
                                Bundle bun1 = new Bundle();
                                bun1.putString("cat_id", "" + list1.get(i).getId());
                                tabFragment1.setArguments(bun1);
                                mTab.addTab(mTab.newTab().setText(list1.get(i).getName()));
                                list.add(tabFragment1);
                            }
                            // Selecting a tab moves the pager. Moving the pager then fires
                            // onPageSelected, which selects the tab that is already selected, so
                            // the two listeners do not loop.
                            mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    int position = tab.getPosition();
                                    mVp.setCurrentItem(position);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });

                            mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Swiping the pager selects the matching tab; this depends on
                                    // list and the tabs having the same length.
                                    mTab.getTabAt(position).select();
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // The adapter is set only after list is fully built, so getCount sees
                            // every fragment from the start.
                            mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    // Returns the fragment built in the loop above instead of
                                    // creating a new one.
                                    return list.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return list.size();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }

                }));
    }


    @Override
    public int initLayout() {
        return R.layout.specialoffershop;
    }

    @Override
    public void onBackRefresh() {

    }
}
