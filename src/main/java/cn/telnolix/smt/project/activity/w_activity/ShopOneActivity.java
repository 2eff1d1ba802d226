/*
 * Collects a company's verification details. The user picks a company from a list screen, which
 * fills in the company name, credit code and legal-person fields. The user then picks three images
 * (business licence, ID card front and ID card back) from the gallery. Each image is uploaded as
 * soon as it is picked, and the returned server path is kept in picUrl, picUrl1 or picUrl2, chosen
 * by the shared type field that the tapped image set. The confirm button checks everything in a
 * fixed order. If the "me" extra was supplied, it sends the certification request directly;
 * otherwise it passes the collected values on to ShopTowActivity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.Manifest;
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

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.TzgbBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.Regular;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOneActivity extends BaseActivity {

    RelativeLayout regsname;
    ImageView kfimg;
    private TextView titlename;
    ImageView img_back_kefu;
    private ImageView serch;
    private LinearLayout shop1;
    private ImageView icYyzz;
    private ImageView idcardz;
    private ImageView idcardf;
    private TextView gsname;
    private EditText edtCode;
    private EditText edtFrname;
    private EditText edtIdnumber;
    private TextView tvOk;
    /**
     * Rebuilt by initWXStyle each time openPhoto's permission check succeeds, then handed to the
     * picker. It is null until the first pick.
     */
    private PictureSelectorStyle selectorStyle;
    /**
     * Read from the "me" intent extra. Only whether it is null is ever used: non-null makes the
     * confirm button call submit1, and null makes it call submit.
     */
    String me;

    @Override
    public int initLayout() {
        return R.layout.activity_shopone;
    }

    @Override
    public void initView() {


        regsname = (RelativeLayout) findViewById(R.id.regsname);
        kfimg = (ImageView) findViewById(R.id.kfimg);
        titlename = (TextView) findViewById(R.id.titlename);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        serch = (ImageView) findViewById(R.id.serch);
        shop1 = (LinearLayout) findViewById(R.id.shop1);
        icYyzz = (ImageView) findViewById(R.id.ic_yyzz);
        idcardz = (ImageView) findViewById(R.id.idcardz);
        idcardf = (ImageView) findViewById(R.id.idcardf);
        gsname = (TextView) findViewById(R.id.gsname);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtFrname = (EditText) findViewById(R.id.edt_frname);
        edtIdnumber = (EditText) findViewById(R.id.edt_idnumber);
        tvOk = (TextView) findViewById(R.id.tv_ok);

        me = getIntent().getStringExtra("me");


    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle mContext) {
        // The legal-person and credit-code fields cannot take focus, so they cannot be typed into.
        // They get text only from onActivityResult after a company is chosen.
        edtFrname.setFocusable(false);
        edtFrname.setFocusableInTouchMode(false);
        edtCode.setFocusable(false);
        edtCode.setFocusableInTouchMode(false);
        kfimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ArrayList<String> stringArrayList = new ArrayList<>();

                stringArrayList.add("4000000000");


                Dailog(stringArrayList, 1);
            }
        });

        regsname.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent dianpu = new Intent(ShopOneActivity.this, GSJSLsitActivity.class);
                // Request code 1031 is matched in onActivityResult, which copies the chosen
                // company's name, credit code, legal-person name and id back into this screen.
                startActivityForResult(dianpu, 1031);
            }
        });

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A non-null "me" extra submits the certification to the server from here.
                // Otherwise the values are passed on to the next screen.
                if (me != null) {
                    submit1();
                } else {
                    submit();
                }


            }
        });

        icYyzz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sets which image slot the next upload fills. uploadPic reads type when the
                // request is sent, not when the server responds.
                type = 1;
                openPhoto();
            }
        });

        idcardz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Slot 2 is the ID card front and slot 3 below is the back. These numbers must
                // match the slot checks in uploadPic's success callback.
                type = 2;
                openPhoto();
            }
        });

        idcardf.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                type = 3;
                openPhoto();
            }
        });


    }


    /**
     * Image slot of the most recent tap: 1 is the licence, 2 the ID front and 3 the ID back. It is
     * 0 before any tap, which matches no branch in uploadPic.
     */
    int type;


    private void openPhoto() {
        // Both storage-read and camera permissions are requested. The picker opens only from ok();
        // error() does nothing, so a refusal leaves every slot as it was.
        PermissionsUtils.askPermissions(ShopOneActivity.this, new PermissionsUtils.PermissionInterface() {
            @Override
            public void ok() {
                // The style must be built before setSelectorUIStyle reads selectorStyle; without
                // this call the first pick would pass null.
                initWXStyle();
                // One image per pick with no video mixed in. The compress engine is attached so
                // analyticalSelectResults can prefer the compressed file.
                PictureSelector.create(ShopOneActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setMaxSelectNum(1)
                        .setCompressEngine(new ImageCompressEngine())
                        .isWithSelectVideoImage(false)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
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
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    /**
     * Builds the picker's look from three parts (main list, title bar and bottom bar) and attaches
     * them to a fresh selectorStyle. All colours, drawables and texts come from app resources.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        //相册主体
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
        // Preview gallery thumbnails are 52 dp, converted to pixels for the current screen
        // density.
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
        TitleBarStyle numberTitleBarStyle = new TitleBarStyle();
        numberTitleBarStyle.setHideCancelButton(true);
        numberTitleBarStyle.setAlbumTitleRelativeLeft(true);
        numberTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        numberTitleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        numberTitleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        //底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        selectorStyle.setTitleBarStyle(numberTitleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
    }

    /**
     * For each picked item, fills in any unknown size and then uploads. Because setMaxSelectNum(1)
     * limits the list to at most one item, the loop runs once per pick, or not at all for an empty
     * list.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {

        for (LocalMedia media : result) {
            // A width or height of 0 means the picker did not record the size. Images and videos
            // are measured from the file; other types stay at 0.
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

            // The path is taken from the first item: its compressed path if non-empty, else its
            // real path, else an empty string. For example, an empty compressPath with a set
            // realPath uploads the original file.
            String path = "";
            if (!TextUtils.isEmpty(result.get(0).getCompressPath())) {
                path = result.get(0).getCompressPath();
            } else if (!TextUtils.isEmpty(result.get(0).getRealPath())) {
                path = result.get(0).getRealPath();
            }
            uploadPic(path);

        }


    }


    /**
     * Sends the file as a multipart form with one part named "file", using StringlastName of the
     * file name as the part's filename. If JsonData reports the response as ok, the body is parsed
     * as UploadPicBean: getPath is stored for submission and getUrl is loaded into the tapped
     * image view. A response that is not ok changes nothing, so the submit checks keep asking for
     * that image; a fault also shows its error message.
     */
    public void uploadPic(String path) {
        File file = new File(path);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        // Copying type keeps this callback tied to its own request, even if another image is
        // tapped before the response arrives.
        final int slot = type;
        HttpFactory.getHttpApi().uploadPic(requestBody)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                            if (slot == 1) {
                                // The server path, not the display URL, is what submit and
                                // httpCertify send.
                                picUrl = uploadPicBean.getPath();


                                GlideUtils.setImage(ShopOneActivity.this, icYyzz, uploadPicBean.getUrl());

                            } else if (slot == 2) {
                                picUrl1 = uploadPicBean.getPath();
                                GlideUtils.setImage(ShopOneActivity.this, idcardz, uploadPicBean.getUrl());

                            } else if (slot == 3) {
                                picUrl2 = uploadPicBean.getPath();
                                GlideUtils.setImage(ShopOneActivity.this, idcardf, uploadPicBean.getUrl());

                            }
                        }
                    }

                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(ShopOneActivity.this, errorMsg);
                    }
                }));

    }

    /**
     * Server paths of the licence, ID front and ID back images. null means not yet uploaded, and
     * both submit methods check them in this order.
     */
    private String picUrl;
    private String picUrl1;
    private String picUrl2;


    /**
     * Checks run in a fixed order and only the first failure is shown as a toast. The order is:
     * company name text, company_id, credit code (non-empty and passing Regular.isLicense18), ID
     * number present, ID number passing Regular.isIdCardNum, then the three images. When all
     * checks pass, every value goes to ShopTowActivity as a string extra and this screen stays
     * open.
     */
    public void submit() {

        if (TextUtils.isEmpty(gsname.getText().toString())) {
            ToastUtil.showShort("请选择公司名称！");
        } else if (company_id == null) {
            ToastUtil.showShort("请选择公司名称！");
        } else if (TextUtils.isEmpty(edtCode.getText().toString()) || (!Regular.isLicense18(edtCode.getText().toString()))) {
            ToastUtil.showShort("统一社会信用代码格式有误！");
        } else if (TextUtils.isEmpty(edtIdnumber.getText().toString())) {
            ToastUtil.showShort("请输入身份证号！");
        } else if (!Regular.isIdCardNum(edtIdnumber.getText().toString())) {
            ToastUtil.showShort("身份证号格式有误！");
        } else if (picUrl == null) {
            ToastUtil.showShort("请上传营业执照！");
        } else if (picUrl1 == null) {
            ToastUtil.showShort("请上传身份证正面照片！");
        } else if (picUrl2 == null) {
            ToastUtil.showShort("请上传身份证反面照片！");
        } else {


            Intent intent = new Intent(ShopOneActivity.this, ShopTowActivity.class);
            intent.putExtra("gsname", gsname.getText().toString());
            intent.putExtra("edtCode", edtCode.getText().toString());
            intent.putExtra("edtFrname", edtFrname.getText().toString());
            intent.putExtra("edtIdnumber", edtIdnumber.getText().toString());
            intent.putExtra("picUrl", picUrl);
            intent.putExtra("picUrl1", picUrl1);
            intent.putExtra("picUrl2", picUrl2);
            intent.putExtra("company_id", company_id);
            startActivity(intent);


        }


    }

    /**
     * Runs the same checks with the same messages in the same order as submit. When all pass, it
     * sends the certification request itself instead of opening the next screen.
     */
    public void submit1() {
        if (TextUtils.isEmpty(gsname.getText().toString())) {
            ToastUtil.showShort("请选择公司名称！");
        } else if (company_id == null) {
            ToastUtil.showShort("请选择公司名称！");
        } else if (TextUtils.isEmpty(edtCode.getText().toString()) || (!Regular.isLicense18(edtCode.getText().toString()))) {
            ToastUtil.showShort("统一社会信用代码格式有误！");
        } else if (TextUtils.isEmpty(edtIdnumber.getText().toString())) {
            ToastUtil.showShort("请输入身份证号！");
        } else if (!Regular.isIdCardNum(edtIdnumber.getText().toString())) {
            ToastUtil.showShort("身份证号格式有误！");
        } else if (picUrl == null) {
            ToastUtil.showShort("请上传营业执照！");
        } else if (picUrl1 == null) {
            ToastUtil.showShort("请上传身份证正面照片！");
        } else if (picUrl2 == null) {
            ToastUtil.showShort("请上传身份证反面照片！");
        } else {
            httpCertify();


        }
    }

    /**
     * Id of the company picked in the list screen. It is null until a result carrying "gsid"
     * arrives, and while null it blocks both submit paths.
     */
    private String company_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not compared, so any return from request 1031 that carries data overwrites
        // all four values with whatever extras it holds.
        if (requestCode == 1031 && data != null) {

            gsname.setText(data.getStringExtra("name"));
            edtCode.setText(data.getStringExtra("edcode"));
            edtFrname.setText(data.getStringExtra("frname"));
            company_id = data.getStringExtra("gsid");

        }
    }

    /**
     * Closes this screen whenever a MessagePay2 is delivered on the main thread, including the one
     * httpCertify posts on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay2 bean) {
        finish();
    }

    //企业实名认证
    private void httpCertify() {
        // The progress indicator is hidden in both onSuccess and onFault, so every response clears
        // it.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("credit_code", edtCode.getText().toString());
        // The legal-person name is sent under the key "edtFrname", unlike the snake_case keys
        // around it.
        map.put("edtFrname", edtFrname.getText().toString());// 法人
        map.put("id_card", edtIdnumber.getText().toString());
        map.put("company_name", gsname.getText().toString());
        // submit1 has already rejected a null company_id, so this concatenation yields the id
        // string itself.
        map.put("company_id", "" + company_id);

        map.put("license", picUrl);
        map.put("idcard1", picUrl1);
        map.put("idcard2", picUrl2);

        HttpFactory.getHttpApi().completeAuthShop(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                                                        @Override
                                                        public void onSuccess(String result) {
                                                            hideProgress();
                                                            JsonData jsonData = new JsonData(result);

                                                            // Only an ok response posts TzgbBean and MessagePay2
                                                            // to other subscribers, shows the
                                                            // submitted-for-review toast and closes the screen.
                                                            // A response that is not ok only hides the progress
                                                            // and leaves the form filled so it can be sent
                                                            // again.
                                                            if (jsonData.isOk()) {

                                                                TzgbBean bean = new TzgbBean();
                                                                EventBus.getDefault().post(bean);
                                                                MessagePay2 bean1 = new MessagePay2();
                                                                EventBus.getDefault().post(bean1);
                                                                ToastUtil.showShort("完善信息已提交，请等待审核。");
                                                                finish();

                                                            }
                                                        }

                                                        public void onFault(String errorMsg) {
                                                            hideProgress();
                                                            ToastUtil.showShort(errorMsg);
                                                        }
                                                    }
                        ));
    }


}
