/*
 * Collects two identity-card photos for a work-station certification and passes them on to the
 * shop management screen. Tapping either image opens a one-image gallery picker styled by
 * initWXStyle. analyticalSelectResults picks a local path from the picker's result, and uploadPic
 * posts that file as multipart form data, storing the returned server path in picUrl1 or picUrl2
 * and loading the returned URL into the matching image. The key "1" or "2" travels from the click
 * handler through the picker callback into the upload response and decides which slot is filled.
 * The industry type arrives by EventBus, the region comes from an address dialog, and a TzgbBean
 * event closes the screen.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.TzgbBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertifySelfWorStationActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView img1;
    private ImageView img2;
    private TextView tvPhone;
    private TextView tvKind;
    private TextView tvAddress;
    private TextView tvSubmit;

    /**
     * Set only by onMessageEvent(MessageIndustryTypeSelectOk); typeName is shown in tvKind and
     * typeId goes into the cat_id field of httpCertify's request map.
     */
    private String typeName;
    private String typeId;

    /**
     * These three come from the last three arguments of the address callback; the first three
     * arguments only build the display text.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    private String idcard1;
    private String idcard2;
    /**
     * Server-side paths returned by uploadPic for slot "1" and slot "2"; both stay null until an
     * upload answers ok, and submit checks them before going on.
     */
    private String picUrl1;
    private String picUrl2;

    /**
     * Rebuilt by initWXStyle each time openPhoto runs, so it is set before the picker reads it.
     */
    private PictureSelectorStyle selectorStyle;

    @Override
    public int initLayout() {
        return R.layout.activity_certify_self_work_station;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_certify_merchant);
        img1 = findViewById(R.id.img1_certify_self);
        img2 = findViewById(R.id.img2_certify_self);
        tvPhone = findViewById(R.id.tv_phone_certify_self);
        tvKind = findViewById(R.id.tv_type_certify_self);
        tvAddress = findViewById(R.id.tv_address_certify_self);
        tvSubmit = findViewById(R.id.tv_submit_certify_self);

        // The phone number is only displayed here; httpCertify reads it again from AccountManager.
        tvPhone.setText(AccountManager.getPhone());
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvKind.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only starts the picker screen; the chosen type comes back through
                // onMessageEvent(MessageIndustryTypeSelectOk), not through an activity result.
                startActivityNormal(IndustryTypeActivity3.class, null);
            }
        });
        tvAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                new DialogUtils().showAddress(CertifySelfWorStationActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String area, String provinceStr, String cityStr, String areaStr) {
                        // The names are joined with no separator, so "A", "B" and "C" show as
                        // "ABC"; the ids are kept apart for the request.
                        String address3 = province + city + area;
                        tvAddress.setText(address3);

                        provinceId = provinceStr;
                        cityId = cityStr;
                        areaId = areaStr;
                    }
                });
            }
        });
        img1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The key "1" is captured by the picker callback and read in uploadPic's response
                // to pick picUrl1 and img1; "2" in the next handler picks picUrl2 and img2.
                openPhoto("1");
            }
        });
        img2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                openPhoto("2");
            }
        });
        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A slot whose upload is still running or was not ok has no path yet, so its
                // message is shown and nothing is opened.
                if (TextUtils.isEmpty(picUrl1)){
                    ToastUtil.showShort("请上传身份证正面！");
                    return;
                }
                if (TextUtils.isEmpty(picUrl2)){
                    ToastUtil.showShort("请上传身份证背面！");
                    return;
                }

                // Only the uploaded server paths and the two fixed type values "2" are put in the
                // bundle; the industry type and region chosen on this screen are not included.
                Bundle bundle = new Bundle();
                bundle.putString("certifyType", "2");
                bundle.putString("idcard1", picUrl1);
                bundle.putString("idcard2", picUrl2);
                bundle.putString("inputType", "2");
                startActivityAfterLogin(MangeShopActivity.class, bundle);
            }
        });
    }

    /**
     * Runs on the main thread, so tvKind can be updated here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk b) {
        typeName = b.getStrName();
        typeId = b.getStrId();
        tvKind.setText(typeName);
    }

    private void openPhoto(String type) {
        // Must run before the builder below, which reads selectorStyle.
        initWXStyle();
       // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .isWithSelectVideoImage(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // The result list reaches analyticalSelectResults together with this call's
                    // slot key; with the limit of one, that list holds at most one item.
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults(result, type);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * Puts a dark gallery style together from three parts: main list, title bar with no cancel
     * button, and preview bottom bar. DensityUtil turns the 52 dp and 6 dp sizes into pixels for
     * this screen, while text sizes are passed as plain numbers.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        // 相册主题
        SelectMainStyle mainStyle = new SelectMainStyle();
        // 是否显示数字勾选样式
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

        // 设置相册Activity风格样式
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }

    /**
     * Fills in a missing width or height for each item by reading its image or video size from the
     * file, then picks a path and calls uploadPic with the slot key.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result, String type) {
        for (LocalMedia media : result) {
            // A width or height of zero means the picker did not record it, so the size is read
            // from the file; items that are neither image nor video keep zero.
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

            // The compressed path is preferred, then the real path; if both are empty, realPath
            // stays "" and that is what uploadPic receives.
            String realPath = "";
            if (!TextUtils.isEmpty(result.get(0).getCompressPath())) {
                realPath = result.get(0).getCompressPath();
            } else if (!TextUtils.isEmpty(result.get(0).getRealPath())) {
                realPath = result.get(0).getRealPath();
            }

            uploadPic(realPath, type);
        }
    }

    /**
     * Wraps the file as a one-part form under the field name "file", with the part's file name
     * built by StringlastName from the file name. The request runs without a loading dialog and is
     * subscribed through HttpObserver.life with this activity.
     */
    public void uploadPic(String pathIcon, String type) {
        File file = new File(pathIcon);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", StringlastName(file.getName()), imageBody)
                .build();

        HttpFactory.getHttpApi()
                .uploadPic(requestBody)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // A response that JsonData does not report as ok changes nothing and shows
                        // no message.
                        if (jsonData.isOk()) {
                            UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                            // The path is kept for submission and the URL is used only to show the
                            // picture; any key other than "1" or "2" updates nothing.
                            if (type.equals("1")) {
                                picUrl1 = uploadPicBean.getPath();
                                GlideUtils.setImage(CertifySelfWorStationActivity.this, img1, uploadPicBean.getUrl());
                            }
                            if (type.equals("2")) {
                                picUrl2 = uploadPicBean.getPath();
                                GlideUtils.setImage(CertifySelfWorStationActivity.this, img2, uploadPicBean.getUrl());
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure the slot keeps whatever path and image it had before.
                        ToastUtil.showShort(CertifySelfWorStationActivity.this, errorMsg);
                    }
                }));
    }

    /**
     * Sends type "2" with empty name and license, both image paths, the category id and the three
     * region ids. The progress dialog shown first is hidden on both success and failure, and an ok
     * answer opens MangeShopActivity with only inputType "2".
     */
    private void httpCertify() {
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", AccountManager.getPhone());
        map.put("type", "2");
        map.put("name", "");
        map.put("license", "");
        map.put("idcard1", picUrl1);
        map.put("idcard2", picUrl2);
        map.put("cat_id", typeId);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);

        HttpFactory.getHttpApi()
                .addAuth(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            Bundle bundle = new Bundle();
                            bundle.putString("inputType", "2");
                            startActivityAfterLogin(MangeShopActivity.class, bundle);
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
     * Any TzgbBean posted on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TzgbBean b) {
        finish();
    }

    @Override
    public void onBackRefresh() {
    }
}
