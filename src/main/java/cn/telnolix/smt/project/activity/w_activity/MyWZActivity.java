/*
 * Shows a paged list of articles from getMyArticle, ten per page, in a pull-to-refresh list.
 * Tapping a row opens its detail page, and another row callback opens a share menu that can send
 * the article to WeChat, copy its link, report it or delete it. getDate is the single loader: page
 * 1 replaces list and later pages append. The page, loadedPage and listGen fields keep the list
 * consistent when requests fail or overlap. A refresh, a MessageSpreadBusinessSuccess event and a
 * successful delete each restart from page 1.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.SpreadArticleActivity;
import cn.telnolix.smt.project.adapter.myadapter.MyWZAdapter;
import cn.telnolix.smt.project.bean.MyWZBean;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWZActivity extends BaseActivity {
    TextView titlename,tv_ok;
    ImageView img_back_kefu;
    SmartRefreshLayout smart;
    /**
     * Page number of the most recently sent request; load-more raises it before sending, and a
     * failure or non-ok reply rolls it back to loadedPage.
     */
    int page=1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter: each page-1 request increments it, and every request keeps the value
     * current when it was sent. This lets a reply overtaken by a newer page-1 load be recognized.
     */
    private int listGen = 0;
    RecyclerView recycle;
    MyWZAdapter reportAdapter;
    /**
     * Set from a row just before the share menu opens, then read in the menu callback and in the
     * thumbnail thread.
     */
    private String shareTitle, shareContent;
    String surl;
    RelativeLayout re_ed;
    /**
     * Server-side total from the last accepted reply; load-more stops once list holds this many
     * rows.
     */
    int totalCount;
    /**
     * Backing list shared with reportAdapter, so each change to it is followed by
     * notifyDataSetChanged on that adapter.
     */
    ArrayList<MyWZBean.DataDTO.ListDTO> list=new ArrayList();
 /**
  * Empty-state view, shown in place of the list when list has no rows.
  */
 private View basedata;
    @Override
    public int initLayout() {
        return R.layout.activity_contentlist;
    }

    @Override
    public void initView() {
        tv_ok=findViewById(R.id.tv_ok);
        titlename=findViewById(R.id.titlename);
        titlename.setText("文章管理");
        re_ed=findViewById(R.id.re_ed);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        basedata=findViewById(R.id.basedata);
        smart=findViewById(R.id.smart);
        recycle=findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this) );


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        tv_ok.setText("发布新文章");
        tv_ok.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(SpreadArticleActivity.class);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            page=1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalCount 23, after pages 1 and 2 the list has 20 rows, so page
                // becomes 3. Once page 3 arrives the list has 23, and the next pull only ends the
                // spinner and shows the bottom toast.
                if (list.size()<totalCount){
                    page++;
                    getDate(page);
                }else {
                    smart.finishLoadMore(true);
                    Toast.makeText(MyWZActivity.this,"已经到底了...",Toast.LENGTH_SHORT).show();
                }

            }
        });
        reportAdapter=new MyWZAdapter(MyWZActivity.this,list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new MyWZAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                Bundle bundle=new Bundle();
                bundle.putString("type","4");
                bundle.putString("id",""+list.get(position).getId());
                startActivityNormal(ArticleDetailActivity.class, bundle);
            }

            @Override
            public void deleteposition(int position) {
                    // The thumbnail is the row's first picture plus a resize suffix. With no
                    // pictures, surl is null and the bundled logo is used.
                    surl = list.get(position).getPicurl().isEmpty() ? null : "http://img.cdn.example/upload/" + list.get(position).getPicurl().get(0)+"?imageView2/2/w/120";
                shareContent=list.get(position).getTitle();
                shareTitle=list.get(position).getTitle();
                getsahre(""+list.get(position).getId(), list.get(position).getUid(),position);


            }
        });

    }
    /**
     * Loads one page of ten rows; the page parameter shadows the field, which is why the callbacks
     * write MyWZActivity.this.page.
     */
    public void getDate(int page){
        showProgress();
        Map<String,String> map=new HashMap<>();
        // audit is sent as an empty value on every request.
        map.put("audit","");
        map.put("page",page+"");
        map.put("limit","10");
        // A reply to a request sent before the latest page-1 request (refresh, event or delete) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        HttpFactory.getHttpApi().getMyArticle(map).compose(HttpObserver.<String> schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        // Spinners and progress are closed before the staleness check, so even an
                        // ignored reply ends them.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        // Example: a load-more for page 2 is sent with gen 3, then a refresh
                        // raises listGen to 4. When the page-2 reply arrives, 3 != 4, so it cannot
                        // append onto the refreshed rows.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson =new Gson();
                            MyWZBean repoData = gson.fromJson(result, MyWZBean.class);
                            totalCount = repoData.getData().getTotal();
                            // Updated only for an accepted ok reply, so a later failure can roll
                            // page back to the last page that is actually shown.
                            loadedPage = page;
                            // Page 1 replaces the rows, so a refresh never duplicates rows already
                            // listed.
                            if (page==1){
                                list.clear();
                                list.addAll(repoData.getData().getList());
                            }else {
                                list.addAll(repoData.getData().getList());
                            }
                            if (list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else {
                            // A non-ok reply keeps the current rows and shows no message; page is
                            // rolled back so the next load-more asks for the same page again.
                            // Example: pages 1–2 are shown, page 3 fails, page returns to 2, and
                            // the next pull requests 3 again.
                            MyWZActivity.this.page = loadedPage;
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
                        // Same rollback for transport failures; a stale failure skips it because
                        // its page no longer matches the current list.
                        MyWZActivity.this.page = loadedPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }
    /**
     * Runs on the main thread. Each MessageSpreadBusinessSuccess reloads from page 1, which
     * through listGen also discards any load-more reply still in flight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess messageSpreadBusinessSuccess) {
        page=1;
        getDate(page);
    }
    /**
     * Opens the share dialog for one article; id is the article id as a string, and uid goes to
     * the dialog and to the report screen. The chosen index picks the action: 0 WeChat chat, 1
     * WeChat timeline, 2 copy link, 3 CaoZuoActivity, 4 report, 5 delete.
     */
    public void getsahre(String id,int uid,int positon) {
        DialogUtils.showShare(MyWZActivity.this, uid, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int position) {
                if (position==0) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared link is the share base URL with the article id as an id query
                    // parameter; id "42" gives Share_Url_Moments + "?id=42".
                    webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // Downloading the thumbnail is network I/O, which Android does not allow on
                    // the main thread, so it runs on a new thread that also sends the request once
                    // the image is ready.
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Bitmap thumb1 = urltobitmap(surl);
                                // A failed download or an undecodable image falls back to the
                                // bundled share logo, so a thumbnail is still attached.
                                if (thumb1 == null) {
                                    thumb1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                // Scaled to 80x80 to keep the thumbnail small. createScaledBitmap
                                // may return its input unchanged when no scaling is needed, so the
                                // source is recycled only when a different bitmap came back.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb1, 80, 80, true);
                                if (thumbBmp != thumb1) thumb1.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // 发送到聊天界面
                                req.scene = SendMessageToWX.Req.WXSceneSession;

                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        // With no picture URL the logo is decoded and sent directly on the calling
                        // thread, with no download.
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                        thumb.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // 发送到聊天界面
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }


                }
                if (position==1) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // Same as the chat branch above except for the scene: this branch posts to the
                    // WeChat timeline.
                    if (surl != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Bitmap thumb1 = urltobitmap(surl);
                                if (thumb1 == null) {
                                    thumb1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb1, 80, 80, true);
                                if (thumbBmp != thumb1) thumb1.recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // 发送到朋友圈
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    } else {
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                        thumb.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // 发送到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }

                }
                if (position==2){
                    // Copies the same link the WeChat shares use and confirms with a toast.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", AppConstant.Share_Url_Moments + "?id=" + id));
                    ToastUtil.showShort("复制成功！");
                }
                if (position==3){
                    startActivityNormal(CaoZuoActivity.class,null);
                }
                if (position==4){
                    // The report screen gets the article's uid as tid and type "1".
                    Bundle bundle=new Bundle();
                    bundle.putString("tid",""+uid);
                    bundle.putString("type","1");
                    startActivityNormal(ReportActivity.class,bundle);
                }
                if (position==5){
                    // Confirmation popup anchored to the back button; only its setData callback
                    // acts.
                    PopDelete1 popDelete=new PopDelete1(MyWZActivity.this,0);
                    popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {

                            // Deletes the row whose id matches the article chosen when the menu was opened.
                            int index = -1;
                            // Matched by id rather than by menu position because the list may have
                            // been refreshed since the menu opened; if no row matches, nothing is
                            // deleted.
                            for (int i = 0; i < list.size(); i++) {
                                if (id.equals(""+list.get(i).getId())) { index = i; break; }
                            }
                            if (index >= 0) delete(index);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                    popDelete.show(img_back_kefu);
                }
            }
        });
    }
    /**
     * Returns the decoded image at url, or null when url is null or empty, when the stream could
     * not be opened, or when the data does not decode. Open errors are logged and swallowed, and
     * callers substitute the logo on null.
     */
    public Bitmap urltobitmap(String url){
        InputStream in =null;
        Bitmap bm =null;
        if (!TextUtils.isEmpty(url)) {
            try {
                in = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // BitmapFactory.decodeStream returns null for a null stream, so a failed fetch reaches
            // the return as null instead of throwing.
            bm = BitmapFactory.decodeStream(in);
            if (in != null) {
                // Close errors are only logged, since decoding has already finished.
                try { in.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return bm;
    }
    /**
     * Sends a GET with a five-second connect timeout and returns the body stream only for HTTP
     * 200; any other status disconnects and returns null. Connection and I/O errors propagate to
     * the caller.
     */
    public  InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }
    /**
     * Deletes the article at position on the server. On an ok reply it drops the article locally
     * and reloads from page 1.
     */
    private void delete(int position){
        Map<String,String> map=new HashMap<>();
        // The row object is captured now, so the removal after the reply targets this article
        // rather than whatever sits at position by then.
        final MyWZBean.DataDTO.ListDTO item = list.get(position);
        map.put("id",""+item.getId());

        HttpFactory.getHttpApi().delArticle(map).compose(HttpObserver.<String> schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            // Removing locally updates the screen right away, before the page-1
                            // reload below replaces the rows.
                            list.remove(item);
                            reportAdapter.notifyDataSetChanged();
                            if (list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // The server's pages shift after a removal, so paging restarts from
                            // page 1.
                            page = 1;
                            // This page-1 load raises listGen, so any load-more reply still in
                            // flight is discarded.
                            getDate(page);
                        } else {
                            // A non-ok reply shows the server's info text and leaves the list
                            // unchanged.
                            ToastUtil.showShort(jsonData.getInfo());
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
}
