/*
 * Lets the user choose a search keyword and hands it on, either over EventBus or to the search
 * results screen. On start it loads stored history into one tag layout and fetches recommended
 * keywords into list, which both the hot-keyword tag layout and the recommendation RecyclerView
 * draw. Typing fetches matching suggestions into listHis. Picking a suggestion or recommendation,
 * pressing the keyboard search key or tapping the search button posts a MessageSearchKey and
 * closes the screen, while tapping a hot or history tag opens SearchTuoNewServiceActivity with
 * that key. The isClick flag links the pick handlers to the text watcher, so that filling the box
 * from a pick does not start a new suggestion request.
 */
package cn.telnolix.smt.project.activity.w_activity;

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
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter3;
import cn.telnolix.smt.project.adapter.FlowLayoutAdapter4;
import cn.telnolix.smt.project.adapter.SearchAdapter;
import cn.telnolix.smt.project.bean.RecommenListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchServiceActivity extends cn.telnolix.smt.base.BaseActivity {
    private ImageView imgBack;
    private ImageView imgDel;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llHistory;
    private RecyclerView recyclerView,recyclerViewHis;
    private SearchAdapter adapter,adapterHis;
    /**
     * Recommended keywords from getRecommend. Both adapter and flowLayoutAdapter4 draw this list,
     * so both must be notified after it changes.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Suggestions for the current text from getRecommendHis, shown by adapterHis.
     */
    private List<String> listHis = new ArrayList<>();
    private String cityName = "";
    private String type = "";
    private int position = 0;
    /**
     * Sent as the position of every MessageSearchKey. This class never changes it from 0.
     */
    private int curPosition = 0;
    private boolean showHistory = false;
    /**
     * Set just before a pick writes into etSearch. The text watcher consumes and clears it, so
     * that one change is not treated as typing.
     */
    private boolean isClick = false;
    TagFlowLayout flowLayout;
    TagFlowLayout flowLayout1;
    FlowLayoutAdapter3 flowLayoutAdapter;
    FlowLayoutAdapter4 flowLayoutAdapter4;
    /**
     * Stored search history shown as tags. It is reloaded from AccountManager at start and on each
     * touch of the box.
     */
    List<String> listHistory = new ArrayList<>();

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        imgDel = findViewById(R.id.img_delete);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llHistory = findViewById(R.id.ll_history);

        recyclerView = findViewById(R.id.rv_search);
        // Recommendations and suggestions use the same row layout and adapter class, each over its
        // own list.
        adapter = new SearchAdapter(SearchServiceActivity.this, R.layout.item_search, list);
        recyclerView.setAdapter(adapter);

        recyclerViewHis = findViewById(R.id.rv_search_history);
        adapterHis = new SearchAdapter(SearchServiceActivity.this, R.layout.item_search, listHis);
        recyclerViewHis.setAdapter(adapterHis);

        // An incoming "key" is put into the box only when it is non-empty.
        Bundle bundle = getBundle();
        String key = "";
        if (bundle != null){
            key = bundle.getString("key");
            if (!TextUtils.isEmpty(key)){
                etSearch.setText(key);
            }
        }

        // Picking a recommendation posts it over EventBus and closes the screen. Unlike the search
        // button, it is not saved to history.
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
                KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);
                finish();
            }
        });

        // Picking a suggestion works the same way: it is posted over EventBus, not saved to
        // history, and the screen closes.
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
                KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);
                finish();
            }
        });

        // Clears the stored history and the shown tags together, so the two stay in step.
        imgDel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AccountManager.delSearchHistory();
                listHistory.clear();
                flowLayoutAdapter.notifyDataChanged();
            }
        });


        flowLayout1 = findViewById(R.id.flow_layout_search_hot);
        flowLayoutAdapter4 = new FlowLayoutAdapter4(list);
        flowLayoutAdapter4.setContext(this);
        // A hot tag skips EventBus and the history, and opens the results screen directly with its
        // text.
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "" + list.get(position));

                startActivityNormal(SearchTuoNewServiceActivity.class, bundle);
                finish();
                return false;
            }
        });
        flowLayout1.setAdapter(flowLayoutAdapter4);


        flowLayout = findViewById(R.id.flow_layout_search);
        flowLayoutAdapter = new FlowLayoutAdapter3(listHistory);
        flowLayoutAdapter.setContext(this);
        // Also fills the box before leaving, with isClick set so that setText does not fetch
        // suggestions.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                isClick = true;//点击查询
                etSearch.setText(listHistory.get(position));
                etSearch.setSelection(listHistory.get(position).length());
                KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString("key", "" + listHistory.get(position));

                startActivityNormal(SearchTuoNewServiceActivity.class, bundle);
                finish();
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);

        // History is loaded after the adapter is attached, so notifyDataChanged redraws it.
        listHistory.addAll(AccountManager.getSearchHistoryList());
        flowLayoutAdapter.notifyDataChanged();


        // Fetched once in initView, with an empty key that does not depend on the box.
        getRecommend();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);
                finish();
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each tap release the history is reread from AccountManager and shown.
                // Returning false lets the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {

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
                // Clearing the box posts an empty key over EventBus and hides the suggestion list.
                // No request is made.
                if (TextUtils.isEmpty(s.toString())) {

                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    messageSearchKey.setPosition(curPosition);
                    EventBus.getDefault().post(messageSearchKey);
                    recyclerViewHis.setVisibility(View.GONE);
                } else {
                    // A change caused by a pick is skipped once. Then isClick is reset, so the
                    // next real keystroke fetches again.
                    if (isClick) {
                        isClick = false;
                        return;
                    }

                    getRecommendHis(etSearch.getText().toString());
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action submits: the text is posted, saved to history,
                // and the screen closes. Other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按钮后执行的操作

                    MessageSearchKey messageSearchKey = new MessageSearchKey();
                    messageSearchKey.setKey(etSearch.getText().toString());
                    messageSearchKey.setPosition(curPosition);
                    EventBus.getDefault().post(messageSearchKey);
                    AccountManager.setSearchHistory(etSearch.getText().toString());
                    KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);
                    finish();
                    return true;
                }
                return false;
            }
        });


        // Submits whatever is in the box, empty or not, the same way as the keyboard search
        // action.
        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(etSearch.getText().toString());
                messageSearchKey.setPosition(curPosition);
                EventBus.getDefault().post(messageSearchKey);
                AccountManager.setSearchHistory(etSearch.getText().toString());
                KeyBoardUtils.closeKeybord(SearchServiceActivity.this.etSearch, SearchServiceActivity.this);
                finish();
            }
        });

    }

    private void getRecommend() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "");

        HttpFactory.getHttpApi()
                .getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SearchServiceActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // The list is cleared before the status check, so a reply that is not ok
                        // leaves both views empty. A fault leaves them untouched.
                        list.clear();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RecommenListBean recommenListBean = new Gson().fromJson(result, RecommenListBean.class);
                            int size = recommenListBean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(recommenListBean.getData().getList().get(i).getTitle());
                            }
                        }
                        // Both views draw list, so both adapters are told.
                        flowLayoutAdapter4.notifyDataChanged();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFault(String msg) {
                        hideProgress();
                        ToastUtil.showShort(msg);

                    }
                }));


    }

    private void getRecommendHis(String searchKey) {
        Map<String, String> map = new HashMap<>();
        map.put("key", searchKey);

        HttpFactory.getHttpApi()
                .getKeyword(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SearchServiceActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Replies for text the user has since changed are dropped. Example: typing
                        // "ab" after "a" sends two requests. If the "a" reply arrives second, it
                        // fails this check and is ignored.
                        if (!searchKey.equals(etSearch.getText().toString())) {
                            return;
                        }
                        listHis.clear();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RecommenListBean recommenListBean = new Gson().fromJson(result, RecommenListBean.class);
                            int size = recommenListBean.getData().getList().size();
                            for (int i = 0; i < size; i++) {
                                listHis.add(recommenListBean.getData().getList().get(i).getTitle());
                            }
                        }
                        adapterHis.notifyDataSetChanged();
                        // The suggestion list is hidden when there are no matches, including after
                        // a reply that is not ok.
                        if (listHis.size() == 0){
                            recyclerViewHis.setVisibility(View.GONE);
                        }else {
                            recyclerViewHis.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        // A fault only shows a toast. listHis and its visibility stay as they
                        // were.
                        hideProgress();
                        ToastUtil.showShort(msg);

                    }
                }));


    }

    @Override
    public int initLayout() {
        return R.layout.activity_search_service;
    }

    @Override
    public void onBackRefresh() {

    }

    public static String id = "";
    public static String id2 = "";
    public static String name = "";
    public static String name2 = "";
}
