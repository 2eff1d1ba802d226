/*
 * Runs a screen for publishing a resource post: the user types up to 500 characters, picks up to
 * nine images or one video, and may add up to three labels, a location, a circle, a price, a phone
 * number and a red packet. Submitting takes one of two upload routes: images go one by one through
 * a multipart upload and their returned paths are joined into picUrl, while a video gets an upload
 * token and goes to storage through the Qiniu UploadManager, filling videourl and persistentId.
 * Both routes then meet in spreadMoments, which, when the sync switch is on, first posts a moment
 * or saves the video and only then calls comit, the request that creates the post. State gathered
 * by the picker, by screens started for a result (codes 1000, 1001 and 99) and by the label popup
 * is held in fields and read together in comit.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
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
import cn.telnolix.smt.project.activity.cirlce.SelectCircleActivity;
import cn.telnolix.smt.project.activity.w_activity.video.util.VideoUtil;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.bean.VideoInfoBean;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.project.event.RefreshTYnumber;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.PopDelete2;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.TimeUtlis;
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
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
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
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布资源
 */
public class AddHtActivity extends BaseActivity {
    private ImageView imgBack;
    private EditText et;
    private TextView tvNum;
    private TextView tvSubmit;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Holds the picked media handed to the grid adapter at construction; later code reads and
     * replaces the selection through mAdapter.getData().
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Upper bound for both the picker and the grid adapter; the picker also caps videos at one.
     */
    private int maxSelectNum = 9;
    /**
     * Comma-joined server paths of uploaded images; starts empty and is reset to empty before each
     * join, and comit and DtMoments only send it when it is non-empty.
     */
    private String picUrl = "";
    /**
     * Collects one entry per successful image upload in the current round; it is cleared when a
     * new round starts, and its size reaching the grid's count is the signal that every upload has
     * answered.
     */
    private List<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Increases on each call to uploadPic; each response compares the round it captured with this
     * value, so replies from an earlier submit are dropped.
     */
    private int uploadRound = 0;
    private TextView tvImgTips;
    private EditText etMoney;
    SwitchCompat switchCompat;
    LinearLayout linerposition;
    /**
     * Created on the first call to upload and reused for later uploads.
     */
    private UploadManager uploadManager;
    TagFlowLayout flowLayout;
    /**
     * Committed labels sent with the post; edited only by removing tags on the main screen or by
     * confirming the popup.
     */
    ArrayList<String> liststory = new ArrayList<>();
    /**
     * Working copy of the labels edited inside the popup; it is copied back into liststory only
     * when the confirm button is pressed.
     */
    ArrayList<String> liststory1 = new ArrayList<>();
    FlowLayoutAdapter7 flowLayoutAdapter;
    FlowLayoutAdapter7 flowLayoutAdapterz;
    ImageView yiwen;
    TextView addbq;
    ImageView imgwh;
    private TextView hctext;
    /**
     * Circle id sent as classid; starts from the launching intent's id extra and is replaced by
     * the circle picked under request code 99.
     */
    String classId = "";
    LinearLayout linerhb;
    TextView position;
    EditText etPhone;
    /**
     * Chooses the submit route: true sends the video route through getList, false the image route
     * through uploadPic.
     */
    boolean isvideo;
    /**
     * Set from the storage response after a video upload and required by submitVideo; null means
     * no finished upload, and upload only starts a new transfer while it is null. Failure handlers
     * reset it together with videourl.
     */
    String persistentId = null;

    /**
     * Red packet values returned by AddHBActivity under request code 1001 and passed back to it
     * when it is reopened, so it starts from the current values; a non-empty price is what makes
     * comit attach a red packet.
     */
    String price,num;
    /**
     * Red packet range; 0 means no restriction, any other value is sent as the distance together
     * with the red packet location.
     */
    int hbtype;
    boolean isef;
    String hbpostion,hblatitude,hblongitude;
    @Override
    public int initLayout() {
        return R.layout.activity_ht;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        // The id extra serves both as the default circle and as the id carried by the refresh
        // event posted after a successful publish.
        classId = getIntent().getStringExtra("id");
        flowLayout = findViewById(R.id.flow_layout);
        yiwen = findViewById(R.id.yiwen);
        addbq = findViewById(R.id.addbq);
        imgwh = findViewById(R.id.imgwh);
        hctext = findViewById(R.id.hctext);
        linerhb = findViewById(R.id.linerhb);
        position = findViewById(R.id.position);
        linerposition = findViewById(R.id.linerposition);
        switchCompat = findViewById(R.id.sc);
        etMoney = findViewById(R.id.etMoney);
        tvImgTips = findViewById(R.id.tvImgTips);
        imgBack = findViewById(R.id.img_back_spread_business);
        et = findViewById(R.id.et_spread_business);
        tvNum = findViewById(R.id.tv_num_spread_business);
        etPhone = findViewById(R.id.etPhone);
        tvSubmit = findViewById(R.id.tv_submit_spread_business);
        mRecyclerView = findViewById(R.id.rv_pic);
        //设置显示为竖直方向的网格布局
        FullyGridLayoutManager manager = new FullyGridLayoutManager
                (AddHtActivity.this, 3, GridLayoutManager.VERTICAL, false);
        // Three columns, laid out vertically, for the picked media and the add cell.
        mRecyclerView.setLayoutManager(manager);

        //去除更改时闪烁
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Puts 8 dp, converted to pixels, between the three columns.
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3,
                        DensityUtil.dip2px(AddHtActivity.this, 8), false));
        mAdapter = new GridImageAdapter(AddHtActivity.this, mData);
        // Caps the adapter at the same nine items the picker allows.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a picked item opens a preview and tapping the add cell opens the picker; both
        // first ask for storage and camera permissions and only continue in ok.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PermissionsUtils.askPermissions(AddHtActivity.this,
                        new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                getPhotoMore(position);
                            }

                            @Override
                            public void error() {
                                ToastUtil.showShort("需要相应权限");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }

            @Override
            public void openPicture() {
                PermissionsUtils.askPermissions(AddHtActivity.this,
                        new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                openPhoto();
                            }

                            @Override
                            public void error() {
                                ToastUtil.showShort("需要相应权限");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        // The phone row and its divider are made visible only when the account's auth value is
        // exactly "1"; an empty auth value skips the check.
        if(!TextUtils.isEmpty(AccountManager.getAuth())){
            if(TextUtils.equals("1",AccountManager.getAuth())){
                findViewById(R.id.llPhone).setVisibility(View.VISIBLE);
                findViewById(R.id.vPhone).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a full-screen preview of the current selection starting at the tapped position, with
     * the delete button shown by the true flag; a delete in the preview removes the same index
     * from the grid.
     */
    private void getPhotoMore(int position) {
        PictureSelector.create(AddHtActivity.this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setLanguage(-2)
                .isPreviewFullScreenMode(true)
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        // Once the last item is gone the submit route falls back to images and the
                        // stored video path is cleared, so getList would ask for a new video.
                        if (mAdapter.getData().isEmpty()) {
                            isvideo = false;
                            uploadFilePath = null;
                        }
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                })
                .startActivityPreview(position, true, mAdapter.getData());
    }

    /**
     * Wires every listener of the form and builds the label popup at the end through dfkno;
     * initView has to have bound the views first.
     */
    @Override
    public void doBusiness(Bundle bundle) {
        // Keeps the price field a plain decimal amount with at most two fractional digits; each
        // rewrite calls setText, which fires this watcher again on the corrected text.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero may only be followed by a point: typing "05" leaves "0" with the
                // cursor after it, while "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }

                // A leading point is replaced by "0." so the value always has an integer part.
                if (s.toString().startsWith(".")) {
                    etMoney.setText("0.");
                    etMoney.setSelection(2);
                    return;
                }
                // Cuts the text to two digits after the point: for "1.234" the point is at index 1
                // and 5 - 1 - 1 = 3 digits follow, so the text becomes subSequence(0, 4), which is
                // "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows an information popup about where the post appears; both item callbacks are empty,
        // so the popup only displays its title and text.
        imgwh.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PopDelete2 pop2 = new PopDelete2(AddHtActivity.this, 0);
                pop2.setOnItmClick(new PopDelete2.OnItmClick() {
                    @Override
                    public void setData() {

                    }

                    @Override
                    public void setData1() {
                    }
                });
                pop2.settitle("温馨提示",
                        "发布资源会在商业圈广场内进行展示，不选择同步的情况下，不会在我的主页进行动态展示，选择同步的情况下，" +
                                "会在我的主页进行展示，让用户在访问你的主页时可以访问查看，您也可以定向在感兴趣的圈子内进行资源定向发布。");
                pop2.show(imgwh);
            }
        });
        // Passes the current red packet values so the red packet screen reopens with them; its
        // reply arrives in onActivityResult under 1001.
        linerhb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AddHtActivity.this, AddHBActivity.class);
                intent.putExtra("num",num);
                intent.putExtra("price",price);
                intent.putExtra("isef",isef);
                intent.putExtra("hbpostion",hbpostion);
                intent.putExtra("hblatitude",hblatitude);
                intent.putExtra("hblongitude",hblongitude);
                intent.putExtra("type",hbtype);
                startActivityForResult(intent,1001);
            }
        });
        // Without fine location permission this click only requests it, with code 200; with it,
        // POIActivity opens and its reply arrives under 1000.
        linerposition.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //检测是否有某个权限
                if(ContextCompat.checkSelfPermission(AddHtActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(AddHtActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},200);
                } else{
                    Intent intent = new Intent(AddHtActivity.this, POIActivity.class);
                    startActivityForResult(intent, 1000);
                }
            }
        });
        // The click does nothing itself; the switch's checked state is read only at submit time in
        // spreadMoments.
        switchCompat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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
                // Updates the counter as n/500; text longer than 500 characters, for instance from
                // a paste, is cut to its first 500, and that setText runs this watcher again with
                // the cut text.
                if (TextUtils.isEmpty(s.toString())) tvNum.setText("0/500");
                else {
                    int length = s.toString().length();
                    if (length > 500) {
                        et.setText(s.toString().substring(0, 500));
                        tvNum.setText("500/500");
                    } else tvNum.setText(length + "/500");
                }
            }
        });
        // Submission needs non-empty text; isvideo then chooses the route, and both routes end in
        // spreadMoments.
        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et.getText().toString())) {
                    ToastUtil.showShort("请输入内容！");
                    return;
                }
                if(isvideo){
                    getList();
                }else{
                    uploadPic(mAdapter.getData(),"2");
                }

            }
        });
        // Tag flow on the main screen shows the committed labels; removing a tag here edits
        // liststory directly.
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
            public void getposition(int postion) {
                liststory.remove(postion);
                flowLayoutAdapter.notifyDataChanged();
            }
        });
        // Opens the label popup on a copy of the committed labels, so changes made there reach
        // liststory only through the confirm button; the window is dimmed to half while it shows.
        // popWindow3 is built by dfkno at the end of doBusiness.
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                backgroundAlpha(0.5f);
                liststory1.clear();
                liststory1.addAll(liststory);
                if (flowLayoutAdapterz != null) {
                    flowLayoutAdapterz.notifyDataChanged();
                }
                popWindow3.showAtLocation(addbq, Gravity.BOTTOM, 0, 0);
            }
        });
        // Opens a web page that explains labels.
        yiwen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AddHtActivity.this, MyWebviewActivity.class);
                intent.putExtra("weburl", "https://app.example/index/index/biaoqian");
                intent.putExtra("title", "标签定义");
                startActivity(intent);
            }
        });
        dfkno();
    }

    /**
     * 获取权限
     */
    private void getImagePermission() {
        PermissionsUtils.askPermissions(AddHtActivity.this, new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void error() {

                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * 调用相册
     */
    private void openPhoto() {
        // Opens the gallery for images and videos, preselecting what the grid already holds, so
        // the result is the whole new selection rather than an addition; images are compressed
        // with ImageCompressEngine.
        PictureSelector.create(AddHtActivity.this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(1)// 视频最大选择数量
                .isWithSelectVideoImage(false) // 视频和图片不能同选
                .setSelectedData(mAdapter.getData())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        //图片选择回调
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                });
    }

    /**
     * Takes the picker's full selection, records whether it is a video and fills any missing
     * dimensions, then replaces the grid's contents on the UI thread.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Video and image cannot be chosen together, so the result is either images or a
            // single video and the flag set by the last item describes the whole selection; a
            // video's real path becomes uploadFilePath.
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                uploadFilePath = media.getRealPath();
                isvideo = true;
            } else if (PictureMimeType.isHasImage(media.getMimeType())) {
                isvideo = false;
            }
            // A width or height of 0 means the picker did not report the size, so it is read from
            // the file: the image size for images, and the video size through the picker's app
            // context for videos.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports all current rows removed, then the new ones inserted. When the new
                // selection fills the select maximum, one more position than the data size is
                // reported removed: with 4 items shown and 9 picked, 5 positions are removed and 9
                // inserted.
                boolean isUpdate = result.size() == mAdapter.getSelectMax();
                int rang = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isUpdate ? rang + 1 : rang);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // The tips text is shown only while nothing is picked.
                if (mAdapter.getData().size() > 0) {
                    tvImgTips.setVisibility(View.GONE);
                } else {
                    tvImgTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 逐张上传图片，全部上传完成后按序号拼接地址并继续发布
     */
    public void uploadPic(List<LocalMedia> imgs, final String type) {
        showProgress();
        // Claiming a new round and clearing listPicInfo here means replies still arriving from an
        // earlier submit fail the round check in onSuccess and cannot mix into this one.
        final int round = ++uploadRound;
        listPicInfo.clear();
        int listSize = imgs.size();
        // With no images the post goes straight to spreadMoments, and comit later refuses it
        // unless a video URL is set.
        if (listSize == 0) {

            spreadMoments();
        } else {
            for (int i = 0; i < listSize; i++) {
                final int position = i;
                // Prefers the compressed copy and falls back to the original file when the picker
                // produced none.
                String filePath = imgs.get(position).getCompressPath();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = imgs.get(position).getRealPath();
                }
                File mFile = new File(filePath);
                try {
                    // The limit is 1024 * 1024 * 10 = 10,485,760 bytes; a larger file, or an error
                    // while reading its size, ends the loop and hides the progress.
                    if (FileUtils.getFileSize(mFile) > 1024 * 1024 * 10) {
                        ToastUtil.showShort("上传图片不得大于10M");
                        hideProgress();
                        return;
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }
                // Each request carries the file, named through StringlastName, and its index in
                // the picked list as number, so each reply can be put back in order whatever order
                // replies come in.
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file",
                                StringlastName(mFile.getName()),
                                RequestBody.create(MediaType.parse("multipart/form-data"), mFile))
                        .addFormDataPart("number", position + "")
                        .build();
                // Every request is started inside the loop without waiting for the one before.
                HttpFactory.getHttpApi().uploadPic(body)
                        .compose(HttpObserver.schedulersNoLoading())
                        .as(HttpObserver.life(this))
                        .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                if (round != uploadRound) {
                                    return;
                                }
                                if (new JsonData(result).isOk()) {
                                    UploadPicBean uploadPicBean = new Gson().fromJson(
                                            result, UploadPicBean.class);

                                    // Only type "2" keeps results, and submit calls uploadPic with
                                    // "2".
                                    switch (type) {
                                        case "1":

                                            break;
                                        case "2":
                                            PicBean picBean = new PicBean();
                                            picBean.setNum(uploadPicBean.getNumber());
                                            picBean.setUrl(uploadPicBean.getPath());
                                            listPicInfo.add(picBean);
                                            // The list is sorted after every add, so the join
                                            // below follows the order SortUtils gives it, with
                                            // each entry's num taken from the number the server
                                            // returns.
                                            SortUtils.sortPicList(listPicInfo);
                                            picUrl = "";
                                            // The join happens only when every picked item has a
                                            // reply: with 3 items whose paths come back as a, b
                                            // and c, picUrl becomes "a,b,c" and spreadMoments runs
                                            // once.
                                            if (listPicInfo.size() == mAdapter.getData().size()) {
                                                for (int i = 0; i < listPicInfo.size(); i++) {
                                                    if (i == 0) {
                                                        picUrl = listPicInfo.get(i).getUrl();
                                                    } else {
                                                        picUrl = picUrl + "," + listPicInfo.get(i).getUrl();
                                                    }
                                                }
                                                spreadMoments();
                                            }
                                            break;
                                    }
                                } else {
                                    // A reply that is not ok hides the progress; the other
                                    // pictures' replies can still arrive but the count will not
                                    // reach the grid's size.
                                    hideProgress();
                                    ToastUtil.showShort("上传图片失败");
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                hideProgress();
                                ToastUtil.showShort(AddHtActivity.this, errorMsg);
                            }
                        }));
            }
        }
    }

    /**
     * 发布朋友圈动态
     */
    private void spreadMoments() {
        // With the sync switch on, a post without a video URL is first published as a moment and
        // one with a video is first saved as a video, and each of those calls comit after an ok
        // reply. With the switch off comit runs directly.
        if(switchCompat.isChecked()){
            if(videourl ==null||videourl.equals("")){
                DtMoments();
            }else{
                submitVideo();
            }
        }else{
            comit();
        }
    }

    /**
     * Sends the file at uploadFilePath to storage with the given token, then hands on to
     * spreadMoments; getList has to set domain first, since the final URL is domain plus the
     * storage key.
     */
    private void upload(String uploadToken) throws IOException {
        final long startTime = System.currentTimeMillis();
        // Uploads go to the fixed host from the upload_host resource without HTTPS, with connect
        // and response timeouts of 10 and 60.
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false)
                .connectTimeout(10)
                .responseTimeout(60)
                .build();

// 重用 uploadManager。一般地，只需要创建一个 uploadManager 对象
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
        // Only a progress handler is set, and it just logs the percentage.
        UploadOptions uploadOptions = new UploadOptions(null,
                null,
                true,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        Log.i("qiniutest", "percent:" + percent);
                    }
                }, null);
        // A non-null persistentId means an earlier upload finished, so no new transfer starts.
        if (persistentId == null) {
            // The key is "video/", a time stamp from TimeUtlis.getTime1, the user id and a fixed
            // suffix; it is kept in fliName because the final URL is built from it.
            fliName = "video/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid() + "_Andriod.mp4";
            final File file = new File(uploadFilePath);
            uploadManager.put(file, fliName, uploadToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // complete runs for success and failure alike, so the progress is
                            // hidden first in both cases.
                            hideProgress();
                            long endTime = System.currentTimeMillis();
                            if (info.isOK()) {
                                try {
                                    //解析返回的json
                                    Log.e("zw", response.toString() + info.toString());
                                    String File_Key = response.getString("key");
                                    String File_Hash = response.getString("hash");
                                    // persistentId and videourl are set before spreadMoments
                                    // because submitVideo and comit read them.
                                    persistentId = response.getString("persistentId");
                                    videourl = domain + fliName;
                                    spreadMoments();
                                    LogUtil.e("--------------------------------UPTime/ms: " + (endTime - startTime));
                                    LogUtil.e("File Key: " + File_Key);
                                    LogUtil.e("File Hash: " + File_Hash);
                                    LogUtil.e("X-Reqid: " + info.reqId);
                                    LogUtil.e("X-Via: " + info.xvia);
                                    LogUtil.e("--------------------------------" + "\n上传成功");
                                } catch (JSONException e) {
                                    // A response missing any of the expected fields is treated as
                                    // a failed upload, so the next submit uploads again.
                                    videourl = null;
                                    persistentId = null;
                                    hideProgress();
                                    Log.e("TAG", "complete: " + e.getMessage());
                                }
                            } else {
                                // A failed upload clears both results and shows the error field of
                                // the response when there is one.
                                hideProgress();
                                videourl = null;
                                persistentId = null;
                                if (response != null) {
                                    try {
                                        Log.e("TAG", "complete: " + response.getString("error"));
                                        Toast.makeText(AddHtActivity.this, "" + response.getString("error"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }, uploadOptions);
        }
    }

    /**
     * Starts the video route: needs a picked video, fetches an upload token, stores the domain
     * from the same reply and starts upload.
     */
    public void getList() {
        if (uploadFilePath == null) {
            ToastUtil.showShort("请选择视频");
            return;
        }
        showProgress();
        HttpFactory.getHttpApi().getToken()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) throws IOException {
                        if (new JsonData(result).isOk()) {
                            TokenBean bean = new Gson().fromJson(result, TokenBean.class);
                            domain = "https://" + bean.getData().getDomain() + "/";
                            upload(bean.getData().getToken());
                        } else {
                            hideProgress();
                            ToastUtil.showShort("获取上传凭证失败");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed token request clears any earlier upload results, so the next
                        // submit starts over.
                        Log.e("TAG", "getListcomplete: " + errorMsg);
                        hideProgress();
                        videourl = null;
                        persistentId = null;
                    }
                }));
    }

    /**
     * Public URL of the uploaded video; set only after a successful upload and cleared on failures
     * in the video route and in comit.
     */
    private String videourl;
    String fliName;
    /**
     * Real path of the picked video; set in analyticalSelectResults and cleared when the preview
     * deletes the last item.
     */
    private String uploadFilePath;
    String domain;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000://位置
                // A missing position name resets the label to its placeholder text, but the
                // returned coordinates are still taken.
                if (data != null) {
                    String postion = data.getStringExtra("postion");
                    if (postion != null) {
                        position.setText("" + postion);
                        latitudes = data.getStringExtra("latitude");
                        longitudes = data.getStringExtra("longitude");
                    } else {
                        position.setText("所在位置");
                        latitudes = data.getStringExtra("latitude");
                        longitudes = data.getStringExtra("longitude");
                    }
                    Log.e("sad", "onActivityResult: "+latitudes+"lng:"+longitudes);
                }

                break;
            case 1001:
                if(data!=null){
                    // The range location is read only when hbtype is not 0; otherwise earlier
                    // values stay in the fields, and comit skips them since it checks hbtype
                    // first.
                    num = data.getStringExtra("num");
                    price = data.getStringExtra("price");
                    isef = data.getBooleanExtra("isef",false);
                    hbtype = data.getIntExtra("type",0);
                    if(hbtype!=0){
                        hbpostion = data.getStringExtra("hbpostion");
                        hblatitude = data.getStringExtra("hblatitude");
                        hblongitude = data.getStringExtra("hblongitude");
                    }
                    // Summarises the red packet as price per number of people.
                    hctext.setText("已添加"+price+"元/"+num+"人红包");
                    Log.e("sad", "onActivityResult: "+hblatitude+"lng:"+hblongitude);
                }

                break;
            case 99://圈子
                if(data!=null){
                    // Replaces classId with the chosen circle's id and shows its title, clearing
                    // the hint text.
                    FrendBean.DataDTO.ListDTO listDTO = (FrendBean.DataDTO.ListDTO) data.getSerializableExtra("data");
                    classId = listDTO.getId()+"";
                    TextView tvCircleName = findViewById(R.id.tvCircleName);
                    tvCircleName.setText(listDTO.getTitle());
                    TextView tvCircleTips = findViewById(R.id.tvCircleTips);
                    tvCircleTips.setText("");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Post location from POIActivity; comit sends it only when both are non-empty, as longitude
     * then latitude.
     */
    String latitudes,longitudes;

    /**
     * 提交发布
     */
    public void comit() {
        // Publishing needs an uploaded image path or a video URL; otherwise the progress is closed
        // and nothing is sent.
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(videourl)) {
            ToastUtil.showShort("请选择图片");
            hideProgress();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("classid", classId);
        map.put("title", et.getText().toString());
        // Each label is followed by a comma, so ["a","b"] is sent as "a,b,".
        if(liststory.size()>0){
            String string="";
            for (int i = 0; i <liststory.size() ; i++) {
                string =string+liststory.get(i)+",";
            }
            map.put("labels", string);
        }
        if(latitudes!=null&&!latitudes.equals("")){
            if(longitudes!=null&&!longitudes.equals("")){
                map.put("topic_location",longitudes+","+latitudes);
                map.put("topic_location_name",position.getText().toString());
            }
        }
        // The phone is sent only when typed, whether or not its row is visible.
        String phone=etPhone.getText().toString();
        if(!TextUtils.isEmpty(phone)){
            map.put("mobile", phone);
        }
        if(!picUrl.equals("")){
            map.put("imgs", picUrl);
        }

        if(videourl!=null&&!videourl.equals("")){
            map.put("video_url", videourl);
        }
        // The price is sent as StringUtils.getDouble's value times 100, so a parsed 12.5 becomes
        // "1250.0".
        String money =etMoney.getText().toString();
        if(!TextUtils.isEmpty(money)){
            map.put("price", ""+StringUtils.getDouble(money)*100);
        }
        // A non-empty price from the red packet screen turns the red packet on; its amount is
        // likewise multiplied by 100 as a float, so "5" is sent as "500.0".
        if(price!=null&&!price.equals("")){
            map.put("is_redbag", "1");
            map.put("number", num);
            map.put("amount", ""+Float.parseFloat(price)*100);
           if(isef){
               map.put("share", "1");
            }
            // A range other than 0 marks the red packet restricted and sends its location, name
            // and distance.
            if(hbtype!=0){//0全部
                map.put("restrict", "1");
                if(hblatitude!=null&&!hblatitude.equals("")){
                    if(hblongitude!=null&&!hblongitude.equals("")){
                        map.put("location", hblongitude+","+hblatitude);

                    }
                }
                map.put("location_name", ""+hbpostion);
                map.put("distance", ""+hbtype);
            }else{
                map.put("restrict", "0");
            }
        }


        // On an ok reply posts RefreshTYnumber with the launching id and a count of "1", then
        // shows a finish dialog whose button closes the screen; a reply that is not ok only hides
        // the progress. A network fault also clears videourl and persistentId, so the next submit
        // uploads the video again.
        HttpFactory.getHttpApi().addHT(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            RefreshTYnumber data1=new RefreshTYnumber();
                            data1.setId(getIntent().getStringExtra("id"));
                            data1.setHtnumber("1");
                            data1.setType("0");
                            EventBus.getDefault().post(data1);
                            DialogUtils.showFinish(AddHtActivity.this, "发布成功", "恭喜，资源发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean result) {
                                    finish();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        videourl = null;
                        persistentId = null;
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * 动态发布
     */
    private void DtMoments() {
        // Posts the text and any image paths as a moment for AppConstant.cityId; on an ok reply it
        // broadcasts MessageSpreadBusinessSuccess and goes on to comit, so the resource post only
        // follows a successful moment.
        Map<String, String> params = new HashMap<>();
        params.put("city_id", AppConstant.cityId);
        params.put("content", et.getText().toString());
        if(picUrl!=null&&!picUrl.equals("")){
            params.put("picurl", picUrl);
        }
        HttpFactory.getHttpApi().addMoments(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            MessageSpreadBusinessSuccess data=new MessageSpreadBusinessSuccess();
                            EventBus.getDefault().post(data);
                            comit();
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
     * 视频保存
     */
    public void submitVideo() {
        // Both values come from a finished upload; without them only a message is shown.
        if (videourl == null) {
            ToastUtil.showShort("视频路径有误");
            return;
        }
        if (persistentId == null) {
            ToastUtil.showShort("persistentId有误");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Ratio and duration are read from the local file through VideoUtil; the label is the
        // launching intent's name extra.
        VideoInfoBean bean = VideoUtil.getVideoHeight(uploadFilePath);
        map.put("content", et.getText().toString());
        map.put("video_ratio", "" + bean.getBoo());
        map.put("video_length", "" + bean.getDuration());
        map.put("video_url", videourl);
        map.put("label", getIntent().getStringExtra("name"));
        map.put("persistentId", persistentId);
        // Only an ok reply continues to comit; a fault clears the upload results so the next
        // submit starts over.
        HttpFactory.getHttpApi().saveVideo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (new JsonData(result).isOk()) {

                            comit();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e("TAG", "submitcomplete: " + errorMsg);
                        hideProgress();
                        videourl = null;
                        persistentId = null;
                    }
                }));
    }

    /**
     * Label popup, built once in dfkno and reused for every opening.
     */
    PopupWindow popWindow3;
    BQAdapter myBQAdapter;
    RecyclerView recycle;
    RelativeLayout nosearch;
    /**
     * Suggestions shown in the popup, replaced by each accepted getData reply.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the latest suggestion request; replies for any other key are ignored.
     */
    private String labelKey = "";
    View popview5;

    /**
     * Builds the label popup once: a field for a new label, a suggestion list fed by getData and a
     * flow of the working labels in liststory1. Confirm copies them into liststory, cancel only
     * dismisses. It also wires the circle row of the main screen.
     */
    public void dfkno() {
        popview5 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(popview5, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pans the popup above the keyboard; being focusable lets its text field take input.
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(popview5);
        popWindow3.setFocusable(true);
        // Every way of closing hides the keyboard and restores the full window alpha lowered when
        // the popup opened.
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvSubmit.getWindowToken(), 0); //强制隐藏键盘
                backgroundAlpha(1f);
            }
        });
        TextView txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        EditText edtbq = popview5.findViewById(R.id.edtbq);
        // Labels are cut to 6 characters and cannot hold spaces.
        edtbq.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() < 1)
                            return null;

                        char[] c = new char[source.length()];
                        int index = 0;
                        for (int i = 0; i < source.length(); i++) {
                            if (source.charAt(i) != ' ') {
                                c[index] = source.charAt(i);
                                index++;
                            }
                        }
                        return String.valueOf(c).trim();
                    }
                }
        });
        recycle = popview5.findViewById(R.id.recycle);
        nosearch = popview5.findViewById(R.id.nosearch);
        TextView cancle = popview5.findViewById(R.id.cancel);
        TextView addbq = popview5.findViewById(R.id.addbq);
        TextView queding = popview5.findViewById(R.id.queding);
        TagFlowLayout flowLayout2 = popview5.findViewById(R.id.flow_layout1);

        recycle.setLayoutManager(new LinearLayoutManager(this));

        cancle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popWindow3.dismiss();
            }
        });
        edtbq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit mirrors the text into txtbiaoqian and asks for matching suggestions;
                // getData drops replies for keys that are no longer current.
                txtbiaoqian.setText(editable.toString());
                getData(editable.toString());
            }
        });
        myBQAdapter = new BQAdapter(AddHtActivity.this, listDTOS);
        recycle.setAdapter(myBQAdapter);
        // The popup's flow shows the working copy, so removing a tag here leaves the committed
        // list untouched until confirm.
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);

        flowLayout2.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int postion) {
                liststory1.remove(postion);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });
        // The circle picker's reply arrives in onActivityResult under 99.
        findViewById(R.id.llCircle).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AddHtActivity.this, SelectCircleActivity.class);
                startActivityForResult(intent,99);
            }
        });
        // Adds the typed label to the working list when it is non-empty, not already there by
        // exact match, and fewer than three are held; the field and its preview are then cleared.
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvSubmit.getWindowToken(), 0); //强制隐藏键盘
                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }
                findViewById(R.id.tvTabTips).setVisibility(View.GONE);
                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(edtbq.getText().toString())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add(edtbq.getText().toString());
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });
        // A picked suggestion follows the same rules as a typed label: no duplicate and at most
        // three.
        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(listDTOS.get(position).getLabel() + "")) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add(listDTOS.get(position).getLabel() + "");
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    findViewById(R.id.tvTabTips).setVisibility(View.GONE);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });
        // Confirm replaces the committed labels with the working copy and refreshes the main
        // screen's flow.
        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                liststory.clear();
                liststory.addAll(liststory1);
                flowLayoutAdapter.notifyDataChanged();
                popWindow3.dismiss();
            }
        });
        // Loads suggestions for an empty key once, when the popup is built.
        getData("");
    }

    /**
     * Requests labels matching key and records it as the latest; only the reply whose key still
     * equals labelKey updates the list. Typing "a" then "ab" sends two requests, and a reply for
     * "a" arriving after "ab" was sent is dropped. An ok reply replaces listDTOS and switches
     * between the list and the empty view; faults are ignored.
     */
    public void getData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        labelKey = key;
        HttpFactory.getHttpApi().getlabellist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (!key.equals(labelKey)) {
                            return;
                        }
                        if (new JsonData(result).isOk()) {
                            PopSearchBean bean = new Gson().fromJson(result, PopSearchBean.class);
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

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
    }

    /**
     * Sets the alpha of the whole activity window, 0.5 while the label popup is open and 1 after
     * it closes, and adds FLAG_DIM_BEHIND.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
