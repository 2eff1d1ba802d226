/*
 * Shows the user's collected case entries as a paged, searchable list that can switch into a
 * multi-select mode for deleting entries. getCollectNeed fetches ten rows per page from
 * getProductCaseStore with the current search key, either replacing the list (refresh) or
 * appending to it (load more). A generation counter discards replies made stale by a newer
 * refresh. EventBus messages drive the rest: a search message stores the key and reloads from page
 * 1, and an edit message for position 2 toggles checkbox mode and the bottom delete bar. The
 * delete buttons fill the shared ids string, delete() posts it to delStore, and a successful
 * delete reloads from page 1.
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
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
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

/**
 * doBusiness dereferences refreshLayout, adapter, tvDel and tvDelAll, so it relies on initView
 * having run first.
 */
public class Fragment_Collect_Anli extends BaseFragment {
    private String tag = "fragment_home";


    /**
     * The same list object is handed to the adapter, so rows shown are exactly this list; it holds
     * all loaded pages concatenated, and selection flags live on the items themselves.
     */
    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AnliListAdapter adapter;
    /**
     * 1-based number of the page last requested. It is set to 1 on refresh and incremented on load
     * more, and it goes back to its earlier value when that request fails or returns a not-ok
     * reply.
     */
    private int page = 1;
    /**
     * Bumped on every refresh or search request and captured by each request. Example: a load-more
     * for page 3 is in flight with generation 4 when the user searches; listGen becomes 5, so the
     * page 3 reply is ignored instead of being appended to the new results.
     */
    private int listGen = 0;
    private TextView tv;

    private LinearLayout llBottom;
    private TextView tvDel;
    private TextView tvDelAll;
    private LinearLayout llContent;

    /**
     * 页面搜索，状态
     */
    private String key = "";
    /**
     * Whether checkbox mode is on; given to the adapter at creation and again through setShowCB
     * when an edit message arrives.
     */
    private boolean isEdite = false;


    /**
     * Puts the given tag into the arguments bundle under "tag" before returning the new fragment.
     */
    public static Fragment_Collect_Anli newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Collect_Anli fragment = new Fragment_Collect_Anli();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView(View view) {
        llContent = view.findViewById(R.id.ll_content_collect);
        llContent.setBackgroundColor(getResources().getColor(R.color.color_background));
        llBottom = view.findViewById(R.id.ll_bottom_collect);
        tvDel = view.findViewById(R.id.tv_delete_collect);
        tvDelAll = view.findViewById(R.id.tv_delete_all_collect);
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);

        // The adapter is built over list with the current edit flag, which is false at this point.
        adapter = new AnliListAdapter(getContext(), R.layout.item_anli_list, list, isEdite);
        recyclerView.setAdapter(adapter);
        // Only the row container is registered as a clickable child, which is why the listener
        // checks for that id before opening the detail screen.
        adapter.addChildClickViewIds(R.id.ll_item_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.ll_item_anli) {
                    Bundle b = new Bundle();
                    // The outer field is named explicitly because the callback parameter called
                    // adapter shadows it; the item id is turned into a string and passed under
                    // "id".
                    b.putString("id", Fragment_Collect_Anli.this.adapter.getData().get(position).getId() + "");
                    startActivityNormal(AnliDetailActivity.class, b);
                }
            }
        });

    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks stop the refresh and load-more animations right after the request is
        // issued, not when its reply arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false means next page: page is incremented and the current generation is kept.
                getCollectNeed(false);

                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCollectNeed(true);

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // Stores the checkbox state on the row, repaints, then recounts across the whole list for
        // the label. Example: with row 1 already checked, checking row 2 shows 删除(2).
        adapter.setOnCBCheckListener(new AnliListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChecked) {
                list.get(position).setSelect(isChecked);
                adapter.notifyDataSetChanged();
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        count++;
                    }
                }
                tvDel.setText("删除(" + count + ")");
            }
        });

        // getIds rebuilds ids from the checked rows and returns how many there are; with none
        // checked a toast asks the user to choose and nothing is sent.
        tvDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int jj = adapter.getData().size();
                if (getIds() == 0) {
                    ToastUtil.showShort("请选择");
                } else {
                    delete();
                }


            }
        });
        // The pid sent is the literal "all", not the id list, which makes delete()'s success path
        // reload from page 1 instead of removing rows locally.
        tvDelAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getAllIds();
                ids = "all";
                delete();
            }
        });
        // First load: page 1 with the empty search key.
        getCollectNeed(true);
    }

    /**
     * Shared by getIds, getAllIds and delete(); delete's success callback reads it again when the
     * reply arrives, so it then holds whatever the last button press left there.
     */
    private String ids = "";

    /**
     * The stored key is sent by every later fetch; the refresh resets page to 1 and bumps the
     * generation, so replies for the old key are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyCollect event) {//搜索消息
        key = event.getKey();

        getCollectNeed(true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditeCollect event) {
        // Only events for position 2 apply to this fragment.
        if (event.getPosition() == 2) {//收藏模块
            // Showing sets the flag and the bottom bar; cancelling also clears every row's
            // selection and resets the label, so the next edit session starts with nothing
            // selected.
            if (event.isShow()) {//编辑
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {//取消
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
     * Walks the adapter data in order and joins the ids of selected rows with commas, adding the
     * first one without a leading comma. Example: rows with ids 7, 9, 12 and rows 7 and 12
     * selected give "7,12" and return 2; with none selected ids stays empty and 0 is returned.
     */
    public int getIds() {
        ids = "";
        int jj = adapter.getData().size();
        int count = 0;
        for (int i = 0; i < jj; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
                if (TextUtils.isEmpty(ids)) {

                    ids = ids + adapter.getData().get(i).getId();
                } else {
                    ids = ids + "," + adapter.getData().get(i).getId();
                }
            }
        }
        return count;
    }

    /**
     * Joins the id of every row regardless of selection, but the returned count covers only
     * selected rows. Example: rows 7, 9, 12 with only 9 selected give "7,9,12" and return 1.
     */
    public int getAllIds() {
        ids = "";
        int jj = adapter.getData().size();
        int count = 0;
        for (int i = 0; i < jj; i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
            }
            if (TextUtils.isEmpty(ids)) {
                ids = ids + adapter.getData().get(i).getId();
            } else {
                ids = ids + "," + adapter.getData().get(i).getId();
            }
        }
        return count;
    }

    /**
     * Counts selected rows in list, which is the adapter's data as well.
     */
    public int getSelectNum() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Posts ids as pid with type "5" to delStore.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", ids);
        map.put("type", "5");
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Collect_Anli.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        JsonData json = new JsonData(o);
                        if (json.isOk()) {
                            // A full delete reloads from page 1. A partial delete removes the
                            // matching rows locally and then reloads from page 1 too, as the
                            // server's pages shift after a removal.
                            if (ids.equals("all")) {
                                getCollectNeed(true);
                            } else {
                                // For each id, removes the first row whose id string matches. The
                                // break stops the inner loop right after the removal, so it never
                                // indexes past the shortened list. Example: "7,12" on rows [7, 9,
                                // 12] gives [9, 12] and then [9].
                                String[] idss = ids.split(",");
                                for (int j = 0; j < idss.length; j++) {
                                    int m = list.size();
                                    for (int i = 0; i < m; i++) {
                                        if (idss[j].equals(String.valueOf(list.get(i).getId()))) {
                                            list.remove(i);
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Remaining rows may still be checked, so the label is recounted
                                // rather than reset.
                                int num = getSelectNum();
                                tvDel.setText("删除(" + num + ")");
                                getCollectNeed(true);
                            }
                        } else {
                            // A not-ok reply leaves the list as it is and shows the server's
                            // message.
                            ToastUtil.showShort(json.getInfo());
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
     * true starts over at page 1 with a new generation; false asks for the next page. prevPage is
     * kept so a failed request can undo the page change.
     */
    private void getCollectNeed(boolean showDialog) {

        final int prevPage = page;
        if (showDialog) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh or search is dropped.
        final int gen = showDialog ? ++listGen : listGen;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("key", key);
        stringMap.put("page", page + "");
        stringMap.put("limit", "10");
        HttpFactory.getHttpApi().getProductCaseStore(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(Fragment_Collect_Anli.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        // A stale reply also leaves page alone, because the newer request now owns
                        // it.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData json = new JsonData(o);
                        if (json.isOk()) {
                            AnliListBean idb = new Gson().fromJson(o, AnliListBean.class);
                            // On refresh the old rows stay on screen until this reply replaces
                            // them.
                            if (showDialog) {
                                list.clear();
                            }
                            list.addAll(idb.getData().getList());
                            adapter.notifyDataSetChanged();

                            int num = getSelectNum();
                            tvDel.setText("删除(" + num + ")");

                            // Load more stays on only while the server's total exceeds the rows
                            // held. Example: total 23 leaves it on after pages 1 and 2 (20 rows)
                            // and turns it off after page 3 (23 rows).
                            if (idb.getData().getTotal() <= list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // Restoring page means the next load more asks for the same page
                            // again. Example: page 2, load more asks for 3 and gets a not-ok
                            // reply, page goes back to 2, and the next load more requests 3 again.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Same rollback as a not-ok reply, plus a toast with the error text.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }
}
