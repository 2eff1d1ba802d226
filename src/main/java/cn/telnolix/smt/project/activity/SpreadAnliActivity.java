/*
 * Publishes a case linked to one of the user's products. It gathers a product id, a title, text,
 * up to 20 images, an optional single video and up to three labels, then submits them. Submitting
 * checks the fields in order and then runs a chain. With no video, uploadPic sends each image as
 * its own multipart request, and once every image's URL is back, httpSpreadAnli posts the form.
 * With a video, getList first fetches an upload token and domain, upload sends the file, and its
 * success handler sets videourl and then starts the same image chain. uploadRound and labelKey let
 * late replies from an older upload round or label search be dropped, and labels are edited on a
 * working copy that is copied into the confirmed list only on confirm.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageMyGoodSelect;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//发布案例
public class SpreadAnliActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvType;
    private EditText etTitle, etInfo;
    private RecyclerView mRecyclerView;
    private ImageView yiwen;
    private GridImageAdapter mAdapter;
    /**
     * Selected images, passed to GridImageAdapter when it is created; after that the code reads
     * and edits the selection through mAdapter.getData().
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Cap on selected images, applied both to the adapter and to the gallery picker.
     */
    private int maxSelectNum = 20;
    private TextView tvOk, tvNum;
    /**
     * Id of the linked product, sent as product_id. It is filled from the launch bundle or from a
     * MessageMyGoodSelect event, and an empty or null value blocks submission.
     */
    private String catId = "";
    /**
     * URLs returned in the current upload round, each kept with the number from its reply; cleared
     * at the start of every uploadPic call.
     */
    private ArrayList<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Incremented by each uploadPic call. Replies that carry an older round number are ignored, so
     * a resubmit after a partial failure cannot mix URLs from two rounds.
     */
    private int uploadRound = 0;
    /**
     * Comma-joined image URLs, built once every image of the round has answered.
     */
    private String picUrl = "";

    @Override
    public int initLayout() {
        return R.layout.activity_spread_anli;
    }

    @Override
    public void initView() {
        flowLayout = findViewById(R.id.flow_layout);
        close = findViewById(R.id.close);
        videoimg = findViewById(R.id.videoimg);
        jzin_video = findViewById(R.id.jzin_video);
        imgBack = findViewById(R.id.img_back_report);
        tvType = findViewById(R.id.tv_need_type);
        etTitle = findViewById(R.id.et_title_spread_need);
        etInfo = findViewById(R.id.et_info_spread_need);
        tvNum = findViewById(R.id.tv_num);
        tvOk = findViewById(R.id.tv_ok_spread_need);
        yiwen = findViewById(R.id.yiwen);
        addbq = findViewById(R.id.addbq);

        mRecyclerView = findViewById(R.id.rv_pic);


        // Builds the label popup before flowLayoutAdapter is created below. This works because the
        // popup only uses flowLayoutAdapter when its confirm button is clicked.
        dfkno();

        // Four-column grid for the picked images; the spacing decoration is given the same column
        // count and 8dp gaps.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);

        //解决调用 notifyItemChanged 闪烁问题,取消默认动画
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        //设置适配器Item 间距
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);

        //设置可选最大数量，意味着也可预览多少图
        mAdapter.setSelectMax(maxSelectNum);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//图片预览
                // Rebuilds selectorStyle before the preview opens, because the preview reads that
                // shared field.
                initWXStyle();
                PictureSelector.create(SpreadAnliActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Deleting in the preview also removes the item from the adapter
                                // list, so the submit check and the uploads see the shorter list.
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
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Checks run in this order and stop at the first failure: product, title, case
                // text, at least one image. catId is null when the bundle had no id, and
                // TextUtils.isEmpty treats that as empty.
                if (TextUtils.isEmpty(catId)) {
                    ToastUtil.showShort("请选择关联商品！");
                } else if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    ToastUtil.showShort("请输入标题！");
                } else if (TextUtils.isEmpty(etInfo.getText().toString())) {
                    ToastUtil.showShort("请输入案例文案！");
                } else if (mAdapter.getData().size() == 0) {
                    ToastUtil.showShort("请选择图片！");
                } else {
                    // With no video chosen, go straight to image uploads. With a video, getList
                    // fetches a token, upload sends the video, and only then are the images
                    // uploaded, so video_url is known before the case is posted.
                    if (uploadFilePath == null) {
                        uploadPic(mAdapter.getData(), "2");

                    } else {
                        getList();
                    }

                }
            }
        });
        // Activity-level tag view showing the confirmed labels (liststory).
        flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);
        // Removing a confirmed tag edits liststory directly; the popup's working copy picks up the
        // change the next time it opens.
        flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                liststory.remove(position);
                flowLayoutAdapter.notifyDataChanged();
            }
        });

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle bundles) {
        // Reads the launch extras: "id" becomes catId and "good" is shown as the product name.
        Bundle bundle = getBundle();
        if (bundle != null) {
            catId = bundle.getString("id");
            String name = bundle.getString("good");
            tvType.setText(name);
        }

        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Dims the activity window while the popup is open; the popup's dismiss listener
                // restores full alpha.
                backgroundAlpha(0.5f);
                // Reloads the working copy from the confirmed labels on each opening, so edits
                // made in an earlier opening that was not confirmed are discarded.
                liststory1.clear();
                liststory1.addAll(liststory);
                if (flowLayoutAdapterz != null) {
                    flowLayoutAdapterz.notifyDataChanged();
                }
                // Shows the popup at the bottom of the window, anchored to the add-label view.
                popWindow3.showAtLocation(addbq, Gravity.BOTTOM, 0, 0);


            }
        });
        yiwen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SpreadAnliActivity.this, MyWebviewActivity.class);
                // Opens an in-app web page that explains labels, passing the page address and its
                // title as extras.
                intent.putExtra("weburl", "https://app.example/index/index/biaoqian");
                intent.putExtra("title", "标签定义");
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the product list; onMessageEvent below is where a MessageMyGoodSelect
                // event updates the selection.
                startActivityNormal(MyGoodListActivity.class, null);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing uploadFilePath sends the next submit down the image-only path. videourl
                // and persistentId are reset so that an earlier upload's URL is not posted with
                // the case.
                uploadFilePath = null;
                videourl = null;
                persistentId = null;
                // Shows the add-video button again and hides the player and its close button.
                videoimg.setVisibility(View.VISIBLE);
                jzin_video.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
            }
        });
        videoimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getPictureSelectorVideo(SpreadAnliActivity.this);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageMyGoodSelect event) {

        // Replaces the product id and the shown name, overriding whatever the launch bundle
        // supplied.
        catId = event.getId();
        String name = event.getName();
        tvType.setText(name);


    }

    /**
     * 相册
     */
    private void openPhoto() {
        initWXStyle();
        // Opens the gallery for images and videos with the current selection passed in. The result
        // replaces the adapter list in analyticalSelectResults; it is not appended.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())

                .setImageEngine(GlideEngine.createGlideEngine())

                .setMaxSelectNum(maxSelectNum)

                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())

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


    private PictureSelectorStyle selectorStyle;

    /**
     * Creates a fresh PictureSelectorStyle in the shared selectorStyle field. It is called before
     * every picker or preview launch, since each of them reads that field.
     */
    private void initWXStyle() {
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
     * 处理选择的图片结果
     *
     * @param result
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Fills in width and height when the picker reported 0 for either one. Images are measured
        // from the file path, and videos through the application context; other mime types keep
        // their zeros.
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
        // Adapter and view updates are posted with runOnUiThread, so they run on the main thread
        // whichever thread delivered the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the result reaches the select max, one more position than the old item
                // count is reported as removed. Example: 3 old images and a 20-image result remove
                // 4 positions and insert 20; a 5-image result removes 3 and inserts 5.
                boolean isAdd = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAdd ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // The grid is hidden when the selection comes back empty and shown otherwise.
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
     * @param path          图片列表
     * @param type          图片类型
     */
    public void uploadPic(List<LocalMedia> path, String type) {
        // Captures this call's round number; each reply is checked against uploadRound so that
        // only the latest submit's replies are used.
        final int round = ++uploadRound;
        listPicInfo.clear();
        showProgress();
        for (int i = 0; i < path.size(); i++) {
            String filePath1 = "";
            // Uses the compressed copy when the compress engine produced one, otherwise the
            // original file.
            if (!TextUtils.isEmpty(path.get(i).getCompressPath())) {
                filePath1 = path.get(i).getCompressPath();
            } else {
                filePath1 = path.get(i).getRealPath();
            }
            File file = new File(filePath1);
            try {
                // 10485760 bytes is 10 x 1024 x 1024. An oversized or unreadable file stops the
                // loop. Requests already sent for earlier images keep running, but listPicInfo can
                // then never reach the adapter's count, so the case is not posted in this round.
                if (FileUtils.getFileSize(file) > 10485760) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    break;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                break;
            }
            // Each image is a separate form request with its loop index sent as "number". The
            // reply's number is stored with the URL so the list can be reordered.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .addFormDataPart("number", "" + i)
                    .build();
            HttpFactory.getHttpApi()
                    .uploadPic(body)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // A reply from an older round is dropped before it can touch
                            // listPicInfo.
                            if (round != uploadRound) {
                                return;
                            }
                            if (new JsonData(result).isOk()) {
                                UploadPicBean m = new Gson().fromJson(result, UploadPicBean.class);
                                // Only type "2" collects URLs; both callers in this class pass
                                // "2".
                                if (type.equals("2")) {
                                    PicBean picBean = new PicBean();
                                    picBean.setUrl(m.getPath());
                                    picBean.setNum(m.getNumber());
                                    listPicInfo.add(picBean);

                                    // Replies can arrive in any order, so the list is re-sorted on
                                    // every arrival, and picUrl is built only when the count
                                    // equals the number of selected images. Example: with three
                                    // images answering in the order 2, 0, 1, the post happens
                                    // after the third reply.
                                    SortUtils.sortPicList(listPicInfo);//排序
                                    picUrl = "";
                                    if (listPicInfo.size() == mAdapter.getData().size()) {
                                        for (int j = 0; j < listPicInfo.size(); j++) {
                                            if (j == 0) {
                                                picUrl = listPicInfo.get(j).getUrl();
                                            } else {
                                                picUrl = picUrl + "," + listPicInfo.get(j).getUrl();
                                            }
                                        }
                                        httpSpreadAnli();
                                    }

                                }

                            } else {
                                // A non-ok reply adds nothing to listPicInfo, so this round can no
                                // longer reach the full count and the case is not posted.
                                // Submitting again starts a new round.
                                hideProgress();
                                ToastUtil.showShort("上传图片失败");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // A network fault leaves the round incomplete in the same way and
                            // shows the error message.
                            hideProgress();
                            ToastUtil.showShort(SpreadAnliActivity.this, errorMsg);
                        }
                    }));

        }

    }

    /**
     * 发布案例
     */
    private void httpSpreadAnli() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("title", etTitle.getText().toString());
        map.put("content", etInfo.getText().toString());
        map.put("picurl", picUrl);
        map.put("product_id", catId);
        // Labels are joined with a comma after every entry, the last one included: ["a", "b"]
        // becomes "a,b,". With no labels, the key is left out.
        if (liststory.size() > 0) {
            String s = "";
            for (int i = 0; i < liststory.size(); i++) {
                s = s + liststory.get(i) + ",";
            }

            map.put("labels", s);

        }
        // video_url is sent only after a successful video upload has set videourl.
        if (videourl != null) {
            map.put("video_url", videourl);
        }
        HttpFactory.getHttpApi().addProductCase(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        // On success, the home list is told to refresh through EventBus and the
                        // screen closes once the dialog is acknowledged. A non-ok reply only hides
                        // progress.
                        if (new JsonData(result).isOk()) {
                            // 刷新首页数据
                            MessageRefreshHome messageRefreshHome = new MessageRefreshHome();
                            EventBus.getDefault().post(messageRefreshHome);
                            DialogUtils.showFinish(SpreadAnliActivity.this, "发布成功！", "您的案例发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean isOk) {
                                    finish();
                                }
                            });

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
     * ---------------------------------------------上传视频--------------------------------------------
     */
    // 选择的视频的路径
    private String uploadFilePath;

    /**
     * Created by the first upload call and kept for later ones.
     */
    private UploadManager uploadManager;
    private ImageView videoimg;
    /**
     * Public URL of the uploaded video (domain plus object key). It stays null until an upload
     * succeeds and is reset on failure or when the video is removed.
     */
    private String videourl;
    /**
     * Processing id from the upload reply; it is set and cleared together with videourl.
     */
    String persistentId = null;


    /**
     * Opens the gallery for a single video of at most 180 seconds (3 * 60), a limit that applies
     * both to recording and to filtering existing clips.
     */
    public void getPictureSelectorVideo(Activity context) {
        initWXStyle();
        // 进入相册
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofVideo())//选择视频
                .setImageEngine(GlideEngine.createGlideEngine())//加载图片引擎
                .setSelectorUIStyle(selectorStyle)

                .setCompressEngine(new ImageCompressEngine())
                .setRecordVideoMaxSecond(3 * 60)
                .setFilterVideoMaxSecond(3 * 60)
                .setMaxSelectNum(1)// 只能选一段视频
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // Only the first result is read, since the picker allows one item. Its
                        // real path is kept for the upload, loaded as the player's poster through
                        // Glide, and set up in the player.
                        uploadFilePath = result.get(0).getRealPath();

                        videoimg.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        jzin_video.setVisibility(View.VISIBLE);
                        Glide.with(SpreadAnliActivity.this)
                                .load(result.get(0).getRealPath())
                                .into(jzin_video.posterImageView);
                        jzin_video.setUp(uploadFilePath, null);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Object key of the video being uploaded; it is also used to build videourl.
     */
    String fliName;

    /**
     * Uploads the chosen video with the token from getList. The host comes from the upload_host
     * string resource, HTTPS is turned off, and the connect and response timeouts are 10 and 60
     * seconds.
     */
    private void upload(String token) throws IOException {
        long startTime = System.currentTimeMillis();
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false)
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        //创建上传类对象
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
        // Upload progress is only logged; it is not shown on screen.
        UploadOptions uploadOptions = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("qiniutest", "percent:" + percent);
                    }
                }, null);

        // The key is "video/", a time from TimeUtlis.getTime1, the user id and a fixed suffix, so
        // uploads by the same user differ only by the time part.
        fliName = "video/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid()
                + "_Andriod.mp4";
        File file = new File(uploadFilePath);

        uploadManager.put(file, fliName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Progress is hidden on every completion; on success, uploadPic shows it
                        // again for the image round.
                        hideProgress();
                        long endTime = System.currentTimeMillis();
                        if (info.isOK()) {
                            try {
                                Log.e("zw", res.toString() + info.toString());

                                // A reply missing key, hash or persistentId throws JSONException.
                                // That resets the video fields and stops before any image is
                                // uploaded.
                                String fileKey = res.getString("key");
                                String fileHash = res.getString("hash");
                                persistentId = res.getString("persistentId");

                                videourl = domain + fliName;
                                // The video is stored, so the images are uploaded next; when they
                                // all complete, the case is posted with video_url.
                                uploadPic(mAdapter.getData(), "2");
                                LogUtil.e("--------------------------------" + "UPTime/ms: " + (endTime - startTime));
                                LogUtil.e("File Key: " + fileKey);
                                LogUtil.e("File Hash: " + fileHash);
                                LogUtil.e("X-Reqid: " + info.reqId);
                                LogUtil.e("X-Via: " + info.xvia);
                                LogUtil.e("--------------------------------" + "\n" + "上传成功");

                            } catch (JSONException e) {
                                videourl = null;
                                persistentId = null;
                                hideProgress();
                                Log.e("TAG", "complete: " + e.getMessage());
                            }
                        } else {
                            // A failed upload clears the video URL fields but keeps the picked
                            // file path, so the next submit tries the upload again.
                            hideProgress();
                            videourl = null;
                            persistentId = null;

                            if (res != null) {
                                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因

                                try {
                                    Log.e("TAG", "complete: " + res.getString("error"));
                                    Toast.makeText(SpreadAnliActivity.this, "" + res.getString("error"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, uploadOptions);

    }

    /**
     * Fetches an upload token and public domain, then calls upload. A non-ok reply does nothing
     * further.
     */
    public void getList() {
        if (uploadFilePath == null) {
            ToastUtil.showShort("请选择视频");
        } else {
            HttpFactory.getHttpApi()
                    .getToken()
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String me) throws IOException {
                            if (new JsonData(me).isOk()) {
                                TokenBean m = new Gson().fromJson(me, TokenBean.class);
                                domain = "https://" + m.getData().getDomain() + "/";

                                upload(m.getData().getToken());
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            Log.e("TAG", "getListcomplete: " + errorMsg);
                            hideProgress();
                            videourl = null;
                            persistentId = null;
                        }
                    }));
        }
    }

    String domain;
    public JzvdStd jzin_video;
    private ImageView close;

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first; Jzvd.backPress returns true when it did, for
        // example when leaving fullscreen. Otherwise the activity handles back as usual.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity goes away.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * 标签部分控件
     */
    PopupWindow popWindow3;
    RecyclerView recycle;
    BQAdapter myBQAdapter;
    View popview5;
    ArrayList<String> liststory = new ArrayList<>();//已确认的标签
    ArrayList<String> liststory1 = new ArrayList<>();//弹窗中编辑的标签
    FlowLayoutAdapter7 flowLayoutAdapter;
    TagFlowLayout flowLayout;
    /**
     * Adapter over the working labels (liststory1) shown inside the popup.
     */
    FlowLayoutAdapter7 flowLayoutAdapterz;
    private TextView addbq;
    /**
     * Suggested labels from the last accepted getlabellist reply.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the latest label search; replies for any other key are dropped.
     */
    private String labelKey = "";
    RelativeLayout nosearch;

    /**
     * Builds the label popup once: a focusable bottom PopupWindow holding an input box, a
     * suggestion list and a tag view of the working labels.
     */
    public void dfkno() {

        popview5 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(popview5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pan mode and INPUT_METHOD_NEEDED let the keyboard open for the popup's input box,
        // panning the content instead of resizing it.
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        popWindow3.setContentView(popview5);
        popWindow3.setFocusable(true);
        // Every dismissal, including the cancel and confirm buttons, hides the keyboard and
        // restores full window alpha.
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                ((InputMethodManager) getSystemService(SpreadAnliActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tvOk.getWindowToken(), 0);
                backgroundAlpha(1f);
            }
        });

        TextView txtbiaoqian;//输入框内容展示
        EditText edtbq;//输入框
        TextView cancel, addTag, queding;//取消，添加，完成
        // Local view for the popup's tag area; it shadows the activity's flowLayout field, which
        // shows the confirmed labels.
        TagFlowLayout flowLayout;//选中的标签流式布局
        txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        edtbq = popview5.findViewById(R.id.edtbq);
        // Allows at most 6 characters and strips spaces from every inserted chunk. Removed spaces
        // leave '\0' slots at the end of newchar, which trim() drops: typing "a b" gives the chars
        // a, b, '\0' and inserts "ab".
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Returning null keeps an empty change, such as a deletion, as it is.
                if (charSequence.length() < 1) return null;
                char[] fil = charSequence.toString().toCharArray();
                char[] newchar = new char[fil.length];
                int length = 0;
                for (int j = 0; j < fil.length; j++) {
                    if (fil[j] != ' ') {
                        newchar[length] = fil[j];
                        length++;
                    }
                }
                return String.valueOf(newchar).trim();
            }
        }});
        recycle = popview5.findViewById(R.id.recycle);

        nosearch = popview5.findViewById(R.id.nosearch);

        cancel = popview5.findViewById(R.id.cancel);//取消
        addTag = popview5.findViewById(R.id.addbq);
        queding = popview5.findViewById(R.id.queding);
        flowLayout = popview5.findViewById(R.id.flow_layout1);
        recycle.setLayoutManager(new LinearLayoutManager(this));


        cancel.setOnClickListener(new OnNoDoubleClickListener() {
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
                // Every edit mirrors the text into txtbiaoqian and starts a new label search for
                // it.
                txtbiaoqian.setText(editable.toString());
                getData(editable.toString());


            }
        });
        myBQAdapter = new BQAdapter(this, listDTOS);
        recycle.setAdapter(myBQAdapter);
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);
        flowLayout.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Removing a tag inside the popup edits only the working copy.
                liststory1.remove(position);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });


        addTag.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ((InputMethodManager) getSystemService(SpreadAnliActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tvOk.getWindowToken(), 0);
                // A typed label is refused when the box is empty, when three labels are already
                // present, or when an equal label exists. On success, the input and its mirror are
                // cleared, and clearing edtbq also fires a search with an empty key.
                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                } else {
                    if (liststory1.size() < 3) {
                        int num = 0;
                        for (int i = 0; i < liststory1.size(); i++) {
                            if (liststory1.get(i).equals(edtbq.getText().toString())) {
                                num = num + 1;
                            }

                        }
                        if (num == 0) {
                            liststory1.add(edtbq.getText().toString());
                            edtbq.setText(null);
                            txtbiaoqian.setText(null);
                            flowLayoutAdapterz.notifyDataChanged();

                        } else {
                            ToastUtil.showShort("不能添加重复标签");
                        }
                    } else {
                        ToastUtil.showShort("最多添加三个标签");
                    }
                }


            }
        });

        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Picking a suggestion follows the same three-label and no-duplicate rules, with
                // the suggestion's label converted to a string for comparison.
                if (liststory1.size() < 3) {
                    int num = 0;
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals("" + listDTOS.get(position).getLabel())) {
                            num = num + 1;
                        }

                    }
                    if (num == 0) {
                        liststory1.add("" + listDTOS.get(position).getLabel());
                        edtbq.setText(null);
                        txtbiaoqian.setText(null);
                        flowLayoutAdapterz.notifyDataChanged();

                    } else {
                        ToastUtil.showShort("不能添加重复标签");
                    }
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });
        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirm replaces the confirmed labels with the working copy and refreshes the
                // activity's tag view. Cancel skips this step, so its edits are lost.
                liststory.clear();
                liststory.addAll(liststory1);
                flowLayoutAdapter.notifyDataChanged();

                popWindow3.dismiss();

            }
        });

        // Loads the initial suggestions with an empty key when the popup is built.
        getData("");

    }

    public void getData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // labelKey is set before sending, so when several searches overlap, only the reply whose
        // key equals the latest one updates the list.
        labelKey = key;
        HttpFactory.getHttpApi().getlabellist(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (!key.equals(labelKey)) {
                    return;
                }
                if (new JsonData(result).isOk()) {

                    PopSearchBean m = new Gson().fromJson(result, PopSearchBean.class);
                    listDTOS.clear();

                    listDTOS.addAll(m.getData().getList());

                    // Shows the no-result view instead of the list when the reply has no labels.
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

            // A failed search leaves the previous suggestions on screen.
            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }

    /**
     * Sets the whole window's alpha: 0.5 while the popup is open and 1 after it closes.
     * FLAG_DIM_BEHIND is added on every call and is not cleared here.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
}
