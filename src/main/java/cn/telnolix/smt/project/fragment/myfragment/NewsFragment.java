/*
 * Lists the news items of one class in a vertical list, ten per request from GetNewsList, with
 * pull-to-refresh, load-more and an empty placeholder. The class id comes from the "id" fragment
 * argument. doBusiness starts the first request and routes refresh and load-more through getDate.
 * getDate's reply updates the shared list, page, loadedPage, listGen and totalCount fields, and
 * replies from an outdated page-1 generation are dropped. Tapping an item opens NewsDetailActivity
 * with that item's id.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewsDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.ReportBenAdapter;
import cn.telnolix.smt.project.bean.NewsListBean;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends BaseFragment {



    RecyclerView recycle;
    ReportBenAdapter reportAdapter;
    Bundle bundle;
    String id;
    private View basedata;
    /**
     * Set so that list.size() equals it after a full page of 10 and exceeds it by one after a
     * shorter page, which stops load-more.
     */
    int totalCount;

    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Increases on each page-1 request; requests for other pages reuse the current value and are
     * matched against it.
     */
    int listGen = 0;
    SmartRefreshLayout smart;


    ArrayList<NewsListBean.DataDTO.ListDTO> list = new ArrayList<>();

    /**
     * The page parameter shadows the field, so the callbacks reach the field through
     * NewsFragment.this.page.
     */
    public void getDate(int page) {
        showProgress();
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("class_id", "" + id);
        map.put("page", "" + page);
        map.put("limit", 10 + "");

        HttpFactory.getHttpApi().GetNewsList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String string) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        // A reply carrying an older generation still closes the spinners and
                        // progress, but it leaves the list untouched.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(string);
                        if (jsonData.isOk()) {
                            NewsListBean otherBen = new Gson().fromJson(string, NewsListBean.class);

                            // This uses the list size from before the new rows are added. Example:
                            // page 1 returns 10 rows, so totalCount is 10 and load-more may
                            // continue. Page 2 then returns 4 rows, so totalCount is 10 + 4 - 1 =
                            // 13 while the list grows to 14, and the next load-more stops.
                            totalCount = (page == 1 ? 0 : list.size()) + otherBen.getData().getList().size() - (otherBen.getData().getList().size() < 10 ? 1 : 0);
                            // Only a good reply advances loadedPage, so failures roll page back to
                            // a page that is actually on screen.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(otherBen.getData().getList());
                            } else {
                                list.addAll(otherBen.getData().getList());

                            }
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);

                            }
                            reportAdapter.notifyDataSetChanged();
                        } else if (NewsFragment.this.page == page) {
                            NewsFragment.this.page = loadedPage;
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure the list stays unchanged and page is put back to the last
                        // loaded one; the spinners stop and the error is shown.
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        // Example: loadedPage is 1 and a request for page 2 fails while page is
                        // still 2, so page returns to 1 and the next load-more retries page 2.
                        if (NewsFragment.this.page == page) {
                            NewsFragment.this.page = loadedPage;
                        }
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Override
    public int getLayoutRes() {
        bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        return R.layout.report_fragment;
    }


    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);

        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        recycle = (RecyclerView) view.findViewById(R.id.recycle);
        recycle.addItemDecoration(new SpaceItemDecoration(40));
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void doBusiness(Bundle mContext) {

        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {

            page = 1;
            getDate(1);
        });

        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Requests the next page while list.size() is within totalCount. Otherwise it
                // closes the spinner and shows the bottom-of-list toast.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }


            }
        });
        reportAdapter = new ReportBenAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);

        reportAdapter.setOnItemclick(new ReportBenAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // This local Bundle shadows the bundle field and carries only the item id, as a
                // string, to NewsDetailActivity.
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + list.get(position).getId());
                startActivityNormal(NewsDetailActivity.class, bundle);

            }
        });

    }





    @Override
    public void onBackRefresh() {

    }
}
