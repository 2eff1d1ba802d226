/*
 * Shows a paged list of case entries fetched from the server, ten per request, filtered by
 * keyword, category id and label. Arguments read in getLayoutRes set the starting keyword,
 * category, label and a search mode, and the mode decides which EventBus events may change the
 * label or keyword. Pull-to-refresh, searches, a promotion success, a login system message and,
 * while visible, a page-refresh event all call getAnliList(true), which restarts at page 1 and
 * replaces the list when the reply arrives; load-more calls getAnliList(false) to append the next
 * page. Tapping an item opens AnliDetailActivity with its id.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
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

public class Fragment_Find_Anli extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView tv;

    private String tag = "fragment_home";

    private List<AnliListBean.DataBean.ListBean> list = new ArrayList<>();
    private AnliListAdapter adapter;

    private String key = "";
    /**
     * Page of the last request; getAnliList restores the previous value if a request fails.
     */
    private int page = 1;
    private int listGen = 0;

    private String cityName = "";
    private String cityId = "";

    /**
     * Label filter, sent as "label" only when not null.
     */
    String bqkey;
    /**
     * Category id, sent as "cat_id" only when not null.
     */
    String typeid;
    /**
     * Search mode from the arguments (0 when absent): 2 lets label events set bqkey and keyword
     * searches clear it, 0 lets industry type selections set key.
     */
    int search;

    //新建Fragment
    public static Fragment_Find_Anli newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Find_Anli fragment = new Fragment_Find_Anli();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public int getLayoutRes() {

        // Arguments are read here, so they apply before initView and the first request; key keeps
        // its empty default unless "keys" is present.
        bundle = getArguments();
        if (bundle != null) {
            search = bundle.getInt("search");
            bqkey = bundle.getString("bqkey");
            typeid = bundle.getString("typeid");
            if (bundle.getString("keys") != null) {
                key = bundle.getString("keys");
            }
        }

        return R.layout.fragment_find_article;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_find);
        recyclerView = view.findViewById(R.id.rv_find);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_background));


        adapter = new AnliListAdapter(getContext(), R.layout.item_anli_list, list, false);
        adapter.setShowGood(true);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.ll_item_anli);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_anli) {
                    Bundle bundle = new Bundle();
                    // Reads from list, which is the same list the adapter shows.
                    bundle.putString("id", "" + list.get(position).getId());
                    startActivityNormal(AnliDetailActivity.class, bundle);
                }
            }
        });


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        //刷新控件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getAnliList advances page itself; the spinner is stopped at once, not when the
                // reply arrives.
                getAnliList(false);
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {


                getAnliList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        getAnliList(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        key = event.getKey();
        // In mode 2 a new keyword drops the label filter, so the search runs on the keyword alone.
        if (search == 2) {
            bqkey = null;
        }
        getAnliList(true);
        recyclerView.scrollToPosition(0);
    }

    //搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind event) {
        key = event.getKey();
        getAnliList(true);
        recyclerView.scrollToPosition(0);
    }


    //推广成功，刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess event) {
        getAnliList(true);
    }


    @Override
    public void onMessageEvent(MessageSystem event) {
        if (event.getType().equals("login")) {
            getAnliList(true);
        }
    }

    /**
     * Set by setUserVisibleHint and false by default; MessageRefreshPage reloads only while it is
     * true, so a hidden page ignores it.
     */
    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean misVisibleToUser) {
        super.setUserVisibleHint(misVisibleToUser);
        this.misVisibleToUser = misVisibleToUser;
    }

    Bundle bundle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {

        if (misVisibleToUser) {
            recyclerView.scrollToPosition(0);
            getAnliList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchBQKey messageSearchBQKey) {

        // Label events apply only in mode 2.
        if (search == 2) {
            bqkey = messageSearchBQKey.getKey();
            recyclerView.scrollToPosition(0);
            getAnliList(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk messageIndustryTypeSelectOk) {

        // In mode 0 the selected industry type's name becomes the keyword.
        if (search == 0) {
            key = messageIndustryTypeSelectOk.getStrName();
            recyclerView.scrollToPosition(0);
            getAnliList(true);
        }
    }

    @Override
    public void onBackRefresh() {

    }


    private void getAnliList(boolean isLoadNew) {

        // Kept so a failed or non-ok reply can restore page, e.g. a load-more from page 2 sends
        // page 3 and on failure page returns to 2.
        final int prevPage = page;
        if (isLoadNew) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isLoadNew ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        if (typeid != null)
            map.put("cat_id", typeid);
        // These filters are always sent empty.
        map.put("sid", "");
        map.put("pid", "");
        map.put("uid", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("page", "" + page);
        map.put("limit", "10");

        if (bqkey != null)
            map.put("label", bqkey);

        HttpFactory.getHttpApi()
                .getProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(json);
                        if (jsonData.isOk()) {
                            AnliListBean bean = new Gson().fromJson(json, AnliListBean.class);
                            // The old items are cleared only when a successful reply arrives, so
                            // they stay visible while a refresh is in flight.
                            if (isLoadNew) {
                                list.clear();
                            }

                            list.addAll(bean.getData().getList());

                            adapter.notifyDataSetChanged();

                            //如果全部加载完毕了，禁止上拉加载。
                            if (bean.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }

                        } else {
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String message) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // The rollback happens before the message is shown, so the next load-more
                        // retries the same page.
                        page = prevPage;

                        ToastUtil.showShort(message);
                    }
                }));
    }


}
