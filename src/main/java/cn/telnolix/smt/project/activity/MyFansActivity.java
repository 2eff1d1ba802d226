/*
 * Lists the accounts that follow the user, twenty per page, and lets each row be followed back or
 * unfollowed. getFansList appends server pages to the shared list, which the adapter shows
 * directly, so each change to list is followed by notifyDataSetChanged. The refresh listener and
 * the request callbacks share page, listGen and list. A refresh resets page to 1 and its page-1
 * request raises listGen, load-more advances page, and callbacks step page back or ignore stale
 * replies. focus and unFocus change a row's atte_state in place once the server agrees, without
 * reloading.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.MyFansAdapter;
import cn.telnolix.smt.project.bean.MyFansListBean;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFansActivity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFansAdapter adapter;


    /**
     * Backing list shared with the adapter; rows are appended page by page and cleared only on
     * pull-to-refresh.
     */
    private List<MyFansListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1. Load-more raises it before the call and failures lower
     * it again, but never below 1.
     */
    private int page = 1;
    /**
     * Raised by each page-1 request; each callback compares the value it captured with this one to
     * drop replies that predate the latest refresh.
     */
    private int listGen = 0;


    @Override
    public int initLayout() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_my_focus);
        refreshLayout = findViewById(R.id.refresh_my_fans);
        recyclerView = findViewById(R.id.rv_my_focus);

        adapter = new MyFansAdapter(this, R.layout.item_my_fans, list);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.tv_focus_item_my_fans);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_focus_item_my_fans) {
                    // atte_state 0 sends a follow and 1 an unfollow for the row's uid, and any
                    // other value does nothing. The uid becomes a string because the request map
                    // holds strings.
                    int atte_state = MyFansActivity.this.adapter.getData().get(position).getAtte_state();
                    if (atte_state == 0) {
                        focus("" + MyFansActivity.this.adapter.getData().get(position).getUid());
                    }
                    if (atte_state == 1) {
                        unFocus("" + MyFansActivity.this.adapter.getData().get(position).getUid());
                    }
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent and stepped back if it fails.
                page++;
                getFansList();
                // The refresh and load-more animations end as soon as the request is sent, not
                // when its reply arrives; the progress shown by getFansList covers the wait.
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied before the request, so page 1 replaces the old rows instead
                // of being appended to them.
                list.clear();
                adapter.notifyDataSetChanged();
                getFansList();
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyFansActivity.this.finish();
            }
        });


        // First load of page 1, which also raises listGen to 1.
        getFansList();

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageRefreshMe r = new MessageRefreshMe();
        EventBus.getDefault().post(r);

    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        // Progress is hidden on success and on fault, stale replies included.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        // A response that is not OK hides the progress and steps a later page back; the list and
        // load-more state stay as they were.
        HttpFactory.getHttpApi().getFans(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Example: page 2 is requested with gen 1, then a refresh raises listGen to 2. The
                // late page-2 reply still holds gen 1, so it is ignored and neither adds rows nor
                // changes page.
                if (gen != listGen) {
                    return;
                }
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    MyFansListBean bean = new Gson().fromJson(result, MyFansListBean.class);
                    list.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    // Load-more stays on only while the server's total is larger than the rows
                    // held. Example: a total of 45 gives 20, then 40, then 45 rows, and load-more
                    // turns off after the third page.
                    if (bean.getData().getTotal() <= list.size()) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                if (page > 1) {
                    page--;
                }
                ToastUtil.showShort(errorMsg);
            }
        }));
    }


    /**
     * 关注
     */
    private void focus(String tid) {
        showProgress();
        Map<String, String> map0 = new HashMap<>();
        map0.put("tid", tid);
        HttpFactory.getHttpApi().attention(map0).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                // Only an OK reply changes rows; a non-OK reply just hides the progress and shows
                // no message.
                if (jsonData.isOk()) {
                    ToastUtil.showShort("关注成功！");

                    for (int i = 0; i < list.size(); i++) {
                        // Every row with this uid is updated, so a uid listed more than once stays
                        // consistent, and the button changes only after the server answers OK.
                        if (tid.equals(String.valueOf(list.get(i).getUid()))) {
                            list.get(i).setAtte_state(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }


    /**
     * 取消关注
     */
    private void unFocus(String tid) {
        showProgress();
        Map<String, String> map0 = new HashMap<>();
        map0.put("tid", tid);
        HttpFactory.getHttpApi().unfollow(map0).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    ToastUtil.showShort("取消关注成功！");
                    for (int i = 0; i < list.size(); i++) {
                        if (tid.equals(String.valueOf(list.get(i).getUid()))) {
                            // Matching rows go back to atte_state 0, so the next tap on them sends
                            // a follow again.
                            list.get(i).setAtte_state(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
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
