/*
 * Shows a paged list of articles fetched from the moments endpoint with type 2, and opens the
 * detail screen for a tapped row. getArticle is the only path to the server: doBusiness, refresh
 * events, "home" city selections and login or locate events with a new city call it with isRefresh
 * true to reload page 1, while the scroll listener calls it with false to append the next page.
 * The fields page, listGen and loadingMore carry state from each request to its reply, so only one
 * load-more is in flight at a time and replies from before the latest refresh are ignored.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.adapter.ArticleAdapter;
import cn.telnolix.smt.project.bean.ArticleListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Home_Article extends BaseFragment {

    private String tag="fragment_home";
    private TextView tv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private  ArticleAdapter adapter;
    /**
     * Rows fetched so far. It is handed to the adapter in initView, and the reply handlers clear
     * or extend it and then call notifyDataSetChanged.
     */
    private List<ArticleListBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Counts refreshes; each request keeps the value it saw so its reply can tell whether a newer
     * refresh has started since.
     */
    private int listGen = 0;
    /**
     * True from sending a load-more until its stream ends; refreshes neither check nor set it.
     */
    private boolean loadingMore = false;
    /**
     * City last applied by a login or locate event; an event whose AppConstant.cityId equals it
     * causes no reload.
     */
    private String cityId = "";

    public static Fragment_Home_Article newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home_Article fragment = new Fragment_Home_Article();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        // The layout is shared with the other home fragments; initView needs it to contain
        // R.id.recyclerView.
        return R.layout.fragment_home_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new ArticleAdapter(getContext(), R.layout.item_article, list);
        recyclerView.setAdapter(adapter);

        // Only the row container is registered, so only taps on it reach the listener, which sends
        // the tapped row's id and a fixed type of "4" to the detail screen.
        adapter.addChildClickViewIds(R.id.ll_item_article_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_article_list) {
                    Bundle args = new Bundle();
                    args.putString("type", "4");
                    args.putString("id", "" + Fragment_Home_Article.this.adapter.getData().get(position).getId());
                    startActivityNormal(ArticleDetailActivity.class, args);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {//表示是否能向下滚动，false表示已经滚动到底部
                    // Automatic load-more stops once 50 articles are held; with limit 10 that is
                    // after page 5. Repeated calls while at the bottom are held back by the
                    // loadingMore check in getArticle.
                    if (list.size() < 50) {
                        getArticle(false);
                    }
                }
                if (!recyclerView.canScrollVertically(-1)) {
                }
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        getArticle(true);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // The base class handles the event first. Two locate_success events reporting the same
        // city give one reload, because cityId is updated before the request is sent.
        super.onMessageEvent(event);
        switch (event.getType()) {
            case "login":
            case "locate_success":
                if (!cityId.equals(AppConstant.cityId)) {
                    cityId = AppConstant.cityId;
                    getArticle(true);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome event) {
        getArticle(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        if (event.getType().equals("home")) {
            cityId=event.getId();
            getArticle(true);
        }
    }


    private void getArticle(Boolean isRefresh) {
        // TextUtils.isEmpty also treats null as empty, so no request goes out until getAgree
        // returns text; returning here, before page or loadingMore change, leaves both untouched.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        // A refresh restarts at page 1. A load-more advances page before the request, so page
        // already names the page being fetched; a failed request steps it back.
        if (isRefresh) {
            page = 1;
        } else {
            // Scrolling at the bottom calls this again and again, so no load-more is sent while
            // one is on its way.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("key", "");        //默认
        parameters.put("page", "" + page);
        parameters.put("limit", "10");
        parameters.put("type", "2");

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getMomentsAll(parameters)
                .compose(HttpObserver.schedulersNoLoading())
                .doFinally(() -> {
                    // doFinally runs on success, error or disposal, so the next bottom scroll can
                    // send a load-more again whatever the outcome.
                    if (!isRefresh) {
                        loadingMore = false;
                    }
                })
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Trace: a refresh makes listGen 1 and a load-more is then sent with gen
                        // 1; a second refresh makes listGen 2, so the load-more reply arrives with
                        // 1 != 2 and only hides the progress.
                        if (gen != listGen) {
                            hideProgress();
                            return;
                        }
                        Log.e("商业区", "" + result);
                        hideProgress();
                        // A refresh clears the rows first so page 1 replaces them, and a load-more
                        // appends. An empty page still counts as success, so page keeps its
                        // advanced value.
                        if (new JsonData(result).getCode().equals("1")) {
                            ArticleListBean bean = new Gson().fromJson(result, ArticleListBean.class);
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                recyclerView.scrollToPosition(0);
                            }
                        } else if (page > 1) {
                            // Any other code undoes a load-more's advance; a refresh is already at
                            // page 1 and stays there.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // A stale failure leaves page alone, since the newer refresh has already
                        // set it.
                        if (gen != listGen) {
                            return;
                        }
                        // A failed load-more returns page to the last loaded one, e.g. 3 back to
                        // 2, so the next scroll asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
