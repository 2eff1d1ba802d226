/*
 * Runs a merchant certification form: a company name typed into a text field, an industry type
 * chosen on another screen and sent back as an EventBus event, a region picked in an address
 * dialog, and a business-license photo picked from the gallery and uploaded. The photo goes
 * openPhoto, then a permission grant, then initWXStyle, then the picker, then
 * analyticalSelectResults, then uploadPic, whose success stores the server path in picUrl. Submit
 * needs only the name and picUrl and passes them on to MangeShopActivity in a Bundle. httpCertify
 * sends the fuller field set, with typeId and the region ids, to addAuth. A TzgbBean event closes
 * the screen.
 */
package cn.telnolix.smt.project.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.telnolix.smt.project.bean.AreaBean;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.TzgbBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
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

public class CertifyMerchantActivity extends BaseActivity {
    private ImageView imgBack;
    private LinearLayout llEditPsw;
    private LinearLayout llAbout;
    private LinearLayout llEditInfo;
    private TextView tvPhone;
    private EditText editText;
    private TextView tvKind;
    private TextView tvAddress;
    private ImageView imgAdd;
    /**
     * Set only by the MessageIndustryTypeSelectOk handler; typeId stays null until that event
     * arrives and is read by httpCertify as cat_id.
     */
    private String typeName;
    private String typeId;
    /**
     * Rebuilt by initWXStyle on each gallery open; it is null until the first permission grant.
     */
    private PictureSelectorStyle selectorStyle;
    private TextView tvSubmit;
    /**
     * Server-side path of the uploaded license, set only by a successful uploadPic; submit stays
     * blocked while it is empty or null.
     */
    private String picUrl;
    /**
     * These region ids are filled only from the address dialog callback and stay null until the
     * user picks a region.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    @Override
    public int initLayout() {
        return R.layout.activity_certify_merchant;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_certify_merchant);
        tvPhone = findViewById(R.id.tv_phone_certify_merchant);
        editText = findViewById(R.id.et_certify_merchant);
        tvKind = findViewById(R.id.tv_kind);
        imgAdd = findViewById(R.id.img_add_certify_merchant);
        tvAddress = findViewById(R.id.tv_address);
        tvSubmit = findViewById(R.id.tv_submit_merchant_certify);
        // Shows the logged-in account's phone number, which httpCertify also sends as mobile.
        tvPhone.setText(AccountManager.getPhone());
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Every handler here goes through OnNoDoubleClickListener rather than a plain
        // View.OnClickListener.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvKind.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The chosen industry comes back through the MessageIndustryTypeSelectOk event,
                // not through an activity result.
                startActivityNormal(IndustryTypeActivity3.class, null);
            }
        });

        imgAdd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openPhoto();
            }
        });
        tvAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog reports names and ids together; the names are shown to the user and
                // the ids are kept for the request.
                new DialogUtils().showAddress(CertifyMerchantActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String proviceName, String cityName, String areaName, String proviceId, String cityId, String areaId) {
                        // Names are joined with no separator, so a province, city and area of "A",
                        // "B", "C" display as "ABC".
                        String address = proviceName + cityName + areaName;
                        tvAddress.setText(address);
                        provinceId=proviceId;
                        // The callback parameters cityId and areaId shadow the fields, so the
                        // qualified this is needed; a bare assignment would only set the
                        // parameter.
                        CertifyMerchantActivity.this.cityId=cityId;
                        CertifyMerchantActivity.this.areaId=areaId;
                    }
                });
            }
        });
        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order and only the first failure is toasted: an empty name stops
                // before the license check, and only when both pass is the next screen opened.
                // Industry type and region are not checked here.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showShort("请输入公司名称!");
                } else if (TextUtils.isEmpty(picUrl)) {
                    ToastUtil.showShort("请上传营业执照!");
                } else {
                    // Only the name and license path are forwarded, with certifyType "1" and
                    // inputType "2". The industry and region ids stay on this screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("certifyType", "1");
                    bundle.putString("inputType", "2");
                    bundle.putString("name", editText.getText().toString());
                    bundle.putString("license", picUrl);
                    startActivityAfterLogin(MangeShopActivity.class, bundle);
                }

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk message) {
        typeName = message.getStrName();
        typeId = message.getStrId();
        tvKind.setText(typeName);
    }

    private void openPhoto() {
        // The picker opens only from ok(). If permission is refused, error() does nothing, and
        // cancelling the picker also gives no feedback.
        PermissionsUtils.askPermissions(CertifyMerchantActivity.this, new PermissionsUtils.PermissionInterface() {
            @Override
            public void ok() {
                // The style must be built before the builder below reads selectorStyle, or the
                // picker would get null.
                initWXStyle();
                // Images only, at most one selection, and a compression engine is attached, so a
                // result may carry a compressed path as well as the real one.
                PictureSelector.create(CertifyMerchantActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setMaxSelectNum(1)
                        .setCompressEngine(new ImageCompressEngine())
                        .isWithSelectVideoImage(false)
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

            @Override
            public void error() {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void initWXStyle() {
        // Builds a dark picker theme from three parts (main list, title bar, bottom bar) and hangs
        // all of them on one PictureSelectorStyle.
        selectorStyle = new PictureSelectorStyle();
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
        // Sizes are given in dp and converted to pixels for this device; text sizes are passed as
        // plain numbers.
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

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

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

    @Override
    public void onBackRefresh() {

    }

    /**
     * With the picker capped at one image, the loop runs once for a single pick, so index 0 is the
     * same entry as media and each pick leads to one upload.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // A zero width or height means the picker did not measure the file, so it is read from
            // the file itself: image size for images, video size for videos.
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
            String path = "";

            // Prefer the compressed file, fall back to the original one
            if (!TextUtils.isEmpty(result.get(0).getCompressPath())) {
                path = result.get(0).getCompressPath();
            } else if (!TextUtils.isEmpty(result.get(0).getRealPath())) {
                path = result.get(0).getRealPath();
            } else {
                path = "";
            }
            uploadPic(path);
        }

    }


    /**
     * Asks for categories with empty pid and children values and parses the reply into KindBean
     * only when JsonData reports success. The progress indicator is hidden on both success and
     * fault.
     */
    private void httpGetKind() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "");
        // schedulersNoLoading is paired with a manual showProgress and hideProgress here;
        // HttpObserver.life ties the request to this activity's lifecycle.
        HttpFactory.getHttpApi().getCat(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            KindBean kindBean = new Gson().fromJson(result, KindBean.class);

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
     * Same pattern as httpGetKind, but getArea takes no arguments, so the map built here never
     * reaches the request.
     */
    private void httpGetArea() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "");
        HttpFactory.getHttpApi().getArea()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            AreaBean areaBean = new Gson().fromJson(result, AreaBean.class);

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
     * Sends the image as a single form part named "file"; the part's file name comes from
     * StringlastName applied to the local file name.
     */
    public void uploadPic(String path) {
        File file = new File(path);
        //表单方式上传
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        multipartBodyBuilder.addFormDataPart("file", StringlastName(file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));

        HttpFactory.getHttpApi().uploadPic(multipartBodyBuilder.build())
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // No progress indicator is used for the upload. On failure picUrl keeps
                        // its earlier value, so an earlier successful upload still counts for
                        // submit.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                            // The reply carries two values: path is kept for the certification
                            // request, and url is only loaded into the add button as a thumbnail.
                            picUrl = uploadPicBean.getPath();
                            GlideUtils.setImage(CertifyMerchantActivity.this, imgAdd, uploadPicBean.getUrl());
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(CertifyMerchantActivity.this, errorMsg);
                    }
                }));

    }

    /**
     * Posts the full certification. The idcard fields are sent empty, and cat_id and the region
     * ids are sent as they stand, so they are null if the user never chose them.
     */
    private void httpCertify() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", AccountManager.getPhone());
        map.put("type", "1");//1代表商户
        map.put("name", editText.getText().toString());
        map.put("license", picUrl);
        map.put("idcard1", "");
        map.put("idcard2", "");
        map.put("cat_id", typeId);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);
        HttpFactory.getHttpApi().addAuth(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // On success only inputType "2" is forwarded; on a non-ok reply nothing
                        // further happens beyond hiding the progress indicator.
                        if (jsonData.isOk()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("inputType", "2");
                            startActivityAfterLogin( MangeShopActivity.class,bundle);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TzgbBean message) {
        finish();
    }
}
