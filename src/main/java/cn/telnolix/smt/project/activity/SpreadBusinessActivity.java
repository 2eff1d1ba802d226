/*
 * Lets the user write a business post of up to 2000 characters, attach up to 20 images and publish
 * it. initView builds a four-column image grid whose thumbnail and add taps open the picture
 * selector, and picked results flow through analyticalSelectResults back into the adapter's data.
 * doBusiness wires the back button, a text watcher that saves the draft through AccountManager and
 * updates the counter, and the submit button. Submitting runs uploadPic, which sends each image in
 * its own request and, once a reply has come in for every image, joins the returned paths into
 * picUrl and calls spreadMoments to post the text. listPicInfo, picUrl and uploadAttempt are the
 * state shared between those upload callbacks.
 */
package cn.telnolix.smt.project.activity;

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
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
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

/**
 * 发表商业圈的页面
 */
public class SpreadBusinessActivity extends BaseActivity {

    private ImageView imgBack;  //返回
    private EditText et;    //输入框
    private TextView tvNum; //数量
    private TextView tvSubmit;  //发表

    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    private PictureSelectorStyle selectorStyle;
    /**
     * Backing list handed to GridImageAdapter; the rest of the code reads and changes the
     * selection through mAdapter.getData().
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Cap on attached images, given to both the adapter and the gallery picker so the two limits
     * agree.
     */
    private int maxSelectNum = 20;
    /**
     * Reset to empty on every submit, so when no images are attached spreadMoments sends an empty
     * picurl.
     */
    private String picUrl="";	//图片路径，逗号分隔
    /**
     * Collects one PicBean per successful upload reply; cleared at the start of every submit.
     */
    private List<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Generation counter: each uploadPic call takes the next value, and upload replies carrying an
     * older value are dropped, so a resubmit is not mixed with a previous submit's late replies.
     */
    private int uploadAttempt = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_spread_business;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_spread_business);
        et = (EditText) findViewById(R.id.et_spread_business);
        tvNum = (TextView) findViewById(R.id.tv_num_spread_business);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_spread_business);

        //图片-----------------------------------------------------------------
        mRecyclerView = findViewById(R.id.rv_pic);

        //设置布局
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // Four columns, matching the spanCount used for the spacing decoration below.
        mRecyclerView.setLayoutManager(manager);
        // Change animations are turned off so item updates redraw thumbnails in place; the cast
        // relies on the default animator being a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        //设置间距
        int spanCount = 4;
        // 8dp converted to pixels for the screen density; the false argument passed with it keeps
        // spacing off the outer edges.
        int spacing = DensityUtil.dip2px(this, 8);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

        //设置可以添加图片的最多张数
        mAdapter = new GridImageAdapter(this, mData);
        // analyticalSelectResults compares each picker result with getSelectMax(), so this value
        // decides its removal range.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        // A tap on a thumbnail opens a full-screen preview of the current data at that position,
        // and openPicture opens the gallery.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // selectorStyle is only created inside initWXStyle, so it must run before the
                // builder reads it; otherwise the first preview would get null.
                initWXStyle();
                PictureSelector.create(SpreadBusinessActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            // Deleting inside the preview removes the same position from the grid,
                            // keeping the adapter data in step with the preview.
                            @Override
                            public void onPreviewDelete(int position) {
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
                openPhoto();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Added before the saved draft is restored at the end of this method, so restoring the
        // text also fills the counter; the watcher also runs for the setText in the truncation
        // branch.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The draft is saved before truncation, so an over-long paste is stored first,
                // then the re-entrant call caused by setText saves the cut 2000-character text.
                AccountManager.setBusinessText(editable.toString());
                if (TextUtils.isEmpty(editable.toString())){
                    tvNum.setText("0/2000");
                } else {
                    int length = editable.toString().length();
                    // Example: pasting to 2005 characters keeps the first 2000; setText fires this
                    // watcher again, which takes the else branch with length 2000, and the counter
                    // then reads 2000/2000.
                    if (length > 2000) {
                        et.setText(editable.toString().substring(0, 2000));
                        tvNum.setText("2000/2000");
                    } else {
                        tvNum.setText(length + "/2000");
                    }
                }
            }
        });

        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only empty text is refused; an empty image list is allowed and goes straight to
                // publishing inside uploadPic.
                if (TextUtils.isEmpty(et.getText().toString())){
                    ToastUtil.showShort("请输入内容！");
                } else {
                    // "2" is the type for which upload replies are collected into listPicInfo and
                    // joined into picUrl.
                    uploadPic(mAdapter.getData(), "2");
                }
            }
        });

        //设置默认值
        et.setText(AccountManager.getBusinessText());
    }


    //选择图片
    private void openPhoto() {
        // A fresh style is built for each open, as on the preview path.
        initWXStyle();
        // The returned list is treated as the complete selection: analyticalSelectResults replaces
        // the grid contents with it rather than appending.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage()) //查看类型,全部：SelectMimeType.ofAll();图片:ofImage();视频:ofVideo();音频:ofAudio()
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())//图片压缩引擎
                .setMaxSelectNum(maxSelectNum) //设置可选择的数量
                .isWithSelectVideoImage(false)//选择图片时是否可以选中视频
                .setSelectedData(mAdapter.getData())//设置已选数据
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
     * 选择图片时的 设置
     */
    private void initWXStyle() {
        // Replaces selectorStyle with a new object on every call; the picker and preview builders
        // read the field right after this method returns.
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
     * 解析选择结果
     *
     * @param result
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Media whose width or height is 0 get their size read from the file, images through
        // getImageSize and videos through getVideoSize; other types keep 0.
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
        // The size lookups above run on the calling thread, while the adapter and visibility
        // changes are posted to the UI thread, where RecyclerView must be changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the result fills the limit exactly, the removal range is one longer than
                // the old data: with 5 old items and 20 new ones, 6 rows are reported removed;
                // with 3 new ones, 5 rows.
                boolean isAddSameImp = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAddSameImp ? oldSize + 1 : oldSize);
                // Replacing rather than appending makes the grid mirror the picker's latest
                // result.
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // An empty result hides the grid entirely.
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
     *
     * @param localImgList
     * @param type         2为上传图片
     */
    public void uploadPic(List<LocalMedia> localImgList, final String type) {
        // Progress is shown once for the whole submit; the empty-list path, the size and exception
        // exits, a non-ok reply, a fault and spreadMoments each call hideProgress.
        showProgress();
        listPicInfo.clear();
        picUrl = "";
        // Captured per call; a later submit raises uploadAttempt, and this call's remaining
        // successful replies then return early at the check in onSuccess.
        final int attempt = ++uploadAttempt;
        final int size = localImgList.size();

        // No images: publish the text at once with the empty picUrl set above.
        if (size == 0){
            spreadMoments();
        } else {
            for (int i = 0; i < localImgList.size(); i++) {
                // The compressed file is preferred; when no compressed path exists, the original
                // file is uploaded.
                String picPath = localImgList.get(i).getCompressPath();
                if (TextUtils.isEmpty(picPath)) {
                    picPath = localImgList.get(i).getRealPath();
                }
                File file = new File(picPath);

                try {
                    long fSize = FileUtils.getFileSize(file);
                    // 10 * 1024 * 1024 = 10485760 bytes; a file one byte larger shows a toast and
                    // ends the loop before its own request is built.
                    if (fSize > 10 * 1024 * 1024) {
                        //大于10M
                        ToastUtil.showShort("上传图片不得大于10M");
                        hideProgress();
                        return;
                    }

                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }

                // One multipart request per image; the number part carries the loop index i, and
                // the reply's getNumber() is stored as the PicBean's num.
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", StringlastName(file.getName()),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file))
                        .addFormDataPart("number", i + "")
                        .build();
                // Each image's request runs on its own, so replies can arrive in any order.
                HttpFactory.getHttpApi().uploadPic(body)
                        .compose(HttpObserver.schedulersNoLoading())
                        .as(HttpObserver.life(this))
                        .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // The reply belongs to an earlier submit; ignoring it keeps
                                // listPicInfo limited to the current one.
                                if (attempt != uploadAttempt) {
                                    return;
                                }
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    UploadPicBean bean = new Gson().fromJson(result, UploadPicBean.class);
                                    if (type.equals("2")) {
                                        PicBean picBean = new PicBean();
                                        picBean.setNum(bean.getNumber());
                                        picBean.setUrl(bean.getPath());
                                        SpreadBusinessActivity.this.listPicInfo.add(picBean);
                                        // Because replies arrive in any order, the list is
                                        // re-sorted after every addition, and picUrl is cleared so
                                        // it is rebuilt only from the complete list.
                                        SortUtils.sortPicList(listPicInfo);
                                        picUrl = "";

                                        // Compared with the adapter's size at reply time. Example
                                        // with three images: the first two replies only add to the
                                        // list; the third makes it 3 == 3, the loop joins the
                                        // three URLs in sorted order as "a,b,c" and the post is
                                        // sent.
                                        if (listPicInfo.size() == mAdapter.getData().size()) {
                                            for (int i = 0; i < listPicInfo.size(); i++) {
                                                // The first URL starts the string without a leading
                                                // comma.
                                                if (i == 0) {
                                                    picUrl = listPicInfo.get(i).getUrl();
                                                } else {
                                                    picUrl = picUrl + "," + listPicInfo.get(i).getUrl();
                                                }

                                            }
                                            spreadMoments();
                                        }
                                    }
                                } else {
                                    // A reply that is not ok ends the wait for this submit and
                                    // reports the failure.
                                    hideProgress();
                                    ToastUtil.showShort("上传图片失败");
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                hideProgress();
                                ToastUtil.showShort(SpreadBusinessActivity.this, errorMsg);
                            }
                        }));


            }
        }
    }

    /**
     * 发表商业圈
     */
    private void spreadMoments() {
        // The editor's text is read when this runs, together with picUrl as built by uploadPic.
        Map<String, String> map = new HashMap<>();
        map.put("city_id", AppConstant.cityId);
        map.put("content", et.getText().toString());
        map.put("picurl", picUrl);
        HttpFactory.getHttpApi().addMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress is hidden before the result is checked, so a reply that is
                        // not ok ends the wait and shows a failure message.
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Posting MessageSpreadBusinessSuccess on the default EventBus
                            // notifies subscribers of the new post, and clearing the saved draft
                            // makes the next visit open with an empty editor.
                            MessageSpreadBusinessSuccess message = new MessageSpreadBusinessSuccess();
                            EventBus.getDefault().post(message);
                            AccountManager.setBusinessText("");
                            // The activity closes only when the success dialog's OK callback runs.
                            DialogUtils.showFinish(SpreadBusinessActivity.this, "发布成功", "恭喜，商业圈发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean isok) {
                                    finish();
                                }
                            });
                        } else {
                            ToastUtil.showShort("发布失败");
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
     * Left empty: nothing on this screen is reloaded when onBackRefresh is called.
     */
    @Override
    public void onBackRefresh() {

    }
}
