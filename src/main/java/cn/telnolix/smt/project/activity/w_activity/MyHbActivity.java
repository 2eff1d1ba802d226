/*
 * Shows the user's red-packet list, fetched fifteen rows at a time from QueryMyHblist into a list
 * shown by MyHbAdapter. doBusiness loads page 1, pull-to-refresh reloads page 1, and load-more
 * asks for the next page while fewer rows are held than the server's total. Every reply closes the
 * refresh indicators. A successful reply replaces the rows for page 1 and appends them otherwise,
 * while a rejection or failure puts the page counter back to the last page that loaded. Tapping a
 * row opens HBDetailActivity with that row's id.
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
import cn.telnolix.smt.project.adapter.myadapter.MyHbAdapter;
import cn.telnolix.smt.project.bean.MyhbBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHbActivity extends BaseActivity  {

    TextView titlename;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    MyHbAdapter reportAdapter;
    /**
     * Total rows the server reports; it is compared with list.size() to decide whether load-more
     * asks for another page.
     */
    int totalCount;
    private View basedata;
    /**
     * Page most recently requested; it is raised before a load-more and reset to 1 on refresh.
     */
    int page=1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Rows shown by MyHbAdapter; page 1 replaces them and later pages append to them.
     */
    ArrayList<MyhbBean.DataDTO.ListDTO> list=new ArrayList<>();
    RelativeLayout re_ed;
    ImageView img_back_kefu;


    @Override
    public int initLayout() {
        return R.layout.activity_hblist;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        titlename=findViewById(R.id.titlename);
        titlename.setText("我的红包");
        re_ed=findViewById(R.id.re_ed);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        basedata=findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness(Bundle saveInstanceState) {
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        getDate(page);
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshlayout -> {
            //下拉  访问第一页数据
            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: with totalCount 40 and 30 rows held, page goes from 2 to 3; at 40 rows
                // the footer closes and the end-of-list toast appears.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(MyHbActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        reportAdapter = new MyHbAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new MyHbAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                Intent intent = new Intent(MyHbActivity.this, HBDetailActivity.class);
                // The detail screen receives the row's id under the extra key "id".
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void deleteposition(int position) {

            }
        });
    }

    /**
     * The page parameter shadows the field, so the callbacks read the requested page, while
     * MyHbActivity.this.page names the counter.
     */
    public void getDate(int page){
        showProgress();
        HashMap<String, String> map = new HashMap<>();

        map.put("page",page+"");
        map.put("limit", "15");
        HttpFactory.getHttpApi().QueryMyHblist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        smart.finishRefresh(true);
                        smart.finishLoadMore(true);
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyhbBean bean = new Gson().fromJson(result, MyhbBean.class);
                            totalCount = bean.getData().getTotal();
                            // loadedPage moves only after a successful parse, which makes it the
                            // rollback target.
                            loadedPage = page;
                            if (page == 1) {//将集合中的元素  全移除 并且添加新的数据
                                list.clear();
                                list.addAll(bean.getData().getList());
                            } else {//添加更多数据 集合中的元素添加到一起
                                //集合中的元素一起添加新的数据
                                list.addAll(bean.getData().getList());

                            }
                            // The basedata placeholder replaces the list whenever no rows are
                            // held.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.notifyDataSetChanged();
                        } else {
                            // Example: a rejected page 4 with loadedPage 3 puts page back to 3, so
                            // the next load-more asks for page 4 again.
                            MyHbActivity.this.page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        smart.finishRefresh(false);
                        smart.finishLoadMore(false);
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        // A network failure uses the same rollback, after the toast shows the
                        // error.
                        MyHbActivity.this.page = loadedPage;
                    }

                }));
    }
}
