/*
 * Shows a paged list of ShopListBean shops for the current search key, opens a merchant's detail
 * screen on tap, and supports selecting and deleting entries. Refresh, load-more, search and
 * delete share page, key and listGen: each adjusts page and calls getFootShop. Accepted replies
 * append to list and update the delete label and the load-more switch. An EventBus edit message
 * for position 1 toggles the checkboxes and the bottom bar, and checkbox changes come back through
 * the adapter's OnCBCheckListener. Deletion fills the ids field through getIds, or with the all
 * marker, and delete posts it with type 2 before reloading.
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.RecommendShopAdapter;
import cn.telnolix.smt.project.bean.ShopListBean;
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

public class Fragment_Foot_Shop extends BaseFragment {

    private TextView tv;
    private String tag = "fragment_home";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows for the adapter. They are emptied on refresh, search and deletion, and each accepted
     * page reply adds to them.
     */
    private List<ShopListBean.DataBean.ListBean> list = new ArrayList<>();
    private RecommendShopAdapter adapter;

    private LinearLayout llBottom;
    private TextView tvDelete;
    private TextView tvDeleteAll;

    /**
     * Puts the given string under the tag argument key; nothing in this class reads it.
     */
    public static Fragment_Foot_Shop newInstance(String s) {
        Bundle args = new Bundle();
        args.putString("tag", s);
        Fragment_Foot_Shop fragment = new Fragment_Foot_Shop();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_foot_shop;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_foot_shop);
        recyclerView = view.findViewById(R.id.rv_foot_shop);
        // The adapter gets list when it is built and draws each row with item_search_shop; every
        // change to list here is followed by notifyDataSetChanged.
        adapter = new RecommendShopAdapter(getContext(), R.layout.item_search_shop, list);
        recyclerView.setAdapter(adapter);
        llBottom = view.findViewById(R.id.ll_bottom_foot_shop);
        tvDelete = view.findViewById(R.id.tv_delete_foot_shop);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all_foot_shop);

        // Taps on the row container open the merchant; taps on tv_more only show a toast.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop, R.id.tv_more);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_recommend_shop: {
                        Bundle bundle = new Bundle();
                        // The row is read by position from the adapter's data, and its uid goes
                        // into both the uid and myid extras as a string.
                        bundle.putString("uid", Fragment_Foot_Shop.this.adapter.getData().get(position).getUid() + "");
                        bundle.putString("myid", Fragment_Foot_Shop.this.adapter.getData().get(position).getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);

                    }

                    break;
                    case R.id.tv_more: {
                        ToastUtil.showShort("加载");
                    }
                    break;
                }
            }
        });
        // Checkbox changes arrive with the row position and the new state. The row is updated, the
        // list redrawn, and the label set from a count over all rows; e.g. three checked rows show
        // 删除(3).
        adapter.setOnCBCheckListener(new RecommendShopAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                list.get(position).setSelect(isCheck);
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

        // Load-more fetches the next page, and refresh returns to page 1 with an empty list. Both
        // close the refresh and load-more indicators right after sending, without waiting for the
        // reply.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getFootShop();
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getFootShop();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        // getIds fills ids with the selected ids and returns their count; with nothing selected,
        // the user is prompted and no request goes out. OnNoDoubleClickListener filters rapid
        // repeat taps.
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

        // delete receives the all marker in ids, so the all branch of its success handler runs.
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
     * Loads page 1 when the fragment starts its work.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        getFootShop();
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }

    /**
     * Counts the selected rows in list; used for the delete label after a page load or a deletion.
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

    /**
     * Handles edit toggles for position 1 only. Edit on shows the bottom bar. Edit off hides it,
     * unselects every row and resets the label to 删除(0). In both cases the adapter's checkbox
     * visibility follows isEdite.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditFoot messageEditMyGood) {
        int position = messageEditMyGood.getPosition();
        if (position == 1) {
            boolean show = messageEditMyGood.isShow();
            if (show) {
                isEdite = true;
                llBottom.setVisibility(View.VISIBLE);
            } else {
                isEdite = false;
                llBottom.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                tvDelete.setText("删除(0)");

            }
            adapter.setShowCB(isEdite);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new search key restarts paging from page 1 with an empty list; the key is then sent with
     * every later page as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchMyFoot searchMyGood) {
        key = searchMyGood.getKey();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getFootShop();
    }

    /**
     * page is the 1-based page last requested, listGen counts page-1 requests to tag their
     * replies, key is the search text, and isEdite records whether edit mode is on.
     */
    private int page = 1;
    private int listGen = 0;
    private String key = "";
    private boolean isEdite = false;

    /**
     * Requests ten shops for key and page. Accepted replies are appended, so callers that want a
     * fresh list clear it first.
     */
    private void getFootShop() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh, search or delete)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;


        HttpFactory.getHttpApi().getShopTrace(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // E.g. a load-more sends page 4 tagged 2, then a search sends page 1
                        // tagged 3. The page-4 reply arrives later still carrying 2, so it is
                        // dropped instead of mixing old rows into the search results.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        // A rejected page is taken back so the next load-more requests it again;
                        // page 1 stays at 1.
                        if (!jsonData.isOk()) {
                            if (page > 1) {
                                page--;
                            }
                            return;
                        }

                        ShopListBean friendErbean = new Gson().fromJson(result, ShopListBean.class);
                        list.addAll(friendErbean.getData().getList());
                        adapter.notifyDataSetChanged();

                        int num = getSelectNum();
                        tvDelete.setText("删除(" + num + ")");

                        // Load-more is on only while fewer rows are held than the reported total;
                        // e.g. a total of 12 turns it off once page 2 brings list to 12 rows.
                        if (friendErbean.getData().getTotal() <= list.size()) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                    }

                    @Override
                    public void onFault(String message) {
                        // Failures from an older generation neither move page nor show a message.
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


    /**
     * Holds the comma-joined id string, or the all marker, that delete sends as pid. It is set by
     * getIds, getAllIds and the delete-all handler.
     */
    private String ids = "";

    /**
     * Rebuilds ids from the selected rows in adapter order and returns their count. E.g. selected
     * ids 3 and 8 give "3,8" and 2; with none selected, ids is empty and 0 is returned.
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
     * Joins every row's id regardless of selection but returns only the selected count; e.g. rows
     * 3, 4 and 8 with none selected give "3,4,8" and 0.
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
     * Posts ids as pid with type 2. A failure or a not-ok reply shows a message and leaves list
     * untouched.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", ids);
        map.put("type", "2");

        HttpFactory.getHttpApi().delTrace(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (!jsonData.isOk()) {
                            ToastUtil.showShort(jsonData.getInfo());
                            return;
                        }
                        // For the all marker, the list is reloaded from page 1 directly.
                        if (ids.equals("all")) {
                            page = 1;
                            list.clear();
                            adapter.notifyDataSetChanged();
                            getFootShop();
                        } else {

                            // Removes each deleted id from list. Each id is compared as a string
                            // against the rows, and only the first match is removed. break leaves
                            // the inner loop right after the removal, so the size captured before
                            // it is never read past. E.g. ids "3,8" remove the row with id 3, then
                            // the row with id 8.
                            String[] split = ids.split(",");
                            for (int i = 0; i < split.length; i++) {
                                int size = list.size();
                                for (int j = 0; j < size; j++) {
                                    if (split[i].equals(String.valueOf(list.get(j).getId()))) {
                                        list.remove(j);
                                        break;
                                    }
                                }
                            }
                            // The label is recounted after removal, since removed rows may have
                            // been selected.
                            adapter.notifyDataSetChanged();
                            int num = getSelectNum();
                            tvDelete.setText("删除(" + num + ")");
                            // The server's pages shift after a removal, so paging restarts from
                            // page 1.
                            page = 1;
                            list.clear();
                            adapter.notifyDataSetChanged();
                            getFootShop();

                        }

                    }

                    @Override
                    public void onFault(String message) {
                        hideProgress();
                        ToastUtil.showShort(message);
                    }
                }));
    }

}
