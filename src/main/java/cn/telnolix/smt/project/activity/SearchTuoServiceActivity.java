/*
 * Searches a paged list of services on the server and shows the results in a pull-to-refresh list,
 * where tapping a row opens a web page for that service. Typing, the keyboard's search key, the
 * search button and a tap on a suggestion all end in getList(true). Some call it directly and the
 * rest post a MessageSearchSevice event that onMessageEvent handles on the main thread. getList
 * keeps page and list in step with the adapter: a refresh resets to page 1 and replaces the rows
 * once the answer arrives, while a load-more appends the next page and steps page back if that
 * call fails. A MessageTuoServiceBack event closes the screen.
 */
package cn.telnolix.smt.project.activity;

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

public class SearchTuoServiceActivity extends BaseActivity {

    private ImageView imgBack;
    private EditText etSearch;
    private TextView tvSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    ServiceListAdapter adapter;
    private RecyclerView rvSearch;
    private SearchAdapter adapterSearch;
    /**
     * Page last requested; it starts at 1, is raised before a load-more request and lowered again
     * when that request fails, so it tracks the last page actually loaded.
     */
    private int page = 1;
    /**
     * Rows shown by adapter; getList fills this list in place and then calls notifyDataSetChanged,
     * and item clicks read rows from it by position.
     */
    private List<ServiceListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Text as it was before the latest edit, so afterTextChanged can tell an edit that leaves the
     * box empty from one that empties it.
     */
    private String beforeContent = "";
    /**
     * Latest query text, set on every edit and from each MessageSearchSevice event.
     */
    private String key = "";
    /**
     * Suggestion titles shown by adapterSearch; getSearch clears and refills it.
     */
    private List<String> listSearch = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_search_tuo_service;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tuo);
        etSearch = findViewById(R.id.et_search_tuo);
        tvSearch = findViewById(R.id.tv_search_tuo);
        refreshLayout = findViewById(R.id.refresh_tuo);
        recyclerView = findViewById(R.id.rv_tuo);
        rvSearch = findViewById(R.id.rv_search_tuo);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                key = s.toString();
                // Empty both before and after the edit, for example setText("") on an empty box,
                // means nothing changed, so no request is sent.
                if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(beforeContent)) {
                    return;
                }

                // The box was just cleared: suggestions are hidden and an empty key is posted,
                // which reaches onMessageEvent and reloads page 1 with no filter.
                if (TextUtils.isEmpty(s.toString())) {
                    rvSearch.setVisibility(View.GONE);
                    MessageSearchSevice messageSearchSevice = new MessageSearchSevice();
                    messageSearchSevice.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchSevice);
                    return;
                }
                // Any non-empty text reloads page 1 on every keystroke, so typing two characters
                // sends two requests.
                getList(true);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rvSearch.setVisibility(View.GONE);
                    MessageSearchSevice messageSearchSevice = new MessageSearchSevice();
                    messageSearchSevice.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageSearchSevice);
                    KeyBoardUtils.closeKeybord(etSearch, SearchTuoServiceActivity.this);
                    return true;
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // An empty box only shows a short toast and sends no search.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                rvSearch.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, SearchTuoServiceActivity.this);
                MessageSearchSevice messageSearchSevice = new MessageSearchSevice();
                messageSearchSevice.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageSearchSevice);
            }
        });

        adapter = new ServiceListAdapter(this, R.layout.item_service, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped row's content, title, id and the row itself to WebviewActivity
                // with type "4". The cast throws ClassCastException unless the row class
                // implements Serializable.
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("type", "4");
                bundle.putString("id", list.get(position).getId() + "");
                bundle.putSerializable("bean", (Serializable) list.get(position));
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });

        // Suggestions start hidden.
        rvSearch.setVisibility(View.GONE);
        adapterSearch = new SearchAdapter(this, R.layout.item_search, listSearch);
        rvSearch.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                rvSearch.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(etSearch, SearchTuoServiceActivity.this);
                MessageSearchSevice messageSearchSevice = new MessageSearchSevice();
                // The tapped suggestion's title becomes the posted key.
                messageSearchSevice.setKey(adapterSearch.getData().get(position));
                EventBus.getDefault().post(messageSearchSevice);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(true);
                // The indicators are closed as soon as the request is issued, not when the answer
                // arrives.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        getBundle();


        // Loads page 1 at start, using whatever text the box holds at that point.
        getList(true);

    }

    /**
     * Runs on the main thread for each posted MessageSearchSevice, including the ones this screen
     * posts itself; it stores the key and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchSevice messageSearchSevice) {
        key = messageSearchSevice.getKey();
        getList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageTuoServiceBack messageTuoServiceBack) {
        finish();
    }


    /**
     * Requests one page of 20 rows with rec "1" and the query taken from etSearch. With isRefresh
     * true, page becomes 1; otherwise it goes up by one, for example from 2 to 3. If that answer
     * is not ok or the call fails, page drops back to 2, so the next load-more asks for page 3
     * again.
     */
    private void getList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        Map<String, String> map = new HashMap<>();
        map.put("key", etSearch.getText().toString());
        map.put("rec", "1");
        map.put("page", page + "");
        map.put("limit", "20");

        HttpFactory.getHttpApi()
                .tuServeList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            // Old rows are cleared only after a successful refresh answer, so a
                            // failed refresh keeps the current list on screen.
                            if (isRefresh) {
                                list.clear();
                            }
                            // The whole answer is parsed into ServiceListBean, and its data list
                            // is appended after any rows already kept.
                            ServiceListBean bean = new Gson().fromJson(result, ServiceListBean.class);
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else if (!isRefresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // A failed refresh needs no rollback because page was already reset to 1.
                        if (!isRefresh) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * Fetches suggestions for keyword and replaces listSearch with the title of each returned
     * item, in the order received.
     */
    private void getSearch(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("key", keyword);

        HttpFactory.getHttpApi()
                .getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            SearchBackBean bean = new Gson().fromJson(result, SearchBackBean.class);

                            // Earlier suggestions are dropped only once an ok answer arrives.
                            listSearch.clear();
                            int size = bean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                listSearch.add(bean.getData().getList().get(i).getTitle());
                            }
                            adapterSearch.notifyDataSetChanged();

                            if (listSearch.size() == 0) {
                                rvSearch.setVisibility(View.GONE);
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

}
