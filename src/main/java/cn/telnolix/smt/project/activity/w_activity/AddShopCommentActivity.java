/*
 * Provides a screen where the user writes a text comment of up to 500 characters, with an optional
 * link field and up to nine images, and posts it for the item id passed in the launching intent.
 * Images picked through PictureSelector go into mData, which GridImageAdapter shows as a
 * four-column grid. On submit, each image is uploaded as its own multipart request, and once a
 * response has been stored for every image the returned URLs are joined with commas and comit
 * sends the form; with no images comit runs directly. The upload callbacks share uploadRound,
 * listPicInfo and picUrl. A successful post broadcasts two refresh events on EventBus and closes
 * the screen after a dialog.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.R;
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
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.project.event.RefreshComment1;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.SortUtils;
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

public class AddShopCommentActivity extends BaseActivity {

    private ImageView imgBack;
    private EditText et;
    private TextView tvNum;
    private TextView tvSubmit;

    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to GridImageAdapter; later code reaches it only through
     * mAdapter.getData(), which is cleared and refilled on each picker result.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    private GridImageAdapter mAdapter;

    private PictureSelectorStyle selectorStyle;
    /**
     * One limit shared by the grid adapter and the gallery picker, so both stop at nine images.
     */
    private int maxSelectNum = 9;

    /**
     * Comma-joined URLs of the uploaded images; stays empty when no image was sent, and comit then
     * leaves out the imgs field.
     */
    private String picUrl = "";
    /**
     * Filled by upload callbacks, one PicBean per successful response, and cleared at the start of
     * each uploadPic call.
     */
    private List<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Incremented by each uploadPic call; every upload callback captures the value current when it
     * was sent and ignores its success if a newer round has started since.
     */
    private int uploadRound = 0;
    private EditText et_a;
    private TextView titlename;

    @Override
    public int initLayout() {
        return R.layout.activity_addcomment;
    }

    @Override
    public void initView() {
        et_a = findViewById(R.id.et_a);
        titlename = findViewById(R.id.titlename);
        imgBack = findViewById(R.id.img_back_spread_business);
        et = findViewById(R.id.et_spread_business);
        tvNum = findViewById(R.id.tv_num_spread_business);
        tvSubmit = findViewById(R.id.tv_submit_spread_business);

        mRecyclerView = findViewById(R.id.rv_pic);

        // The same "type" extra picks the title here and is sent unchanged as the "type" field in
        // comit; 1 shows the first title, and any other value or a missing extra (default 0) shows
        // the second.
        if (getIntent().getIntExtra("type", 0) == 1) {
            titlename.setText("吐槽");
        } else {
            titlename.setText("评论");
        }

        //图片
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // FullyGridLayoutManager with span 4 matches the spacing decoration below, which also
        // assumes four columns with 8dp gaps.
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The third argument is false, so the outer edges of the grid get no spacing.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        // openPicture and onItemClick are callbacks from the adapter; the adapter decides which
        // cell raises which.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void openPicture() {
                openPhoto();
            }

            @Override
            public void onItemClick(View v, int position) {
                // 点击预览
                initWXStyle();
                // initWXStyle must run first because selectorStyle is null until it has been built
                // at least once.
                PictureSelector.create(AddShopCommentActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // A delete inside the full-screen preview removes the image from
                                // the adapter's list and updates that one grid row, so the next
                                // submit no longer uploads it.
                                mAdapter.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }

                        }).startActivityPreview(position, true, mAdapter.getData());


            }
        });

    }

    /**
     * Wires listeners on views that initView looks up, so initView must have run first or these
     * fields are still null.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {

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
                // Keeps the counter in step with the text; an empty field shows 0/500.
                if (TextUtils.isEmpty(s.toString())) {
                    tvNum.setText("0/500");
                } else {
                    int length = s.toString().length();
                    if (length > 500) {
                        // Text longer than 500 characters is cut to its first 500; pasting 520
                        // characters keeps characters 0 to 499. setText calls this watcher again
                        // with length 500, which falls to the else branch and also writes 500/500.
                        et.setText(s.toString().substring(0, 500));
                        tvNum.setText("500/500");
                    } else {
                        tvNum.setText(length + "/500");
                    }
                }
            }
        });

        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Only the main text is required; the link field and images are optional.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    ToastUtil.showShort("请输入内容！");
                } else {
                    // With images, comit is reached only from the upload callback after every
                    // image has a stored response; without images it is called at once.
                    if (mAdapter.getData().size() > 0) {
                        uploadPic(mAdapter.getData(), "2");
                    } else {
                        comit();
                    }
                }

            }
        });

    }

    private void openPhoto() {
        initWXStyle();
        // The picker is seeded with the images already in the grid, so they open pre-checked and
        // the returned list is the full new selection rather than an addition.
        PictureSelector.create(AddShopCommentActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(1)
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
     * 自定义微信主题
     */
    private void initWXStyle() {
        // A new style object is built on every call and assigned to the field, so the picker and
        // the preview always get a freshly configured style.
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

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
    }

    /**
     * 处理选择结果
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Fills in width and height for any item whose size is still zero, reading it from the
        // file at the item's path.
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    // Video sizes are read through the application context from PictureAppMaster,
                    // while image sizes need only the path.
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        // The adapter and RecyclerView are touched only on the main thread, whichever thread
        // delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the new selection reaches the adapter's maximum, the removal notice covers
                // one row more than the old data count. With a maximum of 9, 3 old images and 9
                // new ones, 4 rows are reported removed and then 9 are inserted.
                boolean mIsFullScreen = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, mIsFullScreen ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();

                // The whole selection replaces the old list, which matches seeding the picker with
                // the current data in openPhoto.
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // The grid is hidden once the selection is empty and shown again as soon as it
                // holds an image.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 上传图片
     */
    public void uploadPic(List<LocalMedia> list, final String type) {
        // The progress indicator is hidden only on a failure path or in comit's callbacks, not
        // after each single upload.
        showProgress();
        // Captures this submit's round number for the callbacks created in the loop below.
        final int round = ++uploadRound;
        // Clearing here drops results kept from an earlier submit, so the completion count below
        // starts from zero.
        listPicInfo.clear();

        int len = list.size();
        for (int i = 0; i < len; i++) {
            // Prefers the compressed copy and falls back to the original path when compression
            // gave no path.
            String picPath = list.get(i).getCompressPath();
            if (TextUtils.isEmpty(picPath)) {
                picPath = list.get(i).getRealPath();
            }

            File file = new File(picPath);

            try {
                long size = FileUtils.getFileSize(file);
                // The limit is 10 MB (10,485,760 bytes) per file. Checks run inside the loop, so
                // requests for files earlier in the list have already been sent when a later file
                // stops the loop.
                if (size > 1024 * 1024 * 10) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    return;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                return;
            }

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The loop index goes out as "number", and the response's number becomes the PicBean's
            // num, so each URL can be linked to its position in the grid.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()), requestFile)
                    .addFormDataPart("number", "" + i)
                    .build();

            // Requests are asynchronous and tied to this activity's lifecycle through
            // HttpObserver.life, so responses can come back in any order.
            HttpFactory.getHttpApi()
                    .uploadPic(requestBody)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // A success from an earlier round is dropped, so it cannot add to the
                            // current listPicInfo.
                            if (round != uploadRound) {
                                return;
                            }
                            if (new JsonData(result).isOk()) {
                                Gson gson = new Gson();
                                UploadPicBean uploadPicBean = gson.fromJson(result, UploadPicBean.class);
                                if (type.equals("1")) {

                                } else if (type.equals("2")) {
                                    PicBean picBean = new PicBean();
                                    // Stores the number echoed by the server together with the
                                    // uploaded path for later ordering and joining.
                                    picBean.setNum(uploadPicBean.getNumber());
                                    picBean.setUrl(uploadPicBean.getPath());
                                    listPicInfo.add(picBean);
                                    // Sorting happens before the join, so the order of URLs in
                                    // picUrl comes from SortUtils rather than from the order the
                                    // responses arrived in.
                                    SortUtils.sortPicList(listPicInfo);
                                    picUrl = "";
                                    // Completion is measured by count: the form is sent only when
                                    // the stored results equal the number of images in the grid,
                                    // which also assumes the grid is unchanged since submit.
                                    if (listPicInfo.size() == mAdapter.getData().size()) {
                                        // Joins the URLs with commas and no spaces; URLs a, b and
                                        // c give "a,b,c".
                                        for (int i = 0; i < listPicInfo.size(); i++) {
                                            if (i == 0) {
                                                picUrl = listPicInfo.get(i).getUrl();
                                            } else {
                                                picUrl = picUrl + "," + listPicInfo.get(i).getUrl();
                                            }
                                        }
                                        comit();
                                    }
                                }
                            } else {
                                // A response that arrives but is not OK stops the progress
                                // indicator, and comit is not reached because this result is never
                                // stored.
                                hideProgress();
                                ToastUtil.showShort("上传图片失败");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // A network failure hides the progress indicator and shows the error
                            // text; this callback has no round check.
                            hideProgress();
                            ToastUtil.showShort(AddShopCommentActivity.this, errorMsg);
                        }
                    }));
        }
    }

    /**
     * 提交评论
     */
    public void comit() {
        // Builds the form for addFindShopComment; optional fields are added only when they have a
        // value.
        Map<String, String> map = new HashMap<>();
        // The item id comes from the "sid" extra but is sent under the key "cid".
        map.put("cid", getIntent().getStringExtra("sid"));
        map.put("type", getIntent().getIntExtra("type", 0) + "");
        if (!picUrl.equals("")) {
            map.put("imgs", picUrl);
        }
        // The text from the second input field is sent as "url" only when it is not empty.
        if (!TextUtils.isEmpty(et_a.getText().toString())) {
            map.put("url", et_a.getText().toString());
        }
        map.put("content", et.getText().toString());
        HttpFactory.getHttpApi()
                .addFindShopComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // The progress indicator is hidden before the check, so a response that is
                        // not OK ends with no message and the screen stays open.
                        if (new JsonData(result).isOk()) {
                            // Two separate refresh events are posted, so subscribers to either
                            // type can reload their comment lists.
                            RefreshComment refreshReportOut = new RefreshComment();
                            EventBus.getDefault().post(refreshReportOut);
                            RefreshComment1 refreshReportOut1 = new RefreshComment1();
                            EventBus.getDefault().post(refreshReportOut1);
                            // The screen closes only from the dialog's OK callback, not as soon as
                            // the post succeeds.
                            DialogUtils.showFinish(AddShopCommentActivity.this, "发布成功", "恭喜，评论发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean result) {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Uses the ToastUtil overload without a context, unlike the upload failure
                        // path.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }
}
