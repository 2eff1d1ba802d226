/*
 * Shows a paged three-column grid of templates loaded 20 rows at a time from GetMBList, with
 * pull-to-refresh, load-more and an event-driven reload. getDate sends one page. Each page-1
 * request starts a new generation in listGen, so replies to older requests are dropped. On
 * failure, page rolls back to loadedPage so the next load-more asks for the same page again. A
 * successful reply replaces or extends the shared list, sets totalCount for the load-more check
 * and toggles the empty view.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.MBAdapter;
import cn.telnolix.smt.project.bean.MBBean;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MBFragment extends BaseFragment {
    private View basedata;

    SmartRefreshLayout smart;
    RecyclerView recycle;
    MBAdapter mbAdapter;
    Bundle bundle;
    String type;

    /**
     * Page the next request asks for; load-more increments it before sending, while refresh and
     * event 301 reset it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * List generation, raised by each page-1 request; every request captures the value current
     * when it was sent.
     */
    int listGen = 0;

    /**
     * Rows shared by reference with mbAdapter; replies clear or extend this same instance.
     */
    ArrayList<MBBean.DataDTO.ListDTO> list = new ArrayList<>();


    /**
     * Requests one page of 20 rows. The parameter shadows the page field, so the callbacks reach
     * the field through MBFragment.this.page.
     */
    public void getDate(int page) {
        showProgress();
        // A reply to a request sent before the latest page-1 request (refresh or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        HttpFactory.getHttpApi()
                .GetMBList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Indicators stop and the progress hides before the generation check, so
                        // even a dropped reply ends the refresh or load-more animation.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        // E.g. load-more sends page 3 with gen 2, then a refresh sends page 1 and
                        // raises listGen to 3; the page-3 reply sees 2 != 3 and is ignored.
                        if (gen != listGen) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            MBBean bean = new Gson().fromJson(result, MBBean.class);
                            // Recorded only for accepted OK replies, which makes it the rollback
                            // target for later failures.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {
                                list.addAll(bean.getData().getList());
                            }
                            // Makes the load-more check pass after a page with rows and fail after
                            // an empty page. With 40 rows from a non-empty reply, totalCount is 40
                            // and 40 <= 40 allows another request. If page 3 then returns nothing,
                            // totalCount becomes 39 and 40 <= 39 stops loading. A page with fewer
                            // than 20 rows still allows one more request.
                            totalCount = bean.getData().getList().isEmpty() ? list.size() - 1 : list.size();
                            if (list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            mbAdapter.notifyDataSetChanged();
                        } else if (MBFragment.this.page == page) {
                            MBFragment.this.page = loadedPage;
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
                        // Same rollback as for a non-OK reply; the error text is then shown as a
                        // short toast.
                        if (MBFragment.this.page == page) {
                            MBFragment.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Override
    public int getLayoutRes() {
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        return R.layout.report_fragment;

    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);
        // Three items per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void doBusiness(Bundle mContext) {
        // The first page is requested as soon as the view is set up.
        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            // Reset before requesting, so a later load-more continues from page 2.
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // totalCount starts at 0, so before any reply the check 0 <= 0 passes; it fails
                // only after an empty page, as set in getDate.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mbAdapter = new MBAdapter(getActivity(), list);
        recycle.setAdapter(mbAdapter);
        mbAdapter.setOnItemclick(new MBAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Both callbacks open the same activity with the row's template url and id; this
                // one also appends the row id to the token-bearing web url.
                Intent intent = new Intent(getActivity(), MyWebviewActivity.class);
                intent.putExtra("imgurl", list.get(position).getTemplate_url());
                intent.putExtra("id", list.get(position).getId() + "");
                intent.putExtra("weburl", list.get(position).getWeb_url() + "?token=" + AccountManager.getToken()+"&id="+ list.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void setData(int position) {
                // Here the web url carries only the token, without the id.
                Intent intent = new Intent(getActivity(), MyWebviewActivity.class);
                intent.putExtra("imgurl", list.get(position).getTemplate_url());
                intent.putExtra("id", list.get(position).getId() + "");
                intent.putExtra("weburl", list.get(position).getWeb_url() + "?token=" + AccountManager.getToken());
                startActivity(intent);

            }
        });

    }

    @Override
    public void onBackRefresh() {

    }


    // Event code 301 reloads the list from the first page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object event) {
        // Only Integer events are handled; any other event type or code is ignored.
        if (event instanceof Integer) {
            int code = (int) event;
            if (code == 301) {
                page = 1;
                getDate(1);
            }
        }
    }

    /**
     * Load-more threshold, set after every accepted OK reply and compared against the list size in
     * onLoadMore.
     */
    int totalCount;


}
