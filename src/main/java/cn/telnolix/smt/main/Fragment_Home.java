/*
 * Builds the home screen: it binds the views, wires click handlers that open other screens, and
 * fills six sections from separate network calls. The sections are an activity banner, a two-image
 * banner, a hot-category grid, a scrolling bulletin, up to three recommended needs and grouped
 * home content. doBusiness starts all six requests after initView has attached the adapters, and
 * pull-to-refresh repeats them and posts a MessageRefreshHome. The list-backed sections keep one
 * list object per adapter and clear and refill it on each response. Event handlers reload the
 * needs list when the city, page or refresh events arrive, and they patch video like, favourite
 * and comment counts in place.
 */
package cn.telnolix.smt.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPage2Adapter;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.dropdown.PcaBean;
import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.base.customview.flyco_tablayout.SlidingTabLayout;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.base.view.VerticalScrollTextView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CertifyMerchantActivity;
import cn.telnolix.smt.project.activity.CertifySelfWorStationActivity;
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.Home_Notice_DetailsActivity;
import cn.telnolix.smt.project.activity.IndustryTypeActivity3;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.NeedListActivity;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.activity.SpreadNeedActivity;
import cn.telnolix.smt.project.activity.w_activity.NewSearchActivity;
import cn.telnolix.smt.project.adapter.RecommendAdapter;
import cn.telnolix.smt.project.adapter.TypeAdapter2;
import cn.telnolix.smt.project.adapter.myadapter.HomeAdapterNew;
import cn.telnolix.smt.project.adapter.myadapter.HomeDataAdapter;
import cn.telnolix.smt.project.bean.BannerYMBean;
import cn.telnolix.smt.project.bean.BulletinBean;
import cn.telnolix.smt.project.bean.HomBenOne;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.MessageMyRefresh;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.project.bean.TypeBean;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager2;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Home extends BaseFragment {
    /**
     * Holds the six titled content groups built by httpGetData. HomeDataAdapter is created on this
     * same list object, so it is cleared and refilled in place rather than replaced. The
     * MessageMyRefresh handler reads index 2 of this list as the video group.
     */
    ArrayList<HomBenOne> homBenOnes = new ArrayList<>();
    HomeAdapterNew homeAdapter;
    HomeDataAdapter homeDataAdapter;
    /**
     * The activity-banner background image and the left and right images of the two-image banner
     * row.
     */
    ImageView hbimgbackgruangd, piclfet, picright;
    RecyclerView rerecly;
    RelativeLayout reqz;
    TextView huodtext;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llSearch, ll_home_inform, llHead1, llHead2, llMoreNeed;
    private TextView tvCity, tvMoreNeed, tvDialog;
    private TextView tvZhifubao, tvHProgress, tvWxPay, tvVideo, tvWebSocket, tvLogin, tvLocation;
    private View vLine1, vLine2, vLine3, vLine4;
    private ImageView imgSpread;
    private VerticalScrollTextView v_text_view;
    private RecyclerView rvType, rvRecommend;
    private MagicIndicator magicIndicator;
    private ConsecutiveViewPager2 mViewPager;
    private ViewPageAdapter pageAdapter;
    private ConsecutiveScrollerLayout ceilingLayout;
    private SlidingTabLayout slidingTabLayout;
    private ViewPage2Adapter mAdapter;
    private LinearLayout linerym;
    private EditText etMoney;

    /**
     * 精选推荐
     */
    private RecommendAdapter recommendAdapter;
    /**
     * Backing list shared with recommendAdapter. httpGetNeedList trims it to at most three
     * entries, and the item click reads the id at the clicked position straight from this list.
     */
    private List<NeedListBean.DataBean.ListBean> listRecommend;

    /**
     * Creates the fragment with the given value stored under the "tag" argument key, so a fragment
     * recreated by the framework gets the same arguments back.
     */
    public static Fragment_Home newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Home fragment = new Fragment_Home();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fixed string field, unrelated to the "tag" argument set by newInstance.
     */
    private String tag = "fragment_home";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {


        hbimgbackgruangd = view.findViewById(R.id.hbimgbackgruangd);
        reqz = view.findViewById(R.id.reqz);
        huodtext = view.findViewById(R.id.huodtext);
        piclfet = view.findViewById(R.id.piclfet);
        picright = view.findViewById(R.id.picright);
        linerym = view.findViewById(R.id.linerym);
        rerecly = view.findViewById(R.id.rerecly);
        refreshLayout = view.findViewById(R.id.refresh);
        llSearch = view.findViewById(R.id.ll_search_home);//搜索
        llHead1 = view.findViewById(R.id.ll_head);
        llHead2 = view.findViewById(R.id.ll_head2);
        tvCity = view.findViewById(R.id.tv_city);
        tvMoreNeed = view.findViewById(R.id.tv_more_need);
        llMoreNeed = view.findViewById(R.id.ll_more_need);
        imgSpread = view.findViewById(R.id.img_spread);
        ll_home_inform = view.findViewById(R.id.ll_home_inform);
        v_text_view = view.findViewById(R.id.v_text_view);
        rvType = view.findViewById(R.id.rv_type);//分类
        // The content adapter gets homBenOnes by reference, which is why httpGetData mutates that
        // list instead of assigning a new one.
        homeDataAdapter = new HomeDataAdapter(homBenOnes, getActivity());
        rerecly.setAdapter(homeDataAdapter);

        //分类
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false);
        rvType.setLayoutManager(gridLayoutManager);
        // listType is initialised at its field declaration, so it already exists here even though
        // it is declared further down the class.
        typeAdapter = new TypeAdapter2(getContext(), R.layout.item_type, listType);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The "更多" tile is the one httpGetKind appends last with id 0. It opens the
                // industry picker in "home" mode, and the picker's choice comes back through the
                // MessageIndustryTypeSelectOk handler. Every other tile opens a merchant search
                // with that category's name and its id, converted to a string by concatenation.
                if (typeAdapter.getData().get(position).getName().equals("更多")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home");
                    startActivityNormal(IndustryTypeActivity3.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "merchant");
                    bundle.putString("name", typeAdapter.getData().get(position).getName());
                    bundle.putString("id", "" + typeAdapter.getData().get(position).getId());
                    startActivityNormal(SearchActivity.class, bundle);
                }

            }
        });
        magicIndicator = view.findViewById(R.id.magic_indicator_home);
        ceilingLayout = view.findViewById(R.id.ConsecutiveScrollerLayout);//整个滑动的控件ConsecutiveScrollerLayout
        slidingTabLayout = view.findViewById(R.id.sliding_tab_layout);


        //精选推荐
        listRecommend = new ArrayList<>();
        rvRecommend = view.findViewById(R.id.rv_recommend);
        // Built on listRecommend itself, so the adapter positions and the list indexes are the
        // same.
        recommendAdapter = new RecommendAdapter(getContext(), R.layout.item_recommend, listRecommend);
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position from the adapter indexes listRecommend directly, because both share
                // one list.
                bundle.putString("id", listRecommend.get(position).getId() + "");
                startActivityNormal(NeedDetailActivity.class, bundle);
            }
        });


        // With a zero-height footer, pulling up shows no footer area, and onLoadMore below just
        // ends the loading state straight away.
        refreshLayout.setFooterHeight(0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends both load-more and refresh so the layout does not stay in a loading state.
                refreshLayout.finishLoadMore().finishRefresh();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getshangbanner();
                getbanner();
                httpGetKind();
                httpGitBulletin();
                httpGetNeedList();
                httpGetData();
                Log.e("TAG", "onRefresh:1 ");
                //发送刷新事件
                MessageRefreshHome messageRefreshHome = new MessageRefreshHome();
                EventBus.getDefault().post(messageRefreshHome);
                refreshLayout.finishLoadMore().finishRefresh();
            }
        });
        // Only onFooterMoving does any work; all the other callbacks are empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int offset, int headerHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int footerHeight2) {
                // Posting to the scroller's queue applies the change on the UI thread after the
                // current callback returns. The footer's drag offset becomes the sticky offset of
                // the ConsecutiveScrollerLayout, so the pinned part follows the pull.
                ceilingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ceilingLayout.setStickyOffset(offset);
                    }
                });
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        // Tapping the activity banner opens NewSearchActivity with position fixed at 2. The top
        // search bar instead passes the last tab-derived position.
        reqz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                bundle.putInt("position", 2);
                startActivityNormal(NewSearchActivity.class, bundle);
            }
        });
    }

    private List<PcaBean> listPca = new ArrayList<>();
    private PcaPopupView pcaPopupView;
    /**
     * Both values start empty, so the first needs request sends an empty city_id until a
     * locate_success or MessageSelectCity event fills them in.
     */
    private String cityName = "", cityId = "";

    //    活动广告
    private void getshangbanner() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "4");
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Every request in this class calls hideProgress on both success and
                        // fault, but only httpGetKind calls showProgress first.
                        hideProgress();
                        JsonData jsonData1 = new JsonData(result);

                        if (jsonData1.isOk()) {


                            BannerYMBean bannerYMBean = new Gson().fromJson(result, BannerYMBean.class);

                            List<BannerYMBean.DataDTO.ListDTO> list = bannerYMBean.getData().getList();
                            // Any entries after the first are ignored.
                            if (list.size() > 0) {
                                reqz.setVisibility(View.VISIBLE);
                                // The image file name from the response is appended to a fixed
                                // upload base path.
                                String s = "http://img.cdn.example/upload/" + list.get(0).getImg();//上面的图片
                                GlideUtils.setImage(getActivity(), hbimgbackgruangd, s);
                                huodtext.setText(list.get(0).getTitle() + "");
                            } else {
                                reqz.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                    }
                }));
    }

    //    首页广告
    private void getbanner() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "5");
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData1 = new JsonData(result);

                        if (jsonData1.isOk()) {
                            BannerYMBean bannerYMBean = new Gson().fromJson(result, BannerYMBean.class);
                            List<BannerYMBean.DataDTO.ListDTO> list = bannerYMBean.getData().getList();
                            // A new list is built on each response, and the click listeners below
                            // capture it. Each pair of listeners therefore keeps the entries from
                            // the response that set them.
                            List<BannerYMBean.DataDTO.ListDTO> listIcon = new ArrayList<>();
                            listIcon.clear();
                            listIcon.addAll(list);

                            // With zero or one entry the whole row is hidden. With three or more
                            // entries, only indexes 0 and 1 are used.
                            if (listIcon.size() > 1) {
                                String s = "http://img.cdn.example/upload/" + listIcon.get(0).getImg() + "?imageView2/2/w/400";
                                GlideUtils.setImage(mContext, piclfet, s);

                                String s1 = "http://img.cdn.example/upload/" + listIcon.get(1).getImg() + "?imageView2/2/w/400";
                                GlideUtils.setImage(mContext, picright, s1);
                                linerym.setVisibility(View.VISIBLE);
                            } else {
                                linerym.setVisibility(View.GONE);

                            }

                            // The listeners are set on every successful response, each replacing
                            // the previous one. A view set to GONE receives no taps, so they can
                            // only fire while the row is visible, which is when listIcon holds at
                            // least two entries.
                            piclfet.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {

                                    // Without a stored token the tap opens LoginActivity. With a
                                    // token it opens the web view, passing the entry's content URL
                                    // plus the token under "weburl" and the same URL plus num=1
                                    // under "weburl1".
                                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), MyWebviewActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("weburl", listIcon.get(0).getContent() + "?token=" + AccountManager.getToken());
                                        intent.putExtra("weburl1", listIcon.get(0).getContent() + "?num=" + 1);
                                        startActivity(intent);
                                    }

                                }
                            });
                            picright.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {

                                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), MyWebviewActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("weburl", listIcon.get(1).getContent() + "?token=" + AccountManager.getToken());
                                        intent.putExtra("weburl1", listIcon.get(1).getContent() + "?num=" + 1);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                    }
                }));
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "home");
                startActivityNormal(CityActivity.class, bundle);
            }
        });

        // Title index 0 ("首页") keeps the user on this screen. Indexes 1 to 4 map to search
        // positions 0 to 3 in the title click handler of initMagicIndicator.
        listTitle.add("首页");
        listTitle.add("产品");
        listTitle.add("商家");
        listTitle.add("需求");
        listTitle.add("内容");

        initMagicIndicator(listTitle, 0);


        llMoreNeed.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No extras are passed; NeedListActivity is opened with a null bundle.
                startActivityNormal(NeedListActivity.class, null);
            }
        });
        llSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                // position is the field last set by a tab tap (tab index minus one, floored at 0),
                // so search opens on the tab most recently picked. Before any tab tap it is 0.
                bundle.putInt("position", position);
                bundle.putBoolean("showHistory", true);
                startActivityNormal(SearchActivity.class, bundle);
            }
        });

        imgSpread.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting defers building the popup until the click has been handled. The popup is
                // anchored to imgSpread, animates for 100 ms and has no dimmed background.
                imgSpread.post(new Runnable() {
                    @Override
                    public void run() {
                        MorePopupView morePopupView = new MorePopupView(mContext, "1", "");

                        XPopup.Builder builder = new XPopup.Builder(mContext).atView(imgSpread)
                                .animationDuration(100)
                                .hasShadowBg(false);

                        builder.asCustom(morePopupView).show();
                        morePopupView.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                            @Override
                            public void onItemChildClick(int p) {
                                //添加延时 避免与背景关闭冲突
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The three checks are separate ifs, but p has a single
                                        // value, so at most one branch runs: 0 scans a code, 1
                                        // opens the need-spreading screen and 2 opens the
                                        // goods-spreading path.
                                        if (p == 0) {
                                            // The cast requires the hosting context to be an
                                            // AppCompatActivity. Camera permission is requested
                                            // first; if it is granted, CaptureActivity starts for
                                            // result with request code 111 and the config below,
                                            // and if it is refused, a toast is shown.
                                            PermissionsUtils.askPermissions((AppCompatActivity) getContext(), new PermissionsUtils.PermissionInterface() {
                                                @Override
                                                public void ok() {
                                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                                    ZxingConfig config = new ZxingConfig();
                                                    config.setShowAlbum(false);//不显示相册
                                                    config.setPlayBeep(true);//播放提示音
                                                    config.setShake(true);//开启震动
                                                    config.setDecodeBarCode(false);//不解析条形码
                                                    config.setReactColor(R.color.color_orange);//扫描框四个角的颜色
                                                    config.setFrameLineColor(R.color.color_orange);//扫描框边框颜色
                                                    config.setScanLineColor(R.color.color_orange);//扫描线的颜色
                                                    config.setFullScreenScan(false);//只在扫描框中进行扫描
                                                    intent.putExtra("zxingConfig", config);
                                                    intent.putExtra("type", "code2");
                                                    startActivityForResult(intent, 111);
                                                }

                                                @Override
                                                public void error() {
                                                    ToastUtil.showShort(getContext(), "您拒绝了相机相关权限，扫描将无法使用！");
                                                }
                                            }, Manifest.permission.CAMERA);
                                        }
                                        if (p == 1) {
                                            startActivityAfterLogin(SpreadNeedActivity.class);
                                        }
                                        if (p == 2) {
                                            // Group "1" is shown a prompt to register as a
                                            // merchant. Confirming it opens a type chooser where 0
                                            // leads to CertifyMerchantActivity and 1 to
                                            // CertifySelfWorStationActivity. Any other group goes
                                            // straight to SpreadGoodActivity. All three targets
                                            // are opened through startActivityAfterLogin.
                                            if (AccountManager.getGroup().equals("1")) {
                                                DialogUtils.showNote(getContext(), "提示", "您还没有入驻商家，是否现在入驻！", new DialogUtils.OnOkListener() {
                                                    @Override
                                                    public void onOkListener(boolean b) {
                                                        DialogUtils.showCertifyMerchant(getContext(), new DialogUtils.OnSelectMerchantType() {
                                                            @Override
                                                            public void onSelectMerchantType(int type) {
                                                                if (type == 0) {
                                                                    startActivityAfterLogin(CertifyMerchantActivity.class);
                                                                } else if (type == 1) {
                                                                    startActivityAfterLogin(CertifySelfWorStationActivity.class);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                startActivityAfterLogin(SpreadGoodActivity.class);
                                            }
                                        }
                                    }
                                }, 200);

                            }
                        });
                    }
                });
            }
        });
        // Initial load of every section. Later reloads come from pull-to-refresh and the event
        // handlers below.
        getshangbanner();
        getbanner();
        httpGetKind();
        httpGitBulletin();
        httpGetNeedList();
        httpGetData();
    }

    @Override
    public void persenter() {

    }

    /**
     * Bound to the main looper and used here only for postDelayed in the popup item handler.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    //公告滚动
    List<BulletinBean.DataDTO.ListDTO> bullList = null;

    /**
     * Requests hot bulletins ("hot" = "1") with empty page and limit. It rebuilds strList from the
     * entry titles and hands it to the vertical scroller. The bar is hidden when the body, its
     * data or its list is null, when the list is empty, or when the request faults.
     */
    private void httpGitBulletin() {
        Map<String, String> map = new HashMap<>();
        map.put("hot", "1");
        map.put("page", "");
        map.put("limit", "");
        HttpFactory.getHttpApi().getBulletin(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BulletinBean bulletinBean = new Gson().fromJson(result, BulletinBean.class);
                            // strList is emptied before the null checks, so a response with no
                            // entries leaves it empty and returns with the bar hidden.
                            if (strList != null) {
                                strList.clear();
                            } else {
                                strList = new ArrayList<>();
                            }
                            if (bulletinBean == null) {
                                ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            if (bulletinBean.getData() == null) {
                                ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            if (bulletinBean.getData().getList() == null || bulletinBean.getData().getList().size() <= 0) {
                                ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            //加载数据
                            if (bullList != null) {
                                bullList.clear();
                            } else {
                                bullList = new ArrayList<>();
                            }
                            bullList.addAll(bulletinBean.getData().getList());
                            ll_home_inform.setVisibility(View.VISIBLE);

                            // Entries whose title is empty or null are skipped, so strList can
                            // hold fewer items than bullList.
                            for (int i = 0; i < bullList.size(); i++) {
                                if (!TextUtils.isEmpty(bullList.get(i).getTitle())) {
                                    strList.add(bullList.get(i).getTitle());
                                }
                            }
                            //设置数据源
                            v_text_view.setDataSource(strList);

                            //设置点击回调
                            v_text_view.setOnCheckListener(new VerticalScrollTextView.OnCheckListener() {
                                @Override
                                public void onCheckListerner(int position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", bullList.get(position).getContent());
                                    startActivityNormal(Home_Notice_DetailsActivity.class, bundle);
                                }
                            });

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ll_home_inform.setVisibility(View.GONE);
                    }
                }));

    }

    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    List<TypeBean> listType = new ArrayList<>();
    private TypeAdapter2 typeAdapter;

    private TextView tvTypeMore;
    private List<KindBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Search position derived from the last tab tap, from 0 to 3. llSearch passes it to
     * SearchActivity.
     */
    private int position = 0;

    @Override
    public void onMessageEvent(MessageSystem messageSystem) {
        super.onMessageEvent(messageSystem);
        switch (messageSystem.getType()) {
            case "locate_success":
                cityName = AppConstant.city;
                cityId = AppConstant.cityId;
                tvCity.setText(cityName);
                if (!boo) {
                    httpGetNeedList();
                    Log.e("TAG", "onRefresh:3 ");
                }
                break;
        }
    }


    //选择城市后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity message) {
        // Only messages typed "home" are handled, the same type this screen passes when it opens
        // CityActivity. The chosen city replaces the current one and the needs list reloads for
        // it.
        if (message.getType().equals("home")) {
            cityName = message.getName();
            cityId = message.getId();
            tvCity.setText(cityName);
            httpGetNeedList();
            Log.e("TAG", "onRefresh:4 ");
        }
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshHome message) {

        // Reloads only the needs list, including on the MessageRefreshHome that this fragment
        // posts itself on pull-to-refresh.
        httpGetNeedList();
        Log.e("TAG", "onRefresh:5 ");

    }


    private List<String> listTitle = new ArrayList<>();

    private List<String> strList = new ArrayList<>();

    /**
     * Builds the title bar from mDataList, which is captured by reference and read later when
     * titles are created. Adjust mode spreads the titles across the width. No pager is attached,
     * so the highlighted title changes only through the onPageSelected call in the click handler.
     * The position parameter is not read inside this method.
     */
    private void initMagicIndicator(List<String> mDataList, int position) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero titles instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                //使选中文字加粗
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setText(mDataList.get(index));
                // Normal and selected colours are the same, so the selected title stands out only
                // through bold text and the line indicator.
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_ffffff));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_ffffff));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        magicIndicator.onPageSelected(index);
                        // Index 0 gives -1, which is reset to 0, and the user stays here. Indexes
                        // 1 to 4 give positions 0 to 3 and open SearchActivity. For example,
                        // tapping the third title (index 2) stores position 1 and opens search
                        // with position 1.
                        Fragment_Home.this.position = index - 1;
                        if (Fragment_Home.this.position == -1) {
                            Fragment_Home.this.position = 0;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "search");
                            bundle.putInt("position", Fragment_Home.this.position);
                            startActivityNormal(SearchActivity.class, bundle);
                        }

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getColor(R.color.color_ffffff));
                return indicator;
            }
        };

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Loads categories with "children" set to "2" and is the only request here that calls
     * showProgress. It keeps, in server order, the entries whose hot is 1, then appends a local
     * "更多" tile with id 0. For example, 12 entries of which 4 are hot give 5 tiles. On a fault the
     * error message is shown as a toast.
     */
    private void httpGetKind() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "2");
        map.put("hot", "");
        HttpFactory.getHttpApi().getCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Cleared before parsing, so a successful response never appends to
                            // the tiles of an earlier one.
                            listType.clear();
                            TypeListBean typeListBean = new Gson().fromJson(result, TypeListBean.class);
                            int size = typeListBean.getData().getList().size();

                            for (int i = 0; i < size; i++) {
                                if (typeListBean.getData().getList().get(i).getHot() == 1) {
                                    TypeBean typeBean = new TypeBean(typeListBean.getData().getList().get(i).getName());
                                    typeBean.setUrl(typeListBean.getData().getList().get(i).getIcon());
                                    typeBean.setId(typeListBean.getData().getList().get(i).getId());
                                    listType.add(typeBean);
                                }
                            }
                            TypeBean typeBean = new TypeBean("更多");
                            // The "更多" tile uses a local drawable instead of a URL, and its id 0
                            // is never read, because the click handler recognises the tile by its
                            // name.
                            typeBean.setIconId(R.drawable.homeimg10);
                            typeBean.setId(0);
                            listType.add(typeBean);
                            typeAdapter.notifyDataSetChanged();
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
     * Loads the home content and wraps its six lists into titled groups in a fixed order: product,
     * shop, video, moments, article, case. Index 2 is therefore the video group, which the
     * MessageMyRefresh handler depends on. Each group is added whatever its list holds. A fault
     * shows the error message as a toast.
     */
    private void httpGetData() {
        Map<String, String> map = new HashMap<>();
        map.put("limit", "");
        HttpFactory.getHttpApi().newHomePage(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            HomeBen homeBen = new Gson().fromJson(result, HomeBen.class);
                            List<HomeBen.DataDTO.CaseDTO> caseX = homeBen.getData().getCaseX();
                            List<HomeBen.DataDTO.MomentsDTO> moments = homeBen.getData().getMoments();
                            List<HomeBen.DataDTO.ProductDTO> product = homeBen.getData().getProduct();
                            List<HomeBen.DataDTO.ShopDTO> shop = homeBen.getData().getShop();
                            List<HomeBen.DataDTO.VideoDTO> video = homeBen.getData().getVideo();
                            List<HomeBen.DataDTO.ArticleDTO> article = homeBen.getData().getArticle();

                            HomBenOne homBenOne = new HomBenOne();
                            homBenOne.setName("产品推荐");
                            homBenOne.setObject(product);
                            HomBenOne homBenOne0 = new HomBenOne();
                            homBenOne0.setName("商家推荐");
                            homBenOne0.setObject(shop);
                            HomBenOne homBenOne1 = new HomBenOne();
                            homBenOne1.setName("视频推荐");
                            homBenOne1.setObject(video);
                            HomBenOne homBenOne2 = new HomBenOne();
                            homBenOne2.setName("动态推荐");
                            homBenOne2.setObject(moments);
                            HomBenOne homBenOne3 = new HomBenOne();
                            homBenOne3.setName("文章推荐");
                            homBenOne3.setObject(article);
                            HomBenOne homBenOne4 = new HomBenOne();
                            homBenOne4.setName("案例推荐");
                            homBenOne4.setObject(caseX);

                            // Cleared and refilled in place because homeDataAdapter holds this
                            // exact list object.
                            homBenOnes.clear();
                            homBenOnes.add(homBenOne);
                            homBenOnes.add(homBenOne0);
                            homBenOnes.add(homBenOne1);
                            homBenOnes.add(homBenOne2);
                            homBenOnes.add(homBenOne3);
                            homBenOnes.add(homBenOne4);
                            homeDataAdapter.notifyDataSetChanged();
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
     * Set to true on the first successful needs response and never reset. The locate_success
     * handler checks it, so a location fix triggers a needs request only while none has succeeded
     * yet.
     */
    boolean boo = false;

    /**
     * 首页推荐需求（最多保留3条）
     */
    private void httpGetNeedList() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        map.put("sid", "");
        map.put("cat_id", "");
        map.put("province_id", "");
        map.put("city_id", cityId);
        map.put("area_id", "");
        map.put("store", "rec");
        map.put("current", "1");
        map.put("limit", "");
        map.put("rec", "2");
        Log.e("TAG", "getDemand: 2");
        HttpFactory.getHttpApi().getDemand(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            boo = true;
                            NeedListBean needListBean = new Gson().fromJson(result, NeedListBean.class);

                            listRecommend.clear();
                            listRecommend.addAll(needListBean.getData().getList());

                            // Walks from the end and removes every index above 2, so lower indexes
                            // stay valid while the list shrinks. With 7 results, indexes 6, 5, 4
                            // and 3 are removed, leaving 0, 1 and 2. Three or fewer results are
                            // left untouched.
                            for (int i = listRecommend.size() - 1; i >= 0; i--) {
                                if (i > 2) {
                                    listRecommend.remove(i);
                                }

                            }

                            recommendAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bulletin scroll runs only between onResume and onPause, so it stops while the
        // fragment is not in the foreground.
        v_text_view.startPlay();
        if (homeAdapter != null) {
            homeAdapter.setPlay(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        v_text_view.stopPlay();
        if (homeAdapter != null) {
            homeAdapter.setPlay(getView().isVerticalFadingEdgeEnabled());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage messageSelectPage) {

    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess message) {
        // Only the grouped home content is reloaded; the other sections keep their data.
        httpGetData();
    }


    //行业类型选择完成之后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk message) {
        // The isEmpty check runs first so a null type is rejected before equals is called. A
        // "home" result opens a merchant search carrying both the first-level name and id and the
        // second-level name2 and id2.
        if (!TextUtils.isEmpty(message.getType()) && message.getType().equals("home")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "merchant");
            bundle.putString("name", message.getStrName());
            bundle.putString("id", message.getStrId() + "");
            bundle.putString("name2", message.getStrName2());
            bundle.putString("id2", message.getStrId2());
            startActivityNormal(SearchActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage message) {
        // Only page 0 is handled: it scrolls the whole layout back to the top and reloads the
        // needs list. Other page numbers are ignored.
        if (message.getPage() == 0) {
            ceilingLayout.scrollTo(0, 0);
            httpGetNeedList();
            Log.e("TAG", "onRefresh:6 ");
        }
    }


    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMyRefresh message) {
        // Finds the entry with the matching id in the video group and applies the new like,
        // favourite and comment state to it, then redraws the list. It relies on httpGetData
        // having filled homBenOnes, since it reads index 2 as the video group. A null like or
        // favourite string leaves that count unchanged. For example, like 10 with strZan "1"
        // becomes 11 with like_state 1, and with "0" it becomes 9 with like_state 0.
        Log.e("TAG", "onMessageEvent: 执行");
        int id = message.getId();//视频的id
        String strZan = message.getStrZan();//点赞状态
        String strStore = message.getStrStore();//收藏状态
        int strpl = message.getStrpl();//评论多少个
        //刷新视频动态
        List<HomeBen.DataDTO.VideoDTO> object = (List<HomeBen.DataDTO.VideoDTO>) homBenOnes.get(2).getObject();
        for (int i = 0; i < object.size(); i++) {
            if (id == object.get(i).getId()) {
                if (strZan != null) {
                    if (strZan.equals("1")) {
                        object.get(i).setLike_state(1);
                        int like = object.get(i).getLike();
                        Log.e("TAG", "onMessageEvent: " + like);
                        object.get(i).setLike(like + 1);
                    }
                }
                if (strZan != null) {
                    if (strZan.equals("0")) {
                        object.get(i).setLike_state(0);
                        int like = object.get(i).getLike();
                        object.get(i).setLike(like - 1);
                    }
                }
                if (strStore != null) {
                    if (strStore.equals("0")) {
                        object.get(i).setStore_state(0);
                        int store = object.get(i).getStore();
                        object.get(i).setStore(store - 1);
                    }
                }
                if (strStore != null) {
                    if (strStore.equals("1")) {
                        object.get(i).setStore_state(1);
                        int store = object.get(i).getStore();
                        object.get(i).setStore(store + 1);
                    }
                }
                // The comment count is replaced with the value from the message rather than
                // incremented, and this happens whenever the id matches.
                object.get(i).setComment(strpl);
                // The whole adapter is notified because the video group is nested inside one of
                // its rows rather than being a row of its own.
                homeDataAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onBackRefresh() {
    }
}
