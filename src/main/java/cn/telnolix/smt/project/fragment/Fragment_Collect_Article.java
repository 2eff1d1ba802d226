/*
 * Shows the user's collected articles as a paged, searchable list with a multi-select delete mode,
 * using the same layout as the case list. getCollectArticle fetches the page held in the page
 * field with the current key and only ever appends. Callers that want a fresh list set page to 1
 * and clear the list before calling it, while load more increments page first. EventBus messages
 * store a new search key and reload, or, for position 1, switch checkbox mode and the bottom
 * delete bar. The delete buttons fill the shared ids field and delete() posts it to delStore with
 * type "4"; a partial delete removes matching rows locally, while a full delete reloads.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.adapter.ArticleAdapter;
import cn.telnolix.smt.project.bean.ArticleListBean;
import cn.telnolix.smt.project.event.MessageEditeCollect;
import cn.telnolix.smt.project.event.MessageSearchMyCollect;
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
 * doBusiness dereferences refreshLayout, adapter, tvDel and tvDelAll, so it relies on initView
 * having run first.
 */
public class Fragment_Collect_Article extends BaseFragment {
    private String tag = "fragment_home";


    /**
     * The same list object is handed to the adapter; it holds all loaded pages concatenated, and
     * selection flags live on the items.
     */
    private List<ArticleListBean.DataBean.ListBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ArticleAdapter adapter;
    /**
     * 1-based page number used by the next fetch. Rollbacks only decrement it while it is above 1,
     * so it never drops below 1.
     */
    private int page = 1;
    private TextView tv;

    private LinearLayout llBottom;
    private TextView tvDel;
    private TextView tvDelAll;

    /**
     * 页面搜索，状态
     */
    private String key = "";
    /**
     * Whether checkbox mode is on; passed to the adapter through setShowCB when an edit message
     * arrives.
     */
    private boolean isEdite = false;


    /**
     * Puts the given tag into the arguments bundle under "tag" before returning the new fragment.
     */
    public static Fragment_Collect_Article newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Collect_Article fragment = new Fragment_Collect_Article();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView(View view) {
        llBottom = view.findViewById(R.id.ll_bottom_collect);
        tvDel = view.findViewById(R.id.tv_delete_collect);
        tvDelAll = view.findViewById(R.id.tv_delete_all_collect);
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);

        // The adapter is built over list without an edit flag; checkbox mode is switched later
        // through setShowCB.
        adapter = new ArticleAdapter(getContext(), R.layout.item_article, list);
        recyclerView.setAdapter(adapter);
        // Only the row container is registered as a clickable child, which is why the listener
        // checks for that id.
        adapter.addChildClickViewIds(R.id.ll_item_article_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.ll_item_article_list) {
                    Bundle b = new Bundle();
                    // The detail screen receives type "4" alongside the id, the same type value
                    // delete() sends to delStore.
                    b.putString("type", "4");
                    // The outer field is named explicitly because the callback parameter called
                    // adapter shadows it.
                    b.putString("id", Fragment_Collect_Article.this.adapter.getData().get(position).getId() + "");
                    startActivityNormal(ArticleDetailActivity.class, b);
                }
            }
        });

    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks stop the refresh and load-more animations right after the request is
        // issued, not when its reply arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended. If the request fails, page steps back again.
                page++;
                getCollectArticle();

                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh empties the list and repaints before requesting, so the list shows empty
                // until page 1 arrives.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getCollectArticle();

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // Stores the checkbox state on the row, repaints, then recounts across the whole list for
        // the label. Example: with one row already checked, checking another shows 删除(2).
        adapter.setOnCBCheckListener(new ArticleAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {
                list.get(position).setSelect(isChecked);
                adapter.notifyDataSetChanged();
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        count++;
                    }
                }
                tvDel.setText("删除(" + count + ")");
            }
        });

        // getIds rebuilds ids from the checked rows and returns how many there are; with none
        // checked a toast asks the user to choose and nothing is sent.
        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int jj = adapter.getData().size();
                if (getIds() == 0) {
                    ToastUtil.showShort("请选择");
                } else {
                    delete();
                }


            }
        });
        // The pid sent is the literal "all", not the id list, which makes delete()'s success path
        // clear and reload instead of removing rows locally.
        tvDelAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getAllIds();
                ids = "all";
                delete();
            }
        });
        // First load uses page 1 and the empty search key.
        getCollectArticle();
    }

    /**
     * Shared by getIds, getAllIds and delete(); delete's success callback reads it again when the
     * reply arrives.
     */
    private String ids = "";

    /**
     * A new key means different results, so page, list and view are reset before fetching, as on
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyCollect event) {//搜索消息
        key = event.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCollectArticle();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeCollect event) {
        if (event.getPosition() == 1) {//收藏模块
            // Showing sets the flag and the bottom bar; cancelling hides the bar and clears every
            // row's selection.
            if (event.isShow()) {//编辑
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {//取消
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
            }
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Joins the ids of selected rows in adapter order with commas. Example: rows 7, 9, 12 with 7
     * and 12 selected give "7,12" and return 2; with none selected ids stays empty and 0 is
     * returned.
     */
    public int getIds() {
        ids = "";
        int jj = adapter.getData().size();
        int count = 0;
        for (int i = 0; i < jj; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
                if (TextUtils.isEmpty(ids)) {

                    ids = ids + adapter.getData().get(i).getId();
                } else {
                    ids = ids + "," + adapter.getData().get(i).getId();
                }
            }
        }
        return count;
    }

    /**
     * Joins every row's id regardless of selection but counts only selected rows. Example: rows 7,
     * 9, 12 with 9 selected give "7,9,12" and return 1.
     */
    public int getAllIds() {
        ids = "";
        int jj = adapter.getData().size();
        int count = 0;
        for (int i = 0; i < jj; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
            }
            if (TextUtils.isEmpty(ids)) {
                ids = ids + adapter.getData().get(i).getId();
            } else {
                ids = ids + "," + adapter.getData().get(i).getId();
            }
        }
        return count;
    }

    /**
     * Counts selected rows in list, which is the adapter's data as well.
     */
    public int getSelectNum() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Posts ids as pid with type "4" to delStore.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", ids);
        map.put("type", "4");
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Collect_Article.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        JsonData json = new JsonData(o);
                        if (json.isOk()) {
                            // Everything was removed on the server, so paging restarts from an
                            // empty list.
                            if (ids.equals("all")) {
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getCollectArticle();
                            } else {
                                // For each id, removes the first row whose id string matches; the
                                // break keeps the inner loop from indexing past the shortened
                                // list. Example: "7,12" on [7, 9, 12] gives [9]. page is not
                                // changed and nothing is refetched.
                                String[] idss = ids.split(",");
                                for (int j = 0; j < idss.length; j++) {
                                    int m = list.size();
                                    for (int i = 0; i < m; i++) {
                                        if (idss[j].equals(String.valueOf(list.get(i).getId()))) {
                                            list.remove(i);
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Remaining rows may still be checked, so the label is recounted
                                // rather than reset.
                                int num = getSelectNum();
                                tvDel.setText("删除(" + num + ")");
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
     * Requests the page in the page field and appends the result. Resetting page and clearing list
     * is left to the caller.
     */
    private void getCollectArticle() {

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("key", key);
        stringMap.put("page", page + "");
        stringMap.put("limit", "10");
        HttpFactory.getHttpApi().getArticleStore(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Collect_Article.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        JsonData json = new JsonData(o);
                        if (json.isOk()) {
                            ArticleListBean idb = new Gson().fromJson(o, ArticleListBean.class);

                            list.addAll(idb.getData().getList());
                            adapter.notifyDataSetChanged();
                            int num = getSelectNum();
                            tvDel.setText("删除(" + num + ")");
                            // Load more stays on only while the server's total exceeds the rows
                            // held. Example: total 15 leaves it on after page 1 (10 rows) and
                            // turns it off after page 2 (15 rows).
                            if (idb.getData().getTotal() <= list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // Same rollback as a not-ok reply, then a toast with the error text.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }
}
