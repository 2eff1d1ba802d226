/*
 * Shows a search screen where a keyword is picked or typed and handed back as a MessageSearchKey
 * on EventBus, after which the screen closes. Setup loads stored history into a tag flow layout
 * and asks the keyword endpoint, with an empty key, for a default recommendation list; typing
 * queries the same endpoint with the box text and fills a second suggestion list. Every exit path
 * (tapping a recommendation, suggestion or history tag, the keyboard search action, or the search
 * button) posts the key, closes the keyboard and finishes. Only the two typed-search paths save
 * the text to history. The isClick flag links the tap handlers to the text watcher, so that
 * filling the box from a tap does not start a new suggestion request.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter3;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.bean.RecommenListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchNeedActivity extends BaseActivity {
    /**
     * Titles from the empty-key request, shown in rv_search; getRecommend clears and refills this
     * same instance because the adapter holds it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Suggestion titles for the current box text, shown in rv_search_history; replaced only when a
     * response still matches the box.
     */
    private List<String> listHis = new ArrayList<>();
    private RecyclerView recyclerViewHis;
    private SearchAdapter adapterHis;
    private ImageView imgBack;
    private ImageView imgDel;
    private LinearLayout llHistory;
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private String cityName = "";
    private String type = "";
    private int position = 0;
    /**
     * Sent as the position of every posted MessageSearchKey; nothing in this class changes it, so
     * receivers always get 0.
     */
    private int curPosition = 0;
    private boolean showHistory = false;
    /**
     * Set by each tap handler just before it writes the chosen text into the box, so the watcher's
     * next non-empty change is skipped once instead of fetching suggestions.
     */
    private boolean isClick = false;
    public static String id = "";
    public static String name = "";
    public static String id2 = "";
    public static String name2 = "";


    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_search_need;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        imgDel = findViewById(R.id.img_delete);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llHistory = findViewById(R.id.ll_history);

        recyclerView = findViewById(R.id.rv_search);
        // Both adapters wrap the list fields directly, so results appear by mutating those lists
        // and notifying; assigning new lists to the fields would detach them from the adapters.
        adapter = new SearchAdapter(this, R.layout.item_search, list);
        recyclerView.setAdapter(adapter);
        recyclerViewHis = findViewById(R.id.rv_search_history);
        adapterHis = new SearchAdapter(this, R.layout.item_search, listHis);
        recyclerViewHis.setAdapter(adapterHis);


        // An optional "key" extra pre-fills the box. The text watcher is attached later in
        // doBusiness, which needs the views found here, so this setText does not trigger a
        // suggestion request.
        Bundle bundle = getBundle();
        if (bundle != null) {
            String key = bundle.getString("key");
            if (!TextUtils.isEmpty(key)) {
                etSearch.setText(key);
            }
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(list.get(position));
                messageSearchKey.setPosition(curPosition);
                EventBus.getDefault().post(messageSearchKey);

                isClick = true;
                etSearch.setText(list.get(position));
                etSearch.setSelection(list.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);

                finish();
            }
        });

        adapterHis.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(listHis.get(position));
                messageSearchKey.setPosition(curPosition);
                EventBus.getDefault().post(messageSearchKey);

                isClick = true;
                etSearch.setText(listHis.get(position));
                etSearch.setSelection(listHis.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);
                finish();
            }
        });

        imgDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears both the stored history and the in-memory list the tag adapter reads;
                // notifyDataChanged is TagFlowLayout's refresh call.
                AccountManager.delSearchHistory();
                listHistory.clear();
                flowLayoutAdapter.notifyDataChanged();
            }
        });

        flowLayout = findViewById(R.id.flow_layout_search);
        flowLayoutAdapter = new FlowLayoutAdapter3(listHistory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(listHistory.get(position));
                messageSearchKey.setPosition(curPosition);
                EventBus.getDefault().post(messageSearchKey);

                isClick = true;
                etSearch.setText(listHistory.get(position));
                etSearch.setSelection(listHistory.get(position).length());
                KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);
                finish();
                return false;
            }
        });
        // The adapter is attached while listHistory is still empty; the history is added
        // afterwards, so the notify below is what renders it.
        flowLayout.setAdapter(flowLayoutAdapter);

        listHistory.addAll(AccountManager.getSearchHistoryList());

        flowLayoutAdapter.notifyDataChanged();

        // Default recommendations are fetched once per screen setup, independent of what is typed.
        getRecommend();

    }


    /**
     * These fields are declared below initView, but their initializers run when the object is
     * constructed, so listHistory already exists when initView uses it.
     */
    TagFlowLayout flowLayout;
    FlowLayoutAdapter3 flowLayoutAdapter;
    List<String> listHistory = new ArrayList<>();

    @Override
    public void doBusiness(Bundle bundle) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);
                finish();
            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On each tap release the history is reloaded from storage and the history block
                // shown, so terms saved by earlier searches appear. Returning false leaves the
                // touch to the EditText, so the cursor and keyboard still work.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //et点击事件
                    listHistory.clear();
                    listHistory.addAll(AccountManager.getSearchHistoryList());
                    flowLayoutAdapter.notifyDataChanged();
                    llHistory.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is cleared, an empty key is posted at once and the suggestion list
                // hidden, but the screen stays open.
                if (TextUtils.isEmpty(s.toString())) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    messageSearchKey.setPosition(curPosition);
                    EventBus.getDefault().post(messageSearchKey);
                    recyclerViewHis.setVisibility(View.GONE);
                } else {
                    // Consumes the flag set by a tap: that one change is programmatic, so it is
                    // ignored and the flag reset.
                    if (isClick) {
                        isClick = false;
                        return;
                    }
                    // Every non-empty edit sends a request; out-of-order replies are filtered in
                    // getRecommendHis by comparing with the current text.
                    getRecommendHis(etSearch.getText().toString());
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true); any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    messageSearchKey.setPosition(curPosition);
                    EventBus.getDefault().post(messageSearchKey);

                    // Typed searches are saved to history here and in the search button handler,
                    // which is what the history reload on touch later shows.
                    AccountManager.setSearchHistory(etSearch.getText().toString());

                    KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);
                    finish();
                    return true;
                }
                return false;
            }
        });


        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Same sequence as the keyboard search action: post the key, save it to history,
                // close the keyboard, finish.
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(etSearch.getText().toString());
                messageSearchKey.setPosition(curPosition);
                EventBus.getDefault().post(messageSearchKey);

                AccountManager.setSearchHistory(etSearch.getText().toString());

                KeyBoardUtils.closeKeybord(etSearch, SearchNeedActivity.this);
                finish();
            }
        });
    }

    /**
     * The empty-key request returns the default list. The schedulers transformer runs it without a
     * loading indicator, and the AutoDispose proxy from HttpObserver.life ties the subscription to
     * this activity.
     */
    private void getRecommend() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        ObservableSubscribeProxy<String> o = HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));

        o.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // The list is cleared before the status check, so a non-ok reply leaves the
                // recommendation list empty rather than showing old entries.
                list.clear();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    Gson gson = new Gson();
                    RecommenListBean recommendListBean = gson.fromJson(result, RecommenListBean.class);
                    // Only the title of each returned item is kept, in server order.
                    int size = recommendListBean.getData().getList().size();
                    for (int i = 0; i < size; i++) {
                        list.add(recommendListBean.getData().getList().get(i).getTitle());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list is left as it was and only the error message is shown.
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    /**
     * kw is captured by the callback and serves as the tag identifying which typed text this reply
     * belongs to.
     */
    private void getRecommendHis(String kw) {
        Map<String, String> map = new HashMap<>();
        map.put("key", kw);

        ObservableSubscribeProxy<String> o = HttpFactory.getHttpApi().getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));

        o.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Drops stale replies: typing "ab" then "abc" sends two requests, and if the "ab"
                // reply arrives after the box reads "abc", it is ignored so it cannot overwrite
                // newer suggestions.
                if (!kw.equals(etSearch.getText().toString())) {
                    return;
                }
                listHis.clear();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    Gson gson = new Gson();
                    RecommenListBean recommendListBean = gson.fromJson(result, RecommenListBean.class);
                    int size = recommendListBean.getData().getList().size();
                    for (int i = 0; i < size; i++) {
                        listHis.add(recommendListBean.getData().getList().get(i).getTitle());
                    }
                }
                adapterHis.notifyDataSetChanged();
                // Visibility follows the result count. For example, a non-ok reply clears listHis
                // to size 0, so the suggestion list is hidden.
                if (listHis.size() == 0) {
                    recyclerViewHis.setVisibility(View.GONE);
                } else {
                    recyclerViewHis.setVisibility(View.VISIBLE);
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
