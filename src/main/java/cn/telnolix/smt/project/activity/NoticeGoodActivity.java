/*
 * Shows one type of notice as a paged list of ten rows per request, with pull-to-refresh and
 * load-more driving getGoodList through the shared page counter. The type comes from the bundle in
 * doBusiness, sets the title and is sent with every request. Replies are appended to list, and
 * load-more is switched off once the server total is reached. When a page fails or is rejected,
 * the counter steps back so the same page is asked for again. Leaving by the back image, or being
 * destroyed, posts MessageCloseChat, the event that NoticeActivity.onMessageEvent subscribes to.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.NoticeGoodAdapter;
import cn.telnolix.smt.project.bean.NoticeListBean;
import cn.telnolix.smt.project.event.MessageCloseChat;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NoticeGoodActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public NoticeGoodAdapter noticeGoodAdapter;
    /**
     * Grows across pages; only onRefresh clears it.
     */
    private List<NoticeListBean.DataBean.ListBean> list = new ArrayList<>();
    String type = "";
    /**
     * Page number, starting at 1, sent with each request; raised before a load-more, reset by
     * refresh, lowered again when that page fails.
     */
    private int page = 1;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_notice);
        tvTitle = findViewById(R.id.tv_title_notice_good);
        refreshLayout = findViewById(R.id.refresh_notice2);
        recyclerView = findViewById(R.id.rv_notice2);
        noticeGoodAdapter = new NoticeGoodAdapter(this, R.layout.item_notice_good, list);
        noticeGoodAdapter.setEmptyView( EmptyView.getEmptyView( 0 , this ) );
        recyclerView.setAdapter(noticeGoodAdapter);
        noticeGoodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                // getGoodList only starts the request, so the indicators below are closed before
                // the reply arrives; showProgress covers the wait instead.
                getGoodList();
                //结束刷新
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // Cleared before the request so the first page replaces the old rows instead of
                // being appended to them; if it fails the list stays empty.
                list.clear();
                getGoodList();
                //结束刷新
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Expects the "type" string that NoticeActivity puts in the bundle; a type outside 1 to 6
        // leaves the layout's own title text.
        type = getBundle().getString("type");
        if (type.equals("1")) {
            tvTitle.setText("产品通知");
        }
        if (type.equals("2")) {
            tvTitle.setText("商家通知");
        }
        if (type.equals("3")) {
            tvTitle.setText("需求通知");
        }
        if (type.equals("4")) {
            tvTitle.setText("商业圈通知");
        }
        if (type.equals("5")) {
            tvTitle.setText("文章通知");
        }
        if (type.equals("6")) {
            tvTitle.setText("系统通知");
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting here and again from onDestroy after finish means a back press sends two
                // events, so NoticeActivity may reload twice.
                MessageCloseChat message = new MessageCloseChat();
                //关闭页面
                EventBus.getDefault().post(message);
                finish();
            }
        });
        getGoodList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseChat message = new MessageCloseChat();//关闭聊天
        EventBus.getDefault().post(message);
    }

    private void getGoodList() {
        // Each showProgress is matched by hideProgress in both callbacks.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page + "");
        map.put("limit", "10");
        HttpFactory.getHttpApi().getNotice(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Rows are appended, and load-more stays on only while fewer rows are
                            // held than the server total: with a total of 23, three pages give 10,
                            // 20 and 23 rows, and 23 <= 23 switches it off.
                            NoticeListBean bean = new Gson().fromJson(result, NoticeListBean.class);
                            list.addAll(bean.getData().getList());
                            noticeGoodAdapter.notifyDataSetChanged();
                            //页数
                            if (bean.getData().getTotal() <= list.size()) {
                                //没有加载更多功能
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (page > 1) {
                            // A rejected page is not counted: after page 3 fails the counter
                            // returns to 2, so the next load-more asks for page 3 again; page 1 is
                            // never lowered.
                            page--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // Same rollback as for a rejected reply, then the error is shown.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_notice_good;
    }

    @Override
    public void onBackRefresh() {

    }
}
