/*
 * Shows a paged, searchable list of article trace entries with pull-to-refresh, load-more and
 * multi-select deletion. Callers set page, and clear the list for a fresh load, before calling
 * getFootArticle, which always appends the rows in the reply. Any page-1 request raises listGen,
 * so late replies to earlier requests are discarded. EventBus messages set the search key or
 * toggle edit mode, which shows the checkboxes and the bottom delete bar. The delete buttons fill
 * the shared ids string, and delete() posts it, then resets to page 1 and reloads.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.telnolix.smt.project.adapter.TraceArticleAdapter;
import cn.telnolix.smt.project.bean.TraceArticleBean;
import cn.telnolix.smt.project.event.MessageEditFoot;
import cn.telnolix.smt.project.event.MessageSearchMyFoot;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class Fragment_Foot_Article extends BaseFragment {
    private LinearLayout llBottom;
    private RecyclerView recyclerView;

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private TraceArticleAdapter adapter;
    /**
     * Backing rows for the adapter; the same list object is passed to TraceArticleAdapter, so each
     * change here is followed by notifyDataSetChanged.
     */
    private List<TraceArticleBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * 1-based page number that getFootArticle reads; callers set it before each request, and
     * failed replies undo a load-more raise.
     */
    private int page = 1;
    /**
     * Generation of the newest page-1 request; replies carrying an older value are ignored.
     */
    private int listGen = 0;
    /**
     * Search key sent with every list request; starts empty and is replaced by
     * MessageSearchMyFoot.
     */
    private String key = "";
    /**
     * True while edit mode shows the checkboxes and the bottom delete bar.
     */
    private boolean isEdite = false;
    private TextView tvDelete;
    private TextView tv;
    private TextView tvDeleteAll;
    /**
     * Payload for delete(): either the selected ids joined by commas or the literal all.
     */
    private String ids = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_article;
    }

    /**
     * Stores the given tag under the key tag in the fragment arguments.
     */
    public static Fragment_Foot_Article newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Foot_Article fragment = new Fragment_Foot_Article();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        llBottom=view.findViewById(R.id.ll_bottom_foot_article);
        tvDelete = view.findViewById(R.id.tv_delete_foot_article);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_article);
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);

        // The adapter receives the list itself, so rows added to or removed from list reach the
        // screen after a notify call.
        adapter = new TraceArticleAdapter(getContext(), R.layout.item_article, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // Detail is opened with type 4 and the row id passed as a string.
                bundle.putString("type","4");
                bundle.putString("id",""+Fragment_Foot_Article.this.adapter.getData().get(position).getId());
                startActivityNormal(ArticleDetailActivity.class,bundle);
            }
        });
        adapter.addChildClickViewIds(R.id.ll_item_recommend_good,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_recommend_good:

                        break;
                }
            }
        });
        adapter.setOnCBCheckListener(new TraceArticleAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isSelect) {
                // Stores the checkbox state on the bean, then recounts every row so the label
                // shows the total selected; three checked rows give 删除(3).
                list.get(position).setSelect(isSelect);
                adapter.notifyDataSetChanged();
                int selectNum = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        selectNum++;
                    }
                }
                tvDelete.setText("删除(" + selectNum + ")");

            }
        });
        //删除
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int all = adapter.getData().size();
                // getIds fills ids with the selected ids and returns how many there are; with none
                // selected a toast is shown and no request is sent.
                int length = getIds();
                if (length == 0) {
                    ToastUtil.showShort("请选择");
                    return;
                }else {
                    delete();
                }

            }

        });
        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getAllIds joins every loaded id, but ids is then set to all, so the request
                // carries all and onSuccess clears the list and reloads.
                getAllIds();
                ids="all";
                delete();
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call, because getFootArticle reads page instead of
                // taking a refresh flag.
                page++;
                getFootArticle();
                // The animation is ended at once, without waiting for the reply.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request lets the append in getFootArticle start from an
                // empty list; the page-1 request also raises listGen.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getFootArticle();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // First load of page 1 once the view is ready.
        getFootArticle();

    }

    /**
     * Counts the rows whose bean is marked selected; used to keep the delete label current after
     * the list changes.
     */
    public int getSelectNum() {
        int num = list.size();
        int selectItem = 0;
        for (int i = 0; i < num; i++) {
            if (list.get(i).isSelect()) {
                selectItem++;
            }
        }
        return selectItem;
    }

    /**
     * 接受搜索消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot event) {
        // A new key clears the rows and restarts at page 1; because page is 1, getFootArticle
        // raises listGen and replies for the old key are dropped.
        key = event.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getFootArticle();
    }

    /**
     * 接收编辑消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot event) {
        // Only events with position 4 are handled; any other position leaves this fragment
        // unchanged.
        if (event.getPosition() != 4) {

        } else {
            if (((MessageEditFoot)event).isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                // Leaving edit mode clears every selection, so the checkboxes start empty next
                // time, and resets the label to zero.
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                tvDelete.setText("删除(0)");
            }
            // The adapter reads the flag when rows are bound again, which notifyDataSetChanged
            // triggers.
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取我的文章足迹
     */
    private void getFootArticle() {
        // Request parameters are the search key, the current page as text and a fixed page size of
        // ten.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", "" + page);
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getArticleTrace(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a search clears the list and sends page 1 with gen 5 while a
                        // load-more reply for gen 4 is pending; that reply is ignored instead of
                        // appending old rows to the new list.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if (jsonData.isOk()){
                            TraceArticleBean bean=new Gson().fromJson(result,TraceArticleBean.class);
                            // Rows are always appended here, so fresh loads depend on the caller
                            // having cleared list first.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            int selectNum = getSelectNum();
                            tvDelete.setText("删除(" + selectNum + ")");
                            // Load-more stays on only while fewer rows are held than the server
                            // total; with a total of 15, the second page brings the list to 15 and
                            // turns it off.
                            if (bean.getData().getTotal() <= list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else
                                refreshLayout.setEnableLoadMore(true);
                        } else if (page > 1) {
                            // A rejected reply undoes the load-more raise, so the same page is
                            // asked for next time; page never drops below 1.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (gen != listGen) {
                            return;
                        }
                        // Same rollback on a network fault; a failed page 2 leaves page at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                })
        );
    }

    /**
     * 获取选中的id
     */
    public int getIds() {
        // Example: rows with ids 4, 8 and 15, where 8 and 15 are selected, give ids 8,15 and
        // return 2.
        ids = "";
        int size = adapter.getData().size();
        int length = 0;
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()) {
                length++;
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + adapter.getData().get(i).getId();
                } else {
                    ids = ids + "," + adapter.getData().get(i).getId();
                }
            }
        }
        return length;
    }

    /**
     * 获取全部的id，返回选中的数量
     */
    public int getAllIds() {
        // Unlike getIds, every row's id is joined, while the return value still counts only the
        // selected rows.
        ids = "";
        int size = adapter.getData().size();
        int length = 0;
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()){
                length++;
            }
            if (TextUtils.isEmpty(ids)) {
                ids = "" + adapter.getData().get(i).getId();
            } else {
                ids = ids + "," + adapter.getData().get(i).getId();
            }
        }
        return length;
    }

    /**
     * 删除选中的id
     *
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        // pid carries the ids string exactly as the caller left it.
        map.put("pid", ids);
        map.put("type", "5");
        HttpFactory.getHttpApi().delTrace(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            // all means the whole list was targeted, so it is emptied and page 1
                            // is fetched again.
                            if (ids.equals("all")){
                                page=1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getFootArticle();
                            }else {
                                // Each id removes the first row with the same id, compared as
                                // strings; an id with no matching row removes nothing.
                                String[] arr = ids.split(",");
                                for (int i = 0, length = arr.length; i < length; i++) {
                                    int dataSize = list.size();
                                    for (int j = 0; j < dataSize; j++) {
                                        if (arr[i].equals(String.valueOf(list.get(j).getId()))) {
                                            list.remove(j);
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Recounting after removal keeps the label in step with the rows
                                // still marked.
                                int selectNum = getSelectNum();
                                tvDelete.setText("删除(" + selectNum + ")");
                                // The server's pages shift after a removal, so paging restarts
                                // from page 1.
                                page=1;
                                // The list is emptied before the page-1 reload, so the appended
                                // reply replaces the rows trimmed above.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getFootArticle();
                            }
                        } else {
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                })
        );
    }
}
