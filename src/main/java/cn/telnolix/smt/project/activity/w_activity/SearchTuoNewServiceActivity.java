/*
 * Searches a paged service list and offers keyword suggestions while the user types. Each way of
 * submitting a search posts a MessageSearchSevice on the EventBus: the keyboard search key, the
 * search button, tapping a suggestion, or clearing the field. The subscriber below stores the
 * event's key and reloads page one through getList. Typing non-empty text calls getSearch, whose
 * titles fill the suggestion list. Pull to refresh reloads page one, and load-more fetches the
 * next page with the same key. Two counters, listGen and searchSeq, let late replies from
 * superseded requests be dropped.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.adapter.ServiceListAdapter;
import cn.telnolix.smt.project.bean.SearchBackBean;
import cn.telnolix.smt.project.bean.ServiceListBean;
import cn.telnolix.smt.project.event.MessageSearchSevice;
import cn.telnolix.smt.project.event.MessageTuoServiceBack;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTuoNewServiceActivity extends BaseActivity {
    private ImageView imgBack;
    private EditText etSearch;
    private TextView tvSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView rvSearch;
    /**
     * Page last requested; getList moves it before sending and puts it back to the previous value
     * when a request fails or the reply is not ok.
     */
    private int page = 1;
    /**
     * Refresh generation: each page-one load increments it, and a reply whose captured value
     * differs is ignored. Load-more reuses the current value, so its reply stays valid until the
     * next refresh.
     */
    private int listGen = 0;
    private List<ServiceListBean.DataBean.ListBean> list = new ArrayList<>();
    ServiceListAdapter adapter;
    /**
     * Text before the current edit, captured in beforeTextChanged so afterTextChanged can tell a
     * clearing edit from a field that was already empty.
     */
    private String beforeContent = "";
    /**
     * Search key sent with every list request. It starts from the launch bundle's "key" entry, or
     * null if that entry is absent, and is replaced by each posted search.
     */
    private String key = "";

    private SearchAdapter adapterSearch;
    private List<String> listSearch = new ArrayList<>();
    /**
     * Suggestion request counter: getSearch takes a new value per request and every submit path
     * bumps it. A reply that lands after a newer request, or after the list was hidden, is
     * therefore dropped.
     */
    private int searchSeq = 0;
    @Override
    public void initView() {
        Bundle bundle = getBundle();
        if (bundle != null){
            key = bundle.getString("key");
        }
        imgBack = findViewById(R.id.img_back_tuo);
        etSearch = findViewById(R.id.et_search_tuo);
        tvSearch = findViewById(R.id.tv_search_tuo);
        refreshLayout = findViewById(R.id.refresh_tuo);
        recyclerView = findViewById(R.id.rv_tuo);
        rvSearch = findViewById(R.id.rv_search_tuo);

        etSearch.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录输入框改变前的内容
                beforeContent=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key changes only when a search is submitted, so typing alone does not change
                // what a later refresh or load-more queries.
                // If the text was empty before and is still empty, nothing is sent. Clearing a
                // non-empty field posts a search with an empty key, which reloads the unfiltered
                // list and hides the suggestions.
                if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(beforeContent))
                    return;
                if (TextUtils.isEmpty(s.toString())) {
                    searchSeq++;
                    rvSearch.setVisibility(View.GONE);
                    MessageSearchSevice msg = new MessageSearchSevice();
                    msg.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(msg);

                } else {
                    // Each non-empty edit sends its own keyword request; only the reply to the
                    // latest request, sent since the list was last hidden, is shown.
                    getSearch(s.toString());
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSeq++;
                    rvSearch.setVisibility(View.GONE);
                    MessageSearchSevice msg = new MessageSearchSevice();
                    msg.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(msg);
                    KeyBoardUtils.closeKeybord(etSearch,SearchTuoNewServiceActivity.this);
                    return true;
                }

                return false;
            }
        });
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unlike the keyboard action, the button refuses an empty field and shows a prompt
                // instead of searching.
                if (TextUtils.isEmpty(etSearch.getText().toString())){
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                searchSeq++;
                rvSearch.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch,SearchTuoNewServiceActivity.this);
                MessageSearchSevice msg = new MessageSearchSevice();
                msg.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(msg);
            }
        });

        adapter = new ServiceListAdapter(this,R.layout.item_service,list);
        recyclerView.setAdapter(adapter);
        adapter.setShowTab(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the tapped service in WebviewActivity with type "4". The cast to
                // Serializable requires the list item class to implement it, or the tap throws
                // ClassCastException.
                Bundle bundle = new Bundle();
                bundle.putString("content",list.get(position).getContent());
                bundle.putString("title",list.get(position).getTitle());
                bundle.putString("type","4");
                bundle.putString("id",""+list.get(position).getId());
                bundle.putSerializable("bean",(Serializable) list.get(position));
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });

        // Suggestions start hidden and are shown only by a getSearch reply that returns at least
        // one title.
        rvSearch.setVisibility(View.GONE);
        adapterSearch = new SearchAdapter(this, R.layout.item_search, listSearch);
        rvSearch.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                searchSeq++;
                rvSearch.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch,SearchTuoNewServiceActivity.this);
                MessageSearchSevice msg = new MessageSearchSevice();
                // The tapped suggestion's title becomes the key directly; the text field keeps
                // whatever the user typed.
                msg.setKey(adapterSearch.getData().get(position));
                EventBus.getDefault().post(msg);
            }
        });
        // Both callbacks close the refresh and load-more indicators right after sending the
        // request, before any reply arrives.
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
    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        getBundle();
        // First load: page one with the key taken from the launch bundle.
        getList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchSevice msg) {
        // Every submitted search replaces the key and restarts from page one, which also bumps
        // listGen and so discards replies to earlier list requests.
        key = msg.getKey();
        getList(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageTuoServiceBack msg) {
        finish();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search_tuo_service_new;
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * b true means refresh: page becomes 1 and the list is cleared on success. False means load
     * more: page goes up by one and results are appended. Example: on page 3, load more sends page
     * 4 with the current generation; if it fails, page returns to 3. If a refresh runs meanwhile,
     * the generation rises, page becomes 1, and the stale page-4 reply is dropped without touching
     * page.
     */
    private void getList(boolean b) {
        final int prevPage = page;
        if (b) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh or search is dropped.
        final int gen = b ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        // Twenty items are requested per page.
        map.put("limit", "20");

        HttpFactory.getHttpApi().tuServeList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    if (b) { //如果是RefreshLayout控件刷新，需先清空原数据

                        list.clear();
                    }

                    ServiceListBean serviceListBean = new Gson().fromJson(result, ServiceListBean.class);
                    // Adds the page's items after the refresh clear; notifyDataSetChanged redraws
                    // the whole list.
                    list.addAll(serviceListBean.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply that is not ok leaves the list unchanged and restores the page, so
                    // the next load-more asks for the same page again; no message is shown.
                    page = prevPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                page = prevPage;
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
    private void getSearch(String key){


        Map<String, String> map = new HashMap<>();
        map.put("key", key);

        // Example, starting from searchSeq 0: typing "a" then "ab" sends requests with seq 1 and
        // 2. If the reply for "a" comes last it is ignored, because searchSeq is 2. Submitting a
        // search then makes searchSeq 3, so the "ab" reply is ignored too.
        final int seq = ++searchSeq;
        HttpFactory.getHttpApi().getKeyword(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (seq != searchSeq) {
                    return;
                }
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    SearchBackBean bean = new Gson().fromJson(result,SearchBackBean.class);
                    listSearch.clear();
                    // Only each item's title is kept, and the suggestion list is replaced rather
                    // than appended to.
                    for (int i = 0, j = bean.getData().getList().size(); i < j; i++) {
                        listSearch.add(bean.getData().getList().get(i).getTitle());
                    }
                    adapterSearch.notifyDataSetChanged();
                    // An empty result hides the list rather than showing an empty panel.
                    if (listSearch.size() != 0) {
                        rvSearch.setVisibility(View.VISIBLE);
                    } else {
                        rvSearch.setVisibility(View.GONE);
                    }
                }
            }

            // A failed request shows the error text and leaves the current suggestions as they
            // are.
            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }
}
