/*
 * Shows a paged three-column grid of template entries from GetSysMBList, 20 per page, with
 * pull-to-refresh, load-more and a placeholder when nothing is returned. doBusiness sends the
 * first request and wires refresh, load-more and item taps. Refresh and load-more both go through
 * getDate, whose reply updates the shared list, page, loadedPage, listGen and totalCount fields
 * and then the adapter. An integer event of 301 reloads from page one.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import cn.telnolix.smt.project.adapter.myadapter.MBAdapter1;
import cn.telnolix.smt.project.bean.SysMbBean;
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

public class MBFragment1 extends BaseFragment {



    RecyclerView recycle;
    MBAdapter1 mbAdapter;
    Bundle bundle;
    String type;

    private View basedata;
    /**
     * The load-more listener compares this with list.size(): it equals list.size() after a
     * non-empty page and list.size() - 1 after an empty one, which is what ends paging.
     */
    int totalCount;

    /**
     * The page last asked for; load-more bumps it before calling getDate, while refresh and the
     * 301 event reset it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Counts page-1 requests; each getDate call captures it so a reply can be matched to the
     * newest list.
     */
    int listGen = 0;
    SmartRefreshLayout smart;


    /**
     * The adapter gets this same instance, which is only cleared and appended and never replaced,
     * so notifyDataSetChanged shows its current rows.
     */
    ArrayList<SysMbBean.DataDTO.ListDTO> list = new ArrayList<>();

    /**
     * The page parameter shadows the page field, so the callbacks reach the field through
     * MBFragment1.this.page.
     */
    public void getDate(int page) {
        showProgress();
        // A reply to a request sent before the latest page-1 request (refresh or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", 20 + "");

        HttpFactory.getHttpApi().GetSysMBList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String string) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        // The spinners and progress are stopped before this check, so even a
                        // dropped reply ends the loading UI. For example, a load-more holding gen
                        // 1 that answers after a refresh took gen 2 is ignored here.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(string);
                        if (jsonData.isOk()) {
                            SysMbBean otherBen = new Gson().fromJson(string, SysMbBean.class);

                            // Set only on a good reply, so a later failure can roll page back to a
                            // page whose rows are actually shown.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(otherBen.getData().getList());
                            } else {
                                list.addAll(otherBen.getData().getList());

                            }
                            // Example: 20 rows are loaded and the next page comes back empty, so
                            // totalCount is 19; 20 > 19, and the next load-more shows the bottom
                            // toast instead of sending a request.
                            totalCount = otherBen.getData().getList().isEmpty() ? list.size() - 1 : list.size();
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);

                            }
                            mbAdapter.notifyDataSetChanged();
                        } else if (MBFragment1.this.page == page) {
                            MBFragment1.this.page = loadedPage;
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request leaves the list as it was, puts page back to the last
                        // loaded one, stops the spinners and shows the error.
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        // Example: loadedPage is 2 and a load-more for page 3 fails while page is
                        // still 3, so page returns to 2 and the next load-more asks for 3 again.
                        if (MBFragment1.this.page == page) {
                            MBFragment1.this.page = loadedPage;
                        }
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


    @Override
    public int getLayoutRes() {
        // Stores the "type" argument and returns report_fragment, which holds the basedata, smart
        // and recycle views found in initView.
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
        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        recycle = (RecyclerView) view.findViewById(R.id.recycle);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(manager);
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

                // Pages keep loading while list.size() has not passed totalCount. Otherwise the
                // load-more spinner is closed and the bottom-of-list toast is shown.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }


            }
        });
        mbAdapter = new MBAdapter1(getActivity(), list);
        recycle.setAdapter(mbAdapter);

        // Both callbacks open MyWebviewActivity with the template image URL, the id as a string,
        // and the item's web URL with the current account token added as a token query parameter.
        mbAdapter.setOnItemclick(new MBAdapter1.OnItemclick() {
            @Override
            public void getposition(int position) {
                Intent intent = new Intent(getActivity(), MyWebviewActivity.class);

                intent.putExtra("imgurl", list.get(position).getTemplate_url());
                intent.putExtra("id", list.get(position).getId() + "");
                intent.putExtra("weburl", list.get(position).getWeb_url() + "?token=" + AccountManager.getToken());
                startActivity(intent);
            }

            @Override
            public void setData(int position) {
                Intent intent = new Intent(getActivity(), MyWebviewActivity.class);

                intent.putExtra("imgurl", list.get(position).getTemplate_url());
                intent.putExtra("id", list.get(position).getId() + "");
                intent.putExtra("weburl", list.get(position).getWeb_url() + "?token=" + AccountManager.getToken());
                startActivity(intent);
            }
        });
    }

    // Event code 301 asks the list to reload from the first page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object mag) {
        // Any posted Object arrives here, so the instanceof check lets only the Integer 301
        // through.
        if ((mag instanceof Integer) && (Integer) mag == 301) {
            page = 1;
            getDate(1);
        }
    }

    @Override
    public void onBackRefresh() {

    }
}
