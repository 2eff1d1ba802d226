/*
 * Shows the user's collected demand list, paged from the server ten items at a time, and lets the
 * user select items and remove them from the collection. getCollectNeed appends the page named by
 * page to the shared list that SearchNeedAdapter displays. Refresh, a MessageSearchMyCollect
 * keyword and a successful delete each reset page to 1 and clear the list first, while load-more
 * increments page. A MessageEditeCollect event with position 3 toggles edit mode, which shows the
 * bottom delete bar and the adapter's checkboxes. Delete requests take their targets from the ids
 * field, which getIds fills from the checked items or the delete-all button sets to "all".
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Collect_Need extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView tv;

    private String tag = "fragment_home";

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter has to keep working on this same instance.
     */
    private List<NeedListBean.DataBean.ListBean> list = new ArrayList<>();
    private SearchNeedAdapter adapter;
    /**
     * 1-based number of the last page requested; moved back by one when a load-more reply fails.
     */
    private int page = 1;
    /**
     * Generation counter raised by each page-1 request; replies tagged with an older generation
     * are ignored.
     */
    private int listGen = 0;

    /**
     * Search keyword sent with every list request; stays empty until a MessageSearchMyCollect
     * event arrives.
     */
    private String key = "";

    private LinearLayout llBottom, llContent;

    private TextView tvDel, tvDelAll;

    /**
     * Whether checkboxes are shown; given to the adapter at construction and again through
     * setShowCB.
     */
    private boolean isEdite = false;

    //新建Fragment
    public static Fragment_Collect_Need newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Collect_Need fragment = new Fragment_Collect_Need();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView(View view) {
        llBottom = view.findViewById(R.id.ll_bottom_collect);
        tvDel = view.findViewById(R.id.tv_delete_collect);
        tvDelAll = view.findViewById(R.id.tv_delete_all_collect);
        llContent = view.findViewById(R.id.ll_content_collect);

        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);


        adapter = new SearchNeedAdapter(getContext(), R.layout.item_search_need, list, isEdite);
        recyclerView.setAdapter(adapter);

        adapter.addChildClickViewIds(R.id.ll_item2_search_need);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item2_search_need) {
                    Bundle bundle = new Bundle();
                    // The parameter named adapter shadows the field, so the outer adapter is
                    // reached through Fragment_Collect_Need.this to read the tapped item's id.
                    bundle.putString("id", "" + Fragment_Collect_Need.this.adapter.getData().get(position).getId());
                    startActivityNormal(NeedDetailActivity.class, bundle);
                }

            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        //刷新控件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances page before the request, and getCollectNeed rolls it back on
                // failure; the spinner is stopped at once rather than when the reply arrives.
                page++;
                getCollectNeed();
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied before the request so that the page-1 reply, which
                // getCollectNeed appends, is not added after old items.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getCollectNeed();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });


        //选择监听
        adapter.setOnCBCheckListener(new SearchNeedAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                // position indexes list, which is the adapter's data, so the checked flag lives on
                // the bean and survives rebinding.
                list.get(position).setSelect(isCheck);
                adapter.notifyDataSetChanged();

                // Counts every selected item to label the delete button, e.g. two checked items
                // give "删除(2)".
                int num = 0;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).isSelect()) {
                        num++;
                    }
                }
                tvDel.setText("删除(" + num + ")");

            }
        });


        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                int size = adapter.getData().size();
                // getIds both counts the checked items and fills ids with their ids, so delete
                // runs only when at least one item is checked.
                if (getIds() != 0) {
                    delete();
                } else {
                    ToastUtil.showShort("请选择");
                }
            }
        });

        tvDelAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // getAllIds fills ids with every loaded id, but the next line replaces that with
                // "all", which both the request and delete's reply handler treat as removing
                // everything.
                int numAll = getAllIds();
                ids = "all";
                delete();
            }
        });


        getCollectNeed();
    }

    /**
     * Comma-separated ids or "all"; shared by getIds, getAllIds, the delete request and its reply
     * handler, so it must not change between sending a delete and receiving its reply.
     */
    private String ids = "";

    @Override
    public void onBackRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyCollect event) {
        // A new keyword restarts paging from an empty list.
        key = event.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCollectNeed();
    }

    //编辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeCollect event) {
        // Only events for position 3 apply here; leaving edit mode clears every selection and
        // resets the delete label to zero.
        if (event.getPosition() == 3) {
            if (event.isShow()) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                tvDel.setText("删除(0)");
            }

            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取已选取的id集合，并返回数量
     *
     * @return
     */
    public int getIds() {
        // Builds ids in list order, e.g. checked items with ids 5 and 9 give "5,9" and return 2;
        // with nothing checked ids stays empty and 0 is returned.
        ids = "";
        int size = adapter.getData().size();
        int num = 0;
        for (int j = 0; j < size; j++) {
            if (adapter.getData().get(j).isSelect()) {
                num++;
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + adapter.getData().get(j).getId();
                } else {
                    ids = ids + "," + adapter.getData().get(j).getId();
                }
            }
        }
        return num;
    }


    /**
     * 获取全部id集合，并返回已选数量
     *
     * @return
     */
    public int getAllIds() {
        // Joins every id whether checked or not but counts only checked ones, e.g. ids 4, 7, 8
        // with the second checked give "4,7,8" and return 1.
        ids = "";
        int size = adapter.getData().size();
        int num = 0;
        for (int j = 0; j < size; j++) {
            if (adapter.getData().get(j).isSelect()) {
                num++;
            }
            if (TextUtils.isEmpty(ids)) {
                ids = "" + adapter.getData().get(j).getId();
            } else {
                ids = ids + "," + adapter.getData().get(j).getId();
            }
        }
        return num;
    }

    /**
     * 获取选中数量
     *
     * @return
     */
    public int getSelectNum() {
        // Counts over list rather than adapter data; both refer to the same instance.
        int size = list.size();
        int num = 0;
        for (int j = 0; j < size; j++) {
            if (list.get(j).isSelect()) {
                num++;
            }
        }
        return num;
    }


    private void delete() {
        Map<String, String> map = new HashMap<>();
        // pid carries ids exactly as built by getIds or the literal "all"; type is fixed at "2".
        map.put("pid", ids);
        map.put("type", "2");

        HttpFactory.getHttpApi()
                .delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            // After deleting everything, reloads from page 1 with an empty list.
                            if (ids.equals("all")) {
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getCollectNeed();
                            } else {
                                // Each id removes at most the first matching item; an id no longer
                                // in the list removes nothing. The list is then cleared and page 1
                                // reloaded, so the shown items come from the server.
                                String[] ss = ids.split(",");
                                for (String id : ss) {
                                    int size = list.size();
                                    for (int j = 0; j < size; j++) {
                                        if (id.equals(String.valueOf(list.get(j).getId()))) {
                                            list.remove(j);
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                int num = getSelectNum();
                                tvDel.setText("删除(" + num + ")");
                                // The server's pages shift after a removal, so paging restarts
                                // from page 1.
                                page = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getCollectNeed();

                            }
                        } else {
                            // On a reply that is not ok, the server's info text is shown and the
                            // list is left as it was.
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String message) {
                        hideProgress();

                        ToastUtil.showShort(message);
                    }
                }));
    }


    /**
     * 获取列表
     */
    private void getCollectNeed() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", "" + page);
        map.put("limit", "" + 10);
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        HttpFactory.getHttpApi()
                .getDemandStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        // hideProgress still runs for stale replies; only the list update is
                        // skipped.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            NeedListBean bean = new Gson().fromJson(json, NeedListBean.class);
                            // Appends rather than replaces, so every caller that restarts at page
                            // 1 clears the list before calling.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                            int num = getSelectNum();
                            tvDel.setText("删除(" + num + ")");

                            //如果全部加载完毕了，禁止上拉加载。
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
                    public void onFault(String message) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        if (page > 1) {
                            page--;
                        }

                        ToastUtil.showShort(message);
                    }
                }));
    }


}
