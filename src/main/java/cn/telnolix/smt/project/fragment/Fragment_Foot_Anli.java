/*
 * Shows a paged, searchable list of case trace entries with pull-to-refresh, and lets the user
 * select and delete them. doBusiness wires refresh and load-more to getFootNeed and loads page 1.
 * getFootNeed fetches ten rows per page, adds them to the list shared with AnliListAdapter, and
 * uses the listGen counter to drop replies that arrive late. EventBus messages change the search
 * key or toggle edit mode, which shows the checkboxes and the bottom bar. The delete buttons fill
 * the shared ids string through getIds or getAllIds, and delete() posts it and reloads from page 1
 * on success.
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
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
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

public class Fragment_Foot_Anli extends BaseFragment {
    private LinearLayout llBottom;
    private RecyclerView recyclerView;

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private AnliListAdapter adapter;
    /**
     * Backing rows for the adapter; the same list object is handed to AnliListAdapter, so each
     * change here is followed by notifyDataSetChanged.
     */
    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * Initial checkbox visibility given to the adapter; edit events later switch it through
     * setShowCB, not through this field.
     */
    private boolean showCheckBox = false;
    /**
     * 1-based page last requested; load-more raises it before the request and a failed reply
     * undoes the raise.
     */
    private int page = 1;
    /**
     * Generation of the newest refresh or search request; each page-1 request increments it, and
     * replies carrying an older value are ignored.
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
     * Payload for delete(): either the selected ids joined by commas, as built by getIds, or the
     * literal all.
     */
    private String ids = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_need;
    }

    /**
     * Stores the given tag under the key tag in the fragment arguments.
     */
    public static Fragment_Foot_Anli newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Foot_Anli fragment = new Fragment_Foot_Anli();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        llBottom=view.findViewById(R.id.ll_bottom_foot_need);
        tvDelete = view.findViewById(R.id.tv_delete_foot_need);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_need);
        refreshLayout = view.findViewById(R.id.refresh_foot_need);
        recyclerView = view.findViewById(R.id.rv_foot_need);

        // The adapter receives the list itself, so rows added to or removed from list reach the
        // screen after a notify call.
        adapter = new AnliListAdapter(getContext(), R.layout.item_anli_list, list,showCheckBox);
        recyclerView.setAdapter(adapter);
        // Both views are registered for child clicks, but only the item layout has a case in the
        // switch below.
        adapter.addChildClickViewIds(R.id.ll_item_anli,R.id.tv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_anli:
                        Bundle bundle=new Bundle();
                        // The row id is passed as a string under the key id to AnliDetailActivity.
                        bundle.putString("id",""+Fragment_Foot_Anli.this.adapter.getData().get(position).getId());
                        startActivityNormal(AnliDetailActivity.class,bundle);
                        break;
                }
            }
        });
        adapter.setOnCBCheckListener(new AnliListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isSelect) {
                // Stores the checkbox state on the bean, then recounts every row so the label
                // shows the total selected; two checked rows give 删除(2).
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
                // carries all and onSuccess reloads the list instead of removing rows one by one.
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
        // Both handlers end the refresh and load-more animations right after sending the request,
        // without waiting for the reply.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getFootNeed(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFootNeed(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // First load of page 1 once the view is ready.
        getFootNeed(true);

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
        // A new key restarts at page 1, and the refresh raises listGen, so replies for the old key
        // are dropped.
        key = event.getKey();
        getFootNeed(true);
    }

    /**
     * 接收编辑消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot event) {
        // Only events with position 5 are handled; any other position leaves this fragment
        // unchanged.
        if (event.getPosition() != 5) {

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
     * 获取足迹列表内容
     */
    private void getFootNeed(boolean isRefresh) {
        // A refresh restarts at page 1; load-more asks for the next page.
        if (isRefresh)
            page = 1;
        else
            page++;
        // A reply to a request sent before the latest refresh or search is dropped.
        final int gen = isRefresh ? ++listGen : listGen;
        // Request parameters are the search key, the page number as text and a fixed page size of
        // ten.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", "" + page);
        map.put("limit", "10");
        HttpFactory.getHttpApi().getProductCaseTrace(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a load-more sent with gen 3 is still pending when a search
                        // raises listGen to 4; its reply is discarded here, so rows for the old
                        // key never reach the new list.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if (jsonData.isOk()){
                            AnliListBean bean = new Gson().fromJson(result, AnliListBean.class);
                            // A refresh replaces the rows only when its reply arrives, so the old
                            // rows stay visible until then.
                            if (isRefresh)
                                list.clear();
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            int selectNum = getSelectNum();
                            tvDelete.setText("删除(" + selectNum + ")");
                            // Load-more stays on only while fewer rows are held than the server
                            // total; with a total of 23 and pages of ten, the third page brings
                            // the list to 23 and turns it off.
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
                        // Same rollback on a network fault; a failed page 3 leaves page at 2.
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
        // Example: rows with ids 7, 9 and 12, where 7 and 12 are selected, give ids 7,12 and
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
        map.put("type", "6");
        HttpFactory.getHttpApi().delTrace(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            // all means the whole list was targeted, so it is reloaded from page
                            // 1.
                            if (ids.equals("all")){
                                getFootNeed(true);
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
                                getFootNeed(true);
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
