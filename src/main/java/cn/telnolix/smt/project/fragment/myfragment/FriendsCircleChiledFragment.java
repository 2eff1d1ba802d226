/*
 * Shows a paged list of circle entries in a RecyclerView with pull-to-refresh and load-more, and
 * lets the user open, share or report an entry. The "type" argument read in getLayoutRes picks
 * which list request getDate sends, and whether the add button shows. getDate merges each reply
 * into the one shared list that the adapter also holds, while page, loadedPage and listGen keep
 * paging consistent when replies arrive late or fail. EventBus messages reset the search key or
 * page and reload, or adjust counters on a single row in place. Share actions go through getsahre,
 * which builds WeChat requests and downloads the thumbnail on a background thread via urltobitmap
 * and getImageStream.
 */
package cn.telnolix.smt.project.fragment.myfragment;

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
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.AddFrendQZActivity;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.adapter.myadapter.FriendAdapter;
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.project.bean.MessageSearchQZ;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.project.event.YdEvent;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsCircleChiledFragment extends BaseFragment {

    /**
     * Every request callback ends both its refresh and its load-more states, so the spinner stops
     * whichever gesture started the request.
     */
    SmartRefreshLayout smart;
    RecyclerView recycle;
    /**
     * The page most recently asked for: load-more increments it before calling getDate, while
     * refresh and the search and refresh events reset it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter: each page-1 request increments it and its callbacks capture the new
     * value. For example, a refresh takes gen 1 and a search then takes gen 2, so a late reply for
     * gen 1 finds listGen 2 and is ignored.
     */
    int listGen = 0;
    FriendAdapter reportAdapter;
    /**
     * The "type" argument: "1" and null request FrendList filtered by key, "2" requests
     * FrendGZList and needs a login token, and "3" requests FrendMyList. It also decides whether
     * addqz is shown.
     */
    String type;
    /**
     * Copy of the same argument. It is read in the RefreshTYnumber handler, where a local variable
     * named type hides the field.
     */
    String types;
    /**
     * A non-null isnew shows the reok bar and adds list margins in initView. The value "no" hides
     * addqz whatever the type is.
     */
    String isnew,no;
    RelativeLayout reok;
    TextView tv_ok;
    Bundle bundle;
    ImageView addqz,addyou;
    /**
     * The adapter is built over this same instance, so rows change only by mutating it and calling
     * notifyDataSetChanged. Replacing the field with a new list would leave the adapter showing
     * the old one.
     */
    ArrayList<FrendBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Set by setUserVisibleHint. A MessageRefreshPage event reloads only while this is true.
     */
    boolean misVisibleToUser;
    /**
     * Search term sent as "title" by the type "1" and null requests. It comes from the "keys"
     * argument or from the MessageSearchQZ and MessageSearchKey events.
     */
    String key = "";
    private View basedata;
    /**
     * Bundle.getInt yields 0 when "search" is absent, and only search == 0 lets MessageSearchKey
     * replace the key.
     */
    int search;
    /**
     * WeChat API handle created and registered in initView. Every share request from getsahre goes
     * through it.
     */
    public IWXAPI api;
    /**
     * Thumbnail URL set by getposition1 just before getsahre. A null value makes the share use the
     * bundled logo with no download.
     */
    String surl;
    private String shareContent;
    private String shareTitle;
    /**
     * Total row count reported by the last accepted reply. Load-more asks for another page only
     * while list.size() is below it.
     */
    int totalCount;

    /**
     * Requests one page, 15 rows per page, for the current type and applies the reply to list.
     * Page 1 replaces the contents; later pages append. A reply the server rejects, or a failure,
     * sets page back to loadedPage, but only if no newer request has changed page. For example,
     * with loadedPage 2, load-more sets page 3; if that request fails, page returns to 2 and the
     * next load-more asks for page 3 again.
     */
    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        // Posted on every call with id 0, before the type check, so it is also sent when a type
        // "2" call returns early for want of a token.
        YdEvent ydEvent = new YdEvent();
        ydEvent.setId(0);
        EventBus.getDefault().post(ydEvent);
        // Type "1" sends the search key as title, so the server filters the list by it.
        if (type != null && type.equals("1")) {
            HashMap map = new HashMap();
            map.put("title", "" + key);
            map.put("page", "" + page);
            map.put("limit", "15");
            ((ObservableSubscribeProxy) HttpFactory.getHttpApi().FrendList(map)
                    .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Ending the refresh states before the generation check stops the spinner even
                    // when the reply is then dropped.
                    smart.finishRefresh(true);
                    smart.finishLoadMore(true);
                    // A newer page-1 request exists, so this reply would mix old rows into the new
                    // list; it is discarded.
                    if (gen != listGen) {
                        return;
                    }
                    if (new JsonData(result).isOk()) {
                        Gson gson = new Gson();
                        FrendBean bean = gson.fromJson(result, FrendBean.class);
                        // Stored on every accepted reply, so it follows the server's current
                        // total, including after a new search.
                        totalCount = bean.getData().getTotal();
                        // Moves forward only here, on an accepted reply, so it always names a page
                        // whose rows are in list.
                        loadedPage = page;
                        // Example: page 1 returns 15 rows and leaves 15 in the list; page 2
                        // returns 15 more and the list holds 30.
                        if (page == 1) {
                            list.clear();
                            list.addAll(bean.getData().getList());
                        } else {
                            list.addAll(bean.getData().getList());
                        }
                        // An empty result shows the basedata placeholder in place of the list. Any
                        // rows show the list again and hide the placeholder.
                        if (list.size() == 0){
                            basedata.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }else {
                            basedata.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        reportAdapter.notifyDataSetChanged();
                    } else if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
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
                    // Same rollback as a rejected reply, then the error message is shown as a
                    // toast.
                    if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
                    }
                    ToastUtil.showShort(errorMsg);
                }
            }));
        } else if (type != null && type.equals("2")) {
            // Without a login token nothing is sent. Both refresh states are ended as failed and
            // the list keeps its current rows.
            if (TextUtils.isEmpty(AccountManager.getToken())){
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                return;
            }
            // Type "2" sends only paging fields, with no search key.
            HashMap map = new HashMap();
            map.put("page", "" + page);
            map.put("limit", "15");
            ((ObservableSubscribeProxy) HttpFactory.getHttpApi().FrendGZList(map)
                    .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    smart.finishRefresh(true);
                    smart.finishLoadMore(true);
                    hideProgress();
                    if (gen != listGen) {
                        return;
                    }
                    if (new JsonData(result).isOk()) {
                        Gson gson = new Gson();
                        FrendBean bean = gson.fromJson(result, FrendBean.class);
                        totalCount = bean.getData().getTotal();
                        loadedPage = page;
                        if (page == 1) {
                            list.clear();
                            list.addAll(bean.getData().getList());
                        } else {
                            list.addAll(bean.getData().getList());
                        }
                        if (list.size() == 0){
                            basedata.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }else {
                            basedata.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        reportAdapter.notifyDataSetChanged();
                    } else if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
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
                    if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
                    }
                    ToastUtil.showShort(errorMsg);
                }
            }));
        } else if (type != null && type.equals("3")) {
            // Type "3" also sends only paging fields, to FrendMyList.
            HashMap map = new HashMap();
            map.put("page", "" + page);
            map.put("limit", "15");
            ((ObservableSubscribeProxy) HttpFactory.getHttpApi().FrendMyList(map)
                    .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    smart.finishRefresh(true);
                    smart.finishLoadMore(true);
                    hideProgress();
                    if (gen != listGen) {
                        return;
                    }
                    if (new JsonData(result).isOk()) {
                        Gson gson = new Gson();
                        FrendBean bean = gson.fromJson(result, FrendBean.class);
                        totalCount = bean.getData().getTotal();
                        loadedPage = page;
                        if (page == 1) {
                            list.clear();
                            list.addAll(bean.getData().getList());
                        } else {
                            list.addAll(bean.getData().getList());
                        }
                        if (list.size() == 0){
                            basedata.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }else {
                            basedata.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        reportAdapter.notifyDataSetChanged();
                    } else if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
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
                    if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
                    }
                    ToastUtil.showShort(errorMsg);
                }
            }));
        } else if (type == null) {
            // A missing type sends the same FrendList request as type "1", search key included.
            HashMap map = new HashMap();
            map.put("title", "" + key);
            map.put("page", "" + page);
            map.put("limit", "15");
            ((ObservableSubscribeProxy) HttpFactory.getHttpApi().FrendList(map)
                    .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    smart.finishRefresh(true);
                    smart.finishLoadMore(true);
                    if (gen != listGen) {
                        return;
                    }
                    if (new JsonData(result).isOk()) {
                        Gson gson = new Gson();
                        FrendBean bean = gson.fromJson(result, FrendBean.class);
                        totalCount = bean.getData().getTotal();
                        loadedPage = page;
                        if (page == 1) {
                            list.clear();
                            list.addAll(bean.getData().getList());
                        } else {
                            list.addAll(bean.getData().getList());
                        }
                        if (list.size() == 0){
                            basedata.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }else {
                            basedata.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        reportAdapter.notifyDataSetChanged();
                    } else if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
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
                    if (FriendsCircleChiledFragment.this.page == page) {
                        FriendsCircleChiledFragment.this.page = loadedPage;
                    }
                    ToastUtil.showShort(errorMsg);
                }
            }));
        }
    }

    @Override
    public int getLayoutRes() {
        // Reads the fragment arguments into the fields that initView, doBusiness and getDate
        // branch on, then returns the layout.
        bundle = getArguments();
        if (bundle != null) {
            search = bundle.getInt("search");
            type = bundle.getString("type");
            types = bundle.getString("type");
            isnew = bundle.getString("isnew");
            no = bundle.getString("no");
            String keys = bundle.getString("keys");
            // The key is replaced only when "keys" is present, so otherwise it stays "" and the
            // list is unfiltered.
            if (keys!=null){
                key = bundle.getString("keys");
            }
        }
        return R.layout.frind_fragment;
    }

    @Override
    public void initView(View view) {
        reok = view.findViewById(R.id.reok);
        tv_ok = view.findViewById(R.id.tv_ok);
        addqz = view.findViewById(R.id.addqz);
        addyou = view.findViewById(R.id.addyou);
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        //初始化微信
        api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // When isnew is given, the reok bar is shown and the list gets a 3dp top margin and a 60dp
        // bottom margin.
        if (isnew != null) {
            reok.setVisibility(View.VISIBLE);
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recycle.getLayoutParams();
            int dp2px = ScreenUtil.dp2px(getActivity(), 60);
            layoutParams.setMargins(0,ScreenUtil.dp2px(getActivity(), 3),0,dp2px);
            recycle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void persenter() {
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Loads page 1 at startup. That first call increments listGen, so it starts the first
        // generation.
        getDate(page);
        smart.setEnableLoadMore(true);
        // Refresh always restarts from page 1, which starts a new generation and clears the list
        // when the reply is accepted.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested while the loaded count is below the server's total.
                // Otherwise load-more is finished and the end-of-list toast is shown.
                if (list.size() < totalCount) {
                    // Example: with totalCount 40 and 30 rows loaded, page goes from 2 to 3 and 10
                    // more rows are expected.
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The adapter gets the same list instance that getDate fills.
        reportAdapter = new FriendAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new FriendAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Opening an entry needs a login. Without a token the login screen opens in place
                // of the detail screen.
                if (TextUtils.isEmpty(AccountManager.getToken())){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Every extra is turned into a string with "" +, and the address is the province
                // and city joined by a dot.
                Intent intent = new Intent(getActivity(), FrendErActivity1.class);
                intent.putExtra("is_atte", ""+list.get(position).getIs_atte());
                intent.putExtra("img", ""+list.get(position).getImg());
                intent.putExtra("name", ""+list.get(position).getTitle());
                intent.putExtra("address",  ""+list.get(position).getProvince() + "." + list.get(position).getCity());
                intent.putExtra("id", ""+list.get(position).getId());
                intent.putExtra("uid", ""+list.get(position).getUid());
                startActivity(intent);
            }

            @Override
            public void getposition1(int position) {
                // These fields are stored before getsahre because the share callbacks read them
                // later, some on a background thread. The title fills both the title and the
                // description.
                surl = list.get(position).getImg();
                shareContent = list.get(position).getTitle();
                shareTitle = list.get(position).getTitle();
                getsahre("" + list.get(position).getId(),""+list.get(position).getUid());
            }
        });

        // All three buttons open AddFrendQZActivity through startActivityAfterLogin.
        addyou.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AddFrendQZActivity.class);
            }
        });
        tv_ok.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AddFrendQZActivity.class);
            }
        });
        addqz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AddFrendQZActivity.class);
            }
        });
        // addqz is made visible only for type "1". Types "2", "3" and null hide it; other values
        // keep the layout's default. The "no" check runs last, so it hides the button even for
        // type "1".
        if (type != null && type.equals("1")) {
            addqz.setVisibility(View.VISIBLE);
        }
        if (type != null && type.equals("2")) {
            addqz.setVisibility(View.GONE);
        }
        if (type != null && type.equals("3")) {
            addqz.setVisibility(View.GONE);
        }
        if (type == null) {
            addqz.setVisibility(View.GONE);
        }
        if (no!=null&&no.equals("no")) {
            addqz.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber refreshTYnumber) {
        // Applies counter changes from another screen to the matching row. The strings "1" and "0"
        // mean increment and decrement.
        String id = refreshTYnumber.getId();
        String htnumber = refreshTYnumber.getHtnumber();
        String llnumber = refreshTYnumber.getLlnumber();
        String type = refreshTYnumber.getType();
        String gznumber = refreshTYnumber.getGznumber();
        refreshTYnumber.getIsrefrishi();

        int n = 0;
        // Scans for the first row whose id equals the parsed event id. Rows that don't match are
        // skipped, and the first match is updated and then ends the loop.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == Integer.parseInt(id)) {
                n = i;
            } else {
                continue;
            }
            // Example: a row with topiccount 4 and totaltopiccount 9 gets htnumber "1" and becomes
            // 5 and 10.
            if (htnumber != null && htnumber.equals("1")) {
                int topiccount = list.get(n).getTopiccount();
                list.get(n).setTopiccount(topiccount + 1);
                int totaltopiccount = list.get(n).getTotaltopiccount();
                list.get(n).setTotaltopiccount(totaltopiccount + 1);
            }
            if (htnumber != null && htnumber.equals("0")) {
                int topiccount = list.get(n).getTopiccount();
                list.get(n).setTopiccount(topiccount - 1);
                int totaltopiccount = list.get(n).getTotaltopiccount();
                list.get(n).setTotaltopiccount(totaltopiccount - 1);
            }
            // View and follow counts change only when the event's own type is "1". The follow
            // change also sets is_atte to 1 or 0, so the detail screen later gets the right state.
            if (type != null && type.equals("1")) {
                if (llnumber != null && llnumber.equals("1")) {
                    int pv = list.get(n).getPv();
                    list.get(n).setPv(pv + 1);
                }
                if (gznumber != null && gznumber.equals("1")) {
                    int attecount = list.get(n).getAttecount();
                    list.get(n).setAttecount(attecount + 1);
                    list.get(n).setIs_atte(1);
                }
                if (gznumber != null && gznumber.equals("0")) {
                    int attecount = list.get(n).getAttecount();
                    list.get(n).setAttecount(attecount - 1);
                    list.get(n).setIs_atte(0);
                }
            }
            reportAdapter.notifyDataSetChanged();
            break;
        }
        // Uses this.types because the local type holds the event's type. An event of type "3"
        // reloads a type "2" fragment from page 1.
        if (type != null && type.equals("3")&&this.types != null && this.types.equals("2")) {
            page = 1;
            getDate(page);
        }
    }
    /**
     * Opens the share dialog for the entry with the given id and uid. Options 0 and 1 send a
     * WeChat webpage to a chat or to the timeline, 2 copies the link, 3 opens CaoZuoActivity and 4
     * reports the uid.
     */
    public void getsahre(String id,String uid) {
        DialogUtils.showShare(getContext(), null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int position) {
                if (position == 0) {//分享到微信好友
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared link is Share_Url_topicList with the entry id added as the id
                    // query parameter.
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl!=null) {
                        // The thumbnail is downloaded on a new thread because Android forbids
                        // network access on the main thread. The request is also sent from that
                        // thread, once the image is ready.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(surl);
                                // A failed download falls back to the bundled share logo, so the
                                // message always carries a thumbnail.
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                // The thumbnail is scaled to 80 by 80. createScaledBitmap may
                                // return the same bitmap when the size already matches, so the
                                // source is recycled only when a new one was made.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                                if (thumbBmp != bmp) bmp.recycle();
                                msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);  //设置缩略图

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Transaction ids are "webpage" followed by the current time in
                                // milliseconds, so each request gets a different id.
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // WXSceneSession sends to a chat; the option 1 branch differs only
                                // in WXSceneTimeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    }else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();
                        msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);  //设置缩略图

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }
                if (position == 1) {//分享到朋友圈
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = AppConstant.Share_Url_topicList + "?id=" + id;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    if (surl!=null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = urltobitmap(surl);
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                                }
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                                if (thumbBmp != bmp) bmp.recycle();
                                msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);  //设置缩略图

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                req.userOpenId = AccountManager.getUid();
                                api.sendReq(req);
                            }
                        }).start();
                    }else {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        bmp.recycle();
                        msg.thumbData = BaseActivity.bmpToByteArray(thumbBmp, true);  //设置缩略图

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = AccountManager.getUid();
                        api.sendReq(req);
                    }
                }

                if (position == 2) {//复制链接
                    // Copies the same link that the WeChat options share, then confirms with a
                    // toast.
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", AppConstant.Share_Url_topicList + "?id=" + id));
                    ToastUtil.showShort("复制成功！");
                }
                if (position == 3) {
                    startActivityNormal(CaoZuoActivity.class, null);
                }
                if (position == 4) {
                    // The report screen gets the entry's uid as tid and a fixed type of "1".
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", ""+uid);
                    bundle.putString("type",  "1");
                    startActivityNormal(ReportActivity.class, bundle);
                }
            }
        });
    }
    /**
     * Url图片转bitmap，失败时返回 null
     */
    public Bitmap urltobitmap(String imageUrl) {
        // Blank URLs return null without any network call. A stream failure is printed, and the
        // stream is closed after decoding whenever it was opened.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            InputStream is = null;
            try {
                is = getImageStream(imageUrl);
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
     * Opens a GET request with a 5 second connect timeout. The body stream is returned only on
     * HTTP 200; any other status disconnects and returns null.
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
    public String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, or the milliseconds alone when
        // type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchQZ messageSearchQZ) {
        int position = messageSearchQZ.getPosition();
        // Only position 1 applies here. A new key reloads from page 1, which starts a new
        // generation so replies for the old key are dropped.
        if (position == 1) {
            key = messageSearchQZ.getKey();
            page = 1;
            getDate(page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey messageSearchKey) {
        // Fragments created with a non-zero "search" argument ignore this event and keep their own
        // key.
        if (search == 0) {
            key = messageSearchKey.getKey();
            page = 1;
            getDate(page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition messageSearchPosition) {
        int position = messageSearchPosition.getPosition();
        // Reloads only a fragment with no type, and only for position 2. The current key is kept.
        if (type == null) {
            if (position == 2) {
                page = 1;
                getDate(page);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembered so that MessageRefreshPage reloads only the fragment the user can see.
        misVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage messageRefreshPage) {
        int page1 = messageRefreshPage.getPage();
        // Reloads page 1 and scrolls to the top right away, before the reply arrives.
        if (page1 == 1 && misVisibleToUser) {
            page = 1;
            getDate(page);
            recycle.scrollToPosition(0);
        }
    }
}
