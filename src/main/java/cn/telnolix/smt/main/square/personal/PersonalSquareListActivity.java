/*
 * Shows a paged list of topics from the server, filtered by city, industry category, sort order,
 * search key and a uid taken from the intent. Filters change through the search box, the distance
 * and location popups, and EventBus events whose type tag matches the one this screen passed to
 * the city or industry picker. Each change writes the shared filter fields, sets page to 1 and
 * calls getData. getData builds the request from those fields, replaces the list on page 1 or
 * appends otherwise, and uses listGen and loadedPage to drop stale replies and roll back failed
 * pages.
 */
package cn.telnolix.smt.main.square.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.DistancePopupView;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.base.customview.dropdown.TypePopupView2;
import cn.telnolix.smt.main.square.SquareListAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.HomeRzTypeActivity;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.LogUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广场列表
 */
public class PersonalSquareListActivity extends BaseActivity{

    //定位popview
    private PcaPopupView pcaPopupView;
    private TypePopupView2 typePopupView;
    private List<PcaBean> listPca = new ArrayList<>();

    EditText etSearch;

    TextView tvClassify;

    TextView tvPosition;


    TextView tvDistance;


    SmartRefreshLayout srRefresh;

    RecyclerView rvList;

    SquareListAdapter adapter;

    /**
     * Location filter; getData sends only cityId (as city_id), while the name fields drive the
     * tvPosition label.
     */
    private String cityName = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    /**
     * Search keyword sent as "key"; stays "" unless the intent or a search sets it.
     */
    private String key = "";


    /**
     * 1-based page number sent with every request; onLoadMore increments it before requesting, and
     * every filter change resets it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Incremented by each page-1 request, while load-more requests reuse the current value; for
     * example a refresh sent as gen 3 followed by a search sent as gen 4 makes the refresh reply
     * fail the gen check and be ignored.
     */
    private int listGen = 0;

    List<FriendErbean.DataDTO.ListDTO> datas = new ArrayList<>();
    /**
     * Industry category id, "0" until the industry picker delivers one.
     */
    String cat_id = "0";

    /**
     * Sort code sent to the server: "0" shows as 智能排序, any other DistancePopupView type as 距离最近.
     */
    String sort = "0";


    /**
     * Sent as "uid"; falls back to "0" when the extra is missing or empty.
     */
    String id="0";

    @Override
    public int initLayout() {
        return R.layout.activity_personal_square_list;
    }

    @Override
    public void initView() {
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty covers both
        // null and "".
        id = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(id)){
            id ="0";
        }


        etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (true); other actions return false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clicking ivSearch reuses its handler, which reads the box text, resets page
                    // and reloads.
                    findViewById(R.id.ivSearch).performClick();
                    KeyBoardUtils.closeKeybord(etSearch, PersonalSquareListActivity.this);   //搜索时会让虚拟键盘关闭
                    return true;
                }
                return false;
            }
        });

        // The intent key is used only when non-empty; the search box is not filled with it, so the
        // next search replaces key with the box text.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("key"))){
            key =  getIntent().getStringExtra("key");
        }

        tvClassify = findViewById(R.id.tvClassify);
        tvPosition = findViewById(R.id.tvPosition);

        tvDistance = findViewById(R.id.tvDistance);

        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        /**
         * 选择城市
         */
        tvPosition.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                showSelectCity();
            }
        });

        /**
         * 选择行业
         */
        tvClassify.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // This tag is what the MessageIndustryTypeSelectOk handler checks to accept the
                // picker's result.
                bundle.putString("type","findBySquareList");
                startActivityNormal(HomeRzTypeActivity.class,bundle);
            }
        });

        /**
         * 距离
         */
        tvDistance.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                showDistance();
            }
        });


        findViewById(R.id.ivAdd).setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(PersonalSquareListActivity.this,AddHtActivity.class);
                // Opened with empty name and uid and id "0"; on return, onResume reloads page 1.
                intent.putExtra("name","");
                intent.putExtra("id","0");
                intent.putExtra("uid","");
                startActivity(intent);
            }
        });

        findViewById(R.id.ivSearch).setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                key = etSearch.getText().toString();
                // Page 1 makes the reply replace the list and starts a new generation.
                page = 1;
                getData();
            }
        });


        srRefresh = findViewById(R.id.srRefresh);
        srRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page moves ahead before the request; if it fails, getData puts page back to
                // loadedPage. finishLoadMore(1000) ends the spinner after a delay, whether or not
                // the reply has come.
                page++;
                getData();
                srRefresh.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
                srRefresh.finishRefresh(1000);
            }
        });


        // The adapter is built on datas, the same list getData clears or appends to before calling
        // setList.
        adapter = new SquareListAdapter(datas);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Builds the province/city popup anchored to tvPosition and wires its selection into the
        // filter fields.
        initPcaDropdown();


    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();


        // This runs on every resume, including the first start and returns from the city or
        // industry pickers, using the current filters and reloading from page 1.
        page = 1;
        getData();
    }


    private void showSelectCity() {
        Bundle bundle = new Bundle();
        // "find" is the tag the MessageSelectCity handler requires.
        bundle.putString("type", "find");
        startActivityNormal(CityActivity.class, bundle);
    }


    //行业、分类选择
    public void initTypeDropdown() {
        typePopupView = (TypePopupView2) new XPopup.Builder(this)
                .atView(findViewById(R.id.tvClassify))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        LogUtils.e("隐藏弹窗++++++++++++++++++++++++");
                    }
                })
                .asCustom(new TypePopupView2(this));
    }

    //距离
    private void showDistance() {
        // A new popup is built each time; this local hides the field of the same name.
        DistancePopupView typePopupView = (DistancePopupView) new XPopup.Builder(this)
                .atView(findViewById(R.id.tvClassify))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        LogUtils.e("隐藏弹窗++++++++++++++++++++++++");

                        // Every dismissal reloads page 1 with the popup's current type, even if
                        // the choice did not change.
                        if (popupView instanceof DistancePopupView) {
                            DistancePopupView popupView2 = (DistancePopupView) popupView;
                            if(popupView2.getType() ==0 ){
                                tvDistance.setText("智能排序");
                            }else{
                                tvDistance.setText("距离最近");
                            }
                            // For example type 1 gives sort "1" and the label 距离最近.
                            sort = ""+popupView2.getType();
                            page = 1;
                            getData();


                        }
                    }
                })
                .asCustom(new DistancePopupView( this));
        typePopupView.show();
    }




    //定位选择
    public void initPcaDropdown() {
        pcaPopupView = (PcaPopupView) new XPopup.Builder(this)
                .atView(findViewById(R.id.tvPosition))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PcaPopupView(this, listPca));

        pcaPopupView.setOnPopClickListener(new PcaPopupView.OnPopClickListener() {
            @Override
            public void onClickListener(String resultId, String resultId2, String name, String name2) {
                provinceName = name;
                cityName = name2;
                provinceId = resultId;
                cityId = resultId2;

                TextView textView = findViewById(R.id.tvPosition);
                textView.setSelected(true);
                textView.setText(name2);

                // When the city name is empty or 全部, the label falls back to the province name.
                if(TextUtils.isEmpty(name2)){
                    textView.setText(name);
                }else if(name2.equals("全部")){
                    textView.setText(name);
                }
                page = 1;
                getData();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity event) {
        // Only events tagged "find" are handled; the city fields change but the province fields
        // are left as they were.
        if (event.getType().equals("find")) {
            cityName = event.getName();
            cityId = event.getId();
            tvPosition.setText(cityName);
            page = 1;
            getData();
        }
    }




    private void getData(){
        // All values are strings; limit fixes 15 rows per page.
        Map map = new HashMap();
        map.put("limit","15");
        map.put("sort",""+sort);
        map.put("page",""+page);

        //地区
        map.put("city_id",cityId);
        map.put("cat_id",cat_id);
        map.put("key",key);
        map.put("uid",id);
        // Sent as "lon,lat" from AppConstant's static fields.
        map.put("location",AppConstant.lon+","+AppConstant.lat);   //坐标
        // A reply to a request sent before the latest page-1 request (refresh, search or filter)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getalltopic(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String voData) {
                        // The progress indicator is hidden before the stale check, so it clears
                        // even for ignored replies.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(voData);
                        if (jsonData.isOk()) {
                            FriendErbean gsonbean = new Gson().fromJson(voData, FriendErbean.class);
                            // loadedPage only advances on an accepted, ok reply, which keeps it in
                            // step with what datas shows.
                            loadedPage = page;

                            // Page 1 replaces the rows, later pages append; after two pages of 15
                            // rows, a third page's rows are added after row 30.
                            if(page ==1){
                                datas.clear();
                                datas.addAll(gsonbean.getData().getList());
                            }else{
                                datas.addAll(gsonbean.getData().getList());
                            }

                            adapter.setList(datas);
                        } else {
                            // A not-ok reply rolls page back so the next load-more asks for the
                            // same page again.
                            page = loadedPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Same rollback on a network or parse failure, and the error text is
                        // shown.
                        page = loadedPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        // TextUtils.equals allows a null type without throwing.
        if (TextUtils.equals(event.getType(), "findBySquareList")) {
            tvClassify.setText(event.getStrName());
            cat_id = event.getStrId();
            page = 1;
            getData();
        }
    }
}
