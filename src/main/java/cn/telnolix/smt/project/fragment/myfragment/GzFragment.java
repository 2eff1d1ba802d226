/*
 * Shows a paged list of followed entries fetched from the server 15 rows at a time, with
 * pull-to-refresh, load-more, a detail screen chosen per row and a bottom sheet that unfollows a
 * row. The list field is the adapter's backing store, so getDate changes it in place and then
 * notifies the adapter. The fields page, loadedPage and listGen together decide which page the
 * next load-more asks for, and which replies may change the list. The refresh gesture, three
 * EventBus events and a successful unfollow all reset page to 1 and call getDate(1).
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.adapter.myadapter.GzAdapter;
import cn.telnolix.smt.project.adapter.myadapter.UzAdapter;
import cn.telnolix.smt.project.bean.GzListBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GzFragment extends BaseFragment {

    RecyclerView recycle;

    /**
     * Set only from the size of the last page: -1 once a page has fewer than 15 rows, otherwise
     * Integer.MAX_VALUE. The load-more check compares it with list.size().
     */
    int totalCount;
    SmartRefreshLayout smart;
    View view1;

    private View basedata;

    GzAdapter reportAdapter;

    /**
     * The page the next load-more request builds on. Load-more increments it before the request is
     * sent. Every page-1 reload sets it back to 1.
     */
    int page=1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Incremented by each page-1 request. Later pages reuse the current value, so they belong to
     * the same generation as the reload before them.
     */
    int listGen = 0;
    /**
     * The adapter holds this same instance. Clearing and refilling it, rather than assigning a new
     * list, is what lets notifyDataSetChanged show the new rows.
     */
    ArrayList<GzListBean.DataDTO.ListDTO> list=new ArrayList<>();


    /**
     * Captures a generation number, requests the page, and on an OK reply either replaces the list
     * (page 1) or appends to it. Example: a refresh sends generation 5. A page-2 reply from
     * generation 4 that arrives later is ignored and cannot append to the fresh list.
     */
    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "15");
        HttpFactory.getHttpApi().GetGZList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Both indicators are finished before the generation check, so a dropped
                        // reply still stops the spinner it started.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            GzListBean bean = new Gson().fromJson(result, GzListBean.class);
                            // With 12 rows the value becomes -1, so the next load-more stops. With
                            // exactly 15 rows it becomes Integer.MAX_VALUE, and one more request
                            // is made, which may come back short or empty.
                            totalCount = bean.getData().getList().size() < 15 ? -1 : Integer.MAX_VALUE;
                            loadedPage = page;
                            // The parameter page, not the field, decides replace versus append.
                            // The field may already have moved on since the request was sent.
                            if (page == 1) {
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {
                                list.addAll(bean.getData().getList());
                            }

                            // The placeholder view is shown only when the whole list is empty, not
                            // when one appended page is empty.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);

                            }
                            reportAdapter.notifyDataSetChanged();

                        } else if (GzFragment.this.page == page) {
                            // Only rolls back when the field still holds the requested page, so a
                            // reset to 1 made meanwhile is kept. Example: loadedPage 3, load-more
                            // moves page to 4, the reply is not OK, page returns to 3, and the
                            // next load-more asks for 4 again.
                            GzFragment.this.page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        // Same rollback for a transport failure. It is applied only to replies of
                        // the current generation.
                        if (GzFragment.this.page == page) {
                            GzFragment.this.page = loadedPage;
                        }
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }



    @Override
    public void persenter() {

    }

    public void initView(View view) {
        basedata= view.findViewById(R.id.basedata);
        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        recycle = (RecyclerView) view.findViewById(R.id.recycle);
        recycle.addItemDecoration(new SpaceItemDecoration(13));
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    public void doBusiness(Bundle savedInstanceState) {
        //下拉刷新监听
        smart.setEnableLoadMore(true);
        // Page is reset before the call, so a later load-more continues from page 2.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Because totalCount is either -1 or Integer.MAX_VALUE, this is true exactly while
                // the last page was full. Otherwise the spinner is closed and a toast says there
                // is nothing more.
                if (list.size() <= totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Must run after initView, which sets recycle.
        reportAdapter = new GzAdapter(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new GzAdapter.OnItemclick() {
                                                     @Override
                                                     public void getposition(int positiona) {
                                                         // The row's state picks the target screen. States 1
                                                         // and 3 pass the tid under two keys each. States 2
                                                         // and 4 both open the shop screen with the cid under
                                                         // "ids". Any other state does nothing.
                                                         if (list.get(positiona).getState() == 1) {
                                                             Bundle bundle = new Bundle();
                                                             bundle.putString("name", list.get(positiona).getNickname());
                                                             bundle.putString("head", list.get(positiona).getHead_img());
                                                             bundle.putString("uid", list.get(positiona).getTid() + "");
                                                             bundle.putString("id", list.get(positiona).getTid() + "");
                                                             startActivityNormal(PersonDetailActivity.class, bundle);
                                                         } else if (list.get(positiona).getState() == 2) {
                                                             Intent intent = new Intent(getActivity(), FindShopDtaileActivity1.class);
                                                             intent.putExtra("ids", list.get(positiona).getCid() + "");
                                                             startActivity(intent);
                                                         } else if (list.get(positiona).getState() == 3) {
                                                             Bundle bundle = new Bundle();
                                                             bundle.putString("uid", list.get(positiona).getTid() + "");
                                                             bundle.putString("myid", list.get(positiona).getTid() + "");
                                                             startActivityNormal(MerchantDetailActivity.class, bundle);
                                                         } else if (list.get(positiona).getState() == 4) {
                                                             Intent intent = new Intent(getActivity(), FindShopDtaileActivity1.class);
                                                             intent.putExtra("ids", list.get(positiona).getCid() + "");
                                                             startActivity(intent);
                                                         }

                                                     }

                                                     @Override
                                                     public void getposition1(int positiona) {
                                                         // The adapter's second callback opens the unfollow
                                                         // sheet for that row.
                                                         Dailog(positiona);
                                                     }
                                                 }
        );
    }

    @Override
    public void onBackRefresh() {


    }


    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(MessageSelectPage messageEvent) {
        // Only position 2 reloads this list.
        if (messageEvent.getPosition() == 2) {
            page = 1;
            getDate(1);
        }
    }



    BottomSheetDialog dialog1;
    RecyclerView recycelview1;
    //关注、取消关注
    private void focus(String idsa, int positiona, int encel) {
        // The progress shown here is hidden in both callbacks.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // encel 1 sends the id as "tid", any other value sends it as "cid", matching whichever
        // field Dailog found set.
        if (encel == 1) {
            map.put("tid", idsa);
        } else {
            map.put("cid", idsa);
        }
        HttpFactory.getHttpApi().addatte(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The server's pages shift after a removal, and the tapped position may
                            // be stale by now, so the list is reloaded from page 1.
                            page = 1;
                            // A non-OK reply hides the progress without a toast or reload.
                            getDate(1);
                            ToastUtil.showShort("操作成功！");
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }




    ArrayList<String> strings=new ArrayList<>();
    //dialog
    public void Dailog(int positiona) {
        // A new sheet and content view are built on each call. dialog1 and view1 always refer to
        // the latest one.
        dialog1 = new BottomSheetDialog(getActivity(), R.style.BottomSheetStyle);
        view1 = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet8, null);
        TextView view = (TextView) view1.findViewById(R.id.cancel);
        dialog1.setContentView(view1);
        // Clears the container's default background so only the inflated layout's own background
        // shows.
        dialog1.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recycelview1 = (RecyclerView) view1.findViewById(R.id.recycelview);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recycelview1.setLayoutManager(manager);

        // Cleared first, because strings is a field that lasts across calls. Without this, every
        // opening would add another option.
        strings.clear();
        strings.add("取消关注");
        //  取消按钮
        view.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog1.dismiss();
            }
        });
        // The adapter gets the one-option list. Tapping its only item runs the unfollow below.
        UzAdapter adapter=new UzAdapter(getActivity(),strings);
        recycelview1.setAdapter(adapter);
        adapter.setOnItemclick(new UzAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                dialog1.dismiss();

                // A nonzero tid means the row is unfollowed by tid. Otherwise its cid is sent. The
                // row is read from the list when the option is tapped, not when the sheet opened.
                if (list.get(positiona).getTid()!=0) {
                    focus(list.get(positiona).getTid()+"", positiona, 1);
                }else{
                    focus(list.get(positiona).getCid()+"", positiona, 2);
                }
            }
        });
        dialog1.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(RefreshComment messageEvent) {

        // This event reloads whether or not the fragment is visible.
        page = 1;
        getDate(1);

    }



    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded only for the MessageRefreshPage handler below.
        misVisibleToUser = isVisibleToUser;

    }


    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(MessageRefreshPage messageEvent) {

        // Reloads only for page 2, and only while this fragment is the one the user sees.
        if (messageEvent.getPage() == 2 && misVisibleToUser) {
            page=1;
            getDate(1);
            // Scrolls immediately, while the old rows are still shown. The reload then replaces
            // them in place.
            recycle.scrollToPosition(0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gz_fragment;
    }
}
