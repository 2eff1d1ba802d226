/*
 * Shows a paged list of bulletins fetched ten at a time, with pull-to-refresh, load-more, and a
 * tap that opens a row's content in WebviewActivity. doBusiness wires the listeners and asks for
 * page 1, and every request goes through getDate. A reply to getDate either replaces the list
 * (page 1) or appends to it (later pages), then switches between the empty view and the list. The
 * fields page, loadedPage, listGen and totalCount are shared by the listeners and the reply
 * callbacks to choose the next page, spot stale replies and decide whether more pages exist.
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
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.AcentAdapter;
import cn.telnolix.smt.project.bean.BulletinBean;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AnnouncementAnActivity extends BaseActivity{
    ArrayList<BulletinBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Page number of the request sent most recently; load-more raises it before calling getDate,
     * and refresh resets it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Raised by each page-1 request; a reply whose captured value no longer matches is ignored.
     */
    private int listGen = 0;
    /**
     * Not a row count: getDate sets it to -1 after a page shorter than ten rows and to
     * Integer.MAX_VALUE otherwise, so the load-more test works as a has-more flag.
     */
    int totalCount;
    ImageView serch, img_back_kefu;
    /**
     * Shown instead of the list when no rows are loaded.
     */
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    AcentAdapter reportAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_acment;
    }

    @Override
    public void initView() {
        serch = findViewById(R.id.serch);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.addItemDecoration(new SpaceItemDecoration(40));
        recycle.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {


        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // list.size() is never negative, so this holds only while totalCount is
                // Integer.MAX_VALUE; after a page of 7 rows it is -1, and the next pull shows the
                // end-of-list toast instead of sending a request.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    // No request runs on this path, so the load-more animation has to be ended
                    // here.
                    smart.finishLoadMore(true);
                    Toast.makeText(AnnouncementAnActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reportAdapter = new AcentAdapter(this, list);

        recycle.setAdapter(reportAdapter);

        reportAdapter.setOnItemclick(new AcentAdapter.OnItemclick() {//公告详情
            @Override
            public void getposition(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "7");
                // The clicked position is used directly as an index into list, in the order the
                // rows were loaded.
                bundle.putString("content", list.get(position).getContent() + "");
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });


    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Asks for page mPage with limit 10 and hot "0". A page-1 request starts a new generation, so
     * a load-more reply still in flight from before a refresh is dropped instead of being appended
     * to the fresh rows.
     */
    public void getDate(int mPage) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("hot", "0");
        map.put("page", mPage + "");
        map.put("limit", "10");
        // A reply to a request sent before the latest page-1 request (refresh) is dropped.
        final int gen = mPage == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getBulletin(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The indicators and progress are ended before the staleness check, so
                        // even a dropped reply stops them.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            BulletinBean bulletinBean = new Gson().fromJson(result, BulletinBean.class);
                            // Ten rows means more may follow; fewer, such as 4, marks this as the
                            // last page.
                            totalCount = bulletinBean.getData().getList().size() < 10 ? -1 : Integer.MAX_VALUE;
                            loadedPage = mPage;
                            // Page 1 replaces the old rows, so a refresh does not duplicate them.
                            if (mPage == 1) {
                                list.clear();
                                list.addAll(bulletinBean.getData().getList());
                            } else {
                                list.addAll(bulletinBean.getData().getList());
                            }
                            if (list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else {
                            // A reply that arrives but is not OK rolls page back; if page went
                            // from 2 to 3 and the reply fails, page returns to 2 and the next pull
                            // asks for 3 again.
                            page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // A network fault rolls page back the same way, and only a reply from the
                        // current generation shows the error.
                        page = loadedPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

}
