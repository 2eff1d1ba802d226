/*
 * Shows a paged list of demands fetched with status "2", ten per page, in a pull-to-refresh list,
 * and lets the user open an item or delete the selected or all loaded items. initView builds the
 * adapter over the shared list and wires the click, checkbox and delete handlers. doBusiness loads
 * page 1 and hooks up refresh and load-more, and getDemandList appends each reply to the list.
 * Deletion first fills the ids field through getIds or getAllIds and then calls delete(). A
 * successful delete posts MessageDeleteNeedBack, which the subscriber here handles by reloading
 * from page 1.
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
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.SearchNeedAdapter;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.project.event.MessageDeleteNeedBack;
import cn.telnolix.smt.project.event.MessageEditeNeed;
import cn.telnolix.smt.project.event.MessageFinishNeed;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Need_Finish extends BaseFragment {


    private String tag = "fragment_home";
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchNeedAdapter adapter;
    /**
     * Passed to the adapter at construction; this fragment changes it in place and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private LinearLayout llBottom;
    private TextView tvDeleteAll;
    private TextView tvDelete;
    /**
     * True while checkboxes and the bottom delete bar are shown; only MessageEditeNeed events with
     * position 2 change it.
     */
    public boolean isEdite = false;
    /**
     * Comma-joined ids built by getIds or getAllIds; delete() sends whatever it holds, so one of
     * them must run first.
     */
    private String ids = "";

    /**
     * 1-based page for the next request; load-more raises it and a failed load-more lowers it
     * back.
     */
    int page = 1;
    /**
     * Raised on every page-1 request; replies carrying an older value are ignored in
     * getDemandList.
     */
    private int listGen = 0;

    /**
     * 创建Fragment的方式一般为该方式
     */
    public static Fragment_Need_Finish newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Need_Finish fragment = new Fragment_Need_Finish();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_need_finish;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);
        llBottom = view.findViewById(R.id.ll_bottom_collect_need);
        tvDeleteAll = view.findViewById(R.id.tv_del_all_finish);
        tvDelete = view.findViewById(R.id.tv_del_finish);

        // The adapter starts with checkboxes hidden, since isEdite is false here.
        adapter = new SearchNeedAdapter(getContext(), R.layout.item_search_need, list, isEdite);
        adapter.setMe(true);
        recyclerView.setAdapter(adapter);
        // Tapping a row opens NewGoodDetailActivity with the row's id as a string and type 1.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + list.get(i).getId());
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        // Stores the checkbox state on the bean, then recounts it for the label; with two rows
        // ticked it reads "删除(2)".
        adapter.setOnCBCheckListener(new SearchNeedAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int i, boolean isSelect) {
                list.get(i).setSelect(isSelect);
                adapter.notifyDataSetChanged();
                int selectNum = getSelectNum();

                tvDelete.setText("删除(" + selectNum + ")");

            }
        });

        // Child clicks fire only for view ids registered here. The item area opens
        // NeedDetailActivity with the row id, and the ok button only shows a toast.
        adapter.addChildClickViewIds(R.id.ll_item2_search_need, R.id.tv_ok_search_need);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {

                    case R.id.ll_item2_search_need:
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + ((NeedListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                        startActivityNormal(NeedDetailActivity.class, bundle);
                        break;
                    case R.id.tv_ok_search_need:
                        ToastUtil.showShort("加载");
                        break;
                }
            }
        });

        // getIds both counts the ticked rows and fills ids; with none ticked it shows a toast and
        // sends no request.
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                int size = adapter.getData().size();

                int ids = getIds();
                if (ids == 0) {
                    ToastUtil.showShort("请选择需求");
                    return;
                }
                delete();
            }
        });

        // Takes every row loaded so far, ticked or not; with no rows loaded ids stays empty and
        // delete() is still called.
        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                getAllIds();
                delete();
            }
        });

    }

    /**
     * Walks the adapter data and appends each selected id, with a comma before all but the first.
     * Ticked ids 7 and 12 give "7,12" and a return of 2.
     */
    public int getIds() {
        ids = "";
        int size = adapter.getData().size();
        int k = 0;
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()) {
                k++;
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + adapter.getData().get(i).getId();
                } else {
                    ids += "," + adapter.getData().get(i).getId();
                }
            }
        }
        return k;
    }

    /**
     * Same joining as getIds, but over every loaded row, and it returns no count.
     */
    public void getAllIds() {
        ids = "";
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(ids)) {
                ids = "" + adapter.getData().get(i).getId();
            } else {
                ids += "," + adapter.getData().get(i).getId();
            }
        }
    }

    /**
     * Counts the ticked beans in list; used to refresh the "删除(n)" label after anything changes
     * selection or content.
     */
    public int getSelectNum() {
        int size1 = list.size();
        int selectNum = 0;
        for (int j = 0; j < size1; j++) {
            if (list.get(j).isSelect()) {
                selectNum++;
            }
        }
        return selectNum;
    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks end the indicator right after starting the request, so it stops before
        // the reply arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getDemandList();

                refreshLayout.finishRefresh().finishLoadMore();
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page, list and adapter are reset before fetching so page 1 is not appended after
                // stale rows.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getDemandList();

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // First load when the fragment starts.
        getDemandList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeNeed event) {
        // Only events for position 2 apply to this fragment.
        if (event.getPosition() == 2) {
            if (event.isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                isEdite = false;
                llBottom.setVisibility(View.GONE);
            }
            // The adapter gets the new checkbox visibility, and the label is recounted because
            // ticks on the beans survive toggling.
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();

            int selectNum = getSelectNum();


            tvDelete.setText("删除(" + selectNum + ")");

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDeleteNeedBack event) {
        // After a delete, reloads from page 1 with an empty list; the page-1 request also raises
        // listGen, which drops any reply still pending.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getDemandList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageFinishNeed event) {
        // A finished demand changes the list, so it reloads from page 1 the same way as after a
        // delete.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getDemandList();
    }

    private void getDemandList() {

        // Query for status "2", the current page and 10 rows per page.
        Map<String, String> map = new HashMap<>();
        map.put("status", "2");
        map.put("page", page + "");
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, delete or finish)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        // Example: a page-3 reply that arrives after a refresh raised listGen from 4 to 5 still
        // carries 4 and is dropped.
        HttpFactory.getHttpApi().getDemandList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (gen != listGen) {
                            return;
                        }

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NeedListBean bean = new Gson().fromJson(result, NeedListBean.class);
                            // Appends rather than replaces; a refresh clears the list before the
                            // request is sent.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                            int selectNum = getSelectNum();

                            tvDelete.setText("删除(" + selectNum + ")");

                            // Load-more stays on while the server total exceeds the rows held,
                            // e.g. total 25 with 20 loaded; at 25 loaded it turns off.
                            if (bean.getData().getTotal() > adapter.getData().size()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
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

    /**
     * Sends the ids string to delDemand. On success it posts MessageDeleteNeedBack, whose handler
     * above reloads the list; otherwise it shows the server's info text.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("id", ids);
        HttpFactory.getHttpApi().delDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MessageDeleteNeedBack event = new MessageDeleteNeedBack();
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                        // Recounts from the list as it stands when this reply is handled.
                        int selectNum = getSelectNum();
                        tvDelete.setText("删除(" + selectNum + ")");
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public void onBackRefresh() {

    }
}
