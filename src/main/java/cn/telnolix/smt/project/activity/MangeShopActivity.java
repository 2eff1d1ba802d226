/*
 * Drives one shop form used in three modes chosen by the bundle's inputType: editing the user's
 * own shop ("1"), entering a new shop ("2", which becomes a paid certification when certifyType is
 * set), and resubmitting a reviewed shop ("3"). doBusiness sets up the views for the mode and
 * loads existing data through getInfo or getFuheInfo, which also fill three image grids (logo,
 * main images, site images). The submit button checks the fields and then chains uploadPic stages:
 * logo, then main images, then site images. Each stage stores server paths in shared fields
 * (logoUrl, picUrl, picXianchang) that the final request reads. Industry and map picks arrive as
 * EventBus messages that set catId, strId2, lat and lon.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.PayRzActivity;
import cn.telnolix.smt.project.bean.FuheShopBean2;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.OrderMoneyBean;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.QuryDataBean;
import cn.telnolix.smt.project.bean.ShopInfoBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageFuHeSuccess;
import cn.telnolix.smt.project.event.MessageLocateSuccess;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.event.TzgbBean;
import cn.telnolix.smt.project.pop.MoreListPopupView;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All form state lives in fields. The asynchronous upload callbacks and the request builders all
 * read the same values, and each submit overwrites them instead of passing them along as
 * arguments.
 */
public class MangeShopActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvAddress, tvMap,tvNum;
    private EditText etName, etNick, etPhone, etAddress, etZhuying, etInfo;
    private CheckBox cb1, cb2, cb3;
    private EditText  et_qyqc,et_zzcode,et_email;
    private TextView  qctxt,zztxt;
    /**
     * Id of the company picked from the search popup in getDate; 0 means none picked. While it is
     * 0, each edit of et_qyqc runs a new search, and clearing the field sets it back to 0.
     * httpCertify sends it as company_id.
     */
    int mqyid;


    private GridImageAdapter mAdapter,mAdapter2,mAdapter3;
    private RecyclerView mRecyclerView,mRecyclerView2,mRecyclerView3;
    private PictureSelectorStyle selectorStyle;
    private final List<LocalMedia> mData = new ArrayList<>();
    private final List<LocalMedia> mData2 = new ArrayList<>();
    private final List<LocalMedia> mData3= new ArrayList<>();
    private TextView tvOk, tvType,tvXianchang,tvTitle;

    /**
     * The logo grid holds at most one image, so uploadPic stage "1" reads index 0 as the logo.
     */
    private int maxSelectNum = 1;

    /**
     * Limit for the main image grid. It is also set on the site grid's adapter, although
     * openPhoto3's gallery branch asks the picker for at most 10.
     */
    private int maxSelectNum2 = 20;


    /**
     * Collects one PicBean per main image during uploadPic stage "2". When its size reaches the
     * grid's size, every image has a server path. It is cleared at submit and again at the start
     * of each stage "2" pass.
     */
    private ArrayList<PicBean>  listPicInfo = new ArrayList<>();
    /**
     * Counter shared by stages "2", "3" and "4". Each pass takes a new value, and any upload
     * callback whose captured round differs from the current one returns early. This keeps
     * responses from an earlier submit out of a list that a later pass has rebuilt.
     */
    private int uploadRound = 0;
    /**
     * Same role as listPicInfo, for site images. Stages "3" and "4" both use it, and its joined
     * result goes into picXianchang.
     */
    private ArrayList<PicBean>  listXianInfo = new ArrayList<>();

    private String type = "", catId = "";
    /**
     * Server paths built during the upload chain: logoUrl from stage "1" and picUrl, a
     * comma-joined list, from stage "2". The final requests read these fields directly.
     */
    private String provinceId = "", cityId = "", areaId = "", logoUrl = "", picUrl = "",label="";
    /**
     * Comma-joined site image paths from stage "3" or "4". httpInputShop refuses to send while
     * this is empty.
     */
    private String picXianchang="";

    /**
     * Map position in BD-09 form; the request builders convert it with bd09ToGcj02 before sending.
     * lat stays 0.0 until a location event or loaded data sets it, and submit treats any lat below
     * 0.1 as unmarked.
     */
    double lat = 0.0, lon = 0.0;
    /**
     * When a bundle exists, bundle.getString replaces these defaults, so a missing key leaves
     * null; the isEmpty checks in doBusiness allow for that. id names the record that getFuheInfo
     * loads and checkShop resubmits.
     */
    private String inputType = "1",show_lab="1",id="";//1 编辑店铺，2 商家录入，3 审核详情

    /**
     * Holds the logo loaded from the server. Its path is the upload prefix plus the stored name,
     * so uploadPic treats it as already uploaded.
     */
    ArrayList<LocalMedia> listLogo = new ArrayList<>();

    /**
     * getInfo or getFuheInfo fill these two lists with prefixed server paths, then
     * analyticalSelectResults2 and analyticalSelectResults3 copy them into the main and site
     * grids.
     */
    ArrayList<LocalMedia>  listPicsOld = new ArrayList<>();
    ArrayList<LocalMedia> listXianOld = new ArrayList<>();


    private LinearLayout llLab;
    /**
     * Certification inputs read from the bundle in doBusiness: name and license for certifyType
     * "1", idcard1 and idcard2 for "2". httpCertify sends all four, so any the bundle never set go
     * out as empty strings.
     */
    private String mobile = "",certifyType="",name="",license="",idcard1="",idcard2="";
    /**
     * Second-level industry category from the picker event. Submit refuses an empty strId2,
     * except in review mode "3", whose request does not send it.
     */
    String strName2 = "";
    String strId2 = "";

    @Override
    public int initLayout() {
        return R.layout.activity_mange_shop;
    }

    /**
     * Binds the views and builds the three image grids. Each grid uses a 4-column
     * FullyGridLayoutManager with 8dp spacing and an adapter over its own list (mData, mData2,
     * mData3). The grids differ only in their select limit and in which picker their add action
     * opens.
     */
    @Override
    public void initView() {
        qctxt = findViewById(R.id.qctxt);
        zztxt = findViewById(R.id.zztxt);
        et_qyqc = findViewById(R.id.et_qyqc);
        et_zzcode = findViewById(R.id.et_zzcode);
        et_email = findViewById(R.id.et_email);


        imgBack = findViewById(R.id.img_back_report);
        tvAddress = findViewById(R.id.tv_address_edit_shop);
        tvMap = findViewById(R.id.tv_map_edit_shop);
        etName = findViewById(R.id.et_name_edit_shop);
        etNick = findViewById(R.id.et_nick_edit_shop);
        etPhone = findViewById(R.id.et_phone_edit_shop);
        etAddress = findViewById(R.id.et_address_detail_edit_shop);
        etZhuying = findViewById(R.id.et_zhuying_edit_shop);
        etInfo = findViewById(R.id.et_info_edit_shop);
        tvOk = findViewById(R.id.tv_ok_edit_shop);
        tvTitle = findViewById(R.id.tv_title_mange_shop);
        tvNum = findViewById(R.id.tv_num);

        cb1 = findViewById(R.id.cb1);
        cb2 = findViewById(R.id.cb2);
        cb3 = findViewById(R.id.cb3);
        llLab = findViewById(R.id.ll_lab);
        tvXianchang = findViewById(R.id.tv_xianchang);
        mRecyclerView3 = findViewById(R.id.rv3_pic);

        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the introduction's current length against 200; for example, 37 characters
                // gives "37/200". The watcher only reports the count and never trims the text.
                int  aLength = editable.toString().length();
                int  bLength = 200;
                tvNum.setText(aLength+"/"+bLength);
            }
        });

        tvType = findViewById(R.id.tv_type_edit_shop);



        //初始化
        mRecyclerView = findViewById(R.id.rv_pic);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // Turns off change animations on the default animator so that refreshing an item does not
        // make it flash. The other two grids repeat the same setup.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        // The adapter works over mData, and setSelectMax limits the logo grid to one image.
        mAdapter = new GridImageAdapter(MangeShopActivity.this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 预览图片
                initWXStyle();
                // initWXStyle runs just before this line, so selectorStyle is set even if no
                // gallery has been opened yet. Preview starts at the tapped image and uses this
                // grid's own data.
                PictureSelector.create(MangeShopActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2) // Language
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Deleting in the preview removes the item from the adapter's
                                // data, so the next submit uploads only the images that remain.
                                mAdapter.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                // Returns false, so this listener does not take over the
                                // long-press download.
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter.getData());

            }

            @Override
            public void openPicture() {
                openPhoto();
            }
        });


        //初始化
        mRecyclerView2 = findViewById(R.id.rv2_pic);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager2);

        RecyclerView.ItemAnimator itemAnimator2 = mRecyclerView2.getItemAnimator();
        if (itemAnimator2 != null) {
            ((SimpleItemAnimator) itemAnimator2).setSupportsChangeAnimations(false);
        }
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter2 = new GridImageAdapter(MangeShopActivity.this, mData2);
        // The main image grid allows up to maxSelectNum2 images, and its add action opens
        // openPhoto2.
        mAdapter2.setSelectMax(maxSelectNum2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 预览图片
                initWXStyle();
                PictureSelector.create(MangeShopActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2) // Language
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                mAdapter2.remove(position);
                                mAdapter2.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter2.getData());

            }

            @Override
            public void openPicture() {
                openPhoto2();
            }
        });

//初始化
        mRecyclerView3 = findViewById(R.id.rv3_pic);
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView3.setLayoutManager(manager3);

        RecyclerView.ItemAnimator itemAnimator3 = mRecyclerView3.getItemAnimator();
        if (itemAnimator3 != null) {
            ((SimpleItemAnimator) itemAnimator3).setSupportsChangeAnimations(false);
        }
        mRecyclerView3.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter3 = new GridImageAdapter(MangeShopActivity.this, mData3);
        // Site image grid. doBusiness turns off its editing in edit mode, and openPhoto3 picks
        // gallery or camera according to inputType.
        mAdapter3.setSelectMax(maxSelectNum2);
        mRecyclerView3.setAdapter(mAdapter3);
        mAdapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 预览图片
                initWXStyle();
                PictureSelector.create(MangeShopActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2) // Language
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                mAdapter3.remove(position);
                                mAdapter3.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter3.getData());

            }

            @Override
            public void openPicture() {
                // Any exception thrown while opening the picker is caught and printed instead of
                // reaching the click handler.
                try {
                    openPhoto3();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Reads the launch bundle and sets up the screen for its mode, then wires the listeners. Edit
     * mode "1" loads the shop via getInfo and locks the site grid. Entry mode "2" shows the site
     * grid. Review mode "3" makes the name and introduction read-only, locks the logo and main
     * grids, and loads the record via getFuheInfo(id).
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {

        Bundle bundle = getBundle();

        if (bundle != null) {
            inputType = bundle.getString("inputType");
            show_lab = bundle.getString("show_lab");
            id= bundle.getString("id");

            if(!TextUtils.isEmpty(show_lab)){

                // show_lab "0" hides the label checkboxes; any other value, or none, leaves them
                // visible.
                if(show_lab.equals("0")){
                    llLab.setVisibility(View.GONE);
                }

            }



            if(!TextUtils.isEmpty(inputType)) {
                if(inputType.equals("2")) {
                    tvTitle.setText("商家录入");
                    tvXianchang.setVisibility(View.VISIBLE);
                    mRecyclerView3.setVisibility(View.VISIBLE);
                }else if(inputType.equals("1")) {
                    getInfo();
                    mAdapter3.setCanEdit(false);
                }

                // Mode "3" is tested on its own after the if/else for "2" and "1". The three
                // values exclude each other, so at most one branch configures the screen.
                if(inputType.equals("3")) {
                    tvTitle.setText("审核详情");
                    tvOk.setText("提交复审");
                    // TYPE_NULL takes away the keyboard input type, so these fields cannot be
                    // typed into during review.
                    etName.setInputType(InputType.TYPE_NULL);
                    etInfo.setInputType(InputType.TYPE_NULL);


                    tvXianchang.setVisibility(View.VISIBLE);
                    mRecyclerView3.setVisibility(View.VISIBLE);

                    mAdapter2.setCanEdit(false);
                    mAdapter.setCanEdit(false);

                    // Review data loads asynchronously. Until it arrives, catId and provinceId are
                    // empty and lat is 0, so an early submit stops at validation.
                    getFuheInfo(id);
                }
            }


            // A non-empty certifyType turns the form into a certification request. The phone comes
            // from the logged-in account and is locked, the labels are hidden, and uploadPic stage
            // "2" ends in httpCertify instead of entering the shop. This block runs after the
            // inputType block, so its title and site-grid visibility override those set there.
            certifyType = bundle.getString("certifyType");
            if(!TextUtils.isEmpty(certifyType)){
                etPhone.setText(AccountManager.getPhone());
                etPhone.setInputType(InputType.TYPE_NULL);




                llLab.setVisibility(View.GONE);

                if(certifyType.equals("1")){
                    tvTitle.setText("商户认证");
                    qctxt.setVisibility(View.VISIBLE);
                    et_qyqc.setVisibility(View.VISIBLE);
                    zztxt.setVisibility(View.VISIBLE);
                    et_zzcode.setVisibility(View.VISIBLE);

                    // For company certification, name and license come from the bundle;
                    // httpCertify sends this name instead of the shop name field.
                    name = bundle.getString("name");
                    license = bundle.getString("license");

                    tvXianchang.setVisibility(View.GONE);
                    mRecyclerView3.setVisibility(View.GONE);
                }
                if(certifyType.equals("2")){
                    tvTitle.setText("个人工作室认证");
                    // Personal studio certification carries two ID card values from the bundle,
                    // which httpCertify sends unchanged.
                    idcard1 = bundle.getString("idcard1");
                    idcard2 = bundle.getString("idcard2");
                    tvOk.setText("提交审核");
                    tvXianchang.setVisibility(View.GONE);
                    mRecyclerView3.setVisibility(View.GONE);
                }
            }


        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // Opens the industry picker. catId and strId2, which submit checks, are filled
                // only by onMessageEvent(MessageIndustryTypeSelectOk).
                startActivityNormal(IndustryTypeActivity3.class, bundle);
            }
        });

        tvAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //省市区弹窗
                DialogUtils dialogUtils = new DialogUtils();

                dialogUtils.showAddress(MangeShopActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String p, String c, String a,
                                          String pid, String cid, String aid) {

                        // The label shows the province, city and area names joined with no
                        // separator, while the three ids are stored for the requests. Submit
                        // checks only provinceId.
                        String txt = p + c + a;
                        tvAddress.setText(txt);

                        provinceId = pid;
                        cityId = cid;
                        areaId = aid;

                    }
                });
            }
        });

        tvMap.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The marked position is set only through onMessageEvent(MessageLocateSuccess),
                // which writes lat and lon.
                startActivityNormal(MapActivity.class, null);
            }
        });


        // Checkbox states are read only when a request is built, so these listeners have nothing
        // to do.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

            }
        });

        et_qyqc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches for companies only while none is picked (mqyid is 0). Emptying the
                // field resets mqyid, so typing searches again; a picked company stays until the
                // field is cleared.
                if(!TextUtils.isEmpty(s.toString())){
                    if(mqyid==0) {
                        getDate(s.toString());
                    }
                }else {
                    mqyid = 0;
                }

            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                // Validation runs top to bottom and stops at the first failure with a toast, so
                // the user sees one problem at a time. Company certification also needs a credit
                // code that passes Regular.isLicense18, plus a company name.
                if(certifyType!=null&&certifyType.equals("1")) {
                    if (TextUtils.isEmpty(et_zzcode.getText().toString())) {
                        ToastUtil.showShort("请输入统一社会信用代码！");
                        return;
                    } else {
                        if (!Regular.isLicense18(et_zzcode.getText().toString())) {
                            ToastUtil.showShort("统一社会信用代码格式有误！");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(et_qyqc.getText().toString())) {
                        ToastUtil.showShort("请输入企业全称！");
                        return;
                    }
                }

                // Email is optional and is checked with Regular.isEmail only when something has
                // been typed.
                if (!TextUtils.isEmpty(et_email.getText().toString())) {

                    if (!Regular.isEmail(et_email.getText().toString())) {
                        ToastUtil.showShort("邮箱格式有误！");
                        return;
                    }

                }

                if(mAdapter.getData().size()==0){
                    ToastUtil.showShort("请选择店铺logo!");
                    return;
                }

                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.showShort("请填写店铺名称！");
                    return;
                }

                if (TextUtils.isEmpty(catId)) {
                    ToastUtil.showShort("请选择所属行业！");
                    return;
                }

                if (TextUtils.isEmpty(strId2) && !"3".equals(inputType)) {
                    ToastUtil.showShort("请选择所属行业二级分类");
                    return;
                }

                if (TextUtils.isEmpty(provinceId)) {
                    ToastUtil.showShort("请选择所在地区！");
                    return;
                }

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showShort("请填写联系方式！");
                    return;
                }

                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    ToastUtil.showShort("请填写经营地址！");
                    return;
                }

                if (TextUtils.isEmpty(etZhuying.getText().toString())) {
                    ToastUtil.showShort("请填写主营业务！");
                    return;
                }

                // Any lat below 0.1 counts as no location, which covers the initial 0.0 before a
                // map pick.
                if (lat < 0.1) {
                    ToastUtil.showShort("请标记店铺地理位置！");
                    return;
                }

                if (TextUtils.isEmpty(etInfo.getText().toString())) {
                    ToastUtil.showShort("请填写主营业务！");
                    return;
                }

                if (mAdapter2.getData().size()==0) {
                    ToastUtil.showShort("请选择主页图片!");
                    return;
                }


                // Resets the main-image results before the chain starts. The progress stays up
                // until a final request answers or a step fails and calls hideProgress.
                listPicInfo.clear();

                showProgress();

                // Edit mode uploads the logo in stage "1", which continues to main images in stage
                // "2" and then to httpEidtShop.
                if ("1".equals(inputType)) {
                    uploadPic(mAdapter.getData(), "1");


                }
                if ("2".equals(inputType)) {

                    // Plain entry (no certifyType) needs at least one site image, because its
                    // chain ends with stage "4" uploading them. The progress shown above is hidden
                    // before returning.
                    if(TextUtils.isEmpty(certifyType)){
                        if(mAdapter3.getData().size()<=0) {
                            hideProgress();
                            ToastUtil.showShort("请添加现场图片！");
                            return ;
                        }
                    }
                    // Entry mode follows the same logo-then-main-images path. Stage "2" then
                    // chooses between httpCertify and stage "4" according to certifyType.
                    uploadPic(mAdapter.getData(), "1");

                }

                if ("3".equals(inputType)) {

                    // Review mode skips the logo and main images, which are locked and were loaded
                    // from the server. It uploads only the site images in stage "3", which ends in
                    // checkShop.
                    uploadPic(mAdapter3.getData(), "3");

                }

            }
        });


    }

    /**
     * Stores both levels of the chosen industry. tvType shows the first-level and second-level
     * names separated by a space. It runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk selectOk) {

        catId = selectOk.getStrId();
        type = selectOk.getStrName();

        strId2 = selectOk.getStrId2();
        strName2 = selectOk.getStrName2();

        tvType.setText(type + " " + strName2);


    }

    /**
     * Stores lat and lon from every event, but the label switches to the marked text only when lat
     * is non-zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocateSuccess messageLocateSuccess) {

        lat = messageLocateSuccess.getLat();
        lon = messageLocateSuccess.getLon();

        if (lat != 0)
            tvMap.setText("已标记");

    }

    /**
     * Opens the image gallery limited to one image, with the current logo preselected. The result
     * therefore replaces the grid instead of adding to it, and analyticalSelectResults rebuilds
     * the grid from it.
     */
    private void openPhoto() {


        initWXStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .isWithSelectVideoImage(false)
                .setSelectedData(mAdapter.getData())

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Same as openPhoto for the main images, up to maxSelectNum2, with the current main images
     * preselected; analyticalSelectResults2 replaces the grid.
     */
    private void openPhoto2() {


        initWXStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum2)
                .isWithSelectVideoImage(false)
                .setSelectedData(mAdapter2.getData())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults2(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }



    /**
     * In entry mode the site grid fills from the gallery, up to 10 images with the current
     * selection preselected. In every other mode it opens the camera, so site images there must be
     * taken new. Both paths replace the grid through analyticalSelectResults3. inputType must be
     * non-null here because equals is called on it.
     */
    private void openPhoto3() {

        if(inputType.equals("2")) {
            initWXStyle();
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectorUIStyle(selectorStyle)
                    .setCompressEngine(new ImageCompressEngine())
                    .setMaxSelectNum(10)
                    .isWithSelectVideoImage(false)
                    .setSelectedData(mAdapter3.getData())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            analyticalSelectResults3(result);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

        }else {

            initWXStyle();
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setCompressEngine(new ImageCompressEngine())
                    .setSelectedData(mAdapter3.getData())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            analyticalSelectResults3(result);

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }



    /**
     * Builds a new PictureSelectorStyle from three parts (main list, title bar, bottom bar) and
     * stores it in selectorStyle. The preview and gallery builders read it through
     * setSelectorUIStyle right after calling this.
     */
    private void initWXStyle() {

        selectorStyle = new PictureSelectorStyle();

        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);


        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        // The three parts take effect only once attached here. Each call replaces the shared style
        // object as a whole.
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);

    }

    /**
     * 处理选择完后的结果
     *
     * @param result 选择的图片结果
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Fills in width and height when either is 0, reading the image size for images and the
        // video size for videos. Items of other types keep their zero sizes.
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the grid contents on the UI thread. When the new selection fills
                // selectMax, the removal range is one longer than the old data. Example: logo grid
                // (max 1) with no logo yet and a one-image result gives isReduce true,
                // notifyItemRangeRemoved(0, 1), then notifyItemRangeInserted(0, 1).
                boolean isReduce = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isReduce?oldSize + 1:oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0,result.size());

                // Hides the logo grid when it has no image and shows it otherwise.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Same size fill and replacement as analyticalSelectResults, applied to the main image grid
     * against its own select limit.
     */
    private void analyticalSelectResults2(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isReduce = result.size() == mAdapter2.getSelectMax();
                int oldSize = mAdapter2.getData().size();
                mAdapter2.notifyItemRangeRemoved(0, isReduce?oldSize + 1:oldSize);
                mAdapter2.getData().clear();
                mAdapter2.getData().addAll(result);
                mAdapter2.notifyItemRangeInserted(0,result.size());

                if (mAdapter2.getData().size() == 0) {
                    mRecyclerView2.setVisibility(View.GONE);
                } else {
                    mRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Same steps for the site grid. Unlike the other two, it never changes the grid's visibility;
     * only doBusiness sets that, by mode.
     */
    private void analyticalSelectResults3(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isReduce = result.size() == mAdapter3.getSelectMax();
                int oldSize = mAdapter3.getData().size();
                mAdapter3.notifyItemRangeRemoved(0, isReduce?oldSize + 1:oldSize);
                mAdapter3.getData().clear();
                mAdapter3.getData().addAll(result);
                mAdapter3.notifyItemRangeInserted(0,result.size());

            }
        });

    }

    /**
     * Runs one stage of the submit chain, chosen by type: "1" logo, "2" main images, "3" review
     * site images, "4" entry site images. Each stage keeps items already under the upload prefix
     * and uploads the rest, one multipart request per file. It then calls the next stage or the
     * final request. Stages "2" to "4" detect completion by counting results, so the order in
     * which callbacks arrive does not matter.
     */
    public void uploadPic(List<LocalMedia> localMediaList, String type) {

        if (type.equals("1")) {

            // A logo path containing "http" counts as already uploaded. logoUrl is derived from
            // the path and the upload prefix by StringUtils.getString, and the chain goes straight
            // to main images.
            if (localMediaList.get(0).getPath().contains("http")) {
                logoUrl = StringUtils.getString(localMediaList.get(0).getPath(), "http://img.cdn.example/upload/");
                uploadPic(mAdapter2.getData(), "2");
            } else {

                // Reached only for a local logo. With maxSelectNum at 1 the loop sends one file,
                // and its success callback moves on to stage "2".
                int listsize = localMediaList.size();
                for (int i = 0; i < listsize; i++) {
                    if (!localMediaList.get(i).getPath().contains("http://img.cdn.example/upload/")) {   //判断是否为本地图片地址

                        // Prefers the compressed file the picker produced and falls back to the
                        // real path when there is no compressed path.
                        String path_compress = localMediaList.get(i).getCompressPath();
                        if (TextUtils.isEmpty(path_compress))
                            path_compress = localMediaList.get(i).getRealPath();

                        File file = new File(path_compress);    //转换成file
                        try {
                            long size = FileUtils.getFileSize(file);
                            // 10 * 1024 * 1024 is 10,485,760 bytes. A larger file, or a size read
                            // that throws, ends the whole uploadPic call with the progress hidden,
                            // so no later stage runs.
                            if (size > 10 * 1024 * 1024) {
                                ToastUtil.showShort("上传图片不得大于10M");
                                hideProgress();
                                return;
                            }
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                            return;
                        }
                        // Each upload is a multipart form with the file part and a "number" part
                        // holding the item's grid index, for example "0" for the logo.
                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", StringlastName(file.getName()),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                                .addFormDataPart("number", i + "");
                        MultipartBody multipartBody = builder.build();

                        HttpFactory.getHttpApi()
                                .uploadPic(multipartBody)
                                .compose(HttpObserver.schedulersNoLoading())
                                .as(HttpObserver.life(this))
                                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String data) {
                                        JsonData jsonData = new JsonData(data);
                                        if (jsonData.isOk()) {

                                            Gson gson = new Gson();
                                            UploadPicBean uploadPicBean = gson.fromJson(data, UploadPicBean.class);

                                            if (type.equals("1")) {
                                                logoUrl = uploadPicBean.getPath();
                                                uploadPic(mAdapter2.getData(), "2");
                                            }


                                        } else {
                                            // A non-ok upload response hides the progress and ends
                                            // the chain with no message; a transport fault also
                                            // shows the error text.
                                            hideProgress();
                                        }
                                    }

                                    @Override
                                    public void onFault(String errMsg) {
                                        hideProgress();
                                        ToastUtil.showShort(MangeShopActivity.this, errMsg);
                                    }
                                }));

                    }

                }


            }
        }


        if (type.equals("2")) {
            listPicInfo.clear();
            // Takes a new round number and clears listPicInfo, so this pass starts empty and
            // callbacks from an earlier pass drop out.
            final int round = ++uploadRound;
            for (int i = 0; i < localMediaList.size(); i++) {
                // Items already under the upload prefix are added straight away with the prefix
                // removed and their index as num; no request is made for them.
                if (localMediaList.get(i).getPath().contains("http://img.cdn.example/upload/")) {   //判断是否为已上传的图片地址

                    PicBean picBean = new PicBean();
                    picBean.setUrl(localMediaList.get(i).getPath().replace("http://img.cdn.example/upload/", ""));
                    picBean.setNum(i + "");

                    listPicInfo.add(picBean);

                    // Whichever addition makes the list as long as the grid finishes the stage.
                    // Example with three images where the first two are on the server: the loop
                    // adds two entries (2 of 3) and sends the third, whose success callback adds
                    // the last entry, sorts, and sees 3 of 3. If every image is already uploaded,
                    // the last loop pass finishes the stage.
                    if (listPicInfo.size() == localMediaList.size()) {

                        // Joins the urls with commas in list order; for example, entries a, b, c
                        // give "a,b,c".
                        picUrl = "";
                        for (int s = 0; s < listPicInfo.size(); s++) {
                            if (s == 0) {
                                picUrl = listPicInfo.get(s).getUrl();
                            } else {
                                picUrl = picUrl + "," + listPicInfo.get(s).getUrl();
                            }
                        }

                        // Next step: the certification request when certifyType is set in entry
                        // mode, site-image stage "4" for plain entry, and httpEidtShop for every
                        // other mode.
                        if(!TextUtils.isEmpty(inputType)){
                            if(inputType.equals("2")&&!TextUtils.isEmpty(certifyType)){
                                httpCertify();
                            }else if(inputType.equals("2")&& TextUtils.isEmpty(certifyType)){
                                uploadPic(mAdapter3.getData(), "4");
                            }else {
                                httpEidtShop();
                            }

                        }
                    }


                } else {


                    String path_compress = localMediaList.get(i).getCompressPath();
                    if (TextUtils.isEmpty(path_compress))
                        path_compress = localMediaList.get(i).getRealPath();

                    File file = new File(path_compress);    //转换成file

                    try {
                        long size = FileUtils.getFileSize(file);
                        if (size > 10 * 1024 * 1024) {
                            ToastUtil.showShort("上传图片不得大于10M");
                            hideProgress();
                            return;
                        }
                    } catch (Exception e) {
                        hideProgress();
                        ToastUtil.showShort("图片异常，请重新上传！");
                        e.printStackTrace();
                        return;
                    }

                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", StringlastName(file.getName()),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .addFormDataPart("number", i + "");
                    MultipartBody multipartBody = builder.build();

                    // finalI keeps the grid index for the callback, so each entry's num matches
                    // its position even when responses come back in a different order.
                    final int finalI = i;
                    HttpFactory.getHttpApi()
                            .uploadPic(multipartBody)
                            .compose(HttpObserver.schedulersNoLoading())
                            .as(HttpObserver.life(this))
                            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String data) {
                                    // Drops responses from an earlier pass so they cannot add to
                                    // the list that this pass rebuilt.
                                    if (round != uploadRound) {
                                        return;
                                    }
                                    JsonData jsonData = new JsonData(data);
                                    if (jsonData.isOk()) {

                                        Gson gson = new Gson();
                                        UploadPicBean uploadPicBean = gson.fromJson(data, UploadPicBean.class);

                                        if (type.equals("2")) {

                                            PicBean picBean = new PicBean();
                                            picBean.setNum(finalI + "");
                                            picBean.setUrl(uploadPicBean.getPath());

                                            listPicInfo.add(picBean);
                                            // SortUtils.sortPicList runs after every addition, so
                                            // the join below reads the list in its sorted order,
                                            // not in arrival order.
                                            SortUtils.sortPicList(listPicInfo);

                                            if (listPicInfo.size() == localMediaList.size()) {

                                                picUrl = "";
                                                for (int s = 0; s < listPicInfo.size(); s++) {
                                                    if (s == 0) {
                                                        picUrl = listPicInfo.get(s).getUrl();
                                                    } else {
                                                        picUrl = picUrl + "," + listPicInfo.get(s).getUrl();
                                                    }
                                                }

                                                if(!TextUtils.isEmpty(inputType)){
                                                    if(inputType.equals("2")&&!TextUtils.isEmpty(certifyType)){
                                                        httpCertify();
                                                    }else if(inputType.equals("2")&& TextUtils.isEmpty(certifyType)){
                                                        uploadPic(mAdapter3.getData(), "4");
                                                    }else {
                                                        httpEidtShop();
                                                    }

                                                }
                                            }

                                        }


                                    } else {
                                        hideProgress();
                                    }
                                }

                                @Override
                                public void onFault(String errMsg) {
                                    hideProgress();
                                    ToastUtil.showShort(errMsg);
                                }
                            }));

                }

            }


        }


        if (type.equals("3")) {
            // Review-mode site images follow the same pattern as stage "2". Results go into
            // listXianInfo and picXianchang, and the stage finishes with checkShop.
            listXianInfo.clear();
            final int round = ++uploadRound;
            for (int i = 0; i < localMediaList.size(); i++) {
                if (localMediaList.get(i).getPath().contains("http://img.cdn.example/upload/")) {   //判断是否为已上传的图片地址

                    PicBean picBean = new PicBean();
                    picBean.setUrl(localMediaList.get(i).getPath().replace("http://img.cdn.example/upload/", ""));
                    picBean.setNum(i + "");

                    listXianInfo.add(picBean);

                    if (listXianInfo.size() == localMediaList.size()) {

                        picXianchang = "";
                        for (int s = 0; s < listXianInfo.size(); s++) {
                            if (s == 0) {
                                picXianchang = listXianInfo.get(s).getUrl();
                            } else {
                                picXianchang = picXianchang + "," + listXianInfo.get(s).getUrl();
                            }
                        }

                        if(!TextUtils.isEmpty(inputType)){
                            // Only review mode continues from here; in any other mode stage "3"
                            // completes without sending.
                            if(inputType.equals("3")){
                                checkShop();
                            }

                        }
                    }


                } else {

                    String path_compress = localMediaList.get(i).getCompressPath();
                    if (TextUtils.isEmpty(path_compress))
                        path_compress = localMediaList.get(i).getRealPath();

                    File file = new File(path_compress);    //转换成file

                    try {
                        long size = FileUtils.getFileSize(file);
                        if (size > 10 * 1024 * 1024) {
                            ToastUtil.showShort("上传图片不得大于10M");
                            hideProgress();
                            return;
                        }
                    } catch (Exception e) {
                        hideProgress();
                        ToastUtil.showShort("图片异常，请重新上传！");
                        e.printStackTrace();
                        return;
                    }

                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", StringlastName(file.getName()),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .addFormDataPart("number", i + "");
                    MultipartBody multipartBody = builder.build();

                    final int finalI = i;
                    HttpFactory.getHttpApi()
                            .uploadPic(multipartBody)
                            .compose(HttpObserver.schedulersNoLoading())
                            .as(HttpObserver.life(this))
                            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String data) {
                                    if (round != uploadRound) {
                                        return;
                                    }
                                    JsonData jsonData = new JsonData(data);
                                    if (jsonData.isOk()) {

                                        Gson gson = new Gson();
                                        UploadPicBean uploadPicBean = gson.fromJson(data, UploadPicBean.class);

                                        if (type.equals("3")) {

                                            PicBean picBean = new PicBean();
                                            picBean.setNum(finalI + "");
                                            picBean.setUrl(uploadPicBean.getPath());

                                            listXianInfo.add(picBean);
                                            SortUtils.sortPicList(listXianInfo);

                                            if (listXianInfo.size() == localMediaList.size()) {

                                                picXianchang = "";
                                                for (int s = 0; s < listXianInfo.size(); s++) {
                                                    if (s == 0) {
                                                        picXianchang = listXianInfo.get(s).getUrl();
                                                    } else {
                                                        picXianchang = picXianchang + "," + listXianInfo.get(s).getUrl();
                                                    }
                                                }

                                                if(!TextUtils.isEmpty(inputType)){
                                                    if(inputType.equals("3")){
                                                        checkShop();
                                                    }

                                                }
                                            }

                                        }


                                    } else {
                                        hideProgress();
                                    }
                                }

                                @Override
                                public void onFault(String errMsg) {
                                    hideProgress();
                                    ToastUtil.showShort(errMsg);
                                }
                            }));

                }

            }

            // An empty site grid has nothing to count, so checkShop is called directly. The loop
            // above never runs in that case, and picXianchang keeps whatever value it already
            // held.
            if (localMediaList.size()==0) {
                checkShop();
            }

        }


        // Entry-mode site images follow the same pattern and finish with httpInputShop. Plain
        // entry reaches this stage only after submit has confirmed that the site grid is not
        // empty.
        if (type.equals("4")) {
            listXianInfo.clear();
            final int round = ++uploadRound;
            for (int i = 0; i < localMediaList.size(); i++) {
                if (localMediaList.get(i).getPath().contains("http://img.cdn.example/upload/")) {   //判断是否为已上传的图片地址

                    PicBean picBean = new PicBean();
                    picBean.setUrl(localMediaList.get(i).getPath().replace("http://img.cdn.example/upload/", ""));
                    picBean.setNum(i + "");

                    listXianInfo.add(picBean);

                    if (listXianInfo.size() == localMediaList.size()) {

                        picXianchang = "";
                        for (int s = 0; s < listXianInfo.size(); s++) {
                            if (s == 0) {
                                picXianchang = listXianInfo.get(s).getUrl();
                            } else {
                                picXianchang = picXianchang + "," + listXianInfo.get(s).getUrl();
                            }
                        }

                        // Continues only in entry mode.
                        if(!TextUtils.isEmpty(inputType)){
                            if(inputType.equals("2")){
                                httpInputShop();
                            }

                        }
                    }


                } else {

                    String path_compress = localMediaList.get(i).getCompressPath();
                    if (TextUtils.isEmpty(path_compress))
                        path_compress = localMediaList.get(i).getRealPath();

                    File file = new File(path_compress);    //转换成file

                    try {
                        long size = FileUtils.getFileSize(file);
                        if (size > 10 * 1024 * 1024) {
                            ToastUtil.showShort("上传图片不得大于10M");
                            hideProgress();
                            return;
                        }
                    } catch (Exception e) {
                        hideProgress();
                        ToastUtil.showShort("图片异常，请重新上传！");
                        e.printStackTrace();
                        return;
                    }

                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", StringlastName(file.getName()),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .addFormDataPart("number", i + "");
                    MultipartBody multipartBody = builder.build();

                    final int finalI = i;
                    HttpFactory.getHttpApi()
                            .uploadPic(multipartBody)
                            .compose(HttpObserver.schedulersNoLoading())
                            .as(HttpObserver.life(this))
                            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String data) {
                                    if (round != uploadRound) {
                                        return;
                                    }
                                    JsonData jsonData = new JsonData(data);
                                    if (jsonData.isOk()) {

                                        Gson gson = new Gson();
                                        UploadPicBean uploadPicBean = gson.fromJson(data, UploadPicBean.class);

                                        if (type.equals("4")) {

                                            PicBean picBean = new PicBean();
                                            picBean.setNum(finalI + "");
                                            picBean.setUrl(uploadPicBean.getPath());

                                            listXianInfo.add(picBean);
                                            SortUtils.sortPicList(listXianInfo);

                                            if (listXianInfo.size() == localMediaList.size()) {

                                                picXianchang = "";
                                                for (int s = 0; s < listXianInfo.size(); s++) {
                                                    if (s == 0) {
                                                        picXianchang = listXianInfo.get(s).getUrl();
                                                    } else {
                                                        picXianchang = picXianchang + "," + listXianInfo.get(s).getUrl();
                                                    }
                                                }

                                                if(!TextUtils.isEmpty(inputType)){
                                                    if(inputType.equals("2")){
                                                        httpInputShop();
                                                    }

                                                }
                                            }

                                        }


                                    } else {
                                        hideProgress();
                                    }
                                }

                                @Override
                                public void onFault(String errMsg) {
                                    hideProgress();
                                    ToastUtil.showShort(errMsg);
                                }
                            }));

                }

            }

            if (localMediaList.size()==0) {
                checkShop();
            }

        }


    }


    /**
     * Sends the edited shop as a flat string map. On success it posts MessageRefreshMe and closes
     * the screen; a non-ok response only hides the progress.
     */
    private void httpEidtShop() {
        Map<String, String> stringMap = new HashMap<>();

        // email is sent only when typed, so an empty field leaves out the key instead of sending
        // an empty value.
        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            stringMap.put("email", et_email.getText().toString().trim());
        }

        stringMap.put("title", etName.getText().toString());
        stringMap.put("nickname", etNick.getText().toString());
        stringMap.put("cat_id", catId);
        stringMap.put("child_cat_id", strId2);

        stringMap.put("logo", logoUrl);

        stringMap.put("province_id", provinceId);
        stringMap.put("city_id", cityId);
        stringMap.put("area_id", areaId);

        stringMap.put("mobile", etPhone.getText().toString().trim());
        stringMap.put("address", etAddress.getText().toString());
        stringMap.put("service", etZhuying.getText().toString());

        // Converts the BD-09 map position to GCJ-02 and writes it as "lng,lat", the order in which
        // getInfo splits it back.
        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);

        stringMap.put("location", point.getLng() + "," + point.getLat());

        stringMap.put("about", etInfo.getText().toString());
        stringMap.put("picurl", picUrl);

        // Labels are rebuilt from the checkboxes each time: cb3 gives "2", cb1 "3", cb2 "4", in
        // that order. Example: cb1 and cb2 checked gives "3,4," and the trailing comma is cut to
        // leave "3,4". With nothing checked the value stays "" and is sent as is.
        label="";

        if(cb3.isChecked()){
            label= label +"2,";
        }
        if(cb1.isChecked()){
            label= label +"3,";
        }
        if(cb2.isChecked()){
            label= label +"4,";
        }

        if(!TextUtils.isEmpty(label)){
            label= label.substring(0,label.length()-1);
        }

        stringMap.put("label", label);


        HttpFactory.getHttpApi()
                .editShop(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {

                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {

                            //刷新我页面的店铺信息
                            MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
                            EventBus.getDefault().post(messageRefreshMe);
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Creates a new shop with the same fields as httpEidtShop plus live_prcurl from stage "4". On
     * success it posts MessageRefreshMe, shows a success toast and closes the screen.
     */
    private void httpInputShop() {

        // Stops with a toast when picXianchang is empty, meaning stage "4" produced no site paths.
        if(picXianchang.equals("")){
            showProgress();
            ToastUtil.showShort("现场图片未上传！");
            return;

        }

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("live_prcurl",picXianchang);

        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            stringMap.put("email", et_email.getText().toString().trim());
        }

        stringMap.put("title", etName.getText().toString());
        stringMap.put("nickname", etNick.getText().toString());
        stringMap.put("cat_id", catId);
        stringMap.put("child_cat_id", strId2);

        stringMap.put("logo", logoUrl);

        stringMap.put("province_id", provinceId);
        stringMap.put("city_id", cityId);
        stringMap.put("area_id", areaId);

        stringMap.put("mobile", etPhone.getText().toString().trim());
        stringMap.put("address", etAddress.getText().toString());
        stringMap.put("service", etZhuying.getText().toString());

        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);
        stringMap.put("location", point.getLng() + "," + point.getLat());

        stringMap.put("about", etInfo.getText().toString());
        stringMap.put("picurl", picUrl);

        label="";

        if(cb3.isChecked()){
            label= label +"2,";
        }
        if(cb1.isChecked()){
            label= label +"3,";
        }
        if(cb2.isChecked()){
            label= label +"4,";
        }

        if(!TextUtils.isEmpty(label)){
            label= label.substring(0,label.length()-1);
        }

        stringMap.put("label", label);

        HttpFactory.getHttpApi()
                .addShop(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {

                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {


                            //刷新我页面的店铺信息
                            MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
                            EventBus.getDefault().post(messageRefreshMe);
                            ToastUtil.showShort("录入成功！");
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Resubmits a reviewed record by id. It sends only the id, the optional email, address,
     * service, location and site images; name, logo, main images, industry and labels are not part
     * of this request. Success posts MessageFuHeSuccess and closes the screen.
     */
    private void checkShop() {

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("id", id);

        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            stringMap.put("email", et_email.getText().toString().trim());
        }

        stringMap.put("address", etAddress.getText().toString());
        stringMap.put("service", etZhuying.getText().toString());

        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);
        stringMap.put("location", point.getLng() + "," + point.getLat());
        stringMap.put("live_prcurl", picXianchang);

        HttpFactory.getHttpApi()
                .reviewShop(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {

                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {

                            MessageFuHeSuccess messageFuHeSuccess = new MessageFuHeSuccess();
                            EventBus.getDefault().post(messageFuHeSuccess);

                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * Loads the user's current shop for edit mode and fills the form. Industry, region and phone
     * are taken as stored and their controls are locked. Logo, main and site images are loaded as
     * prefixed paths through the analyticalSelectResults methods, so uploadPic later treats them
     * as already uploaded.
     */
    private void getInfo() {

        showProgress();
        HttpFactory.getHttpApi()
                .GetShopInfo()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {

                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            ShopInfoBean shopInfoBean = gson.fromJson(data, ShopInfoBean.class);


                            // Both ids are turned into strings with +"", so strId2 is filled here.
                            // Edit mode therefore passes the second-level check even though the
                            // industry picker is locked below.
                            catId = shopInfoBean.getData().getInfo().getCat_id()+"";
                            strId2 = shopInfoBean.getData().getInfo().getChild_cat_id()+"";

                            tvType.setText(shopInfoBean.getData().getInfo().getCat_name());

                            provinceId = shopInfoBean.getData().getInfo().getProvince_id();
                            cityId = shopInfoBean.getData().getInfo().getCity_id();
                            areaId =shopInfoBean.getData().getInfo().getArea_id();

                            tvAddress.setText(shopInfoBean.getData().getInfo().getProvince()+shopInfoBean.getData().getInfo().getCity()+shopInfoBean.getData().getInfo().getArea());
                            etPhone.setText(shopInfoBean.getData().getInfo().getMobile());

                            // Uses the shop's email when it is non-null and non-empty, otherwise
                            // the account's email.
                            if (shopInfoBean.getData().getInfo().getEmail()!=null&&!shopInfoBean.getData().getInfo().getEmail().equals("")) {
                                et_email.setText(shopInfoBean.getData().getInfo().getEmail());
                            }else {
                                et_email.setText(AccountManager.getEmail());
                            }

                            tvAddress.setClickable(false);
                            tvType.setClickable(false);
                            etPhone.setInputType(InputType.TYPE_NULL);

                            LocalMedia localMedia1 = new LocalMedia();
                            localMedia1.setPath("http://img.cdn.example/upload/"+shopInfoBean.getData().getInfo().getLogo());
                            listLogo.add(localMedia1);

                            analyticalSelectResults(listLogo);

                            //显示默认的主营图片
                            int picsize = shopInfoBean.getData().getInfo().getPicurl().size();
                            for (int i=0;i<picsize;i++) {

                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath("http://img.cdn.example/upload/"+shopInfoBean.getData().getInfo().getPicurl().get(i));
                                listPicsOld.add(localMedia);

                            }

                            analyticalSelectResults2(listPicsOld);

                            //现场图片
                            String xianPath  =shopInfoBean.getData().getInfo().getLive_prcurl();

                            // Site images come as one comma-separated string and are split here,
                            // whereas main images come as a list.
                            String []  arrays  = xianPath.split(",");

                            for (int i=0;i<arrays.length;i++) {

                                LocalMedia localMediax = new LocalMedia();
                                localMediax.setPath("http://img.cdn.example/upload/"+arrays[i]);
                                listXianOld.add(localMediax);

                            }

                            analyticalSelectResults3(listXianOld);




                                if (inputType.equals("1")) {

                                    etName.setText(shopInfoBean.getData().getInfo().getTitle());
                                    etAddress.setText(shopInfoBean.getData().getInfo().getAddress());
                                    etZhuying.setText(shopInfoBean.getData().getInfo().getService());
                                    etInfo.setText(shopInfoBean.getData().getInfo().getAbout());
                                    if (shopInfoBean.getData().getInfo().getEmail()!=null&&!shopInfoBean.getData().getInfo().getEmail().equals("")) {
                                        et_email.setText(""+shopInfoBean.getData().getInfo().getEmail());
                                    }else {
                                        et_email.setText(""+ AccountManager.getEmail());
                                    }

                                    // The stored location is "lng,lat", as the submit methods
                                    // write it. Its first part goes first into gcj02ToBd09,
                                    // mirroring bd09ToGcj02(lon, lat), and the result is kept in
                                    // BD-09 for the map. Example: "116.4,39.9" passes 116.4 and
                                    // then 39.9.
                                    String [] lats = shopInfoBean.getData().getInfo().getLocation().split(",");
                                     Double wei=Double.parseDouble(lats[0]);
                                     Double jin=Double.parseDouble(lats[1]);

                                    Point p1= CoordinateTransformUtils.gcj02ToBd09(wei, jin);


                                    lat= p1.getLat();
                                    lon = p1.getLng();
                                    tvMap.setText("已标记");

                                    // Labels are matched with contains, the reverse of the mapping
                                    // in the submit methods: "2" checks cb3, "3" checks cb1, "4"
                                    // checks cb2. For example, "2,4" checks cb3 and cb2.
                                    label =shopInfoBean.getData().getInfo().getLabel();
                                    if(label.contains("2")){
                                        cb3.setChecked(true);
                                    }
                                    if(label.contains("3")){
                                        cb1.setChecked(true);

                                    }
                                    if(label.contains("4")){
                                        cb2.setChecked(true);
                                    }

                                }

                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Loads a shop under review by id and fills the form much like getInfo. The differences are
     * that site images arrive as a list and the second-level industry id is not read.
     */
    private void getFuheInfo( String mId) {

        showProgress();

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("id", mId);

        HttpFactory.getHttpApi()
                .getFuheShopInfo(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {

                        hideProgress();

                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {

                            Gson gson = new Gson();
                            FuheShopBean2 fuheShopBean2 = gson.fromJson(data, FuheShopBean2.class);

                            catId = fuheShopBean2.getData().getInfo().getCat_id()+"";
                            tvType.setText(fuheShopBean2.getData().getInfo().getCat_name());

                            provinceId = fuheShopBean2.getData().getInfo().getProvince_id();
                            cityId = fuheShopBean2.getData().getInfo().getCity_id();
                            areaId =fuheShopBean2.getData().getInfo().getArea_id();

                            tvAddress.setText(fuheShopBean2.getData().getInfo().getProvince()+fuheShopBean2.getData().getInfo().getCity()+fuheShopBean2.getData().getInfo().getArea());
                            etAddress.setText(fuheShopBean2.getData().getInfo().getAddress());
                            etPhone.setText(fuheShopBean2.getData().getInfo().getMobile());

                            tvAddress.setClickable(false);
                            tvType.setClickable(false);
                            etPhone.setInputType(InputType.TYPE_NULL);

                            etZhuying.setText(fuheShopBean2.getData().getInfo().getService());
                            etInfo.setText(fuheShopBean2.getData().getInfo().getAbout());

                            LocalMedia localMedia1 = new LocalMedia();
                            localMedia1.setPath("http://img.cdn.example/upload/"+fuheShopBean2.getData().getInfo().getLogo());
                            listLogo.add(localMedia1);

                            analyticalSelectResults(listLogo);

                            //显示默认的主营图片
                            int picsize = fuheShopBean2.getData().getInfo().getPicurl().size();
                            for (int i=0;i<picsize;i++) {

                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath("http://img.cdn.example/upload/"+fuheShopBean2.getData().getInfo().getPicurl().get(i));
                                listPicsOld.add(localMedia);

                            }

                            analyticalSelectResults2(listPicsOld);

                            //现场图片
                            int xianX = fuheShopBean2.getData().getInfo().getLive_prcurl().size();

                            for (int i=0;i<xianX;i++) {

                                LocalMedia localMediax = new LocalMedia();
                                localMediax.setPath("http://img.cdn.example/upload/"+fuheShopBean2.getData().getInfo().getLive_prcurl().get(i));
                                listXianOld.add(localMediax);

                            }

                            analyticalSelectResults3(listXianOld);


                            // getFuheInfo is started only in mode "3", so on the paths shown this
                            // block always runs.
                            if (inputType.equals("1")||inputType.equals("3")) {

                                etName.setText(fuheShopBean2.getData().getInfo().getTitle());
                                etAddress.setText(fuheShopBean2.getData().getInfo().getAddress());
                                etZhuying.setText(fuheShopBean2.getData().getInfo().getService());
                                etInfo.setText(fuheShopBean2.getData().getInfo().getAbout());
                                if (fuheShopBean2.getData().getInfo().getEmail()!=null&&!fuheShopBean2.getData().getInfo().getEmail().equals("")) {
                                    et_email.setText(""+fuheShopBean2.getData().getInfo().getEmail());
                                }else {
                                    et_email.setText(""+ AccountManager.getEmail());
                                }

                                String [] lats = fuheShopBean2.getData().getInfo().getLocation().split(",");
                                Double wei=Double.parseDouble(lats[0]);
                                Double jin=Double.parseDouble(lats[1]);

                                Point p1= CoordinateTransformUtils.gcj02ToBd09(wei, jin);


                                lat= p1.getLat();
                                lon = p1.getLng();
                                tvMap.setText("已标记");

                                // The ""+ prefix turns a null label into the text "null", which
                                // contains none of "2", "3" or "4", so no checkbox is set.
                                label =""+fuheShopBean2.getData().getInfo().getLabel();
                                if(label.contains("2")){
                                    cb3.setChecked(true);
                                }
                                if(label.contains("3")){
                                    cb1.setChecked(true);

                                }
                                if(label.contains("4")){
                                    cb2.setChecked(true);
                                }

                            }

                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }


    /**
     * Sends the certification request built from bundle values, the company pick and the form
     * fields, then passes the returned order info to PayRzActivity. After starting that screen it
     * posts TzgbBean and MessagePay2 and closes this one, so leaving payment does not return here.
     */
    private void httpCertify() {
        showProgress();
        Map<String, String> stringMap = new HashMap<>();

        stringMap.put("credit_code", et_zzcode.getText().toString());
        stringMap.put("company_name", et_qyqc.getText().toString());
        // company_id is sent as "0" when no company was chosen from the search popup.
        stringMap.put("company_id", mqyid + "");

        stringMap.put("mobile", AccountManager.getPhone());
        stringMap.put("type", certifyType);
        // The bundle's name takes priority; without one, the shop name field is sent.
        if(TextUtils.isEmpty(name)) {
            stringMap.put("name", etName.getText().toString());
        }else {
            stringMap.put("name",name);

        }
        stringMap.put("license", license);
        stringMap.put("idcard1", idcard1);
        stringMap.put("idcard2", idcard2);

        stringMap.put("cat_id", catId);
        stringMap.put("child_cat_id", strId2);

        stringMap.put("province_id", provinceId);
        stringMap.put("city_id", cityId);
        stringMap.put("area_id", areaId);

        stringMap.put("logo", logoUrl);
        stringMap.put("address", etAddress.getText().toString());
        stringMap.put("service", etZhuying.getText().toString());

        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);

        stringMap.put("location", point.getLng() + "," + point.getLat());

        stringMap.put("about", etInfo.getText().toString());
        stringMap.put("picurl", picUrl);

        HttpFactory.getHttpApi()
                .addAuthPayShop(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            OrderMoneyBean orderMoneyBean = gson.fromJson(data, OrderMoneyBean.class);

                            Intent intent = new Intent(MangeShopActivity.this, PayRzActivity.class);

                            // The order info from OrderMoneyBean is put into the intent under
                            // "bean" for the payment screen.
                            intent.putExtra("bean", orderMoneyBean.getData().getOrderInfo());

                            startActivity(intent);
                            TzgbBean ch = new TzgbBean();
                            EventBus.getDefault().post(ch);

                            MessagePay2 messagePay2 = new MessagePay2();
                            EventBus.getDefault().post(messagePay2);
                            finish();

                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        hideProgress();
                        ToastUtil.showShort(errMsg);
                    }
                }));
    }

    /**
     * Queries companies matching the typed key and shows the results in a popup anchored at
     * et_qyqc. Each call builds its own popup and list, so a later keystroke opens a new popup
     * with fresh results.
     */
    public void getDate(String key) {
        HashMap<String, String> groupMap = new HashMap<>();
        groupMap.put("key",key);
        HttpFactory.getHttpApi()
                .selectcompany(groupMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            QuryDataBean bean = gson.fromJson(data, QuryDataBean.class);


                            ArrayList<QuryDataBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();

                            listDTOS.addAll(bean.getData().getList());


                            MoreListPopupView  customPopup = new MoreListPopupView(MangeShopActivity.this,
                                    listDTOS);

                            new XPopup.Builder(MangeShopActivity.this)
                                    .atView(et_qyqc)
                                    .animationDuration(100)
                                    .hasShadowBg(false)
                                    .asCustom(customPopup)
                                    .show();

                            customPopup.setOnItemChildClick(new MoreListPopupView.OnItemChildClick() {
                                @Override
                                public void onItemChildClick(int position) {
                                    // mqyid is set before the text, so the afterTextChanged
                                    // watcher sees a non-zero id and does not search again. The
                                    // credit code field is filled from the same entry.
                                    mqyid = listDTOS.get(position).getId();
                                    et_qyqc.setText(""+listDTOS.get(position).getCompany_name());
                                    et_zzcode.setText(""+listDTOS.get(position).getCredit_code());

                                }
                            });


                        }
                    }

                    @Override
                    public void onFault(String errMsg) {
                        ToastUtil.showShort(errMsg);
                    }
                }));

    }

}
