/*
 * Shows a paged, searchable list of labels. Typing, the keyboard search action, the search button,
 * pull-to-refresh and the first load all start at page 1 and call getDate. Load-more asks for the
 * next page only while fewer rows are shown than the server's total. getDate replaces or appends
 * to list, which is the list the adapter draws, and switches between the empty view and the list.
 * The fields page, loadedPage, labelKey and totalCount are shared by the listeners and the
 * response callbacks, so late or failed replies cannot move the page or mix results from different
 * keys.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.MyGSListAdapter;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearBQLsitActivity extends BaseActivity {



    /**
     * Page most recently asked for. Load-more adds one before sending the request, so this can run
     * ahead of loadedPage until the reply arrives.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * The adapter is built on this list, so getDate changes it in place and then notifies the
     * adapter.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> list = new ArrayList<>();
    EditText et_search;
    ImageView img_back_kefu;
    TextView titlename;
    RelativeLayout re_ed;
    RecyclerView recycle;
    BQAdapter myBQAdapter;
    MyGSListAdapter reportAdapter;
    TextView tv_search;
    private View basedata;
    SmartRefreshLayout smart;
    /**
     * Starting key from the intent extra "key". A missing extra becomes an empty string, so the
     * first request and the labelKey comparison never see null.
     */
    String key="";
    /**
     * Key of the latest request. Replies whose key differs from it are dropped.
     */
    private String labelKey = "";
    /**
     * Server-reported row total for the current key. Load-more stops once list reaches it.
     */
    int totalCount;
    @Override
    public int initLayout() {
        return R.layout.activity_jiansuolist;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        titlename = findViewById(R.id.titlename);
        re_ed = findViewById(R.id.re_ed);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        key = getIntent().getStringExtra("key");
        if(key != null){
            et_search.setText(key);

        }else {
            key="";
        }

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        smart.setEnableLoadMore(true);
        smart.setEnableRefresh(true);
        myBQAdapter = new BQAdapter(SearBQLsitActivity.this, list);
        recycle.setAdapter(myBQAdapter);

        // Opens the label search screen for the tapped row, passing its label as key and index 0.
        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int i) {
                Intent intent = new Intent(SearBQLsitActivity.this, BQSearchActivity.class);
                intent.putExtra("index",0);
                intent.putExtra("key",""+list.get(i).getLabel());
                startActivity(intent);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts over at page 1, so the reply replaces the list instead of
                // appending to it.
                page = 1;
                getDate(page,s.toString().trim());

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search runs only when the action comes with a KeyEvent. Otherwise false is
                // returned and the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (event != null) {
                        page = 1;
                        getDate(page,et_search.getText().toString());
                        KeyBoardUtils.closeKeybord(et_search, SearBQLsitActivity.this);
                        return true;
                    }
                }
                return false;
            }

        });
        tv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty box only shows a toast. Unlike the text watcher, this path sends the
                // untrimmed text.
                if(TextUtils.isEmpty(et_search.getText().toString())){
                    ToastUtil.showShort("请输入搜索内容！");
                }else {

                    page = 1;
                    getDate(page,et_search.getText().toString());
                    KeyBoardUtils.closeKeybord(et_search, SearBQLsitActivity.this);
                }


            }
        });

        // First load, for the intent key or for "" when none was passed.
        getDate(page,key);

        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1,et_search.getText().toString().trim());
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with 22 rows per page and totalCount 30, page 1 shows 22 rows, so
                // load-more asks for page 2. After that reply, 30 is not below 30, and the end
                // toast appears instead.
                if (list.size()<totalCount) {
                    page = page + 1;
                    getDate(page,et_search.getText().toString().trim());

                }
                else {
                    smart.finishLoadMore(true);
                    Toast.makeText(SearBQLsitActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    /**
     * Fetches one page of labels for the given key. Page 1 replaces the list and later pages
     * append to it. On fault, the refresh and load-more indicators are closed as failed, page is
     * put back to the last loaded one, and the list is left as it was.
     */
    public void getDate(int pagenum,String key) {

        // Rows per page are fixed at 22. The page number is sent as a string.
        Map<String, String> map = new HashMap<>();
        map.put("key",key);
        map.put("page", "" + pagenum);
        map.put("limit", "22");
        // Recorded before the call, so an earlier request still in flight for another key sees a
        // mismatch in its callbacks and is ignored.
        labelKey = key;

        HttpFactory.getHttpApi().getlabellist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A reply for a key that is no longer the latest is dropped without
                        // touching the list, so a slow answer to an older keystroke cannot
                        // overwrite newer results.
                        if (!key.equals(labelKey)) {
                            return;
                        }
                        JsonData data = new JsonData(result);
                        // A response that isn't ok only puts page back to the last loaded one; the
                        // indicators are left as they were.
                        if (data.isOk()){

                            smart.finishRefresh(true);
                            smart.finishLoadMore(true);
                            Gson gson = new Gson();
                            PopSearchBean bean = gson.fromJson(result, PopSearchBean.class);
                            totalCount = bean.getData().getTotal();
                            // Only a successful reply moves loadedPage forward. This is the value
                            // that failures roll page back to.
                            loadedPage = pagenum;
                            if (pagenum == 1)
                            {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            }
                            else
                                {

                                list.addAll(bean.getData().getList());
                            }


                    // Empty results show the basedata placeholder in place of the list.
                    if (list.size()>0){
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }else {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }
                            myBQAdapter.notifyDataSetChanged();

                        } else if (page == pagenum) {
                            // The rollback happens only if no later page was asked for in the
                            // meantime.
                            page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Indicators are closed as failed before the key check, so even a fault
                        // for a stale key stops the spinners.
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (!key.equals(labelKey)) {
                            return;
                        }
                        // Example: with loadedPage 2, load-more sets page to 3. If the page-3
                        // request fails, page goes back to 2, and the next load-more asks for page
                        // 3 again.
                        if (page == pagenum) {
                            page = loadedPage;
                        }

                    }
                }));
    }


}
