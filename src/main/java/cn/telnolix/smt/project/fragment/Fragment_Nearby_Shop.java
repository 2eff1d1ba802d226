/*
 * Lists shops near the current location, nearest first, and turns taps on a row into map marks,
 * navigation requests or screen launches. Each MessageNearLocateSuccess event stores the event's
 * key and calls getNearShopGood with the AppConstant coordinates. That method first empties the
 * list, then sends a type "2" search and refills the list sorted by distance. Row taps either post
 * EventBus messages, MessageAddMark for the row body and MessageOpenDaohang for the navigation
 * icon, or start an activity.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.NearbyShopAdapter;
import cn.telnolix.smt.project.bean.ShopNearbyBean;
import cn.telnolix.smt.project.event.MessageAddMark;
import cn.telnolix.smt.project.event.MessageNearLocateSuccess;
import cn.telnolix.smt.project.event.MessageOpenDaohang;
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

public class Fragment_Nearby_Shop extends BaseFragment {
    private String tag = "fragment_home";
    private RecyclerView recyclerView;
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private NearbyShopAdapter adapter;
    private List<ShopNearbyBean.DataBean.ListBean> list = new ArrayList<>();
    private double lat = 0.0;
    private double lon = 0.0;
    private String key="";

    //必须要有的几个方法---start
    public static Fragment_Nearby_Shop newInstance(String tag) {

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Nearby_Shop fragment = new Fragment_Nearby_Shop();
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
        // The adapter is built around this fragment's list, and getNearShopGood clears and refills
        // that list before calling notifyDataSetChanged.
        adapter=new NearbyShopAdapter(getContext(),R.layout.item_search_shop, list);


        // The detail and navigation icons are shown and the chat icon is hidden, so the chat case
        // below is reached only if the adapter still shows that view.
        adapter.setShowGoDetail(true);
        adapter.setShowDaohang(true);
        adapter.setShowChat(false);
        recyclerView.setAdapter(adapter);

        // Only views registered here reach onItemChildClick, and each one has its own case below.
        adapter.addChildClickViewIds(R.id.ll_item_recommend_shop,R.id.img_daohang_item_search_shop,R.id.img_anli_item_search_shop,R.id.img_chat_item_search_shop);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                switch (view.getId()) {
                    case R.id.ll_item_recommend_shop:


                        // The row's location string is split on its comma. A value with no comma
                        // throws ArrayIndexOutOfBoundsException, and a value that is not a number
                        // throws NumberFormatException.
                        String[] s1=Fragment_Nearby_Shop.this.adapter.getData().get(position).getLocation().split(",");


                        // Converts the server's GCJ-02 point back to BD-09, the system the request
                        // coordinates were converted from, before the mark is posted.
                        Point point1=CoordinateTransformUtils.gcj02ToBd09(Double.parseDouble(s1[0]), Double.parseDouble(s1[1]));


                        double lat = point1.getLat();
                        double lng = point1.getLng();

                        // A "shop" mark carries the row id as a string, the converted lat/lng and
                        // the server-given distance.
                        MessageAddMark message=new MessageAddMark();
                        message.setType("shop");
                        message.setId(Fragment_Nearby_Shop.this.adapter.getData().get(position).getId()+"");
                        message.setLat(lat);
                        message.setLon(lng);
                        message.setDistance(Fragment_Nearby_Shop.this.adapter.getData().get(position).getDistance());


                        EventBus.getDefault().post(message);



                        break;
                    case R.id.img_chat_item_search_shop:
                        // A logged-out user is sent to LoginActivity, and a logged-in user's tap
                        // does nothing here.
                        if (AccountManager.isLoggedOut()){
                            startActivityNormal(LoginActivity.class,null);
                        }

                        break;
                    case R.id.img_anli_item_search_shop:

                        // Both "id" and "myid" are set to the shop's id for
                        // MerchantDetailActivity.
                        Bundle bundle=new Bundle();
                        bundle.putString("id",Fragment_Nearby_Shop.this.adapter.getData().get(position).getId()+"");
                        bundle.putString("myid",Fragment_Nearby_Shop.this.adapter.getData().get(position).getId()+"");
                        startActivityNormal( MerchantDetailActivity.class,bundle);
                        break;
                        // Posts the raw, unconverted location string read from the fragment's list
                        // at this position.
                        case R.id.img_daohang_item_search_shop:
                            MessageOpenDaohang daohangMessage=new MessageOpenDaohang();
                            daohangMessage.setLocation(list.get(position).getLocation());
                        EventBus.getDefault().post(daohangMessage);
                            break;
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {


    }

    /**
     * Runs on the main thread, so the list and adapter can be changed directly. The key is saved
     * first because getNearShopGood puts the field into the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageNearLocateSuccess message) {
        key=message.getKey();

            getNearShopGood(AppConstant.lat, AppConstant.lon);


    }


    private void getNearShopGood(double latt, double lonn) {
     // Empties the list at once, so old shops disappear while the new request is in flight; a
     // fault then leaves the list empty.
     list.clear();
     adapter.notifyDataSetChanged();


        // bd09ToGcj02 takes longitude first, and the server gets "lng,lat" in GCJ-02.
        Point point= CoordinateTransformUtils.bd09ToGcj02(lonn, latt);
        Map<String, String> map = new HashMap<>();
        //locaton:lon,lat （经纬度）
        map.put("location", point.getLng() + "," + point.getLat());
        // Type "2" asks the shared search endpoint for shops; Fragment_Nearby_Good sends "1" for
        // goods.
        map.put("type", "2");
        map.put("key", key);
        // Uses the loading variant of the scheduler transform, and life(this) ties the
        // subscription to this fragment's lifecycle through AutoDispose, so a reply that comes
        // after teardown is not delivered.
        ObservableSubscribeProxy<String> mRxeasyHttpObservableSubscribeProxy = HttpFactory.getHttpApi().search( map).compose(HttpObserver.
                schedulersWithLoading(getContext())).as(HttpObserver.
                life(this));
        mRxeasyHttpObservableSubscribeProxy.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                JsonData jsonData1 = new JsonData(result);

                if(jsonData1.isOk()) {

                    ShopNearbyBean shopBean = new Gson().fromJson(result, ShopNearbyBean.class);

                    // The list is cleared again before refilling, so rows put in between the early
                    // clear and this reply are replaced.
                    list.clear();
                    list.addAll(shopBean.getData().getList());


                    // The comparator returns the sign of the distance difference, giving ascending
                    // order. For example, 80 against 500 gives -1, so 80 stays first.
                    // Collections.sort is stable, so ties keep the server's order.
                    Collections.sort(list, new Comparator<ShopNearbyBean.DataBean.ListBean>() {//排序
                        //重写compare接口的compare方法
                        public int compare(ShopNearbyBean.DataBean.ListBean s1, ShopNearbyBean.DataBean.ListBean s2) {
                            return (s1.getDistance() - s2.getDistance()) > 0 ? 1 : ((s1.getDistance() - s2.getDistance()) < 0 ? -1 : 0);
                        }
                    });
                    adapter.notifyDataSetChanged();
                }else {
                    // A reply that is not ok leaves the list empty and refreshes the adapter.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onFault(String errorMsg) {
                // A network fault only shows the message, and the list stays empty from the clear
                // done before the request.
                ToastUtil.showShort(errorMsg);
            }
        }));
    }

    @Override
    public void onBackRefresh() {

    }

}
