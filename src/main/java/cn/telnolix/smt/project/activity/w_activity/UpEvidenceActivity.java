/*
 * Lets the user pick one image from the gallery and upload it at once, keeping the server path
 * from the reply in headurl and showing the local copy in imgHead. Intent extras supply order_id
 * and type. The confirm button opens a popup, and its confirm action sends order_id, type and
 * headurl to deliverGoods. So a successful upload must come before confirming, because an empty
 * headurl stops the request. On an ok reply a MessageOrder event is posted on the default EventBus
 * and the screen closes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageOrder;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * doBusiness sets listeners on the views that initView looks up, so it depends on initView having
 * run first, or the listener calls would hit null fields.
 */
public class UpEvidenceActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView imgHead;
    private TextView tvOk;

    /**
     * Read from the launching intent. When the extra is absent this is null, and the string
     * concatenation in httpEditUserInfo then sends the text "null".
     */
    String order_id;
    /**
     * Defaults to 0 when the intent has no "type" extra. It is sent as its decimal text, so 2
     * becomes "2".
     */
    int type;
    /**
     * Holds the server path from the last successful upload. An upload reply that is not ok clears
     * it, so an older image is not sent in place of the one in the preview, and confirm is refused
     * while it is empty.
     */
    String headurl = "";

    @Override
    public int initLayout() {
        return R.layout.activity_evidence;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report);
        imgHead = findViewById(R.id.img_head);
        tvOk = findViewById(R.id.tv_ok_set_edit_info);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        type = intent.getIntExtra("type",0);


        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        imgHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectPic();
            }
        });
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup is built anew on each click. The order is only sent from its setData
                // callback, not from the button itself.
                PopDelete1 popDelete = new PopDelete1(UpEvidenceActivity.this,0);
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        // Blocks the request while no upload has succeeded. This covers a pick
                        // whose upload is still pending and one that came back not ok.
                        if(headurl.equals("")){
                            ToastUtil.showShort("请上传头像！");
                            return;
                        }

                        httpEditUserInfo();
                    }

                    @Override
                    public void setData1() {

                    }
                });
                // The title and body are set after the listener and before show, so the popup
                // carries this text when it appears.
                popDelete.settitle("订单提示", "点击已送达后需要客户确认或在两周后才可生效哦！");
                popDelete.show(tvOk);
            }

        });
    }


    public void selectPic() {
        // The style is rebuilt before each pick because the builder below reads the selectorStyle
        // field. Skipping this call on the first pick would pass null.
        initWXStyle(this);
        PictureSelector.create(UpEvidenceActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .setSelectorUIStyle(selectorStyle)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result adds nothing to the preview and starts no upload, so
                        // headurl keeps its earlier value.
                        if (result.size() != 0) {
                            // The preview uses getAvailablePath while the upload sends
                            // getRealPath, so the shown file and the sent file can differ.
                            GlideUtils.setImage(UpEvidenceActivity.this, imgHead, result.get(0).getAvailablePath(), R.drawable.ic_default_head);
                            // The upload starts as soon as the image is chosen. Until its reply
                            // arrives, headurl still holds the path from any earlier upload.
                            uploadPic(result.get(0).getRealPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shared state: initWXStyle writes it, and selectPic hands it to the selector right after.
     */
    private PictureSelectorStyle selectorStyle;
    // 自定义样式主题
    private void initWXStyle(Context mContext) {
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(mContext, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(mContext.getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // Gallery item size is 52 dp turned into pixels for the given context's screen density.
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(mContext, 52));
        mainStyle.setPreviewSelectText(mContext.getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(mContext, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(mContext.getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(mContext, R.color.ps_color_black));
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
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(mContext, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(mContext.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(mContext, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(mContext.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        // 设置PictureSelector 样式
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }

    private void httpEditUserInfo() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        // Each value is prefixed with "" so the map holds strings whatever the field type is.
        map.put("order_id", "" + order_id);
        map.put("type", "" + type);
        // Sends the server path returned by the upload, not the local file path.
        map.put("img", "" + headurl);

        // Both callbacks call hideProgress, so the spinner from showProgress is cleared whether
        // the call succeeds or fails.
        HttpFactory.getHttpApi().deliverGoods(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData bean = new JsonData(result);
                        // On a response that is not ok, the server's message is shown and the
                        // screen stays open.
                        if (bean.isOk()) {

                            ToastUtil.showShort("操作成功");
                            // The event is posted before finish so that listeners can react while
                            // this screen is closing.
                            MessageOrder message = new MessageOrder();
                            EventBus.getDefault().post(message);
                            finish();
                        } else {
                            // The server's info text is shown, and the screen stays open with
                            // headurl unchanged so the user can try again.
                            ToastUtil.showShort(bean.getInfo());
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    public void uploadPic(String path) {
        // The path comes from the selector result. It is wrapped as a File without checking that
        // it exists.
        File file = new File(path);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The whole file becomes the body of one form part, labelled with the media type
        // multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part name is "file", and its file name is what StringlastName returns for the local
        // name.
        builder.addFormDataPart("file", StringlastName(file.getName()), requestBody);


        HttpFactory.getHttpApi().uploadPic(builder.build())
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData bean = new JsonData(result);
                        if (bean.isOk()) {
                            // The reply is parsed a second time with Gson to read the path field
                            // that JsonData is not used for.
                            UploadPicBean picBean = new Gson().fromJson(result, UploadPicBean.class);
                            headurl = picBean.getPath();
                        } else {
                            // Cleared so the confirm check refuses to send until another upload
                            // succeeds.
                            headurl = "";
                            ToastUtil.showShort("上传失败");
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A transport failure only shows the message. Unlike a reply that is not
                        // ok, it leaves headurl as it was.
                        ToastUtil.showShort(UpEvidenceActivity.this, errorMsg);
                    }
                }));
    }

    /**
     * Left empty, so this screen does nothing when this callback fires.
     */
    @Override
    public void onBackRefresh() {

    }
}
