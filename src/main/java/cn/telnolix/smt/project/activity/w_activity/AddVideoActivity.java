/*
 * Lets the user pick one video, an optional cover image and up to three tags, write a caption,
 * then uploads the files to object storage and saves the post on the server. Submitting runs a
 * chain: getList fetches an upload token, upload sends the video, and its completion handler
 * either calls getList again to send the cover or calls submit to save the record. The field
 * persistentId doubles as the stage flag for that chain: null means the next upload is the video,
 * non-null means the video is stored and the next upload is the cover. The failure branches reset
 * it together with videourl and picurl, so the next tap on submit starts again from the video.
 * Tags are edited on a draft copy inside a bottom popup and are copied back to the visible list
 * only on confirm, while label suggestions are fetched as the tag text changes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.telnolix.smt.project.activity.w_activity.video.util.VideoUtil;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.project.bean.VideoInfoBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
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
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.LogUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 添加视频
 */
public class AddVideoActivity extends BaseActivity {
    /**
     * Rebuilt by initWXStyle before each picker launch; the video picker and the cover picker both
     * read it.
     */
    private PictureSelectorStyle selectorStyle;
    /**
     * Stage flag of the upload chain and the value sent to the server. upload reads it to choose
     * between the video and the cover, and the completion handler fills it from the video upload
     * response.
     */
    String persistentId = null;
    /**
     * Local path of the chosen video. It is null until a video is picked and again after the close
     * button, and getList refuses to start while it is null.
     */
    private String uploadFilePath;
    /**
     * Local path of the optional cover image. When non-null, a finished video upload triggers a
     * second token-and-upload round for this file before submit.
     */
    private String imPath;
    private EditText et;
    TagFlowLayout flowLayout;
    RelativeLayout nosearch;
    View popview5;
    TextView addbq; // 添加标签
    PopupWindow popWindow3;
    RecyclerView recycle;// 标签
    /**
     * Public address of the uploaded video, domain plus object key, set only after the video
     * upload succeeds.
     */
    private String videourl;
    private EditText ettitle;
    private TextView tvNum;
    private TextView titlenumber;

    /**
     * Committed tags shown on the main screen and sent as labels by submit.
     */
    ArrayList<String> liststory = new ArrayList<>();
    /**
     * Draft tags edited in the popup. They are refilled from liststory each time the popup opens
     * and copied back only by the confirm button.
     */
    ArrayList<String> liststory1 = new ArrayList<>();
    FlowLayoutAdapter7 flowLayoutAdapter;
    FlowLayoutAdapter7 flowLayoutAdapterz;
    BQAdapter myBQAdapter;
    private TextView tv_submit_spread_business;
    String domain;
    /**
     * Created on the first upload and reused afterwards.
     */
    private UploadManager uploadManager;
    private ImageView imgBack;
    ImageView videoimg;
    ImageView picimg;
    private String picurl;
    /**
     * Object key of the upload in flight. It is set in upload just before put and read by the
     * completion handler to build videourl or picurl.
     */
    String fliName;
    /**
     * Suggestion list backing BQAdapter, replaced wholesale by each accepted getData response.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the most recent suggestion request, used by getData to drop replies that arrive for
     * an older key.
     */
    private String labelKey = "";
    private ImageView close;
    ImageView yiwen;
    public JzvdStd jzin_video;

    @Override
    public int initLayout() {
        return R.layout.activity_videoadd;
    }

    /**
     * Binds the main screen views; the popup's views are bound separately in dfkno.
     */
    @Override
    public void initView() {
        yiwen = findViewById(R.id.yiwen);
        addbq = findViewById(R.id.addbq);
        close = findViewById(R.id.close);
        titlenumber = findViewById(R.id.titlenumber);

        jzin_video = findViewById(R.id.jzin_video);
        imgBack = findViewById(R.id.img_back_kefu);
        et = findViewById(R.id.et_add);
        tvNum = findViewById(R.id.tv_num_spread_business);
        videoimg = findViewById(R.id.videoimg);
        picimg = findViewById(R.id.picimg);
        ettitle = findViewById(R.id.ettitle);
        flowLayout = findViewById(R.id.flow_layout);
        tv_submit_spread_business = findViewById(R.id.tv_submit_spread_business);

    }

    /**
     * Wires every listener on the main screen, then builds the tag popup once through dfkno at the
     * end, before any click on the tag button can reach it.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path makes getList reject submit until another video is picked; the
                // placeholder comes back in place of the player.
                uploadFilePath = null;
                videoimg.setVisibility(View.VISIBLE);
                jzin_video.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
            }
        });
        videoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPictureSelectorVideo(AddVideoActivity.this);
            }
        });
        picimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto();
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caption at most 50 characters and shows the count, for example
                // "12/50".
                if (TextUtils.isEmpty(s.toString())) {
                    tvNum.setText("0/50");
                } else {
                    int length = s.toString().length();
                    if (length > 50) {
                        // setText re-enters this watcher, so the second pass sees exactly 50
                        // characters. Pasting 52 characters therefore ends with the first 50 kept
                        // and "50/50" shown.
                        et.setText(s.toString().substring(0, 50));
                        tvNum.setText("50/50");
                    } else {
                        tvNum.setText(length + "/50");
                    }
                }
            }
        });
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves every edit, including the truncated text from the re-entrant pass, so the
                // title draft outlives the screen.
                AccountManager.setBusinessText(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    titlenumber.setText("0/10");
                } else {
                    int length = s.toString().length();
                    // Same truncation as the caption with a limit of 10: typing an eleventh
                    // character cuts the text back to 10 and shows "10/10".
                    if (length > 10) {
                        ettitle.setText(s.toString().substring(0, 10));
                        titlenumber.setText("10/10");
                    } else {
                        titlenumber.setText(length + "/10");
                    }
                }
            }
        });
        // Prefills the title from AccountManager. This is done after the watcher is attached so the
        // counter matches the restored text.
        ettitle.setText(AccountManager.getBusinessText());
        tv_submit_spread_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit starts with getList rather than submit because the video has to be
                // uploaded before the record can be saved.
                getList();

            }
        });

        // The adapter holds liststory itself, so removals and the confirm step show up after
        // notifyDataChanged without building a new adapter.
        flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);
        flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int i) {
                // Removes a committed tag directly; the popup draft picks up the change the next
                // time the popup opens.
                liststory.remove(i);
                flowLayoutAdapter.notifyDataChanged();
            }
        });
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dims the activity window while the popup is up; the popup's dismiss listener
                // restores full opacity.
                backgroundAlpha(0.5f); //半透明
                // Working on a copy lets the cancel button close the popup without touching the
                // committed tags.
                liststory1.clear();
                liststory1.addAll(liststory);
                // flowLayoutAdapterz is created in dfkno, so it is checked before refreshing the
                // draft view.
                if (flowLayoutAdapterz != null) {
                    flowLayoutAdapterz.notifyDataChanged();
                }
                popWindow3.showAtLocation(addbq, Gravity.BOTTOM, 0, 0);
            }
        });
        yiwen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens an in-app web page that explains what tags are for.
                Intent intent = new Intent(AddVideoActivity.this, MyWebviewActivity.class);
                intent.putExtra("weburl", "https://app.example/index/index/biaoqian");
                intent.putExtra("title", "标签定义");
                startActivity(intent);
            }
        });
        dfkno();
    }

    /**
     * Opens the gallery for a single video, limiting both recording and listed videos to 180
     * seconds, and shows the pick in the embedded player.
     */
    public void getPictureSelectorVideo(Activity activity) {
        initWXStyle(activity);
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setRecordVideoMaxSecond(180)
                .setFilterVideoMaxSecond(180)
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // Only the first result is read because the picker allows one selection.
                        uploadFilePath = result.get(0).getRealPath();
                        videoimg.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        jzin_video.setVisibility(View.VISIBLE);
                        // Glide loads a frame from the local video file as the player's poster
                        // image.
                        Glide.with(AddVideoActivity.this).load(result.get(0).getRealPath()).into(jzin_video.posterImageView);
                        // Prepares playback of the local file with no title.
                        jzin_video.setUp(uploadFilePath, null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Returns the text between the last '/' and the last '.', for example "/sdcard/DCIM/clip.mp4"
     * gives "clip". It returns null when the string has no '/' or no '.'.
     */
    public String getFileName(String str) {
        String fileName = null;
        int start = str.lastIndexOf("/");
        int end = str.lastIndexOf(".");
        if (start != -1 && end != -1) {
            fileName = str.substring(start + 1, end);
        } else {
            return null;
        }
        return fileName;
    }

    /**
     * Builds a fresh picker style into selectorStyle: numbered selection badges, a preview gallery
     * strip of 52dp items, a black list background, a title bar without a cancel button and a grey
     * preview bar at the bottom.
     */
    private void initWXStyle(Context mContext) {
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(mContext, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(mContext.getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(mContext, 52));
        selectMainStyle.setPreviewSelectText(mContext.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(mContext, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(mContext.getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(mContext, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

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

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
    }

    /**
     * Stops and releases every player when the screen leaves the foreground, so the video does not
     * keep playing behind other screens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Uploads one file per call. With persistentId null it sends the video, otherwise the cover
     * image, and the completion handler decides the next step of the chain.
     */
    private void upload(String token) throws IOException {

        // Start time for the upload duration that is logged on success.
        final long testStartTime = System.currentTimeMillis();
        // 处理上传结果回调
        final UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Progress is hidden first on every outcome; a second round through getList shows
                // it again for the cover upload.
                hideProgress();
                long testEndTime = System.currentTimeMillis();
                if (info.isOK()) {
                    try {
                        Log.e("zw", response.toString() + info.toString());
                        String fileKey = response.getString("key");
                        String hash = response.getString("hash");
                        // A null persistentId here means this response belongs to the video
                        // upload, which is the only response whose persistentId is read.
                        if (persistentId == null) {
                            persistentId = response.getString("persistentId");
                            videourl = domain + fliName;
                            if (imPath != null) {
                                // A cover was chosen, so a new token is fetched and, with
                                // persistentId now set, upload sends the image.
                                getList();
                            } else {
                                submit();
                            }

                        } else {
                            // Cover stage: the video fields are already set, so the cover address
                            // is recorded and the record is saved.
                            picurl = domain + fliName;
                            submit();
                        }
                        // Logs elapsed milliseconds, key, hash and request details of the finished
                        // upload.
                        LogUtil.e("--------------------------------UPTime/ms: " + (testEndTime - testStartTime));
                        LogUtil.e("File Key: " + fileKey);
                        LogUtil.e("File Hash: " + hash);
                        LogUtil.e("X-Reqid: " + info.reqId);
                        LogUtil.e("X-Via: " + info.xvia);
                        LogUtil.e("--------------------------------\n上传成功");
                    } catch (JSONException e) {
                        // A success response lacking "key", "hash" or, on the video stage,
                        // "persistentId" ends the chain here and resets the state so the next
                        // submit begins again from the video.
                        videourl = null;
                        picurl = null;
                        persistentId = null;
                        hideProgress();
                        Log.e("TAG", "complete: " + e.getMessage());

                    }
                } else {
                    // Upload failure resets the chain to the video stage; the server's error text
                    // is shown when the response body exists.
                    hideProgress();
                    videourl = null;
                    picurl = null;
                    persistentId = null;
                    if (response != null) {
                        try {
                            Log.e("TAG", "complete: " + response.getString("error"));
                            Toast.makeText(AddVideoActivity.this, "" + response.getString("error"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        };

        // 上传配置
        Configuration configuration = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false)
                .connectTimeout(10)           // 链接超时（秒）
                .responseTimeout(60)          // 服务器响应超时（秒）
                .build();


        // The configuration above takes effect only when the manager is first created; later calls
        // reuse the same manager.
        if (uploadManager == null) {
            // 实例化UploadManager类
            uploadManager = new UploadManager(configuration);
        }


        // The progress handler only logs the percentage; no progress is shown to the user.
        UploadOptions uploadOptions = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("qiniutest", "percent:" + percent);
                    }
                }, null);

        // 先上传视频，视频成功后再上传封面图片
        File file = null;
        // Object keys combine a time string, the user id and a fixed suffix, under "video/" with
        // ".mp4" or "image/" with ".png", chosen by the same persistentId flag as the file.
        if (persistentId == null) {
            fliName = "video/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid() + "_Andriod.mp4";
            file = new File(uploadFilePath);
        } else {
            fliName = "image/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid() + "_Andriod.png";
            file = new File(imPath);

        }
        // 参数：上传的文件，文件名，上传凭证，上传回调，上传参数
        uploadManager.put(file, fliName, token, upCompletionHandler, uploadOptions);
    }

    /**
     * Entry point of the upload chain and its second round: validates the input, fetches a fresh
     * token and hands it to upload. Its name does not reflect that it uploads.
     */
    public void getList() {
        // Both the video and a non-empty caption are required before any network call is made.
        if (uploadFilePath == null) {
            ToastUtil.showShort("请选择视频");
            return;
        }
        if (TextUtils.isEmpty(et.getText().toString())) {
            ToastUtil.showShort("请输入文案");
            return;
        }
        // Hidden again by the upload completion handler or by the failure branches below.
        showProgress();
        HttpFactory.getHttpApi()
                .getToken()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(
                        new OnSuccessAndFaultSub(
                                new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) throws IOException {

                                        JsonData data = new JsonData(result);
                                        if (data.isOk()) {

                                            TokenBean bean = new Gson()
                                                    .fromJson(
                                                            result,
                                                            TokenBean.class);
                                            // The domain from the token response becomes the
                                            // prefix of the uploaded file addresses.
                                            domain = "https://" + bean.getData().getDomain() + "/";
                                            upload(bean.getData().getToken());


                                        } else {
                                            // A token response that is not OK resets the chain to
                                            // the video stage.
                                            hideProgress();
                                            videourl = null;
                                            picurl = null;
                                            persistentId = null;
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        // Network failure while fetching the token resets the
                                        // chain the same way as a rejected token.
                                        Log.e("TAG", "getListcomplete: " + errorMsg);
                                        hideProgress();
                                        videourl = null;
                                        picurl = null;
                                        persistentId = null;

                                    }
                                }));
    }

    /**
     * Opens the gallery for one still image to use as the cover and shows it in picimg. Picking
     * again replaces the earlier choice.
     */
    private void openPhoto() {
        initWXStyle(AddVideoActivity.this);
        PictureSelector.create(AddVideoActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .isWithSelectVideoImage(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        Log.e("TAG", "imageonResult: " + result.get(0).getRealPath());
                        // Setting imPath makes the next video upload continue with a cover upload
                        // instead of going straight to submit.
                        imPath = result.get(0).getRealPath();
                        GlideUtils.setImage(AddVideoActivity.this, picimg, imPath);


                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }


    /**
     * Saves the post after the uploads. It needs videourl and persistentId from the video stage,
     * and picurl only when a cover was uploaded.
     */
    public void submit() {

        if (videourl == null) {
            ToastUtil.showShort("视频路径有误");
            return;
        }
        if (persistentId == null) {
            ToastUtil.showShort("persistentId有误");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Reads ratio and duration from the local video file, so uploadFilePath must still point
        // to that file at this moment.
        VideoInfoBean boo = VideoUtil.getVideoHeight(uploadFilePath);
        map.put("content", et.getText().toString());

        // The cover address is sent only when the cover round ran and succeeded.
        if (picurl != null) {

            map.put("picurl", picurl);
        }
        // Tags are joined with a trailing comma, for example ["cat", "dog"] becomes "cat,dog,".
        // With no tags the labels key is left out.
        if (liststory.size() > 0) {
            String options1Items = "";
            for (int i = 0; i < liststory.size(); i++) {
                options1Items += (liststory.get(i)) + ",";
            }
            map.put("labels", options1Items);
        }
        map.put("video_ratio", boo.getBoo() + "");
        map.put("video_length", boo.getDuration() + "");
        map.put("video_url", videourl);
        map.put("persistentId", persistentId);
        HttpFactory.getHttpApi().saveVideo(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(AddVideoActivity.this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                // A response that is not OK hides progress and resets the upload state; the screen
                // stays open.
                hideProgress();
                JsonData data = new JsonData(result);
                if (data.isOk()) {
                    // Success closes the screen; the title draft saved through AccountManager is
                    // left as it was.
                    ToastUtil.showShort("发布成功!");
                    finish();
                } else {
                    videourl = null;
                    picurl = null;
                    persistentId = null;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network failure resets the upload state, so the next submit uploads the files
                // again.
                Log.e("TAG", "submitcomplete: " + errorMsg);
                hideProgress();
                videourl = null;
                picurl = null;
                persistentId = null;


            }
        }));

    }

    /***********
     * 标签编辑弹窗
     ***************/
    public void dfkno() {
        // Builds the tag editing popup once: an input with a live preview, a suggestion list from
        // the server, a draft tag area and confirm and cancel buttons.
        popview5 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(popview5, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体需要软键盘
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(popview5);
        // Focusable so the input inside the popup can receive the keyboard, and a touch outside
        // dismisses it.
        popWindow3.setFocusable(true);
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the keyboard through the activity window's token and undoes the dimming
                // set when the popup opened.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tv_submit_spread_business.getWindowToken(), 0);

                backgroundAlpha(1f);
            }
        });
        TextView txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        EditText edtbq = popview5.findViewById(R.id.edtbq);

        // The length filter caps a tag at 6 characters, then the second filter strips spaces from
        // what is typed or pasted.
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //屏蔽空格
                if (source.length() < 1) return null;

                // Spaces are skipped while copying, and trim removes the unused zero characters
                // left at the end of the buffer. For example "a b" fills ['a','b','\0'] and
                // returns "ab".
                char[] s = source.toString().toCharArray();
                char[] destBuffer = new char[s.length];
                int index = 0;
                for (int i = 0; i < s.length; i++) {
                    if (s[i] != ' ') {
                        destBuffer[index] = s[i];
                        index++;
                    }
                }
                return String.valueOf(destBuffer).trim();
            }
        }});
        recycle = popview5.findViewById(R.id.recycle);
        nosearch = popview5.findViewById(R.id.nosearch);
        TextView cancel = popview5.findViewById(R.id.cancel);
        TextView addbq = popview5.findViewById(R.id.addbq);
        TextView queding = popview5.findViewById(R.id.queding);
        // Shows the draft tags of liststory1 inside the popup.
        TagFlowLayout flowLayout1 = popview5.findViewById(R.id.flow_layout1);

        recycle.setLayoutManager(new LinearLayoutManager(this));

        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popWindow3.dismiss();
            }
        });

        edtbq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke updates the preview text and requests suggestions for the current
                // text.
                txtbiaoqian.setText(s.toString());
                getData(s.toString());
            }
        });
        myBQAdapter = new BQAdapter(this, listDTOS);
        recycle.setAdapter(myBQAdapter);

        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);
        flowLayout1.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int i) {
                liststory1.remove(i);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Adds the typed text as a draft tag after hiding the keyboard, with the same
                // limit and duplicate rule as a tapped suggestion.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tv_submit_spread_business.getWindowToken(), 0);
                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }
                // At most three draft tags; the check runs before adding, so a fourth add is
                // refused with a message.
                if (liststory1.size() < 3) {

                    // Duplicates are found by exact string equality, so "Cat" and "cat" count as
                    // different tags.
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(edtbq.getText().toString())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }

                    liststory1.add(edtbq.getText().toString());
                    // Clearing the input re-fires its watcher with empty text, which calls
                    // getData("") and reloads the default suggestions.
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });
        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Tapping a suggestion adds its label to the draft under the same three-tag and
                // no-duplicate rules.
                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals("" + listDTOS.get(position).getLabel())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add("" + listDTOS.get(position).getLabel());
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });


        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Commits the draft: the visible list becomes a copy of liststory1 before the
                // popup closes.
                liststory.clear();
                liststory.addAll(liststory1);
                flowLayoutAdapter.notifyDataChanged();
                popWindow3.dismiss();
            }
        });
        // Loads the default suggestions once while the popup is being built.
        getData("");
    }


    /**
     * Requests label suggestions for a key and shows either the list or the empty view. Typing
     * fires one request per change, and only the reply for the latest key is used.
     */
    public void getData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // Recorded before the request so a reply can be matched against the newest key.
        labelKey = key;
        HttpFactory.getHttpApi()
                .getlabellist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(
                        new OnSuccessAndFaultSub(
                                new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Typing "a" then "ab" sends two requests; if the reply
                                        // for "a" arrives after labelKey became "ab", it is
                                        // dropped.
                                        if (!key.equals(labelKey)) {
                                            return;
                                        }
                                        JsonData data = new JsonData(result);
                                        if (data.isOk()) {
                                            PopSearchBean bean = new Gson()
                                                    .fromJson(
                                                            result,
                                                            PopSearchBean.class);
                                            // The list is replaced, not appended, so it always
                                            // mirrors the latest accepted reply.
                                            listDTOS.clear();
                                            listDTOS.addAll(bean.getData().getList());
                                            if (listDTOS.size() > 0) {
                                                nosearch.setVisibility(View.GONE);
                                                recycle.setVisibility(View.VISIBLE);
                                            } else {
                                                nosearch.setVisibility(View.VISIBLE);
                                                recycle.setVisibility(View.GONE);
                                            }
                                            myBQAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // A failed request changes nothing, and the previous
                                    // suggestions stay on screen.
                                    @Override
                                    public void onFault(String errorMsg) {

                                    }
                                }));

    }

    /**
     * Sets the whole activity window's alpha, 0.5 while the popup is open and 1 on dismiss, and
     * adds the dim-behind flag.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Returns an empty string for any argument; the argument is not read.
     */
    public String getVideopath(String c) {

        return "";
    }

    /**
     * Required by BaseActivity; nothing is refreshed here.
     */
    @Override
    public void onBackRefresh() {

    }
}
