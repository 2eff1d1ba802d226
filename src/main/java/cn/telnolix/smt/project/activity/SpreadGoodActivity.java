/*
 * Drives the product form for adding, entering or editing a product: title, price, description,
 * one cover image, up to twenty extra pictures, an optional video, a template choice, two tag
 * fields and up to three labels. doBusiness reads the launching bundle to set inputType; for an
 * edit it calls httpGetGoodDetail, which fills the widgets and the shared fields. On submit, tvOk
 * validates, then either goes straight to uploadPic or first runs getList and upload to send the
 * video. uploadPic sends the cover, then the pictures, and finally calls httpSpreadGood or
 * httpInputGood. The label popup built by dfkno edits a draft list, liststory1, which is copied
 * into liststory only on confirm.
 */
package cn.telnolix.smt.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.telnolix.smt.project.activity.w_activity.MBActivity;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.GoodDetailBean;
import cn.telnolix.smt.project.bean.MBEventBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageRefreshHome;
import cn.telnolix.smt.project.event.MessageSelectTag;
import cn.telnolix.smt.project.event.MessageSelectTypeBack;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MoneyValueFilter;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.StringUtils;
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
import com.uber.autodispose.ObservableSubscribeProxy;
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

public class SpreadGoodActivity extends BaseActivity {
    private ImageView imgBack, yiwen, close;
    private TextView tvTitle, tvNum, addbq;
    TextView selectmuban, mbtext, moren;
    private RecyclerView mRecyclerView, mRecyclerView2;
    TagFlowLayout flowLayout;
    private EditText tv1Tag;
    private TextView tv2Tag;
    /**
     * Form mode: 0 until the user or a loaded product picks one, 1 for the default layout with
     * extra pictures, 2 for template mode. Submission requires a template id only when this is 2,
     * and httpSpreadGood sends is_temp "1" only for 2.
     */
    int types;
    LinearLayout linersm, lneredsm, cptext;
    RelativeLayout nosearch;
    ImageView mubanimg;
    private ImageView videoimg;
    FlowLayoutAdapter7 flowLayoutAdapter, flowLayoutAdapterz;
    BQAdapter myBQAdapter;
    private EditText etName;
    private TextView tvGoodType;
    private EditText etInfo;
    RecyclerView recycle;
    private EditText etPrice;
    private TextView tvOk;
    public JzvdStd jzin_video;
    /**
     * Object key of the most recent video upload; the completion handler appends it to domain to
     * build videourl.
     */
    String fliName, pic;
    LinearLayout linerxz;

    private String sid = "";
    private String id = "";
    String domain, myid;
    /**
     * Read from a successful video upload reply and cleared again whenever the video path fails.
     */
    String persistentId = null;
    /**
     * Cover list backing mAdapter; its size is capped by maxSelectNum, so it holds at most one
     * image.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Product picture list backing mAdapter2, capped at maxSelectNum2, twenty images.
     */
    private final List<LocalMedia> mData2 = new ArrayList<>();
    private int maxSelectNum = 1;
    private int maxSelectNum2 = 20;
    PopupWindow popWindow3;
    /**
     * Collects the uploaded key and original index of each product picture for the current round;
     * it is cleared at the start of every picture round.
     */
    private ArrayList<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Incremented once per picture round; callbacks compare their captured round with this value
     * to drop replies from an older round.
     */
    private int uploadRound = 0;

    private ArrayList<String> listTag = new ArrayList<>();
    private GridImageAdapter mAdapter;
    private GridImageAdapter mAdapter2;
    private PictureSelectorStyle selectorStyle;
    /**
     * picCover is the stored cover path sent as "cover"; picUrl is the comma-joined list of
     * picture keys; picTag joins the two tag fields.
     */
    private String picCover, picUrl, picTag;
    /**
     * catId is sent only by httpInputGood; child_cat_id is sent by both submit requests.
     */
    private String catId, child_cat_id;
    private String inputType = "1";//1:添加产品 2：产品录入 3:产品编辑
    private UploadManager uploadManager;
    /**
     * uploadFilePath is the local path of a newly picked video and, when non-null, routes the
     * submit through the video upload; videourl is the remote address sent as "video_url".
     */
    private String videourl, uploadFilePath;

    /**
     * Hold LocalMedia entries built from remote paths of a loaded product, so the grids can show
     * existing images without a picker.
     */
    ArrayList<LocalMedia> listLogo = new ArrayList<>();
    ArrayList<LocalMedia> listPicsOld = new ArrayList<>();

    /**
     * liststory holds the confirmed labels shown under flowLayout and sent as "labels"; liststory1
     * is the draft the popup edits.
     */
    ArrayList<String> liststory = new ArrayList<>();
    ArrayList<String> liststory1 = new ArrayList<>();
    /**
     * bqlist is declared here, but nothing in this class reads or writes it.
     */
    ArrayList<String> bqlist = new ArrayList<>();
    View popview5;

    /**
     * Label suggestions returned by getData, shown by myBQAdapter in the popup list.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the most recent suggestion request; getData ignores replies whose key no longer
     * matches it.
     */
    private String labelKey = "";

    @Override
    public int initLayout() {
        return R.layout.activity_spread_good;
    }


    /**
     * Binds every view, builds the label popup, and wires the two image grids and the label flow
     * layout. No data is loaded here; doBusiness decides the mode and loads the product when
     * editing.
     */
    @Override
    public void initView() {

        yiwen = findViewById(R.id.yiwen);
        addbq = findViewById(R.id.addbq);
        flowLayout = findViewById(R.id.flow_layout);
        linerxz = findViewById(R.id.linerxz);
        mbtext = findViewById(R.id.mbtext);
        lneredsm = findViewById(R.id.lneredsm);
        linersm = findViewById(R.id.linersm);
        cptext = findViewById(R.id.cptext);
        moren = findViewById(R.id.moren);
        selectmuban = findViewById(R.id.selectmuban);
        mubanimg = findViewById(R.id.mubanimg);
        close = findViewById(R.id.close);
        videoimg = findViewById(R.id.videoimg);
        jzin_video = findViewById(R.id.jzin_video);
        imgBack = findViewById(R.id.img_back_report);
        tvTitle = findViewById(R.id.tv_title_spread_good);
        tv1Tag = findViewById(R.id.tv1_tag);
        tv2Tag = findViewById(R.id.tv2_tag);
        tvGoodType = findViewById(R.id.tv_type_spread_good);
        etName = findViewById(R.id.et_name_spread_good);
        etPrice = findViewById(R.id.et_price_spread_good);
        etInfo = findViewById(R.id.et_info_spread_good);
        tvOk = findViewById(R.id.tv_ok_spread_good);
        tvNum = findViewById(R.id.tv_num);

        // The popup must exist before addbq can be tapped, because that click calls
        // popWindow3.showAtLocation without a null check.
        dfkno();

        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the running character count, for example 35 characters display as "35/200".
            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                tvNum.setText(num + "/200");
            }
        });
        // Price input passes through MoneyValueFilter, which decides which characters and formats
        // are accepted.
        etPrice.setFilters(new InputFilter[]{new MoneyValueFilter()});


        mRecyclerView = findViewById(R.id.rv_pic);
        // Four columns for the cover grid; the spacing decoration below must use the same span
        // count of 4 to lay out evenly.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are turned off on the grid's SimpleItemAnimator when an animator is
        // present; the null check covers a grid with no animator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // 8 dp gaps between cells, converted to pixels for this screen, with no spacing added at
        // the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        // A maximum of one tells the adapter this grid holds a single cover.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        // openPicture handles the adapter's request to add images; onItemClick opens a full-screen
        // preview of the tapped image.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {
                openPhoto();
            }

            @Override
            public void onItemClick(View v, int position) {
                initWXStyle();

                // Preview starts at the tapped position over the adapter's own list, so a delete
                // inside the preview is applied to mAdapter and to mData, which backs it.
                PictureSelector.create(SpreadGoodActivity.this).openPreview().setImageEngine(GlideEngine.createGlideEngine()).setSelectorUIStyle(selectorStyle).setLanguage(-2).isPreviewFullScreenMode(true).setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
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


        // Second grid for product pictures, set up like the cover grid but capped at twenty and
        // opening openPhoto2.
        mRecyclerView2 = findViewById(R.id.rv_pic2);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager2);
        RecyclerView.ItemAnimator itemAnimator2 = mRecyclerView2.getItemAnimator();
        if (itemAnimator2 != null) {
            ((SimpleItemAnimator) itemAnimator2).setSupportsChangeAnimations(false);
        }
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 8), false));
        mAdapter2 = new GridImageAdapter(this, mData2);
        mAdapter2.setSelectMax(maxSelectNum2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {
                openPhoto2();
            }

            @Override
            public void onItemClick(View v, int position) {
                initWXStyle();

                PictureSelector.create(SpreadGoodActivity.this).openPreview().setImageEngine(GlideEngine.createGlideEngine()).setSelectorUIStyle(selectorStyle).setLanguage(-2).isPreviewFullScreenMode(true).setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        mAdapter2.remove(position);
                        mAdapter2.notifyItemRemoved(position);
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                }).startActivityPreview(position, true, mAdapter2.getData());
            }
        });

        // Opens the template picker with request code 100; the chosen template comes back to this
        // activity as an MBEventBean handled in reEventBuss.
        mubanimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SpreadGoodActivity.this, MBActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        // Main label row shows liststory; tapping an item's delete control removes that label by
        // position and refreshes the row.
        flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
        flowLayoutAdapter.setContext(SpreadGoodActivity.this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });

        flowLayout.setAdapter(flowLayoutAdapter);
        flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Removal changes only liststory; the popup draft is refilled from liststory the
                // next time the popup opens, so it picks up this change.
                liststory.remove(position);
                flowLayoutAdapter.notifyDataChanged();
            }
        });


    }


    @Override
    public void onBackRefresh() {


    }


    /**
     * Picks the input mode from the bundle. A non-empty sid gives entry mode "2"; otherwise a
     * non-empty id gives edit mode "3" and loads the product; otherwise it stays add mode "1".
     * Example: sid empty and id "17" leads to inputType "3" and the edit title. The rest wires the
     * buttons.
     */
    @Override
    public void doBusiness(Bundle bundle) {
        //获取bundle
        Bundle bundle2 = getBundle();
        if (bundle2 != null) {
            sid = bundle2.getString("sid");
            id = bundle2.getString("id");
            types = bundle2.getInt("types");

            // TextUtils.isEmpty treats a missing key, where getString returns null, the same as an
            // empty string.
            if (TextUtils.isEmpty(sid)) {
                tvTitle.setText("添加产品");
                inputType = "1";
                if (!TextUtils.isEmpty(id)) {
                    inputType = "3";
                    tvTitle.setText("编辑产品");
                    httpGetGoodDetail();
                }
            } else {
                inputType = "2";
            }
        }
        if (!inputType.equals("2")) {
            if (types == 0) {
                linerxz.setVisibility(View.VISIBLE);
            } else {
                linerxz.setVisibility(View.GONE);
            }
        }
        linerxz.setVisibility(View.GONE);

        // Switches to default mode: shows the extra-picture grid and description sections, hides
        // the template preview, sets types to 1. myid is kept, so a template id picked earlier is
        // still sent with the request.
        moren.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                moren.setBackgroundResource(R.drawable.shape_textyes);
                moren.setTextColor(Color.parseColor("#FFFFFF"));
                selectmuban.setBackgroundResource(R.drawable.shape_textno);
                selectmuban.setTextColor(Color.parseColor("#999999"));
                mbtext.setVisibility(View.GONE);
                mubanimg.setVisibility(View.GONE);
                cptext.setVisibility(View.VISIBLE);
                mRecyclerView2.setVisibility(View.VISIBLE);
                linersm.setVisibility(View.VISIBLE);
                lneredsm.setVisibility(View.VISIBLE);
                types = 1;

            }
        });


        // Switches to template mode with types 2; submission then requires myid, which is set only
        // after a template is picked or loaded.
        selectmuban.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectmuban.setBackgroundResource(R.drawable.shape_textyes);
                selectmuban.setTextColor(Color.parseColor("#FFFFFF"));
                moren.setBackgroundResource(R.drawable.shape_textno);
                moren.setTextColor(Color.parseColor("#999999"));
                mbtext.setVisibility(View.VISIBLE);
                mubanimg.setVisibility(View.VISIBLE);
                cptext.setVisibility(View.GONE);
                mRecyclerView2.setVisibility(View.GONE);
                linersm.setVisibility(View.GONE);
                lneredsm.setVisibility(View.GONE);
                types = 2;


            }
        });


        // Clears both the local path and the remote address, so the next submit skips the video
        // upload and httpSpreadGood leaves out video_url.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFilePath = null;
                videoimg.setVisibility(View.VISIBLE);
                jzin_video.setVisibility(View.GONE);
                videourl = null;
                close.setVisibility(View.GONE);
            }
        });


        // Video picking only stores the local path and previews it; nothing is uploaded until
        // submit.
        videoimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getPictureSelectorVideo(SpreadGoodActivity.this);
            }
        });

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        // Copies the confirmed labels into the draft before showing the popup, so edits can be
        // discarded by dismissing. The window is dimmed to half opacity, and poponDismissListener
        // restores it.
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


        // Opens a web page in MyWebviewActivity that explains the tag definitions.
        yiwen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SpreadGoodActivity.this, MyWebviewActivity.class);
                intent.putExtra("weburl", "https://app.example/index/index/biaoqian");
                intent.putExtra("title", "标签定义");
                startActivity(intent);

            }
        });

        // tv2Tag is filled from AddTagActivity with position "2", and the result returns as a
        // MessageSelectTag event; tv1Tag is an EditText typed directly.
        tv2Tag.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("position", "2");
                startActivityNormal(AddTagActivity.class, bundle);
            }
        });
        // The category picker's choice arrives as MessageIndustryTypeSelectOk, which sets the
        // displayed name and both category ids.
        tvGoodType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(IndustryTypeActivity3.class, null);
            }
        });

        // Checks the title, then the price, then that a cover exists, stopping at the first
        // failure with a toast. A template is required only in mode 2; modes 0 and 1 need no extra
        // check.
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.showShort("请输入产品标题!");
                    return;
                }
                if (TextUtils.isEmpty(etPrice.getText().toString())) {
                    ToastUtil.showShort("请输入产品价格!");
                    return;
                }
                if (mAdapter.getData().size() == 0) {
                    ToastUtil.showShort("请添加产品封面!");
                    return;
                }
                if (types == 1||types == 0) {

                } else if (types == 2) {
                    if (myid == null) {
                        ToastUtil.showShort("请选择模板!");
                        return;
                    }
                }

                // Progress is shown once here, and each failure branch further down the chain
                // calls hideProgress to end it.
                showProgress();
                // A null path means no new local video: images go up directly and any videourl
                // loaded for an edit is sent unchanged. Otherwise the token is fetched, the video
                // uploaded, and its completion handler starts the image upload.
                if (uploadFilePath == null) {
                    //图片上传
                    uploadPic(mAdapter.getData(), "1");
                } else {
                    //视频上传
                    getList();
                }

            }
        });


    }


    /**
     * Updates only the displayed category text; the ids sent to the server are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectTypeBack event) {
        tvGoodType.setText(event.getStrName());
    }

    /**
     * Shows the sub-category name when present, otherwise the main one. Example: names "A" and ""
     * display "A". Both ids are stored for the submit requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        if (!TextUtils.isEmpty(event.getStrName2())) {
            tvGoodType.setText(event.getStrName2());
        } else {
            tvGoodType.setText(event.getStrName());
        }

        catId = event.getStrId();
        child_cat_id = event.getStrId2();
    }

    /**
     * Routes the picked tag to the first or second field by the position string; any other value
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectTag event) {
        if (event.getPosition().equals("1")) {
            tv1Tag.setText(event.getName());
        }
        if (event.getPosition().equals("2")) {
            tv2Tag.setText(event.getName());
        }
    }


    /**
     * 打开相册
     */
    private void openPhoto() {
        // Image-only gallery capped at one selection, pre-checked with the current cover so the
        // picker starts from what is already chosen; its result replaces the whole cover grid.
        initWXStyle();//切换主题
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setSelectorUIStyle(selectorStyle).setCompressEngine(new ImageCompressEngine()).setMaxSelectNum(maxSelectNum).setSelectedData(mAdapter.getData()).isWithSelectVideoImage(false).forResult(new OnResultCallbackListener<LocalMedia>() {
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
     * Same picker for product pictures, capped at twenty and pre-checked with the current picture
     * list.
     */
    private void openPhoto2() {
        initWXStyle();//切换主题
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setSelectorUIStyle(selectorStyle).setCompressEngine(new ImageCompressEngine()).setMaxSelectNum(maxSelectNum2).setSelectedData(mAdapter2.getData()).isWithSelectVideoImage(false).forResult(new OnResultCallbackListener<LocalMedia>() {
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
     * Builds a new selectorStyle on every call; each picker and preview calls this first because
     * they pass selectorStyle into the PictureSelector builder.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);                // 是否使用数字勾选效果 Whether to use digital check effect
        mainStyle.setPreviewSelectNumberStyle(false);        // 预览页面是否使用数字勾选效果 Whether to use digital check effect on preview page
        mainStyle.setPreviewDisplaySelectGallery(true);      // 预览页面是否显示已选图片画廊
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);  // 选择勾图片样式 Select check picture style
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);  // 预览页面勾图片样式 Preview page selection check picture style
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);//完成按钮默认背景
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);//预览画廊背景
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));

        mainStyle.setPreviewSelectText(getString(R.string.ps_select));//文本内容: 预览页选择按钮
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));//列表背景色

        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);

        /*TitleBar parameter setting*/
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);// Whether to hide the cancel button 是否隐藏取消按钮
        titleBarStyle.setAlbumTitleRelativeLeft(true);// 专辑标题是否居左
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);// Title bar album background style 标题栏专辑背景样式
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);// 标题右侧箭头图标
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);// 预览页返回按钮图标

        /*BottomNavBar parameter setting*/
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));//底部背景色
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));//底部文本内容
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));//底部文本颜色
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);//底部文本大小
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));//底部预览已选文本内容
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));


        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);


    }

    /**
     * 处理选择结果
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Fills in a missing width or height by reading the image or video file, then swaps the
        // grid contents on the UI thread. httpGetGoodDetail also calls this with remote-path
        // entries to show a loaded cover.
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
            public void run() {
                // When the result count equals the maximum, the removed range covers one position
                // more than the old data. Example: cover grid with max 1, nothing chosen, one
                // picture returned: isAppendAdapter is true, so positions 0 to 1 (size 0 + 1) are
                // removed before one item is inserted.
                boolean isAppendAdapter = result.size() == mAdapter.getSelectMax();
                int size = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAppendAdapter ? size + 1 : size);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // An empty result hides the grid entirely rather than showing an empty area.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same as analyticalSelectResults but for the product-picture grid and its maximum of twenty;
     * it is also fed the remote pictures of a loaded product.
     */
    private void analyticalSelectResults2(ArrayList<LocalMedia> result) {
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
            public void run() {
                boolean isAppendAdapter = result.size() == mAdapter2.getSelectMax();
                int size = mAdapter2.getData().size();
                mAdapter2.notifyItemRangeRemoved(0, isAppendAdapter ? size + 1 : size);
                mAdapter2.getData().clear();
                mAdapter2.getData().addAll(result);
                mAdapter2.notifyItemRangeInserted(0, result.size());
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
     */
    public void uploadPic(List<LocalMedia> listTemp, String picType) {

        // Phase "1" uploads the cover, then starts phase "2" for the pictures if there are any,
        // otherwise it submits. Phase "2" uploads each picture and submits once every index has an
        // entry. The final request is httpSpreadGood for add and edit, and httpInputGood for
        // entry.
        if (picType.equals("1")) {
            //产品封面
            if (!listTemp.get(0).getPath().contains("http")) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (!listTemp.get(i).getPath().contains("http://img.cdn.example/upload/")) {
                        // The cover is sent from its real path, while the picture phase prefers
                        // the compressed file.
                        String imgUrl = listTemp.get(i).getRealPath();
                        File file = new File(imgUrl);
                        try {
                            long newSize = FileUtils.getFileSize(file);
                            // The limit is 1024 * 1024 * 10 = 10,485,760 bytes; a larger file
                            // stops the whole submission and ends the progress.
                            if (newSize > 1024 * 1024 * 10) {
                                ToastUtil.showShort("上传图片不得大于10M");
                                hideProgress();
                                return;
                            }
                        } catch (Exception ex) {
                            hideProgress();
                            ex.printStackTrace();
                            return;
                        }

                        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        String filename = StringlastName(file.getName());
                        MultipartBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", filename, fileBody)
                                .addFormDataPart("number", i + "")
                                .build();

                        //获取当前的Observable对象
                        ObservableSubscribeProxy<String> observable1 = HttpFactory.getHttpApi().uploadPic(requestBody).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
                        observable1.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // A reply that JsonData does not accept ends the chain here with
                                // only the progress hidden.
                                if (new JsonData(result).isOk()) {
                                    UploadPicBean bean = new Gson().fromJson(result, UploadPicBean.class);
                                    if (picType.equals("1")) {
                                        // The server's stored path, not the local file, becomes
                                        // the cover value for the submit request.
                                        picCover = bean.getPath();

                                        //封面上传完毕以后，开始上传产品图片
                                        if (mAdapter2.getData().size() > 0) {
                                            uploadPic(mAdapter2.getData(), "2");
                                        } else {
                                            //根据录入类型提交
                                            if (inputType.equals("1")) {
                                                //添加产品
                                                httpSpreadGood();
                                            } else if (inputType.equals("2")) {
                                                //产品录入
                                                httpInputGood();
                                            } else if (inputType.equals("3")) {
                                                //产品编辑
                                                httpSpreadGood();
                                            }
                                        }
                                    }
                                } else {
                                    hideProgress();
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                hideProgress();
                                ToastUtil.showShort(SpreadGoodActivity.this, errorMsg);
                            }
                        }));
                    }
                }
            } else {
                //图片是网络的
                picCover = StringUtils.getString(listTemp.get(0).getPath(), "http://img.cdn.example/upload/");
                //封面上传完毕以后，开始上传产品图片
                if (mAdapter2.getData().size() > 0) {
                    uploadPic(mAdapter2.getData(), "2");
                } else {
                    //根据录入类型提交
                    if (inputType.equals("1")) {
                        //添加产品
                        httpSpreadGood();
                    } else if (inputType.equals("2")) {
                        //产品录入
                        httpInputGood();
                    } else if (inputType.equals("3")) {
                        //产品编辑
                        httpSpreadGood();
                    }
                }
            }

        }

        if (picType.equals("2")) {
            //产品图片
            listPicInfo.clear();
            // Captured per round, so a late reply from an earlier submit finds round !=
            // uploadRound and returns. Example: two submits give rounds 1 and 2; a round-1 reply
            // arriving after round 2 began is dropped.
            final int round = ++uploadRound;
            for (int i = 0; i < listTemp.size(); i++) {
                if (!listTemp.get(i).getPath().contains("http://img.cdn.example/upload/")) {
                    String imgUrl;
                    //有压缩图用压缩图，没有则用原图
                    if (!TextUtils.isEmpty(listTemp.get(i).getCompressPath())) {
                        imgUrl = listTemp.get(i).getCompressPath();
                    } else {
                        imgUrl = listTemp.get(i).getRealPath();
                    }
                    File file = new File(imgUrl);
                    try {
                        long newSize = FileUtils.getFileSize(file);
                        if (newSize > 1024 * 1024 * 10) {
                            ToastUtil.showShort("上传图片不得大于10M");
                            hideProgress();
                            return;
                        }
                    } catch (Exception ex) {
                        hideProgress();
                        ToastUtil.showShort("图片异常，请重新上传！");
                        ex.printStackTrace();
                        return;
                    }

                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    String filename = StringlastName(file.getName());
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", filename, fileBody)
                            .addFormDataPart("number", i + "")
                            .build();

                    // The loop index is copied into a final variable because the callback runs
                    // later, after i has moved on.
                    int finalI = i;
                    //获取当前的Observable对象
                    ObservableSubscribeProxy<String> observable1 = HttpFactory.getHttpApi().uploadPic(requestBody).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
                    observable1.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (round != uploadRound) {
                                return;
                            }
                            if (new JsonData(result).isOk()) {
                                UploadPicBean bean = new Gson().fromJson(result, UploadPicBean.class);
                                if (picType.equals("2")) {
                                    PicBean bean1 = new PicBean();
                                    // Replies can arrive in any order, so each entry keeps its
                                    // original index before SortUtils.sortPicList reorders the
                                    // list.
                                    bean1.setNum(finalI + "");
                                    bean1.setUrl(bean.getPath());
                                    listPicInfo.add(bean1);
                                    //将录入的数据排序
                                    SortUtils.sortPicList(listPicInfo);
                                    //录入完成以后
                                    if (listPicInfo.size() == listTemp.size()) {
                                        // Joins the keys in list order with commas, for example
                                        // keys a, b and c become "a,b,c", with no trailing comma.
                                        picUrl = "";
                                        for (int i = 0; i < listPicInfo.size(); i++) {
                                            if (i == 0) {
                                                picUrl = listPicInfo.get(i).getUrl();
                                            } else {
                                                picUrl += "," + listPicInfo.get(i).getUrl();
                                            }
                                        }

                                        //根据录入类型提交
                                        if (inputType.equals("1")) {
                                            //添加产品
                                            httpSpreadGood();
                                        } else if (inputType.equals("2")) {
                                            //产品录入
                                            httpInputGood();
                                        } else if (inputType.equals("3")) {
                                            //产品编辑
                                            httpSpreadGood();
                                        }
                                    }

                                }
                            } else {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(errorMsg);
                        }
                    }));
                } else {
                    //图片是网络的
                    PicBean bean1 = new PicBean();
                    bean1.setNum(i + "");
                    bean1.setUrl(listTemp.get(i).getPath().replace("http://img.cdn.example/upload/", ""));
                    listPicInfo.add(bean1);
                    //录入完成以后
                    if (listPicInfo.size() == listTemp.size()) {
                        picUrl = "";
                        for (int k = 0; k < listPicInfo.size(); k++) {
                            if (k == 0) {
                                picUrl = listPicInfo.get(k).getUrl();
                            } else {
                                picUrl += "," + listPicInfo.get(k).getUrl();
                            }
                        }

                        //根据录入类型提交
                        if (inputType.equals("1")) {
                            //添加产品
                            httpSpreadGood();
                        } else if (inputType.equals("2")) {
                            //产品录入
                            httpInputGood();
                        } else if (inputType.equals("3")) {
                            //产品编辑
                            httpSpreadGood();
                        }
                    }

                }
            }
        }


    }


    /**
     * 访问网络，发布产品
     */
    private void httpSpreadGood() {

        // Builds the add or edit request for editProduct; in add mode id is the empty string
        // passed in by the bundle. picurl, child_cat_id, labels, temp_id and video_url are
        // included only when set.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", etName.getText().toString());
        params.put("cover", picCover);
        params.put("content", etInfo.getText().toString());
        if (picUrl != null && !picUrl.equals("")) {
            params.put("picurl", picUrl);
        }
        params.put("price", etPrice.getText().toString());

        if (!TextUtils.isEmpty(child_cat_id)) {
            params.put("child_cat_id", child_cat_id);
        }


        params.put("province_id", "");

        // Each label is followed by a comma, so labels a and b are sent as "a,b,".
        String stroty = "";
        if (liststory.size() > 0) {
            for (int i = 0; i < liststory.size(); i++) {
                stroty += liststory.get(i) + ",";
            }
            params.put("labels", stroty);
        }

        params.put("city_id", "");
        params.put("area_id", "");
        if (myid != null) {
            params.put("temp_id", myid);
        }
        if (videourl != null) {
            params.put("video_url", videourl);
        }
        // is_temp follows the current mode: "1" only for template mode 2, "0" for modes 0 and 1.
        if (types == 2) {
            params.put("is_temp", "1");
        } else {
            params.put("is_temp", "0");
        }
        // Both tag fields are trimmed and joined with a comma, so "x" and an empty second field
        // give "x,".
        picTag = tv1Tag.getText().toString().trim();
        picTag = picTag + "," + tv2Tag.getText().toString().trim();
        params.put("tag", picTag);

        //获取当前的Observable对象
        ObservableSubscribeProxy<String> observable1 = HttpFactory.getHttpApi().editProduct(params).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        // On success the progress ends, MessageRefreshHome is posted for other screens, and a
        // dialog closes this activity when confirmed; a reply JsonData rejects only ends the
        // progress.
        observable1.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();

                if (new JsonData(result).isOk()) {
                    //刷新首页
                    MessageRefreshHome event = new MessageRefreshHome();
                    EventBus.getDefault().post(event);
                    DialogUtils.showFinish(SpreadGoodActivity.this, "发布成功！", "您的产品发布成功！", new DialogUtils.OnOkListener() {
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


    //产品录入
    private void httpInputGood() {

        // Entry mode "2" request for addProduct: it sends sid and catId, where editProduct sends
        // id, and it includes no labels or is_temp.
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("title", etName.getText().toString());
        params.put("cover", picCover);
        params.put("content", etInfo.getText().toString());
        if (picUrl != null && !picUrl.equals("")) {
            params.put("picurl", picUrl);
        }
        params.put("price", etPrice.getText().toString());
        params.put("cat_id", catId);
        params.put("child_cat_id", child_cat_id);
        params.put("province_id", "");
        params.put("city_id", "");
        params.put("area_id", "");
        if (myid != null) {
            params.put("temp_id", myid);
        }
        if (videourl != null) {
            params.put("video_url", videourl);
        }
        picTag = tv1Tag.getText().toString().trim();
        picTag = picTag + "," + tv2Tag.getText().toString().trim();
        params.put("tag", picTag);

        //获取当前的Observable对象
        ObservableSubscribeProxy<String> observable1 = HttpFactory.getHttpApi().addProduct(params).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        observable1.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();

                if (new JsonData(result).isOk()) {
                    //刷新首页
                    MessageRefreshHome event = new MessageRefreshHome();
                    EventBus.getDefault().post(event);

                    DialogUtils.showFinish(SpreadGoodActivity.this, "发布成功！", "您的产品发布成功！", new DialogUtils.OnOkListener() {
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
     * 访问网络，编辑产品页面
     */
    private void httpGetGoodDetail() {
        // Loads an existing product and fills the whole form, including the grids, video, mode
        // buttons, labels and tags, so a later submit can resend unchanged values.
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        //获取当前的Observable对象
        ObservableSubscribeProxy<String> observable1 = HttpFactory.getHttpApi().getProductInfo(params).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this));
        observable1.subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                if (new JsonData(result).isOk()) {
                    GoodDetailBean bean = new Gson().fromJson(result, GoodDetailBean.class);
                    //赋值
                    etName.setText(bean.getData().getProduct().getTitle());
                    etPrice.setText(bean.getData().getProduct().getPrice());
                    tvGoodType.setText(bean.getData().getProduct().getCat_name());
                    // Category ids are turned into strings with + "" so they can be placed
                    // straight into the request map.
                    catId = bean.getData().getProduct().getCat_id() + "";

                    List<GoodDetailBean.DataBean.ProductBean.LabellistDTO> list1 = bean.getData().getProduct().getLabellist();
                    // Labels are appended to liststory, then the main flow layout is refreshed if
                    // its adapter exists.
                    for (int i = 0; i < list1.size(); i++) {
                        liststory.add(list1.get(i).getLabel() + "");
                    }

                    if (flowLayoutAdapter != null) {
                        flowLayoutAdapter.notifyDataChanged();
                    }
                    child_cat_id = bean.getData().getProduct().getChild_cat_id() + "";


                    // An existing video is shown with its poster loaded from the video address.
                    // uploadFilePath stays null, so a submit keeps this videourl and does not
                    // upload again.
                    String videourl2 = bean.getData().getProduct().getVideo_url();
                    if (videourl2 != null && !videourl2.equals("")) {
                        videourl = videourl2;
                        videoimg.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        jzin_video.setVisibility(View.VISIBLE);
                        //把视频第一帧作为封面
                        Glide.with(SpreadGoodActivity.this).load(videourl2).into(jzin_video.posterImageView);
                        //直接将视频URL赋值给JzvdStd
                        jzin_video.setUp(videourl2, null);

                    }


                    //封面赋值
                    picCover = bean.getData().getProduct().getCover();
                    LocalMedia cover = new LocalMedia();
                    cover.setPath("http://img.cdn.example/upload/" + bean.getData().getProduct().getCover());
                    listLogo.add(cover);
                    analyticalSelectResults(listLogo);

                    //产品图片赋值

                    int picNum = bean.getData().getProduct().getPicurl().size();


                    for (int i = 0; i < picNum; i++) {
                        LocalMedia pic = new LocalMedia();
                        pic.setPath("http://img.cdn.example/upload/" + bean.getData().getProduct().getPicurl().get(i));
                        listPicsOld.add(pic);
                    }
                    // The picture grid is refreshed only when the product has pictures, leaving an
                    // empty grid untouched.
                    if (listPicsOld.size() > 0) {
                        analyticalSelectResults2(listPicsOld);
                    }

                    // A product stored as a template with a template id restores template mode,
                    // with the same view changes as tapping selectmuban, and keeps the template id
                    // for resubmission.
                    if (bean.getData().getProduct().getIs_temp() == 1) {
                        //如果是模版
                        if (bean.getData().getProduct().getTemp_id() != null) {
                            myid = bean.getData().getProduct().getTemp_id();
                            String templatepic = "http://img.cdn.example/upload/" + bean.getData().getProduct().getTemplate_url() + "?imageView2/2/w/400";
                            GlideUtils.setImage(SpreadGoodActivity.this, mubanimg, templatepic, R.drawable.ic_default_head);

                            selectmuban.setBackgroundResource(R.drawable.shape_textyes);
                            selectmuban.setTextColor(Color.parseColor("#FFFFFF"));
                            moren.setBackgroundResource(R.drawable.shape_textno);
                            moren.setTextColor(Color.parseColor("#999999"));
                            mbtext.setVisibility(View.VISIBLE);
                            mubanimg.setVisibility(View.VISIBLE);
                            cptext.setVisibility(View.GONE);
                            mRecyclerView2.setVisibility(View.GONE);
                            linersm.setVisibility(View.GONE);
                            lneredsm.setVisibility(View.GONE);
                            types = 2;
                        }
                    } else {
                        //不是模版
                        if (bean.getData().getProduct().getTemp_id() != null) {
                            myid = bean.getData().getProduct().getTemp_id();
                            String templatepic = "http://img.cdn.example/upload/" + bean.getData().getProduct().getTemplate_url() + "?imageView2/2/w/400";
                            GlideUtils.setImage(SpreadGoodActivity.this, mubanimg, templatepic, R.drawable.ic_default_head);
                        }
                        moren.setBackgroundResource(R.drawable.shape_textyes);
                        moren.setTextColor(Color.parseColor("#FFFFFF"));
                        selectmuban.setBackgroundResource(R.drawable.shape_textno);
                        selectmuban.setTextColor(Color.parseColor("#999999"));
                        mbtext.setVisibility(View.GONE);
                        mubanimg.setVisibility(View.GONE);
                        mubanimg.setImageResource(R.drawable.frameimg);
                        cptext.setVisibility(View.VISIBLE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                        linersm.setVisibility(View.VISIBLE);
                        lneredsm.setVisibility(View.VISIBLE);
                        types = 1;


                    }


                    etInfo.setText(bean.getData().getProduct().getContent());

                    //赋值标签
                    String tag1 = bean.getData().getProduct().getTag();
                    // String.split drops trailing empty strings, so a saved tag "x," gives one
                    // element and fills only tv1Tag; "x,y" fills both fields; any other count
                    // leaves both fields unchanged.
                    String[] tag2 = tag1.split(",");//创建数组
                    if (tag2.length == 1) {
                        tv1Tag.setText(tag2[0]);
                    }else if (tag2.length == 2) {
                        tv1Tag.setText(tag2[0]);
                        tv2Tag.setText(tag2[1]);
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
     * 视频
     */
    public void getPictureSelectorVideo(Activity activity) {
        // Video-only gallery with one selection; recording and listing are both limited to 180
        // seconds. The result only stores the local path and previews it.
        initWXStyle();//切换主题
        PictureSelector.create(activity).openGallery(SelectMimeType.ofVideo())//相册 媒体类型
                .setImageEngine(GlideEngine.createGlideEngine()).setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setRecordVideoMaxSecond(180)
                .setFilterVideoMaxSecond(180)
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Setting uploadFilePath is what makes the next submit upload the video
                        // before the images.
                        uploadFilePath = result.get(0).getRealPath();
                        videoimg.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        jzin_video.setVisibility(View.VISIBLE);
                        Glide.with(SpreadGoodActivity.this).load(result.get(0).getRealPath()).into(jzin_video.posterImageView);

                        jzin_video.setUp(uploadFilePath, null);

                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }


    /**
     * 实例化上传视频的实体类，实现上传时的回调
     */
    private void upload(String token) throws IOException {
        // The end time is kept in a one-element array because the anonymous handler can write only
        // to an element of an effectively final variable.
        final long[] endTimes = new long[1];

        // The key combines the "video/" folder, a formatted time, the user id and a fixed
        // "_Andriod.mp4" suffix.
        final String key = "video/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid() + "_Andriod" + ".mp4";
        long startTime = System.currentTimeMillis();

        // The upload host comes from the upload_host resource, with a 10-second connect timeout
        // and a 60-second response timeout.
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false).connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .build();
        // The manager is built once and reused, so later uploads keep the configuration from the
        // first call.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }


        // The progress handler only logs the percentage.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);
        // The key is stored in a field so the completion handler can build videourl from it.
        fliName = key;
        File file = new File(uploadFilePath);
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {

                long endTime = System.currentTimeMillis();
                endTimes[0] = endTime;

                // On success the address becomes domain plus key, and the image upload starts from
                // the cover phase. A missing key, hash or persistentId field in the reply throws
                // JSONException, which clears the video state and ends the progress.
                if (info.isOK()) {
                    try {
                        Log.e("zw", res.toString() + info.toString() + "");

                        String fileKey = res.getString("key");
                        String fileHash = res.getString("hash");
                        persistentId = res.getString("persistentId");
                        videourl = domain + fliName;
                        uploadPic(mAdapter.getData(), "1");
                        LogUtil.e("--------------------------------UPTime/ms: " + (endTimes[0] - startTime));
                        LogUtil.e("File Key: " + fileKey);
                        LogUtil.e("File Hash: " + fileHash);
                        LogUtil.e("X-Reqid: " + info.reqId);
                        LogUtil.e("X-Via: " + info.xvia);
                        LogUtil.e("--------------------------------\n上传成功");
                    } catch (JSONException e) {
                        videourl = null;
                        persistentId = null;
                        hideProgress();
                        Log.e("TAG", "complete: " + e.getMessage());
                    }
                } else {
                    // On failure the video state is cleared and progress ends; when the reply body
                    // exists, its "error" text is logged and shown in a toast.
                    hideProgress();
                    videourl = null;
                    persistentId = null;
                    if (res != null) {
                        try {
                            Log.e("TAG", "complete: " + res.getString("error"));
                            Toast.makeText(SpreadGoodActivity.this, res.getString("error") + "", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }, uploadOptions);
    }


    /**
     * 上传之前请求token
     */
    public void getList() {
        HttpFactory.getHttpApi().getToken().compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) throws IOException {
                if (new JsonData(result).isOk()) {
                    TokenBean bean = new Gson().fromJson(result, TokenBean.class);
                    domain = "https://" + bean.getData().getDomain() + "/";
                    upload(bean.getData().getToken());


                } else {
                    hideProgress();
                    videourl = null;
                    persistentId = null;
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


    @Override
    public void onBackPressed() {
        // If the Jzvd player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Receives every posted object on the main thread but acts only on MBEventBean, storing the
     * template id and image and loading a 400-wide preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reEventBuss(Object event) {
        if (event instanceof MBEventBean) {
            MBEventBean viewBean = (MBEventBean) event;
            myid = viewBean.getMyid();
            pic = viewBean.getPic();
            GlideUtils.setImage(SpreadGoodActivity.this, mubanimg, "http://img.cdn.example/upload/" + pic + "?imageView2/2/w/400");
        }

    }

    /**
     * 创建底部弹出框
     */
    public void dfkno() {
        // 用来PopupWindow的contentView
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Builds the label popup once: full width, content height, focusable so its EditText can
        // take the keyboard, with the window panned for input. It wires the suggestion list, the
        // draft flow layout and the add, cancel and confirm buttons, then ends with getData("") to
        // preload suggestions.
        popview5 = mInflater.inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new android.widget.PopupWindow(popview5, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(popview5);
        popWindow3.setFocusable(true);
        //添加pop窗口关闭事件
        popWindow3.setOnDismissListener(new poponDismissListener());
        TextView txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        EditText edtbq = popview5.findViewById(R.id.edtbq);
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (charSequence.length() < 1) {
                    return null;
                }
                char[] chor = charSequence.toString().toCharArray();
                char[] dchar = new char[chor.length];
                int index = 0;
                for (int j = 0; j < chor.length; j++) {
                    if (chor[j] != ' ') {
                        dchar[index] = chor[j];
                        index++;
                    }
                }
                return String.valueOf(dchar).trim();

            }
        }});
        recycle = popview5.findViewById(R.id.recycle);
        nosearch = popview5.findViewById(R.id.nosearch);
        TextView cancel = popview5.findViewById(R.id.cancel);
        TextView addbq = popview5.findViewById(R.id.addbq);
        TextView queding = popview5.findViewById(R.id.queding);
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

            // Every edit echoes the text into txtbiaoqian and sends a new suggestion request. Only
            // the reply for the latest text replaces listDTOS completely.
            @Override
            public void afterTextChanged(Editable s) {
                txtbiaoqian.setText(s.toString());
                getData(s.toString());
            }
        });
        // myBQAdapter shares listDTOS, so getData only refills that list and notifies the adapter.
        myBQAdapter = new BQAdapter(SpreadGoodActivity.this, listDTOS);
        recycle.setAdapter(myBQAdapter);
        // The popup's flow layout shows the draft liststory1; deleting there changes only the
        // draft until queding copies it back.
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(SpreadGoodActivity.this);
        flowLayout1.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                liststory1.remove(position);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The keyboard is hidden using the main window's token from tvOk.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvOk.getWindowToken(), 0);


                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }
                // Sizes 0 to 2 accept one more label and size 3 is refused, keeping at most three.
                // A text equal to an existing draft label is refused as a duplicate.
                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(edtbq.getText().toString())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    // After adding, the input and echo text are cleared; clearing the input also
                    // fires afterTextChanged, which requests suggestions for the empty key.
                    liststory1.add(edtbq.getText().toString());
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                    return;
                }


            }
        });
        // Tapping a suggestion adds its label to the draft under the same three-label limit and
        // duplicate rule as typed text.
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
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                    return;
                }

            }
        });
        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirm replaces the confirmed labels with the draft; cancel or an outside
                // dismiss leaves liststory unchanged.
                liststory.clear();
                liststory.addAll(liststory1);
                flowLayoutAdapter.notifyDataChanged();
                popWindow3.dismiss();


            }
        });
        getData("");
    }

    //添加pop窗口关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Runs on every dismissal, whether from cancel, confirm or tapping outside: it hides the
         * keyboard and restores full window opacity.
         */
        @Override
        public void onDismiss() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvOk.getWindowToken(), 0);
            backgroundAlpha(1f);
        }
    }

    /**
     * Records the key before sending, so a reply is applied only if its key is still the latest.
     * Example: typing "ab" then "abc"; a reply for "ab" arriving after labelKey became "abc" is
     * dropped. An empty list shows the nosearch view, and a fault changes nothing.
     */
    public void getData(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        labelKey = key;
        HttpFactory.getHttpApi().getlabellist(params).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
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
     * 设置页面的透明度
     *
     * @param bgAlpha 1表示不透明
     */

    private void backgroundAlpha(float bgAlpha) {

        // Sets the whole window's alpha: 0.5 while the popup is shown, 1 to restore it;
        // FLAG_DIM_BEHIND is added as well on each call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }


}
