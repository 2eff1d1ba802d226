/*
 * Shows a two-column grid of entries for the id passed in the "id" extra, loaded 15 at a time from
 * XCList into list, which XceAdapter displays; pull-to-refresh reloads page 1 and load-more
 * appends the next page until list holds totalCount rows. page is the next page to ask for,
 * loadedPage the last page applied, and listGen a counter that every page-1 request raises so
 * replies from older requests are dropped instead of mixing two loads. A failed page request puts
 * page back to loadedPage. A like on a row (zan) and a RefreshComment event both restart from page
 * 1, and findshoptj sends one separate request with type "2" when the screen starts.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.XceAdapter;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.ShopPicBean;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopPicActivity extends BaseActivity {
    TextView up;
    ImageView img_back_kefu;
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    ArrayList<FriendErbean.DataDTO.VideolistDTO> videolist = new ArrayList<>();
    /**
     * Next page to request; load-more raises it before asking, and refresh, likes and the event
     * set it back to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Raised by every page-1 request; each request keeps the value current when it was sent, and
     * its reply is applied only if that value still matches.
     */
    private int listGen = 0;

    /**
     * Server total from the last applied reply; load-more stops asking once list.size() reaches
     * it.
     */
    int totalCount;
    /**
     * Passed to XceAdapter and only changed in place, each change followed by
     * notifyDataSetChanged; it is not reassigned.
     */
    ArrayList<ShopPicBean.DataDTO.ListDTO> list = new ArrayList<>();
    XceAdapter reportAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_shoppiclist;
    }

    @Override
    public void initView() {
        up = (TextView) findViewById(R.id.up);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        // Two spans, so span index 0 is the left column and 1 the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycle.setLayoutManager(gridLayoutManager);
        //添加分割线
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {


                // Column of this item within its row; the left and right offsets below depend on
                // it.
                int manager = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                //当前Item的位置
                int itemPosition = parent.getChildAdapterPosition(view);

                // If dp2px gives 10 px: every item gets bottom 10; items 0 and 1 get top 20 and
                // all others 0; the left column gets left 10 and right 2 (10/4 truncates), the
                // right column left 2 and right 10, so columns sit 4 px apart with 10 px outer
                // edges.
                int space = ScreenUtil.dp2px(ShopPicActivity.this, 5);
                outRect.bottom = space;

                // Positions 0 and 1 form the first row because the grid has two spans and no
                // span-size lookup, so each item takes one span.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.top = space * 2;
                } else {
                    outRect.top = 0;
                }
                if (manager % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 4;

                } else {
                    outRect.left = space / 4;
                    outRect.right = space;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle bundle) {
        up.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens AddShopPic with this screen's "id" passed on as "sid".
                Intent intent = new Intent(ShopPicActivity.this, AddShopPic.class);
                intent.putExtra("sid", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The first load uses page 1, the field's starting value, which also raises listGen.
        getDate(page);
        findshoptj(getIntent().getStringExtra("id"));
        smart.setEnableLoadMore(true);
        // page is reset first so a later load-more continues from 2; getDate(1) also makes any
        // reply still in flight stale.
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(1);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // E.g. totalCount 40: after page 1 (15 rows) page 2 is requested, after page 2 (30
                // rows) page 3, and after page 3 (40 rows) no request is sent and the toast shows.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    // finishLoadMore is still called so the footer stops spinning even though
                    // nothing is requested.
                    smart.finishLoadMore(true);
                    Toast.makeText(ShopPicActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        reportAdapter = new XceAdapter(this, list);

        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new XceAdapter.OnItemclick() {
            @Override
            public void getposition(int positon) {

            }

            @Override
            public void deleteposition(int positon) {
                // The adapter's deleteposition callback sends a like for that row, not a delete.
                zan(positon);
            }
        });
    }

    /**
     * Loads one page of 15 rows; page 1 replaces list and higher pages append. The parameter
     * shadows the field, so inside the callbacks page is the requested page and
     * ShopPicActivity.this.page is the field.
     */
    public void getDate(int page) {
        //显示等待框
        showProgress();

        HashMap<String, String> report = new HashMap<>();
        report.put("cid", getIntent().getStringExtra("id"));
        report.put("page", page + "");
        report.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh, like or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().XCList(report)

                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Indicators and the progress dialog are stopped before the staleness
                        // check, so even a dropped reply ends its spinner.
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        //隐藏等待框
                        hideProgress();
                        // E.g. load-more for page 3 is sent while listGen is 4, then a refresh
                        // raises it to 5; page 3's reply then finds 4 != 5 and is ignored, so its
                        // rows are not appended to the fresh page 1.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {


                            ShopPicBean pushListBean = new Gson().fromJson(result, ShopPicBean.class);
                            totalCount = pushListBean.getData().getTotal();
                            // Moves only for a reply that is actually applied, so a later page
                            // that fails can fall back to it.
                            loadedPage = page;
                            if (page==1){
                                list.clear();
                                list.addAll(pushListBean.getData().getList());
                            }else {
                                list.addAll(pushListBean.getData().getList());
                            }


                            // An empty result swaps the grid for the basedata placeholder view.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }


                            reportAdapter.notifyDataSetChanged();

                        } else if (ShopPicActivity.this.page == page) {
                            // A not-OK reply is treated like a failure; the field is reset only if
                            // it still names this request's page. E.g. loadedPage 2 with page
                            // raised to 3 and page 3 failing: page returns to 2, so the next
                            // load-more asks for 3 again.
                            ShopPicActivity.this.page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        //隐藏等待框
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Same rollback as for a not-OK reply; because stale faults return above,
                        // an outdated request changes neither page nor shows a toast.
                        if (ShopPicActivity.this.page == page) {
                            ShopPicActivity.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * Sends a delete for the row's id and, on an OK reply, removes that row from list and rebinds,
     * showing the placeholder once the list is empty.
     */
    private void delete(int position) {
        Map<String, String> report = new HashMap<>();
        report.put("id", list.get(position).getId() + "");

        HttpFactory.getHttpApi().delete(report)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        //隐藏等待框
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            RefreshTYnumber refreshTYnumber = new RefreshTYnumber();
                            refreshTYnumber.setId(getIntent().getStringExtra("id"));
                            refreshTYnumber.setHtnumber("0");
                            list.remove(position);
                            for (int i = 0; i < videolist.size(); i++) {
                                if (videolist.get(position).getId() == list.get(position).getId()) {
                                    videolist.remove(position);
                                }
                            }


                            reportAdapter.notifyDataSetChanged();

                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //隐藏等待框
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * Sends a like with type "1" for the row's id; on an OK reply it resets page to 1 and reloads
     * through getDate1.
     */
    public void zan(int postion) {
        //显示等待框
        showProgress();

        Map<String, String> report = new HashMap<>();
        // The row is read when the tap arrives, so position must still be valid in list at that
        // moment.
        report.put("id", list.get(postion).getId() + "");
        report.put("type", "1");


        HttpFactory.getHttpApi().CompanyAddlike(report)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        //隐藏等待框
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            page=1;
                            getDate1(page, postion);

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //隐藏等待框
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * Same request and list handling as getDate. Afterwards the whole grid is rebound, since the
     * list is replaced by page 1.
     */
    public void getDate1(int page, int position) {
        //显示等待框
        showProgress();

        HashMap<String, String> report = new HashMap<>();
        report.put("cid", getIntent().getStringExtra("id"));
        report.put("page", page + "");
        report.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh, like or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().XCList(report)

                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        //隐藏等待框
                        hideProgress();
                        // Called from zan with page 1, so this request takes a freshly raised
                        // listGen and only a later page-1 request can make it stale.
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {


                            ShopPicBean pushListBean = new Gson().fromJson(result, ShopPicBean.class);
                            totalCount = pushListBean.getData().getTotal();
                            // loadedPage moves only when this reply is applied, keeping the
                            // rollback below consistent with getDate's.
                            loadedPage = page;
                            if (page==1){
                                list.clear();
                                list.addAll(pushListBean.getData().getList());
                            }else {
                                list.addAll(pushListBean.getData().getList());
                            }


                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }


                            // Rebinding every cell shows whatever the server now returns for the
                            // liked row without using position.
                            reportAdapter.notifyDataSetChanged();


                        } else if (ShopPicActivity.this.page == page) {
                            ShopPicActivity.this.page = loadedPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        //隐藏等待框
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        if (ShopPicActivity.this.page == page) {
                            ShopPicActivity.this.page = loadedPage;
                        }
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN and reloads from page 1 whenever a
     * RefreshComment is posted; that page-1 request makes any pending list reply stale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshComment refreshComment) {
        page=1;
        getDate(page);
    }


    /**
     * Sends one request with type "2" and the given id; the reply's OK check changes nothing on
     * screen, and a failure only shows the error text.
     */
    private void findshoptj(String id) {
        Map<String, String> map111 = new HashMap<>();
        map111.put("type", "2");
        map111.put("id", id);


        HttpFactory.getHttpApi().FindShopTJ(map111)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        //隐藏等待框
                        hideProgress();
                        new JsonData(result).isOk();

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    @Override
    public void onBackRefresh() {

    }
}
