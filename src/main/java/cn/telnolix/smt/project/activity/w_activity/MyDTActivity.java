/*
 * Lists the signed-in user's own posts, fetched ten at a time from getContentMoments into a list
 * shown by MyDTAdapter. Pull-to-refresh, a MessageSpreadBusinessSuccess event and a successful
 * delete all reload page 1, and load-more asks for the next page while fewer rows are held than
 * the server's total. Each page-1 request starts a new generation in listGen, and any reply from
 * an older generation is ignored. Tapping a row opens FindBusinessActivity, while the row's menu
 * stores share text and a thumbnail address in fields and opens a dialog that shares to WeChat,
 * copies the link, reports, or deletes. A MessageRefreshFind event patches like and store counts
 * on the matching row in place.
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
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.SpreadBusinessActivity;
import cn.telnolix.smt.project.adapter.myadapter.MyDTAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageRefreshFind;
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

/**
 * 我的动态
 */
public class MyDTActivity extends BaseActivity {

    TextView titlename,tv_ok;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    MyDTAdapter reportAdapter;
    /**
     * Row count the server reports across all pages; load-more compares list.size() against it to
     * decide whether another page exists.
     */
    int totalCount;
    private View basedata;
    int page=1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation of the newest page-1 request; every page-1 call to getDate raises it, and each
     * reply compares the value it captured against it.
     */
    private int listGen = 0;
    /**
     * Rows on screen, passed to MyDTAdapter; getDate replaces or appends to them, the event and
     * delete handlers edit them in place, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<ContentListBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * Thumbnail address for the next share, set together with shareTitle and shareContent when a
     * row's menu is opened, and read later by the share callbacks, possibly on a worker thread.
     */
    String surl;
    RelativeLayout re_ed;
    ImageView img_back_kefu;
    private String shareTitle;
    private String shareContent;


    @Override
    public int initLayout() {
        return R.layout.activity_contentlist;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        tv_ok=findViewById(R.id.tv_ok);
        titlename=findViewById(R.id.titlename);
        titlename.setText("动态管理");
        re_ed=findViewById(R.id.re_ed);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        basedata=findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness(Bundle saveInstanceState) {
        tv_ok.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(SpreadBusinessActivity.class);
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
        smart.setOnRefreshListener(refreshlayout -> {
            //下拉  访问第一页数据
            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: with totalCount 23 and 20 rows loaded, page goes from 2 to 3; once 23
                // rows are held, the footer is closed and the end-of-list toast is shown instead.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(MyDTActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        reportAdapter = new MyDTAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new MyDTAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("id", list.get(position).getId() + "");
                startActivityNormal(FindBusinessActivity.class, bundle);
            }

            @Override
            public void deleteposition(int position) {
                // An item without a picurl entry leaves surl null, so getsahre uses the bundled
                // logo instead of downloading a thumbnail.
                surl=  list.get(position).getPicurl().isEmpty() ? null : "http://img.cdn.example/upload/"+list.get(position).getPicurl().get(0)+"?imageView2/2/w/120";
                shareContent = list.get(position).getContent();
                shareTitle = list.get(position).getContent();

                // The post id becomes the link and the delete lookup key, and the author uid
                // becomes tid, which the dialog and the report screen receive.
                getsahre(list.get(position).getId()+"",list.get(position).getUid(),position);


            }
        });
    }

    /**
     * The page parameter shadows the field, so the callbacks compare MyDTActivity.this.page with
     * it to tell whether a later load has already moved the counter.
     */
    public void getDate(int page){
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("audit", "");
        map.put("page",page+"");
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, event or delete) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getContentMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The indicators and the progress dialog are closed before the generation
                        // check, so a dropped reply still ends them.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ContentListBean bean = new Gson().fromJson(result, ContentListBean.class);
                            totalCount = bean.getData().getTotal();
                            // loadedPage moves only after a successful parse, so a rollback
                            // returns to the last page actually shown.
                            loadedPage = page;
                            if (page == 1) {//将集合中的元素  全移除 并且添加新的数据

                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {//添加更多数据 集合中的元素添加到一起
                                //集合中的元素一起添加新的数据
                                list.addAll(bean.getData().getList());

                            }
                            // The basedata placeholder replaces the list whenever no rows remain,
                            // for example when the first page reports total 0.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else if (MyDTActivity.this.page == page) {
                            MyDTActivity.this.page = loadedPage;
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
                        // This is the same rollback as for a rejected reply; stale replies have
                        // already returned above, so they show no toast.
                        if (MyDTActivity.this.page == page) {
                            MyDTActivity.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }

                }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess messageSpreadBusinessSuccess) {
        // This discards the loaded pages and reloads page 1, which also raises listGen so that
        // replies to older requests are dropped.
        page=1;
        getDate(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind event) {
        // The event id is matched against each row id, and only the first match is patched before
        // the loop stops. Zan and store codes of "1" add one and set the state, "0" subtracts one
        // and clears it; e.g. like 7 with "1" becomes like 8 and like_state 1.
        String position=event.getId();
        String strType=event.getStrZan();
        String strType1=event.getStrStore();
        for (int i = 0; i < list.size(); i++) {
            if (position!=null&&position.equals(list.get(i).getId())) {//找到被修改的条目
                if (strType.equals("1")){
                    list.get(i).setLike_state(1);
                    int sdcs=list.get(i).getLike();
                    list.get(i).setLike(sdcs+1);
                }
                if (strType.equals("0")){
                    list.get(i).setLike_state(0);
                    int sdcs=list.get(i).getLike();
                    list.get(i).setLike(sdcs-1);
                }
                if (strType1.equals("0")){
                    list.get(i).setStore_state(0);
                    int sdcs=list.get(i).getStore();
                    list.get(i).setStore(sdcs-1);
                }
                if (strType1.equals("1")){
                    list.get(i).setStore_state(1);
                    int sdcs=list.get(i).getStore();
                    list.get(i).setStore(sdcs+1);
                }

                reportAdapter.notifyDataSetChanged();//更新条目
                break;
            }
        }
    }
    /**
     * The dialog's type codes map as follows: 0 shares to a WeChat chat, 1 to WeChat Moments, 2
     * copies the link, 3 opens CaoZuoActivity, 4 reports tid, and 5 asks before deleting the item
     * with that id.
     */
    public void getsahre(String id,int tid,int positon) {
        // Every branch builds its link from the same id, so the chat share, the Moments share and
        // the copied text all point to one page.
        DialogUtils.showShare(this, tid,new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int type) {
                if (type == 0) {
                    WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = AppConstant.Share_Url_Moments  + "?id=" + id;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    // A remote thumbnail is fetched on a new thread because Android forbids
                    // network access on the main thread, and the request is sent from that thread
                    // once the thumbnail is ready.
                    if (surl!=null){
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(surl);
                                // A failed download or a non-200 reply gives null, so the bundled
                                // logo is used.
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                // The thumbnail is scaled to 80x80 before encoding. The full-size
                                // source is recycled after scaling unless scaling returned it as is.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                                if (thumbBmp != bmp) {
                                    bmp.recycle();
                                }
                                //设置缩略图
                                msg.thumbData = bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction(
                                        "webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // 放置openid
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    }else {
                        // Without a picture, the logo is scaled and the request is sent at once on
                        // the calling thread, with no download.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();
                        //设置缩略图
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction(
                                "webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        // 放置openid
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }


                }
                // This works like the chat share above; only the scene differs, posting to Moments
                // instead.
                if (type == 1) {
                    WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = AppConstant.Share_Url_Moments + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl!=null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(surl);
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                                if (thumbBmp != bmp) {
                                    bmp.recycle();
                                }
                                msg.thumbData = bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction(
                                        "webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                // 放置openid
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    }else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction(
                                "webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        // 放置openid
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }

                }
                if (type == 2) {
                    // Copies the same link that the WeChat shares use.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    String url = AppConstant.Share_Url_Moments + "?id=" + id;
                    ClipData mClipData = ClipData.newPlainText("Label", url);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShort("复制成功！");
                }
                if (type == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (type == 4) {
                    Bundle bundle = new Bundle();
                    // The report targets the author uid passed in as tid, not the post id.
                    bundle.putString("tid", tid + "");
                    bundle.putString("type", "1");
                    startActivityNormal(ReportActivity.class, bundle);
                }
                if (type == 5) {
                    PopDelete1 pop = new PopDelete1(MyDTActivity.this, 0);
                    pop.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            // Deletes the row whose id matches the item chosen when the menu was opened.
                            int index = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (id.equals(""+list.get(i).getId())) { index = i; break; }
                            }
                            // If the row is no longer in the list, for example because a refresh
                            // replaced the rows, nothing is deleted.
                            if (index >= 0) delete(index);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                    pop.show(img_back_kefu);
                }

            }
        });
    }
    /**
     * Returns null for a null or empty url. A failed connection or a non-200 reply leaves is null,
     * and the callers use the logo when the result is null. The stream is closed after decoding,
     * whatever the decode returns.
     */
    public Bitmap urltobitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)){
            InputStream is = null;
            try {
                is = getImageStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }
    /**
     * Sends a GET with a five-second connect timeout. On 200 the caller receives the body stream
     * and must close it; any other status disconnects and yields null. Malformed URLs and I/O
     * errors propagate as exceptions.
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
    private void delete(int position) {
        Map<String, String> map = new HashMap<>();
        // The row object is captured now, so the reply removes that object even if positions shift
        // while the request is in flight; if a refresh has already replaced it, remove finds
        // nothing.
        final ContentListBean.DataBean.ListBean item = list.get(position);
        map.put("id", item.getId()+"");
        HttpFactory.getHttpApi().delMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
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
                            getDate(page);
                        } else {
                            // A rejected delete keeps the row and shows the server's message.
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

}
