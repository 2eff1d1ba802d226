/*
 * Shows the user's paged list of demand items from the server. It supports an edit mode for
 * deleting the selected items or every loaded item, and a per-item action that marks a demand
 * finished. doBusiness loads page 1 and connects pull-to-refresh and load-more to getDemandList,
 * which appends each page to the list the adapter shows. The delete and finish requests never
 * change the list themselves: on success they post an EventBus event, and the handlers here either
 * reload from page 1 or set the matching item's status. The page and listGen fields are shared by
 * the refresh paths and the request callbacks.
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
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Need_All extends BaseFragment{
    private String tag="fragment_home";
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to SearchNeedAdapter in initView, so the fragment changes it
     * directly and then calls notifyDataSetChanged.
     */
    private List<NeedListBean.DataBean.ListBean> list=new ArrayList<>();
    private SearchNeedAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tv;
    private LinearLayout llBottom;
    /**
     * Set by MessageEditeNeed events and pushed to the adapter through setShowCB; the adapter
     * constructor only sees its value when initView runs.
     */
    public boolean isEdite=false;
    private TextView tvDelete;
    private TextView tvDeleteAll;
    /**
     * Comma-joined ids that delete() sends; getIds or getAllIds must rebuild it right before
     * delete is called.
     */
    private String ids="";

    public static Fragment_Need_All newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Need_All fragment = new Fragment_Need_All();
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_Need_All() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_need_all;
    }

    @Override
    public void initView(View view) {
        refreshLayout=view.findViewById(R.id.refresh_collect);
        recyclerView=view.findViewById(R.id.rv_collect);
        llBottom=view.findViewById(R.id.ll_bottom_collect_need);
        tvDeleteAll=view.findViewById(R.id.tv_delete_all_need_all);
        tvDelete=view.findViewById(R.id.tv_delete_need_all);
        adapter=new SearchNeedAdapter(getContext(),R.layout.item_search_need,list,isEdite);
        adapter.setMe(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle=new Bundle();
                // The position indexes the fragment's list directly; the detail screen gets the id
                // as a string plus type 1.
                bundle.putString("id",list.get(position).getId()+"");
                bundle.putInt("type",1);
                startActivityNormal(NewGoodDetailActivity.class,bundle);
            }
        });


        // Only the child views registered here are delivered to onItemChildClick.
        adapter.addChildClickViewIds(R.id.ll_item2_search_need,R.id.tv_ok_search_need);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item2_search_need:
                        Bundle bundle=new Bundle();
                        bundle.putString("id",Fragment_Need_All.this.adapter.getData().get(position).getId()+"");
                        startActivityNormal(NeedDetailActivity.class,bundle);
                        break;
                    case R.id.tv_ok_search_need:
                        // Asks the server to finish this single demand; the list is updated later
                        // by the MessageFinishNeed handler.
                        finish(Fragment_Need_All.this.adapter.getData().get(position).getId()+"");
                        break;
                }
            }
        });


        adapter.setOnCBCheckListener(new SearchNeedAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {
                // The checked state is stored on the bean so it survives rebinding; the delete
                // label count is recomputed from the whole list.
                list.get(position).setSelect(isChecked);
                adapter.notifyDataSetChanged();
                int num=getSelectNum();
                tvDelete.setText("删除("+num+")");
            }
        });

        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int size=adapter.getData().size();
                // getIds both rebuilds ids and returns the selected count, so with nothing
                // selected only a toast is shown and no request is sent.
                if(getIds()==0){
                    ToastUtil.showShort("请选择需求");
                    return;
                }
               delete();
            }
        });

        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Collects every item held so far, selected or not, but never the pages that were
                // not fetched yet; if nothing is loaded, ids stays empty and the request is still
                // sent.
                getAllIds();
                delete();
            }
        });



    }



    /**
     * Walks the adapter data in order; for example, selected items with ids 3 and 7 give ids "3,7"
     * and a return value of 2.
     */
    public int getIds(){
        ids="";
        int num=0;
        for(int i=0;i<adapter.getData().size();i++){
            if(adapter.getData().get(i).isSelect()){
                num++;
                if(TextUtils.isEmpty(ids)){
                    ids=((adapter.getData().get(i).getId())+"");
                }else{
                    ids=((ids)+","+(adapter.getData().get(i).getId()));
                }
            }
        }
        return num;
    }

    public void getAllIds(){
        ids="";
        for(int i=0;i<adapter.getData().size();i++){
                if(TextUtils.isEmpty(ids)){
                    ids=((adapter.getData().get(i).getId())+"");
                }else{
                    ids=((ids)+","+(adapter.getData().get(i).getId()));
                }
        }
    }


    /**
     * Counts selected items in the list; used only for the "删除(n)" label.
     */
    public int getSelectNum(){
        int num=0;
        for(int i=0;i<list.size();i++){
            if(list.get(i).isSelect()){
                num++;
            }
        }
        return num;
    }

    /**
     * page is the 1-based number of the page most recently requested; listGen is incremented by
     * each page-1 request.
     */
    private int page=1;
    private int listGen = 0;
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and getDemandList steps it back on
                // failure; both indicators are finished at once instead of waiting for the reply.
                page++;
                getDemandList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // The list is cleared before the request so the page-1 reply replaces the old
                // content instead of being appended to it.
                Fragment_Need_All.this.list.clear();
                adapter.notifyDataSetChanged();
                getDemandList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        getDemandList();
    }

    @Override
    public void persenter() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeNeed bean){
        // Events with any other position are ignored by this fragment.
        if(bean.getPosition()==0){
            if(bean.isShow()){
                isEdite=true;
                llBottom.setVisibility(View.VISIBLE);
            }else{
                isEdite=false;
                llBottom.setVisibility(View.GONE);
            }
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
            int num=getSelectNum();
            tvDelete.setText("删除("+num+")");
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDeleteNeedBack bean){
        // Reached after a successful delete; reloading page 1 also bumps listGen, so pending
        // load-more replies are dropped.
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getDemandList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageFinishNeed bean){
        // This local ids hides the field; the event carries a single id, and each item's id is
        // compared as a string before its status is set to 2.
        String ids=bean.getIds();
        int size=list.size();
        for(int i=0;i<size;i++){
            if((list.get(i).getId()+"").equals(ids)){
                list.get(i).setStatus(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackRefresh() {

    }


    private void getDemandList(){
        Map map=new HashMap();
        // Empty status with 10 items per page; page is sent as a string.
        map.put("status","");
        map.put("page",page+"");
        map.put("limit","10");
        // A reply to a request sent before the latest page-1 request (refresh or delete) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getDemandList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            NeedListBean bean=new Gson().fromJson(result, NeedListBean.class);
                            Fragment_Need_All.this.list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            int num=getSelectNum();
                            tvDelete.setText("删除("+num+")");
                            // Load-more stays on while the server total exceeds the items held:
                            // with a total of 25, page 2 leaves 20 held, so it stays on; page 3
                            // brings it to 25 and switches it off.
                            if(bean.getData().getTotal()>adapter.getData().size()){
                                refreshLayout.setEnableLoadMore(true);
                            }else {

                                refreshLayout.setEnableLoadMore(false);
                            }
                        }else if(page>1){
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (gen != listGen) {
                            return;
                        }
                        if(page>1){
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void delete(){
        Map map=new HashMap();
        map.put("id",ids);

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().delDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        // The list is not edited here; the posted event makes
                        // onMessageEvent(MessageDeleteNeedBack) reload from page 1.
                        if(jsonData.isOk()){
                            MessageDeleteNeedBack bean=new MessageDeleteNeedBack();
                            EventBus.getDefault().post(bean);
                        }else{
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
     * id is final so the success callback can place it in the event; a rejected reply shows
     * nothing.
     */
    private void finish(final String id){
        Map map=new HashMap();
        map.put("id",id);

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().finishDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            MessageFinishNeed bean=new MessageFinishNeed();
                            bean.setIds(id);
                            EventBus.getDefault().post(bean);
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
