/*
 * Shows a paged, pull-to-refresh list of articles loaded through getMomentsAll and filtered by a
 * search key and, optionally, a label. getLayoutRes reads the arguments that set the search mode,
 * label and first key. initView binds the adapter to the shared list, and doBusiness wires refresh
 * and load-more before loading page 1. EventBus messages change the key or label and reload from
 * page 1; the search mode decides which messages apply. getArticle alone moves page and listGen,
 * which keep failed loads and late replies from corrupting the list.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现界面
 */

public class Fragment_Find_Article extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    /**
     * Backing list shared with the adapter; getArticle changes it in place and then notifies the
     * adapter, so it must stay the same instance.
     */
    private List<ArticleListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Sent with every request; it starts empty and is replaced by the "keys" argument or by search
     * events.
     */
    private String key="";
    Bundle bundle;
    /**
     * Search mode from the arguments, 0 when absent: MessageSearchKey applies in modes 0 and 2,
     * MessageSearchBQKey only in mode 2.
     */
    int search;
    /**
     * Label filter; while it is null no label parameter is sent.
     */
    String bqkey;
    private TextView tv;
    /**
     * One-based page of the most recent request.
     */
    private int page=1;
    /**
     * Raised by each refresh; a reply whose captured value differs from it is ignored.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    /**
     * Last value passed to setUserVisibleHint; gates MessageRefreshPage reloads.
     */
    boolean misVisibleToUser;


    /**
     * Only stores tag under "tag", so a fragment built this way runs with search 0, no label and
     * an empty key.
     */
    public static Fragment_Find_Article newInstance(String tag) {
        //设置参数
        Bundle args = new Bundle();
        args.putString("tag", tag);
        //实例化Fragment
        Fragment_Find_Article fragment = new Fragment_Find_Article();
        //传递参数
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        bundle = getArguments();
        if (bundle != null) {
            search=bundle.getInt("search");
            bqkey=bundle.getString("bqkey");
            // A missing "keys" keeps key as the empty string rather than null.
            if (bundle.getString("keys")!=null)
                key=bundle.getString("keys");

        }
        return R.layout.fragment_find_article;
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_find);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_find);
        adapter = new ArticleAdapter(getContext(), R.layout.item_article, list);
        recyclerView.setAdapter(adapter);
        // Only clicks on the row container open the detail screen.
        adapter.addChildClickViewIds(R.id.ll_item_article_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                if (view.getId()==R.id.ll_item_article_list){
                    Bundle bundle=new Bundle();
                    bundle.putString("type","4");
                    // position indexes list directly, which matches because the adapter was built
                    // over that same list.
                    bundle.putString("id",list.get(position).getId()+"");
                    startActivityNormal(ArticleDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both callbacks close the header and footer right away instead of waiting for the
                // reply.
                getArticle(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getArticle(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        getArticle(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        // Mode 0 changes only the key and keeps any label; mode 2 also clears the label, so a
        // typed search replaces a label filter.
        if (search==0) {
            key = event.getKey();
            getArticle(true);
            recyclerView.scrollToPosition(0);
        }
        if (search==2){
            bqkey=null;
            key=event.getKey();
            getArticle(true);
            recyclerView.scrollToPosition(0);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind event) {
        // Applies in every search mode.
        key=event.getKey();
        getArticle(true);
        recyclerView.scrollToPosition(0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess event) {
        getArticle(true);
    }
    @Override
    public void onMessageEvent(MessageSystem event) {
        // Only a "login" message triggers a reload.
        if (event.getType().equals("login")){
            getArticle(true);
        }

    }

    @Override
    public void onBackRefresh() {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser=isVisibleToUser;

    }
    //主动刷新第一页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        // Only the visible page reloads, so other instances hearing the same event keep their
        // lists and scroll position.
        if (misVisibleToUser){
            recyclerView.scrollToPosition(0);
            getArticle(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchBQKey event) {
        // The key is kept, so key and label are sent together.
        if (search==2){
            bqkey=event.getKey();
            recyclerView.scrollToPosition(0);
            getArticle(true);
        }

    }




    private void getArticle(boolean isRefresh) {
        // Without this flag nothing is sent, and page and listGen stay unchanged.
        if (TextUtils.isEmpty(AccountManager.getAgree())) {
            return;
        }
        // A refresh restarts at page 1. Load-more advances the page before the request is sent,
        // e.g. from 3 to 4. If the request then fails, page goes back to what it was before.
        final int prevPage = page;
        if (isRefresh){
            page=1;
        }else{
            page=page+1;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String, String> infoAdd = new HashMap<>();
        infoAdd.put("key", key);
        if (bqkey!=null)
        infoAdd.put("label", bqkey);
        // Page is sent as a decimal string, e.g. "4".
        infoAdd.put("page", page+"");
        infoAdd.put("type", "2");
        HttpFactory.getHttpApi().getMomentsAll(infoAdd)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String object) {
                        hideProgress();
                        // Progress is hidden even for stale replies; only the list update is
                        // skipped.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(object);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            ArticleListBean articleListBean = gson.fromJson(object, ArticleListBean.class);
                            // Rows are cleared only after a successful refresh, so a failed
                            // refresh leaves the old rows on screen.
                            if (isRefresh){
                                list.clear();
                            }
                            list.addAll(articleListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more is switched off once the rows held equal the server total,
                            // e.g. total 25 with 25 rows loaded, and on again otherwise.
                            if (articleListBean.getData().getTotal()==list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else{
                                refreshLayout.setEnableLoadMore(true);
                            }


                        }else {
                            // A reply that is not ok leaves the rows as they were and only undoes
                            // the page step.
                            page=prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // The server or network message is shown as a short toast after the page
                        // step is undone.
                        page=prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
