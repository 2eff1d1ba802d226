/*
 * Shows a company's detail page. getDate loads the record for the "ids" intent extra and fills the
 * header and registration text fields, a four-column picture grid and an optional linked shop
 * card. It also rebuilds a three-entry list (complaints, praise, pictures) that is shown in
 * recycels under three matching tabs. Tabs and scrolling drive each other: picking a tab scrolls
 * the list to the same index, and when scrolling stops, the first visible item selects its tab.
 * Liking or deleting an entry posts RefreshComment, which this activity receives and answers by
 * reloading through getDate with ish cleared, so the header and tab state are not reset.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.adapter.myadapter.TakemedicineAdapter;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.bean.NewTypeBean;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
发现商户详情
 */
public class FindShopDtaileActivity extends BaseActivity {

    private AppBarLayout appbar;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Set when the target of a tab jump lies below the last visible item, so one smooth scroll
     * cannot align it; the scroll listener finishes the jump once the list goes idle.
     */
    private boolean mShouldScroll;
    /**
     * Adapter position that the pending second scroll step must reach; only meaningful while
     * mShouldScroll is true.
     */
    private int mToPosition;
    private RelativeLayout reName;
    private TabLayout mTab;
    private ImageView imgBack;
    ExpandableTextView ex_tv;
    TextView tv_focus;
    private LinearLayout llItemGood;
    LinearLayout linershop;
    private TextView img, tvName, iszy, faren, zhmoney, creattime, cym;
    private LinearLayout liner, lngw, lnemail;
    private TextView tvPhone, tvAddress, shoppictxt;
    private ImageView tvPageShopGoodDetail;
    private RoundedImageView imgShopGoodDetail;
    private TextView tvNameShopGoodDetail, tvAddressShopGoodDetail;
    /**
     * Company id from the "ids" extra. It is sent as "id" to the detail and stats requests and as
     * "cid" to follow and getTJ, and it is handed to the adapter and the picture screen.
     */
    String ids = "";
    /**
     * Filled by each getDate response and read later by the email row click listener.
     */
    String Email = "";//邮箱
    String website = "";//网站
    /**
     * Backing data for TakemedicineAdapter; getDate clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    ArrayList<NewTypeBean> list = new ArrayList<>();
    private RecyclerView recycels;
    LinearLayoutManager linearLayoutManager;
    /**
     * Index of the most recently selected tab; the scroll listener reads it to stop syncing tabs
     * while the picture tab is selected.
     */
    int mposition;
    /**
     * True only until the first RefreshComment, delete or like; while true, getDate may expand or
     * collapse the app bar and preselect a tab, and after that reloads leave both alone.
     */
    boolean ish = true;
    /**
     * Tab index to open on first load, from the "ispl" extra; -1 means none.
     */
    int ispl;
    /**
     * Owner id of the linked shop, set only when the response contains a shop; otherwise it stays
     * 0 and is passed on as "0".
     */
    int uid;

    RecyclerView recycel;
    TextView fname, fanemone, ctime, stuadius, zczb, sjzb, tycode, gszch, zzjgcode, nsrzz, qylx, hy, yytime, djjg, zcdaaress, jyfw;
    NestedScrollView scrolls;
    private View basedata;
    TakemedicineAdapter takemedicineAdapter;
    RelativeLayout resj;
    LinearLayout linertab;
    @Override
    public void initView() {
        resj=findViewById(R.id.resj);
        shoppictxt = findViewById(R.id.shoppictxt);
        recycel = findViewById(R.id.recycel);
        fname = findViewById(R.id.fname);
        fanemone = findViewById(R.id.fanemone);
        ctime = findViewById(R.id.ctime);
        stuadius = findViewById(R.id.stuadius);
        zczb = findViewById(R.id.zczb);
        sjzb = findViewById(R.id.sjzb);
        tycode = findViewById(R.id.tycode);
        gszch = findViewById(R.id.gszch);
        zzjgcode = findViewById(R.id.zzjgcode);
        nsrzz = findViewById(R.id.nsrzz);
        qylx = findViewById(R.id.qylx);
        hy = findViewById(R.id.hy);
        yytime = findViewById(R.id.yytime);
        djjg = findViewById(R.id.djjg);
        zcdaaress = findViewById(R.id.zcdaaress);
        jyfw = findViewById(R.id.jyfw);
        tv_focus = findViewById(R.id.tv_focus);
        scrolls = findViewById(R.id.scrolls);
        basedata = findViewById(R.id.basedata);
        linertab = findViewById(R.id.linertab);
        linershop = findViewById(R.id.linershop);
        mTab = findViewById(R.id.tab);
        imgBack = findViewById(R.id.img_back_article_detail);
        ex_tv = findViewById(R.id.ex_tv);
        appbar = findViewById(R.id.appbar);
        llItemGood = findViewById(R.id.ll_item_good);
        img = findViewById(R.id.img);
        tvName = findViewById(R.id.tv_name);
        iszy = findViewById(R.id.iszy);
        cym = findViewById(R.id.cym);
        faren = findViewById(R.id.faren);
        zhmoney = findViewById(R.id.zhmoney);
        creattime = findViewById(R.id.creattime);
        reName = findViewById(R.id.re_name);
        liner = findViewById(R.id.liner);
        tvPhone = findViewById(R.id.tv_phone);
        lngw = findViewById(R.id.lngw);
        lnemail = findViewById(R.id.lnemail);
        tvAddress = findViewById(R.id.tv_address);
        imgShopGoodDetail = findViewById(R.id.img_shop_good_detail);
        tvNameShopGoodDetail = findViewById(R.id.tv_name_shop_good_detail);
        tvPageShopGoodDetail = findViewById(R.id.tv_page_shop_good_detail);
        tvAddressShopGoodDetail = findViewById(R.id.tv_address_shop_good_detail);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        recycels = findViewById(R.id.recycels);
        // Spacing of 10 between the three section items.
        recycels.addItemDecoration(new SpaceItemDecoration(10));
        // Kept in a field because the scroll listener asks it for the first visible position.
        linearLayoutManager = new LinearLayoutManager(FindShopDtaileActivity.this);
        recycels.setLayoutManager(linearLayoutManager);


        // Read before the requests below, since every one of them uses ids.
        ids = getIntent().getStringExtra("ids");
        Log.e("TAG", "initViewids: "+ids );
        ispl = getIntent().getIntExtra("ispl", -1);
        // Statistics request with type "1"; its result is checked but nothing is displayed from
        // it.
        findshoptj(ids);
        // getDate shows progress and fills all views asynchronously; the views stay empty until it
        // succeeds.
        getDate();
        // Tabs are added in the same order as the list entries built in getDate, so tab index
        // equals adapter position: 0 complaints, 1 comments, 2 pictures.
        mTab.addTab(mTab.newTab().setText("吐槽"));
        mTab.addTab(mTab.newTab().setText("评论"));
        mTab.addTab(mTab.newTab().setText("图片"));
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so the scroll listener can tell when the picture tab is active.
                mposition = tab.getPosition();
                move(mposition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // complcount and praisecount are still 0 at this point; getDate passes the real counts
        // later through setcont.
        takemedicineAdapter = new TakemedicineAdapter(this, list, ids, complcount, praisecount);

        recycels.setAdapter(takemedicineAdapter);
        takemedicineAdapter.setOnItemclick(new TakemedicineAdapter.OnItemclick() {
            @Override
            public void zanposition(int position,String mid) {
                // The position argument is ignored; only the entry id is sent.
                zan(mid);
            }

            @Override
            public void deleteposition(String mid) {
                // A deletion only happens after confirmation: setData is the confirming branch,
                // and setData1 does nothing.
                PopDelete1 popDelete1 = new PopDelete1(FindShopDtaileActivity.this, 0);
                popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(mid);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                // The popup is anchored to the list view.
                popDelete1.show(recycels);
            }

            @Override
            public void getposition(int position) {

            }
        });
        tv_focus.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //关注
                focus(ids);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        recycels.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a jump started in smoothMoveToPosition: the target is now on
                // screen, so calling it again takes the branch that aligns the item's top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recycels, mToPosition);
                }
                // Syncs tabs to scrolling: for example, if scrolling stops with item 1 first
                // visible, tab 1 is selected. That selection runs onTabSelected, which calls
                // move(1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    Log.e("TAG", "onScrollStateChanged: " + position);
                    // While the picture tab is selected, scrolling does not change the tab.
                    if (!mTab.getTabAt(mposition).getText().equals("图片")) {

                        mTab.selectTab(mTab.getTabAt(position));
                    }
                }
            }
        });

        lngw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(FindShopDtaileActivity.this, MyWebviewActivity.class);
                // The site opens inside the app's web view instead of an external browser.
                intent.putExtra("weburl", "http://" + website);
                intent.putExtra("title", "三方链接");
                startActivity(intent);

            }
        });

        lnemail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PopDelete1 popDelete1 = new PopDelete1(FindShopDtaileActivity.this, 0);
                // The popup only displays the address; both of its callbacks are empty.
                popDelete1.settitle("邮箱地址", Email + "");
                popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {

                    }

                    @Override
                    public void setData1() {

                    }

                });
                popDelete1.show(v);
            }
        });
        tvPageShopGoodDetail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The stats call is sent and not awaited; the next screen opens at once.
                getTJ();
                Bundle bundle = new Bundle();
                // The same owner id is sent under both keys; with no linked shop, both are "0".
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });

        resj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same behavior as the shop card's page icon: the whole shop row opens
                // MerchantDetailActivity.
                getTJ();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid + "");
                bundle.putString("myid", uid + "");
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The expand and collapse callback does nothing; the text view handles toggling itself.
        ex_tv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType status) {

            }
        }, true);


    }

    public void getDate() {
        // Progress is shown here and hidden in both callbacks, including on a non-OK response.
        showProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", ids);
        HttpFactory.getHttpApi().GetShopDtaile(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {


                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // When the response is not OK, nothing on screen changes apart from hiding
                        // the progress indicator.
                        if (new JsonData(result).isOk()) {
                            FindShopDtaibean classifyBean = new Gson().fromJson(result, FindShopDtaibean.class);
                            // The server may send the literal text "null", so it is checked along
                            // with a real null before the phone row is shown.
                            if (classifyBean.getData().getInfo().getPhone() == null || classifyBean.getData().getInfo().getPhone().equals("null")) {
                                tvPhone.setVisibility(View.GONE);

                            } else {
                                tvPhone.setVisibility(View.VISIBLE);
                            }

                            // uid is left unchanged when no shop is attached, so a reload without
                            // a shop keeps any earlier value.
                            if (classifyBean.getData().getShop() != null) {
                                uid = classifyBean.getData().getShop().getUid();
                            }
                            fname.setText(classifyBean.getData().getInfo().getLegal_person() + "");
                            // The first character of the legal person's name is used as a text
                            // avatar, for example "A" for "Alice".
                            fanemone.setText(classifyBean.getData().getInfo().getLegal_person().substring(0, 1) + "");
                            ctime.setText(classifyBean.getData().getInfo().getFound_date() + "");
                            stuadius.setText(classifyBean.getData().getInfo().getBusiness_state() + "");
                            // Registered capital shows "-" when missing. The header field zhmoney
                            // below appends the raw value, so it can show "null".
                            if (classifyBean.getData().getInfo().getReg_capital() == null || classifyBean.getData().getInfo().getReg_capital().equals("null")) {
                                zczb.setText("-");

                            } else {
                                zczb.setText(classifyBean.getData().getInfo().getReg_capital() + "");
                            }

                            sjzb.setText(classifyBean.getData().getInfo().getActual_capital() + "");
                            tycode.setText(classifyBean.getData().getInfo().getCredit_code() + "");
                            gszch.setText(classifyBean.getData().getInfo().getBRN() + "");

                            nsrzz.setText(classifyBean.getData().getInfo().getQualification() + "");
                            qylx.setText(classifyBean.getData().getInfo().getEnterprise_type() + "");
                            hy.setText(classifyBean.getData().getInfo().getIndustry() + "");
                            yytime.setText(classifyBean.getData().getInfo().getBusiness_period() + "");
                            djjg.setText(classifyBean.getData().getInfo().getRegistered_authority() + "");
                            zcdaaress.setText(classifyBean.getData().getInfo().getAddress() + "");
                            jyfw.setText(classifyBean.getData().getInfo().getBusiness_scope() + "");

                            tvName.setText(classifyBean.getData().getInfo().getCompany_name() + "");
                            // iszy shows the business state, and both cym and faren show the legal
                            // person.
                            iszy.setText(classifyBean.getData().getInfo().getBusiness_state() + "");
                            cym.setText(classifyBean.getData().getInfo().getLegal_person() + "");
                            faren.setText(classifyBean.getData().getInfo().getLegal_person() + "");
                            zhmoney.setText(classifyBean.getData().getInfo().getReg_capital() + "");
                            creattime.setText(classifyBean.getData().getInfo().getFound_date() + "");
                            ex_tv.setContent("简介: " + classifyBean.getData().getInfo().getIntroduce());
                            tvPhone.setText(classifyBean.getData().getInfo().getPhone() + "");
                            tvAddress.setText(classifyBean.getData().getInfo().getAddress() + "");
                            // Any positive is_atte value counts as already followed.
                            if (classifyBean.getData().getInfo().getIs_atte() > 0) {
                                tv_focus.setText("已关注");
                            } else {
                                tv_focus.setText("关注");
                            }
                            // Four-column grid; the orientation set on the next line repeats the
                            // constructor argument.
                            GridLayoutManager straggmanager = new GridLayoutManager(FindShopDtaileActivity.this, 4, GridLayoutManager.VERTICAL, false);
                            straggmanager.setOrientation(GridLayoutManager.VERTICAL);
                            recycel.setLayoutManager(straggmanager);
                            // Every image URL is copied into urllist, whatever the count.
                            List<FindShopDtaibean.DataDTO.InfoDTO.ImgsDTO> licence = classifyBean.getData().getInfo().getImgs();
                            ArrayList<String> urllist = new ArrayList<>();
                            if (licence.size() < 4) {
                                for (int i = 0; i < licence.size(); i++) {
                                    urllist.add(licence.get(i).getImg());
                                }
                            } else {
                                for (int i = 0; i < licence.size(); i++) {
                                    urllist.add(licence.get(i).getImg());

                                }

                            }
                            // The grid and its caption are hidden together when there are no
                            // images.
                            if (urllist.size() > 0) {
                                recycel.setVisibility(View.VISIBLE);
                                shoppictxt.setVisibility(View.VISIBLE);
                            } else {
                                recycel.setVisibility(View.GONE);
                                shoppictxt.setVisibility(View.GONE);
                            }

                            // With more than four images, the adapter gets the overflow count: for
                            // example, 7 images gives setNum(3) with setShowNum(4). With four or
                            // fewer, setNum is not called.
                            int num = licence.size();
                            PicAdapter1 picAdapter = new PicAdapter1(FindShopDtaileActivity.this, R.layout.item_pic1, urllist);
                            if (num > 4) {
                                picAdapter.setNum(num - 4);
                            }
                            picAdapter.setShowNum(4);
                            recycel.setAdapter(picAdapter);

                            // Tapping any picture opens ShopPicActivity with the company id; the
                            // tapped position is not passed.
                            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                                    Intent intent = new Intent(FindShopDtaileActivity.this, ShopPicActivity.class);
                                    intent.putExtra("id", ids + "");
                                    startActivity(intent);
                                }
                            });
                            // The listener is replaced on each load and captures that response, so
                            // a call uses the latest phone value.
                            tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    String phone = classifyBean.getData().getInfo().getPhone() + "";
                                    call(phone, FindShopDtaileActivity.this, tvPhone);
                                }
                            });

                            // The shop card appears only when the company has a positive sid and
                            // the response includes a shop object.
                            if (classifyBean.getData().getInfo().getSid() > 0 && classifyBean.getData().getShop() != null) {
                                linershop.setVisibility(View.VISIBLE);
                                // The logo is loaded only when a path is present; the path sits
                                // between a fixed host prefix and a fixed query suffix.
                                if (!TextUtils.isEmpty(classifyBean.getData().getShop().getLogo())) {
                                    String url = "http://img.cdn.example/upload/" + classifyBean.getData().getShop().getLogo() + "?imageView2/2/w/120";
                                    GlideUtils.setImage(FindShopDtaileActivity.this, imgShopGoodDetail, url);
                                }
                                tvNameShopGoodDetail.setText("" + classifyBean.getData().getShop().getTitle());
                                tvAddressShopGoodDetail.setText("" + classifyBean.getData().getShop().getAddress());
                                resj.setVisibility(View.VISIBLE);

                            } else {
                                resj.setVisibility(View.GONE);
                                linershop.setVisibility(View.GONE);
                            }
                            // These values are kept in fields because the email and website click
                            // listeners read them later.
                            Email = classifyBean.getData().getInfo().getEmail();
                            website = classifyBean.getData().getInfo().getWebsite();
                            if (website == null || website.equals("null")) {
                                lngw.setVisibility(View.GONE);
                            } else {
                                lngw.setVisibility(View.VISIBLE);

                            }

                            // Cleared first so each reload, including those triggered by
                            // RefreshComment, rebuilds exactly three entries instead of appending
                            // to the old ones. Their order (type 2, 1, 3) is the order the tabs
                            // scroll to.
                            list.clear();
                            // Each entry wraps one section's raw data; the adapter tells sections
                            // apart by the type value.
                            NewTypeBean newTypeBean = new NewTypeBean();
                            newTypeBean.setType(2);
                            newTypeBean.setObject(classifyBean.getData().getCompllist());
                            list.add(newTypeBean);

                            NewTypeBean newTypeBean2 = new NewTypeBean();
                            newTypeBean2.setType(1);
                            newTypeBean2.setObject(classifyBean.getData().getPraiselist());
                            list.add(newTypeBean2);

                            NewTypeBean newTypeBean3 = new NewTypeBean();
                            newTypeBean3.setType(3);
                            newTypeBean3.setObject(classifyBean.getData().getInfo().getImgs());
                            list.add(newTypeBean3);
                            // Counts are stored in fields and pushed to the adapter together with
                            // the company name before it refreshes.
                            complcount = classifyBean.getData().getInfo().getComplcount();
                            praisecount = classifyBean.getData().getInfo().getPraisecount();
                            takemedicineAdapter.setcont(complcount, praisecount, classifyBean.getData().getInfo().getCompany_name());

                            takemedicineAdapter.notifyDataSetChanged();
                            // An empty list shows the basic-data scroll view in place of the
                            // sectioned list.
                            if (list.size() == 0) {
                                scrolls.setVisibility(View.VISIBLE);
                                basedata.setVisibility(View.VISIBLE);
                                recycels.setVisibility(View.GONE);

                            } else {
                                scrolls.setVisibility(View.GONE);
                                basedata.setVisibility(View.GONE);
                                recycels.setVisibility(View.VISIBLE);

                            }
                            // First load only: with a requested tab, the app bar collapses without
                            // animation and the tab is selected, which scrolls the list to it
                            // through onTabSelected.
                            if (ispl > -1 && ish) {
                                appbar.setExpanded(false, false);
                                mTab.selectTab(mTab.getTabAt(ispl));
                            } else {
                                // On a first load with no requested tab, the app bar is expanded.
                                // Reloads (ish false) leave both the app bar and the tab alone.
                                if (ish) {
                                    appbar.setExpanded(true, false);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Only the error message is shown; earlier data stays on screen.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    //判断下一项的显示位置
    private void move(int position) {
        // The tab index is used directly as the adapter position.
        smoothMoveToPosition(recycels, position);
    }

    /**
     * Scrolls so that the item at position ends up at the top, using one of three cases based on
     * the visible range. An item above the screen or within it is handled in one call. An item
     * below the last visible one needs a second call from the scroll listener.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // For example, with items 0 and 1 visible, a target of 2 takes the third branch; with a
        // target of 1, movePosition is 1 and the list scrolls by child 1's top.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards against child counts changing between the position lookup and getChildAt.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset brings that item to the top edge.
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition stops once the item is just visible, usually at the bottom,
            // so the listener scrolls again when the list goes idle.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(RefreshComment event) {
        // Clearing ish before the reload keeps getDate from moving the app bar or changing the tab
        // on the user.
        ish = false;
        getDate();
    }

    /**
     * Both start at 0 when the adapter is created and are overwritten by every successful getDate.
     */
    int complcount,
            praisecount;
    //删除评论和来贴
    private void delete(String mid) {
        // The same request deletes both comments and posts; mid is the entry id from the adapter.
        Map<String, String> param = new HashMap<>();
        param.put("id", mid + "");
        HttpFactory.getHttpApi().deleteAllComment(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            ish = false;
                            ToastUtil.showShort("删除成功！");
                            RefreshComment quan = new RefreshComment();
                            // The event is received by onMessageEvent in this activity, which
                            // reloads the page so the deleted entry disappears.
                            EventBus.getDefault().post(quan);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    //给来贴和投诉点赞
    private void zan(String mid) {
        Map<String, String> param = new HashMap<>();
        param.put("id", mid + "");
        // The type is fixed at "2" for every like sent from this page.
        param.put("type", "2");
        HttpFactory.getHttpApi().ZanAllComment(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // Set here and again in onMessageEvent, so the reload never changes
                            // the app bar or the selected tab.
                            ish = false;
                            RefreshComment quan = new RefreshComment();
                            EventBus.getDefault().post(quan);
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
     * The same request is used to follow and to unfollow; the server decides, and the page does
     * not reload afterwards.
     */
    private void focus(String cid) {
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid);
        HttpFactory.getHttpApi().addatte(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            ToastUtil.showShort("操作成功！");
                            // The label is flipped by comparing its current text, so it stays
                            // consistent only while no other code changes tv_focus between loads.
                            if (tv_focus.getText().toString().equals("关注")) {
                                tv_focus.setText("已关注");
                            } else {
                                tv_focus.setText("关注");

                            }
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
     * Called once from initView with type "1"; the response is only checked for success.
     */
    private void findshoptj(String iddd) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("id", iddd);
        HttpFactory.getHttpApi().FindShopTJ(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * Runs with type "4" and the company id just before MerchantDetailActivity opens; both of its
     * callbacks ignore the outcome.
     */
    public void getTJ() {

        HashMap<String, String> param = new HashMap<>();
        param.put("type", "4");
        param.put("cid", ids);
        HttpFactory.getHttpApi().GetXGTJ(param)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        if (new JsonData(result).isOk()) {


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));

    }
    @Override
    public int initLayout() {
        // The layout must contain every view id looked up in initView.
        return R.layout.findshopdatile;
    }


    @Override
    public void onBackRefresh() {

    }
}
