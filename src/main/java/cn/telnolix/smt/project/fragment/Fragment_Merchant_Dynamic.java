/*
 * Shows a merchant's posts in a paged pull-to-refresh list and lets the user open, like or
 * bookmark each one. Pull refresh, a "shop" search key, a merchant refresh event and a find
 * refresh event from elsewhere all reload: each resets page to 1, clears the shared list and calls
 * httpGetContentList. Load-more instead increments page and appends to the list. A generation
 * counter, bumped on every page-1 request, discards replies meant for a list that has since been
 * replaced. Like and bookmark calls update the matching item in place when they succeed, then post
 * a MessageRefreshFind with position 5, which this fragment's own subscriber ignores.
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
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageMerchantRefresh;
import cn.telnolix.smt.project.event.MessageRefreshFind;
import cn.telnolix.smt.project.event.MessageSearchKey;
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

public class Fragment_Merchant_Dynamic extends BaseFragment {

    private String tag = "fragment_home";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv;
    private SearchDynamicAdapter adapter;
    /**
     * Backing rows shared with the adapter from initView onward. httpGetContentList appends to it,
     * every reload path clears it, and zan, addStore and delete edit its items in place, each
     * followed by notifyDataSetChanged.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * One-based number of the page most recently requested; it is rolled back by one when a later
     * page fails to load.
     */
    private int page = 1;
    /**
     * Incremented only by page-1 requests; each request captures its value so that replies from a
     * list that has since been replaced can be recognised and dropped.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    private String key = "";
    private String type = "";
    private String catId = "";


    public Fragment_Merchant_Dynamic() {
    }

    /**
     * Puts the given tag into the arguments Bundle under the key "tag".
     */
    public static Fragment_Merchant_Dynamic newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Merchant_Dynamic fragment = new Fragment_Merchant_Dynamic();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_dynamic;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        recyclerView = view.findViewById(R.id.rv_merchant);
        // The adapter is built over the same list this fragment mutates, which is why the code
        // calls notifyDataSetChanged after every change.
        adapter = new SearchDynamicAdapter(getContext(), R.layout.item_search_dynamic, list);
        recyclerView.setAdapter(adapter);


        // Only these three child views are routed to the listener below; the switch cases match
        // them one to one.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_content, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.ll_item_recommend_content:
                        // The content type picks the detail page type: 1 sends "3" and 2 sends
                        // "4". For any other value the bundle gets no "type" key.
                        int type = Fragment_Merchant_Dynamic.this.adapter.getData().get(position).getType();
                        if (type == 1) {
                            bundle.putString("type", "3");
                        }
                        if (type == 2) {
                            bundle.putString("type", "4");
                        }
                        bundle.putString("id", list.get(position).getId() + "");
                        startActivityNormal(ArticleDetailActivity.class, bundle);
                        break;

                    case R.id.tv_select_item_content_list:
                        //收藏
                        if (list.get(position).getStore_state() == 0) {
                            addStore(list.get(position).getId() + "", list.get(position).getType() + "");
                        }
                        if (list.get(position).getStore_state() == 1) {
                            delete(list.get(position).getId() + "", list.get(position).getType() + "");
                        }

                        break;
                    case R.id.tv_zan_item_content_list:
                        //点赞
                        zan(list.get(position).getId());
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
                // Advances to the next page before the request, so httpGetContentList sends the
                // new page number and reuses the current generation.
                page++;
                httpGetContentList();
                // The refresh and load-more indicators are finished as soon as the request is
                // sent, not when its reply arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 makes httpGetContentList bump listGen, so any load-more
                // still in flight is dropped when it returns. Clearing and notifying first removes
                // the old rows at once.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                httpGetContentList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
    }

    /**
     * EventBus calls this on the main thread, so it can touch list and adapter directly. Only
     * search keys of type "shop" reload this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        if (event.getType().equals("shop")) {
            // The new key stays in effect for later refreshes and load-mores until the next "shop"
            // search event replaces it.
            key = event.getKey();
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            httpGetContentList();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMerchantRefresh event) {
        // A merchant refresh reloads unconditionally, using the current key.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        httpGetContentList();

    }

    /**
     * Skipping position 5 stops a like or bookmark made on this page from reloading and clearing
     * the list it has just updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshFind event) {
        // 位置 5 为本页自己发出的刷新通知，忽略
        if (event.getPosition() == 5) {
            return;
        }
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        httpGetContentList();

    }

    @Override
    public void persenter() {

    }

    // ------------------------------------------- 请求网络 ----------------------------------
    private void httpGetContentList() {
        //  公共参数
        Map<String, String> map = new HashMap<>();
        // 搜索关键字
        map.put("key", key);
        // 商家ID
        map.put("uid", MerchantDetailActivity.uid);
        // 类型
        map.put("type", "1");
        // 省
        map.put("province_id", "");
        // 市
        map.put("city_id", cityId);
        // 地区id
        map.put("area_id", "");
        // 排序
        map.put("status", "");
        // 页码
        map.put("page", page + "");
        // 每页条数
        map.put("limit", "");
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        //  请求网络
        HttpFactory.getHttpApi()
                .getMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // hideProgress runs before the staleness check, so even a dropped reply
                        // clears any progress indicator.
                        hideProgress();
                        // Example: refresh sends page 1 with gen 3, then load-more sends page 2,
                        // also with gen 3. The user refreshes again, which bumps listGen to 4.
                        // When the page-2 reply arrives it is dropped, so it is not appended to
                        // the new list.
                        if (gen != listGen) {
                            return;
                        }

                        if (new JsonData(result).isOk()) {
                            // 请求成功，拿到数据
                            // 解析数据
                            ContentListBean bean = new Gson().fromJson(result, ContentListBean.class);
                            // Appending is correct for page 1 as well, because every path that
                            // requests page 1 has already cleared the list.
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Load-more stays enabled until the item count reaches the server's
                            // total. Example: total 23 with pages of 15 and 8 gives 23 rows, so
                            // load-more turns off.
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }


                        } else if (page > 1) {
                            // A reply that is not OK on a later page rolls page back, so the next
                            // load-more asks for the same page again. Page 1 is never decremented.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        // A failure from a stale request neither rolls back page nor shows its
                        // error.
                        if (gen != listGen) {
                            return;
                        }
                        // Example: loading page 3 fails, page returns to 2, and the next load-more
                        // requests page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Sends the post id to addlike. On an OK reply it toggles like_state and the like count of the
     * first row with that id: state 0 becomes 1 and the count goes up by one, while state 1
     * becomes 0 and the count goes down by one.
     */
    public void zan(String id) {

        // Both callbacks call hideProgress, so the indicator shown here is cleared on success and
        // on failure.
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpFactory.getHttpApi()
                .addlike(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // 请求成功，切换点赞状态
                            for (int i = 0; i < list.size(); i++) {
                                // Ids are compared as strings; the click handler passes the same
                                // getId() value.
                                if (list.get(i).getId().equals(id)) {
                                    if (list.get(i).getLike_state() == 0) {
                                        list.get(i).setLike_state(1);
                                        list.get(i).setLike(list.get(i).getLike() + 1);
                                    } else if (list.get(i).getLike_state() == 1) {
                                        list.get(i).setLike_state(0);
                                        list.get(i).setLike(list.get(i).getLike() - 1);
                                    }
                                    // Only the first row with a matching id is updated.
                                    break;

                                }

                            }
                            // Position 5 tells other MessageRefreshFind subscribers that the
                            // change came from here; this fragment's own handler returns early for
                            // it.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(5);
                            EventBus.getDefault().post(messageRefreshFind);

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    // ------------------------------------------- 请求网络 ----------------------------------

    /**
     * 添加收藏，内容类型 1、2 分别转换为收藏类型 3、4
     */
    private void addStore(String id, String type) {
        // Type values other than "1" and "2" are sent unchanged.
        if (type.equals("1")) {
            type = "3";
        }
        if (type.equals("2")) {
            type = "4";
        }

        showProgress();

        // The post id goes under "id" here, while delete sends it under "pid".
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);

        HttpFactory.getHttpApi()
                .addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // 请求成功，更新收藏状态
                            for (int i = 0; i < list.size(); i++) {
                                // Only the first row whose id matches is marked as bookmarked; the
                                // loop then breaks.
                                if (list.get(i).getId().equals(id)) {

                                    list.get(i).setStore_state(1);
                                    // The displayed bookmark count is raised locally rather than
                                    // reloaded from the server.
                                    list.get(i).setStore(list.get(i).getStore() + 1);
                                    break;
                                }

                            }

                            // Posted only after the local update, so subscribers elsewhere see the
                            // change; this page ignores it.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(5);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter.notifyDataSetChanged();


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * 删除收藏
     */
    private void delete(String id, String type) {
        // This uses the same content-type to bookmark-type mapping as addStore, so both requests
        // send matching type values.
        if (type.equals("1")) {
            type = "3";
        }
        if (type.equals("2")) {
            type = "4";
        }

        showProgress();

        Map<String, String> map = new HashMap<>();
        // The id is sent under "pid", unlike the "id" key that addStore uses.
        map.put("pid", id);
        map.put("type", type);

        HttpFactory.getHttpApi()
                .delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // 请求成功，更新收藏状态
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {

                                    // Resets the first matching row to not-bookmarked and lowers
                                    // its count by one, mirroring addStore.
                                    list.get(i).setStore_state(0);
                                    list.get(i).setStore(list.get(i).getStore() - 1);
                                    break;
                                }

                            }

                            // Posted after the row has been updated, with the same position 5
                            // marker that the subscriber above skips.
                            MessageRefreshFind messageRefreshFind = new MessageRefreshFind();
                            messageRefreshFind.setPosition(5);
                            EventBus.getDefault().post(messageRefreshFind);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //  请求失败
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
