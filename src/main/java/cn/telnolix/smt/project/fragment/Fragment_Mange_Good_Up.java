/*
 * Shows the user's own products with rack value 1 as a pull-to-refresh list of ten per page, and
 * lets the user select rows to delete or to send with rack value 2. A MessageEditGood event with
 * position 1 turns selection mode on or off, which shows or hides the row checkboxes and the
 * bottom bar. The delete and down buttons join the selected ids into a comma string and call the
 * server. On success they post a MessageUpDownBack event, and this fragment's own subscriber turns
 * that event into a reload. Every list load goes through httpGetGoodList, which appends the
 * server's page to the shared list, while page and listGen keep paging in step and drop replies
 * that a newer page-1 request has superseded.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.activity.SpreadAnliActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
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

public class Fragment_Mange_Good_Up extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyGoodListAdapter adapter;
    private String tag = "fragment_home";
    /**
     * Rows the adapter is built over. The handlers below change these rows and then call
     * notifyDataSetChanged. Each row carries its own selection flag, and the delete count and the
     * select-all box are worked out from those flags.
     */
    private List<MyGoodListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Next page to ask for, counted from 1. It is raised before a load-more request and lowered
     * again if that request fails or is refused.
     */
    private int page = 1;
    /**
     * Generation of the latest page-1 request. Each page-1 request raises it, and a reply that
     * carries an older value is ignored.
     */
    private int listGen = 0;
    private int limit = 10;
    private boolean isFirst = true;
    private TextView tv;
    private CheckBox cbAll;
    private TextView tvDelete,tvUp,tvDown;
    /**
     * Comma-joined ids of the rows that were selected when the delete or down button was last
     * tapped. The request methods copy it into a local before sending.
     */
    private String selectIds;
    private LinearLayout llBottom;

    /**
     * Puts the tag into the arguments bundle. All other setup happens in initView and doBusiness.
     */
    public static Fragment_Mange_Good_Up newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Mange_Good_Up fragmentCenter = new Fragment_Mange_Good_Up();
        fragmentCenter.setArguments(bundle);

        return fragmentCenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mange_good;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView(View view) {
        cbAll = view.findViewById(R.id.cb_all);
        tvUp = view.findViewById(R.id.tv_up);
        tvDown = view.findViewById(R.id.tv_down);
        tvDelete = view.findViewById(R.id.tv_delete);
        llBottom = view.findViewById(R.id.ll_bottom_mange_good);
        tvUp.setVisibility(View.GONE);
        refreshLayout = view.findViewById(R.id.refresh_collect);
        recyclerView = view.findViewById(R.id.rv_collect);
        // The adapter is built over the list field, and the handlers below change that field
        // before each redraw.
        adapter = new MyGoodListAdapter(getContext(), R.layout.item_search_good2, list);

        adapter.setShowChat(false);
        recyclerView.setAdapter(adapter);
        adapter.setShowUpDown(false);
        adapter.setShowArrow(true);
        // Only these child views report clicks to the listener below, and the switch maps each
        // view id to its action.
        adapter.addChildClickViewIds(R.id.ll_item_good, R.id.img_chat_item_my_good, R.id.img_arrow_item_my_good, R.id.tv_edit_good, R.id.tv_spread_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.img_arrow_item_my_good:
                        // Flips the row's arrow flag and then redraws every row.
                        if (list.get(position).isSelectArrow()) {
                            list.get(position).setSelectArrow(false);
                        } else {
                            list.get(position).setSelectArrow(true);
                        }
                        Fragment_Mange_Good_Up.this.adapter.notifyDataSetChanged();
                        break;
                    case R.id.img_chat_item_my_good:
                        ToastUtil.showShort("聊天");
                        break;

                    case R.id.ll_item_good:
                        Bundle bundle = new Bundle();
                        // Opens the detail screen with the row's id passed as a string.
                        bundle.putString("id", Fragment_Mange_Good_Up.this.adapter.getData().get(position).getId() + "");
                        startActivityNormal(GoodDetailActivity.class, bundle);
                        break;
                    case R.id.tv_edit_good:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", list.get(position).getId() + "");
                        startActivityNormal(SpreadGoodActivity.class, bundle1);
                        break;
                    case R.id.tv_spread_anli:
                        Bundle bundle2 = new Bundle();
                        // Passes the product title as well as its id to the case screen.
                        bundle2.putString("good", list.get(position).getTitle());
                        bundle2.putString("id", list.get(position).getId() + "");
                        startActivityNormal(SpreadAnliActivity.class, bundle2);
                        break;
                }
            }
        });

        adapter.setOnCBCheckListener(new MyGoodListAdapter.OnCBCheckListener() {
            @Override
            public void onCBCheckListerner(int position, boolean isChceked) {
                // Records the row's new checked state and then recounts every row. selectNum
                // counts the selected rows, and checkNum drops to 0 as soon as one row is
                // unselected. For example, with three rows of which two are selected, the delete
                // label reads 删除(2) and the select-all box is cleared.
                list.get(position).setSelect(isChceked);
                adapter.notifyDataSetChanged();
                int size = list.size();
                int selectNum = 0;
                int checkNum = 1;
                for (int i = 0; i < size; i++) {
                    if (!list.get(i).isSelect()) {
                        checkNum = 0;
                    } else {
                        selectNum++;
                    }
                }
                tvDelete.setText("删除("+selectNum+")");

                if (checkNum != 0) {
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
            }
        });


        cbAll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the box's state after the tap has toggled it. When checked, it marks every
                // row and puts the full row count on the delete label. When unchecked, it clears
                // every row and sets the label back to 0.
                if (cbAll.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                    }
                    tvDelete.setText("删除("+list.size()+")");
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
                // Nothing is sent when no row is selected, because getSelectIds then returns an
                // empty string.
                selectIds=getSelectIds();
                if(!TextUtils.isEmpty(selectIds)){
                    httpDeleteGood();
                }
            }
        });
        tvUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds=getSelectIds();
                if(!TextUtils.isEmpty(selectIds)){
                    // Sends rack value 1 for the selected ids, and this value also becomes the
                    // type of the posted event.
                    httpUpDown("1");
                }
            }
        });
        tvDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectIds=getSelectIds();
                if(!TextUtils.isEmpty(selectIds)){
                    // Sends rack value 2. On success the posted event makes this fragment drop
                    // those rows and reload.
                    httpUpDown("2");
                }
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request, and httpGetGoodList steps it back if the
                // load fails. The refresh indicators close right away instead of waiting for the
                // reply.
                page++;
                httpGetGoodList();

                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows at once and fetches page 1. That request starts a new
                // generation, so late replies from earlier loads are ignored.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                // The reloaded rows come unselected.
                tvDelete.setText("删除(0)");
                cbAll.setChecked(false);
                httpGetGoodList();

                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // First load, which runs only after the refresh listener is in place.
        httpGetGoodList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEditGood bean) {
        // Only events for position 1 apply here. Turning selection mode off also clears every
        // row's flag, the select-all box and the delete count, so no selection carries over into
        // the next edit session.
        if (bean.getPosition() == 1) {
            if (bean.isShow()) {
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
    public void onMessageEvent(MessageDeleteIdsRefresh bean) {
        // Removes the listed ids and then reloads from page 1.
        deleteSelectRefresh(bean.getIds());
    }


    /**
     * Also receives the events this class posts. Type "1" reloads from page 1; type "2" drops the
     * given ids locally and then reloads too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUpDownBack back) {
        String type=back.getType();
        if(type.equals("1")){
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            // The reloaded rows come unselected.
            tvDelete.setText("删除(0)");
            cbAll.setChecked(false);
            httpGetGoodList();
        }else if(type.equals("2")){
            deleteSelectRefresh(back.getIds());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome bean) {

        // Full reload: back to page 1 with an empty list. The reloaded rows come unselected.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        tvDelete.setText("删除(0)");
        cbAll.setChecked(false);
        httpGetGoodList();

    }

    /**
     * Joins the ids of the selected rows in list order, putting a comma before every id except the
     * first. For example, selecting ids 5 and 9 gives "5,9", and selecting nothing gives an empty
     * string.
     */
    private String getSelectIds(){
        String seleteIds = "";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                if (TextUtils.isEmpty(seleteIds)) {
                    seleteIds = list.get(i).getId() + "";
                } else {
                    seleteIds = seleteIds + "," + list.get(i).getId();
                }
            }
        }
        return seleteIds;
    }

    /**
     * 删除选中刷新
     */
    private void deleteSelectRefresh(String seleteIds){
        // Walks the list from the end so that removing row i does not shift the rows still to be
        // checked. Every row whose id matches one of the comma-separated values is removed.
        String[] split = seleteIds.split(",");
        int size = list.size();
        int length = split.length;
        for (int i = size-1; i >=0; i--) {
            String id = list.get(i).getId()+"";
            for (int j = 0; j < length; j++) {
                if(id.equals(split[j])){
                    list.remove(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The server's pages shift after a removal, so paging restarts from page 1; the reloaded
        // rows come unselected.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        tvDelete.setText("删除(0)");
        cbAll.setChecked(false);
        httpGetGoodList();
    }


    private void httpGetGoodList() {
        if (!isFirst) {
            isFirst = false;
        }
        Map<String, String> map = new HashMap<>();
        // Sends a fixed rack filter of 1 with the current page and a page size of limit, which is
        // 10.
        map.put("rack", 1 + "");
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
                        if (gen != listGen) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            MyGoodListBean myGoodListBean = new Gson().fromJson(result, MyGoodListBean.class);
                            list.addAll(myGoodListBean.getData().getList());
                            // Takes the page number the server reports as current, so the next
                            // load more continues from there.
                            page = myGoodListBean.getData().getCurrent();
                            adapter.notifyDataSetChanged();

                            // Load more stays on while the server's total is larger than the
                            // number of rows held. For example, with a total of 23, the first page
                            // of 10 leaves it on, and it turns off once all 23 rows are loaded.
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
                        // A network failure gets the same rollback, followed by the error message.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    private void httpUpDown(String type){
        Map<String, String> map = new HashMap<>();
        // Copies the selection at send time, so the posted event carries these ids even if another
        // tap overwrites selectIds before the reply arrives.
        final String ids = selectIds;
        map.put("id", ids);
        // The type is sent as the rack value and is also reused as the type of the posted event.
        map.put("rack", type);
        HttpFactory.getHttpApi().editRack(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            MessageUpDownBack back=new MessageUpDownBack();
                            back.setType(type);
                            // Posts the ids this request sent.
                            back.setIds(ids);
                            EventBus.getDefault().post(back);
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
     * Deletes the selected ids on the server. Success posts type "1", so this fragment reloads
     * from page 1 instead of removing rows locally. A refused request shows the server's message.
     */
    private void httpDeleteGood(){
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
                        if (jsonData.isOk()) {
                            MessageUpDownBack back=new MessageUpDownBack();
                            back.setType("1");
                            back.setIds(ids);
                            EventBus.getDefault().post(back);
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

    @Override
    public void persenter() {

    }

}
