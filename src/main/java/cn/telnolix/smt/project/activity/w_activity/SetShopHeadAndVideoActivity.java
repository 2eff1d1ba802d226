/*
 * Lets the user set either a shop logo image or a shop video, picked by the integer "type" extra:
 * 1 edits the logo, and any other value takes the video path. For the logo, selectPic shows the
 * chosen image and uploadPic sends it at once, storing the returned server path in headurl; the OK
 * button then calls httpEditUserInfo. For the video, getPictureSelectorVideo only stores and
 * previews the local file; OK calls getList, which fetches an upload token, and upload sends the
 * file to Qiniu storage, builds videoUrl and then calls httpEditUserInfo. A successful edit posts
 * a refresh event, returns the value with result code 101 or 104 and finishes the activity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置店铺头像/视频
 * */
public class SetShopHeadAndVideoActivity extends BaseActivity {

    private ImageView imgBack,imgHead2;
    private RoundedImageView imgHead;
    private TextView tvHead, tvOk;
    private FrameLayout flHead;

    /**
     * Album style for the video picker only; it is null until initWXStyle runs, and it is rebuilt
     * before each video pick.
     */
    private PictureSelectorStyle selectorStyle;
    /**
     * Player that previews either the existing remote video or a newly picked local file.
     */
    public JzvdStd jzin_video;
    LinearLayout linerhead,linervideo;
    ImageView videoimg,close;

    /**
     * Local path of a picked video that has not been uploaded yet. Null means there is nothing new
     * to upload, so getList skips the token and upload steps and sends the current videoUrl.
     */
    private String uploadFilePath;
    /**
     * Created on the first upload and reused after that, so the Configuration built on later calls
     * to upload is never applied to it.
     */
    private UploadManager uploadManager;
    /**
     * Server path of the logo, taken from the intent or set by a finished uploadPic. It starts
     * empty, so the OK check refuses to save until a path exists.
     */
    String headurl="";
    String domain;
    /**
     * fliName is the storage key made in upload. persistentId is read from the upload response and
     * reset to null on failure.
     */
    String fliName,persistentId=null;
    int type;
    /**
     * Shop video URL: from the intent, set to "" by the close button, rebuilt after a successful
     * upload, cleared to null when the token request or upload fails, and sent as "video_url".
     */
    private String videoUrl;

    @Override
    public void initView() {
        jzin_video=findViewById(R.id.jzin_video);
        close=findViewById(R.id.close);
        videoimg=findViewById(R.id.videoimg);
        linerhead=findViewById(R.id.linerhead);
        linervideo=findViewById(R.id.linervideo);
        imgBack = findViewById(R.id.img_back_report);
        imgHead = findViewById(R.id.img_head);
        imgHead2 = findViewById(R.id.img_head2);
        flHead = findViewById(R.id.fl_head);
        tvHead = findViewById(R.id.tv_head);
        tvOk = findViewById(R.id.tv_ok_set_edit_info);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_head;
    }

    /**
     * Both types read the existing value from the same "headurl" extra. The rest of this method
     * wires the click listeners and shows the panel for the chosen type.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
       Intent intent=getIntent();
       // A missing extra gives 0. That value takes the video branch below, but the panel switch
       // further down reacts only to 1 or 2.
       type=intent.getIntExtra("type",0);

       if (type==1){
           headurl=intent.getStringExtra("headurl");
       }else {
           videoUrl=intent.getStringExtra("headurl");
           // An existing video is shown with its remote URL as both poster and source, and the add
           // button is hidden. uploadFilePath stays null, so OK re-sends this URL unchanged unless
           // a new file is picked.
           if (videoUrl!=null&&!videoUrl.equals("")){
               videoimg.setVisibility(View.GONE);
               close.setVisibility(View.VISIBLE);
               jzin_video.setVisibility(View.VISIBLE);
               jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
               Glide.with(this).load(videoUrl).into(jzin_video.posterImageView);
               jzin_video.setUp(videoUrl, null);
           }
       }


        if (headurl!=null&&!headurl.equals("")){
            imgHead2.setVisibility(View.GONE);
            // headurl is a path under the CDN upload folder, and the query string asks for a
            // resized image 120 px wide for the preview.
            String url = "http://img.cdn.media.example/upload/" + headurl+"?imageView2/2/w/120" ;
            GlideUtils.setImage(this,imgHead, url, R.drawable.ic_default_head);

        }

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
               // headurl is only set once uploadPic gets its response, so tapping OK right after
               // picking an image but before the upload answers still shows the "please upload"
               // toast.
               if (type==1){
                   if (headurl == null || headurl.equals("")) {
                       ToastUtil.showShort("请上传头像！");
                       return;
                   }
                   httpEditUserInfo();
               }else {
                   // The check passes if there is either a newly picked local file or a non-empty
                   // existing URL. After close clears both, it fails.
                   if (uploadFilePath==null&&(videoUrl == null || videoUrl.equals(""))) {
                       ToastUtil.showShort("请选择视频！");
                       return;
                   }
                   getList();

               }

            }
        });

        // Only 1 and 2 switch panels. Any other type leaves the layout's default visibility.
        if (type==1){
            linerhead.setVisibility(View.VISIBLE);
            linervideo.setVisibility(View.GONE);
        }else if (type==2){
            linerhead.setVisibility(View.GONE);
            linervideo.setVisibility(View.VISIBLE);
        }

        videoimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getPictureSelectorVideo(SetShopHeadAndVideoActivity.this);
            }
        });
        // Stops playback and clears both the pending local file and the saved URL, returning to
        // the empty "add video" state. The shop is not updated until OK succeeds.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jzvd.releaseAllVideos();
                uploadFilePath=null;
                videoimg.setVisibility(View.VISIBLE);
                jzin_video.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                videoUrl="";
            }
        });
    }

    /**
     * Opens the gallery for one compressed image. The preview uses the available path, which may
     * be the compressed copy, while the upload sends the real path.
     */
    public void selectPic() {

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)// 最大图片选择数量 int
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result leaves the preview and headurl unchanged. The preview
                        // changes before the upload finishes, so a failed upload can show an image
                        // that headurl does not hold.
                        if (result.size() != 0) {
                            GlideUtils.setImage(SetShopHeadAndVideoActivity.this,imgHead, result.get(0).getAvailablePath(), R.drawable.ic_default_head);
                            imgHead2.setVisibility(View.GONE);
                            uploadPic(result.get(0).getRealPath());
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }



    /**
     * Sends exactly one field: "logo" for type 1, or "video_url" otherwise. The progress dialog
     * shown here is hidden in both callbacks.
     */
    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> map=new HashMap<>();
        if (type==1){
            map.put("logo",headurl);
        }else {
            map.put("video_url",videoUrl);
        }


        HttpFactory.getHttpApi().newEditShop(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SetShopHeadAndVideoActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When the response is not OK, the dialog closes with no message and the
                        // activity stays open. On OK, a MessageRefreshMe event is posted first,
                        // then the value is returned under "logourl" with code 101 for the logo or
                        // 104 for the video.
                        if (jsonData.isOk()) {
                            MessageRefreshMe message = new MessageRefreshMe();
                            EventBus.getDefault().post(message);
                            Intent intent=new Intent();
                            if (type==1){
                                intent.putExtra("logourl",headurl);
                                setResult(101,intent);
                                finish();
                            }else {
                                intent.putExtra("logourl",videoUrl);
                                setResult(104,intent);
                                finish();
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
     * Posts the file as a multipart form part named "file", with the part name passed through
     * StringlastName. No progress dialog is shown, so the user can tap OK while this request is
     * still running.
     */
    public void uploadPic(String path) {
        File file = new File(path);

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                //"file"后台接口的参数
                .addFormDataPart("file", StringlastName(file.getName()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        HttpFactory.getHttpApi().uploadPic(requestBody)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SetShopHeadAndVideoActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // Only an OK response replaces headurl with the returned path. On a fault
                        // the toast is shown and any earlier headurl is kept, so OK would still
                        // save the previous logo.
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            UploadPicBean uploadPicBean = gson.fromJson(result, UploadPicBean.class);
                            headurl = uploadPicBean.getPath();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(SetShopHeadAndVideoActivity.this, errorMsg);
                    }
                }));
    }

    /**
     * initWXStyle must run first because the selector reads selectorStyle. Recording and the
     * gallery filter are both capped at 180 seconds, and only one video can be picked.
     */
    public void getPictureSelectorVideo(Activity context) {
        initWXStyle(context);
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setRecordVideoMaxSecond(180)
                .setFilterVideoMaxSecond(180)
                .setMaxSelectNum(1)// 最大图片选择数量 int
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Takes the first item without a size check. The local file is only
                        // previewed and remembered here, and nothing is uploaded until OK.
                        uploadFilePath = result.get(0).getRealPath();
                        videoimg.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        jzin_video.setVisibility(View.VISIBLE);
                        jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Glide.with(SetShopHeadAndVideoActivity.this).load(result.get(0).getRealPath()).into(jzin_video.posterImageView);
                        jzin_video.setUp(uploadFilePath, null);

                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Builds three style groups (main list, album title bar and bottom bar) and attaches them to a
     * new selectorStyle. Sizes given in dp are converted to pixels with DensityUtil.dip2px, so 52
     * dp becomes 156 px at density 3.
     */
    private void initWXStyle(Context context) {
        selectorStyle = new PictureSelectorStyle();
        //相册主题
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);//是否使用微信样式的选择数字标签
        selectMainStyle.setPreviewSelectNumberStyle(false);// 预览界面选择数字样式
        selectMainStyle.setPreviewDisplaySelectGallery(true);//预览是否显示勾选框
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);///自定义右侧相册勾选框样式
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);//自定义预览界面底部勾选框样式
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);//自定义底部右侧文字样式
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(context.getString(R.string.ps_send));//自定义底部右侧文字内容
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);//自定义图片列表样式
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52));
        selectMainStyle.setPreviewSelectText(context.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);///自定义底部右侧文字样式
        selectMainStyle.setSelectText(context.getString(R.string.ps_send_num));///自定义底部右侧文字内容
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));

        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);//自定义底部预览文字紧邻屏幕底部
        selectMainStyle.setAdapterItemIncludeEdge(false);

        //相册标题
        TitleBarStyle albumTitleBarStyle = new TitleBarStyle();
        albumTitleBarStyle.setHideCancelButton(true);//自定义隐藏右侧按钮
        albumTitleBarStyle.setAlbumTitleRelativeLeft(true);
        albumTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);//自定义相册标题样式
        albumTitleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);//自定义相册右侧箭头样式
        albumTitleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);//相册返回样式

        //底部按钮导航栏
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey));//自定义预览底部背景
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));//自定义底部预览按钮名称
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));//自定义预览底部文字色值
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);//自定义预览底部文字大小
        bottomNavBarStyle.setCompleteCountTips(false);//自定义预览底部数量提示
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));//自定义底部预览按钮样式
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));//自定义预览底部文字色值

        selectorStyle.setTitleBarStyle(albumTitleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * Releasing every Jzvd player stops preview playback whenever the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Jzvd.backPress returning true means the player handled the back press, so the activity is
     * finished only when it returns false.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * With no new local file, the save goes straight to httpEditUserInfo. Otherwise this is the
     * first of three chained steps: token, then upload, then save. The progress dialog shown here
     * stays up until the token request fails or upload's completion handler runs.
     */
    public void getList() {
        if (uploadFilePath==null){
            httpEditUserInfo();
        }else {
            showProgress();
            HttpFactory.getHttpApi().getToken()
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) throws IOException {
                            JsonData jsonData = new JsonData(result);
                            if (jsonData.isOk()) {
                                Gson gson = new Gson();
                                TokenBean tokenBean = gson.fromJson(result, TokenBean.class);
                                domain = "https://" + tokenBean.getData().getDomain() + "/";
                                upload(tokenBean.getData().getToken());
                            } else {
                                hideProgress();
                                ToastUtil.showShort("获取上传凭证失败");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // A failed token request clears videoUrl but keeps uploadFilePath, so
                            // tapping OK again retries the token request and upload.
                            Log.e("TAG", "getListcomplete: " + errorMsg);
                            hideProgress();
                            videoUrl=null;
                        }
                    }));
        }

    }

    /**
     * time is taken before the upload so the completion handler can log how long it took in
     * milliseconds.
     */
    private void upload(String token) throws IOException {

        long time = System.currentTimeMillis();

        // Upload settings: a fixed zone whose host comes from the upload_host string, plain HTTP,
        // a 10 second connect timeout and a 60 second response timeout.
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false)
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .build();
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
        // The progress handler only logs the fraction uploaded. Nothing on screen shows the upload
        // progress.
        UploadOptions opt = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                Log.i("qiniutest", "percent:" + v);
            }
        }, null);

        Date timeDate = new Date();
        // The key is "video/" + formatted time + "_" + user id + "_Andriod.mp4", so the stored
        // name always ends in .mp4 whatever format was picked.
        fliName = "video/" + TimeUtlis.getTime1(timeDate) + "_" + AccountManager.getUid() + "_Andriod" + ".mp4";
        File file = new File(uploadFilePath);

        uploadManager.put(file, fliName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // The dialog is hidden before the result is checked. On success, httpEditUserInfo
                // shows it again for the save request.
                hideProgress();
                //res 包含hash、key等信息，具体字段取决于上传策略的设置。
                long timeAfterUpload = System.currentTimeMillis();
                // Each getString throws JSONException when its field is missing. A response
                // without "key", "hash" or "persistentId" therefore lands in the catch block, and
                // the shop is not updated even though the file was stored.
                if (info.isOK()) {
                    try {
                        Log.e("zw", res.toString() + info.toString());
                        String fileKey = res.getString("key");
                        String fileHash = res.getString("hash");
                        persistentId = res.getString("persistentId");
                        videoUrl = domain + fliName;

                        httpEditUserInfo();

                        LogUtil.e("--------------------------------UPTime/ms: " + (timeAfterUpload - time));
                        LogUtil.e("File Key: " + fileKey);
                        LogUtil.e("File Hash: " + fileHash);
                        LogUtil.e("X-Reqid: " + info.reqId);
                        LogUtil.e("X-Via: " + info.xvia);
                        LogUtil.e("--------------------------------" + "\n" + "上传成功");

                    } catch (JSONException e) {
                        videoUrl=null;
                        persistentId = null;
                        hideProgress();
                        Log.e("TAG", "complete: " + e.getMessage());

                    }
                } else {
                    // After a failed upload the URL and persistentId are cleared, but
                    // uploadFilePath is kept, so tapping OK uploads the same file again. The
                    // "error" field is shown only when the response body is present.
                    hideProgress();
                    videoUrl=null;
                    persistentId = null;
                    //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                    if (res != null) {
                        try {
                            Log.e("TAG", "complete: " + res.getString("error"));
                            Toast.makeText(SetShopHeadAndVideoActivity.this, "" + res.getString("error"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }, opt);
    }

}
