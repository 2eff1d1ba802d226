/*
 * Shows a paged list of FriendErbean entries fetched with type 1 and the current search key, and
 * lets the user select entries and delete them. Refresh, load-more, search and delete share the
 * paging state (page, key, listGen): each one resets or advances page and then calls
 * getFootResource. Accepted replies append to list and update the delete counter and the load-more
 * switch. EventBus messages turn edit mode on and off and set the search key. Deletion puts ids
 * into the ids field through getIds, or puts the all marker there; delete then sends it and
 * reloads from page 1 on success.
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
import cn.telnolix.smt.main.square.manage.SquareManageAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.FriendErbean;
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

public class Fragment_Foot_Resource extends BaseFragment {

    private TextView tv;
    private String tag = "fragment_home";
    private RecyclerView recyclerView;

    private SquareManageAdapter adapter;
    /**
     * Rows for the adapter. They are cleared on refresh, search and successful delete, and each
     * accepted page reply adds to them.
     */
    private List<FriendErbean.DataDTO.ListDTO> list = new ArrayList<>();

    private LinearLayout llBottom;
    private TextView tvDelete;
    private TextView tvDeleteAll;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stores the given string under the tag argument key; nothing in this class reads it back.
     */
    public static Fragment_Foot_Resource newInstance(String s) {
        Bundle args = new Bundle();
        args.putString("tag", s);
        Fragment_Foot_Resource fragment = new Fragment_Foot_Resource();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_good;
    }

    @Override
    public void initView(View view) {
        llBottom = view.findViewById(R.id.ll_bottom_foot_good);
        tvDelete = view.findViewById(R.id.tv_delete_foot_good);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_good);
        refreshLayout = view.findViewById(R.id.refresh_foot_good);
        recyclerView = view.findViewById(R.id.rv_foot_good);
        // The adapter receives list when it is built; the code below changes list and then calls
        // notifyDataSetChanged to redraw.
        adapter = new SquareManageAdapter(list);
        recyclerView.setAdapter(adapter);

        // Only the checkbox view is registered, so only taps on it reach the child-click listener
        // below.
        adapter.addChildClickViewIds(R.id.cbSelect);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Toggles the tapped row, then counts all selected rows again to set the label;
                // e.g. with two rows selected, tapping a third shows 删除(3).
                list.get(position).setSelect(!list.get(position).isSelect());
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

        // Load-more advances page and fetches the next ten rows. Refresh returns to page 1 and
        // empties list first, so the reply replaces the rows instead of being appended.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getFootResource();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                getFootResource();
            }
        });
        // OnNoDoubleClickListener filters rapid repeat taps. getIds fills ids with the selected
        // rows' ids and returns how many there are; with none selected, only a prompt is shown and
        // no request is sent.
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                adapter.getData().size();
                int idnum = getIds();
                if (idnum == 0) {
                    ToastUtil.showShort("请选择");
                } else {
                    delete();
                }
            }
        });

        // Deletes every record: delete sends the all marker as pid instead of a list of ids.
        tvDeleteAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getAllIds();
                //type=all 全部删除
                ids = "all";
                delete();
            }
        });
    }

    /**
     * Sets a refresh/load-more listener again, after the one set in initView. This version also
     * clears the adapter view on refresh and closes both indicators right after sending the
     * request, without waiting for the reply. The first page is then loaded.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getFootResource();
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getFootResource();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });



        getFootResource();

    }


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }

    /**
     * Handles edit-mode toggles, and only messages for position 0 apply to this list. Edit on
     * shows the bottom delete bar and sets show type 2 on the adapter. Edit off hides the bar,
     * restores show type 0, clears every row's selection and resets the label to 删除(0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot messageEditMyGood) {
        int position = messageEditMyGood.getPosition();
        if (position == 0) {
            boolean show = messageEditMyGood.isShow();
            if (show) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
                adapter.setShowType(2);

            } else {
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                adapter.setShowType(0);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                tvDelete.setText("删除(0)");

            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new search key restarts paging at page 1 with an empty list; the key is then sent with
     * every later page as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot searchMyGood) {
        key = searchMyGood.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
         getFootResource();
    }


    /**
     * page is the 1-based page last requested, listGen counts page-1 requests so that stale
     * replies can be told apart, and key is the search text sent with each request.
     */
    private int page = 1;
    private int listGen = 0;
    private String key = "";
    private boolean isEdite = false;

    /**
     * Counts the selected rows in list; used to refresh the delete label after a page arrives.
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
    private String ids = "";
    /**
     * Rebuilds ids as the comma-joined ids of the selected rows in adapter order and returns their
     * count. E.g. selected ids 5 and 9 give "5,9" and 2; no selection gives an empty string and 0.
     */
    public int getIds() {
        int num = 0;
        ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                num++;
                if (TextUtils.isEmpty(ids)) {
                    ids = adapter.getData().get(i).getId() + "";
                } else {
                    ids = ids + "," + adapter.getData().get(i).getId();

                }
            }

         }
        return num;
    }
    /**
     * Like getIds, but joins the id of every row, selected or not, while still returning only the
     * selected count; e.g. rows 5, 7 and 9 with only 7 selected give "5,7,9" and 1.
     */
    public int getAllIds() {
        int num = 0;
        ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
             if (adapter.getData().get(i).isSelect()) {
                 num++;
             }

            if (TextUtils.isEmpty(ids)) {
                ids = adapter.getData().get(i).getId() + "";
            } else {
                ids = ids + "," + adapter.getData().get(i).getId();
            }

        }
        return num;
    }


    /**
     * Sends ids as pid with type 10 to the delete endpoint. On success the list reloads from page
     * 1; on failure the message is shown and the list is kept.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", ids);
        map.put("type", "10");

         HttpFactory.getHttpApi().delTrace(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new  JsonData(result);
                        // A response that is not ok shows its message, and the list is left as it
                        // was.
                        if (!jsonData.isOk()) {
                            ToastUtil.showShort(jsonData.getInfo());
                            return;
                        }
                        // Resetting to page 1 before fetching makes getFootResource start a new
                        // generation, so any load-more reply still in flight is ignored.
                        page = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                            getFootResource();

                    }

                    @Override
                    public void onFault(String message) {
                        hideProgress();
                        ToastUtil.showShort(message);
                    }
                }));
    }
    /**
     * Requests one page of ten type-1 records for the current key and page. Replies are appended
     * to list, so a caller that wants a fresh list clears it first, as refresh, search and delete
     * do.
     */
    private void getFootResource() {
        Map<String, String> map = new HashMap<>();

        map.put("type", "1");
        map.put("key", key);
        map.put("page", page + "");
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;


         HttpFactory.getHttpApi().getResurceTrace(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Example: a refresh sends page 1 and listGen becomes 3. A load-more then
                        // sends page 2, also tagged 3, and a search sends page 1 tagged 4. When
                        // the tag-3 replies arrive, they are discarded here.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new  JsonData(result);
                        if (!jsonData.isOk()) {
                            // A rejected page is rolled back so the next load-more asks for it
                            // again; e.g. if page 3 fails, page is left at 2 and the next
                            // load-more requests 3. Page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            return;
                        }

                        FriendErbean friendErbean = new Gson().fromJson(result, FriendErbean.class);
                        list.addAll(friendErbean.getData().getList());
                        adapter.notifyDataSetChanged();

                        int num = getSelectNum();
                        tvDelete.setText("删除(" + num + ")");

                        // Load-more stays on only while fewer rows are held than the server's
                        // total; e.g. a total of 25 turns it off once the third page brings list
                        // to 25.
                        if(friendErbean.getData().getTotal()<=list.size()){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }

                    }

                    @Override
                    public void onFault(String message) {
                        // Failures from an older generation are ignored as well, so they neither
                        // roll back page nor show a message.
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
