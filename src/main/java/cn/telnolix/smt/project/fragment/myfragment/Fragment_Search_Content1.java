/*
 * Lists content items from the getMoments request, with three tabs that filter by type "", "1" and
 * "2". The starting type comes from newInstance through the arguments or the static typs. EventBus
 * messages for position 3 reload the list, and a keyword message also changes key.
 * httpGetContentList resets or advances page, guards replies with listGen, and turns load-more off
 * once the list holds the server's total. Tapping an avatar opens a merchant or person screen
 * depending on the author's group, and tapping the item body opens the article detail.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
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
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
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

public class Fragment_Search_Content1 extends BaseFragment {

    private String tag = "fragment_home";
    private TextView tv1, tv2, tv3;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchDynamicAdapter adapter;
    /**
     * The adapter is built on this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();

    private int page = 1;
    /**
     * Goes up on every refresh. Replies captured with an older value are discarded, so a tab
     * switch made mid-request is not overwritten.
     */
    private int listGen = 0;
    private String cityName = "";
    /**
     * Never reassigned in this class, so city_id is always sent as an empty string.
     */
    private String cityId = "";
    private String key = "";
    private String type = "";

    private String catId = "";
    /**
     * Static, so every instance shares it. newInstance also keeps the type in the fragment's
     * arguments, which doBusiness reads, falling back to typs only when they hold none.
     */
    public static String typs;

    /**
     * Also writes the static typs, so the most recent call decides the fallback for every instance
     * that lacks a "newtype" argument.
     */
    public static Fragment_Search_Content1 newInstance(String tag, String types) {

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("newtype", types);

        Fragment_Search_Content1 fragment = new Fragment_Search_Content1();
        fragment.setArguments(bundle);
        typs = types;
        return fragment;

    }

    @Override
//fragment要用的布局资源文件
    public int getLayoutRes() {
        return R.layout.fragment_search_content1;
    }

    @Override
//一系列操作，例如findview等
    public void initView(View v) {

        tv1 = (TextView) v.findViewById(R.id.tv1_tab);
        tv2 = (TextView) v.findViewById(R.id.tv2_tab);
        tv3 = (TextView) v.findViewById(R.id.tv3_tab);
        // The first tab starts selected, matching the empty default type.
        tv1.setSelected(true);

        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_list);

        adapter = new SearchDynamicAdapter(getContext(), R.layout.item_search_dynamic, list);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.img_head_item_content_list, R.id.ll_item_dynamic, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.img_head_item_content_list:
                        // Groups "2" and "3" open the merchant screen with the author's uid under
                        // both keys. Group "1" opens the person screen. Any other group does
                        // nothing.
                        String group = Fragment_Search_Content1.this.adapter.getData().get(position).getUserInfo().getGroup();
                        if (group.equals("2") || group.equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", Fragment_Search_Content1.this.adapter.getData().get(position).getUid() + "");
                            bundle.putString("myid", Fragment_Search_Content1.this.adapter.getData().get(position).getUid() + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                        }
                        if (group.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", Fragment_Search_Content1.this.adapter.getData().get(position).getUserInfo().getNickname());
                            bundle.putString("head", Fragment_Search_Content1.this.adapter.getData().get(position).getUserInfo().getHead_img());
                            bundle.putString("uid", Fragment_Search_Content1.this.adapter.getData().get(position).getUid() + "");
                            bundle.putString("id", Fragment_Search_Content1.this.adapter.getData().get(position).getId());
                            startActivityNormal(PersonDetailActivity.class, bundle);
                        }
                        break;
                    case R.id.ll_item_dynamic:

                        // The item body opens the article detail with the item's type and id as
                        // strings.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", Fragment_Search_Content1.this.adapter.getData().get(position).getType() + "");
                        bundle.putString("id", Fragment_Search_Content1.this.adapter.getData().get(position).getId() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                        break;
                }
            }
        });

    }

    @Override
//业务处理
    public void doBusiness(Bundle bundle) {


        // The type replaces the empty default only when newInstance was given a non-null type.
        String types = getArguments() != null ? getArguments().getString("newtype", typs) : typs;
        if (types != null) {
            type = types;
        }
        // Together with the call at the end of this method, two refreshes go out. The first gets
        // gen 1 and the second gen 2, so only the second reply fills the list.
        httpGetContentList(true);

        // Each tab marks only itself as selected, sets the type filter and refreshes from page 1.
        // The generation bump drops any reply still pending for the old tab.
        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                type = "";
                httpGetContentList(true);
            }
        });
        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv1.setSelected(false);
                tv2.setSelected(true);
                tv3.setSelected(false);
                type = "1";
                httpGetContentList(true);
            }
        });
        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                type = "2";
                httpGetContentList(true);
            }
        });

        // The indicators close as soon as the request starts, and the list updates when the reply
        // arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetContentList(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetContentList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        httpGetContentList(true);
    }

    @Override
    public void persenter() {

    }

    @Override
//点击返回刷新
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey message) {

        // The keyword is stored whatever the position, so a later tab switch or refresh uses it.
        // Only position 3 reloads immediately.
        key = message.getKey();
        if (message.getPosition() == 3) {

            httpGetContentList(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchPosition message) {

        // Reloads page 1 with the key already stored when position 3 is selected.
        if (message.getPosition() == 3)
            httpGetContentList(true);
    }

    private void httpGetContentList(boolean isRefresh) {

        // Kept for rollback, so a failed load-more can be retried for the same page number.
        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // The type in effect when the request is sent. A tab switch afterwards starts a new
        // generation, so this reply is then dropped.
        map.put("type", type);
        map.put("province_id", "");
        map.put("city_id", cityId);
        map.put("area_id", "");
        map.put("status", "");
        map.put("page", page + "");
        map.put("limit", "");

        HttpFactory.getHttpApi().getMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            ContentListBean bean = new Gson().fromJson(result, ContentListBean.class);

                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            // Safe to pass the current type, because any reply that reaches here
                            // belongs to the latest refresh and therefore to the current tab.
                            adapter.setType(type);
                            adapter.notifyDataSetChanged();
                            // Load-more turns off only when the list length equals the server
                            // total exactly. Example: a total of 23 with 23 items loaded disables
                            // it, while 20 loaded keeps it on.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }

                        } else {
                            // The server answered with a failure status, so the page number goes
                            // back to what it was before this call.
                            page = prevPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Reached only for the current generation. The page is restored before the
                        // error toast appears.
                        page = prevPage;

                        ToastUtil.showShort(errorMsg);


                    }
                }));

    }

}
