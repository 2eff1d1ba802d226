/*
 * Shows a paged list of shops fetched from GetShopList, ten rows per request, filtered by a search
 * key, a sort value from the fragment arguments and a chosen city id. getDate1 makes the first
 * load with a progress indicator. Pull-to-refresh, load-more, the city popup and several event-bus
 * messages call getDate, which either restarts from page 1 or appends the next page. All of these
 * requests share page, loadedPage and listGen: page-1 requests bump listGen so that older replies
 * are ignored, and a failed getDate moves page back to loadedPage.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.adapter.myadapter.FindShaopAdapter1;
import cn.telnolix.smt.project.bean.FindShopListBean;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchKey1;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindShopFragment extends BaseFragment {
    private View basedata;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    Bundle bundle;
    /**
     * Read from the "id" argument in getLayoutRes and sent as the sort parameter of every list
     * request.
     */
    String type;
    /**
     * Read from the "search" argument; the search-key events replace key and reload only when it
     * is 0.
     */
    int search;

    //地址选择弹窗相关字段
    private PcaPopupView pcaPopupView;
    //联动列表数据
    private List<PcaBean> listPca = new ArrayList<>();
    private String cityName = "";
    private String provinceId = "";
    private String provinceName = "";
    /**
     * City filter sent as city_id. It stays empty until the popup reports a choice, and it is kept
     * across reloads so refresh and load-more stay in the same city.
     */
    private String cityId = "";
    private String catId = "";

    @Override
    public void persenter() {
        // The first load goes through getDate1, which shows the progress indicator and asks for 10
        // rows. Refreshes, load-more and events go through getDate, which also asks for 10.
        getDate1(page);
    }

    /**
     * Page number of the latest list request; refresh and events set it to 1, and load-more
     * increments it.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Request generation. Each page-1 request increments it and keeps the new value, while later
     * pages reuse the current one. Example: a refresh sends generation 3, then a search sends 4,
     * so when the refresh reply arrives, 3 differs from 4 and the reply is discarded.
     */
    int listGen = 0;
    FindShaopAdapter1 reportAdapter;
    /**
     * The adapter is given this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    ArrayList<FindShopListBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Server total from the last accepted reply; load-more compares it with list.size() to decide
     * whether another page exists.
     */
    int totalCount;

    public void getDate(int page) {
        // A reply to a request sent before the latest page-1 request (refresh, search or event) is
        // dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        Map<String, String> map = new HashMap();
        map.put("key", key);
        map.put("sort", "" + type);
        map.put("page", "" + page);
        map.put("city_id", cityId);
        map.put("limit", "10");
        HttpFactory.getHttpApi().GetShopList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are finished and the progress is hidden before the generation
                // check, so a discarded stale reply still closes a pending spinner.
                smart.finishRefresh(true);
                smart.finishLoadMore(true);
                hideProgress();
                if (gen != listGen) {
                    return;
                }
                if (new JsonData(result).isOk()) {

                    FindShopListBean findShopListBean = new Gson().fromJson(result, FindShopListBean.class);
                    totalCount = findShopListBean.getData().getTotal();
                    // Records this page as displayed so that a later failure can fall back to it.
                    loadedPage = page;
                    if (page == 1) {
                        list.clear();
                        list.addAll(findShopListBean.getData().getList());
                    } else {
                        list.addAll(findShopListBean.getData().getList());
                    }
                    // An empty result shows the basedata placeholder instead of the list.
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
                    reportAdapter.notifyDataSetChanged();
                } else if (FindShopFragment.this.page == page) {
                    FindShopFragment.this.page = loadedPage;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                if (gen != listGen) {
                    return;
                }
                // Same rollback as for a rejected reply, followed by the error text.
                if (FindShopFragment.this.page == page) {
                    FindShopFragment.this.page = loadedPage;
                }
                ToastUtil.showShort(errorMsg);
            }
        }));
    }


    /**
     * Same as getDate, but it shows the progress indicator first. It also hides the indicator on
     * failure.
     */
    public void getDate1(int page) {
        showProgress();
        final int gen = page == 1 ? ++listGen : listGen;
        Map<String, String> map = new HashMap();
        map.put("key", key);
        map.put("sort", "" + type);
        map.put("page", "" + page);
        map.put("city_id", cityId);
        map.put("limit", "10");
        HttpFactory.getHttpApi().GetShopList(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                smart.finishRefresh(true);
                smart.finishLoadMore(true);
                hideProgress();
                // Same generation check as getDate; because this page-1 load bumps listGen, a
                // refresh started before it returns replaces it.
                if (gen != listGen) {
                    return;
                }
                if (new JsonData(result).isOk()) {

                    FindShopListBean findShopListBean = new Gson().fromJson(result, FindShopListBean.class);
                    totalCount = findShopListBean.getData().getTotal();
                    if (page == 1) {
                        list.clear();
                        list.addAll(findShopListBean.getData().getList());
                    } else {
                        list.addAll(findShopListBean.getData().getList());
                    }
                    if (list.size() == 0) {
                        basedata.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    } else {
                        basedata.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    }
                    reportAdapter.notifyDataSetChanged();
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
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Override
    public int getLayoutRes() {
        // Copies the arguments into fields. "id" becomes type, "search" becomes the search flag,
        // and "keys", when present, becomes the initial search key. With no arguments, key stays
        // empty.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("id");
            search = bundle.getInt("search");
            if (bundle.getString("keys") != null) {
                key = bundle.getString("keys");
            }
        }
        return R.layout.fragment_find_shop;
    }


    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        smart = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recycle = (RecyclerView) view.findViewById(R.id.rv_list);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        smart.setEnableLoadMore(true);
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, which bumps listGen inside getDate and replaces
                // the list.
                page = 1;
                getDate(page);
            }
        });

        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Another page is requested only while fewer rows are shown than the server total.
                // Example: with totalCount 25 and 20 rows shown, page goes from 2 to 3. With 25
                // rows shown, load-more is finished at once and a "reached the bottom" toast
                // appears.
                if (list.size() < totalCount) {
                    page++;
                    getDate(page);
                } else {
                    smart.finishLoadMore(true);
                    Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Positions from the adapter callbacks index straight into list.
        reportAdapter = new FindShaopAdapter1(getActivity(), list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new FindShaopAdapter1.OnItemclick() {
            @Override
            public void getposition(int position) {
                Intent intent = new Intent(getActivity(), FindShopDtaileActivity1.class);
                // The shop id goes to the detail screen as the string extra "ids".
                intent.putExtra("ids", list.get(position).getId() + "");
                startActivity(intent);
            }

            @Override
            public void getbtn3(int position, int isplFlag) {
                Intent intent = new Intent(getActivity(), FindShopDtaileActivity1.class);
                // Opens the same screen as a row tap, with the adapter's isplFlag passed as the
                // extra "ispl".
                intent.putExtra("ispl", isplFlag);
                intent.putExtra("ids", list.get(position).getId() + "");
                startActivity(intent);
            }

            @Override
            public void getbtn2(int position) {
                // Passes the row's phone number, as text, to the inherited call helper.
                call(list.get(position).getPhone() + "", getActivity(), recycle);

            }

            @Override
            public void getbtn4(int position) {
                // Reports the row's shop through getTJ, whose reply is ignored.
                getTJ(position);
            }

            @Override
            public void getbtn5(int position, TextView tvCity) {
                //点击地址选择
                initPcaDropdown(tvCity);
                // A new popup is built on each tap, anchored at the row's city label, and the
                // current cityId is marked as selected before it is shown.
                pcaPopupView.setSelectId(cityId);
                pcaPopupView.show();
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOrder event) {
        // Any MessageOrder, including the one qxorder posts after a cancel, reloads from page 1.
        page = 1;
        getDate(page);
    }

    /**
     * Cancels the order whose id comes from the row at position. On success it posts MessageOrder,
     * which the handler above turns into a page-1 reload.
     */
    public void qxorder(int position) {
        showProgress();
        Map<String, String> map = new HashMap();
        map.put("order_id", list.get(position).getId() + "");
        HttpFactory.getHttpApi().cancelOrder(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (new JsonData(result).isOk()) {
                    ToastUtil.showShort("取消成功");
                    MessageOrder messageOrder = new MessageOrder();
                    EventBus.getDefault().post(messageOrder);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay1 event) {
        page = 1;
        getDate(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object event) {

        if (event instanceof Integer) {
            // Only Integer events with this exact value reload; other objects posted on the bus
            // are ignored here.
            if (((Integer) event) == 2666) {
                page = 1;
                getDate(page);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey1 event) {
        Log.e("TAG", "onMessageEvent: 0" + event.getKey());
        // The key is replaced only when the search argument was 0, or absent, since getInt then
        // returns 0.
        if (search == 0) {
            key = event.getKey();
            page = 1;
            getDate(page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey event) {
        Log.e("TAG", "onMessageEvent: 0" + event.getKey());
        if (search == 0) {
            key = event.getKey();
            page = 1;
            getDate(page);
        }
    }

    /**
     * Search key sent as "key". It starts empty, may be set from the "keys" argument, and is
     * replaced by search events.
     */
    String key = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage event) {
        // Only page-0 events reload, and only while the fragment is marked visible; the list then
        // scrolls back to the top.
        if (event.getPage() == 0) {
            if (misVisibleToUser) {
                page = 1;
                getDate(page);
                recycle.scrollToPosition(0);
            }
        }
    }

    /**
     * 地址选择下拉弹窗初始化
     */
    public void initPcaDropdown(TextView tvCity) {
        // Anchors the popup at tvCity and wraps a new PcaPopupView over listPca; its show and
        // dismiss callbacks do nothing.
        pcaPopupView = (PcaPopupView) new XPopup.Builder(getContext())
                .atView(tvCity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PcaPopupView(getContext(), listPca));
        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String provinceId, String cityId, String provinceName, String cityName) {
                FindShopFragment.this.cityName = cityName;
                FindShopFragment.this.cityId = cityId;
                FindShopFragment.this.provinceName = provinceName;
                FindShopFragment.this.provinceId = provinceId;
                tvCity.setSelected(true);
                tvCity.setText(cityName);
                pcaPopupView.setSelectId(FindShopFragment.this.cityId);
                pcaPopupView.setSelectName(FindShopFragment.this.cityName);
                // The label shows the city, but the province when the city is "全部", and "全国" when
                // that is the province name; the later check wins when both match.
                if (FindShopFragment.this.cityName.equals("全部")) {
                    tvCity.setText(FindShopFragment.this.provinceName);
                }
                if (FindShopFragment.this.provinceName.equals("全国")) {
                    tvCity.setText("全国");
                }
                // This reload starts again from page 1, so it replaces the list.
                page = 1;
                getDate(page);
            }
        });
    }

    /**
     * Set by setUserVisibleHint; MessageRefreshPage reloads only while it is true.
     */
    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshComment event) {
        page = 1;
        getDate(page);
    }

    /**
     * Sends type 4 with the row's shop id as cid to GetXGTJ. The result is passed through isOk()
     * but not used, and failures are silent.
     */
    public void getTJ(int position) {
        Map<String, String> map = new HashMap();
        map.put("type", "4");
        map.put("cid", list.get(position).getId() + "");
        HttpFactory.getHttpApi().GetXGTJ(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                new JsonData(result).isOk();
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Same request with type 5, carrying a search key instead of a shop id.
     */
    public void getTJ(String keys) {
        Map<String, String> map = new HashMap();
        map.put("type", "5");
        map.put("key", keys + "");
        HttpFactory.getHttpApi().GetXGTJ(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                new JsonData(result).isOk();
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
