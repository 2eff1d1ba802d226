/*
 * Lets the user edit a shop's homepage photos. A 4-column grid is seeded from a comma-separated
 * list of names passed in the launching intent, and the picture-selector gallery and preview
 * screens add or delete images. On save, images already on the image host are recognised by their
 * URL prefix and reused by name, while each local image is uploaded in its own request. Once
 * listPicInfo holds one entry per grid image, the names are joined with commas into picUrl, which
 * httpEditUserInfo posts and then returns to the caller. initWXStyle must run before each selector
 * call, because both calls read the selectorStyle field that it rebuilds.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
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
import com.uber.autodispose.ObservableSubscribeProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//设置店铺主页照片
public class SetListPicActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView btnbc;
    /**
     * Rebuilt by initWXStyle just before every preview or gallery launch, so it is never read
     * while null.
     */
    private PictureSelectorStyle selectorStyle;
    private RecyclerView mRecyclerView2;
    /**
     * Cap shared by the grid adapter and the gallery, so neither lets more than 20 images be
     * chosen.
     */
    private int maxSelectNum2 = 20;
    private GridImageAdapter mAdapter2;
    /**
     * Collects one PicBean per grid image during a save, holding its grid index and server name;
     * when its size reaches the grid's size, the list is joined and sent.
     */
    private ArrayList<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Counts saves; each upload callback compares its own round with this value to drop replies
     * from an earlier save.
     */
    private int uploadRound = 0;
    /**
     * Backing list of the adapter; analyticalSelectResults2 clears and refills it in place instead
     * of replacing it.
     */
    private final List<LocalMedia> mData2 = new ArrayList<>();
    /**
     * Grid entries built from the names passed in the intent, with the host prefix added to each.
     */
    ArrayList<LocalMedia> listPicsOld = new ArrayList<>();
    /**
     * Comma-joined server names built by uploadPic and read by httpEditUserInfo, which posts it
     * and returns it to the caller.
     */
    String picUrl = "";

    @Override
    public int initLayout() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView() {
        btnbc = (TextView) findViewById(R.id.btnbc);
        imgBack = findViewById(R.id.img_back_kefu);
        mRecyclerView2 = findViewById(R.id.rv2_pic);
    }

    @Override
    public void doBusiness(Bundle bundle) {
        // OnNoDoubleClickListener wraps both buttons, so rapid taps do not finish twice or start
        // two saves.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });

        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(SetListPicActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager2);
        // Four columns with an 8dp gap, matching the span count of the layout manager above.
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(
                this, 8), false));
        mAdapter2 = new GridImageAdapter(SetListPicActivity.this, mData2);
        mAdapter2.setSelectMax(maxSelectNum2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setCanEdit(true);
        mAdapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Refreshes selectorStyle before the preview reads it.
                initWXStyle();
                PictureSelector.create(SetListPicActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Deleting inside the full-screen preview removes the same item
                                // from the grid, keeping the grid and the preview in step.
                                mAdapter2.remove(position);
                                mAdapter2.notifyItemRemoved(position);

                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {

                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter2.getData());
            }

            @Override
            public void openPicture() {
                // Called by the adapter when the user asks to add pictures.
                openPhoto2();
            }
        });


        // This local variable hides the picUrl field, so the field keeps its empty value until
        // uploadPic sets it.
        String picUrl = getIntent().getStringExtra("piclist");
        // With a null or empty extra, the grid starts empty.
        if (picUrl != null && !picUrl.equals("")) {
            String[] pics = picUrl.split(",");
            for (int i = 0; i < pics.length; i++) {
                LocalMedia info = new LocalMedia();
                // Prefixing each name makes uploadPic treat it as already uploaded and strip the
                // prefix back off. For example, "a.jpg,b.jpg" yields two entries whose names are
                // sent unchanged on save.
                info.setPath("http://img.cdn.example/upload/" + pics[i]);
                listPicsOld.add(info);
            }
            analyticalSelectResults2(listPicsOld);

        }
    }


    public void submit() {
        // Saving needs at least one image; an empty grid only shows a toast.
        if (mAdapter2.getData().size() == 0) {
            ToastUtil.showShort("请选择主页图片!");
            return;
        }

        uploadPic(mAdapter2.getData());
    }


    @Override
    public void onBackRefresh() {

    }

    /**
     * Posts the joined names as "picurl". Only a reply that JsonData reports as OK closes the
     * screen; any other reply hides the progress and leaves the screen open.
     */
    private void httpEditUserInfo() {
        showProgress();

        Map<String, String> mMap = new HashMap<>();
        mMap.put("picurl", picUrl);

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().newEditShop(mMap)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Intent intent = new Intent();
                            intent.putExtra("picurl", picUrl);
                            // Hands the saved name list back to the launching screen under the
                            // same "picurl" key, with result code 103.
                            setResult(103, intent);
                            finish();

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
     * 选择相册
     */

    private void openPhoto2() {
        initWXStyle();
        PictureSelector.create(SetListPicActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum2)
                .isWithSelectVideoImage(false)
                .setSelectedData(mAdapter2.getData())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults2(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }


    /**
     * Builds a fresh style object on each call and stores it in selectorStyle, which the preview
     * and gallery launches pass to the picture selector.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        // 相册主题
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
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
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));


        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }


    /**
     * 处理选择的图片结果
     *
     * @param result
     */
    private void analyticalSelectResults2(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Fills in missing dimensions by reading the file's own size, choosing image or video
            // measurement from the MIME type. Entries whose sizes are already known are left
            // untouched.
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
        // The grid is changed on the UI thread, since RecyclerView adapter updates must happen
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the new list has exactly selectMax items, one position more than the old
                // data count is reported removed. For example, with 3 old items and 20 new ones,
                // the range 0–3 (four items) is removed before 20 are inserted.
                boolean isAdapterUpdate = result.size() == mAdapter2.getSelectMax();
                int oldSize = mAdapter2.getData().size();
                mAdapter2.notifyItemRangeRemoved(0, isAdapterUpdate ? oldSize + 1 : oldSize);
                mAdapter2.getData().clear();
                mAdapter2.getData().addAll(result);
                mAdapter2.notifyItemRangeInserted(0, result.size());
                // The grid is hidden when nothing is selected and shown again otherwise.
                if (mAdapter2.getData().size() == 0) {
                    mRecyclerView2.setVisibility(View.GONE);
                } else {
                    mRecyclerView2.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    /**
     * 上传图片
     *
     * @param list
     */
    public void uploadPic(final List<LocalMedia> list) {
        // Starting a new round makes callbacks from any earlier save return early. For example, if
        // the user saves twice, replies from round 1 see uploadRound at 2 and are ignored.
        final int round = ++uploadRound;
        // Entries from a previous save are discarded, so the size check below counts only this
        // round.
        listPicInfo.clear();
        for (int i = 0; i < list.size(); i++) {

            // Paths carrying the host prefix are already on the server, so only their file name is
            // kept and no request is sent.
            if (list.get(i).getPath().contains("http://img.cdn.example/upload/")) {
                PicBean picBean = new PicBean();
                picBean.setUrl(list.get(i).getPath().replace("http://img.cdn.example/upload/", ""));
                // The grid index is stored as text so the entries can be put back in grid order.
                picBean.setNum(i + "");
                listPicInfo.add(picBean);

                // Reached here only when every image is already remote. For example, with 3 remote
                // images, the third pass finds a size of 3 and sends "a,b,c". When the list mixes
                // remote and local images, the last upload reply reaches the same check instead.
                if (listPicInfo.size() == list.size()) {//最后一张
                    //同一编辑用户信息
                    picUrl = "";

                    for (int j = 0; j < listPicInfo.size(); j++) {
                        if (j == 0) {
                            picUrl = listPicInfo.get(j).getUrl();
                        } else {
                            picUrl = picUrl + "," + listPicInfo.get(j).getUrl();
                        }

                    }
                    httpEditUserInfo();


                }

            } else {

                // The compressed file is preferred, with the real path as a fallback when no
                // compressed copy exists.
                String path = list.get(i).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = list.get(i).getRealPath();
                }


                File file = new File(path);
                long size = 0;
                try {
                    size = FileUtils.getFileSize(file);
                    // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. An oversized file stops
                    // the loop, so later images are not sent in this round.
                    if (size > 10 * 1024 * 1024) {
                        ToastUtil.showShort("上传图片不得大于10M");
                        hideProgress();
                        return;
                    }
                } catch (Exception e1) {
                    hideProgress();
                    ToastUtil.showShort("图片异常，请重新上传！");
                    e1.printStackTrace();
                    return;
                }


                // The loop index is copied so the async callback records the grid position this
                // request was made for.
                final int finalI = i;
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", StringlastName(file.getName()),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file))
                        .addFormDataPart("number", i + "")
                        .build();
                HttpFactory.getHttpApi().uploadPic(body)
                        .compose(HttpObserver.schedulersNoLoading())
                        .as(HttpObserver.life(SetListPicActivity.this))
                        .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Replies belonging to a superseded save are dropped without
                                // touching listPicInfo.
                                if (round != uploadRound) {
                                    return;
                                }
                                JsonData jsonData = new JsonData(result);
                                if (jsonData.isOk()) {
                                    Gson gson = new Gson();
                                    UploadPicBean uploadPicBean = gson.fromJson(result, UploadPicBean.class);

                                    PicBean picBean = new PicBean();
                                    picBean.setNum(finalI + "");
                                    // The name comes from the path field parsed from the reply by
                                    // Gson into UploadPicBean.
                                    picBean.setUrl(uploadPicBean.getPath());
                                    listPicInfo.add(picBean);
                                    // Uploads can finish in any order, so the list is re-sorted
                                    // with SortUtils after each arrival, before it may be joined.
                                    SortUtils.sortPicList(listPicInfo);

                                    // Only the reply that brings the count up to the grid size
                                    // triggers the join and the save. For example, with 2 remote
                                    // and 1 local image, the remote entries stop at 2 and this
                                    // upload reply makes 3.
                                    if (listPicInfo.size() == list.size()) {//最后一张
                                        //同一编辑用户信息
                                        picUrl = "";

                                        for (int j = 0; j < listPicInfo.size(); j++) {
                                            if (j == 0) {
                                                picUrl = listPicInfo.get(j).getUrl();
                                            } else {
                                                picUrl = picUrl + "," + listPicInfo.get(j).getUrl();
                                            }

                                        }
                                        httpEditUserInfo();

                                    }
                                } else {
                                    // A reply that is not OK leaves listPicInfo short, so the save
                                    // is never sent for this round.
                                    hideProgress();
                                    ToastUtil.showShort("图片上传失败，请重新上传！");
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                // A network fault likewise stops this round short of the save.
                                // Because uploadRound is not reset, tapping save again starts a
                                // fresh round.
                                hideProgress();
                                ToastUtil.showShort(errorMsg);
                            }
                        }));
            }

        }

    }
}
