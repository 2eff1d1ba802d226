/*
 * Shows a paged list of messages fetched 15 at a time from QueryQZMssgeList. Pull-to-refresh
 * reloads page 1, and load-more fetches the next page until the list holds totalCount rows. The
 * list field is shared with SYMessgeAdapter, so each change to it is followed by
 * notifyDataSetChanged. The page, loadedPage and listGen fields keep paging consistent: each
 * page-1 request starts a new generation so older replies are ignored, and a failed request winds
 * page back. Tapping a row opens HtDetailActivity with the row's topic packed into a Bundle, and
 * two EventBus handlers patch rows in place or trigger a full reload.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.telnolix.smt.project.adapter.myadapter.SYMessgeAdapter;
import cn.telnolix.smt.project.bean.SYMssAgeBean;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.project.event.YdEvent;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MssGeActivity extends BaseActivity {
    RecyclerView recycle;
    SmartRefreshLayout smart;
    ImageView img_back_kefu;
    RelativeLayout re_ed;
    private View basedata;
    /**
     * Total row count from the last accepted reply; load-more compares list.size() against it, and
     * while it is still 0 load-more only shows the end-of-list toast.
     */
    int totalCount;
    /**
     * Next page to request; load-more advances it before sending, and refresh and a type "0"
     * RefreshTYnumber event reset it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Raised by each page-1 request; every request captures the current value when sent.
     */
    private int listGen = 0;
    /**
     * Handed to the adapter by reference; replies clear and refill it or append to it, and event
     * handlers edit its rows in place.
     */
    ArrayList<SYMssAgeBean.DataDTO.ListDTO> list = new ArrayList<>();
    SYMessgeAdapter reportAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_mssge;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {

        re_ed = findViewById(R.id.re_ed);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Loads page 1 on open, which also starts the first list generation.
        getDate(page);

        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getDate(page);
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with a total of 40 and 30 rows loaded, page goes to 3 and is requested,
                // while 40 of 40 only closes the footer and shows the toast.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(MssGeActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        reportAdapter = new SYMessgeAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new SYMessgeAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // The detail screen opens only when the row has a topic; otherwise a toast says
                // the resource may have been deleted.
                if (list.get(position).getTopic() != null && !list.get(position).getTopic().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", list.get(position).getTopic().getPv() + "");
                    bundle.putString("linknum", "" + list.get(position).getTopic().getLinknum());
                    bundle.putString("is_link", list.get(position).getTopic().getIs_link() + "");
                    bundle.putString("commentscount", list.get(position).getTopic().getCommentscount() + "");
                    bundle.putString("id", list.get(position).getTopic().getId() + "");
                    bundle.putString("title", "" + list.get(position).getTopic().getTitle());
                    bundle.putString("uid", "" + list.get(position).getTopic().getUserInfo().getId());
                    bundle.putString("time", DateUtils.getFormatDate(list.get(position).getTopic().getAddtime(), DateUtils.date_yMd_hms));
                    bundle.putString("user", new Gson().toJson(list.get(position).getTopic().getUserInfo()));
                    bundle.putString("location_name", "" + list.get(position).getTopic().getLocation_name());
                    bundle.putString("address", list.get(position).getTopic().getRegion());
                    bundle.putString("is_view", list.get(position).getTopic().getIs_view() + "");
                    // Each image URL gets a trailing comma, so images a and b give "a,b,"; with no
                    // images and a non-empty video URL, picurl carries the video URL instead.
                    String imgs = "";
                    for (int i = 0; i < list.get(position).getTopic().getImgs().size(); i++) {
                        imgs = imgs + list.get(position).getTopic().getImgs().get(i) + ",";
                    }

                    if (imgs.equals("") && (list.get(position).getTopic().getVideo_url() != null && !(list.get(position).getTopic().getVideo_url().equals("")))) {
                        imgs = list.get(position).getTopic().getVideo_url() + "";
                    }
                    bundle.putInt("redbag_id", list.get(position).getTopic().getRedbag_id());
                    bundle.putString("picurl", imgs);
                    bundle.putString("class_id", "" + list.get(position).getTopic().getClass_id()); //话题分类
                    bundle.putInt("isredbao", list.get(position).getTopic().getIs_redbag()); //0 无红包 1 有红包
                    bundle.putInt("store_state", list.get(position).getTopic().getStore_state()); //是否收藏
                    bundle.putInt("is_receive", list.get(position).getTopic().getIs_receive()); //是否领取过红包
                    bundle.putString("videourl", list.get(position).getTopic().getVideo_url()); //视频地址
                    // The red-packet count, share flag and address keys are added only when the
                    // topic has a red packet.
                    if (list.get(position).getTopic().getRedbag() != null) {
                        bundle.putInt("rbnumber", list.get(position).getTopic().getRedbag().getRemain_number());//红包个数
                        bundle.putInt("isshare", list.get(position).getTopic().getRedbag().getShare());//是否分享
                        bundle.putString("hbaddress", "" + list.get(position).getTopic().getRedbag().getLocation_name());//红包地址
                    }
                    // This is the row's own message id, the same id the YdEvent handler matches to
                    // mark a row as read.
                    bundle.putInt("yueduid", list.get(position).getId()); //消息id
                    startActivityNormal(HtDetailActivity.class, bundle);
                } else {
                    ToastUtil.showShort("资源不存在，可能已被删除！");
                }
            }

            @Override
            public void deleteposition(int position) {

            }
        });
    }

    public void getDate(int page) {
        // The spinner shown here is hidden in both callbacks, including for replies that are then
        // dropped.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "15");
        // A reply to a request sent before the latest page-1 request (refresh or event) is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().QueryQZMssgeList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The refresh and load-more indicators and the spinner stop before the generation
                // check, so a dropped reply still ends the running animation.
                smart.finishRefresh(true);
                smart.finishLoadMore(true);
                hideProgress();
                // Example: a page-2 request captures generation 1, then a refresh sends page 1
                // with generation 2, so the late page-2 reply sees 1 != 2 and is discarded instead
                // of being appended to the refreshed list.
                if (gen != listGen) {
                    return;
                }
                JsonData jdata = new JsonData(result);
                if (jdata.isOk()) {
                    SYMssAgeBean entity = new Gson().fromJson(result, SYMssAgeBean.class);
                    totalCount =entity.getData().getTotal();
                    // Inside this callback, page is the method parameter, not the field, so
                    // loadedPage records the page this reply answers.
                    loadedPage = page;
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) {
                        list.clear();
                        list.addAll(entity.getData().getList());
                    } else {
                        list.addAll(entity.getData().getList());
                    }
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
                    reportAdapter.notifyDataSetChanged();
                } else {
                    // A reply that is not ok winds the page field back, so the next load-more asks
                    // for the same page again.
                    restorePage(page);
                    ToastUtil.showShort("加载失败");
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
                // A fault from the current generation also winds page back; faults from older
                // generations change nothing.
                restorePage(page);
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    /**
     * Resets page only if no later load-more has moved it past the failed page. Example: page 3
     * fails while loadedPage is 2 and page is still 3, so page becomes 2; if page is already 4, it
     * is left alone.
     */
    private void restorePage(int failedPage) {
        if (page == failedPage) {
            page = loadedPage;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YdEvent event) {
        int yueduid = event.getId();

        // Marks only the first row with a matching message id as read (reading 2); ids not in the
        // list are ignored.
        for (int i = 0; i < list.size(); i++) {
            if (yueduid == list.get(i).getId()) {
                list.get(i).setReading(2);
                reportAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTYnumber event) {
        String id = event.getId();
        String plnumber = event.getPlnumber();
        String zannumber = event.getZannumber();
        String llnumber = event.getLlnumber();
        String is_receive = event.getIs_receive();
        String hbnumber = event.getHbnumber();
        String strStore = event.getStrStore();

        // Only events with a non-null type act: type "2" patches the first row whose message id,
        // as text, equals the event id, and type "0" reloads from page 1; other types do nothing.
        if (event.getType() != null) {
            if (event.getType().equals("2")) { //刷新部分
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals("" + list.get(i).getId())) {
                        // For each flag, "1" and "0" set the state or step the counter up or down
                        // by one, while null or any other string leaves it unchanged.
                        if (strStore != null) {
                            if (strStore.equals("1")) {
                                list.get(i).getTopic().setStore_state(1);
                            }
                            if (strStore.equals("0")) {
                                list.get(i).getTopic().setStore_state(0);
                            }
                        }
                        if (plnumber != null) {
                            if (plnumber.equals("1")) {
                                int plnumberT = list.get(i).getTopic().getCommentscount();
                                list.get(i).getTopic().setCommentscount(plnumberT + 1);
                            }

                            if (plnumber.equals("0")) {
                                int plnumberP = list.get(i).getTopic().getCommentscount();
                                list.get(i).getTopic().setCommentscount(plnumberP - 1);
                            }
                        }

                        if (zannumber != null) {
                            if (zannumber.equals("1")) {
                                int zannumberT = list.get(i).getTopic().getLinknum();
                                list.get(i).getTopic().setLinknum(zannumberT + 1);
                                list.get(i).getTopic().setIs_link(1);
                            }
                            if (zannumber.equals("0")) {
                                int zannumberT = list.get(i).getTopic().getLinknum();
                                list.get(i).getTopic().setLinknum(zannumberT - 1);
                                list.get(i).getTopic().setIs_link(0);
                            }
                        }

                        if (llnumber != null) {
                            if (llnumber.equals("1")) {
                                int llnumberT = list.get(i).getTopic().getPv();
                                list.get(i).getTopic().setPv(llnumberT + 1);
                            }
                        }
                        if (is_receive != null) {
                            // is_receive must be a decimal integer string, because
                            // Integer.parseInt throws on anything else.
                            list.get(i).getTopic().setIs_receive(Integer.parseInt(is_receive));
                        }
                        // Any non-null hbnumber, whatever its value, takes one off the remaining
                        // red packets, and only when the topic has a red packet.
                        if (hbnumber != null && (list.get(i).getTopic().getRedbag() != null)) {
                            int remain_numberT = list.get(i).getTopic().getRedbag().getRemain_number() - 1;
                            list.get(i).getTopic().getRedbag().setRemain_number(remain_numberT);
                        }
                        reportAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (event.getType().equals("0")) {
                // Resetting page before loading page 1 also starts a new generation, so replies
                // still pending for older pages are dropped.
                page = 1;
                getDate(1);
            }
        }
    }
}
