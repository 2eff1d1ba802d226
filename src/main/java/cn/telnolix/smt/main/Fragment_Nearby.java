/*
 * Shows a Baidu map of the device's surroundings, with a search box that feeds a paged merchant
 * list below the map, a single marker for the item the list selects, and hand-off to external
 * navigation apps. initView finds the views and calls initMap, which starts a LocationClient; its
 * MyLocationListener writes each address fix into AppConstant and centers the map once, on the
 * first fix. Search text goes out as sticky MessageNearLocateSuccess events, and a MessageAddMark
 * event coming back places the marker through addMarkView. That marker's coordinates, held in
 * lat/lon and curLat/curLon, serve as the navigation destination and the recenter target.
 * doBusiness attaches listeners to views that initView looked up, so it has to run after initView.
 */
package cn.telnolix.smt.main;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.ViewPagerHelper;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.bean.TagListBean;
import cn.telnolix.smt.project.dialog.LocationDialog;
import cn.telnolix.smt.project.event.MessageAddMark;
import cn.telnolix.smt.project.event.MessageMapAgree;
import cn.telnolix.smt.project.event.MessageNearLocateSuccess;
import cn.telnolix.smt.project.event.MessageNearbyTouch;
import cn.telnolix.smt.project.event.MessageOpenDaohang;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.fragment.Fragment_Nearby_Shop;
import cn.telnolix.smt.utils.AnimationUtils;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.MapUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.ToastUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.map.MapController;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近
 */
public class Fragment_Nearby extends BaseFragment implements BaiduMap.OnMapStatusChangeListener{
    private String tag = "fragment_home";
    private ImageView imgSearch;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private MapController mMapController;
    private ImageView imgLocateMe;
    private ImageView imgDao;
    private LinearLayout llLoacte;
    private TextView tvLocate1;
    private TextView tvLocate2;
    private ImageView imgClose;
    LocationManager lm;
    LocationDialog locationDialog;

    /**
     * Replaced by initLocationOption on every initMap call, which stops the previous client first;
     * onDestroy stops whichever client is current.
     */
    public LocationClient locationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    private MyLocationData locData;
    private ImageView imgClear;
    private LinearLayout llBottom;
    private EditText etSearch;
    boolean isSearch = false;
    private List<String> listTitle = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ViewPageAdapter mAdapter;
    /**
     * Puts the given tag into the fragment arguments under the key "tag"; the fragment shown here
     * never reads that argument back.
     */
    public static Fragment_Nearby newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Nearby fragment = new Fragment_Nearby();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_nearby;
    }
    /**
     * Cleared by the first location fix that carries an address, so the locate_success broadcast
     * and the automatic recentering happen once per fragment instance.
     */
    private boolean isFirstLoc = true;
    /**
     * Navigation destination in BD-09 form, set by addMarkView and by the MessageOpenDaohang
     * handler; a latitude of 0 is read as no destination chosen.
     */
    private double lat=0;
    private double lon=0;
    /**
     * Coordinates of the last marker placed through MessageAddMark; the info bar recenters on
     * them, and a latitude of 0 makes that tap do nothing.
     */
    private double curLat=0;
    private double curLon=0;
    @Override
    public void initView(View view) {
        imgSearch = view.findViewById(R.id.img_search_back);
        mapView = view.findViewById(R.id.bd_mapview);
        imgLocateMe = view.findViewById(R.id.img_locate_me);
        imgDao = view.findViewById(R.id.img_daohang);
        imgClose = view.findViewById(R.id.img_close_nearby);
        llLoacte = view.findViewById(R.id.ll_locate_info);
        tvLocate1 = view.findViewById(R.id.tv_locate1);
        tvLocate2 = view.findViewById(R.id.tv_locate2);
        llLoacte.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No marker has been placed yet, so there is no point to recenter on.
                if(curLat==0){
                    return;
                }
                LatLng llMap = new LatLng(curLat, curLon);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llMap).zoom(15.0f);
                //给地图设置状态
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        });
        initMap();
        etSearch = view.findViewById(R.id.et_search_nearby);
        imgClear = view.findViewById(R.id.img_clear_search_nearby);
        llBottom = view.findViewById(R.id.ll_search_nearby);
        magicIndicator = view.findViewById(R.id.magic_indicator_nearby);
        viewPager = view.findViewById(R.id.vp_nearby);
        // The adapter holds one page, a Fragment_Nearby_Shop created with "2"; the single title
        // added below matches that one page.
        mAdapter = new ViewPageAdapter(getActivity());
        viewPager.setAdapter(mAdapter);
        mAdapter.addFragment(Fragment_Nearby_Shop.newInstance("2"));
        // The search panel starts INVISIBLE and becomes GONE 500 ms later; the search listeners
        // only animate it in when they find it GONE, so it cannot be shown before then.
        llBottom.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llBottom.setVisibility(View.GONE);
            }
        },500);
        listTitle.add("商家");
        initMagicIndicator(listTitle, 0);
        // Lets the pager keep up to two pages on each side of the current one, so a page is not
        // rebuilt whenever it goes off screen.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Builds a tab strip whose titles come from mDataList and binds it to viewPager, so swipes
     * move the indicator and title taps switch pages; defaultPager is accepted but not read here.
     */
    private void initMagicIndicator(List<String> mDataList, int defaultPager) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65F);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {




            @Override
            public int getCount() {
                // A null list gives zero tabs instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps straight to the tapped page without the scroll
                        // animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 24 dp width set below rather than
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#19b095"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }
    @Override
    public void persenter() {

    }

    @Override
    public void doBusiness(Bundle bundle) {
        imgLocateMe.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                locateSelf();
            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches the left icon to a back arrow once the field is touched; returning
                // false lets the EditText still take focus and place the cursor.
                imgSearch.setImageResource(R.mipmap.ic_back_white);
                return false;
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the editor action with id 3 runs a search; any other action returns false
                // so the keyboard's default handling applies.
                if(actionId==3){
                    if(llBottom.getVisibility()==View.GONE){
                        AnimationUtils.showUpFromDown(llBottom,200,0);
                        llLoacte.setVisibility(View.GONE);
                    }


                    MessageNearLocateSuccess message=new MessageNearLocateSuccess();
                   message.setKey(etSearch.getText().toString());
                    // Posted sticky, so a list page that subscribes after this call still gets the
                    // latest keyword.
                    EventBus.getDefault().postSticky(message);

                    // Returning true after closing the keyboard marks the action as handled.
                    KeyBoardUtils.closeKeybord(etSearch,getContext());
                    return true;
                }
                return false;
            }
        });
        // Restores the search icon and empties the field; the empty text reaches afterTextChanged,
        // which clears the map and recenters on the device.
        imgSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                imgSearch.setImageResource(R.mipmap.ic_message_search);
                etSearch.setText("");
                KeyBoardUtils.closeKeybord(etSearch,getContext());
                if(llBottom.getVisibility()==View.VISIBLE){
                    AnimationUtils.hideDownFromUp(llBottom,200,0);
                    llLoacte.setVisibility(View.GONE);
                }

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the screen: the clear button and panel hide, all overlays
                // are removed and the map returns to the device location. Any other text posts a
                // sticky search on every change and slides the panel up if it was hidden.
                if(TextUtils.isEmpty(s.toString())){
                    imgClear.setVisibility(View.GONE);
                    if(llBottom.getVisibility()==View.VISIBLE){
                        AnimationUtils.hideDownFromUp(llBottom,200,0);
                        llLoacte.setVisibility(View.GONE);
                    }
                    // Removes every overlay, including a marker placed through MessageAddMark.
                    mBaiduMap.clear();
                    llLoacte.setVisibility(View.GONE);
                    locateSelf();
                }else{
                    imgClear.setVisibility(View.VISIBLE);

                    MessageNearLocateSuccess message=new MessageNearLocateSuccess();
                    message.setKey(s.toString());
                    EventBus.getDefault().postSticky(message);
                    if(llBottom.getVisibility()==View.GONE){
                        AnimationUtils.showUpFromDown(llBottom,200,0);
                        llLoacte.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Only empties the field; the text watcher does the rest of the reset.
        imgClear.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etSearch.setText("");
            }
        });
        // Hides the result panel but leaves the search text and any marker in place.
        imgClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(llBottom.getVisibility()==View.VISIBLE){
                    AnimationUtils.hideDownFromUp(llBottom,200,0);
                    llLoacte.setVisibility(View.GONE);
                }
            }
        });
        // Opens the map-app chooser for the current destination. Baidu and Tencent also get the
        // last known device location from AppConstant as the start point, while the Gaode call
        // receives only the destination.
        imgDao.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showMapSelect(getContext(), new DialogUtils.OnMapSelect() {
                    @Override
                    public void onMapSelect(int postion) {
                        if(lat==0){
                            ToastUtil.showShort("请选择目的地！");
                            return;
                        }
                        //0 百度  1 高德  2 腾讯
                        if (postion == 0) {
                            MapUtils.startBaiduMapNavi(getContext(), new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon), "");
                        }
                        if (postion == 1) {
                            MapUtils.startGaoDeNavi(getContext(), new LatLng(lat, lon), "");
                        }
                        if (postion == 2) {
                            MapUtils.startTencentNavi(getContext(), new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon), "");
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOpenDaohang message) {
        String location = message.getLocation();
        if(!TextUtils.isEmpty(location)){

            String[] split = location.split(",");
            lon=Double.parseDouble(split[0]);
            lat=Double.parseDouble(split[1]);
            Point point = CoordinateTransformUtils.gcj02ToBd09(lon,lat);

            lat=point.getLat();
            lon=point.getLng();
            DialogUtils.showMapSelect(getContext(), new DialogUtils.OnMapSelect() {
                @Override
                public void onMapSelect(int postion) {
                    if(lat==0){
                        ToastUtil.showShort("请选择目的地！");
                        return;
                    }
                    //0 百度  1 高德  2 腾讯
                    if (postion == 0) {
                        MapUtils.startBaiduMapNavi(getContext(), new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon), "");
                    }
                    if (postion == 1) {
                        MapUtils.startGaoDeNavi(getContext(), new LatLng(lat, lon), "");
                    }
                    if (postion == 2) {
                        MapUtils.startTencentNavi(getContext(), new LatLng(AppConstant.lat, AppConstant.lon), "", new LatLng(lat, lon), "");
                    }
                }
            });
        }
    }
    private boolean isFirstVisiable=true;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage message) {
        if(message.getPosition()==1){

            if(isFirstVisiable){
                PermissionsUtils.askPermissions((AppCompatActivity) getContext(), new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        SDKInitializer.setAgreePrivacy(MyApp.getApp(), true);
                        try {
                            SDKInitializer.initialize(MyApp.getApp());
                            initMap();
                            // Set only after initialization succeeds, so a failed SDK init, or a
                            // grant that never arrives, leaves the prompt to run again on the next
                            // selection.
                            isFirstVisiable=false;
                        } catch (BaiduMapSDKException e) {
                            Log.d("百度地图", "onCreate: "+e.toString());
                        }
                    }

                    @Override
                    public void error() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMapAgree message) {
        if(!message.isAgree()){
            return;
        }
        if(isFirstVisiable){
            initMap();
            isFirstVisiable=false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageNearbyTouch message) {
        KeyBoardUtils.closeKeybord(etSearch,getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageAddMark message) {
        KeyBoardUtils.closeKeybord(etSearch,getContext());
        mBaiduMap.clear();
        // Kept apart from lat/lon so the info-bar tap can recenter here; addMarkView sets lat/lon
        // to the same point for navigation.
        curLat=message.getLat();
        curLon=message.getLon();
        addMarkView(message.getLat(),message.getLon(),message.getType(),message.getId());
        llLoacte.setVisibility(View.VISIBLE);
        tvLocate1.setText(""+message.getDistance());
        tvLocate2.setText(""+message.getDistance());
        if(llBottom.getVisibility()==View.VISIBLE){
            AnimationUtils.hideDownFromUp(llBottom,200,0);
            llLoacte.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapView store its own state in the fragment's bundle.
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
        mapView=null;
    }

    @Override
    public void onBackRefresh() {

    }
    private List<Overlay> listMarker=new ArrayList<>();
    /**
     * Replaces whatever is on the map with a single marker at the given point and moves the camera
     * there at zoom 15 without animation. The click listener is detached before the clear and
     * attached again last.
     */
    public void addMarkView(double lat, double lon,String type,String id){
        this.lat=lat;
        this.lon=lon;
        mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
        mBaiduMap.clear();
        //定义Maker坐标点
        LatLng pointLatLng = new LatLng(lat, lon);
        //在地图上标记自定义图标，同时设置监听事件
        MarkerOptions option4 = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", "info");
        bundle.putString("type", "0");

        // Inflated without a parent, so the view is only measured and drawn by getViewBitmap and
        // never shown in the hierarchy.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_map, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_area_item_map);
        TextView tvNum = inflate.findViewById(R.id.tv_num_map_item);
        tvTitle.setText("title");
        tvNum.setText("note");

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(inflate));
        //创建maker对象
        option4 = new MarkerOptions().position(pointLatLng).icon(bitmap).draggable(true).flat(true).extraInfo(bundle).alpha(1);
        Overlay overlay = mBaiduMap.addOverlay(option4);
        Bundle bundle1 = new Bundle();

        bundle1.putString("type", type);
        bundle1.putString("id", id);
        overlay.setExtraInfo(bundle1);


        //设置当前地图的中心点
        LatLng llMap = new LatLng(lat, lon);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(llMap)
                .zoom(15.0f)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }
    /**
     * 将inflate转化成图片bitmap
     * @param view
     * @return
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,

                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,

                View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        return bitmap;

    }
    /**
     * Opens the detail screen matching the marker's type: "shop" opens merchant detail with the id
     * under both "id" and "myid", and "good" opens goods detail with type 1. Other types do
     * nothing, and returning false keeps the map's default click handling.
     */
    BaiduMap.OnMarkerClickListener onMarkerClickListener=new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            Bundle extraInfo = marker.getExtraInfo();
            String type = extraInfo.getString("type");
            String id = extraInfo.getString("id");
            if(type.equals("shop")){
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                bundle.putString("myid",id+"");
                startActivityNormal(MerchantDetailActivity.class,bundle);
            }
            if(type.equals("good")){
                Bundle bundle=new Bundle();
                bundle.putString("id",id+"");
                bundle.putInt("type",  1);
                startActivityNormal(NewGoodDetailActivity.class,bundle);
            }

            return false;
        }
    };
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Sets up the map and starts location. Two built-in MapView children are hidden, the map's
     * type, compass position and my-location layer are configured, and the location client is
     * started. The camera then moves to the coordinates cached in the "mapCache" preferences. This
     * runs from initView and may run again from the page-selection and privacy events, and each
     * run creates a new LocationClient.
     */
    private void initMap() {


        // Child 1 is hidden only if it is an ImageView or ZoomControls, so an unexpected view at
        // that index is left alone.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        View child2 = mapView.getChildAt(2);
        child2.setPadding(0, 0, 0,  100);
        child2.setVisibility(View.GONE);
        //百度地图控件
        mBaiduMap = mapView.getMap();
        mBaiduMap.setCompassPosition(new android.graphics.Point(100,130));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // Recorded before initLocationOption creates the LocationClient.
        LocationClient.setAgreePrivacy(true);
        initLocationOption();
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Replaced by onMarkerClickListener the first time addMarkView runs.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                return false;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }


        });

        MapView.setMapCustomEnable(true);
        SharedPreferences mapCache = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        String lat = mapCache.getString("lat", "");
        String lon = mapCache.getString("lon", "");
        String cityName = mapCache.getString("cityName", "");
        if(TextUtils.isEmpty(cityName)){

        }else{

        }
        // Only the latitude is checked for emptiness; the longitude read from the same preferences
        // is parsed alongside it.
        if(!TextUtils.isEmpty(lat)){
            LatLng poiLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(poiLocation).zoom(15.0f);
            //给地图设置状态
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }


    }
    /**
     * Animates to the last fix stored in AppConstant at zoom 15, whatever markers are on the map.
     */
    private void locateSelf(){
        LatLng llMap = new LatLng(AppConstant.lat, AppConstant.lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(llMap).zoom(15.0f);
        //给地图设置状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
    /**
     * Receives fixes from the LocationClient and keeps AppConstant's region names, codes and
     * coordinates current. Fixes without an address string are ignored.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }
            String addrStr = location.getAddrStr();
            String countryCode = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String adCode = location.getAdCode();
            if(TextUtils.isEmpty(addrStr)){
                return;
            }
            AppConstant.province=province.replace("省","");
            AppConstant.city=city.replace("市","");
            AppConstant.area=district;
            // Region ids are prefixes of the area code; for example "123456" gives provinceId
            // "12", cityId "1234" and areaId "123456".
            AppConstant.provinceId=adCode.substring(0,2);
            AppConstant.cityId=adCode.substring(0,4);
            AppConstant.areaId=adCode;
            AppConstant.lat=location.getLatitude();
            AppConstant.lon=location.getLongitude();
            // Only the first fix with an address posts locate_success, sets the my-location dot
            // and centers the map. Later fixes update AppConstant only, so neither the dot nor the
            // camera follows the device.
            if (isFirstLoc) {
                isFirstLoc = false;

                //发送消息 通知首页刷新数据
                MessageSystem message=new MessageSystem();
                message.setType("locate_success");
                EventBus.getDefault().post(message);
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 设置定位数据的方向信息。
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                //设置定位数据
                mBaiduMap.setMyLocationData(locData);
                //设置当前地图的中心点
                LatLng llMap = new LatLng(location.getLatitude(), location.getLongitude());
                //定义地图状态
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llMap).zoom(15.0f);
                //给地图设置状态
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            //GPS、网络、离线定位成功时不提示，其余错误类型给出提示
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == 66) {
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                ToastUtils.showToast(getContext(), "服务器错误，请检查");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                ToastUtils.showToast(getContext(), "网络错误，请检查");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                ToastUtils.showToast(getContext(), "手机模式错误，请检查是否飞行");
            }
        }
    }

    /**
     * Creates and starts a fresh LocationClient. Any previous client is stopped first, so repeated
     * initMap calls leave only one client delivering fixes.
     */
    private void initLocationOption() {
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
            //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
            locationClient = new LocationClient(getContext());
            //声明LocationClientOption对象
            LocationClientOption locationOption = new LocationClientOption();
            //注册监听函数
            MyLocationListener myLocationListener = new MyLocationListener();
            locationClient.registerLocationListener(myLocationListener);
            //设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回值的坐标类型。
            locationOption.setCoorType("bd09ll");
            //设置发起定位请求的间隔时间为1000ms
            locationOption.setScanSpan(1000);
            //设置是否需要地址信息
            locationOption.setIsNeedAddress(true);
            //设置是否需要位置描述，可以在BDLocation.getLocationDescribe中得到数据
            locationOption.setIsNeedLocationDescribe(true);
            ///设置是否需要设备方向结果
            locationOption.setNeedDeviceDirect(false);
            //设置是否当GPS有效时按照1S1次频率输出GPS结果
            locationOption.setLocationNotify(true);
            //设置是否在stop的时候杀死这个进程
            locationOption.setIgnoreKillProcess(true);
            locationOption.setIsNeedLocationDescribe(true);            //是否需要位置描述信息
            locationOption.setIsNeedLocationPoiList(true);            //是否需要周边POI信息
            locationOption.SetIgnoreCacheException(false);      //设置是否收集Crash信息
            locationOption.setOpenGps(true);     //设置是否使用gps
            locationOption.setIsNeedAltitude(false);
            // 设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开
            // 发者，该模式用于开发者需要实时了解用户具体位置场景。设置该模式后，setScanSpan设置的无效，
            // 自动回调间隔时间在setOpenAutoNotifyMode设置
            locationOption.setOpenAutoNotifyMode();
            // The earlier no-argument call is followed by this one, which sets the automatic
            // callback interval to 3000 ms.
            locationOption.setOpenAutoNotifyMode(3000, 1, 1);

            //设置locationClientOption
            locationClient.setLocOption(locationOption);
            //开始定位
            locationClient.start();


        } catch (Exception ex) {
            // Errors are only printed, so location may stay off with no message to the user.
            ex.printStackTrace();
        }
    }

    /**
     * Requests the label list with an empty key and type "2". A successful reply is parsed into a
     * TagListBean held only in a local variable, and a failure shows the error text; both paths
     * hide the progress indicator.
     */
    private void getTagList() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("type", "2");
        HttpFactory.getHttpApi()
                .getlabel(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            TagListBean tagListBean = new Gson().fromJson(result, TagListBean.class);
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
     * Required by OnMapStatusChangeListener, which initMap registers on this fragment; none of the
     * camera-change callbacks does anything.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }
}
