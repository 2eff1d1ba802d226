/*
 * Shows one paged list of remind messages, asked from getRemind with form "2" and ten items a
 * page, kept sorted newest first, and opens a detail screen chosen by each item's type. initView
 * binds the views and builds the adapter over the list field. doBusiness wires pull-to-refresh and
 * load-more to getList and fires the first load, so it needs refreshLayout to have been set by
 * initView first. getList is the only code that writes page and list, which the adapter and the
 * click handler then read.
 */
package cn.telnolix.smt.project.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.MessageSubAdapter;
import cn.telnolix.smt.project.bean.MessageBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Message_Sub2 extends BaseFragment {


    private String tag = "fragment_home";

    private TextView tv;


    /**
     * Builds the fragment with an argument bundle that holds mBch under the key "tag"; none of the
     * code here reads an argument back.
     */
    public static Fragment_Message_Sub2 newInstance(String mBch) {
        Bundle args = new Bundle();
        args.putString("tag", mBch);
        Fragment_Message_Sub2 fragment = new Fragment_Message_Sub2();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView(View v) {

        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh_message_sub);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_message_sub);




        // The adapter holds this same list object, so getList's clear, addAll and sort, followed
        // by notifyDataSetChanged, are what the screen shows. Assigning a new list to the field
        // would leave the adapter on the old one.
        adapter = new MessageSubAdapter(getContext(), R.layout.item_message_sub, list);
        recyclerView.setAdapter(adapter);

        // Only views registered here raise onItemChildClick, so the id check in the handler
        // matches this registration. A tap elsewhere in the row opens nothing.
        adapter.addChildClickViewIds(R.id.ll_item_message);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.ll_item_message) {
                    // position is used directly as an index into list, the list the adapter
                    // displays. Types other than 1 to 5 match none of the branches, and the tap
                    // does nothing.
                    int type = list.get(position).getType();

                    // The pid is turned into a string id, so pid 42 becomes "42". Only this branch
                    // also puts an int "type" of 1.
                    if (type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getPid() + "");
                        bundle.putInt("type", 1);
                        startActivityNormal(NewGoodDetailActivity.class, bundle);
                    }

                    if (type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(NeedDetailActivity.class, bundle);
                    }

                    // Types 3 and 4 open the same article screen and differ only in the string
                    // "type" they pass.
                    if (type == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "3");
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                    }

                    if (type == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "4");
                        bundle.putString("id", list.get(position).getPid() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                    }

                    // The same pid goes in under both "uid" and "myid".
                    if (type == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", list.get(position).getPid() + "");
                        bundle.putString("myid", list.get(position).getPid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    }
                }
            }
        });

    }


    /**
     * Shared by the adapter, the click handler and getList. It grows by one page on each
     * successful load-more and is emptied only by a successful refresh.
     */
    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();
    private MessageSubAdapter adapter;
    /**
     * Number of the page last asked for. getList moves it before the request and puts it back if
     * the request does not succeed.
     */
    private int page = 1;

    @Override
    public void persenter() {

    }

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks call finishRefresh and finishLoadMore right after getList starts the
        // request, so the indicator stops without waiting for the response.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList(false);
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(true);
                refreshLayout.finishRefresh().finishLoadMore();

            }
        });
        // First load, asking for page 1 once the listener is in place.
        getList(true);

    }

    /**
     * refresh true resets to page 1 and replaces the list; false asks for the next page and
     * appends to it. prevPage keeps the old value for rollback: with page at 3, a load-more asks
     * for 4, and on failure page goes back to 3, so the next load-more asks for 4 again.
     */
    private void getList(boolean refresh) {
        final int prevPage = page;
        if (refresh) page = 1;
        else page++;
        Map<String, String> map = new HashMap<>();
        // This fragment sends form "2". The request then runs through schedulersWithLoading and is
        // bound with HttpObserver.life(this) before it is subscribed.
        map.put("form", "2");
        map.put("page", page + "");
        map.put("limit", "10");
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getRemind(map).compose(HttpObserver.schedulersWithLoading(getContext())).as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        JsonData jsObj = new JsonData(json);
                        // When isOk is false, only page is put back and no message is shown.
                        if (jsObj.isOk()) {
                            // JsonData gives only the ok check; the same json is parsed again by
                            // Gson into MessageBean to get the items.
                            MessageBean messageBean = new Gson().fromJson(json, MessageBean.class);
                            if (refresh) list.clear();
                            // A load-more adds the new page after the items already held, with no
                            // check for items that appear twice.
                            list.addAll(messageBean.getData().getList());

                            // newest first
                            Collections.sort(list, new Comparator<MessageBean.DataBean.ListBean>() {
                                @Override
                                public int compare(MessageBean.DataBean.ListBean o1, MessageBean.DataBean.ListBean o2) {
                                    // The sign of the addtime difference puts larger times first:
                                    // 200 against 100 gives 100, so -1 is returned and the 200
                                    // item comes first. The whole list is sorted again after every
                                    // page, so newly loaded items can land among earlier ones.
                                    if (o1.getAddtime() - o2.getAddtime() > 0) {
                                        return -1;
                                    }
                                    if (o1.getAddtime() - o2.getAddtime() < 0) {
                                        return 1;
                                    }
                                    // Equal times give 0, and Collections.sort is stable, so such
                                    // items keep the order in which they were added.
                                    return 0;
                                }
                            });
                            // The whole list is redrawn, since the sort may have moved any row.
                            adapter.notifyDataSetChanged();
                        } else {
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failures show the error text and put page back, and the list is left
                        // as it was.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * This layout has to contain refresh_message_sub and rv_message_sub, the ids that initView
     * looks up.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_message2;
    }


    /**
     * Left empty, so this callback changes nothing here.
     */
    @Override
    public void onBackRefresh() {
    }
}
