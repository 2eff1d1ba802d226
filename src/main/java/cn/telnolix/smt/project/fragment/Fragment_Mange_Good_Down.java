/*
 * Shows a paged list of goods fetched with rack "2" and lets the user select items to send with
 * rack "1" or to delete. httpGetGoodList appends each page to the shared list that the adapter
 * displays; refreshes, reloads and event handlers reset page to 1 and clear the list first. A
 * MessageEditGood event with position 2 turns the checkbox mode and bottom bar on or off. The
 * checkbox listeners keep each item's select flag, the delete count and the select-all box in
 * step. Bulk actions copy the selected ids into selectIds before their request; on success they
 * post a MessageUpDownBack, whose handler removes items or reloads the list.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import cn.telnolix.smt.project.activity.SpreadAnliActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.MyGoodListAdapter;
import cn.telnolix.smt.project.bean.MyGoodListBean;
import cn.telnolix.smt.project.event.MessageDeleteIdsRefresh;
import cn.telnolix.smt.project.event.MessageEditGood;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageUpDownBack;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Mange_Good_Down extends BaseFragment {
    private String tag = "fragment_home";
    private TextView tv;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MyGoodListAdapter adapter;
    /**
     * Backing data shared with the adapter by reference, so every change here must be followed by
     * notifyDataSetChanged for the screen to match.
     */
    private List<MyGoodListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page number sent with the next list request. It starts at 1, is raised before a load-more
     * and is overwritten with the page the server reports.
     */
    private int page = 1;
    /**
     * Generation counter, raised by each page-1 request; replies carrying an older value are
     * ignored.
     */
    private int listGen = 0;
    /**
     * Page size sent to the server. The load-more check compares the server total with the
     * accumulated list size, not with this value.
     */
    private int limit = 10;
    private boolean isFirst = true;

    private LinearLayout llBottom;
    private CheckBox cbAll;
    private TextView tvUp;
    private TextView tvDown;
    private TextView tvDelete;
    /**
     * Comma-separated ids of the selected items, filled by getSelectIds just before an up or
     * delete request.
     */
    private String selectIds;

    /**
     * Stores the given tag in the arguments under the key "tag"; nothing in this class reads it
     * back.
     */
    public static Fragment_Mange_Good_Down newInstance(String tag){
        Bundle args = new Bundle();
        args.putString("tag",tag);
        Fragment_Mange_Good_Down fragment = new Fragment_Mange_Good_Down();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        cbAll = view.findViewById(R.id.cb_all);
        tvUp = view.findViewById(R.id.tv_up);
        tvDown = view.findViewById(R.id.tv_down);
        tvDown.setVisibility(View.GONE);
        tvDelete = view.findViewById(R.id.tv_delete);
        llBottom = view.findViewById(R.id.ll_bottom_mange_good);
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);

        // The adapter is given the same list instance, so adding to or clearing list changes what
        // it shows.
        adapter = new MyGoodListAdapter(getContext(), R.layout.item_search_good2, list);
        adapter.setShowChat(false);
        recyclerView.setAdapter(adapter);
        adapter.setShowUpDown(false);
        adapter.setShowArrow(true);
        // Only the views registered here reach the child-click listener below, and each of them
        // has its own case in the switch.
        adapter.addChildClickViewIds(R.id.ll_item_good,R.id.img_chat_item_my_good,R.id.img_arrow_item_my_good,R.id.tv_edit_good,R.id.tv_spread_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_good:
                        Bundle bundle = new Bundle();
                        // The id is sent as a String with type 1 so the detail screen can load the
                        // item; the outer adapter is named explicitly because the parameter
                        // shadows the field.
                        bundle.putString("id",""+Fragment_Mange_Good_Down.this.adapter.getData().get(position).getId());
                        bundle.putInt("type",1);
                        startActivityNormal(NewGoodDetailActivity.class,bundle);
                        break;
                    case R.id.img_chat_item_my_good:
                        ToastUtil.showShort("聊天");
                        break;
                    case R.id.img_arrow_item_my_good:
                        // Flips the item's arrow flag. The full redraw lets the adapter show or
                        // hide the expanded part for that row.
                        if (list.get(position).isSelectArrow()){
                            list.get(position).setSelectArrow(false);
                        }else {
                            list.get(position).setSelectArrow(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_edit_good:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id",""+list.get(position).getId());
                        // The edit screen only receives the id as a string; it loads the rest of
                        // the item itself.
                        startActivityNormal(SpreadGoodActivity.class,bundle1);
                        break;
                    case R.id.tv_spread_anli:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("good",list.get(position).getTitle());
                        bundle2.putString("id",""+list.get(position).getId());
                        startActivityNormal(SpreadAnliActivity.class,bundle2);
                        break;
                }
            }
        });
        adapter.setOnCBCheckListener(new MyGoodListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isCheck) {
                // Stores the checkbox state on the item first, so the count below includes this
                // change.
                list.get(position).setSelect(isCheck);
                adapter.notifyDataSetChanged();
                // Counts the selected items and notes whether any item is left unchecked. For
                // example, with 4 items and 3 checked the label shows 3 and select-all is cleared.
                int count = list.size();
                boolean isAll = true;
                int select = 0;
                for (int i = 0; i < count; i++) {
                    if (list.get(i).isSelect()) {
                        select++;
                    } else {
                        isAll = false;
                    }
                }
                tvDelete.setText("删除(" + select + ")");
                if (isAll) {
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
            }
        });

        // When the click listener runs, the CheckBox has already toggled, so isChecked() gives the
        // new state. That state is then applied to every item.
        cbAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (cbAll.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                    }
                    // With every item selected the count equals the list size, so it is used
                    // directly instead of being recounted.
                    tvDelete.setText("删除(" + list.size() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    tvDelete.setText("删除(0)");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // selectIds holds the ids chosen by the last action. Each request copies them, so
                // its success callback posts the ids it sent.
                selectIds = getSelectIds();
                // An empty string means nothing is selected, so no request is sent.
                if (!TextUtils.isEmpty(selectIds)) {
                    httpDeleteGood();
                }
            }
        });
        tvUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds = getSelectIds();
                if (!TextUtils.isEmpty(selectIds)) {
                    // Rack "1" is the opposite of the "2" used to load this list, so on success
                    // the items are removed locally through the type "1" event branch.
                    httpUpDown("1");
                }
            }
        });
        // This button is hidden in initView, so this handler only runs if the view is made visible
        // elsewhere.
        tvDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds = getSelectIds();
                if (!TextUtils.isEmpty(selectIds)) {
                    httpUpDown("2");
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mange_good;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The listener is attached here rather than in initView, and the first page is requested
        // once it is in place.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended; page is later reset to the number the server returns,
                // or stepped back if the request fails.
                page ++;
                httpGetGoodList();
                // Both spinners are closed as soon as the request is sent, not when its reply
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing before the request keeps the page-1 reply from being appended after
                // stale rows.
                list.clear();
                adapter.notifyDataSetChanged();
                // With the list now empty this resets the delete label to 0 and unchecks
                // select-all.
                refreshSelectState();
                httpGetGoodList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
        httpGetGoodList();
    }
    @Override
    public void onBackRefresh() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditGood messageEditGood){
        // Position 2 selects this list; events carrying other positions are ignored here.
        if (messageEditGood.getPosition()==2){
            if (messageEditGood.isShow()){
                adapter.setShowCB(true);
                adapter.notifyDataSetChanged();
                llBottom.setVisibility(View.VISIBLE);
            }else {
                // Leaving edit mode also drops every selection, so a later edit session starts
                // with nothing checked.
                adapter.setShowCB(false);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                cbAll.setChecked(false);
                tvDelete.setText("删除(0)");
                llBottom.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDeleteIdsRefresh messageDeleteIdsRefresh){
        // The ids arrive as the same comma-separated string that getSelectIds builds.
        deleteSelectRefresh(messageDeleteIdsRefresh.getIds());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUpDownBack messageUpDownBack){
        // Type "1" means the items left this list, so they are removed locally and the list is
        // reloaded.
        if (messageUpDownBack.getType().equals("1")) {
            deleteSelectRefresh(messageUpDownBack.getIds());
        }else if (messageUpDownBack.getType().equals("2")){
            // Any other type, including "2" posted after a delete, reloads the list from page 1
            // with selections cleared.
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            refreshSelectState();
            httpGetGoodList();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome messageRefreshHome){
        // Performs the same full reload as a pull-to-refresh, but without touching the refresh
        // spinners.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        refreshSelectState();
        httpGetGoodList();
    }
    /**
     * Builds ids in list order and adds a comma only after the first id. For example, items with
     * ids 5 and 9 selected give "5,9"; with none selected it returns "".
     */
    private String getSelectIds() {
        int count = list.size();
        String ids = "";
        for (int i = 0; i < count; i++) {
            if (list.get(i).isSelect()) {
                if (TextUtils.isEmpty(ids)) {
                    ids += "" + list.get(i).getId();
                } else {
                    ids += "," + list.get(i).getId();
                }
            }
        }
        return ids;
    }

    private void deleteSelectRefresh(String ids) {
        // Each id in the string is compared as text against the item id converted to a String.
        String[] strings = ids.split(",");
        int dataSize = list.size();
        int selectCount = strings.length;
        // Walks backwards so that removing index i does not shift items that are still unvisited.
        for (int i = dataSize - 1; i >= 0; i--) {
            String itemId = "" + list.get(i).getId();
            for (int j = 0; j < selectCount; j++) {
                if (itemId.equals(strings[j])) {
                    list.remove(i);
                }
            }
        }
        // The matching rows disappear first; the clear and reload that follow then replace the
        // whole list with fresh server data.
        adapter.notifyDataSetChanged();
        refreshSelectState();
        // The server's pages shift after a removal, so paging restarts from page 1.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        refreshSelectState();
        httpGetGoodList();
    }

    private void refreshSelectState() {
        int select = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                select++;
            }
        }
        tvDelete.setText("删除(" + select + ")");
        // Select-all is checked only when the list is not empty and every item is selected. For
        // example, 3 of 3 checks it, 2 of 3 clears it, and 0 of 0 clears it.
        cbAll.setChecked(select > 0 && select == list.size());
    }



    private void httpGetGoodList(){
        if (!isFirst){
            isFirst = false;
        }
        // The request always asks for rack "2", with the current page and a page size of limit.
        Map<String, String> map = new HashMap<>();
        map.put("rack","2");
        map.put("page",""+page);
        map.put("limit",""+limit);
        // A reply to a request sent before the latest page-1 request (refresh or reload) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi()
                .getProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Example: a load-more for page 3 is sent with gen 4, and then a refresh
                        // sends page 1 with gen 5. When the page-3 reply arrives, 4 != 5, so it is
                        // discarded instead of being appended to the fresh list.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()){
                            MyGoodListBean myGoodListBean = new Gson().fromJson(result,MyGoodListBean.class);
                            // Rows are appended, so a page-1 reply must follow a cleared list or
                            // it would duplicate rows.
                            list.addAll(myGoodListBean.getData().getList());
                            page = myGoodListBean.getData().getCurrent();
                            adapter.notifyDataSetChanged();
                            // Load-more stays on while the server total exceeds what has been
                            // loaded. For example, with a total of 23, it is enabled after 20 rows
                            // and disabled at 23.
                            if (myGoodListBean.getData().getTotal()>list.size()){
                                refreshLayout.setEnableLoadMore(true);
                            }else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (page > 1) {
                            // Undoes the page++ from onLoadMore so that the next load-more asks
                            // for the same page again; page 1 is never lowered.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Failure handling matches a non-ok reply, and the error text is shown as
                        // a toast as well.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void httpUpDown(String type) {
        Map<String, String> map = new HashMap<>();
        // Copies the ids at send time, so a later selection does not change what this request's
        // success event reports.
        final String ids = selectIds;
        map.put("id", ids);
        // type is sent as the rack value and is also the event type posted on success.
        map.put("rack", type);
        HttpFactory.getHttpApi()
                .editRack(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A reply that is not ok posts nothing and shows no message, so the list
                        // and its selections stay as they were.
                        if (jsonData.isOk()) {
                            MessageUpDownBack messageUpDownBack = new MessageUpDownBack();
                            messageUpDownBack.setType(type);
                            messageUpDownBack.setIds(ids);

                            // Posted on the default EventBus; every subscriber for
                            // MessageUpDownBack receives it, and this class's handler acts on it
                            // by type.
                            EventBus.getDefault().post(messageUpDownBack);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
    private void httpDeleteGood(){
        Map<String, String> map = new HashMap<>();
        // Copies the ids for the same reason as in httpUpDown.
        final String ids = selectIds;
        map.put("id", ids);
        HttpFactory.getHttpApi()
                .delProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // a deletion reloads the whole list through the "2" branch
                            MessageUpDownBack messageUpDownBack = new MessageUpDownBack();
                            messageUpDownBack.setType("2");
                            messageUpDownBack.setIds(ids);

                            EventBus.getDefault().post(messageUpDownBack);
                        } else {
                            // Unlike httpUpDown, a rejected delete shows the server's info text.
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
