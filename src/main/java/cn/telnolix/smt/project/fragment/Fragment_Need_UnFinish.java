/*
 * Shows one page-by-page list of the user's needs, fetched with status "1" in pages of 10, and
 * lets the user mark one need finished or delete the ticked needs or every loaded need.
 * getDemandList appends each page to the list that the adapter displays, while pull-to-refresh and
 * the delete and finish EventBus handlers reset to page 1, clear the list and reload. An edit-mode
 * event shows the row checkboxes and the bottom delete bar. delete() and finish() do not change
 * the list themselves; on success they post events that trigger the reload. A generation counter,
 * listGen, makes replies to superseded page-1 loads be ignored.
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

public class Fragment_Need_UnFinish extends BaseFragment {

    private String tag = "fragment_home";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;

    private SearchNeedAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the code reads rows through both list
     * and adapter.getData() and only needs notifyDataSetChanged after changing it.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private TextView tvDeleteAll, tvDelete;
    //底部布局
    private LinearLayout llBottom;

    /**
     * Whether row checkboxes and the bottom delete bar are shown; only the MessageEditeNeed
     * handler changes it.
     */
    public boolean isEdite = false;

    /**
     * Comma-joined ids written by getIds or getAllIds and read by delete(); for example, ticked
     * rows with ids 5 and 9 give "5,9".
     */
    private String ids = "";


    /**
     * 1-based page number sent to the server; load-more raises it first and a failed reply lowers
     * it again.
     */
    private int page = 1;
    /**
     * Raised on every page-1 request; each request captures the value, and a reply whose value no
     * longer matches is ignored.
     */
    private int listGen = 0;

    public Fragment_Need_UnFinish() {
    }

    public static Fragment_Need_UnFinish newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Need_UnFinish fragment = new Fragment_Need_UnFinish();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_need_un_finish;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_collect);
        recyclerView = rootView.findViewById(R.id.rv_collect);
        llBottom = rootView.findViewById(R.id.ll_bottom_collect_need);
        tvDeleteAll = rootView.findViewById(R.id.tv_del_all_unfinish);
        tvDelete = rootView.findViewById(R.id.tv_del_unfinish);


        // isEdite is still false here, so checkboxes start hidden until a MessageEditeNeed event
        // arrives.
        adapter = new SearchNeedAdapter(getContext(),R.layout.item_search_need,list,isEdite);
        adapter.setMe(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id",list.get(position).getId()+"");
                bundle.putInt("type",1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });
        adapter.setOnCBCheckListener(new SearchNeedAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                // The tick is stored on the row model, so getIds and getSelectNum see it later,
                // even after edit mode is toggled.
                list.get(position).setSelect(isCheck);

                adapter.notifyDataSetChanged();

                //刷新底部信息
                int selectNum = getSelectNum();
                // The label shows the count over all rows, for example "删除(3)" with three ticked
                // rows.
                tvDelete.setText("删除(" + selectNum + ")");
            }
        });

        // BaseQuickAdapter only reports child clicks for view ids registered here.
        adapter.addChildClickViewIds(R.id.ll_item2_search_need, R.id.tv_ok_search_need);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item2_search_need://详情

                        Bundle bundle = new Bundle();
                        bundle.putString("id", Fragment_Need_UnFinish.this.adapter.getData().get(position).getId() + "");

                        startActivityNormal(NeedDetailActivity.class, bundle);

                        break;

                    case R.id.tv_ok_search_need://完成
                        // Only this row's id is sent, as a string.
                        String id = Fragment_Need_UnFinish.this.adapter.getData().get(position).getId() + "";

                        finish(id);

                        break;
                }
            }
        });




        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                int size = adapter.getData().size();
                // getIds both counts the ticked rows and fills ids, so it must run before
                // delete(), which sends ids as it stands.
                if (getIds()==0){
                    ToastUtil.showShort("请选择需求");
                    return;
                }

                delete();
            }
        });

        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Fills ids from all rows before the request is built.
                getAllIds();
                delete();
            }
        });
    }

    /**
     * Walks the adapter rows in order, counts the ticked ones and joins their ids with commas and
     * no trailing comma; with none ticked, ids becomes "" and 0 is returned.
     */
    public int getIds() {
        ids = "";
        int totalSelect = 0;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isSelect()) {
                totalSelect++;
                if (TextUtils.isEmpty(ids)) {
                    ids = adapter.getData().get(i).getId() + "";
                } else {
                    ids += "," + adapter.getData().get(i).getId();
                }
            }
        }

        return totalSelect;
    }

    /**
     * Same joining rule as getIds(), over every row whether ticked or not, and returns no count.
     */
    public void getAllIds() {
        ids = "";
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(ids)) {
                ids = adapter.getData().get(i).getId() + "";
            } else {
                ids += "," + adapter.getData().get(i).getId();
            }
        }
    }



    /**
     * Counts ticked rows in list without touching ids, so the label can be refreshed without
     * changing what delete() would send.
     */
    public int getSelectNum(){
        int total = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()){
                total++;
            }
        }

        return total;
    }



    @Override
    public void doBusiness(Bundle mContext) {



        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; getDemandList steps it back if that
                // page fails.
                page += 1;
                getDemandList();

                refreshlayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The rows are cleared before the page-1 request, so the reply is not appended
                // after the old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getDemandList();
                refreshlayout.finishRefresh().finishLoadMore();
            }
        });
        

        // First load, with page still 1.
        getDemandList();

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeNeed event) {
        // Only events carrying position 1 apply to this list.
        if (event.getPosition() == 1) {
            if (event.isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                isEdite = false;
                llBottom.setVisibility(View.GONE);
            }

            // Passes the flag to the adapter and redraws; ticks already on the rows are kept, so
            // the count label is recomputed rather than reset.
            adapter.setShowCB(isEdite);

            adapter.notifyDataSetChanged();

            //刷新底部信息
            int selectNum = getSelectNum();
            tvDelete.setText("删除(" + selectNum + ")");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDeleteNeedBack event) {
        // After a successful delete, the list is rebuilt from page 1 instead of rows being removed
        // one by one.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getDemandList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageFinishNeed event) {
        String finishIds = event.getIds();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Compares string forms, so a row with id 12 matches "12"; after a removal, the index
            // and bound are adjusted.
            if ((list.get(i).getId() + "").equals(finishIds)){
                list.remove(i);
                // keep the index and bound in step with the shrunken list
                i--;
                size--;
            }
        }
        
        adapter.notifyDataSetChanged();
        // The server's pages shift after a removal, so paging restarts from page 1.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getDemandList();
    }





    private void getDemandList(){

        Map<String,String > map = new HashMap<>();
        // Fixed query: status "1", the current page and a page size of 10.
        map.put("status","1");
        map.put("page",page+"");
        map.put("limit","10");
        // A reply to a request sent before the latest page-1 request (refresh, delete or finish)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        HttpFactory.getHttpApi().getDemandList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a refresh sets listGen to 4; a later refresh raises it to 5
                        // before the first reply comes back, so the gen-4 reply returns here.
                        if (gen != listGen) {
                            return;
                        }

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NeedListBean needListBean = new Gson().fromJson(result, NeedListBean.class);

                            // Appends this page's rows; page-1 callers have already cleared the
                            // list.
                            list.addAll(needListBean.getData().getList());

                            adapter.notifyDataSetChanged();

                            //刷新底部信息
                            int selectNum = getSelectNum();
                            tvDelete.setText("删除(" + selectNum + ")");

                            // Load-more stays enabled while the server total exceeds the rows
                            // held; with a total of 23, it stays on at 20 rows and turns off at
                            // 23.
                            if (needListBean.getData().getTotal() > adapter.getData().size()){
                                refreshLayout.setEnableLoadMore(true);
                            }else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (page > 1) {
                            // A rejected later page undoes the increment, so the next load-more
                            // asks for the same page again.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (gen != listGen) {
                            return;
                        }
                        // The same rollback applies on a network fault, so the page number keeps
                        // matching the rows actually loaded.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }



    private void delete(){

        Map<String, String> map = new HashMap<>();
        // The "id" parameter carries the comma-joined string, which may hold one id or many.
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
                            MessageDeleteNeedBack messageEditeNeed = new MessageDeleteNeedBack();

                            // On success, the MessageDeleteNeedBack handler reloads page 1;
                            // otherwise the server's message is shown.
                            EventBus.getDefault().post(messageEditeNeed);
                        } else {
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
     * Sends one id to finishDemand; on an ok reply it posts MessageFinishNeed carrying that id,
     * whose handler drops the row and reloads from page 1.
     */
    private void finish(String id){

        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpFactory.getHttpApi().finishDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MessageFinishNeed messageEditeNeed = new MessageFinishNeed();
                            messageEditeNeed.setIds(id);
                            EventBus.getDefault().post(messageEditeNeed);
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
