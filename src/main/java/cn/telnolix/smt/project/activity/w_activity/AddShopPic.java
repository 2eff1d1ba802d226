/*
 * Lets the user pick up to nine images from the gallery, shows them in a four-column grid where
 * they can be previewed and deleted, and then publishes them. On submit, each image goes up in its
 * own parallel multipart request. The returned paths are collected in listPicInfo, ordered, and
 * joined into the comma-separated picUrl. comit() then sends that string with the intent's "sid"
 * extra, posts a RefreshComment event and closes after a dialog. initWXStyle must run before any
 * PictureSelector screen opens, because it builds the selectorStyle those screens use.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class AddShopPic extends BaseActivity {

    private TextView titlename, tvNum, tvSubmit;
    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to GridImageAdapter; the code below reads and changes the selection
     * through mAdapter.getData().
     */
    private final List<LocalMedia> mData=new ArrayList<>();
    private GridImageAdapter mAdapter;
    private PictureSelectorStyle selectorStyle;
    /**
     * One cap shared by the adapter (setSelectMax) and the gallery (setMaxSelectNum), so the grid
     * and the picker agree on when the selection is full.
     */
    private int maxSelectNum = 9;
    /**
     * Comma-joined upload paths for the current submit; reset on every upload reply and only
     * filled once all replies are in.
     */
    private String picUrl="";

    /**
     * Results of the current upload round, one PicBean per image whose upload reply was ok;
     * cleared at the start of each submit.
     */
    private List<PicBean> listPicInfo=new ArrayList<>();
    /**
     * Incremented on every submit; each request's callback keeps the value it started with and
     * drops its reply if a newer submit has begun.
     */
    private int uploadRound=0;


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        titlename = (TextView)findViewById(R.id.titlename);
        imgBack = (ImageView)findViewById(R.id.img_back_spread_business);
        tvNum = (TextView)findViewById(R.id.tv_num_spread_business);
        tvSubmit = (TextView)findViewById(R.id.tv_submit_spread_business);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_pic);

        //照片列表
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Turning off change animations stops items from cross-fading when they are rebound in
        // place.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Spacing of 8dp between the four columns, with no spacing on the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rebuilds selectorStyle first; it is only created in initWXStyle, so the preview
                // would otherwise receive a null style the first time.
                initWXStyle();
                PictureSelector.create(AddShopPic.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Keeps the grid in step with a deletion made inside the preview,
                                // so the next submit does not include the removed image.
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
                // Called from the adapter's add tile.
                openPhoto();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // OnNoDoubleClickListener keeps a fast double tap from running the handler twice, so back
        // and submit each fire once.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty selection never reaches uploadPic. Type "2" is the only type whose
                // reply handling collects paths and submits.
                if(mAdapter.getData().size()>0){
                    uploadPic(mAdapter.getData(),"2");
                }else{
                    ToastUtil.showShort(AddShopPic.this,"请选择图片");
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_addpic;
    }
    /**
     * 自定义样式
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
//主要显示样式
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);                                                       //是否使用QQ选择风格样式
        mainStyle.setPreviewSelectNumberStyle(false);                                               //预览界面选择按钮样式是否根据QQ选择风格样式一致
        mainStyle.setPreviewDisplaySelectGallery(true);                                             //预览界面底部列表是否显示已选资源
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);                          //图片列表勾选样式
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);              //预览界面勾选样式
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);      //选择按钮样式
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));//选择按钮文字颜色
        mainStyle.setSelectNormalText(getString(R.string.ps_send));                                 //选择按钮文字
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);     //预览界面底部列表背景样式
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));                   //预览界面底部列表条目大小
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));                              //预览界面选择按钮文字
        mainStyle.setPreviewSelectTextSize(14);                                                     //预览界面选择按钮文字大小
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));//预览界面选择按钮文字颜色
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));                       //预览界面选择按钮margin
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);                   //完成按钮样式
        mainStyle.setSelectText(getString(R.string.ps_send_num));                                   //图片列表确定文字
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));        //图片列表确定文字颜色
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));//图片列表背景色
        mainStyle.setCompleteSelectRelativeTop(true);                                               //图片列表底部完成按钮相对于父布局的顶部
        mainStyle.setPreviewSelectRelativeBottom(true);                                             //图片列表底部预览按钮相对于父布局的底部
        mainStyle.setAdapterItemIncludeEdge(false);                                                 //调整item边距
//标题栏样式
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);                                                    //是否隐藏右侧关闭按钮
        titleBarStyle.setAlbumTitleRelativeLeft(true);                                              //相册标题是否靠左
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);                      //标题背景样式
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);                   //标题右侧箭头
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);                //标题返回箭头
//底部样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));//底部背景色
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));               //预览文字
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));  //预览文字颜色
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);                                       //预览文字大小
        bottomNavBarStyle.setCompleteCountTips(false);                                              //是否显示图片列表底部已完成当前数量统计
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));           //预览文字（带有数字的，显示选中了多少张图片）
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));//已选预览文字颜色

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }

    /**
     * Opens the gallery for images only, compressing them through ImageCompressEngine.
     * setSelectedData passes the current grid, so existing picks show as already chosen and the
     * result is the whole new selection, not just additions.
     */
    private void openPhoto(){
        initWXStyle();
        // 进入相册
        PictureSelector.create(this)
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
                        // The result replaces the grid contents rather than being appended,
                        // because it already contains the earlier picks.
                        analyticalSelectResults(result);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * First fills in width and height for any item that came back with a zero dimension, reading
     * them from the file with the image or video helper according to its MIME type. It then swaps
     * the adapter data on the UI thread.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 选满时列表还有一个添加条目，需要一并移除
                boolean isAddSameVideo = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAddSameVideo ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // An empty result hides the whole grid, add tile included.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts one upload per image and returns without waiting. Completion is detected inside the
     * callbacks, which submit only when the count of collected results equals the number of images
     * in the grid.
     */
    public void uploadPic(List<LocalMedia> list,String type){
        // The progress indicator stays up across all parallel uploads. It is hidden on a size or
        // file error, on any upload fault or non-ok upload reply, or when the comit request returns.
        showProgress();
        // Captured as final so each callback can compare it with uploadRound when its reply
        // arrives.
        final int round=++uploadRound;
        listPicInfo.clear();
        for(int i=0;i<list.size();i++){
            String filePath = list.get(i).getCompressPath();
            // Prefers the compressed file and falls back to the original path when no compressed
            // path was produced.
            if (TextUtils.isEmpty(filePath)) filePath = list.get(i).getRealPath();
            File file=new File(filePath);
            try {
                // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. Any single larger file ends
                // the loop and shows a toast instead of continuing.
                if (FileUtils.getFileSize(file) > 10 * 1024 * 1024) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    return;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                return;
            }
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .addFormDataPart("number", i+"")
                    .build();

            // Each request is subscribed inside the loop, so all uploads run at once;
            // HttpObserver.life ties them to this activity's lifecycle.
            HttpFactory.getHttpApi().uploadPic(body)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Ignores replies belonging to an earlier submit, so they cannot be
                            // mixed into this round's listPicInfo.
                            if(round!=uploadRound){
                                return;
                            }
                            JsonData jsonData=new JsonData(result);
                            if(jsonData.isOk()){
                                UploadPicBean uploadPicBean=new Gson().fromJson(result,UploadPicBean.class);
                                // Type "1" parses the reply and does nothing more.
                                if(type.equals("1")){
                                }else if(type.equals("2")){
                                    PicBean picBean=new PicBean();
                                    picBean.setNum(uploadPicBean.getNumber());
                                    picBean.setUrl(uploadPicBean.getPath());
                                    listPicInfo.add(picBean);


                                    // Re-sorted through SortUtils after every added result, so the
                                    // list is already ordered when the last reply triggers the
                                    // join below.
                                    SortUtils.sortPicList(listPicInfo);


                                    // Cleared on each reply so the join below never appends to a
                                    // string left over from an earlier round.
                                    picUrl="";
                                    // 全部上传完成后按顺序拼接地址并提交
                                    if(listPicInfo.size()==mAdapter.getData().size()){
                                        for(int j=0;j<listPicInfo.size();j++){
                                            if(j==0){
                                                picUrl=listPicInfo.get(j).getUrl();
                                            }else{
                                                picUrl=picUrl+","+listPicInfo.get(j).getUrl();
                                            }
                                        }
                                        comit();
                                    }


                                }

                            }else{
                                // A reply that is not ok hides the progress indicator, and this
                                // round never reaches the count that triggers comit.
                                hideProgress();
                                ToastUtil.showShort(AddShopPic.this,"上传图片失败");
                            }
                        }
                        @Override
                        public void onFault(String errorMsg) {
                            // A transport failure on any one upload hides the indicator and shows
                            // the error text. Later successes cannot reach the submit count
                            // without this image.
                            hideProgress();
                            ToastUtil.showShort(AddShopPic.this,errorMsg);
                        }
                    }));
        }

    }



    /**
     * Sends the joined paths with the "sid" intent extra under the key "cid". The "imgs" key is
     * left out when picUrl is empty, so an empty string is never sent as an image list.
     */
    public void comit(){
        Map<String, String> mMap = new HashMap<>();
        mMap.put("cid", getIntent().getStringExtra("sid"));
        if(!picUrl.equals("")){
            mMap.put("imgs", picUrl);
        }

        HttpFactory.getHttpApi().upShopPic(mMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // This is where the progress indicator shown in uploadPic is hidden on
                        // every successful path.
                        hideProgress();
                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){
                            RefreshComment refreshComment=new RefreshComment();
                            // Subscribers to RefreshComment get the signal to reload before this
                            // screen closes.
                            EventBus.getDefault().post(refreshComment);
                            DialogUtils.showFinish(AddShopPic.this, "发布成功", "恭喜，图片发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean isOk) {
                                    // Finishes only when the user dismisses the success dialog.
                                    finish();
                                }
                            });

                        }else{
                            // The screen stays open with the selection intact, so tapping submit
                            // again starts a new round that uploads every image again.
                            ToastUtil.showShort(AddShopPic.this,"图片发布失败");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


}
