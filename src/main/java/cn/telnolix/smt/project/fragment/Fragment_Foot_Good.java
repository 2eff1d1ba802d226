/*
 * Shows the user's goods footprint list, fetched page by page from getProductTrace, with an edit
 * mode in which checked rows are deleted through delTrace. Rows live in list, which the adapter
 * shares: getFootGood appends each page to it. A refresh, a new search key from
 * MessageSearchMyFoot, or any successful delete clears the list and restarts at page 1.
 * MessageEditFoot events for position 0 show or hide the bottom delete bar and the checkboxes. The
 * shared ids string must be filled by getIds, or set to "all", before delete runs, and listGen
 * numbers page-1 loads so that replies to older requests are dropped.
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
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchGoodAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.event.MessageEditFoot;
import cn.telnolix.smt.project.event.MessageSearchMyFoot;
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

public class Fragment_Foot_Good extends BaseFragment {
    private String tag = "fragment_home";
    private RecyclerView recyclerView;
    private TextView tv, tvDelete, tvDeleteAll;
    private List<GoodListBean.DataBean.ListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page for the next request; load-more raises it before sending, and a failed load
     * lowers it again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Raised each time a page-1 request is sent; each request keeps the value it saw, and its
     * reply is applied only while that value is still current.
     */
    private int listGen = 0;
    /**
     * Search key sent with every list request; empty until a MessageSearchMyFoot event sets it.
     */
    private String key = "";
    private LinearLayout llBottom;

    /**
     * Puts the given tag under the "tag" argument key; the tag field keeps its own default.
     */
    public static Fragment_Foot_Good newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Foot_Good fragment = new Fragment_Foot_Good();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        llBottom = view.findViewById(R.id.ll_bottom_foot_good);

        tvDelete = view.findViewById(R.id.tv_delete_foot_good);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_good);


        refreshLayout = view.findViewById(R.id.refresh_foot_good);
        recyclerView = view.findViewById(R.id.rv_foot_good);
        // The adapter wraps this same list object, so any change to list appears after
        // notifyDataSetChanged.
        adapter = new SearchGoodAdapter(getContext(), R.layout.item_search_good, list);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.ll_item_good);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_good) {
                    Bundle bundle = new Bundle();
                    // The detail page gets the row's id as a string, plus type 1.
                    bundle.putString("id", Fragment_Foot_Good.this.adapter.getData().get(position).getId() + "");
                    bundle.putInt("type", 1);
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            }
        });
        adapter.setOnCBCheckListener(new SearchGoodAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                // Selection is kept on the bean itself, so it is lost when a reload clears the
                // list. The count is rebuilt over every row: checking a third row while two are
                // already checked shows 3.
                list.get(position).setSelect(isCheck);
                adapter.notifyDataSetChanged();
                int num = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        num++;
                    }
                }
                tvDelete.setText("删除(" + num + ")");

            }
        });

        // doBusiness sets another listener on the same layout, and whichever is set last is the
        // one used.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getFootGood();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                getFootGood();
            }
        });

        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int size = adapter.getData().size();
                // getIds rebuilds ids from the checked rows and returns how many it found; at zero
                // a prompt is shown instead of sending an empty pid.
                if (getIds() == 0) {
                    ToastUtil.showShort("请选择");
                } else {
                    delete();
                }
            }
        });

        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getAllIds joins every loaded id into ids, but ids is then replaced by "all", so
                // the request names no single rows.
                int allIds = getAllIds();
                ids = "all";
                delete();
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // This listener also notifies the adapter right after clearing on refresh, so the view
        // does not keep rows that are gone from the list while the request runs.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getFootGood();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getFootGood();
            }
        });
        // First load: page is 1 here, so this request gets a new listGen value.
        getFootGood();
    }

    @Override
    public void onBackRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot event) {
        // Only events for position 0 act on this list; the needs list reacts to position 2.
        if (event.getPosition() == 0) {
            if (event.isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                // Leaving edit mode unchecks every row and resets the count label, so the next
                // edit session starts at zero.
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                tvDelete.setText("删除(0)");
            }
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot event) {
        // A new key restarts at page 1 with an emptied list; that page-1 request raises listGen,
        // so late replies for the old key are dropped.
        key = event.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getFootGood();
    }


    private SearchGoodAdapter adapter;
    /**
     * Whether checkboxes are shown; the adapter receives it through setShowCB.
     */
    private boolean isEdite = false;
    /**
     * Comma-joined ids from getIds, or "all"; read by delete and again in its success handler.
     */
    private String ids = "";

    /**
     * Counts the checked rows in list; used to refresh the delete label after loads and removals.
     */
    public int getSelectNum() {
        int count = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Rebuilds ids from the checked rows only, with no leading comma. Example: checked ids 5 and 9
     * give "5,9" and a return of 2.
     */
    public int getIds() {
        ids = "";
        int count = 0;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
                if (TextUtils.isEmpty(ids)) {
                    ids = adapter.getData().get(i).getId() + "";
                } else {
                    ids = ids + "," + adapter.getData().get(i).getId();
                }
            }
        }
        return count;
    }

    /**
     * Joins every row's id whether checked or not, but counts only the checked ones. Example: rows
     * 5, 7 and 9 with only 7 checked give "5,7,9" and a return of 1.
     */
    public int getAllIds() {
        ids = "";
        int count = 0;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
            }
            if (TextUtils.isEmpty(ids)) {
                ids = adapter.getData().get(i).getId() + "";
            } else {
                ids = ids + "," + adapter.getData().get(i).getId();
            }
        }
        return count;
    }

    /**
     * Sends ids as pid with type 1; every successful reply ends in a page-1 reload.
     */
    private void delete() {
        Map<String, String> params = new HashMap<>();
        params.put("pid", ids);
        params.put("type", "1");
        HttpFactory.getHttpApi()
                .delTrace(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // After "all", nothing local is worth keeping, so the list reloads
                            // from page 1 (after a partial delete too, below).
                            if (ids.equals("all")) {
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getFootGood();
                            } else {
                                // Drops each deleted id from the loaded rows.
                                String[] split = ids.split(",");
                                for (int i = 0, length = split.length; i < length; i++) {
                                    // The inner loop stops right after a removal, so the cached
                                    // size is never used past a shrink, and each id removes at
                                    // most one row.
                                    for (int m = 0, size = list.size(); m < size; m++) {
                                        if (split[i].equals(String.valueOf(list.get(m).getId()))) {
                                            list.remove(m);
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                int selectNum = getSelectNum();
                                tvDelete.setText("删除(" + selectNum + ")");
                                // The server's pages shift after a removal, so paging restarts
                                // from page 1.
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getFootGood();
                            }
                        } else {
                            // When the server refuses, its message is shown and the list is left
                            // as it was.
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


    /**
     * 商品--足迹
     */
    private void getFootGood() {
        // Requests 10 rows of the current page for the current key, with type 1.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("key", key);
        params.put("page", page + "");
        params.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi()
                .getProductTrace(params)
                .compose(HttpObserver.schedulersNoLoading())
                // The refresh and load-more indicators close when the request ends, so a second
                // gesture cannot send another request while this one runs.
                .doFinally(() -> refreshLayout.finishRefresh().finishLoadMore())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a refresh sends gen 3, then a search sends gen 4; when the
                        // gen-3 reply arrives listGen is 4, so it is ignored. Load-more requests
                        // reuse the current value, so they are dropped too once a newer page-1
                        // request has gone out.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            GoodListBean bean = gson.fromJson(result, GoodListBean.class);
                            // Rows are appended; callers empty the list before any page-1 request,
                            // so a page-1 reply replaces the list's contents.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Counted again because new rows arrive unchecked while older rows may
                            // still be checked.
                            int selectNum = getSelectNum();
                            tvDelete.setText("删除(" + selectNum + ")");

                            // Example: with a total of 23, after page 2 the list holds 20 rows and
                            // load-more stays on; after page 3 it holds 23 and load-more is turned
                            // off.
                            if (bean.getData().getTotal() <= list.size()) {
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
                        // A superseded failure neither changes page nor shows a message.
                        if (gen != listGen) {
                            return;
                        }
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
