/*
 * Builds a report with text and up to nine images, uploads each image, then submits the report
 * with the returned image paths. The intent extras supply tid, type, id, title and note. Gallery
 * picks replace mData through analyticalSelectResults, and the grid adapter shows them. The
 * confirm button calls uploadPic, which sends one request per image tagged with its index and
 * collects the replies in listPicInfo. Once every reply of the current round is in, it sorts them
 * by index, joins the paths into picUrl and calls report(), which submits everything and closes
 * the screen on success.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Report2Activity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvNum;
    private TextView tvOk;
    private TextView tvTitle;
    private TextView tvNote;
    private EditText et;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Selected images shown in the grid; replaced after each gallery pick and passed to uploadPic
     * by the confirm button.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    private PictureSelectorStyle selectorStyle;
    /**
     * Upper limit handed to the grid adapter; analyticalSelectResults compares a new selection's
     * size against it.
     */
    private int maxSelectNum = 9;
    /**
     * Set from the intent extras in doBusiness; report() sends id under "class" and tid and type
     * under their own keys.
     */
    private String tid;
    private String type;
    private String id;
    /**
     * Comma-joined image paths in upload index order, built once all upload replies of a round are
     * in and then sent by report().
     */
    private String picUrl = "";
    /**
     * Upload replies of the current submission, in arrival order until sorted; cleared at the
     * start of each uploadPic call.
     */
    private ArrayList<PicBean> listPicInfo =new ArrayList<>();
    /**
     * Counts submissions so that replies to an older uploadPic call can be recognised and dropped.
     */
    private int uploadRound = 0;

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_report2;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report2);
        tvNum = findViewById(R.id.tv_num_report);
        tvOk = findViewById(R.id.tv_ok);
        tvTitle = findViewById(R.id.tv_title_report);
        tvNote = findViewById(R.id.tv_note_report);
        mRecyclerView = findViewById(R.id.rv_pic);
        et = findViewById(R.id.et_report);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable statu) {
                if (TextUtils.isEmpty(statu.toString())) {
                    tvNum.setText("0/500");
                } else {
                    int len = statu.toString().length();
                    // Keeps the counter in step with the text and caps it at 500 characters:
                    // pasting up to 503 characters cuts the text to its first 500, and that
                    // setText runs this watcher again with length 500.
                    if (len <= 500) {
                        tvNum.setText(len + "/500");
                    } else {
                        tvNum.setText("500/500");
                        et.setText(statu.toString().substring(0, 500));
                    }
                }
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Text is required here and uploadPic also refuses an empty image list, so a
                // report needs both.
                if(TextUtils.isEmpty(et.getText().toString())){
                    ToastUtil.showShort("请输入具体情况！");
                    return;
                }
                // Passes "2", the only upload type whose replies are collected and lead on to
                // report().
                uploadPic(mData, "2");
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // tid, type and id are only stored for report(); title and note come from the category
        // picked in ReportActivity and are only displayed.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tid = bundle.getString("tid");
            type = bundle.getString("type");
            id = bundle.getString("id");
            tvTitle.setText(bundle.getString("title"));
            tvNote.setText(bundle.getString("note"));
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Four columns, the same count given to GridSpacingItemDecoration below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // 取消默认动画
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        int spacingInPixels = DensityUtil.dip2px(this, 8);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        mAdapter = new GridImageAdapter(this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        // On recreation, restores a selection stored under "selectorList"; mData is only replaced
        // when that key holds a list.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> selectorList = savedInstanceState.getParcelableArrayList("selectorList");
            if (selectorList != null) {
                mData.clear();
                mData.addAll(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rebuilds selectorStyle before the preview uses it, since the field is null until
                // initWXStyle first runs.
                initWXStyle();
                PictureSelector.create(Report2Activity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        // 跟随系统语言
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Keeps the grid in step when an image is deleted inside the
                                // preview.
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

    /**
     * Opens an image-only gallery with the current images already selected, so the result is the
     * whole new selection, not just additions. The compress engine gives items a compressed copy,
     * which uploadPic prefers.
     */
    private void openPhoto() {
        initWXStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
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

    /**
     * Builds a new style object into selectorStyle on each call, setting the main list, title bar
     * and bottom bar. It runs right before every picture selector launch in this class.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        // 选择器主题样式...各种参数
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

        //底部NavBar 风格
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
     * Fills in missing dimensions for each picked item, then replaces the grid's contents with the
     * result.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // A width or height of 0 means unknown. The size is then read from the file at the
            // media path, as an image or as a video by mime type. Items of neither type stay at 0.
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
            mData.clear();
            mData.addAll(result);
        }
        // Grid updates go through runOnUiThread so they run on the main thread whichever thread
        // delivered the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the maximum of 9 is picked, the removal range grows by one. With an old
                // size of 8 and 9 results, it removes 9 positions and then inserts 9.
                boolean isAddSameImp = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAddSameImp ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());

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
     * @param list
     */
    public void uploadPic(List<LocalMedia> list, final String type) {
        // Sends one multipart request per image. When all replies for this round have arrived, it
        // joins the returned paths and calls report(). Inside this method, type means the
        // parameter, not the field of the same name that report() sends.
        int len = list.size();
        // An empty selection stops here with a prompt, before any progress is shown.
        if (len == 0) {
            ToastUtil.showShort("请上传图片！");
            return;
        }
        showProgress();
        // 清除上一次提交留下的上传结果
        final int round = ++uploadRound;
        listPicInfo.clear();
        for (int i = 0; i < len; i++) {
            // Uses the compressed copy and falls back to the real path when the compress path is
            // empty.
            String path = list.get(i).getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = list.get(i).getRealPath();
            }
            final File file = new File(path);
            try {
                long size = FileUtils.getFileSize(file);
                // The limit is 1024 * 1024 * 10 = 10,485,760 bytes. A larger file, or an exception
                // while reading the size, hides the progress and returns, ending the loop at that
                // file.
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

            // Part "file" carries the file under the name StringlastName returns, and part
            // "number" carries index i so replies can be put back in order.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .addFormDataPart("number", i + "")
                    .build();


            HttpFactory.getHttpApi().uploadPic(requestBody)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Ignores replies that belong to an earlier submission.
                            if (round != uploadRound) {
                                return;
                            }
                            JsonData jsonData = new JsonData(result);
                            // A reply that is not ok adds nothing to listPicInfo, so the
                            // completion check below is not reached by it.
                            if (jsonData.isOk()) {
                                UploadPicBean bean = new Gson().fromJson(result, UploadPicBean.class);
                                if (type.equals("2")) {
                                    PicBean picBean =  new PicBean();
                                    picBean.setUrl(bean.getPath());
                                    picBean.setNum(bean.getNumber());
                                    listPicInfo.add(picBean);
                                    picUrl = "";
                                    // Builds the path list only when the number of replies matches
                                    // the number of images in the adapter. For example, replies
                                    // numbered 2, 0, 1 sort to 0, 1, 2, and with paths u0 to u2
                                    // they give picUrl "u0,u1,u2".
                                    if(listPicInfo.size() == mAdapter.getData().size()){
                                        Collections.sort(listPicInfo, new Comparator<PicBean>() {
                                            @Override
                                            public int compare(PicBean a, PicBean b) {
                                                // getNum is turned into a string and parsed as an
                                                // int, so a non-numeric value throws
                                                // NumberFormatException.
                                                return Integer.compare(Integer.parseInt(String.valueOf(a.getNum())),
                                                        Integer.parseInt(String.valueOf(b.getNum())));
                                            }
                                        });
                                        for(int i = 0; i < listPicInfo.size(); i++){
                                            if(i == 0) {
                                                picUrl = listPicInfo.get(i).getUrl();
                                            }else{
                                                picUrl =picUrl + "," + listPicInfo.get(i).getUrl();
                                            }
                                        }
                                        // report() shows its own progress and submits the joined
                                        // paths.
                                        report();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // A failed upload hides the progress and shows the error message.
                            hideProgress();
                            ToastUtil.showShort(Report2Activity.this, errorMsg);
                        }
                    }));
        }
    }

    /**
     * 举报
     */
    public void report() {
        showProgress();

        // Submits the category id as "class", the typed text, the joined image paths, and tid and
        // type from the extras.
        Map<String, String> map = new HashMap<>();
        map.put("class", id);
        map.put("content", et.getText().toString());
        map.put("picurl", picUrl);
        map.put("tid", tid);
        map.put("type", type);
        HttpFactory.getHttpApi().addReport(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        // On an ok reply the screen closes. Progress is hidden for ok and not-ok
                        // replies alike.
                        if (jsonData.isOk()) {
                            if (jsonData.isOk()) {
                                ToastUtil.showShort("举报成功，等待管理员核实！");
                                finish();
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(Report2Activity.this, errorMsg);
                    }
                }));
    }
}
