/*
 * Lists team notices page by page in a RecyclerView inside a SmartRefreshLayout. The first page
 * loads in doBusiness, pull-to-refresh restarts from page one, and load-more fetches the next
 * page; each successful response is appended to list and the adapter notified. page and list are
 * the state these paths share, and every response ends both the refresh and load-more animations.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.GroupNoteAdapter;
import cn.telnolix.smt.project.bean.GroupNoteBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GroupNoteActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llFw;
    private LinearLayout llYs;
    private RecyclerView rv;
    private GroupNoteAdapter adapter;
    /**
     * Filled and cleared only in this class; each change is followed by notifyDataSetChanged on
     * the adapter that was given this list.
     */
    private List<GroupNoteBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * One-based page number sent with the next request; refresh resets it and load-more increments
     * it before fetching.
     */
    private int page=1;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayout() {
        return R.layout.activity_group_note;
    }

    @Override
    public void initView() {

        imgBack = (ImageView) findViewById(R.id.img_back_group_note);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        adapter=new GroupNoteAdapter(this, R.layout.item_group_note,list);
        rv.setAdapter(adapter);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the screen at once, so page
                // 1's results are not appended after old rows.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();

                getGroupNote();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getGroupNote();
            }
        });


    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        getGroupNote();



    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * Appends whatever the requested page returns and never clears the list, so the caller decides
     * between restarting and continuing.
     */
    private void getGroupNote() {
        HttpFactory.getHttpApi().getTeamNotice(page)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {


                        JsonData data=new JsonData(result);
                        if(data.isOk()){
                            Gson gson=new Gson();
                            GroupNoteBean groupNoteBean= gson.fromJson(result,GroupNoteBean.class);
                             list.addAll(groupNoteBean.getData().getList());
                            adapter.notifyDataSetChanged();


                        }
                        // Both finishes are called whichever gesture started the request, and even
                        // when the response is not OK, so neither indicator is left running.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                        refreshLayout.finishRefresh().finishLoadMore();
                    }
                }));
    }
}
