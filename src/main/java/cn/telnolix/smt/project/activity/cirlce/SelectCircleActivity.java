/*
 * Paged, searchable picker of circles that loads 15 rows per request and returns the tapped row to
 * the caller as the "data" extra with RESULT_OK. Search, pull-to-refresh and load-more all set the
 * page and key fields, then call getData, which builds the request from them. Every page-1 request
 * starts a new generation in listGen, and replies from older generations are dropped. Failures
 * roll page back to loadedPage, so the next load-more asks for the same page again.
 */
package cn.telnolix.smt.project.activity.cirlce;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectCircleActivity extends BaseActivity {

    RecyclerView recycle;
    SmartRefreshLayout smart;
    /**
     * One-based number of the page the next request asks for.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation counter, incremented by each page-1 request and compared against in both reply
     * callbacks.
     */
    private int listGen = 0;
    /**
     * Search text sent as the "title" parameter; empty until the first search.
     */
    String key = "";
    /**
     * Shared with the adapter and changed in place, so item positions index it directly and
     * notifyDataSetChanged must follow each change.
     */
    ArrayList<FrendBean.DataDTO.ListDTO> list = new ArrayList<>();
    SelectCircleAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.activity_select_circle;
    }
    @Override
    public void initView() {
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.rvList);

        findViewById(R.id.img_back_spread_business).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The IME search action reuses the search icon's click handler, so the
                    // keyboard and the button share one path; returning true consumes the action.
                    findViewById(R.id.ivSearch).performClick();
                    KeyBoardUtils.closeKeybord(etSearch, SelectCircleActivity.this);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.ivSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                key = etSearch.getText().toString();
                // A new search restarts at page 1, which also opens a new generation in getData.
                page = 1;
                getData();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        adapter = new SelectCircleAdapter(list);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // position maps straight into list because the adapter was built on this same list.
            intent.putExtra("data", list.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request finishes and is rolled back on failure, so
                // the next load-more asks for the same page again.
                page++;
                getData();
                // The animation is closed after a 1000 ms delay even if no reply arrives;
                // onSuccess also finishes it as soon as a reply lands.
                smart.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                smart.finishRefresh(1000);
            }
        });
        getData();
    }

    @Override
    public void onBackRefresh() {

    }

    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("title", "" + key);
        maps.put("page", page + "");
        // With limit 15, page 3 covers rows 31–45.
        maps.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh or search) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi()
                .FrendList(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Both animations are finished before the staleness check, so a dropped
                        // reply still stops the spinners.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        // Example: a load-more for page 3 is sent under gen 2, then a refresh
                        // raises listGen to 3 and resets page to 1; when the page-3 reply arrives,
                        // 2 != 3, so it is discarded.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            FrendBean frendBean = new Gson().fromJson(result, FrendBean.class);
                            // loadedPage advances only after a reply has parsed successfully, so
                            // it always names a page whose rows are shown.
                            loadedPage = page;
                            // Page 1 replaces the list, which covers both refresh and a new
                            // search; later pages append.
                            if (page == 1) {
                                list.clear();
                                list.addAll(frendBean.getData().getList());
                            } else {
                                list.addAll(frendBean.getData().getList());
                            }
                            // An empty result hides the list entirely instead of showing an empty
                            // RecyclerView.
                            if (list.size() == 0) {
                                recycle.setVisibility(View.GONE);
                            } else {
                                recycle.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A reply that arrives but is not ok rolls page back, the same as a
                            // network fault.
                            page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        page = loadedPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}
