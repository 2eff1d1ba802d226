/*
 * Shows the user's collected business records in a list, fetched ten per page through
 * getCollectBusiness, and lets the user select rows and delete them in edit mode. Pull-to-refresh,
 * a search event and a successful delete each reset page to 1, clear list and request again.
 * Load-more raises page and appends the next page. The shared fields page, key, ids and listGen
 * link the handlers to the network callbacks. ids must be filled by getIds or the delete-all
 * button before delete runs, and listGen lets replies from superseded requests be dropped.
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
import cn.telnolix.smt.main.square.manage.SquareManageAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.FriendErbean;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Collect_Business extends  BaseFragment{

    private String tag="fragment_home";

    private TextView tv;//当前这个fragment中的textview
    private SmartRefreshLayout refreshLayout;//刷新控件
    private RecyclerView recyclerView;

    private LinearLayout llBottom;
    private TextView tvDelAll;
    private TextView tvDel;

    /**
     * Built from list in initView; every change below edits list and then calls
     * notifyDataSetChanged.
     */
    private SquareManageAdapter adapter;
    private List<FriendErbean.DataDTO.ListDTO> list=new ArrayList<>();
    /**
     * One-based page number sent with each request. It is reset to 1 on refresh, search and
     * successful delete, raised by load-more, and lowered again when that load fails.
     */
    private int page=1;
    /**
     * Bumped by each page-1 request, and a reply whose captured value no longer matches is
     * ignored. Example: a refresh makes listGen 4 and a following page-2 load also carries 4; a
     * search sent before that reply makes listGen 5, so the page-2 reply is dropped.
     */
    private int listGen=0;

    /**
     * Search text sent as the "key" parameter; replaced by each search event and kept for later
     * pages and refreshes.
     */
    private String key="";
    private boolean isEdite=false;
    /**
     * Comma-separated ids of the rows to delete, or "all". It is written by getIds, getAllIds and
     * the delete-all button, and read by delete as the "pid" value.
     */
    private String ids="";

    //fragment静态工厂方法，使用静态方法传入参数
    public static Fragment_Collect_Business newInstance(String paramId){
        // Stores paramId under "tag" in the fragment arguments, which are kept when the system
        // recreates the fragment.
        Bundle args=new Bundle();
        args.putString("tag",paramId);
        Fragment_Collect_Business mTabFragment1=new Fragment_Collect_Business();
        mTabFragment1.setArguments(args);
        return mTabFragment1;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(View mContentView) {
        llBottom=mContentView.findViewById(R.id.ll_bottom_collect);
        tvDel=mContentView.findViewById(R.id.tv_delete_collect);
        tvDelAll=mContentView.findViewById(R.id.tv_delete_all_collect);
        refreshLayout = mContentView.findViewById(R.id.refresh_collect);
        recyclerView=mContentView.findViewById(R.id.rv_collect);

        adapter=new SquareManageAdapter(list);
        recyclerView.setAdapter(adapter);

        // Registers the checkbox as a child-click target; only registered ids reach the listener
        // below.
        adapter.addChildClickViewIds(R.id.cbSelect);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                //切换这个item的选中状态，并统计选中的数量
                list.get(position).setSelect(!list.get(position).isSelect());
                // The whole list is redrawn, then every row is counted again rather than keeping a
                // running total, so the "删除(n)" label matches the flags.
                adapter.notifyDataSetChanged();

                int selectNum=0;
                for(int i=0;i<list.size();i++){
                    if(list.get(i).isSelect()) selectNum++;
                }
                tvDel.setText("删除("+selectNum+")");
            }
        });
    }

    /**
     * 处理业务逻辑，状态等
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // 下拉刷新&上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before the request; if that request fails or is not ok,
                // the callbacks move page back so the same page is asked for next time.
                page=page+1;
                getCollectBusiness();

                // Both indicators are stopped right after the request is sent, not when its reply
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request lets the page-1 reply fill an empty list instead of
                // being appended after old rows.
                page=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getCollectBusiness();

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        //用户编辑状态下点击删除按钮

        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getIds rebuilds ids from the selected rows and returns how many there are; with
                // none selected a toast asks the user to choose and nothing is sent.
                if(getIds()==0){
                    ToastUtil.showShort("请选择");
                }else {
                    delete();
                }
            }
        });

        tvDelAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The literal "all" is sent as pid, so no row ids are collected for this button.
                ids="all";
                delete();
            }
        });

        // First load when the fragment starts, with page 1 and an empty key.
        getCollectBusiness();
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyCollect msg){

        // A new search restarts from page 1 with an empty list, and the new key is used for this
        // and all later requests until the next search.
        key=msg.getKey();
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCollectBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeCollect msg){
        // Position 0 is this tab's edit event. Entering edit mode shows the bottom delete bar and
        // sets show type 2. Leaving it hides the bar, clears every selection, resets the label to
        // 0 and returns to show type 0.
        if(msg.getPosition()==0){
            if(msg.isShow()){
                isEdite=true;
                llBottom.setVisibility(View.VISIBLE);
                adapter.setShowType(2);
            }else {
                isEdite=false;
                llBottom.setVisibility(View.GONE);
                for(int i=0;i<list.size();i++){
                    list.get(i).setSelect(false);
                }
                tvDel.setText("删除(0)");
                adapter.setShowType(0);
            }
            adapter.notifyDataSetChanged();
        }



    }

    /**
     * 获取到要删除的id | 未点击全选状态下
     */
    public int getIds(){
        // Walks the adapter's data in order and joins each selected id with commas. Example: rows
        // with ids 5, 8 and 9, where 5 and 9 are selected, give ids "5,9" and a return of 2; with
        // nothing selected ids stays empty and 0 is returned.
        int count=0;
        ids="";
        Collection<FriendErbean.DataDTO.ListDTO> ll=adapter.getData();
        //遍历collection中的每一个元素
        for(int i=0; i<ll.size(); i++){
            if(adapter.getData().get(i).isSelect()){
                count++;
                if(TextUtils.isEmpty(ids)){
                    ids=""+adapter.getData().get(i).getId();
                }else {
                    ids=ids+","+adapter.getData().get(i).getId();
                }
            }
        }
        return count;
    }

    /**
     * 点击了全选按钮
     */
    public int getAllIds(){
        // Joins every row's id, selected or not, into ids, while the return value counts only the
        // selected rows. Example: ids 5, 8 and 9 with only 8 selected give "5,8,9" and 1.
        int sum=0;
        ids="";
        Collection<FriendErbean.DataDTO.ListDTO> ll=adapter.getData();
        //遍历collection中的每一个元素
        for(int i=0; i<ll.size(); i++){
            if(adapter.getData().get(i).isSelect()) {
                sum++;
            }

            if(TextUtils.isEmpty(ids)){
                ids=""+adapter.getData().get(i).getId();
            }else {
                ids=ids+","+adapter.getData().get(i).getId();
            }
        }
        return sum;
    }

    /**
     * Counts selected rows in list; used after each page is appended so the delete label reflects
     * the merged list.
     */
    public int getSelectNum(){
        //获取选中的数量
        int selectNum=0;
        for(int i=0;i<list.size();i++){
            if(list.get(i).isSelect()) selectNum++;
        }
        return selectNum;
    }

    private void delete(){

        Map<String,String> map=new HashMap<>();
        // pid carries whatever ids holds at call time, and type is the fixed value "7" for this
        // tab.
        map.put("pid",ids);
        map.put("type","7");

        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        // After a delete the whole list is reloaded from page 1 instead of
                        // removing rows locally, so it matches the server. A result that is not ok
                        // leaves the list as it was and shows the reply's message.
                        if(jsonData.isOk()){
                            page=1;
                            list.clear();
                            adapter.notifyDataSetChanged();
                            getCollectBusiness();
                        }else {
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request leaves list and selections untouched, so the user can
                        // retry.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    private void getCollectBusiness(){

        Map<String,String> map=new HashMap<>();
        // Ten rows are asked for per page, together with the current page number and search key.
        map.put("key",key);
        map.put("page",page+"");
        map.put("limit","10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen=page==1 ? ++listGen : listGen;

        HttpFactory.getHttpApi().getResourceStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Dropped replies still hide progress first, but leave list and page
                        // unchanged.
                        if(gen!=listGen){
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            FriendErbean friendErbean=new Gson().fromJson(result,FriendErbean.class);

                            list.addAll(friendErbean.getData().getList());
                            adapter.notifyDataSetChanged();

                            int selectNum=getSelectNum();
                            tvDel.setText("删除("+selectNum+")");

                            // Load-more stays on only while the server's total exceeds the rows
                            // held. Example: with a total of 23, pages 1 and 2 give 10 and then 20
                            // rows with load-more on; page 3 brings 23 and turns it off.
                            if(friendErbean.getData().getTotal()<=list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }else if(page>1){
                            // A not-ok reply for a later page steps page back so that page is
                            // requested again; on page 1 it stays 1.
                            page=page-1;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if(gen!=listGen){
                            return;
                        }
                        // The same rollback applies on network failure, e.g. a failed page 3
                        // leaves page at 2, and then the error is shown.
                        if(page>1) page=page-1;
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


    @Override
    public int getLayoutRes() {
        // Both collect tabs inflate this layout, whose ids initView looks up.
        return R.layout.fragment_collect;
    }


}
