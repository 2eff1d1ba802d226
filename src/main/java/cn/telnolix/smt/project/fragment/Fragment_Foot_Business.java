/*
 * Shows a paged list of trace entries fetched from getMomentsTrace, and in edit mode lets the user
 * select entries and delete them through delTrace. doBusiness wires pull-to-refresh and load-more
 * and starts the first fetch. getFootBusiness appends each page into the shared list that the
 * adapter renders. EventBus events change the search key or switch edit mode, and checkbox
 * callbacks update each entry's select flag and the delete label's count. The delete buttons write
 * the field ids, then call delete(), which reloads from page 1 on success. doBusiness relies on
 * refreshLayout and adapter, which are assigned in initView.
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.TraceBusinessAdapter;
import cn.telnolix.smt.project.bean.TraceBusinessListBean;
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

public class Fragment_Foot_Business extends BaseFragment {
    private String tag = "fragment_home";

    private LinearLayout llBottom;
    private TextView tvDelete, tvDeleteAll;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TraceBusinessAdapter adapter;

    private TextView tv;

    /**
     * The same list instance is handed to the adapter in initView, so code mutates it and then
     * calls notifyDataSetChanged to redraw.
     */
    private List<TraceBusinessListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page numbers start at 1. The value is incremented before a load-more request and rolled back
     * when that request fails.
     */
    private int page = 1;
    /**
     * Search key sent as the "key" parameter. It stays empty until a MessageSearchMyFoot event
     * arrives.
     */
    private String key = "";

    /**
     * Edit-mode flag, mirrored into the adapter through setShowCB so checkboxes appear only while
     * editing.
     */
    private boolean isEdite = false;

    /**
     * Comma-joined ids of entries to delete, or "all". It is written by getIds or the delete-all
     * button and read by delete(); for example, selected ids 5 and 9 give "5,9".
     */
    private String ids = "";

    /**
     * Puts the given tag into the argument Bundle under the key "tag".
     */
    public static Fragment_Foot_Business newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Foot_Business fragment = new Fragment_Foot_Business();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_business;
    }


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View mRootView) {
        llBottom = mRootView.findViewById(R.id.ll_bottom_foot_business);
        tvDelete = mRootView.findViewById(R.id.tv_delete_foot_business);
        tvDeleteAll = mRootView.findViewById(R.id.tv_delete_all_foot_business);
        refreshLayout = mRootView.findViewById(R.id.refresh_foot_business);
        recyclerView = mRootView.findViewById(R.id.rv_foot_business);

        // The adapter renders the shared list with the item_search_dynamic row layout.
        adapter = new TraceBusinessAdapter(getContext(), R.layout.item_search_dynamic, list);
        recyclerView.setAdapter(adapter);
        // Registers five child views for clicks. The switch below acts on the avatar and the two
        // content areas.
        adapter.addChildClickViewIds(R.id.img_head_item_content_list, R.id.ll_head_item_dynamic, R.id.ll_content_item_dynamic, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_head_item_content_list://头像
                        Bundle bundle = new Bundle();
                        // The entry's uid is passed under both "uid" and "myid".
                        bundle.putString("uid", "" + Fragment_Foot_Business.this.adapter.getData().get(position).getUid());
                        bundle.putString("myid", "" + Fragment_Foot_Business.this.adapter.getData().get(position).getUid());
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                        break;
                    case R.id.ll_content_item_dynamic://内容
                    case R.id.ll_head_item_dynamic:
                        Bundle bundle2 = new Bundle();
                        // Both content areas open the article detail screen with type "3" and the
                        // entry's id.
                        bundle2.putString("type", "3");
                        bundle2.putString("id", Fragment_Foot_Business.this.adapter.getData().get(position).getId() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle2);
                        break;
                }
            }
        });
        // When a row's checkbox changes, its select flag is stored and every entry is recounted to
        // update the delete label. For example, three loaded entries with two checked show a count
        // of 2.
        adapter.setOnCBCheckListener(new TraceBusinessAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {
                //记录选中的
                list.get(position).setSelect(isChecked);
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
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //1.获取所有是否选中 2.请求3.在删除前台
                int number2 = adapter.getData().size();
                // getIds rebuilds the ids field and returns how many entries are selected. Zero
                // shows a toast and sends no request.
                if (getIds() == 0) {
                    ToastUtil.showShort("请选择");
                    return;
                }

                delete();

            }
        });
        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // getAllIds fills ids with every loaded id, then ids is replaced by "all".
                // delete() sends that value as pid and checks it to decide whether to reload from
                // scratch.
                int num = getAllIds();
                ids = "all";
                delete();
            }
        });

    }

    @Override
    public void doBusiness(Bundle bundle) {


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page before fetching. Both finish calls run right after
                // the asynchronous request starts, not when it completes.
                page++;
                getFootBusiness();
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and empties the list before refetching, so pages are
                // not appended twice.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getFootBusiness();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // Initial load, with an empty key and page 1.
        getFootBusiness();
    }

    /**
     * Counts entries whose select flag is set. It is used after a load or delete to refresh the
     * delete label.
     */
    public int getSelectNum() {
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                num++;
            }
        }
        return num;
    }


    @Override
    public void persenter() {

    }

    /**
     * 搜索我的足迹
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot event) {
        // A new search replaces the key, resets paging and clears the list, so results for the old
        // key are not mixed in.
        key = event.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getFootBusiness();
    }

    /**
     * 编辑我的足迹
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot event) {
        // Only events with position 3 are handled, and any other position is ignored.
        switch (event.getPosition()) {
            case 3:
                if (event.isShow()) {
                    isEdite = true;
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    // Leaving edit mode clears every select flag, so no selection carries into the
                    // next edit session.
                    isEdite = false;
                    llBottom.setVisibility(View.GONE);
                    //　清除所有的选中状态
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.setShowCB(isEdite);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    private void getFootBusiness() {
        // Request parameters are the search key, the current page and a page size of 10.
        Map<String, String> param = new HashMap<>();//post参数
        param.put("key", key);
        param.put("page", page + "");
        param.put("limit", 10 + "");

        HttpFactory.getHttpApi().getMomentsTrace(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            TraceBusinessListBean traceBusinessListBean = new Gson().fromJson(result, TraceBusinessListBean.class);
                            // Appends the new page to the list and recounts selections, since the
                            // parsed entries may carry their own select flags.
                            list.addAll(traceBusinessListBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            int number = getSelectNum();
                            tvDelete.setText("删除(" + number + ")");
                            // Load-more is disabled once the server total is reached. With a total
                            // of 23, loading pages 1 and 2 gives 20 entries and keeps it enabled,
                            // and page 3 brings 23 and disables it.
                            if (traceBusinessListBean.getData().getTotal() <= list.size()) {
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
                        // Same rollback on a network fault, then the error message is shown.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * 获得选中的Id
     */
    public int getIds() {
        // Walks the adapter's data and joins selected ids with commas, with no comma before the
        // first. Selected ids 4 and 7 give "4,7" and a return value of 2.
        int select = 0;
        ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                select++;
                if (TextUtils.isEmpty(ids)) {
                    ids += adapter.getData().get(i).getId();
                } else {
                    ids += "," + adapter.getData().get(i).getId();
                }

            }
        }
        return select;

    }

    /**
     * Joins the id of every entry, selected or not, but returns only the count of selected ones.
     */
    public int getAllIds() {
        int select = 0;
        ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                select++;

            }
            if (TextUtils.isEmpty(ids)) {
                ids += adapter.getData().get(i).getId();
            } else {
                ids += "," + adapter.getData().get(i).getId();
            }

        }
        return select;
    }


    private void delete() {
        Map<String, String> param = new HashMap<>();//post参数
        // pid carries the ids string, and type is fixed at "4".
        param.put("pid", ids);
        param.put("type", "4");


        HttpFactory.getHttpApi().delTrace(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Deleting everything skips the local removal and reloads from page 1
                            // with the current key.
                            if (ids.equals("all")) {
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getFootBusiness();
                                return;
                            }
                            // For each id to delete, the first matching entry is removed. The
                            // break is needed because allNum was read before the removal, and
                            // continuing would index past the shortened list.
                            String[] arr = ids.split(",");
                            int len = arr.length;
                            for (int i = 0; i < len; i++) {//要删除的
                                int allNum = list.size();
                                for (int j = 0; j < allNum; j++) {
                                    if (arr[i].equals(String.valueOf(list.get(j).getId()))) {//从所有里面找到要删除的
                                        list.remove(j);//删除
                                        break;
                                    }
                                }
                            }

                            // The label is redrawn with the remaining selection count before the
                            // list is cleared and refetched.
                            adapter.notifyDataSetChanged();
                            int number = getSelectNum();
                            tvDelete.setText("删除(" + number + ")");
                            // The server's pages shift after a removal, so paging restarts from
                            // page 1.
                            page = 1;
                            list.clear();
                            adapter.notifyDataSetChanged();
                            getFootBusiness();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On a fault no local state changes, so the selection and ids stay as they
                        // were and the user can retry.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }
}
