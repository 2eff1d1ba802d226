/*
 * Shows the user's demand footprint list, fetched page by page from getDemandTrace, with an edit
 * mode that deletes checked rows through delTrace. Rows live in list, which the adapter shares:
 * getFootNeed appends each page, and a refresh, a new search key or a delete-all clears the list
 * and starts again at page 1. MessageEditFoot events for position 2 show or hide the delete bar
 * and the checkboxes. delete reads the shared ids string, so getIds must fill it, or "all" must be
 * set, first. Replies carry no generation check and are applied in the order they arrive.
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
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.NeedListBean;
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

public class Fragment_Foot_Need extends BaseFragment {

    private String tag = "fragment_home";
    private RecyclerView recyclerView;
    private TextView tv, tvDelete, tvDeleteAll;
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Only the first checkbox state given to the adapter's constructor; later changes go through
     * setShowCB.
     */
    private boolean showCheckBox = false;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page for the next request; load-more raises it, and a failed load lowers it again.
     */
    private int page = 1;
    private String key = "";
    private LinearLayout llBottom;

    /**
     * Puts the given tag under the "tag" argument key; the tag field keeps its own default.
     */
    public static Fragment_Foot_Need newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Foot_Need fragment = new Fragment_Foot_Need();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_need;

    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        llBottom = view.findViewById(R.id.ll_bottom_foot_need);

        tvDelete = view.findViewById(R.id.tv_delete_foot_need);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_need);


        refreshLayout = view.findViewById(R.id.refresh_foot_need);
        recyclerView = view.findViewById(R.id.rv_foot_need);
        // The adapter wraps this same list object, so changes to list appear once it is notified.
        adapter = new SearchNeedAdapter(getContext(), R.layout.item_search_need, list, showCheckBox);
        recyclerView.setAdapter(adapter);
        // Two child views are registered, but only the row container opens a page; clicks on
        // tv_more reach this listener and do nothing.
        adapter.addChildClickViewIds(R.id.ll_item2_search_need, R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item2_search_need) {
                    Bundle bundle = new Bundle();
                    // The detail page gets only the row's id as a string, with no type.
                    bundle.putString("id", Fragment_Foot_Need.this.adapter.getData().get(position).getId() + "");
                    startActivityNormal(NeedDetailActivity.class, bundle);
                }
            }
        });

        adapter.setOnCBCheckListener(new SearchNeedAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                // Selection is kept on the bean; the count label is rebuilt by counting every
                // checked row.
                list.get(position).setSelect(isCheck);
                adapter.notifyDataSetChanged();
           int num=0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        num++;
                    }
                }
                tvDelete.setText("删除("+num+")");

            }
        });

        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int size = adapter.getData().size();
                // getIds fills ids with the checked rows and returns their number; at zero a
                // prompt is shown and no request is sent.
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
                // ids is replaced by "all" right after getAllIds fills it, so the request names no
                // single rows.
                int allIds = getAllIds();
                ids = "all";
                delete();
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getFootNeed();
                // The indicator is closed right after the request is sent, not when its reply
                // arrives, so another gesture can start a new request while this one is still
                // running.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is cleared without notifying the adapter; the view catches up when the
                // reply calls notifyDataSetChanged.
                list.clear();
                getFootNeed();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        getFootNeed();
    }

    /**
     * Counts the checked rows in list, for the delete label.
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


    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot event) {
        // Restarts at page 1 with an emptied list; a reply from an earlier request that arrives
        // later is still appended.
        key = event.getKey();
        page = 1;
        list.clear();
        getFootNeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot event) {
        // Only events for position 2 act on this list.
        if (event.getPosition() == 2) {
            if (event.isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                // Rows are unchecked here, but the delete label keeps its old number until the
                // next check, load or delete sets it.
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


    private SearchNeedAdapter adapter;
    private boolean isEdite = false;
    private String ids = "";


    /**
     * 采购需求--足迹
     */
    private void getFootNeed() {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page + "");
        params.put("limit", "10");
        HttpFactory.getHttpApi()
                .getDemandTrace(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            NeedListBean bean = gson.fromJson(result, NeedListBean.class);
                            // Rows are appended to whatever the list already holds; page-1 callers
                            // clear it first.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            int selectNum = getSelectNum();
                            tvDelete.setText("删除("+selectNum+")");

                            // Load-more is turned off once the loaded rows reach the server's
                            // total; with a total of 15, it turns off after page 2 brings the list
                            // to 15.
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
                        // A failure on page 1 keeps page at 1 and only shows the error.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    /**
     * Rebuilds ids from the checked rows only, comma-joined with no leading comma: checked ids 3
     * and 8 give "3,8" and a return of 2.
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
     * Joins every row's id whether checked or not, but returns only the number of checked rows.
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
     * Sends ids as pid with type 3; only a delete-all reloads the list from the server.
     */
    private void delete() {
        Map<String, String> params = new HashMap<>();
        params.put("pid", ids);
        params.put("type", "3");
        HttpFactory.getHttpApi()
                .delTrace(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // On a refused reply nothing is shown and the list is left as it was.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            if (ids.equals("all")) {
                                page = 1;
                                list.clear();
                                getFootNeed();
                            } else {
                                // A partial delete removes the matching rows locally without
                                // reloading, so page keeps its value; each id removes at most one
                                // row, because the inner loop stops right after a removal.
                                String[] split = ids.split(",");
                                for (int i = 0, length = split.length; i < length; i++) {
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
}
