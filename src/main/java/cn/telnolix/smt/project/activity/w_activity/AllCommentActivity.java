/*
 * Shows the comments for one item (`cid`) in pages of 15, with pull-to-refresh and load-more, and
 * lets the user delete or like a comment or open a reply popup (PopDelete6) on it. `page`,
 * `loadedPage` and `listGen` decide which page replies may change the rows. Each page-1 request
 * starts a new generation, and a reply from an older one is dropped. When the page counter was
 * moved for a request that then fails, it is put back to the last page shown. Deletes, likes and
 * popup actions post RefreshComment on EventBus, and an incoming RefreshComment1 reloads from page
 * 1.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import cn.telnolix.smt.project.adapter.myadapter.AllComenntAdapter;
import cn.telnolix.smt.project.bean.AllCommentBean;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.project.event.RefreshComment1;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.PopDelete6;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCommentActivity extends BaseActivity {
    private View basedata;


    /**
     * Page to ask for next: raised before a load-more request, set to 1 on refresh or reload.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Generation of the current page-1 load. Load-more requests reuse it, so their replies are
     * accepted only until the next refresh.
     */
    private int listGen = 0;

    SmartRefreshLayout smart;
    RecyclerView recycle;
    AllComenntAdapter reportAdapter;
    ArrayList<AllCommentBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Server-reported total, compared with the row count to decide whether another page exists.
     */
    int totalCount;

    ImageView close;
    RelativeLayout ts;
    /**
     * Row index whose reply popup was opened last, or -1 if none. Reloads and likes use it to
     * refresh that popup's contents.
     */
    int mPosition = -1;
    PopDelete6 popDelete6;
    ImageView tv_ok_input;
    String cid;
    /**
     * Read from the intent with default 0. A value of 1 picks the first title and any other value
     * the second, and the value is also sent as the list request's "type" and passed on to
     * AddShopCommentActivity.
     */
    int type;

    TextView titlename;
    RelativeLayout re_ed;

    ImageView img_back_kefu;

    @Override
    public int initLayout() {
        return R.layout.activity_commentlist;
    }

    @Override
    public void initView() {
        ts = (RelativeLayout) findViewById(R.id.ts);
        close = findViewById(R.id.close);
        tv_ok_input = findViewById(R.id.tv_ok_input);
        titlename = findViewById(R.id.titlename);
        re_ed = findViewById(R.id.re_ed);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));

        cid = getIntent().getStringExtra("cid");
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            titlename.setText("吐槽");
        } else {
            titlename.setText("评论");
        }
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ts.setVisibility(View.GONE);
            }
        });

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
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
                // More pages are requested only while fewer rows are held than the server total.
                // Example: total 32 with 30 rows loaded asks for page 3. At 32 rows the footer is
                // closed as done and a toast says the end is reached.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(AllCommentActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        reportAdapter = new AllComenntAdapter(this, list);
        recycle.setAdapter(reportAdapter);


        reportAdapter.setOnItemclick(new AllComenntAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {

                // Deleting waits for confirmation: only setData deletes, and setData1 does
                // nothing.
                PopDelete1 delete = new PopDelete1(AllCommentActivity.this, 0);
                delete.setOnItmClick(new PopDelete1.OnItmClick() {


                    @Override
                    public void setData() {

                        delete(position);

                    }

                    @Override
                    public void setData1() {

                    }
                });

                delete.show(recycle);
            }

            @Override
            public void getzanposition(int i) {
                zan(i);
            }

            @Override
            public void plposition(final int position) {
                // Remembered so that later reloads and likes can refresh this popup.
                mPosition = position;

                String id = cid;

                // The popup receives the row index, this activity as both context and second
                // argument, and the item id `cid`.
                popDelete6 = new PopDelete6(position, AllCommentActivity.this, AllCommentActivity.this, id);
                popDelete6.settitle(list.get(position).getSubcomment(), list.get(position));
                popDelete6.setOnItmClick(new PopDelete6.OnItmClick() {
                    @Override
                    public void setDatazan(int i) {
//刷新父
                        RefreshComment refreshComment = new RefreshComment();
                        EventBus.getDefault().post(refreshComment);
                        page = 1;
                        getDate(page);


                    }

                    @Override
                    public void setData1() {

                        RefreshComment refreshComment = new RefreshComment();
                        EventBus.getDefault().post(refreshComment);
                        page = 1;

                        getDate(page);

                    }

                    @Override
                    public void setOneZan(int i) {

                        // The popup's own argument is ignored. The like and delete go to the row
                        // whose popup was opened.
                        zan(position);

                    }

                    @Override
                    public void setOneDelete(int i) {
                        delete(position);

                    }
                });
                popDelete6.show(recycle);
            }


        });
        reportAdapter.setline();

        tv_ok_input.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(AllCommentActivity.this, AddShopCommentActivity.class);
                intent.putExtra("sid", cid);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * The parameter `page` hides the field of the same name. Inside the callbacks, `page` is the
     * page this request asked for, and `AllCommentActivity.this.page` is the counter that
     * load-more keeps raising.
     */
    public void getDate(int page) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type + "");
        map.put("page", page + "");
        map.put("limit", 15 + "");
        // A reply to a request sent before the latest page-1 request (refresh or reload) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        HttpFactory.getHttpApi()
                .HPANDTCList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Spinners and progress are stopped before the generation check, so they
                        // close even when the reply is dropped.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);

                        if (jsonData.isOk()) {

                            AllCommentBean allCommentBean = new Gson().fromJson(result, AllCommentBean.class);
                            totalCount = allCommentBean.getData().getTotal();
                            // Records the page now on screen, the point that a later failed
                            // request rolls back to.
                            loadedPage = page;

                            // Page 1 replaces the rows, and any later page is added after them.
                            if (page == 1) {
                                list.clear();
                                list.addAll(allCommentBean.getData().getList());

                            } else {
                                list.addAll(allCommentBean.getData().getList());
                            }

                            // With no rows, the empty-state view takes the place of the list.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }

                            reportAdapter.notifyDataSetChanged();

                            // If a reply popup was opened and its index is still inside the list,
                            // the popup is given that row again, so its sub-comments match the
                            // data just loaded.
                            if (mPosition != -1 && mPosition < list.size()) {
                                if (popDelete6 != null) {
                                    for (int i = 0; i < list.size(); i++) {

                                        if (list.get(mPosition).getId() == list.get(i).getId()) {
                                            popDelete6.settitle(list.get(mPosition).getSubcomment(), list.get(mPosition));
                                        }

                                    }

                                }

                            }

                        } else if (AllCommentActivity.this.page == page) {
                            AllCommentActivity.this.page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Both footers are closed as failed before the stale check, so a dropped
                        // fault still stops the spinners.
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        if (gen != listGen) {
                            return;
                        }
                        if (AllCommentActivity.this.page == page) AllCommentActivity.this.page = loadedPage;
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshComment1 refreshComment) {
        page = 1;
        getDate(page);
    }

    /**
     * On success this posts RefreshComment, then drops the row locally, updates the empty-state
     * view and reloads from page 1. A refused delete shows the server's message.
     */
    private void delete(final int position) {
        Map<String, String> map = new HashMap<>();
        // The row object is kept, not only its index, so `remove(item)` takes out this comment
        // even if the rows shift while the request is in flight.
        final AllCommentBean.DataDTO.ListDTO item = list.get(position);
        map.put("id", item.getId() + "");

        HttpFactory.getHttpApi()
                .deleteAllComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        JsonData jsonData = new JsonData(result);

                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");

                            RefreshComment refreshComment = new RefreshComment();
                            EventBus.getDefault().post(refreshComment);

                            list.remove(item);
                            reportAdapter.notifyDataSetChanged();


                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // The server's pages shift after a removal, so paging restarts from
                            // page 1.
                            page = 1;
                            getDate(page);

                        } else {
                            ToastUtil.showShort(jsonData.getInfo());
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
     * Toggles the like on the row at this index. On success it flips the row in place instead of
     * reloading: a liked row (is_link > 0) becomes 0 with one fewer like, otherwise it becomes 1
     * with one more. Example: is_link 1 and 5 likes becomes 0 and 4.
     */
    private void zan(final int positon) {
        Map<String, String> map = new HashMap<>();
        map.put("id", list.get(positon).getId() + "");
        map.put("type", "2" + "");

        HttpFactory.getHttpApi()
                .ZanAllComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        JsonData jsonData = new JsonData(result);

                        if (jsonData.isOk()) {

                            if (list.get(positon).getIs_link() > 0) {
                                list.get(positon).setIs_link(0);
                                int linknum = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(linknum - 1);
                            } else {
                                list.get(positon).setIs_link(1);
                                int linknum = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(linknum + 1);
                            }
                            // Only this row is redrawn, because no other row's data changed.
                            reportAdapter.notifyItemChanged(positon);

                            RefreshComment refreshComment = new RefreshComment();
                            EventBus.getDefault().post(refreshComment);

                            // A like made from the popup is shown there too, by giving the popup
                            // the row at mPosition again.
                            if (popDelete6 != null && mPosition >= 0 && mPosition < list.size()) {
                                for (int i = 0; i < list.size(); i++) {

                                    if (list.get(mPosition).getId() == list.get(i).getId()) {
                                        popDelete6.settitle(list.get(mPosition).getSubcomment(), list.get(mPosition));
                                    }

                                }

                            }
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    public void getTJ() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");

        HttpFactory.getHttpApi()
                .GetXGTJ(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);

                        jsonData.isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));

    }
}
