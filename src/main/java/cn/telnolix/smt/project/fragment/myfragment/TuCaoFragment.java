/*
 * Shows a paged list of rows fetched from HomeTCList, using the type and search key from the
 * fragment arguments, with pull-to-refresh, load-more, delete and like actions. getDate asks for
 * 15 rows per page. Page 1 replaces the shared list and later pages append to it, and the server's
 * totalCount decides when load-more stops. Each page-1 request bumps listGen so that replies to
 * older requests are dropped, and a failed request rolls page back to loadedPage. A successful
 * delete reloads from page 1, while a like flips the row in place without reloading.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.AllComenntAdapter;
import cn.telnolix.smt.project.bean.AllCommentBean;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TuCaoFragment extends BaseFragment {


    private View basedata;
    Bundle bundle;
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Counts page-1 requests; each request captures the value current when it is sent, and a reply
     * whose captured value no longer matches is treated as stale.
     */
    int listGen = 0;
    /**
     * Row count the server reports for the whole query; load-more asks for another page only while
     * the list holds fewer rows than this.
     */
    int totalCount;
    RecyclerView recycle;
    ArrayList<AllCommentBean.DataDTO.ListDTO> list = new ArrayList<>();
    AllComenntAdapter reportAdapter;
    SmartRefreshLayout smart;
    String type;
    /**
     * Search key sent with every request; it stays empty unless the arguments carry a non-null
     * "keys".
     */
    String key="";

    @Override
    public void persenter() {
        getDate(page);
    }

    @Override
    public int getLayoutRes() {
        // The arguments supply the type (under "id") and the optional search key that getDate puts
        // into each request.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("id");
            if (bundle.getString("keys") != null) {
                key = bundle.getString("keys");
            }
        }
        return R.layout.comment_fragment;
    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = view.findViewById(R.id.smart);
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    public void doBusiness(Bundle bundle) {
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With a server total of 40, the list holds 15 after page 1 and page 2 is
                // requested, then 30 and page 3 follows. At 40 the test fails and the end toast
                // shows.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);

                } else {
                    // Finishing load-more here stops the footer spinner even though no request is
                    // sent.
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        reportAdapter = new AllComenntAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new AllComenntAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Confirmation pop-up anchored on the list; only its setData choice deletes the
                // tapped row, and setData1 does nothing.
                PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(position);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                popDelete.show(recycle);
            }

            @Override
            public void getzanposition(int position) {
                zan(position);
            }

            @Override
            public void plposition(int position) {

            }

        });

        reportAdapter.setISTZ();
    }

    //获取我的评论列表
    public void getDate(int page) {
        showProgress();
        // A reply to a request sent before the latest page-1 request (refresh or delete) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        // The page argument shadows the field; the callbacks reach the field through
        // TuCaoFragment.this.page.
        Map<String, String> maps = new HashMap<>();
        maps.put("page", page+"");
        maps.put("limit", "15");
        maps.put("key", key);  // 搜索关键字
        maps.put("type",type);
        HttpFactory.getHttpApi().HomeTCList(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // The spinners and progress end before the stale check, so even a dropped
                        // reply stops the indicators.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        // Example: a refresh sends gen 3, then a delete reload sends gen 4; when
                        // the gen-3 reply arrives, 3 differs from listGen 4 and it is ignored.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jo1 = new JsonData(jsonObject);
                        if (jo1.isOk()) {
                            AllCommentBean bean = new Gson().fromJson(jsonObject, AllCommentBean.class);
                            totalCount = bean.getData().getTotal();
                            // loadedPage advances only on an ok reply that is still current.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());

                            } else {
                                list.addAll(bean.getData().getList());
                            }
                            // An empty result swaps the list for the basedata placeholder view,
                            // and any rows bring the list back.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else if (TuCaoFragment.this.page == page) {
                            // Rolls back only if no newer request has moved page since. For
                            // example, page 3 failing with loadedPage 2 sets page to 2, so the
                            // next load-more asks for 3 again.
                            TuCaoFragment.this.page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        // A stale fault returns before hideProgress and the error toast.
                        if (gen != listGen) {
                            return;
                        }
                        if (TuCaoFragment.this.page == page) {
                            TuCaoFragment.this.page = loadedPage;
                        }
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    // 删除评论
    private void delete(int position) {
        Map<String, String> maps = new HashMap<>();
        // Removal on success uses the same row object, so the row sent is the one taken out of the
        // list.
        AllCommentBean.DataDTO.ListDTO item = list.get(position);
        maps.put("id", item.getId() + "");
        HttpFactory.getHttpApi().deleteAllComment(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        hideProgress();
                        JsonData jo1 = new JsonData(jsonObject);
                        if (jo1.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            list.remove(item);
                            reportAdapter.notifyDataSetChanged();
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // The server's pages shift after a removal, so paging restarts
                            // from page 1.
                            page = 1;
                            getDate(page);
                        } else {
                            // A non-ok reply leaves the list unchanged and shows the server's info
                            // message.
                            ToastUtil.showShort(jo1.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    //点赞
    private void zan(int positon) {
        Map<String, String> maps = new HashMap<>();
        maps.put("id", list.get(positon).getId() + "");
        maps.put("type", "2");
        HttpFactory.getHttpApi().ZanAllComment(maps)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        hideProgress();
                        JsonData jo1 = new JsonData(jsonObject);
                        if (jo1.isOk()) {
                            // Only an ok reply changes anything, and nothing is shown otherwise.
                            // is_link 1 with linknum 5 becomes 0 and 4, while 0 with 5 becomes 1
                            // and 6, and just that row is redrawn.
                            if (list.get(positon).getIs_link() > 0) {
                                list.get(positon).setIs_link(0);
                                int num = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(num - 1);
                            } else {
                                list.get(positon).setIs_link(1);
                                int num = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(num + 1);
                            }
                            reportAdapter.notifyItemChanged(positon);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }


    @Override
    public void onBackRefresh() {
    }

}
