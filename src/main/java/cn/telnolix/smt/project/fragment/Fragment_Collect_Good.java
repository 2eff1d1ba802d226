/*
 * Fills a list of collected goods through getCollectGood, which posts key, page and a limit of ten
 * to getProductStore and appends the parsed MyGoodListBean rows into list. Row taps open a goods
 * detail screen. Checkbox changes reported by the adapter set each row's selection and refresh the
 * "删除(n)" label. The two delete buttons put ids in place and call delete, which posts delStore
 * with type "1" and reloads from page 1 when the reply is ok. A generation counter, listGen, is
 * captured per request so that replies overtaken by a newer page-1 request are ignored.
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
import cn.telnolix.smt.project.adapter.MyGoodListAdapter;
import cn.telnolix.smt.project.bean.MyGoodListBean;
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

/**
 * Lists the user's collected goods ten per page, with search and batch delete. It reacts only to
 * edit events for tab position 2. Deleting chosen items removes them locally and then reloads the
 * list, as deleting all does.
 */
public class Fragment_Collect_Good extends BaseFragment{


    private String tag="fragment_home";

    private TextView tv;//当前这个fragment中的textview
    private SmartRefreshLayout refreshLayout;//刷新控件
    private RecyclerView recyclerView;

    private LinearLayout llBottom;
    private TextView tvDelAll;
    private TextView tvDel;

    /**
     * Constructed over list with the item_search_good layout; every change below edits list and
     * then calls notifyDataSetChanged.
     */
    private MyGoodListAdapter adapter;
    private List<MyGoodListBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * One-based page number. It is set to 1 on refresh, search and successful delete, raised by
     * load-more, and lowered again when that load fails.
     */
    private int page=1;
    /**
     * Incremented by each page-1 request. Example: a refresh sets it to 7 and a following page-2
     * load reuses 7; if a search is sent before that reply, listGen becomes 8 and the page-2 reply
     * is skipped.
     */
    private int listGen=0;

    /**
     * Search text for the "key" parameter, kept for later pages until the next search event.
     */
    private String key="";
    private boolean isEdite=false;
    /**
     * Comma-separated row ids or "all", filled just before delete and sent as "pid".
     */
    private String ids="";



    //fragment静态工厂方法
    public static Fragment_Collect_Good newInstance(String paramId){
        Bundle args=new Bundle();
        // The id is kept in the fragment arguments under "tag", which survive recreation of the
        // fragment.
        args.putString("tag",paramId);
        Fragment_Collect_Good mTabFragment1=new Fragment_Collect_Good();
        mTabFragment1.setArguments(args);
        return mTabFragment1;
    }


    @Override
    public void initView(View mContentView) {
        llBottom=mContentView.findViewById(R.id.ll_bottom_collect);
        tvDel=mContentView.findViewById(R.id.tv_delete_collect);
        tvDelAll=mContentView.findViewById(R.id.tv_delete_all_collect);
        refreshLayout = mContentView.findViewById(R.id.refresh_collect);
        recyclerView=mContentView.findViewById(R.id.rv_collect);

        adapter=new MyGoodListAdapter(getContext(),R.layout.item_search_good,list);
        recyclerView.setAdapter(adapter);

        // Only these two child views raise the click callback: the row body and the chat icon.
        adapter.addChildClickViewIds(R.id.ll_item_good,R.id.img_chat_item_my_good);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){

                    case R.id.ll_item_good:
                        Bundle bundle=new Bundle();
                        // The row id is passed as a string under "id" together with type 1, and
                        // the position is looked up in the adapter's own data.
                        bundle.putString("id",""+Fragment_Collect_Good.this.adapter.getData().get(position).getId());
                        bundle.putInt("type",1);
                        startActivityNormal(NewGoodDetailActivity.class,bundle);

                        break;
                    case R.id.img_chat_item_my_good:

                        // The chat icon only shows a toast here.
                        ToastUtil.showShort("聊天");

                        break;


                }
            }
        });


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // 下拉刷新&上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, and the callbacks step it back if the page
                // cannot be loaded.
                page=page+1;
                getCollectGood();

                // The refresh and load indicators are stopped right after the request is sent,
                // without waiting for the reply.
                refreshLayout.finishRefresh().finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // Emptying list first lets the page-1 reply fill it from scratch instead of
                // appending to old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getCollectGood();

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        adapter.setOnCBCheckListener(new MyGoodListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {
                // Sets the flag to the checkbox's reported state rather than toggling it, then
                // recounts all rows so the label matches every flag.
                list.get(position).setSelect(isChecked);
                adapter.notifyDataSetChanged();

                int selectNum=0;
                for(int i=0;i<list.size();i++){
                    if(list.get(i).isSelect()) selectNum++;
                }
                tvDel.setText("删除("+selectNum+")");

            }
        });

        //用户编辑状态下点击删除按钮
        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int length=adapter.getData().size();

                // getIds refills ids from the selected rows and returns their count; zero shows a
                // prompt and sends nothing.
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
                // getAllIds fills ids with every row's id, but ids is then set to "all". The
                // request therefore carries only that literal, and delete takes its reload-only
                // branch.
                int length=getAllIds();
                ids="all";
                delete();
            }
        });


        // Initial load of page 1 with an empty search key.
        getCollectGood();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyCollect msg){

        // Both collect fragments subscribe to this event class. Each restarts at page 1 with an
        // empty list and the new key.
        key=msg.getKey();
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCollectGood();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeCollect msg){

        // Only position 1 targets this tab. Leaving edit mode clears all selections before the
        // checkboxes are hidden.
        if(msg.getPosition()==1){
            if(msg.isShow()){
                // Shows the bottom bar with the delete buttons; the checkboxes follow through
                // setShowCB below.
                isEdite=true;
                llBottom.setVisibility(View.VISIBLE);
            }else {
                isEdite=false;
                llBottom.setVisibility(View.GONE);
                for(int i=0;i<list.size();i++){
                    list.get(i).setSelect(false);
                }
                tvDel.setText("删除(0)");
            }
            // setShowCB receives the flag set just above, so this one call shows or hides the
            // checkboxes for both branches.
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
        }
    }


    public int getIds(){
        // Scans the adapter's data and joins the selected ids with commas. Example: ids 3, 4 and 7
        // with 3 and 7 checked give "3,7" and 2; with none checked, ids stays empty and 0 is
        // returned.
        int count=0;
        ids="";
        Collection<MyGoodListBean.DataBean.ListBean> ll=adapter.getData();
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
        // Puts every row's id into ids whatever its selection, but counts only the selected rows.
        // Example: ids 3, 4 and 7 with none checked give "3,4,7" and 0.
        int sum=0;
        ids="";
        Collection<MyGoodListBean.DataBean.ListBean> ll=adapter.getData();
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
     * Counts selected rows in list; called after a page is appended and after local removals, so
     * the label follows the current rows.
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
        // type "1" goes with the pid list for this tab's requests.
        map.put("pid",ids);
        map.put("type","1");

        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            // After "all" nothing is left, so paging restarts from page 1. Any
                            // other value removes the matching rows locally and then reloads from
                            // page 1 too, as the server's pages shift after a removal.
                            if(ids.equals("all")){
                                page=1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getCollectGood();
                            }else{
                                // Example: ids "3,7" splits into "3" and "7", and each is compared
                                // with the string form of every row id.
                                String pids[]=ids.split(",");
                                int length=pids.length;

                                // size is read again for each pid because the previous pass may
                                // have removed a row. The break stops after the first match, so
                                // each pid removes at most one row.
                                for (int i=0;i<length;i++){
                                    int size=list.size();
                                    for (int j=0;j<size;j++){
                                        if(pids[i].equals(String.valueOf(list.get(j).getId()))){
                                            list.remove(j);
                                            break;
                                        }
                                    }

                                }
                                adapter.notifyDataSetChanged();

                                // The label is recounted from the rows left after removal, before
                                // list is cleared and page 1 is requested.
                                int selectNum=getSelectNum();
                                tvDel.setText("删除("+selectNum+")");
                                page=1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getCollectGood();
                            }

                        }else {
                            // A not-ok reply keeps the list and selections and shows the reply's
                            // info text.
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // On failure the list is left as it was and the error text is shown.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    private void getCollectGood(){
        Map<String,String> map=new HashMap<>();
        map.put("key",key);
        map.put("page",page+"");
        // Ten rows per page are requested with the current key and page.
        map.put("limit","10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen=page==1 ? ++listGen : listGen;

        HttpFactory.getHttpApi().getProductStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Stale replies still hide progress, but change neither list nor page.
                        if(gen!=listGen){
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            MyGoodListBean myGoodListBean=new Gson().fromJson(result, MyGoodListBean.class);

                            // Rows are appended, so a page-1 load depends on the caller having
                            // cleared list beforehand.
                            list.addAll(myGoodListBean.getData().getList());
                            adapter.notifyDataSetChanged();

                            int selectNum=getSelectNum();
                            tvDel.setText("删除("+selectNum+")");

                            // Load-more is turned off once list holds the server's total. Example:
                            // a total of 15 gives 10 rows with load-more on, then 15 after page 2
                            // with load-more off.
                            if(myGoodListBean.getData().getTotal()<=list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }else if(page>1){
                            // A not-ok reply for page 2 or later steps page back, so load-more
                            // asks for the same page again.
                            page=page-1;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if(gen!=listGen){
                            return;
                        }
                        // On failure of a later page, page is stepped back, e.g. a failed page 2
                        // returns it to 1, and then the error is shown.
                        if(page>1) page=page-1;
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }




}
