/*
 * Shows a paged, pull-to-refresh list of service entries, a four-column grid of categories and a
 * search-suggestion list, all filled from server requests. initView builds the adapters around the
 * fragment's own lists and wires the taps; doBusiness sets up the refresh and load-more gestures,
 * then asks for the first page and the categories. getList shares the page counter between refresh
 * and load-more and rolls it back when a load-more fails. A "login" system event reloads the first
 * page, and tapping a suggestion posts a search event with its text.
 */
package cn.telnolix.smt.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.SearchTuoServiceActivity;
import cn.telnolix.smt.project.activity.TuoType1Activity;
import cn.telnolix.smt.project.activity.TuoType2Activity;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.adapter.ServiceListAdapter1;
import cn.telnolix.smt.project.adapter.TypeAdapter3;
import cn.telnolix.smt.project.bean.SearchBackBean;
import cn.telnolix.smt.project.bean.ServiceListBean;
import cn.telnolix.smt.project.bean.TuoTypeBean;
import cn.telnolix.smt.project.event.MessageSearchSevice;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Service extends BaseFragment {

    private XRecyclerView recyclerView;
    /**
     * Backing data for the service list; getList mutates it in place and the item click reads from
     * it by adapter position, so both must see the same order.
     */
    private ArrayList<ServiceListBean.DataBean.ListBean> list = new ArrayList<>();

    ServiceListAdapter1 adapter;

    //分页
    private int page = 1;

    //轮播
    private RoundedImageView imgBanner;


    private TextView tvQb, tvFlfg, tvGsjy, tvZyzs;

    private LinearLayout llSearch;
    private TextView tvSearch;
    private TextView etSearch;
    private ImageView imgSearch;

    private RecyclerView rvSearch;
    private SearchAdapter adapterSearch;
    /**
     * Suggestion titles shown by adapterSearch; getSearch replaces its contents on each successful
     * response.
     */
    private List<String> listSearch = new ArrayList<>();
    private String beforeContent = "";

    /**
     * Category entries from getType, always followed by one synthetic "更多" entry once a response
     * has arrived.
     */
    private List<TuoTypeBean.DataBean.ListBean> listType = new ArrayList<>();
    private RecyclerView rvType;
    private TypeAdapter3 typeAdapter;

    /**
     * Stores the given tag in the fragment arguments under "tag" before returning the new
     * instance.
     */
    public static Fragment_Service newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Service fragment = new Fragment_Service();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_service;
    }

    @Override
    public void initView(View view) {


        imgBanner = view.findViewById(R.id.img_banner);

        recyclerView = view.findViewById(R.id.rv_service);


        // The adapter is built around `list`, which getList later clears and refills before
        // calling notifyDataSetChanged.
        adapter = new ServiceListAdapter1(getActivity(), list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemclick(new ServiceListAdapter1.OnItemclick() {
            @Override
            public void getposition(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("type", "4");
                bundle.putString("id", list.get(position).getId() + "");
                bundle.putSerializable("bean", (Serializable) list.get(position));
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });

        llSearch = view.findViewById(R.id.ll_search_tuo);
        rvSearch = view.findViewById(R.id.rv_search);
        // Stays hidden until getSearch returns at least one suggestion.
        rvSearch.setVisibility(View.GONE);
        adapterSearch = new SearchAdapter(getContext(), R.layout.item_search, listSearch);
        rvSearch.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                rvSearch.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, getContext());
                MessageSearchSevice messageSearchSevice = new MessageSearchSevice();
                messageSearchSevice.setKey(adapterSearch.getData().get(position));
                EventBus.getDefault().post(messageSearchSevice);
            }
        });
        llSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the search screen with no extras.
                startActivityNormal(SearchTuoServiceActivity.class, null);
            }
        });

        rvType = view.findViewById(R.id.rv_type);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getContext(), 4, 1, false);
        rvType.setLayoutManager(fullyGridLayoutManager);
        typeAdapter = new TypeAdapter3(getContext(), R.layout.item_type3, listType);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (typeAdapter.getData().get(position).getName().equals("更多")){
                    startActivityNormal(TuoType2Activity.class,null);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", listType.get(position).getId() + "");
                    bundle.putString("title", listType.get(position).getName() + "");
                    startActivityNormal(TuoType1Activity.class, bundle);
                }

            }
        });

    }

    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both gestures feed getList: pull-to-refresh with true, load-more with false.
        recyclerView.setLoadingMoreEnabled(true);
        /**
         * 设置是否可以下拉刷新
         */
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setRefreshProgressStyle(3);//修改刷新箭头样式
        recyclerView.setLoadingMoreProgressStyle(3);


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getList(true);
            }

            @Override
            public void onLoadMore() {
                getList(false);
            }
        });

        // The first page and the categories are requested independently, so their responses can
        // arrive in either order.
        getList(true);

        getType();
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // Only the "login" type reloads the first page; any other type is ignored.
        switch (event.getType()) {
            case "login":
                getList(true);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage event) {
        event.getPosition();
    }

    /**
     * Resets page to 1 on refresh, otherwise advances it before sending. Example: pages 1 and 2
     * loaded leaves page at 2; a load-more requests 3, and if that fails page returns to 2 so the
     * next load-more asks for 3 again.
     */
    private void getList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, String> map = new HashMap<>();
        // Sends the `key` field as the filter with a fixed page size of 12.
        map.put("key", key);
        map.put("page", page + "");
        map.put("limit", 12 + "");


        HttpFactory.getHttpApi().tuServeList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData body = new JsonData(result);
                        if (body.isOk()) {
                            // The old entries are cleared only after a successful refresh, so a
                            // failed pull-to-refresh keeps the previous list on screen.
                            if (isRefresh) {
                                list.clear();
                            }
                            ServiceListBean bean = new Gson().fromJson(result, ServiceListBean.class);
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                        } else if (!isRefresh) {
                            // A not-ok load-more gives the page back; a not-ok refresh leaves page
                            // at 1.
                            page -= 1;
                        }
                        // Both completion calls run whichever gesture started the request, so
                        // whichever indicator is spinning stops.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        // Same rollback as for a not-ok response, so a network failure does not
                        // skip a page.
                        if (!isRefresh) {
                            page -= 1;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();

                    }
                }));
    }
    /**
     * Requests categories with an empty pid and children and hot both set to "1"; on failure the
     * toast is shown and the current grid stays as it was.
     */
    private void getType() {

        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "1");
        map.put("hot", "1");

        HttpFactory.getHttpApi().getCalssNav(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData body = new JsonData(result);
                        if (body.isOk()) {
                            TuoTypeBean bean = new Gson().fromJson(result, TuoTypeBean.class);

                            // Clearing first keeps repeated calls from piling up entries, and
                            // adding the synthetic entry last keeps it in the grid's final cell.
                            listType.clear();
                            listType.addAll(bean.getData().getList());
                            TuoTypeBean.DataBean.ListBean dataBean1 = new TuoTypeBean.DataBean.ListBean();
                            // Id 0 and an empty icon mark the synthetic entry; the click handler
                            // routes it by name, not by id.
                            dataBean1.setId(0);
                            dataBean1.setIcon("");
                            dataBean1.setName("更多");
                            listType.add(dataBean1);

                            typeAdapter.notifyDataSetChanged();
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
     * Fetches keyword suggestions for the given text and copies the title of each returned entry
     * into listSearch.
     */
    private void getSearch(String key) {

        Map<String, String> map = new HashMap<>();
        map.put("key", key);

        HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("搜索", "onSuccess: " + result);
                        hideProgress();
                        JsonData body = new JsonData(result);
                        if (body.isOk()) {


                            SearchBackBean searchBackBean = new Gson().fromJson(result, SearchBackBean.class);
                            listSearch.clear();

                            int num = searchBackBean.getData().getList().size();

                            for (int i = 0; i < num; i++) {
                                listSearch.add(searchBackBean.getData().getList().get(i).getTitle());
                            }

                            adapterSearch.notifyDataSetChanged();
                            // Shows the suggestion list only when there is at least one title,
                            // hiding it again after an empty result.
                            if (listSearch.size() != 0) {
                                rvSearch.setVisibility(View.VISIBLE);
                            } else {
                                rvSearch.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Filter value sent by getList with every page request.
     */
    private String key = "";
}
