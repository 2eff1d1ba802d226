/*
 * Lets the user pick an address from AMap places and returns it to the caller. The centre point
 * comes from coordinates cached in AppConstant, or else from a one-time location fix, and starts a
 * nearby POI search (5000 m radius, 20 per page) shown in recycelview2 through AddressAdapter.
 * Typing switches to keyword input tips for the current city, shown in recycel1 through
 * AddressAdapter1. Tapping an item in either list stores its name, region, coordinates and ad
 * code, and toolbar_right returns them with result code 1000. The two lists share the selection
 * fields, which setkong clears.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.myadapter.AddressAdapter;
import cn.telnolix.smt.project.adapter.myadapter.AddressAdapter1;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class POIActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener , AMapLocationListener, Inputtips.InputtipsListener {
    private TextView mToolbarTv;
    XRecyclerView recycel1;
    private ImageView delete;
    private EditText ed_search;
    private TextView cityname;
    RelativeLayout rebxs;
    CheckBox ck_show;
    RelativeLayout reserchss;
    TextView toolbar_right;
    AddressAdapter ma;
    AddressAdapter1 ma1;
    XRecyclerView recycelview2;
    RelativeLayout renodata;
    PoiSearch poiSearch;
    PoiSearch.Query query;
    String cityCode = "";
    /**
     * City used to restrict input tips; it comes from the location fix or AppConstant.city and
     * stays "" until one of them sets it.
     */
    String city = "";
    /**
     * Page number of the nearby POI search; it starts at 1, grows on each load-more and returns to
     * 1 when a search starts or the field is cleared.
     */
    int currentPage = 1;
    /**
     * Nearby results accumulate across pages, because onPoiSearched appends; the list is emptied
     * only when the search text is cleared.
     */
    ArrayList<PoiItem> pois = new ArrayList<>();
    /**
     * Input tips are replaced wholesale on every response, never paged.
     */
    ArrayList<Tip> tips = new ArrayList<>();
    /**
     * postion, privince, latitude1, longitude1 and cityId form the current selection that
     * toolbar_right returns; setkong resets them.
     */
    String postion;
    String privince;
    SuggestionSearch mSuggestionSearch;
    boolean flag;

    String cityId="";
    @Override
    public int initLayout() {
        return R.layout.address_serch;
    }

    @Override
    public void initView() throws Exception {
        rebxs= findViewById(R.id.rebxs);
        ck_show= findViewById(R.id.ck_show);
        cityname = findViewById(R.id.cityname);
        renodata = findViewById(R.id.renodata);
        toolbar_right = findViewById(R.id.toolbar_right);
        recycelview2 = findViewById(R.id.recycel);
        delete = findViewById(R.id.delete);
        ed_search = findViewById(R.id.ed_search);
        reserchss = findViewById(R.id.reserchss);
        mToolbarTv = (TextView) findViewById(R.id.toolbar_tv);
        mToolbarTv.setText("地址选择");
        ck_show.setEnabled(false);
        ck_show.setClickable(true);
        //隐私合规接口
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cached position of exactly 0,0 means no earlier fix. Only then is a listener
        // installed, so the search waits for a fix; otherwise the cached city and coordinates are
        // used and the nearby search starts at once.
        if (AppConstant.lat==0&&AppConstant.lon==0){
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (null != aMapLocation) {
                        //解析定位结果
                        if (aMapLocation.getErrorCode() == 0) {
                            latitude =aMapLocation.getLatitude();
                            longitude =aMapLocation.getLongitude();
                            Log.e(aMapLocation.getCityCode() + "AmapError", latitude + "onLocationChanged: " + longitude);

                            // On a successful fix this starts the nearby search and caches the
                            // coordinates in AppConstant, so later openings take the cached branch
                            // above.
                            initData(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            city = aMapLocation.getCity() + "";
                            AppConstant.lat=aMapLocation.getLatitude();
                            AppConstant.lon=aMapLocation.getLongitude();
                            cityname.setText(city);
                        } else {
                            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                }

            };
//设置定位监听
            if (null != mLocationClient){
                mLocationClient.setLocationListener(mLocationListener);
            }
        }else {
            city=AppConstant.city;
            cityname.setText(city);
            latitude=AppConstant.lat;
            longitude =AppConstant.lon;
            initData(AppConstant.lat,AppConstant.lon);
        }

        // Two option sets are applied in turn: mLOption sets the sign-in purpose and restarts the
        // client, then mLocationOption asks for a single, high-accuracy, most recent fix and
        // starts the client again with it.
        mLocationOption = new AMapLocationClientOption();
        AMapLocationClientOption mLOption = new AMapLocationClientOption();
        //设置定位场景为签到
        mLOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient){
            mLocationClient.setLocationOption(mLOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
//设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        if (null != mLocationClient){
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }

    }

    boolean flags;
    String latitude1;
    String longitude1;
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // recycel1 holds input tips and recycelview2 holds nearby POIs; only recycelview2 has
        // load-more paging enabled.
        recycel1 = findViewById(R.id.recycel1);
        recycel1.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recycelview2.setLayoutManager(new LinearLayoutManager(this));
        recycelview2.setLoadingMoreEnabled(true);
        recycelview2.setPullRefreshEnabled(false);
        recycelview2.setRefreshProgressStyle(3);//设置刷新样式
        recycelview2.setLoadingMoreProgressStyle(3);
        recycelview2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recycelview2.refreshComplete();
                System.out.println("===page刷==" + currentPage);
            }
            @Override
            public void onLoadMore() {
                // Loading more asks for the next page around the stored centre; onPoiSearched
                // appends that page, so after two pages of 20 the list holds up to 40 items.
                currentPage += 1;
                initData(latitude,longitude);
                flags=false;
                System.out.println("===page加==" + currentPage);

            }
        });
        recycel1.setLoadingMoreEnabled(false);
        recycel1.setPullRefreshEnabled(false);
        recycel1.setRefreshProgressStyle(3);//设置刷新样式
        recycel1.setLoadingMoreProgressStyle(3);
        recycel1.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                recycel1.refreshComplete();
                System.out.println("===page刷==" + currentPage);
            }
            @Override
            public void onLoadMore() {
                // Tips are not paged, so load-more only repeats the request for the current text
                // and replaces the list.
                getData(ed_search.getText().toString());
                System.out.println("===page加==" + currentPage);

            }
        });



        //搜索按钮
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input shows a toast; otherwise the keyboard is hidden and tips are
                // requested. Returning false leaves the action to the field's default handling as
                // well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(ed_search.getText().toString())) {
                        Toast.makeText(POIActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        hideKeyBord();
                    } else {
                        currentPage = 1;
                        hideKeyBord();
                        getData(ed_search.getText().toString());
                    }
                }
                return false;
            }
        });


        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty change requests new tips and swaps the nearby list for the tips
                // panel. Clearing the text empties the nearby results, restarts paging at page 1
                // around the stored centre, shows the nearby list again and clears any selection.
                if (editable.length() > 0) {
                    flag = true;
                    delete.setVisibility(View.VISIBLE);
                    getData(ed_search.getText().toString());
                    reserchss.setVisibility(View.VISIBLE);
                    recycelview2.setVisibility(View.GONE);
                } else {
                    flag = false;
                    delete.setVisibility(View.INVISIBLE);
                    // The nearby results are cleared before the new search because onPoiSearched
                    // appends instead of replacing.
                    pois.clear();
                    ma.notifyDataSetChanged();
                    currentPage = 1;
                    initData(latitude,longitude);
                    reserchss.setVisibility(View.GONE);
                    recycelview2.setVisibility(View.VISIBLE);
                    setkong();
                }
            }
        });
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                // These extras are null, and cityId is "", when nothing has been picked or setkong
                // has just run; the caller sees result code 1000 either way.
                in.putExtra("postion", postion);
                in.putExtra("privince", privince);
                in.putExtra("latitude", latitude1);
                in.putExtra("longitude", longitude1);
                in.putExtra("cityId", cityId);
                POIActivity.this.setResult(1000, in);
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_search.setText(null);
            }
        });

        ma = new AddressAdapter(pois, POIActivity.this);
        recycelview2.setAdapter(ma);

        ma.setOnItmClick(new AddressAdapter.OnItmClicks() {
            @Override
            public void setData(int i) {
                PoiItem poiItem = pois.get(i);
                postion = poiItem.getTitle();
                // The region string is the city name, a space, then the province name; coordinates
                // are turned into strings by appending "".
                privince = poiItem.getCityName() + " " + poiItem.getProvinceName();
                latitude1 = poiItem.getLatLonPoint().getLatitude() + "";
                longitude1 = poiItem.getLatLonPoint().getLongitude() + "";
                cityId=poiItem.getAdCode();
                ck_show.setVisibility(View.GONE);
                // Picking a nearby POI hides ck_show and calls setColor(Color.WHITE) on the tips
                // adapter.
                ma1.setColor(Color.WHITE);
            }
        });

        ma1 = new AddressAdapter1(tips, POIActivity.this);
        recycel1.setAdapter(ma1);

        ma1.setOnItmClick(new AddressAdapter1.OnItmClicks() {
            @Override
            public void setData(int i) {
                postion = tips.get(i).getName();
                // For a tip the region is its district, a space, then the tip's own name.
                privince = tips.get(i).getDistrict() + " " + tips.get(i).getName();
                LatLonPoint point = tips.get(i).getPoint();
                // A tip may come without a point, in which case both coordinates of the selection
                // become null.
                latitude1 = point != null ? point.getLatitude() + "" : null;
                longitude1 = point != null ? point.getLongitude() + "" : null;
                cityId=tips.get(i).getAdcode();
                ck_show.setVisibility(View.GONE);
                // Picking a tip hides ck_show and calls setColor(Color.WHITE) on the nearby
                // adapter, mirroring the handler above.
                ma.setColor(Color.WHITE);
            }
        });
        rebxs.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                setkong();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and then destroyed only if it was created.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }


    }

    /**
     * Clears the selection, setting cityId to "" rather than null, shows ck_show and calls
     * setColor(Color.WHITE) on both adapters.
     */
    public void setkong() {
        postion = null;
        privince = null;
        latitude1 = null;
        longitude1 = null;
        cityId="";
        ck_show.setVisibility(View.VISIBLE);
        ma1.setColor(Color.WHITE);
        ma.setColor(Color.WHITE);
    }


    /**
     * Builds a search with empty keyword, type and city, 20 results per page and page number
     * currentPage, limited to a circle around the given point. Results arrive asynchronously in
     * onPoiSearched.
     */
    private void initData(double latitude, double longitude) {
        query = new PoiSearch.Query("", "", "");
// keyWord表示搜索字符串，
// cityCode表示POI搜索区域的编码，是国标码。
// setPageSize()方法表示设置每页返回的POI结果数;setPageNum()方法表示设置第几页
        query.setPageSize(20);
        query.setPageNum(currentPage);//设置查询页码
        query.setExtensions(PoiSearch.EXTENSIONS_ALL);
        query.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        // The circle's radius is 5000 metres around the given coordinates.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 5000));//五公里
        poiSearch.searchPOIAsyn();//异步搜索

    }

    private void getData(String keyword) {
        // Tips are limited to the current city, which is "" if no location has set it yet.
        InputtipsQuery inputQuery = new InputtipsQuery(keyword,city);
        inputQuery.setCityLimit(true);//限制在当前城市

        Inputtips inputTips = new Inputtips(POIActivity.this, inputQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        tips.clear();
        tips.addAll(list);
        recycel1.loadMoreComplete();
        ma1.notifyDataSetChanged();
        if (tips.size() <= 0) {
            renodata.setVisibility(View.VISIBLE);
        } else {
            renodata.setVisibility(View.GONE);
        }



    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Load-more is ended first, so the spinner stops even when the result is null or holds no
        // POIs. An empty page leaves the list and the empty-state view as they were.
        recycelview2.loadMoreComplete();
        if (poiResult != null) {
            if (poiResult.getPois().size() > 0) {
                pois.addAll(poiResult.getPois());
                recycelview2.loadMoreComplete();
                reserchss.setVisibility(View.GONE);
                ma.notifyDataSetChanged();
                if (pois.size() <= 0) {
                    renodata.setVisibility(View.VISIBLE);
                } else {
                    renodata.setVisibility(View.GONE);
                }

            }
        }
    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
    /**
     * Location results go to mLocationListener, set in initView, rather than to this method.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * The client and option fields are filled in initView; mLocationListener is set only when no
     * cached position exists.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;




    /**
     * Centre of the nearby search, set from the location fix or from AppConstant; it stays 0 until
     * one of them sets it.
     */
    private double latitude;
    private double longitude;


    @Override
    public void onBackRefresh() {

    }
}
