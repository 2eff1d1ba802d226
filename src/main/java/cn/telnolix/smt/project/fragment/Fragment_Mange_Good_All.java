/*
 * Shows a paged, server-loaded list of the user's goods, with an edit mode for selecting rows and
 * then deleting them or setting their rack value to "1" or "2". initView wires the row taps and
 * checkboxes, doBusiness wires paging and select-all and starts the first load, and
 * httpGetGoodList appends each page to the shared list the adapter draws. Each batch action stores
 * the selected ids in selectIds and sends them; on success it posts an EventBus event carrying
 * those ids. This fragment's own main-thread handlers then patch or reload the list. Edit mode is
 * switched on and off by MessageEditGood events for position 0.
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

public class Fragment_Mange_Good_All extends BaseFragment {

    private CheckBox cbAll;
    private TextView tvUp, tvDown, tvDelete, tv;
    private LinearLayout llBottom;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyGoodListAdapter adapter;
    /**
     * Rows handed to the adapter when it is built. The code changes this list and then calls
     * notifyDataSetChanged so the rows redraw. Each row's select and arrow flags live in its bean.
     */
    private List<MyGoodListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * One-based number of the last page requested. It is raised before a load-more, reset to 1 on
     * a refresh or reload, set to the server's current value on success, and stepped back on
     * failure when above 1.
     */
    private int page = 1;
    /**
     * Generation counter raised by every page-1 request; each list reply carries the value
     * captured when it was sent.
     */
    private int listGen = 0;
    /**
     * Page size sent with every list request. Together with the server's total it decides whether
     * load-more stays on.
     */
    private int limit = 10;
    /**
     * Ids chosen by the last action. Each request copies them, so its success callback posts the
     * ids it sent.
     */
    private String selectIds;

    /**
     * Stores the tag in the arguments bundle; nothing in this class reads it back.
     */
    public static Fragment_Mange_Good_All newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Mange_Good_All f = new Fragment_Mange_Good_All();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void initView(View view) {
        cbAll = (CheckBox) view.findViewById(R.id.cb_all);
        tvUp = (TextView) view.findViewById(R.id.tv_up);
        tvDown = (TextView) view.findViewById(R.id.tv_down);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom_mange_good);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_collect);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_collect);

        adapter = new MyGoodListAdapter(getContext(), R.layout.item_search_good2, list);
        adapter.setShowChat(false);
        recyclerView.setAdapter(adapter);

        adapter.setShowUpDown(true);
        adapter.setShowArrow(true);

        // Only these view ids produce onItemChildClick calls; the chat icon case only shows a
        // toast.
        adapter.addChildClickViewIds(R.id.ll_item_good,R.id.img_chat_item_my_good,
                R.id.img_arrow_item_my_good,R.id.tv_edit_good,R.id.tv_spread_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.img_chat_item_my_good:
                        ToastUtil.showShort("聊天");
                        break;
                    case R.id.img_arrow_item_my_good:
                        // Flips the row's arrow flag and redraws every row so the adapter can
                        // reflect it.
                        if (list.get(i).isSelectArrow()) {
                            list.get(i).setSelectArrow(false);
                        } else {
                            list.get(i).setSelectArrow(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_edit_good:
                        Bundle bundle2 = new Bundle();
                        // Ids travel to the next screen as strings built with + "".
                        bundle2.putString("id", list.get(i).getId() + "");
                        startActivityNormal(SpreadGoodActivity.class, bundle2);
                        break;
                    case R.id.ll_item_good:
                        Bundle bundle = new Bundle();
                        bundle.putString("id", adapter.getData().get(i).getId()+"");
                        bundle.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                        break;
                    case R.id.tv_spread_anli:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("good", list.get(i).getTitle());
                        bundle3.putString("id", list.get(i).getId() + "");
                        startActivityNormal(SpreadAnliActivity.class, bundle3);
                        break;
                        default:
                            break;
                }
            }
        });
        adapter.setOnCBCheckListener(new MyGoodListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int pos, boolean isCheck) {
                list.get(pos).setSelect(isCheck);
                adapter.notifyDataSetChanged();

                int size = list.size();
                int n = 0;
                boolean isAll = true;
                for (int i = 0; i < size; i++) {
                    if (!list.get(i).isSelect()) {
                        isAll = false;
                    } else {
                        n++;
                    }
                }
                tvDelete.setText("删除(" + n + ")");
                if (isAll) {
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
            }
        });

        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The ids go into the field before the request because httpDeleteGood reads them
                // from there. An empty string means nothing is selected, so no request is sent.
                selectIds = getSelectIds();
                if (!TextUtils.isEmpty(selectIds))
                    httpDeleteGood();
            }
        });

        tvUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds = getSelectIds();
                if (!TextUtils.isEmpty(selectIds))
                    httpUpDown("1");
            }
        });
        tvDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds = getSelectIds();
                if (!TextUtils.isEmpty(selectIds))
                    httpUpDown("2");
            }
        });
    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request, and the list callbacks step it back on
                // failure. The indicator is finished at once, without waiting for the reply.
                page++;
                httpGetGoodList();
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Empties the list and starts again from page 1. That request raises listGen, so
                // any reply still in flight is dropped.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                httpGetGoodList();
                cbAll.setChecked(false);
                tvDelete.setText("删除(0)");
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // Reads the box's current checked state to decide whether to select or clear every row.
        // The delete label then shows list.size() or 0.
        cbAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (cbAll.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                    }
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

        // First load of page 1, which raises listGen from 0 to 1.
        httpGetGoodList();
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mange_good;
    }

    @Override
    public void persenter() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditGood messageEditGood) {
        // Events for other positions are ignored. Showing edit mode reveals the checkboxes and the
        // bottom bar. Hiding it also clears every selection, so the next edit session starts with
        // none.
        if (messageEditGood.getPosition() == 0) {
            if (messageEditGood.isShow()) {
                adapter.setShowCB(true);
                adapter.notifyDataSetChanged();
                llBottom.setVisibility(View.VISIBLE);
            } else {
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
    public void onMessageEvent(MessageDeleteIdsRefresh messageDeleteIdsRefresh) {
        // The ids are the comma-separated string the delete request sent.
        deleteSelectRefresh(messageDeleteIdsRefresh.getIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUpDownBack messageUpDownBack) {
        // The type is the "1" or "2" that httpUpDown sent.
        upDownRefresh(messageUpDownBack.getIds(), messageUpDownBack.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome messageRefreshHome) {
        // Reloads from the first page, like a pull-to-refresh. The reloaded rows come unselected.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        tvDelete.setText("删除(0)");
        cbAll.setChecked(false);
        httpGetGoodList();
    }

    // Comma-separated ids of the selected goods
    private String getSelectIds() {
        int size = list.size();
        // Example: rows with ids 5, 7 and 9, where 5 and 9 are selected, give "5,9". With no
        // selection the result stays "".
        String ids = "";
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + list.get(i).getId();
                } else {
                    ids = ids + "," + list.get(i).getId();
                }
            }
        }
        return ids;
    }

    /**
     * Called from the event posted after a successful delete. It removes matching rows locally,
     * then reloads from page 1, as the server's pages shift after a removal.
     */
    private void deleteSelectRefresh(String ids) {
        // The split parts are compared against each row's id, turned into a string the same way
        // with + "".
        String[] idss = ids.split(",");
        int total = list.size();
        int l = idss.length;
        // Walking from the end keeps the indexes of rows not yet visited valid after
        // list.remove(i).
        for (int i = total - 1; i >= 0; i--) {
            String id = list.get(i).getId() + "";
            for (int j = 0; j < l; j++) {
                if (id.equals(idss[j])) {
                    list.remove(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Reloading from page 1 raises listGen, so any list reply still in flight cannot append
        // rows to the rebuilt list.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        // The reloaded rows come unselected.
        tvDelete.setText("删除(0)");
        cbAll.setChecked(false);
        httpGetGoodList();
    }

    /**
     * Marks each row whose id is in ids with rack 1 when typee is "1", and with 2 for any other
     * value, then redraws. Example: ids "5,9" with typee "2" set rack 2 on rows 5 and 9. There is
     * no reload, so rows keep their place and their selection.
     */
    private void upDownRefresh(String ids, String typee) {
        String[] idss = ids.split(",");
        int total = list.size();

        int l = idss.length;
        for (int i = total - 1; i >= 0; i--) {
            String id = list.get(i).getId() + "";
            for (int j = 0; j < l; j++) {
                if (id.equals(idss[j])) {
                    if (typee.equals("1")) {
                        list.get(i).setRack(1);
                    } else {
                        list.get(i).setRack(2);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void httpGetGoodList() {
        Map<String, String> map = new HashMap<>();
        map.put("rack", "");
        map.put("page", page + "");
        map.put("limit", limit + "");
        // A reply to a request sent before the latest page-1 request (refresh or reload) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Example: a load-more sent with gen 1 is in flight when a refresh raises
                        // listGen to 2. Its reply still has gen 1 and returns here, so it cannot
                        // append old rows to the new list.
                        if (gen != listGen) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            MyGoodListBean myGoodListBean = new Gson().fromJson(result, MyGoodListBean.class);
                            list.addAll(myGoodListBean.getData().getList());
                            // The page counter follows the server's current value, so the next
                            // load-more builds on what the server reports.
                            page = myGoodListBean.getData().getCurrent();
                            adapter.notifyDataSetChanged();

                            // Load-more stays on only while the server's total exceeds the rows
                            // held. Example: a total of 23 with 20 rows loaded leaves one more
                            // page.
                            if (myGoodListBean.getData().getTotal() > list.size()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A failed request undoes the load-more increment the same way; page never
                        // drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void httpUpDown(String type) {
        Map<String, String> map = new HashMap<>();
        // The ids are read when the request is sent, so the event describes exactly the rows this
        // request changed.
        final String ids = selectIds;
        map.put("id", ids);
        map.put("rack", type);
        HttpFactory.getHttpApi().editRack(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // The list is updated only through the posted event, which this fragment's
                        // handler applies. A non-ok status leaves the list as it is and shows
                        // nothing.
                        if (new JsonData(result).isOk()) {
                            MessageUpDownBack messageUpDownBack = new MessageUpDownBack();
                            messageUpDownBack.setType(type);
                            messageUpDownBack.setIds(ids);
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

    private void httpDeleteGood() {
        Map<String, String> map = new HashMap<>();
        final String ids = selectIds;
        map.put("id", ids);
        HttpFactory.getHttpApi().delProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // On success the rows are removed and reloaded by deleteSelectRefresh when
                        // the event arrives; otherwise the server's info text is shown.
                        if (jsonData.isOk()) {
                            MessageDeleteIdsRefresh messageDeleteIdsRefresh = new MessageDeleteIdsRefresh();
                            messageDeleteIdsRefresh.setIds(ids);
                            EventBus.getDefault().post(messageDeleteIdsRefresh);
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
