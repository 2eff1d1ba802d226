/*
 * Collects a store's details (name, industry, region, address, map position, email, service text
 * and one picture in a one-slot grid) and submits them together with company and identity values
 * passed in the launching Intent. Industry and position are not read from views: they arrive
 * through the two EventBus handlers at the end, which fill catId and lat/lon. Region IDs are
 * filled by the address dialog callback. submit() checks those fields in order and then calls
 * httpCertify(), which builds one form map and posts it. On success it opens ShopThreeActivity
 * with the returned order info, posts two events and finishes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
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
import cn.telnolix.smt.project.activity.MapActivity;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.OrderMoneyBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageLocateSuccess;
import cn.telnolix.smt.project.event.TzgbBean;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.Point;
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

public class ShopTowActivity extends BaseActivity {


    private TextView hytype;
    private LinearLayout shop1;
    private EditText edtShopname,edtPhone,edtEmail,edtAddress,edtContent;
    private TextView ssaddress,tvFh,tvOk;
    private ImageView img_back_kefu,serch;
    RelativeLayout ressaddress,resshy,rejzdw;
    private TextView titlename;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    private PictureSelectorStyle selectorStyle;
    /**
     * All of these start as "" rather than null, so the TextUtils.isEmpty checks in submit() treat
     * a never-selected industry or region as missing.
     */
    private String type ="",catId="",provinceId="",cityId="",areaId="",logoUrl="",picUrl="",label="", picXianchang="";
    private TextView location;
    /**
     * Both stay 0 until a MessageLocateSuccess event arrives; submit() relies on lat staying 0 to
     * detect that no position was marked.
     */
    double  lat=0,lon=0;
    /**
     * The one list instance handed to GridImageAdapter at construction; it is final so the adapter
     * and this activity keep working on the same list.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    String strName2="";
    /**
     * Filled from Intent extras in initView(); getStringExtra returns null for any extra the
     * caller did not put.
     */
    String strId2="",edtCode,gsname,edtFrname,edtIdnumber,picUrl0,picUrl1,picUrl2,company_id;
    @Override
    public int initLayout() {
        return R.layout.activity_shoptow;
    }

    @Override
    public void initView() {
        ressaddress = findViewById(R.id.ressaddress);
        rejzdw = findViewById(R.id.rejzdw);
        resshy = findViewById(R.id.resshy);
        titlename = findViewById(R.id.titlename);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        serch = findViewById(R.id.serch);
        shop1= findViewById(R.id.shop1);
        mRecyclerView = findViewById(R.id.rv_pic);
        edtShopname = findViewById(R.id.edt_shopname);
        hytype = findViewById(R.id.hytype);
        ssaddress = findViewById(R.id.ssaddress);
        edtPhone = findViewById(R.id.edt_phone);
        edtEmail = findViewById(R.id.edt_email);
        edtAddress = findViewById(R.id.edt_address);
        location = findViewById(R.id.location);
        edtContent = findViewById(R.id.edt_content);
        tvFh = findViewById(R.id.tv_fh);
        tvOk = findViewById(R.id.tv_ok);
        // The phone field is display-only: it cannot take focus, and its text is the account
        // phone, which httpCertify() also sends as "mobile".
        edtPhone.setFocusable(false);
        edtPhone.setFocusableInTouchMode(false);
        edtPhone.setText(""+ AccountManager.getPhone());
        Intent intent = getIntent();
        gsname = intent.getStringExtra("gsname");
        edtCode = intent.getStringExtra("edtCode");
        edtFrname = intent.getStringExtra("edtFrname");
        edtIdnumber = intent.getStringExtra("edtIdnumber");
        picUrl0  = intent.getStringExtra("picUrl");
        picUrl1 = intent.getStringExtra("picUrl1");
        picUrl2  = intent.getStringExtra("picUrl2");
        company_id  = intent.getStringExtra("company_id");

        // Four columns; the item decoration below uses the same span count of 4, so spacing
        // matches the columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading whenever the adapter notifies
        // an item change.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // 8 dp gap between cells; the false flag leaves no gap on the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this,mData);

        // One slot only, matching setMaxSelectNum(1) in openPhoto().
        mAdapter.setSelectMax(1);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The style is rebuilt before each preview, so selectorStyle is never null when it
                // is passed on just below.
                initWXStyle();
                PictureSelector.create(ShopTowActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // A deletion inside the full-screen preview must also be removed
                                // from the grid, or the grid would keep showing the deleted
                                // picture.
                                mAdapter.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter.getData());
            }

            @Override
            public void openPicture() {
                // Called for the grid's add action; opens the gallery picker instead of the
                // preview.
                openPhoto();
            }
        });
    }



    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // No bundle is passed to MapActivity. The chosen position is stored only when a
        // MessageLocateSuccess event reaches the handler at the end of this class.
        rejzdw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(MapActivity.class, null);
            }
        });
        ressaddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils dialogUtils=   new DialogUtils();
              dialogUtils.showAddress(ShopTowActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String area, String provinceId, String cityId, String areaId) {
                        String s = province + city + area;
                        ssaddress.setText(s);
                        // The callback parameters shadow the fields of the same name, so
                        // ShopTowActivity.this is needed; without it the assignments would only
                        // change the parameters. All three IDs are set together, which is why
                        // submit() checks only provinceId.
                        ShopTowActivity.this.provinceId = provinceId;
                        ShopTowActivity.this.cityId = cityId;
                        ShopTowActivity.this.areaId = areaId;
                    }
                });

            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvFh.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        // The industry choice is not returned as a result; catId and the label are set when a
        // MessageIndustryTypeSelectOk event arrives.
        resshy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "find");
                startActivityNormal(HomeRzTypeActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * 初始换选择框配置
     */
    private void initWXStyle() {
        // A new style object replaces the field on every call, so each picker or preview opens
        // with the settings below.
        selectorStyle = new PictureSelectorStyle();
        //标题栏
        TitleBarStyle titleBarStyle = new TitleBarStyle();

        //图片选择样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        selectMainStyle.setPreviewSelectText(getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        //底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

    }
    /**
     * 选择图片
     */
    private void openPhoto() {
        initWXStyle();
        // Images only, at most one, run through ImageCompressEngine. The grid's current items are
        // passed as already selected so the picker opens showing them. A cancel leaves the grid
        // unchanged.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .isWithSelectVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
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
     * 处理选择后结果集
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Items reported with a zero width or height get their size read from the file, using the
        // image or the video reader depending on the MIME type.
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
        // Grid changes must happen on the UI thread because the adapter notifications below update
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the result fills every slot, one row more than the stored items is removed.
                // For example, with an empty grid and one chosen image: 1 == max 1, oldSize 0, so
                // 1 row is removed and then 1 is inserted.
                boolean isAddSameImp = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAddSameImp ? oldSize + 1 : oldSize);
                // The stored items are replaced rather than added to, so a new pick overwrites the
                // previous picture.
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());

                // An empty result hides the grid.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the whole request from three sources: fields read from the Intent, current view text,
     * and IDs set by the dialog and event callbacks. The loading indicator is shown and hidden by
     * hand because the schedulers used here do not show one.
     */
    private void httpCertify() {
        showProgress();

        Map<String, String> map = new HashMap<>();

        //公司信息
        map.put("credit_code", edtCode);//社会信用码
        map.put("edtFrname", edtFrname);//姓名
        map.put("id_card", edtIdnumber);//身份证号码
        //公司信息
        map.put("company_name", gsname);//名称
        // String concatenation turns a missing extra into the text "null" rather than a null
        // value.
        map.put("company_id", ""+company_id);
        map.put("mobile", AccountManager.getPhone());//电话
        map.put("type", "1");
        map.put("name", edtShopname.getText().toString());//店铺名称 Store name
        map.put("license", picUrl0);//营业执照 Business license
        map.put("idcard1", picUrl1);//法人身份证正面 Legal person ID card
        map.put("idcard2", picUrl2);//法人身份证反面 Legal ID card back
        map.put("email", edtEmail.getText().toString());//邮箱 E-mail

        map.put("cat_id", catId);//所属行业
        map.put("province_id", provinceId);//所在地区：店铺地址属于省ID
        map.put("city_id", cityId);//所在地区：店铺地址属于市县ID
        map.put("area_id", areaId);//所在地区：店铺地址属于区ID
        map.put("logo", logoUrl);//商户logo Merchant logo
        map.put("address", edtAddress.getText().toString());//经营地址 Business address
        map.put("service", edtContent.getText().toString());//质量服务承诺
        // Converts the marked position with bd09ToGcj02 and sends it as "lng,lat", longitude
        // first.
        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);
        map.put("location", point.getLng() + "," + point.getLat());//经纬度坐标
        map.put("picurl", picUrl);//企业形象照片url


        // HttpObserver.life ties the subscription to this activity's lifecycle.
        HttpFactory.getHttpApi().addAuthPayShop(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(ShopTowActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgress();
                        JsonData data = new JsonData(json);
                        // Order matters here: ShopThreeActivity is started with the order info
                        // from the parsed OrderMoneyBean, then TzgbBean and MessagePay2 are posted
                        // to any subscribers, and only then does this screen finish.
                        if (data.isOk()) {
                            OrderMoneyBean oBean = new Gson().fromJson(json, OrderMoneyBean.class);
                            Intent intent = new Intent(ShopTowActivity.this, ShopThreeActivity.class);
                            intent.putExtra("bean", oBean.getData().getOrderInfo());
                            startActivity(intent);
                            TzgbBean  bean = new TzgbBean();
                            EventBus.getDefault().post(bean);
                            MessagePay2  bean2 = new MessagePay2();
                            EventBus.getDefault().post(bean2);
                            finish();
                        } else {
                            // A reply that is not OK keeps the form open and shows the server's
                            // message.
                            ToastUtil.showShort(data.getMsg());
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
     * Checks run in order and stop at the first failure with a toast: name, industry, region,
     * address, then position. Email, picture and service text are not required.
     */
    public void submit() {
        if (TextUtils.isEmpty(edtShopname.getText().toString())) {
            ToastUtil.showShort("请填写店铺名称！");
            return;
        }

        if (TextUtils.isEmpty(catId)) {
            ToastUtil.showShort("请选择所属行业！");
            return;
        }
        if (TextUtils.isEmpty(provinceId)) {
            ToastUtil.showShort("请选择所在地区！");
            return;
        }
        if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            ToastUtil.showShort("请填写经营地址！");
            return;
        }
        // lat is 0 until a position is marked, so 0 fails here. Any latitude below 0.1 is also
        // rejected, while for example 30.5 passes.
        if(lat<0.1){
            ToastUtil.showShort("请标记店铺地理位置！");
            return;
        }
        showProgress();
        httpCertify();

    }


    /**
     * 上传图片
     */
    public void uploadPic(List<LocalMedia> mList, String type) {
        // Only type "1" is handled; any other type does nothing. A path that already contains
        // "http" is treated as remote: the shown prefix is passed to StringUtils.getString
        // together with the path, and the request is sent without uploading.
        if (type.equals("1")) {//1：商户logo
            if (mList.get(0).getPath().contains("http")) {
                logoUrl = StringUtils.getString(mList.get(0).getPath(), "http://img.cdn.storefront.example/upload/");
                httpCertify();
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    // Files whose path already contains the upload prefix are skipped; only local
                    // files are sent.
                    if (mList.get(i).getPath().contains("http://img.cdn.storefront.example/upload/")) {

                    } else {
                        String path;
                        // Prefers the compressed copy and falls back to the real path when no
                        // compressed path is set.
                        if (!TextUtils.isEmpty(mList.get(i).getCompressPath())) {
                            path = mList.get(i).getCompressPath();
                        } else {
                            path = mList.get(i).getRealPath();
                        }
                        File file = new File(path);


                        //判断文件是否合理，不合理就中断后续操作
                        try {
                            // 1024 * 1024 * 10 = 10,485,760 bytes. A larger file, or any error
                            // while reading its size, hides the progress indicator and stops all
                            // further uploads.
                            if (FileUtils.getFileSize(file) > (1024 * 1024 * 10)) {
                                ToastUtil.showShort("上传图片不得大于10M");
                                hideProgress();
                                return;
                            }
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                            return;
                        }
                        // Multipart form with the file under "file" and its list index i under
                        // "number".
                        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType
                                        .parse("multipart/form-data"), file))
                                .addFormDataPart("number", "" + i).build();
                        HttpFactory.getHttpApi().uploadPic(multipartBody).compose(HttpObserver.<String>schedulersNoLoading())
                                .as(HttpObserver.<String>life(ShopTowActivity.this))
                                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String json) {
                                        JsonData jsonData = new JsonData(json);
                                        if (jsonData.isOk()) {
                                            UploadPicBean bean = new Gson().fromJson(json, UploadPicBean.class);
                                            // On a successful upload the returned path becomes
                                            // logoUrl, and the full form is then submitted through
                                            // httpCertify().
                                            if (type.equals("1")) {
                                                logoUrl = bean.getPath();
                                                httpCertify();
                                            }

                                        } else {
                                            hideProgress();
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        hideProgress();
                                        ToastUtil.showShort(ShopTowActivity.this, errorMsg);
                                    }
                                }));

                    }

                }
            }
        }


    }


    /**
     * Runs on the main thread so the label can be set directly. It stores the first-level ID as
     * catId, which submit() checks, and shows both names separated by a space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk 事件) {
        catId = 事件.getStrId();
        type = 事件.getStrName();
        strId2 = 事件.getStrId2();
        strName2 = 事件.getStrName2();
        hytype.setText(type + " " + strName2);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocateSuccess 事件) {
        lat = 事件.getLat();
        lon = 事件.getLon();
        if(lat!=0){
            location.setText("已标记");
        }
    }
}
