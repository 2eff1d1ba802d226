/*
 * Lets a user fill in profile fields (head image, nickname and location) and submit them in one
 * edit request. Picking an image goes through selectPic, which shows a preview and hands a file
 * path to uploadPic. The path the server returns is kept in headUrl or bgUrl, not the file itself.
 * The nickname and address dialogs write straight into nick and provinceId/cityId/areaId. The
 * confirm button checks those fields before httpEditUserInfo sends all six as a map, so an upload
 * has to finish first, since headUrl stays empty until its response arrives.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetEditInfoActivity extends BaseActivity {

    private ImageView imgBack, imgHead2;

    private RoundedImageView imgHead;

    private LinearLayout llName, llInfo, llBackGround, llAddress;
    private TextView tvName, tvInfo, tvBackGround, tvAddress, tvHead;

    /**
     * Each starts as an empty string, so the confirm checks treat an untouched field as missing
     * and send it as an empty string.
     */
    private String headUrl = "", bgUrl = "", nick = "", provinceId = "", cityId = "", areaId = "";

    private FrameLayout flHead;

    private TextView tvOk;

    @Override
    public int initLayout() {
        return R.layout.activity_set_edit_info;
    }


    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_report);
        imgHead = (RoundedImageView) findViewById(R.id.img_head);
        imgHead2 = (ImageView) findViewById(R.id.img_head2);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        flHead = (FrameLayout) findViewById(R.id.fl_head);
        tvHead = (TextView) findViewById(R.id.tv_head);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvOk = (TextView) findViewById(R.id.tv_ok_set_edit_info);

        // Head image and nickname are only editable for group "1"
        if (!AccountManager.getGroup().equals("1")) {
            // Hiding these three views leaves other groups able to edit only the location on this
            // screen.
            flHead.setVisibility(View.GONE);
            tvHead.setVisibility(View.GONE);
            llName.setVisibility(View.GONE);
        }

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Tapping the head image starts selection with type "1", which sends the picked file down
        // the head-image branch in both selectPic and uploadPic.
        imgHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectPic("1");
            }
        });

        llName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog callback only updates the field and label; nothing reaches the server
                // until the confirm button runs httpEditUserInfo.
                DialogUtils.showNick(SetEditInfoActivity.this, new DialogUtils.OnNickListener() {
                    @Override
                    public void onNick(String nick1) {
                        nick = nick1;
                        tvName.setText(nick1);
                    }
                });
            }
        });

        llAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showAddress(SetEditInfoActivity.this, "请选择你所在地", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String area, String provinceId, String cityId, String areaId) {
                        // The shown text drops the area name and every 省 and 市 character, so "X省"
                        // and "Y市" display as "XY", while the three ids are stored unchanged for
                        // the request.
                        String s = province + city;
                        s= s.replace("省","").replace("市","");
                        tvAddress.setText(s);
                        // Qualified with SetEditInfoActivity.this because the callback parameters
                        // shadow the fields of the same names.
                        SetEditInfoActivity.this.provinceId = provinceId;
                        SetEditInfoActivity.this.cityId = cityId;
                        SetEditInfoActivity.this.areaId = areaId;
                    }
                });
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Head image and nickname are required only for group "1", matching the rows
                // hidden in initView. The location is required for everyone and is checked by
                // provinceId alone, because the address callback sets all three ids together.
                if (AccountManager.getGroup().equals("1")) {
                    if (TextUtils.isEmpty(headUrl)) {
                        ToastUtil.showShort("请上传头像！");
                        return;
                    }
                    if (TextUtils.isEmpty(nick)) {
                        ToastUtil.showShort("请填写用户名！");
                        return;
                    }
                }

                if (TextUtils.isEmpty(provinceId)) {
                    ToastUtil.showShort("请选择所在地！");
                    return;
                }
                httpEditUserInfo();
            }
        });

    }

    /**
     * Type "1" means head image. Any other value takes the else branch, which uploads the real
     * path without a preview.
     */
    public void selectPic(String type) {

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result returns early, so result.get(0) below never runs on an
                        // empty list.
                        if (result.size() == 0) return;
                        if (type.equals("1")) {
                            // The preview loads getAvailablePath; the upload sends the compressed
                            // copy, or getRealPath when there is none.
                            GlideUtils.setImage(SetEditInfoActivity.this, imgHead, result.get(0).getAvailablePath(), R.drawable.ic_default_head);
                            // imgHead2 is hidden once imgHead is showing the picked image.
                            imgHead2.setVisibility(View.GONE);
                            String path = result.get(0).getCompressPath();
                            if (TextUtils.isEmpty(path)) {
                                path = result.get(0).getRealPath();
                            }
                            uploadPic(path, "1");
                        } else {
                            uploadPic(result.get(0).getRealPath(), "2");
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Sends all six profile fields, including empty ones such as bgUrl when no background was
     * uploaded. The progress dialog stays up until either callback runs.
     */
    private void httpEditUserInfo() {

        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("head_img", headUrl);
        map.put("nickname", nick);
        map.put("bg_img", bgUrl);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);

        HttpFactory.getHttpApi().editUser(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(SetEditInfoActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // isOk is called on the response, but its result does not change what
                        // happens, and the screen stays open either way.
                        new JsonData(result).isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    //上传图片
    public void uploadPic(String path, String type) {
        // Builds a one-part multipart form whose "file" part carries the file's contents under the
        // name StringlastName derives from the file name.
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody multipartBody = builder.build();
        // Runs without the progress dialog. headUrl or bgUrl is set only after an ok response, and
        // until then the confirm check still sees the head image as missing.
        HttpFactory.getHttpApi().uploadPic(multipartBody)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(SetEditInfoActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (new JsonData(result).isOk()) {
                            // The same response string is parsed a second time into UploadPicBean
                            // to read the path the server assigned.
                            UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                            if (type.equals("1"))
                                headUrl = uploadPicBean.getPath();
                            else {
                                tvBackGround.setText("已上传");
                                bgUrl = uploadPicBean.getPath();
                            }
                        }
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(SetEditInfoActivity.this, errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

}
