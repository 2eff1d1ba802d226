/*
 * Shows a paged list of records from getTxdetaile in a RecyclerView with pull-to-refresh and
 * load-more, and shows the basedata placeholder when the list is empty. doBusiness requests page
 * 1. A refresh resets page to 1, and load-more increments page before calling getDate. getDate
 * asks for 15 rows, replacing the list on page 1 and appending otherwise. page, loadedPage and
 * totalCount are shared across requests: each success records the page it loaded and whether more
 * rows may follow, and each failure rolls page back to the last loaded page.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import cn.telnolix.smt.project.adapter.myadapter.TxDetailAdapter;
import cn.telnolix.smt.project.bean.TxBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TXMxActivity extends BaseActivity {
    ImageView img_back_kefu;
    ImageView serch;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    private View basedata;
    /**
     * totalCount is not a row count: each success sets it to -1 when the page had fewer than 15
     * rows, and to Integer.MAX_VALUE otherwise, so the load-more test below acts as a "more pages"
     * flag. It starts at 0.
     */
    int page = 1, totalCount;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    TxDetailAdapter reportAdapter;
    ArrayList<TxBean.DataDTO.ListDTO> list = new ArrayList<>();

    @Override
    public void initView() {
        serch = findViewById(R.id.serch);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();//返回
            }
        });
        getDate(page);

        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the response replace the list instead of appending to it.
            page = 1;
            getDate(page);

        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                int size = list.size();
                // For example, pages of 15 rows leave totalCount at MAX_VALUE, so load-more
                // continues; a page of 7 sets it to -1, any size exceeds that, and the next
                // load-more stops with a toast.
                if (size <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    // Ends the load-more animation, because no request is made on this path.
                    smart.finishLoadMore(true);
                    Toast.makeText(TXMxActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reportAdapter = new TxDetailAdapter();
        recycle.setAdapter(reportAdapter);//设置适配器
    }

    public void getDate(int ye) {
        // The progress indicator is hidden in both callbacks, whichever gesture started the
        // request.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + ye);
        // The page size of 15 must match the 15 used in the success callback to detect the last
        // page.
        map.put("limit", "15");
        HttpFactory.getHttpApi().getTxdetaile(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Both spinners are finished whatever gesture started the request, since
                        // only one of them is active.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        //请求成功
                        if (jsonData.isOk()) {
                            TxBean myCollect = new Gson().fromJson(result, TxBean.class);//用gson解析数据
                            // A short page means the server has no more rows.
                            totalCount = myCollect.getData().getList().size() < 15 ? -1 : Integer.MAX_VALUE;
                            // Recorded only on success, so it always names the last page whose
                            // rows are in list.
                            loadedPage = ye;
                            if (ye == 1) {
                                list.clear();
                                list.addAll(myCollect.getData().getList());
                            } else {
                                list.addAll(myCollect.getData().getList());
                            }
                            // The empty placeholder replaces the RecyclerView only when no rows
                            // are loaded at all, including after a refresh returns nothing.
                            if (list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else{
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            //更新适配器数据
                            reportAdapter.setList(list);
                        } else {
                            // For example, with page 2 loaded, load-more sets page to 3; if that
                            // request fails, page returns to 2, and the next load-more asks for
                            // page 3 again. After a failed refresh, page goes back from 1 to the
                            // last loaded page, which keeps the shown rows consistent with page.
                            page = loadedPage;
                        }
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        page = loadedPage;
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }

                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_acment1;
    }

    @Override
    public void onBackRefresh() {

    }
}
