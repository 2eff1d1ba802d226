/*
 * Shows one merchant's profile in a fragment: business registration details, contact phone, email
 * and website, site photos, user-uploaded photos, and a list holding a complaint group and a
 * praise group. initView binds the views and calls getDate, which fetches the record for the uid
 * held in MerchantDetailActivity.myid and fills every section from one parsed FindShopDtaibean.
 * doBusiness wires the click handlers and creates the two list adapters that getDate's success
 * handler later refills, so those adapters must exist before the response arrives. Deleting or
 * liking a comment posts a RefreshComment event, and the subscriber at the end of the class
 * answers it by calling getDate again. The fields ids, shop, Email, website, stringsd and list
 * carry data from the last response to the click handlers.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.InforDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopPicActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.adapter.myadapter.ShopXCListAdapter;
import cn.telnolix.smt.project.adapter.myadapter.TakemedicineAdapter;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.bean.NewTypeBean;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.event.MessageShopInfo;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.SpaceItemDecoration;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each section has a header row (resp1, resp4, resp5) whose click shows or hides its body and
 * swaps the arrow icon next to it.
 */
public class Fragment_Merchant_Infomation1 extends BaseFragment {
    /**
     * Layout groups bound in initView; several are shown or hidden by getDate depending on which
     * parts of the response are present.
     */
    private LinearLayout liner;
    private LinearLayout shop1, shop4, shop5, llItemGood, allinfor, lngw, lnemail, lnbj, linershop, refreshMerchant;
    private RelativeLayout reName, resp1, resp4, resp5;
    private ImageView szd, szd5, szd4;
    private RecyclerView recycel, recycels, recycelsb;
    private View basedata;
    LinearLayoutManager linearLayoutManager;
    /**
     * Text fields filled from the info object of the shop response; rztime, sjlx and jyfw are
     * filled only by the MessageShopInfo event handler.
     */
    private TextView tvName, img, iszy, fanwei , faren,
            zhmoney,
            creattime, tvPhone, tvAddress, rztime, sjlx, jyfw, lllid, changdinum, typicnum;
    View incview;
    private TextView tvSc;
    /**
     * True means the shop details body (linershop) is hidden; the click handler on resp1 flips it.
     */
    boolean shopInfoExpanded;
    /**
     * True means the site photo strip (recycelsb) is hidden; getDate sets it true whenever there
     * are no site photos, so the strip opens only when there is something to show.
     */
    boolean sitePhotosExpanded;
    /**
     * True means the uploaded photo grid (recycel) is hidden; getDate resets it from the image
     * count on each load.
     */
    boolean uploadedPhotosExpanded;
    /**
     * Complaint and praise totals from the last response; they are zero when the adapter is built
     * in doBusiness, so getDate pushes the real values to it with setcont.
     */
    int complcount, praisecount;

    TakemedicineAdapter takemedicineAdapter;
    /**
     * Backing list of takemedicineAdapter; getDate clears and refills it in place so the adapter
     * keeps seeing the same instance.
     */
    ArrayList<NewTypeBean> list = new ArrayList<>();
    /**
     * Email and website start empty and are replaced by each successful load, possibly with null;
     * their rows are only made visible when the value is usable.
     */
    String Email = "";
    String website = "";
    /**
     * Shop part of the last response; the lnbj handler reads it to decide whether the merchant
     * detail page can be opened, and it stays null until a load succeeds.
     */
    FindShopDtaibean.DataDTO.ShopDTO shop;
    ShopXCListAdapter xcListAdapter;
    boolean spareFlagTwo;
    boolean spareFlagThree;
    /**
     * Site photo URLs shared with xcListAdapter and PicUtils.showPics; it must be cleared and
     * refilled in place, never reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<String> stringsd = new ArrayList<>();
    /**
     * Id of the info record from the last successful load, used as the id extra for the photo and
     * detail screens and as cid in getTJ; before the first load it is 0, so early clicks send "0".
     */
    int ids = 0;
    boolean ish = true;

    /**
     * Builds the fragment with the tag stored in its arguments bundle under "tag", which Android
     * keeps when it recreates the fragment.
     */
    public static Fragment_Merchant_Infomation1 newInstance(String tag) {
        Fragment_Merchant_Infomation1 fragment = new Fragment_Merchant_Infomation1();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_information1;
    }

    @Override
    public void persenter() {

    }




    /**
     * Binds every view, sets a linear layout with 10-unit spacing on the comment list, then starts
     * the first load; the other two lists get their layout managers later, in doBusiness and in
     * getDate.
     */
    @Override
    public void initView(View view) {
        incview = view.findViewById(R.id.incview);
        lnbj = (LinearLayout) view.findViewById(R.id.lnbj);
        basedata = view.findViewById(R.id.basedata);
        refreshMerchant = (LinearLayout) view.findViewById(R.id.refresh_merchant);
        llItemGood = (LinearLayout) view.findViewById(R.id.ll_item_good);
        img = (TextView) view.findViewById(R.id.img);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        iszy = view.findViewById(R.id.iszy);
        lllid = view.findViewById(R.id.lllid);
        faren = view.findViewById(R.id.faren);
        zhmoney = view.findViewById(R.id.zhmoney);
        creattime = view.findViewById(R.id.creattime);
        allinfor =  view.findViewById(R.id.allinfor);
        fanwei = (TextView) view.findViewById(R.id.fanwei);
        reName = (RelativeLayout) view.findViewById(R.id.re_name);
        liner = (LinearLayout) view.findViewById(R.id.liner);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        lngw = (LinearLayout) view.findViewById(R.id.lngw);
        lnemail = (LinearLayout) view.findViewById(R.id.lnemail);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        shop1 = (LinearLayout) view.findViewById(R.id.shop1);
        resp1 = (RelativeLayout) view.findViewById(R.id.resp1);
        szd = (ImageView) view.findViewById(R.id.szd);
        linershop = (LinearLayout) view.findViewById(R.id.linershop);
        rztime = view.findViewById(R.id.rztime);
        sjlx = view.findViewById(R.id.sjlx);
        jyfw = view.findViewById(R.id.jyfw);

        shop4 = (LinearLayout) view.findViewById(R.id.shop4);
        resp4 = (RelativeLayout) view.findViewById(R.id.resp4);
        changdinum = view.findViewById(R.id.changdinum);
        szd4 = (ImageView) view.findViewById(R.id.szd4);
        recycelsb = (RecyclerView) view.findViewById(R.id.recycelsb);

        shop5 = (LinearLayout) view.findViewById(R.id.shop5);
        resp5 = (RelativeLayout) view.findViewById(R.id.resp5);
        typicnum = view.findViewById(R.id.typicnum);
        tvSc = (TextView) view.findViewById(R.id.tv_sc);
        szd5 = (ImageView) view.findViewById(R.id.szd5);
        recycel = (RecyclerView) view.findViewById(R.id.recycel);


        recycels = (RecyclerView) view.findViewById(R.id.recycels);
        recycels.addItemDecoration(new SpaceItemDecoration(10));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycels.setLayoutManager(linearLayoutManager);


        // Asynchronous: the result arrives later, by which time doBusiness has normally created
        // the adapters the success handler uses.
        getDate();
    }

    @Override
    public void onBackRefresh() {


    }


    /**
     * Registers all click handlers and creates the site photo and comment adapters over the shared
     * stringsd and list fields.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        resp1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Shown state is flag false; the first click hides linershop and sets the flag, a
                // second click shows it again.
                if (!shopInfoExpanded) {
                    szd.setImageResource(R.drawable.shouqi);
                    shopInfoExpanded = true;
                    linershop.setVisibility(View.GONE);
                } else {
                    szd.setImageResource(R.drawable.zhankai);
                    shopInfoExpanded = false;
                    linershop.setVisibility(View.VISIBLE);
                }
            }
        });

        resp4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With no site photos a toast is shown instead of toggling, so the empty strip can
                // never be opened.
                if (stringsd.size() <= 0) {
                    ToastUtil.showShort("商家未上传经营场地图片！");
                } else {
                    if (!sitePhotosExpanded) {
                        szd4.setImageResource(R.drawable.shouqi);
                        sitePhotosExpanded = true;
                        recycelsb.setVisibility(View.GONE);
                    } else {
                        szd4.setImageResource(R.drawable.zhankai);
                        sitePhotosExpanded = false;
                        recycelsb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        resp5.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!uploadedPhotosExpanded) {
                    szd5.setImageResource(R.drawable.shouqi);
                    uploadedPhotosExpanded = true;
                    recycel.setVisibility(View.GONE);
                } else {
                    szd5.setImageResource(R.drawable.zhankai);
                    uploadedPhotosExpanded = false;
                    recycel.setVisibility(View.VISIBLE);

                }

            }
        });

        tvSc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Logged-out users are sent to login first; otherwise the photo screen gets the
                // current ids as a string.
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    Intent i = new Intent(getActivity(), ShopPicActivity.class);
                    i.putExtra("id", ids + "");
                    startActivity(i);
                }

            }
        });

        allinfor.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.isLoggedOut()){
                    startActivityNormal(LoginActivity.class,null);
                }else{
                    Intent i = new Intent(getActivity(), InforDetailActivity.class);
                    i.putExtra("ids",ids+"");
                    startActivity(i);
                }

            }
        });

        lngw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent i = new Intent(getActivity(), MyWebviewActivity.class);
                i.putExtra("weburl", "http://" + website);
                i.putExtra("title", "三方链接");
                startActivity(i);
            }
        });

        lnemail.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A single-entry list is built for the email; concatenating with "" turns a null
                // Email into the text "null", though the row is hidden in that case.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(Email + "");
                Dailog(strings, 2);
            }
        });

        // Branches on the account group before the login check: group "1" users go through
        // certification, and all others are taken to the merchant detail page.
        lnbj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.getGroup().equals("1")) {
                    if (AccountManager.isLoggedOut()) {
                        startActivityNormal(LoginActivity.class, null);
                    } else {
                        if (AccountManager.getGroup().equals("1")) {
                            // Attest "2" fetches a certification order and opens the payment step;
                            // attest "3" shows a popup saying the application is under review; any
                            // other value opens the certification form RzActivity.
                            if (AccountManager.getAttest().equals("2")) {
                                RzOrder();
                            } else if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("3")) {
                                PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                                popDelete.settitle("温馨提示", "您提交的认证申请正在审核中无需重复申请。");
                                popDelete.show(lnbj);
                                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                                    @Override
                                    public void setData() {

                                    }

                                    @Override
                                    public void setData1() {

                                    }
                                });
                            } else {
                                startActivityNormal(RzActivity.class,null);
                            }

                        }
                    }
                } else {
                    if (AccountManager.isLoggedOut()) {
                        startActivityNormal(LoginActivity.class, null);
                    } else {
                        // Without a loaded shop or its logo only a toast is shown; otherwise getTJ
                        // records the visit with the current ids before the merchant detail page
                        // opens with myid passed as both uid and myid.
                        if (shop == null || shop.getLogo() == null) {
                            ToastUtil.showShort("您已经是商家\n可以在我的页面进行店铺管理\n");
                        } else {
                            getTJ();
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", MerchantDetailActivity.myid + "");
                            bundle.putString("myid", MerchantDetailActivity.myid + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                        }
                    }
                }

            }
        });

        // The site photos go in a horizontal strip; tapping item i opens the full-screen viewer
        // over the whole stringsd list starting at i.
        xcListAdapter = new ShopXCListAdapter(getActivity(), stringsd);
        LinearLayoutManager my1Layoutmager = new LinearLayoutManager(getActivity());
        my1Layoutmager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelsb.setLayoutManager(my1Layoutmager);
        recycelsb.setAdapter(xcListAdapter);
        xcListAdapter.setOnItemClick(new ShopXCListAdapter.OnItemClick() {
            @Override
            public void onClick(int i) {
                PicUtils.showPics(getActivity(), stringsd, i);
            }
        });

        // Built with the values at creation time (ids and both counts are still 0); getDate later
        // updates them through setcont and setids before notifying.
        takemedicineAdapter = new TakemedicineAdapter(getActivity(), list, ids + "", complcount, praisecount);
        recycels.setAdapter(takemedicineAdapter);
        takemedicineAdapter.setOnItemclick(new TakemedicineAdapter.OnItemclick() {
            @Override
            public void getposition(int p) {
            }

            // Deleting asks for confirmation first; only the popup's setData callback calls delete
            // with the comment id.
            @Override
            public void deleteposition(String id) {
                PopDelete1 popDelete = new PopDelete1(getActivity(), 0);
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        delete(id);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                popDelete.show(recycels);
            }

            @Override
            public void zanposition(int p, String id) {
                zan(id);

            }
        });
    }

    /**
     * Fills the certification time, merchant type and business scope from a MessageShopInfo event
     * on the main thread; time must be a numeric string because it goes through Long.parseLong,
     * and type must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageShopInfo messageShopInfo) {
        String time = messageShopInfo.getTime();
        String type = messageShopInfo.getType();
        rztime.setText(DateUtils.getFormatDate(Long.parseLong(time), DateUtils.date_yMd));
        // Type "1", "2" and "3" map to three fixed labels; any other value leaves the previous
        // label in place.
        if (type.equals("1")) {
            sjlx.setText("普通用户");
        } else if (type.equals("2")) {
            sjlx.setText("公司");

        } else if (type.equals("3")) {
            sjlx.setText("工作室");

        }
        jyfw.setText(messageShopInfo.getInfo());


    }

    /**
     * Loads the merchant record for MerchantDetailActivity.myid and rebuilds every section from
     * it; the progress indicator shown here is hidden in both the success and fault callbacks.
     */
    public void getDate() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", MerchantDetailActivity.myid);
        HttpFactory.getHttpApi().GetShopDtaile(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When the response is not ok nothing on screen changes and the previous
                        // data stays.
                        if (jsonData.isOk()) {
                            FindShopDtaibean findShopDtaibean = new Gson().fromJson(result, FindShopDtaibean.class);
                            // Without an info object the photo sections and incview are hidden and
                            // nothing else is touched, so ids, shop and the lists keep their
                            // values from any earlier load.
                            if (findShopDtaibean.getData().getInfo() == null) {
                                shop4.setVisibility(View.GONE);
                                shop5.setVisibility(View.GONE);
                                incview.setVisibility(View.GONE);
                            } else {
                                shop4.setVisibility(View.VISIBLE);
                                shop5.setVisibility(View.VISIBLE);
                                incview.setVisibility(View.VISIBLE);

                                // ids is set before anything else reads it: findshoptj, the
                                // adapter's setids call and later clicks all use this value.
                                ids = findShopDtaibean.getData().getInfo().getId();
                                findshoptj(ids + "");

                                // The phone row shows only when the phone is non-null and is
                                // neither the text "null" nor "-"; email and website below use the
                                // same three checks.
                                if (findShopDtaibean.getData().getInfo().getPhone() != null && !findShopDtaibean.getData().getInfo().getPhone().equals("null") && !findShopDtaibean.getData().getInfo().getPhone().equals("-")) {
                                    tvPhone.setVisibility(View.VISIBLE);
                                } else {
                                    tvPhone.setVisibility(View.GONE);
                                }
                                lllid.setText("浏览量: "+findShopDtaibean.getData().getInfo().getPv());
                                tvName.setText(findShopDtaibean.getData().getInfo().getCompany_name() + "");
                                iszy.setText(findShopDtaibean.getData().getInfo().getBusiness_state() + "");
                                faren.setText(findShopDtaibean.getData().getInfo().getLegal_person() + "");
                                zhmoney.setText(findShopDtaibean.getData().getInfo().getReg_capital() + "");
                                creattime.setText(findShopDtaibean.getData().getInfo().getFound_date() + "");
                                fanwei.setText(findShopDtaibean.getData().getInfo().getBusiness_scope() + "");
                                tvAddress.setText(findShopDtaibean.getData().getInfo().getAddress() + "");
                                shop = findShopDtaibean.getData().getShop();

                                // Four-column vertical grid for the uploaded photos, replaced with
                                // a new manager on every load.
                                GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recycel.setLayoutManager(linearLayoutManager);
                                List<FindShopDtaibean.DataDTO.InfoDTO.ImgsDTO> imgs = findShopDtaibean.getData().getInfo().getImgs();
                                ArrayList<String> strings = new ArrayList<>();
                                for (int i = 0; i < imgs.size(); i++) {
                                    strings.add(imgs.get(i).getImg());
                                }
                                typicnum.setText("驼友上传图片(" + strings.size() + ")");
                                // With images the grid opens expanded and the flag is false; with
                                // none it is hidden and the flag is true, matching the toggle
                                // logic in the resp5 handler.
                                if (strings.size() > 0) {
                                    szd5.setImageResource(R.drawable.zhankai);
                                    uploadedPhotosExpanded = false;
                                    recycel.setVisibility(View.VISIBLE);
                                } else {
                                    recycel.setVisibility(View.GONE);
                                    szd5.setImageResource(R.drawable.shouqi);
                                    uploadedPhotosExpanded = true;
                                }
                                // The adapter always gets a display limit of 4 and, only above
                                // four images, the overflow count, for example 7 images give
                                // setNum(3); with 4 or fewer setNum is not called.
                                int size = imgs.size();
                                PicAdapter1 mAdapter = new PicAdapter1(getActivity(), R.layout.item_pic1, strings);
                                if (size > 4) {
                                    mAdapter.setNum(size - 4);
                                }
                                mAdapter.setShowNum(4);
                                recycel.setAdapter(mAdapter);
                                // Any tap in the grid opens the full photo screen for this info id
                                // rather than the tapped image, after a login check.
                                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                        if (AccountManager.isLoggedOut()) {
                                            startActivityNormal(LoginActivity.class, null);
                                        } else {
                                            Intent i = new Intent(getActivity(), ShopPicActivity.class);
                                            i.putExtra("id", findShopDtaibean.getData().getInfo().getId() + "");
                                            startActivity(i);
                                        }

                                    }
                                });


                                // The phone value may hold several numbers separated by
                                // semicolons, for example "a;b" gives two entries; an empty or
                                // null value gives an empty list, which is still passed to Dailog.
                                tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        ArrayList<String> strings = new ArrayList<>();
                                        if (findShopDtaibean.getData().getInfo().getPhone() != null && !findShopDtaibean.getData().getInfo().getPhone().equals("")) {
                                            String regEx=";";
                                            String[] aa=findShopDtaibean.getData().getInfo().getPhone().split(regEx);
                                            for(int i=0;i<aa.length;i++) {
                                                strings.add(aa[i]+"");
                                            }
                                        }

                                        Dailog(strings, 1);
                                    }
                                });

                                //商家经营场地图片
                                if (findShopDtaibean.getData().getShop() != null) {
                                    shop1.setVisibility(View.VISIBLE);
                                    changdinum.setText("商家经营场地(" + 0 + ")");
                                    List<String> live_prcurl = findShopDtaibean.getData().getShop().getLive_prcurl();
                                    if (findShopDtaibean.getData().getShop().getLive_prcurl() != null) {
                                        // stringsd is refilled in place and the adapter notified
                                        // so the strip and the resp4 empty check both see the new
                                        // photos.
                                        stringsd.clear();
                                        for (int i = 0; i < live_prcurl.size(); i++) {
                                            stringsd.add(live_prcurl.get(i));
                                        }

                                        xcListAdapter.notifyDataSetChanged();
                                        changdinum.setText("商家经营场地(" + stringsd.size() + ")");

                                        // Like the uploaded grid, the strip opens only when there
                                        // are photos and otherwise starts hidden with its flag
                                        // set.
                                        if (stringsd.size() > 0) {
                                            shop4.setVisibility(View.VISIBLE);
                                            recycelsb.setVisibility(View.VISIBLE);
                                            szd4.setImageResource(R.drawable.zhankai);
                                            sitePhotosExpanded = false;
                                        } else {
                                            shop4.setVisibility(View.VISIBLE);
                                            recycelsb.setVisibility(View.GONE);
                                            szd4.setImageResource(R.drawable.shouqi);
                                            sitePhotosExpanded = true;
                                        }
                                    } else {
                                        szd4.setImageResource(R.drawable.shouqi);
                                        sitePhotosExpanded = true;
                                        shop4.setVisibility(View.VISIBLE);
                                        recycelsb.setVisibility(View.GONE);
                                    }


                                    linershop.setVisibility(View.VISIBLE);

                                } else {
                                    linershop.setVisibility(View.GONE);
                                    shop1.setVisibility(View.GONE);
                                    shop4.setVisibility(View.VISIBLE);
                                }

                                Email = findShopDtaibean.getData().getInfo().getEmail();
                                if (Email != null && !Email.equals("null") && !Email.equals("-")) {
                                    lnemail.setVisibility(View.VISIBLE);
                                } else {
                                    lnemail.setVisibility(View.GONE);
                                }

                                website = findShopDtaibean.getData().getInfo().getWebsite();
                                if (website != null && !website.equals("null") && !website.equals("-")) {
                                    lngw.setVisibility(View.VISIBLE);
                                } else {
                                    lngw.setVisibility(View.GONE);
                                }

                                // The comment list always gets two entries, the complaint list as
                                // type 2 first and the praise list as type 1 second; the adapter
                                // tells them apart by that type.
                                list.clear();
                                NewTypeBean newTypeBean2 = new NewTypeBean();
                                newTypeBean2.setType(2);
                                newTypeBean2.setObject(findShopDtaibean.getData().getCompllist());
                                list.add(newTypeBean2);

                                NewTypeBean newTypeBean = new NewTypeBean();
                                newTypeBean.setType(1);
                                newTypeBean.setObject(findShopDtaibean.getData().getPraiselist());
                                list.add(newTypeBean);

                                complcount = findShopDtaibean.getData().getInfo().getComplcount();
                                praisecount = findShopDtaibean.getData().getInfo().getPraisecount();

                                // Counts, company name and ids are handed to the adapter before
                                // notifyDataSetChanged so the redrawn rows use this response
                                // rather than the zeros given at construction.
                                takemedicineAdapter.setcont(complcount, praisecount, findShopDtaibean.getData().getInfo().getCompany_name());
                                takemedicineAdapter.setids(ids);
                                takemedicineAdapter.notifyDataSetChanged();
                                if (list.size() == 0) {
                                    basedata.setVisibility(View.VISIBLE);
                                    recycels.setVisibility(View.GONE);
                                } else {
                                    basedata.setVisibility(View.GONE);
                                    recycels.setVisibility(View.VISIBLE);
                                }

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
     * Deletes one comment by id; on success it shows a toast and posts RefreshComment, which
     * reaches this fragment's subscriber and reloads the whole page when the fragment is
     * registered on the bus.
     */
    private void delete(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");

        HttpFactory.getHttpApi().deleteAllComment(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ish = false;
                            ToastUtil.showShort("删除成功！");
                            RefreshComment refreshMessage = new RefreshComment();
                            EventBus.getDefault().post(refreshMessage);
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
     * Sends a like for the comment id with type "2" and, on success, posts RefreshComment so the
     * counts are reloaded through getDate.
     */
    private void zan(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("type", "2");


        HttpFactory.getHttpApi().ZanAllComment(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ish = false;
                            RefreshComment refreshMessage = new RefreshComment();
                            EventBus.getDefault().post(refreshMessage);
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
     * Requests a certification order with the account token and opens ShopThreeActivity with the
     * returned order info under "bean"; that object must be Serializable or Parcelable for
     * putExtra to accept it.
     */
    public void RzOrder() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", AccountManager.getToken() + "");
        HttpFactory.getHttpApi().attestOrder(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RzOrderBean rzOrderBean = new Gson().fromJson(result, RzOrderBean.class);
                            Intent i = new Intent(getActivity(), ShopThreeActivity.class);
                            i.putExtra("bean", rzOrderBean.getData().getOrderInfo());
                            startActivity(i);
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
     * Reports a view of this info id with type "1"; the reply is parsed but nothing on screen
     * changes, and a fault only shows a toast.
     */
    private void findshoptj(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("id", id);

        HttpFactory.getHttpApi().FindShopTJ(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Reports a visit with type "4" and the current ids as cid; both the reply and any fault are
     * ignored, so the caller goes on to open the detail page whatever happens.
     */
    public void getTJ() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("cid", ids + "");
        HttpFactory.getHttpApi().GetXGTJ(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }


    /**
     * Reloads the whole page when a comment has been deleted or liked, running on the main thread
     * because getDate touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshComment refreshMerchant) {
        ish = false;
        getDate();
    }
}
