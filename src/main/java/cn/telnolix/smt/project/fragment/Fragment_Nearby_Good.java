/*
 * Lists goods near the current location, nearest first, and reports taps and scrolls to the rest
 * of the screen through EventBus. Nothing loads in initView or doBusiness. Each
 * MessageNearLocateSuccess event stores the event's search key and calls getNearShopGood with the
 * app-wide AppConstant coordinates. That method sends a type "1" search, rewrites the list that
 * was passed to the adapter, and notifies the adapter. A tap on an item body posts a
 * MessageAddMark for that good, a tap on its anli image opens GoodDetailActivity, and any scroll
 * posts MessageNearbyTouch.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.adapter.NearbyGoodAdapter;
import cn.telnolix.smt.project.bean.GoodNearbyBean;
import cn.telnolix.smt.project.event.MessageAddMark;
import cn.telnolix.smt.project.event.MessageNearLocateSuccess;
import cn.telnolix.smt.project.event.MessageNearbyTouch;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Nearby_Good extends BaseFragment {
    private String tag = "fragment_home";
    private RecyclerView recyclerView;
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private NearbyGoodAdapter adapter;
    private List<GoodNearbyBean.DataBean.ListBean> list = new ArrayList<>();
    private double lat = 0.0;
    private double lon = 0.0;
    private String key="";
    private boolean showAnli=false;

    //必须要有的几个方法---start
    public static Fragment_Nearby_Good newInstance(String tag) {

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Nearby_Good fragment = new Fragment_Nearby_Good();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_shop;
    }

    @Override
    public void persenter() {
    }

    @Override
    public void initView(View mContentView) {
        recyclerView=mContentView.findViewById(R.id.recyclerView);
        // The adapter is built around this fragment's list, and later fetches change that same
        // list before calling notifyDataSetChanged.
        adapter=new NearbyGoodAdapter(getContext(),R.layout.item_search_good, list);


        // Turns on the anli image in each row; a tap on it is handled by the img_anli_item_my_good
        // case below.
        adapter.setShowAnli(true);
        recyclerView.setAdapter(adapter);
        // Fires on every onScrolled callback, whatever dx and dy are, so one drag posts many
        // MessageNearbyTouch events.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // any scroll of the list is reported as a touch on the nearby panel
                MessageNearbyTouch message=new MessageNearbyTouch();


                    EventBus.getDefault().post(message);

            }


        });

        // Only views registered here reach onItemChildClick; a switch case whose id is not in this
        // list never runs.
        adapter.addChildClickViewIds(R.id.ll_item_good,R.id.img_chat_item_my_good,R.id.img_anli_item_my_good);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                switch (view.getId()) {
                    case R.id.ll_item_good:



                    // The location string is split on its comma, and the first part becomes lat
                    // and the second lng, as parsed. A value with no comma throws
                    // ArrayIndexOutOfBoundsException, and a value that is not a number throws
                    // NumberFormatException.
                    String[] ss = Fragment_Nearby_Good.this.adapter.getData().get(position).getLocation().split(",");
                        double lat = Double.parseDouble(ss[0]);
                        double lng = Double.parseDouble(ss[1]);

                        // A "good" mark carries the row id as a string, the parsed coordinates and
                        // the server-given distance, so the subscriber can place and label it.
                        MessageAddMark message=new MessageAddMark();
                        message.setType("good");
                        message.setId(Fragment_Nearby_Good.this.adapter.getData().get(position).getId()+"");
                        message.setLat(lat);
                        message.setLon(lng);
                        message.setDistance(Fragment_Nearby_Good.this.adapter.getData().get(position).getDistance());


                        EventBus.getDefault().post(message);



                        break;
                    case R.id.tv_more:
                        ToastUtil.showShort("加载");

                        break;
                    case R.id.img_anli_item_my_good:

                        Bundle bundle=new Bundle();
                        // Reads the id from the fragment's list at the adapter position, while the
                        // other branch reads the same row through the adapter's data.
                        bundle.putString("id",list.get(position).getId()+"");
                        startActivityNormal(GoodDetailActivity.class,bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {


    }

    /**
     * Runs on the main thread, so it can update the list and adapter directly. The key from the
     * event is saved before the request because getNearShopGood puts the field into the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageNearLocateSuccess message) {
         key=message.getKey();


            getNearShopGood(AppConstant.lat, AppConstant.lon);




    }


    private void getNearShopGood(double latt, double lonn) {


        // bd09ToGcj02 takes longitude first, so the lon/lat order of the arguments is swapped back
        // here.
        Point point= CoordinateTransformUtils.bd09ToGcj02(lonn, latt);
        Map<String, String> map = new HashMap<>();
        // The server expects "lng,lat" in GCJ-02, for example "116.40,39.91".
        map.put("location", point.getLng() + "," + point.getLat());
        // Type "1" asks the shared search endpoint for goods; Fragment_Nearby_Shop sends "2" for
        // shops.
        map.put("type", "1");
        map.put("key", key);
        // Uses the loading variant of the scheduler transform, and life(this) ties the
        // subscription to this fragment's lifecycle through AutoDispose.
        ObservableSubscribeProxy<String> mRxeasyHttpObservableSubscribeProxy = HttpFactory.getHttpApi().search( map).compose(HttpObserver.
                schedulersWithLoading(getContext())).as(HttpObserver.
                life(this));
        mRxeasyHttpObservableSubscribeProxy.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {

                JsonData jsonData1 = new JsonData(result);
                if(jsonData1.isOk()) {
                    GoodNearbyBean shopBean = new Gson().fromJson(result, GoodNearbyBean.class);

                    // An ok reply replaces all rows, so results from an earlier location or key do
                    // not remain.
                    list.clear();
                    list.addAll(shopBean.getData().getList());


                    // The comparator returns only the sign of the distance difference, giving
                    // ascending order. For example, 350 against 120 gives 1, so 120 comes first.
                    // Collections.sort is stable, so rows with equal distance keep the server's
                    // order.
                    Collections.sort(list, new Comparator<GoodNearbyBean.DataBean.ListBean>() {//排序
                        //重写compare接口的compare方法
                        public int compare(GoodNearbyBean.DataBean.ListBean s1, GoodNearbyBean.DataBean.ListBean s2) {
                            return (s1.getDistance() - s2.getDistance()) > 0 ? 1 : ((s1.getDistance() - s2.getDistance()) < 0 ? -1 : 0);
                        }
                    });
                    adapter.notifyDataSetChanged();
                }else {
                    // A reply that is not ok empties the list, so the screen shows no goods rather
                    // than stale ones.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onFault(String errorMsg) {
                // A network fault keeps the current rows and only shows the error message.
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Override
    public void onBackRefresh() {

    }

}
