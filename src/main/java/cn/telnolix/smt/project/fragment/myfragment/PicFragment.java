/*
 * Shows a paged list of entries from getcompanyalbumlist, 10 per page, in a list that
 * AllComenntPicAdapter renders directly. The first load starts in persenter. Pull-to-refresh
 * restarts at page 1, and load-more asks for the next page while fewer rows are held than the
 * server's total. Tapping a row opens a confirm dialog that deletes the entry on the server,
 * removes it locally, then reloads from page 1. The zan action flips an entry's is_link flag and
 * linknum count once the server accepts it, while page, loadedPage and listGen keep stale or
 * failed list replies from altering the list.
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
import cn.telnolix.smt.project.adapter.myadapter.AllComenntPicAdapter;
import cn.telnolix.smt.project.bean.NewsImgBean;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//公司相册
public class PicFragment extends BaseFragment {

    /**
     * Empty-state view, shown in place of recycle whenever the list holds no rows.
     */
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    AllComenntPicAdapter reportAdapter;
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Raised by each page-1 request, the reload after a delete included; a reply whose captured
     * value differs is dropped.
     */
    int listGen = 0;
    /**
     * Total from the last accepted reply; 0 until one arrives, so load-more before then takes the
     * end branch.
     */
    int totalCount;
    /**
     * Shared with AllComenntPicAdapter, so it is changed in place and followed by a notify call.
     */
    ArrayList<NewsImgBean.DataDTO.ListDTO> list = new ArrayList<>();
    String type;
    @Override
    public void persenter() {
        // The first page load starts here; doBusiness only wires up refresh, load-more and the
        // adapter.
        getDate(page);
    }

    @Override
    public int getLayoutRes() {
        bundle = getArguments();
        if (bundle != null) {

            type = bundle.getString("id");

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

    Bundle bundle;

    @Override
    public void doBusiness(Bundle bundle) {
        //上下刷新
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {

            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: a total of 25 at 10 per page gives 10, 20, then 25 rows; with 25 held
                // the check fails and the toast ends paging.
                if (list.size() < totalCount) {

                    page++;
                    getDate(page);

                } else {
                    // No request is sent on this path, so the load-more animation must be ended
                    // here.
                    smart.finishLoadMore(true);

                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        reportAdapter = new AllComenntPicAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new AllComenntPicAdapter.OnItemclick() {
            @Override
            public void getzanposition(int position) {
                zan(position);
            }

            @Override
            public void getposition(int position) {
                // Deletion needs confirmation: delete runs only from the dialog's setData
                // callback, and setData1 does nothing.
                PopDelete1 popDelete1=new PopDelete1(getActivity(),0);
                popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(position);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                popDelete1.show(recycle);

            }

            @Override
            public void plposition(int position) {

            }
        });
        reportAdapter.setISTZ();
    }

    //getcompanyalbumlist
    public void getDate(int page) {
        // Progress is shown for every page request and hidden in both callbacks before the
        // generation check, so a dropped reply still clears it.
        showProgress();
        // A reply to a request sent before the latest page-1 request (refresh or delete) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Page size 10; together with totalCount it decides when load-more stops.
        map.put("limit", "10");

        HttpFactory.getHttpApi().getcompanyalbumlist(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            NewsImgBean bean = new Gson().fromJson(result, NewsImgBean.class);
                            totalCount = bean.getData().getTotal();
                            // Set only for accepted ok replies, so a failure rolls back to the
                            // last page actually merged.
                            loadedPage = page;
                            if (page == 1) {
                                list.clear();
                                list.addAll((bean.getData().getList()));
                            } else {


                                // Later pages append after the rows already held.
                                list.addAll(bean.getData().getList());

                            }
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();

                        } else if (PicFragment.this.page == page) {
                            PicFragment.this.page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        // A stale failure shows no toast and changes no page, because a newer
                        // page-1 request has taken over.
                        if (gen != listGen) {
                            return;
                        }
                        if (PicFragment.this.page == page) {
                            PicFragment.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * Removes the row locally only after the server confirms, then reloads from page 1. position is
     * the index taken at click time and is passed to remove(int) as an index.
     */
    private void delete(int position) {
        Map<String, String> map = new HashMap<>();
        // The id is read from the click-time index when the request is built.
        map.put("id",  list.get(position).getId()+ "");

        HttpFactory.getHttpApi().delcompanyalbum(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            ToastUtil.showShort("删除成功！");


                            list.remove(position);
                            reportAdapter.notifyDataSetChanged();
                            // Visibility is updated at once, so the empty view appears as soon as
                            // the last row is removed, before the page-1 reload replies.
                            if(list.size()==0){
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }else {

                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // The server's pages shift after a removal, so paging restarts
                            // from page 1.
                            page = 1;
                            getDate(page);
                        } else {
                            ToastUtil.showShort(jsonData.getInfo());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failure leaves the list as it was; only the error text is shown.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }


    private void zan(int positon) {


        Map<String, String> map = new HashMap<>();
        // type is always sent as "1" for this request.
        map.put("id", list.get(positon).getId()+"");
        map.put("type", "1");

        HttpFactory.getHttpApi().ZanAllComment(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A not-ok reply changes nothing and shows no message.
                        if (jsonData.isOk()) {


                            // Toggle: an is_link above 0 becomes 0 with linknum minus one;
                            // otherwise is_link becomes 1 with linknum plus one. Example: is_link
                            // 1 and linknum 5 give 0 and 4, while is_link 0 and linknum 5 give 1
                            // and 6.
                            if (list.get(positon).getIs_link() > 0) {
                                list.get(positon).setIs_link(0);
                                int com=list.get(positon).getLinknum();
                                list.get(positon).setLinknum(com-1);
                            } else {
                                list.get(positon).setIs_link(1);
                                int com=list.get(positon).getLinknum();
                                list.get(positon).setLinknum(com+1);
                            }

                            // Only that row is rebound rather than the whole list.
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

}
