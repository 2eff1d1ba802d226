/*
 * Shows a paged list of reminder messages and opens a detail screen chosen by each message's type
 * when its row is tapped. getList requests one page of 10 with form "1" and appends to or replaces
 * the rows in the list shared with the adapter. It then re-sorts the whole list after each page.
 * Pull-to-refresh reloads page one and load-more asks for the next page. A reply that is not ok,
 * or a failed request, restores the previous page number.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.adapter.MessageSubAdapter;
import cn.telnolix.smt.project.bean.MessageBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Message_Sub1 extends BaseFragment {

    private String tag = "fragment_home";

    // 使用静态工厂方法

    public static Fragment_Message_Sub1 newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Message_Sub1 fragment = new Fragment_Message_Sub1();
        fragment.setArguments(args);

        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv;

    private MessageSubAdapter adapter;

    /**
     * The adapter is given this same list object, so clearing, appending and sorting it in place
     * are all seen by notifyDataSetChanged.
     */
    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * page is 1-based and holds the last page requested.
     */
    private int page = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_message2;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_message_sub);
        recyclerView = view.findViewById(R.id.rv_message_sub);

        adapter = new MessageSubAdapter(getContext(), R.layout.item_message_sub, list);
        recyclerView.setAdapter(adapter);
        // Only the row's root layout is registered, so that is the only view that reaches the
        // listener below.
        adapter.addChildClickViewIds(R.id.ll_item_message);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_message:
                        MessageBean.DataBean.ListBean bean = list.get(position);

                        // type picks the destination screen. 1 opens goods and 2 opens a need,
                        // each with pid as "id". 3 and 4 both open the article screen and also
                        // pass the type. 5 opens the merchant screen. Any other value does
                        // nothing.
                        int type = bean.getType();

                        if (type == 1) {
                            Bundle bundleG = new Bundle();
                            bundleG.putString( "id", "" + list.get(position).getPid());
                            startActivityNormal( GoodDetailActivity.class , bundleG);
                        }

                        if (type == 2) {
                            Bundle bundleN = new Bundle();
                            bundleN.putString( "id", "" + list.get(position).getPid());
                            startActivityNormal(NeedDetailActivity.class , bundleN);
                        }

                        if (type == 3) {
                            Bundle bundleO = new Bundle();
                            bundleO.putString( "type", "3");
                            bundleO.putString( "id", "" + list.get(position).getPid());
                            startActivityNormal( ArticleDetailActivity.class , bundleO);
                        }

                        if (type == 4) {
                            Bundle bundleO = new Bundle();
                            bundleO.putString( "type", "4");
                            bundleO.putString( "id", "" + list.get(position).getPid());
                            startActivityNormal(ArticleDetailActivity.class , bundleO);
                        }

                        if (type == 5) {
                            Bundle bundleM = new Bundle();
                            // Both "uid" and "myid" are set to the same pid.
                            bundleM.putString( "uid", "" + list.get(position).getPid());
                            bundleM.putString( "myid", "" + list.get(position).getPid());
                            startActivityNormal( MerchantDetailActivity.class , bundleM);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(false);
                // The refresh and load-more indicators are closed straight away, and the reply
                // callbacks do not close them.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // Initial load of page 1.
        getList(true);
    }

    /**
     * Example: on page 2, load-more asks for page 3. A reply that is not ok, or a failure, puts
     * page back to 2 so the next load-more asks for 3 again. Refresh always restarts at 1.
     */
    private void getList(boolean refresh) {
        final int prevPage = page;
        if (refresh)
            page = 1;
        else
            page++;

        Map<String, String> paramsMap = new HashMap<>();
        // Each request sends form "1" with the page number and a limit of 10.
        paramsMap.put("form", "1");
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "10");

        HttpFactory.getHttpApi()
                .getRemind(paramsMap)
                .compose(HttpObserver.schedulersWithLoading(getContext()))
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MessageBean bean = new Gson().fromJson(result, MessageBean.class);
                            if (refresh)
                                list.clear();
                            list.addAll(bean.getData().getList());

                            // 按添加时间从新到旧排序
                            Collections.sort(list, new Comparator<MessageBean.DataBean.ListBean>() {
                                @Override
                                public int compare(MessageBean.DataBean.ListBean o1, MessageBean.DataBean.ListBean o2) {
                                    // Example: addtime 200 against 100 gives -1, so 200 comes
                                    // first, and equal times give 0. Collections.sort is stable,
                                    // so rows with the same addtime keep their arrival order.
                                    int compareResult = 0;
                                    if (o1.getAddtime() - o2.getAddtime() > 0) {
                                        compareResult = -1;
                                    }
                                    if (o1.getAddtime() - o2.getAddtime() < 0) {
                                        compareResult = 1;
                                    }

                                    return compareResult;
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } else {
                            // Only page is restored here. The list and the adapter are not
                            // touched.
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failures put page back and show the error text, and the list is left
                        // unchanged.
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }
}
