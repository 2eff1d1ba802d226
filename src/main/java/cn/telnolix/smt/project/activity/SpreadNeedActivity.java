/*
 * Lets a user post a demand: the screen collects a title, a category, a price, a description and
 * up to maxSelectNum pictures, uploads each picture in its own request, then submits the form once
 * every upload of the current round has replied. initView wires the length counter, the picture
 * grid and the submit button; doBusiness wires back and category navigation, and the chosen
 * category returns through an EventBus event into catId. Picker results pass through
 * analyticalSelectResults into the adapter's list, which both the grid and uploadPic read.
 * uploadPic gathers the replies into listPicInfo, joins their URLs into picUrl and calls
 * httpSpreadNeed, which posts the form.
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
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelectionModel;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpreadNeedActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvNum;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * The list handed to GridImageAdapter at construction; later code reaches the picture list
     * through mAdapter.getData(), whose size is both a submit precondition and the number of
     * upload replies needed before submitting.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Upper bound on pictures, applied both to the adapter's add limit and to the gallery's
     * selection limit.
     */
    private int maxSelectNum = 20;
    private TextView tvType;
    private EditText etPrice;
    private EditText etTitle;
    private EditText etInfo;
    private TextView tvOk;
    /**
     * Empty until a MessageIndustryTypeSelectOk event arrives; the submit check refuses to go on
     * while it is empty.
     */
    private String catId = "";
    /**
     * Rebuilt by initWXStyle before every preview or gallery launch; both builders read this
     * field, so initWXStyle has to run first.
     */
    private PictureSelectorStyle selectorStyle;
    /**
     * Number and URL pairs from the upload replies of the current round; cleared at the start of
     * each uploadPic call.
     */
    private ArrayList<PicBean> listPicInfo=new ArrayList<>();
    /**
     * Incremented by each uploadPic call; every reply compares the round it captured with this
     * value and is ignored when they differ.
     */
    private int uploadRound=0;
    /**
     * Comma-joined picture URLs sent as the picurl field, e.g. three replies with URLs a, b and c
     * give "a,b,c".
     */
    private String picUrl="";

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_report);
        tvNum = findViewById(R.id.tv_num);
        tvType = findViewById(R.id.tv_need_type);
        etPrice = findViewById(R.id.et_price_spread_need);
        etTitle = findViewById(R.id.et_title_spread_need);
        etInfo = findViewById(R.id.et_info_spread_need);
        tvOk = findViewById(R.id.tv_ok_spread_need);
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strLength = s.toString();
                int l = strLength.length();
                // Shows the current length over 200, e.g. 37 characters gives "37/200"; the text
                // itself is not cut here.
                tvNum.setText(l + "/200");
            }
        });
        mRecyclerView = findViewById(R.id.rv_pic);
        // Four columns, matching the span count of 4 given to the spacing decoration below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are turned off so item updates redraw without a cross-fade; the cast
        // relies on the animator being a SimpleItemAnimator, which holds for RecyclerView's
        // default animator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {
                // The adapter's add cell opens the gallery.
                openPhoto();
            }

            @Override
            public void onItemClick(View v, int position) {
                // 预览图片
                initWXStyle();
                PictureSelector.create(SpreadNeedActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // A delete in preview removes the item from the adapter's list, so
                                // a later submit and upload see the shorter list.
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
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in a fixed order (title, category, price, details, pictures) and only
                // the first failing one shows a toast; the upload starts only when all of them
                // pass.
                if (TextUtils.isEmpty(etTitle.getText().toString())){
                    ToastUtil.showShort("请输入标题！");
                }else if (TextUtils.isEmpty(catId)){
                    ToastUtil.showShort("请选择类型！");
                }else if (TextUtils.isEmpty(etPrice.getText().toString())){
                    ToastUtil.showShort("请输入价格！");
                }else if (TextUtils.isEmpty(etInfo.getText().toString())){
                    ToastUtil.showShort("请输入详情！");
                }else if (mAdapter.getData().size()==0){
                    ToastUtil.showShort("请选择图片！");
                }else {
                    // Type "2" selects the branch in uploadPic that collects the URLs and submits
                    // the form once all replies have arrived.
                    uploadPic(mAdapter.getData(),"2");
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The category screen gets the "need" type; its selection comes back through
                // onMessageEvent.
                bundle.putString("type", "need");
                startActivityNormal(IndustryTypeActivity3.class, bundle);
            }
        });
    }

    /**
     * Runs on the main thread, so the TextView is set directly; it also stores the id that the
     * submit check requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk messageIndustryTypeSelectOk) {
        tvType.setText(messageIndustryTypeSelectOk.getStrName());
        catId = messageIndustryTypeSelectOk.getStrId();
    }

    /**
     * Opens the gallery with the adapter's current list preselected, and analyticalSelectResults
     * replaces that list with whatever comes back, so the result stands for the whole new
     * selection rather than for additions.
     */
    private void openPhoto() {
        initWXStyle();
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setMaxSelectNum(maxSelectNum)
                .setCompressEngine(new ImageCompressEngine())
                .isWithSelectVideoImage(false)
                .setSelectedData(mAdapter.getData());
        pictureSelectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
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
     * Builds a new style from the three part builders below on every call.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(getWxTitleBarStyle());
        selectorStyle.setBottomBarStyle(getWxBottomNavBarStyle());
        selectorStyle.setSelectMainStyle(getWxSelectMainStyle());
    }

    /**
     * MainStyle
     */
    private SelectMainStyle getWxSelectMainStyle() {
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
        return selectMainStyle;
    }

    /**
     * TitleBar
     */
    private TitleBarStyle getWxTitleBarStyle() {
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        return titleBarStyle;
    }

    /**
     * BottomNavBar
     */
    private BottomNavBarStyle getWxBottomNavBarStyle() {
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        return bottomNavBarStyle;
    }
    /**
     * Fills in missing dimensions, then replaces the adapter's list with the result on the UI
     * thread.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Only entries with a zero width or height are measured; images and videos are read
            // from their path, and entries of any other mime type keep the zero.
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
                // When the new selection reaches getSelectMax, the removed range counts one item
                // beyond the old data; e.g. with a max of 20, 5 old pictures and 20 new ones, 6
                // items are reported removed and 20 inserted.
                boolean isAdapter = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAdapter ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());

                // An empty result hides the grid.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends one multipart request per picture, tagged with its index, and lets the replies decide
     * when the form is submitted; the target count is read from the adapter again as each reply
     * arrives.
     */
    public void uploadPic(List<LocalMedia> list, final String type) {
        // Capturing the round lets replies from an earlier call be dropped after listPicInfo has
        // been cleared for this one.
        final int round = ++uploadRound;
        listPicInfo.clear();
        showProgress();
        for (int i = 0; i < list.size(); i++) {
          // Final copy of the index so the form part can use it.
          final   int a=i;
            // The compressed file is preferred; the real path is used when no compressed path is
            // set.
            String url = list.get(i).getCompressPath();
            if (TextUtils.isEmpty(url)) {
                url = list.get(i).getRealPath();
            }
            File file = new File(url);
            try {
                long fSize = FileUtils.getFileSize(file);
                // The limit is 10 * 1024 * 1024 bytes; a larger file, or an exception while
                // reading the size, hides progress and leaves the method.
                if (fSize > 10 * 1024 * 1024) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    return;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                ToastUtil.showShort("图片读取失败，请重新选择！");
                return;
            }

            // The index goes out as the number field; each reply's number is stored with its URL
            // in listPicInfo.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .addFormDataPart("number", "" + a);
            MultipartBody requestBody = builder.build();

            // Each request is subscribed inside the loop without waiting for the one before it, so
            // replies can arrive in any order.
            HttpFactory.getHttpApi().uploadPic(requestBody).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String t) {
                            // Reply from an earlier submit round.
                            if (round != uploadRound) {
                                return;
                            }
                            JsonData jsonData = new JsonData(t);
                            if (jsonData.isOk()) {
                                UploadPicBean picBean = new Gson().fromJson(t, UploadPicBean.class);
                                if (type.equals("1")) {

                                }
                                if (type.equals("2")) {
                                    PicBean info = new PicBean();
                                    info.setNum(picBean.getNumber());
                                    info.setUrl(picBean.getPath());
                                    listPicInfo.add(info);
                                    // Sorted after every addition, so when the last reply arrives
                                    // the list is already in the order that the join below uses.
                                    SortUtils.sortPicList(listPicInfo);
                                    // Reset before each count check so that no partial string is
                                    // left over from an earlier reply.
                                    picUrl = "";
                                    // 全部图片上传完成后按序拼接地址并提交
                                    if (listPicInfo.size() ==mAdapter.getData().size()) {
                                        // Reached only when the reply count equals the adapter's
                                        // picture count, e.g. 3 pictures need 3 successful replies
                                        // of this round.
                                        for (int j = 0; j <listPicInfo.size(); j++) {
                                            if (j == 0) {
                                                picUrl = listPicInfo.get(j).getUrl();
                                            } else {
                                                picUrl = picUrl + "," + listPicInfo.get(j).getUrl();
                                            }
                                        }
                                        httpSpreadNeed();
                                    }
                                }
                            } else {
                                // A non-ok reply hides progress while the other uploads keep
                                // running; listPicInfo then never reaches the full count, so
                                // nothing is submitted.
                                hideProgress();
                                ToastUtil.showShort("图片上传失败！");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(SpreadNeedActivity.this, errorMsg);
                        }
                    }));
        }
    }

    /**
     * Posts the text fields, the joined picture string and the stored category, with the city and
     * province ids taken from AppConstant.
     */
    private void httpSpreadNeed(){
        showProgress();
        Map<String, String> map = new HashMap();
        // id is always sent empty.
        map.put("id", "");
        map.put("city_id", AppConstant.cityId);
        map.put("title", etTitle.getText().toString());
        map.put("content", etInfo.getText().toString());
        map.put("picurl", picUrl);
        map.put("price", etPrice.getText().toString());
        map.put("cat_id", catId);
        map.put("province_id", AppConstant.provinceId);
        HttpFactory.getHttpApi().editDemand(map).compose(HttpObserver.<String>schedulersNoLoading()).as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String t) {
                        hideProgress();
                        JsonData jsonData = new JsonData(t);
                        // On success the home refresh event is posted before the dialog, and the
                        // activity closes when the dialog is confirmed; a non-ok reply only hides
                        // progress.
                        if (jsonData.isOk()) {
                            MessageRefreshHome messageRefreshHome = new MessageRefreshHome();
                            EventBus.getDefault().post(messageRefreshHome);
                            DialogUtils.showFinish(SpreadNeedActivity.this, "发布成功！", "您的需求发布成功！", new DialogUtils.OnOkListener() {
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

    @Override
    public void onBackRefresh() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_spread_need;
    }
}
