/*
 * Lets the user pick or view a point on a Baidu map and hands that point back to the rest of the
 * app through an EventBus MessageLocateSuccess event. doBusiness reads the launch bundle, creates
 * the reverse geocoder and calls initMap, which sets up the map, starts the location client and
 * either enables tap-to-mark or, in display mode, locks the view on a supplied coordinate. The
 * first usable location fix fills lat/lon, the AppConstant region globals and the map centre,
 * while map taps overwrite lat/lon. The OK button then posts the event directly, first uploads a
 * map snapshot (type "chat"), or first saves the point to the server (type "changeshop").
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseMapActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageLocateSuccess;
import cn.telnolix.smt.utils.BitmapUtils;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.ToastUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Map status callbacks are received but all four handlers are empty, so registering this listener
 * in initMap has no effect on behaviour.
 */
public class MapActivity extends BaseMapActivity implements BaiduMap.OnMapStatusChangeListener {
    private MapView mapView;
    public LocationClient mLocationClient = null;
    private boolean locateSuccess = false;
    private boolean isFirst = true;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    /**
     * Selected point in BD-09 coordinates; set by the first location fix and overwritten by each
     * map tap, and read when the OK button posts or uploads. Stays 0,0 if neither has happened.
     */
    private double lat = 0, lon = 0;
    /**
     * Fixed point passed in the launch bundle for display mode, held in BD-09 after doBusiness
     * converts it.
     */
    private double latOther = 0, lonOther = 0;
    /**
     * True when a point was passed in: the OK button is hidden, map taps are not handled and the
     * map ends centred on latOther/lonOther.
     */
    private boolean showLocate = false;
    private String poiName;
    private String poiAddress;
    private ImageView imgBack;
    private LinearLayout llAbout;
    private LinearLayout llEditInfo;
    private LinearLayout llEditPsw;
    private TextView tvOk;
    /**
     * Caller-supplied mode string from the bundle; may become null if the key is absent, which is
     * why every comparison first goes through TextUtils.isEmpty.
     */
    private String type = "";

    @Override
    public int initLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.bd_mapview);
        imgBack = findViewById(R.id.img_back_map);
        // OnNoDoubleClickListener is the base class's guard against repeated taps, so one tap
        // leads to at most one finish or upload.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvOk = findViewById(R.id.tv_ok_map);
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(type) && type.equals("chat")){
                    showProgress();
                    // The snapshot arrives asynchronously; the progress shown just before is
                    // hidden only inside uploadPic's success or fault handlers.
                    mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            // 保存图片到本地
                            File file =  BitmapUtils.saveBmpToAppCache2(MapActivity.this,bitmap,"map_shot");
                            //上传图片到服务器
                            uploadPic(file);
                        }
                    });
                }else if (!TextUtils.isEmpty(type) && type.equals("changeshop")){
                    httpEditUserInfo();
                }else {
                    // Default mode: the current lat/lon, still in BD-09, go straight back to the
                    // caller and the screen closes.
                    MessageLocateSuccess event = new MessageLocateSuccess();
                    event.setType(type);
                    event.setLat(lat);
                    event.setLon(lon);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle!=null) {
            // Expected as "longitude,latitude" in GCJ-02, e.g. "116.40,39.90" gives lonOther
            // 116.40 and latOther 39.90 before conversion.
            String location = bundle.getString("location");
            type = bundle.getString("type");
            if (!TextUtils.isEmpty(location)) {
                String[] split = location.split(",");
                lonOther = Double.parseDouble(split[0]);
                latOther = Double.parseDouble(split[1]);
                //坐标转换
                Point bd09Point = CoordinateTransformUtils.gcj02ToBd09(lonOther,latOther);
                lonOther = bd09Point.getLng();
                latOther = bd09Point.getLat();

                tvOk.setVisibility(View.GONE);
                showLocate = true;
            }

            //指示地图，锁定经纬度
            location = bundle.getString("chat_location");
            if (!TextUtils.isEmpty(location)) {
                String[] str = location.split(",");
                lonOther = Double.parseDouble(str[0]);
                latOther = Double.parseDouble(str[1]);
                tvOk.setVisibility(View.GONE);
                showLocate = true;
            }
        }

        // 初始化百度检索模块，注册检索事件监听
        mSearch = GeoCoder.newInstance();
        // Must be registered before initMap, because initMap may call locateSelf and thus
        // addMarkView, which starts a reverse geocode on mSearch.
        mSearch.setOnGetGeoCodeResultListener(listener);
        initMap();
    }

    /**
     * Only the reverse-geocode path has an effect: on success with a non-empty POI list, the first
     * POI's name and address replace poiName and poiAddress. Forward geocode results and failures
     * change nothing.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败
            } else {
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList.size() != 0) {
                    poiName = poiList.get(0).getName();
                    poiAddress = poiList.get(0).getAddress();
                }
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Releases in the opposite direction of setup: the map view is destroyed and dropped, the
     * geocoder freed and the location client, kept in mLocationClient by initLocationOption,
     * stopped so no more fixes reach the destroyed map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapView = null;
        mSearch.destroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onBackRefresh() {

    }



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

    /**
     * 添加覆盖图
     */
    public void addMarkView(double lat,double lon,boolean isFirst) {
        // The lookup runs asynchronously; its result reaches poiName/poiAddress through the
        // listener after this method has returned.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption() .location(new LatLng(lat, lon)));
        //清除地图上的所有覆盖层
        mBaiduMap.clear();
        // add marker overlay
        LatLng llA = new LatLng(lat, lon);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", "info");
        bundle.putString("type", "0");
        // The marker icon is a small layout filled with fixed placeholder text and rendered to a
        // bitmap by getViewBitmap.
        View view = getLayoutInflater().inflate(R.layout.item_map, null);
        TextView tvTitle = view.findViewById(R.id.tv_area_item_map);
        TextView tvNote = view.findViewById(R.id.tv_num_map_item);
        tvTitle.setText("title");
        tvNote.setText("note");
        BitmapDescriptor bitmapA= BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));

        MarkerOptions ooD = new MarkerOptions().position(llA).icon(bitmapA).draggable(true).flat(true)
                .extraInfo(bundle).alpha(1.0f);
        mBaiduMap.addOverlay(ooD);

        // The parameter shadows the field of the same name. Map taps pass true, so the camera
        // stays where the user is looking; locateSelf passes false to recentre at zoom 15.
        if (!isFirst) {
            //以该点为中心缩放地图
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(llA).zoom(15.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * 自定义view转成bitmap
     */
    private Bitmap getViewBitmap(View createViewFromNode) {
        createViewFromNode.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the detached view take its natural content size, and layout must
        // follow measure or the drawing cache would be empty.
        createViewFromNode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        createViewFromNode.layout(0, 0,
                createViewFromNode.getMeasuredWidth(),
                createViewFromNode.getMeasuredHeight());
        createViewFromNode.buildDrawingCache();
        // Copying the drawing cache gives the marker its own bitmap rather than the view's cache
        // buffer.
        Bitmap bitmap = Bitmap.createBitmap(createViewFromNode.getDrawingCache());
        return bitmap;
    }

    /**
     * 初始化地图
     */
    private void initMap(){
        // Children are picked by position inside MapView; the type check keeps a different child
        // at index 1 from being hidden by mistake.
        View child = mapView.getChildAt(1);//隐藏缩放控件
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        View logor = mapView.getChildAt(2);//隐藏百度logo
        logor.setPadding(0, 0,0,100);
        logor.setVisibility(View.GONE);

        // 获取到BaiduMap 对象
        mBaiduMap = mapView.getMap();
        mBaiduMap.setCompassPosition(new android.graphics.Point(100,130));

        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        initLocationOption();

        //添加地图状态监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        // In display mode no tap or marker listener is installed, so the shown point cannot be
        // moved.
        if (!showLocate){
            //自定义图标（marker）的点击事件监听器。
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The marker's extra bundle is read and discarded; returning false leaves the
                    // map's own marker-click handling in place.
                    marker.getExtraInfo();
                    return false;
                }
            });
            //点击地图标记位置
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调接口
                 * @param latLng 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng latLng) {
                    //清除当前显示的信息窗
                    mBaiduMap.hideInfoWindow();


                    lat = latLng.latitude;
                    lon = latLng.longitude;
                    // Passing true adds the marker without moving the camera.
                    addMarkView(lat, lon, true);
                }
                /**
                 * 地图内 Poi 单击事件回调函数
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public void onMapPoiClick(MapPoi mapPoi) {

                }
            });
        }
        MapView.setMapCustomEnable(true);
        //本地，缓存，数据
        SharedPreferences share = getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        // Values are stored as strings; only lat is checked for emptiness and lon is then parsed
        // as well, so both are expected to be written together.
        String strLat = share.getString("lat", "");
        String strLon = share.getString("lon", "");
        TextUtils.isEmpty(share.getString("cityName", ""));

        //定位成功，缓存的经纬度
        if(!TextUtils.isEmpty(strLat)){
            LatLng llA = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLon));
            //以该点为中心缩放地图
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(llA).zoom(15f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // The camera may already have been animated to the cached point above; calling locateSelf
        // afterwards makes the supplied point the final target.
        if (showLocate){
            locateSelf(latOther,lonOther);
        }

    }

    //定位
    private void initLocationOption() {
        //定位服务的客户端
        LocationClient locationClient = null;
        try {
            // Creation is attempted inside a try; the client is then configured and started right
            // away.
            locationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型：百度经纬度坐标
        locationOption.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        locationOption.setScanSpan(1000);

        //需要地址信息和位置描述
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(true);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        //需要POI列表
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.SetIgnoreCacheException(false);
        //使用gps
        locationOption.setOpenGps(true);
        locationOption.setIsNeedAltitude(false);
        //位置变化时自动回调
        locationOption.setOpenAutoNotifyMode();
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);

        //初始化定位参数配置
        locationClient.setLocOption(locationOption);

        //开始定位
       locationClient.start();
        // Stored only after start so onDestroy can stop it.
        mLocationClient = locationClient;
    }

    /**
     * 定位到指定坐标并标记
     * @param latitude
     * @param longitude
     */
    private void locateSelf(double latitude,double longitude){

        // Moves the camera to the point, then addMarkView with false animates to the same point
        // again and places the single marker there.
        LatLng llA = new LatLng(latitude, longitude);
        //以该点为中心缩放地图
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(llA).zoom(15f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        addMarkView(latitude,longitude,false);
    }

    /**
     * Last fix pushed into the map's my-location layer; written only by onReceiveLocation.
     */
    private MyLocationData locData;

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Local names do not match their getters: "country" holds the address line and "city"
            // the district. The address line is used only to decide whether the fix is usable.
            String country = location.getAddrStr();//获取实际地址
            String countryCode = location.getCountry();//获取国家
            String province = location.getProvince();//获取省份
            String cityName = location.getCity();//获取城市名
            String city = location.getDistrict();//获取区县名
            String street = location.getStreet();//获取街道信息
            String cityCode = location.getAdCode();//adcode获取

            //错误
            if(location.getLocType()!=61&&location.getLocType()!=161&&location.getLocType()!=66){
                //服务器错误
                if(location.getLocType()==167){
                    ToastUtils.showToast(MapActivity.this,"服务器错误，请检查");
                }else if(location.getLocType()==63){
                    ToastUtils.showToast(MapActivity.this,"网络错误，请检查");
                }else if(location.getLocType()==62){
                    ToastUtils.showToast(MapActivity.this,"手机模式错误，请检查是否飞行");
                }
            }

            // A fix without an address line is ignored, so a later fix with an address can still
            // be the one accepted below.
            if (TextUtils.isEmpty(country)){
                return;
            }

            // Only the first fix with an address is applied; every later callback returns here, so
            // the map does not keep following the device.
            if(locateSuccess){
                return;
            }
            locateSuccess = true;
            //初始经纬度记录
            if (isFirst){
                lat = location.getLatitude();
                lon = location.getLongitude();
                isFirst = false;
            }
            //POI列表
            List<Poi> poiList = location.getPoiList();
            // Same first-POI rule as the reverse-geocode listener; whichever of the two finishes
            // last decides poiName and poiAddress.
            if(poiList.size()!=0){
                poiName = poiList.get(0).getName();
                poiAddress = poiList.get(0).getAddr();
            }

            //全局变量
            AppConstant.province = province.replace("省","");
            AppConstant.city = cityName.replace("市", "");
            AppConstant.area = city;
            // The adcode must hold at least four characters: "123456" gives provinceId "12",
            // cityId "1234" and areaId "123456".
            AppConstant.provinceId = cityCode.substring(0,2);
            AppConstant.cityId = cityCode.substring(0,4);
            AppConstant.areaId = cityCode;

            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            //以当前位置为中心缩放地图
            LatLng llA = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(llA).zoom(15.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // In display mode the camera has just moved to the device position, so it is sent back
            // to the supplied point and its marker is drawn again.
            if (showLocate){
                locateSelf(latOther,lonOther);
            }
        }
    }


    public void uploadPic(File file){
        // A single form part named "file" carries the snapshot; the file name gets an extension if
        // it has none, e.g. "map_shot" is sent as "map_shot.jpg".
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", StringlastName(file.getName()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        ObservableSubscribeProxy observable = HttpFactory.getHttpApi().uploadPic(requestBody)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this));

        // Both handlers hide the progress opened by the OK button; a reply that arrives but is not
        // ok leaves the screen open without any message.
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                          @Override
                                                          public void onSuccess(String json) {
                                                              hideProgress();
                                                              JsonData jsonData = new JsonData(json);
                                                              if (jsonData.isOk()) {
                                                                  // The server path of the stored image travels in the
                                                                  // event as picUrl, next to the selected BD-09
                                                                  // lat/lon.
                                                                  UploadPicBean uploadPicBean = new Gson().fromJson(json, UploadPicBean.class);
                                                                  MessageLocateSuccess event = new MessageLocateSuccess();
                                                                  event.setType(type);
                                                                  event.setLat(lat);
                                                                  event.setLon(lon);
                                                                  event.setPicUrl(uploadPicBean.getPath());
                                                                  EventBus.getDefault().post(event);
                                                                  finish();

                                                              }
                                                          }

                                                          @Override
                                                          public void onFault(String errorMsg) {
                                                              hideProgress();
                                                              ToastUtil.showShort(MapActivity.this, errorMsg);
                                                          }
                                                      }
        ));
    }

    /**
     * Checks for any dot, not a known extension: "shot" becomes "shot.jpg", while "shot.png" and
     * "a.b" come back unchanged.
     */
    public String StringlastName(String str){
        if(str.lastIndexOf(".")==-1){
            return str+".jpg";
        }else {
            return str;
        }
    }

    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        //坐标转换
        Point gcj02Point = CoordinateTransformUtils.bd09ToGcj02(lon,lat);

        // Sent in the same "longitude,latitude" order that doBusiness expects when it parses a
        // "location" extra.
        paramsMap.put("location", gcj02Point.getLng()+","+gcj02Point.getLat());

        ObservableSubscribeProxy observable = (ObservableSubscribeProxy) HttpFactory.getHttpApi().newEditShop(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(MapActivity.this));

        // On success the event still carries the unconverted BD-09 lat/lon, not the GCJ-02 values
        // sent to the server.
        observable.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                          @Override
                                                          public void onSuccess(String json) {
                                                              hideProgress();
                                                              JsonData jsonData = new JsonData(json);
                                                              if (jsonData.isOk()) {
                                                                  MessageLocateSuccess event = new MessageLocateSuccess();
                                                                  event.setType(type);
                                                                  event.setLat(lat);
                                                                  event.setLon(lon);
                                                                  EventBus.getDefault().post(event);
                                                                  finish();

                                                              }
                                                          }

                                                          @Override
                                                          public void onFault(String errorMsg) {
                                                              hideProgress();
                                                              ToastUtil.showShort(errorMsg);
                                                          }
                                                      }
        ));
    }
}
