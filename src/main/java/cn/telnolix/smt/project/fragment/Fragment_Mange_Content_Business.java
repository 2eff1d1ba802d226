/*
 * Shows the user's own posts as a paged list with four filter tabs, an edit mode with checkboxes
 * and batch deletion. initView binds the views, the adapter and the delete buttons, and doBusiness
 * wires pull-to-refresh, load-more and the tabs before loading the first page. getList is the
 * single loader: it sends the current filter and page number, drops replies that a newer fresh
 * load has made stale, and rolls the page back when a request fails. Deletion builds the
 * comma-joined ids into the shared ids field, sends them, and on success posts
 * MessageDeleteBusiness, whose subscriber here reloads page 1.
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
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageDeleteBusiness;
import cn.telnolix.smt.project.event.MessageEditGood;
import cn.telnolix.smt.utils.ToastUtil;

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

/**
 * @类的功能描述:business管理中的我的动态
 */
public class Fragment_Mange_Content_Business extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The four filter tabs; setSelectNull plus one setSelected keep exactly one marked, and each
     * maps to an audit value held in sType.
     */
    private TextView tv1,tv2,tv3,tv4;
    private LinearLayout llBottom;
    private TextView tvDelete,tvDeleteAll;

    // 构造
    public static Fragment_Mange_Content_Business newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag",tag);
        Fragment_Mange_Content_Business fragment = new Fragment_Mange_Content_Business();
        fragment.setArguments(args);
        return fragment;
    }
    private String tag = "fragment_home";


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mange_content_business;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }

    private SearchDynamicAdapter adapter;
    /**
     * Rows shown by the adapter: a fresh load clears it, a load-more appends the next page, and
     * each row's select flag is written here by the checkbox callback.
     */
    private List<ContentListBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * The page number is 1-based and advanced before each request, so getList keeps the old value
     * to restore if the request fails.
     */
    private int page = 1;
    /**
     * Bumped only by fresh loads; each request remembers the value it started with so a reply from
     * an older load can be recognised.
     */
    private int listGen = 0;
    /**
     * The current audit filter: "" for the first tab, then "2", "1" and "3" for tabs two to four,
     * and reused by refresh, load-more and the delete reload.
     */
    private String sType="";
    @Override
    public void initView(View view) {
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        llBottom = view.findViewById(R.id.ll_bottom_content);
        tvDelete = view.findViewById(R.id.tv_delete_content);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_content);
        // Matches the initial sType of "" used by the first getList call in doBusiness.
        tv1.setSelected(true);// 默认进来选中第一个

        refreshLayout = view.findViewById(R.id.refresh_find);

        recyclerView=view.findViewById(R.id.rv_find);
        adapter=new SearchDynamicAdapter(getContext(),R.layout.item_search_dynamic,list);
        adapter.setMe(true);
        recyclerView.setAdapter(adapter);
        // Only the row body and the more view raise child clicks; the row body opens the detail
        // screen with type "3" and that row's id.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_content, R.id.tv_more);//item中view点击
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            switch (view1.getId()) {
                case R.id.ll_item_recommend_content://根据id获取详情
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    bundle.putString("id", this.adapter.getData().get(position).getId() + "");
                    startActivityNormal(ArticleDetailActivity.class, bundle);
                    break;

                case R.id.tv_more:
                    ToastUtil.showShort("加载");
                    break;
            }
        });

        // The checkbox state is stored on the row and the label recounted from list, so checking
        // two rows shows 删除(2).
        adapter.setOnCBCheckListener(new SearchDynamicAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
               list.get(position).setSelect(isCheck);
               adapter.notifyDataSetChanged();
                int num = getSelectNum();
                tvDelete.setText("删除("+num+")");
            }
        });

        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getIds both counts the selected rows and fills ids, which delete reads, so it
                // must run before delete; with nothing selected only a toast is shown and no
                // request is sent.
                int selectnum = getIds();
                if (selectnum==0){
                    ToastUtil.showShort("请选择需求");
                    return;
                }
                delete();
            }
        });

        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Joins the id of every loaded row whether or not it is checked; rows not yet
                // paged in are not included.
                getAllIds();
                delete();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both handlers close the refresh indicators at once instead of waiting for the reply; the
        // reply closes them again when it arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getList(sType,false);
                refreshlayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getList(sType,true);
                refreshlayout.finishRefresh().finishLoadMore();
            }
        });


        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tab resets the others, sets its own filter and reloads from page 1; being a
                // fresh load, it also makes any reply still pending for the previous tab stale.
                setSelectNull();
                tv1.setSelected(true);
                sType="";
                getList(sType,true);
            }
        });

        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv2.setSelected(true);
                sType="2";
                getList(sType,true);

            }
        });

        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv3.setSelected(true);
                sType="1";
                getList(sType,true);

            }
        });

        tv4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelectNull();
                tv4.setSelected(true);
                sType="3";
                getList(sType,true);


            }
        });
        // First load for the default first tab.
        getList(sType,true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditGood event) {//某个编辑被点击了
        // Only events for position 0 are handled here; show toggles the row checkboxes and the
        // bottom delete bar together.
        if (event.getPosition() == 0) {
            if (event.isShow()){
                adapter.setShowCB(true);
                adapter.notifyDataSetChanged();
                llBottom.setVisibility(View.VISIBLE);
            }else {
                adapter.setShowCB(false);
                adapter.notifyDataSetChanged();
                llBottom.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDeleteBusiness event) {//内容被删除
       // Also runs after this fragment's own delete succeeds, so the list reloads from page 1 and
       // the delete count returns to 0.
       getList(sType,true);
    }

    public boolean isEdite=false;//点击编辑按钮时的状态


    /**
     * Walks the adapter data, resetting ids first so an earlier selection does not leak in; rows 7
     * and 9 selected give ids "7,9" and a return of 2.
     */
    public  int getIds() { // 获取选中的数量并拼接选中的id
        ids="";
        int count = 0;
        for (int i = 0; i <adapter.getData().size() ; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
                if (TextUtils.isEmpty(ids)){
                    ids=adapter.getData().get(i).getId()+"";
                }else {
                    ids=ids+","+adapter.getData().get(i).getId();
                }
            }
        }
        return count;
    }

    /**
     * Same joining as getIds, but over every row and with no count returned.
     */
    public  void getAllIds() { // 拼接所有的id
        ids="";
        for (int i = 0; i <adapter.getData().size() ; i++) {
                if (TextUtils.isEmpty(ids)){
                    ids=adapter.getData().get(i).getId()+"";
                }else {
                    ids=ids+","+adapter.getData().get(i).getId();
                }
            }
        }

    /**
     * Counts over list, the same rows the checkbox callback updates.
     */
    public int getSelectNum() { // 获取选中的数量
        int count = 0;
        for (int i = 0; i <list.size() ; i++) {
            if (list.get(i).isSelect())
                count++;
        }
        return count;
    }

    public void setSelectNull() { // 清除所有标签的选中状态
       tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
    }

    /**
     * 获取我的动态列表
     */
    private  void getList(String audit, boolean isFresh) {
        // Example: at page 3 a load-more asks for page 4; if it fails page goes back to 3, so the
        // next load-more asks for page 4 again.
        final int prevPage = page;
        if (isFresh){
            page=1;
        }else {
            page=page+1;
        }
        // A reply to a request sent before the latest refresh or tab change is dropped.
        final int gen = isFresh ? ++listGen : listGen;
        Map<String,String> map=new HashMap<>();
        // Each request asks for 10 rows of the given audit filter.
        map.put("audit",audit);
        map.put("page",page+"");
        map.put("limit","10");
        HttpFactory.getHttpApi()
                .getContentMoments(map)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A stale reply only hides its progress dialog; page and list belong to
                        // the newer request and are left alone.
                        if (gen != listGen) {
                            hideProgress();
                            return;
                        }
                        JsonData jsonData=new JsonData(result);
                        if (jsonData.isOk()){
                            ContentListBean bean=new Gson().fromJson(result, ContentListBean.class);
                            if (isFresh){
                                list.clear();
                                // The reloaded rows come unselected.
                                tvDelete.setText("删除(0)");
                            }
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more stays enabled while rows remain; with a total of 25, the
                            // third page brings list to 25 and disables it.
                            if (bean.getData().getTotal() <= list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A reply that is not ok keeps the current rows and only undoes the
                            // page advance.
                            page = prevPage;
                        }
                        refreshLayout.finishRefresh().finishLoadMore();
                        hideProgress();
                    }



                    @Override
                    public void onFault(String errorMsg) {
                        if (gen != listGen) {
                            hideProgress();
                            return;
                        }
                        // On a network fault the rows stay, the page is restored and the error is
                        // shown.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                        refreshLayout.finishRefresh().finishLoadMore();
                        hideProgress();
                    }
                }));
    }

    private String ids="";

    /**
     * Sends all ids in one "id" value; the server's info text is shown on a refusal, and a success
     * is reported only through the posted event.
     */
    private void  delete() {
        Map<String,String> map=new HashMap<>();
        map.put("id",ids);
        HttpFactory.getHttpApi().delMoments(map).compose(
                HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if (jsonData.isOk()){
                            MessageDeleteBusiness event=new MessageDeleteBusiness();
                            // The event carries the same joined ids that were sent for deletion.
                            event.setIds(ids);
                            EventBus.getDefault().post(event);//发送删除成功的消息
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
}
