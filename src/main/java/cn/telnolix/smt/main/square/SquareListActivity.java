/*
 * Shows a paged, filterable list of square topics fetched from the server 15 rows at a time. A
 * search, a city, a category or a sort order each reset paging to page 1 and call getData, which
 * sends every current filter along with the page number and the device location. Pull-to-refresh
 * and onResume also reload from page 1, while load-more asks for the next page. City and category
 * are picked on other screens and come back as EventBus events tagged with the type string passed
 * when those screens were opened. Replies replace or extend the shared list, and the page,
 * loadedPage and listGen counters keep late or failed replies from corrupting it.
 */
package cn.telnolix.smt.main.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * explain:广场首页列表
 **/
public class SquareListActivity extends BaseActivity {
    EditText etSearch;
    private PcaPopupView pcaPopupView;
    private List<PcaBean> listPca = new ArrayList<>();
    private String cityName = "";
    /**
     * provinceId and provinceName are stored by the dropdown callback, but getData sends only
     * cityId.
     */
    private String provinceId="";
    private String provinceName ="" ;
    private String cityId = "";
    TextView tvDistance,tvPosition,tvClassify;
    /**
     * Search text sent as the key parameter; it starts from the "key" extra when present and is
     * replaced each time the search button is pressed.
     */
    private String key = "";
    SmartRefreshLayout srRefresh;
    /**
     * Page number for the next request; load-more raises it before the reply arrives, and every
     * filter change resets it to 1.
     */
    int page = 1;
    // The last page whose rows are on screen; a failed request puts page back to it.
    int loadedPage = 1;
    /**
     * Raised by each page-1 request; a reply stamped with an older value is ignored.
     */
    private int listGen = 0;
    List<FriendErbean.DataDTO.ListDTO>list = new ArrayList<>();
    SquareListAdapter adapter;
    RecyclerView rvList;
    /**
     * Category id sent with requests; it stays "0" until a category event arrives.
     */
    String cat_id ="0";
    /**
     * Sort order sent with requests, taken from the distance popup's type.
     */
    String sort = "0";
    private TypePopupView2 typePopupView;
    /**
     * Sent as the uid parameter; it defaults to "0" when the launching intent carries no id.
     */
    String id = "0";
    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(id))id="0";
        etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; the keyboard's search key reuses the search
                // button's click, so both paths read the text and reload from page 1.
                if (actionId == 3) {
                    findViewById(R.id.ivSearch).performClick();
                    KeyBoardUtils.closeKeybord(etSearch, SquareListActivity.this);
                    return true;
                }
                return false;
            }
        });
        if(!TextUtils.isEmpty(getIntent().getStringExtra("key")))key=getIntent().getStringExtra("key");
        tvClassify  =findViewById(R.id.tvClassify);
        tvPosition = findViewById(R.id.tvPosition);
        tvDistance = findViewById(R.id.tvDistance);
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvPosition.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showSelectCity();
            }
        });
        tvClassify.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                // The industry-selection handler checks for this type string, so the chosen
                // category comes back to this screen only.
                bundle.putString("type", "findBySquareList");
                startActivityNormal(HomeRzTypeActivity.class,bundle);
            }
        });
        tvDistance.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showDistance();
            }
        });
        findViewById(R.id.ivAdd).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SquareListActivity.this, AddHtActivity.class);
                intent.putExtra("name","");
                intent.putExtra("id","0");
                intent.putExtra("uid","");
                startActivity(intent);
            }
        });
        findViewById(R.id.ivSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                key =etSearch.getText().toString();
                page = 1;
                getData();
            }
        });
        srRefresh = findViewById(R.id.srRefresh);
        srRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raises page before sending; if the request fails, getData puts page back to
                // loadedPage, so the next load-more asks for the same page again.
                page++;
                getData();
                // Ends the footer animation after one second whatever the reply, without waiting
                // for the network.
                srRefresh.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
                srRefresh.finishRefresh(1000);
            }
        });
        adapter  = new SquareListAdapter(list);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // Only the city dropdown is built here; the list itself is loaded from onResume.
        initPcaDropdown();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_square_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the city, category or add screens
        // shows fresh data and drops any further pages loaded before.
        page = 1;
        getData();
    }

    private void showSelectCity() {
        Bundle bundle = new Bundle();
        // "find" is the type the MessageSelectCity handler accepts.
        bundle.putString("type", "find");
        startActivityNormal(CityActivity.class, bundle);
    }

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

    private void showDistance() {
        DistancePopupView distancePopupView = (DistancePopupView) new XPopup.Builder(this)
                .atView(findViewById(R.id.tvClassify))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        LogUtils.e("隐藏弹窗++++++++++++++++++++++++");
                        if(popupView instanceof DistancePopupView){
                            DistancePopupView distanceView = (DistancePopupView)popupView;
                            // Type 0 shows the smart-ordering label and any other type shows the
                            // nearest-first label; the type itself becomes the sort parameter.
                            if(distanceView.getType()==0){
                                tvDistance.setText("智能排序");
                            }else {
                                tvDistance.setText("距离最近");
                            }
                            sort=distanceView.getType()+"";
                            // Every dismissal reloads from page 1, even when the sort type did not
                            // change.
                            page=1;
                            getData();
                        }
                    }
                })
                .asCustom(new DistancePopupView(this));
        distancePopupView.show();
    }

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
            public void onClickListener(String pId, String cId, String pName, String cName) {

                provinceName = pName;
                cityName = cName;
                provinceId = pId;
                cityId = cId;
                TextView tv = findViewById(R.id.tvPosition);
                tv.setSelected(true);
                tv.setText(cityName);
                // When no specific city is chosen, because the city name is either empty or "全部"
                // (all), the label falls back to the province name.
                if (TextUtils.isEmpty(cityName)) {
                    tv.setText(provinceName);
                }else if(cityName.equals("全部")){
                    tv.setText(provinceName);
                }
                page = 1;
                getData();
            }
        });
    }
    /**
     * eventBus接收地址回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity messageSelectCity) {
        // Events from city pickers opened with a different type are ignored here.
        if(messageSelectCity.getType().equals("find")){
            cityName = messageSelectCity.getName();
            cityId = messageSelectCity.getId();
            tvPosition.setText(cityName);
            page = 1;
            getData();

        }
    }

    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("limit","15");
        params.put("sort",""+sort);
        params.put("page",""+page);
        params.put("city_id",cityId);
        params.put("cat_id",cat_id);
        params.put("key",key);
        params.put("uid",id);
        // Longitude comes first, then latitude, joined by a comma.
        params.put("location",AppConstant.lon+","+AppConstant.lat);
        // A reply to a request sent before the latest page-1 request (refresh, search or filter)
        // is dropped.
        final int gen = page == 1 ? ++listGen : listGen;
        HttpFactory.getHttpApi().getalltopic(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData baseBean = new JsonData(result);
                        if (baseBean.isOk()) {
                            FriendErbean  erbean = new Gson().fromJson(result, FriendErbean.class);
                            // Records the page in effect when the reply arrives, so a later
                            // failure rolls page back to it.
                            loadedPage = page;
                            // Page 1 replaces the rows and later pages append to them; both cases
                            // go through the same list object the adapter was built with.
                            if(page==1){
                                list.clear();
                                list.addAll(erbean.getData().getList());
                            }else {
                                list.addAll(erbean.getData().getList());
                            }
                            adapter.setList(list);
                        } else {
                            // A reply that is not ok rolls page back the same way as a network
                            // fault, but shows no message.
                            page = loadedPage;
                        }
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // For example, with loadedPage 2, a load-more sends page 3; if it fails,
                        // page returns to 2 and the next load-more retries page 3.
                        page = loadedPage;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * eventBus接收行业选择回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk messageIndustryTypeSelectOk) {
        // Matches the type string the category button passes, so category selections made for
        // other screens are ignored.
        if(TextUtils.equals(messageIndustryTypeSelectOk.getType(),"findBySquareList")){
            tvClassify.setText(messageIndustryTypeSelectOk.getStrName());
            cat_id = messageIndustryTypeSelectOk.getStrId();
            page = 1;
            getData();
        }
    }
}
