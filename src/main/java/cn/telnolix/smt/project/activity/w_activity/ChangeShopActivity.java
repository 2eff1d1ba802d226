/*
 * Lets the user edit an existing shop profile: when started with a bundle it loads the shop from
 * the server, fills the text fields, the logo thumbnail, a one-slot video grid and a photo grid,
 * and keeps the industry id, region ids and map coordinates in fields. Most fields open an editor
 * screen for a result, and onActivityResult writes the value back by result code; industry and map
 * position arrive as EventBus events instead. Submitting validates the form, then uploadPic runs
 * stage "1" (first grid), then stage "2" (photos), and only the last photo stage calls
 * httpEidtShop. Labels are edited in a bottom popup built once by dfkno, which works on a copy and
 * saves labels alone through httpEditUserInfo.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.IndustryTypeActivity3;
import cn.telnolix.smt.project.activity.MapActivity;
import cn.telnolix.smt.project.activity.w_activity.video.util.VideoUtil;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.ShopInfoBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageLocateSuccess;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.CoordinateTransformUtils;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.Point;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.StringUtils;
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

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

/**
 * Screen-level state is kept in fields because network callbacks, activity results and EventBus
 * events all arrive asynchronously and write into it, and the submit path later reads it back.
 */
public class ChangeShopActivity extends BaseActivity {
    private TextView et_email;
    private ImageView imgBack;
    private TextView tvAddress;
    private TextView tvMap;
    private TextView etName;
    private TextView etNick;
    private TextView etPhone;
    private TextView etAddress;
    private TextView etZhuying;
    private TextView etInfo;
    private TextView tvOk;
    private TextView tvTitle;
    TextView txtxg2;
    TextView txtxg1;
    TextView txthead;
    ImageView logo;
    /**
     * Relative logo path as stored on the server; getInfo sets it, the logo editor result replaces
     * it, and httpEidtShop sends it as the "logo" parameter.
     */
    String logos = "";
    private TextView tvType;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private GridImageAdapter mAdapter;
    private GridImageAdapter mAdapter2;
    private PictureSelectorStyle selectorStyle;
    /**
     * Backing data for the first grid, which shows the shop video; mData2 backs the photo grid.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    private final List<LocalMedia> mData2 = new ArrayList<>();
    /**
     * Collects one PicBean per photo during an upload round; picUrl is built only once its size
     * equals the photo count.
     */
    private ArrayList<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Incremented at the start of each photo round; upload callbacks compare their captured round
     * with it so answers from an earlier submit are dropped.
     */
    private int uploadRound = 0;
    private ArrayList<PicBean> listXianInfo = new ArrayList<>();
    private TextView tvNum, tvXianchang,et_tedian_edit_shop;
    TextView addbq;
    LinearLayout bqview;
    RelativeLayout nosearch;
    private String type = "";
    /**
     * Industry id; empty blocks submit. Filled by getInfo and replaced by
     * MessageIndustryTypeSelectOk.
     */
    private String catId = "";
    /**
     * Region ids go with the tvAddress text; an empty provinceId blocks submit.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String logoUrl = "";
    /**
     * Comma-joined relative photo paths sent as "picurl"; rebuilt at the end of each photo round.
     */
    private String picUrl = "";
    private String label = "";
    private String picXianchang = "";
    /**
     * Stored in BD-09 coordinates: getInfo converts the server value with gcj02ToBd09 and
     * httpEidtShop converts back with bd09ToGcj02. A value below 0.1 counts as unmarked on submit.
     */
    double lat = 0;
    double lon = 0;
    /**
     * Submit only starts the upload chain when this is "1"; doBusiness overwrites it from the
     * bundle, so a bundle without the key leaves it null.
     */
    private String inputType = "1";
    private String show_lab = "1";
    private String id = "";
    /**
     * Select limits of the two grids: one item for the video grid, twenty for the photo grid.
     */
    private int maxSelectNum = 1;
    private int maxSelectNum2 = 20;
    /**
     * Holds the video entry shown in the first grid; cleared before a new video is added from
     * result code 104.
     */
    ArrayList<LocalMedia> listLogo = new ArrayList<>();
    /**
     * Full-URL entries of the current photos, rebuilt from pictoString on result code 103.
     */
    ArrayList<LocalMedia> listPicsOld = new ArrayList<>();
    ArrayList<LocalMedia> listXianOld = new ArrayList<>();
    private String mobile = "";
    /**
     * When non-empty, the phone field is filled from the account and its input type is set to
     * TYPE_NULL so no keyboard opens for it.
     */
    private String certifyType = "";
    String headurl = "";
    String video_url = "";
    /**
     * Relative photo paths joined by commas, handed to SetListPicActivity under "piclist" and
     * replaced by its "picurl" result.
     */
    String pictoString = "";
    TagFlowLayout flowLayout;
    FlowLayoutAdapter7 flowLayoutAdapter;
    /**
     * liststory holds the saved labels shown on the main screen; liststory1 is the popup's working
     * copy, copied back only on confirm so cancelling discards popup edits.
     */
    ArrayList<String> liststory = new ArrayList<>();
    ArrayList<String> liststory1 = new ArrayList<>();
    /**
     * Suggestions shown in the popup's list, refilled by getData.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the most recent suggestion request; getData ignores answers whose key no longer
     * matches.
     */
    private String labelKey = "";
    /**
     * Label popup and its views, created once by dfkno at the end of initView.
     */
    PopupWindow popWindow3;
    View popview5;
    RecyclerView recycle;
    BQAdapter myBQAdapter;
    FlowLayoutAdapter7 flowLayoutAdapterz;
    @Override
    public void initView() {
        // Binds views and wires both grids, the editor buttons and the label UI; it ends by
        // building the label popup, which addbq's click handler needs to exist.
        flowLayout = findViewById(R.id.flow_layout);
        yiwen = findViewById(R.id.yiwen);
        addbq = findViewById(R.id.addbq);
        bqview = findViewById(R.id.bqview);
        et_tedian_edit_shop = findViewById(R.id.et_tedian_edit_shop);
        txtxg2 = findViewById(R.id.txtxg2);
        txtxg1 = findViewById(R.id.txtxg1);
        txthead = findViewById(R.id.txthead);
        logo = findViewById(R.id.logo);
        et_email = findViewById(R.id.et_email);
        imgBack = findViewById(R.id.img_back_report);
        tvAddress = findViewById(R.id.tv_address_edit_shop);
        tvMap = findViewById(R.id.tv_map_edit_shop);
        etName = findViewById(R.id.et_name_edit_shop);
        etNick = findViewById(R.id.et_nick_edit_shop);
        etPhone = findViewById(R.id.et_phone_edit_shop);
        etAddress = findViewById(R.id.et_address_detail_edit_shop);
        etZhuying = findViewById(R.id.et_zhuying_edit_shop);
        etInfo = findViewById(R.id.et_info_edit_shop);
        tvOk = findViewById(R.id.tv_ok_edit_shop);
        tvTitle = findViewById(R.id.tv_title_mange_shop);
        tvNum = findViewById(R.id.tv_num);
        tvXianchang = findViewById(R.id.tv_xianchang);
        tvType = findViewById(R.id.tv_type_edit_shop);
        mRecyclerView = findViewById(R.id.rv1_pic);
        // Four-column vertical grid for the video slot.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // With change animations off, item change notifications rebind cells without the default
        // cross-fade.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Eight dp of spacing between cells and none at the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        // Limits this grid to one entry, matching maxSelectNum.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            // The add cell of the video grid does not open the gallery; it opens
            // SetShopHeadAndVideoActivity with type 2 and the current video_url, using request
            // 101.
            @Override
            public void openPicture() {
                //选择视频
                Intent intent = new Intent(ChangeShopActivity.this, SetShopHeadAndVideoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("headurl",video_url);
                startActivityForResult(intent, 101);


            }

            // Tapping an existing cell rebuilds selectorStyle first, because the preview reads
            // that field.
            @Override
            public void onItemClick(View v, int position) {
                //视频预览
                initWXStyle();

                PictureSelector.create(ChangeShopActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                mAdapter.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        }).startActivityPreview(position, false, mAdapter.getData());
            }
        });

        // Second grid: the shop's homepage photos, up to maxSelectNum2 entries.
        mRecyclerView2 = findViewById(R.id.rv2_pic);

        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager1);
        RecyclerView.ItemAnimator itemAnimator1 = mRecyclerView2.getItemAnimator();
        if (itemAnimator1 != null) {
            ((SimpleItemAnimator) itemAnimator1).setSupportsChangeAnimations(false);
        }
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 8), false));
        mAdapter2 = new GridImageAdapter(this, mData2);
        mAdapter2.setSelectMax(maxSelectNum2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            // The add cell sends the current comma-joined paths to SetListPicActivity with request
            // 103; the chosen list comes back through onActivityResult.
            @Override
            public void openPicture() {
                Intent intent = new Intent(ChangeShopActivity.this, SetListPicActivity.class);
                intent.putExtra("piclist", pictoString);

                startActivityForResult(intent, 103);

            }

            @Override
            public void onItemClick(View v, int position) {
                //照片预览
                initWXStyle();
                PictureSelector.create(ChangeShopActivity.this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                mAdapter2.remove(position);
                                mAdapter2.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        }).startActivityPreview(position, false, mAdapter2.getData());
            }
        });
        // Logo change: opens the head/video screen in type 1 with the current relative logo path.
        txthead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, SetShopHeadAndVideoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("headurl", logos);
                startActivityForResult(intent, 101);
            }
        });

        // Same launch as the video grid's add cell, from its separate "change" button.
        txtxg1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, SetShopHeadAndVideoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("headurl", video_url);
                startActivityForResult(intent, 101);

            }
        });

        // Same launch as the photo grid's add cell, from its separate "change" button.
        txtxg2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, SetListPicActivity.class);
                intent.putExtra("piclist", pictoString);

                startActivityForResult(intent, 103);

            }
        });
        // Main-screen label list, backed by liststory.
        flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning false leaves tag clicks unhandled here; deletion goes through the
                // adapter's own item callback below.
                return false;
            }
        });
        flowLayout.setAdapter(flowLayoutAdapter);
        flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                PopDelete1 pop = new PopDelete1(ChangeShopActivity.this, 0);
                pop.settitle("温馨提示", "您确定要删除吗？");
                pop.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        liststory.remove(position);
                        flowLayoutAdapter.notifyDataChanged();
                        httpEditUserInfo();
                    }

                    @Override
                    public void setData1() {

                    }
                });
                pop.show(addbq);

            }
        });

        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            // Dims the screen, seeds the popup's working copy from the saved labels and refreshes
            // the popup tags before showing it at the bottom.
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

        // Opens the label-definition web page inside the app's web view screen.
        yiwen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, MyWebviewActivity.class);
                intent.putExtra("weburl", "https://www.shopsite.example/index/index/biaoqian");
                intent.putExtra("title", "标签定义");
                startActivity(intent);
            }
        });


        // Builds the label popup once and also triggers the first suggestion request with an empty
        // key.
        dfkno();


    }


    @Override
    public void doBusiness(Bundle bundle) {
        // Without a bundle nothing is loaded and inputType keeps its default "1".
        Bundle b = getBundle();
        if (b != null) {
            inputType = b.getString("inputType");
            show_lab = b.getString("show_lab");
            id = b.getString("id");
            // getInfo is asynchronous; its success handler also writes etPhone from server data,
            // so whichever runs last decides the phone text.
            getInfo();
            certifyType = b.getString("certifyType");
            if (!TextUtils.isEmpty(certifyType)) {
                etPhone.setText(AccountManager.getPhone());
                etPhone.setInputType(InputType.TYPE_NULL);
            }
        }


        // Each editor opens EdtShopContentActivity with a type code and the current text under
        // "contnet"; it answers with result code 102 and the same type, which onActivityResult
        // maps back: 1 name, 3 address, 4 main business, 5 introduction, 6 email, 7 region, 8
        // features.
        etInfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("contnet", etInfo.getText().toString());
                startActivityForResult(intent, 102);
            }
        });

        etZhuying.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("contnet", etZhuying.getText().toString());
                startActivityForResult(intent, 102);
            }
        });


        et_tedian_edit_shop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("contnet", et_tedian_edit_shop.getText().toString());
                startActivityForResult(intent, 102);
            }
        });


        etAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("contnet", etAddress.getText().toString());
                startActivityForResult(intent, 102);
            }
        });

        // The phone field's click does nothing, so the phone is only set from the server or the
        // account.
        etPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        etName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("contnet", etName.getText().toString());
                startActivityForResult(intent, 102);
            }
        });


        et_email.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("contnet", et_email.getText().toString());
                startActivityForResult(intent, 102);
            }
        });


        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The industry picker is started without a result; its choice arrives as
        // MessageIndustryTypeSelectOk.
        tvType.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("changeshop", "1");
                startActivityNormal(IndustryTypeActivity3.class, bundle);
            }
        });

        // The region editor receives the current ids so it can start from them, and returns new
        // ids with type 7.
        tvAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChangeShopActivity.this, EdtShopContentActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("contnet", tvAddress.getText().toString());
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("areaId", areaId);
                startActivityForResult(intent, 102);

            }
        });

        // The map picker is started without a result; its location arrives as
        // MessageLocateSuccess.
        tvMap.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "changeshop");
                startActivityNormal(MapActivity.class, bundle);
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            // Checks run in order and the first failure shows a toast and stops. Email is optional
            // but must pass Regular.isEmail when present; nickname and features are not required;
            // lat below 0.1 means the position was never set.
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(et_email.getText().toString()) && !Regular.isEmail(et_email.getText().toString())) {
                    ToastUtil.showShort("邮箱格式有误！");
                    return;
                }
                if(mAdapter.getData().size()==0){
                    ToastUtil.showShort("请选择店铺logo!");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.showShort("请填写店铺名称！");
                    return;
                }
                if (TextUtils.isEmpty(catId)) {
                    ToastUtil.showShort("请选择所属行业！");
                    return;
                }
                if (TextUtils.isEmpty(provinceId)) {
                    ToastUtil.showShort("请选择所在地区！");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showShort("请填写联系方式！");
                    return;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    ToastUtil.showShort("请填写经营地址！");
                    return;
                }

                if (TextUtils.isEmpty(etZhuying.getText().toString())) {
                    ToastUtil.showShort("请填写主营业务！");
                    return;
                }
                if (lat < 0.1) {
                    ToastUtil.showShort("请标记店铺地理位置！");
                    return;
                }
                if (TextUtils.isEmpty(etInfo.getText().toString())) {
                    ToastUtil.showShort("请填写主营业务！");
                    return;
                }

                if(mAdapter2.getData().size()==0){
                    ToastUtil.showShort("请选择主页图片!");
                    return;
                }
                // Clears photo info from any earlier attempt and shows progress; the progress is
                // hidden by a failure path in the upload chain or by httpEidtShop's answer.
                listPicInfo.clear();
                showProgress();
                if ("1".equals(inputType)) {
                    // Starts stage "1" with the first grid's entries; stage "2" and the shop
                    // update follow from inside uploadPic.
                    uploadPic(mAdapter.getData(), "1");
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        catId = event.getStrId();
        type = event.getStrName();
        tvType.setText(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocateSuccess event) {
        lat = event.getLat();
        lon = event.getLon();
        if (lat != 0) {
            tvMap.setText("已标记");
        }
    }

    /**
     * Opens the gallery for images only, compressed, capped at maxSelectNum and pre-selecting the
     * current grid entries; the chosen list replaces the first grid through
     * analyticalSelectResults.
     */
    private void openPhoto() {
        initWXStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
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
     * Same as openPhoto, but for the photo grid with the maxSelectNum2 cap and
     * analyticalSelectResults2.
     */
    private void openPhoto2() {
        initWXStyle();
        PictureSelector.create(this)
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
     * Builds a fresh PictureSelectorStyle into selectorStyle; the preview and gallery calls read
     * that field, so this runs right before each of them.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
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
        // 设置标题栏风格
        selectorStyle.setTitleBarStyle(titleBarStyle);
        // 设置底部导航条风格
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        // 设置主体风格
        selectorStyle.setSelectMainStyle(mainStyle);
    }

    /**
     * Replaces the first grid's contents with result. Entries with a zero width or height are
     * first measured from their file, as an image or a video depending on the MIME type, and the
     * grid update itself runs on the UI thread.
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
                // When the result fills the grid, one position more than the old data size is
                // reported removed; for example max 1, old size 0, result size 1 gives
                // notifyItemRangeRemoved(0, 1), then notifyItemRangeInserted(0, 1).
                boolean isAppLaud = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAppLaud ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                // Sets the grid to non-editable after loading.
                mAdapter.setCanEdit(false);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // An empty grid is hidden rather than shown with nothing in it.
                if (mAdapter.getData().size()==0){
                    mRecyclerView.setVisibility(View.GONE);
                }else{
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same replacement as analyticalSelectResults but for the photo grid, used for both the
     * initial load and SetListPicActivity results.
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
            @Override
            public void run() {
                boolean isAppLaud = result.size() == mAdapter2.getSelectMax();
                int oldSize = mAdapter2.getData().size();
                mAdapter2.notifyItemRangeRemoved(0, isAppLaud ? oldSize + 1 : oldSize);
                mAdapter2.getData().clear();
                mAdapter2.getData().addAll(result);
                mAdapter2.setCanEdit(false);
                mAdapter2.notifyItemRangeInserted(0, result.size());
                if (mAdapter2.getData().size()==0){
                    mRecyclerView2.setVisibility(View.GONE);
                }else{
                    mRecyclerView2.setVisibility(View.VISIBLE);
                }
                // After the range notifications, a full data-set change rebinds every cell.
                mAdapter2.notifyDataSetChanged();

            }
        });
    }

    /**
     * Two-stage upload chained by the type argument: "1" handles the first grid and then calls
     * stage "2", and "2" resolves every photo to a relative server path and then calls
     * httpEidtShop. Only network success callbacks move the chain on, so a failure at any point
     * hides progress and ends it.
     */
    public void uploadPic(List<LocalMedia> list, final String type) {
        if (type.equals("1")) {
            // An entry already on the server (path containing "http") needs no upload: logoUrl is
            // derived from it and stage "2" starts at once.
            if (list.get(0).getPath().contains("http")) {
                logoUrl = StringUtils.getString(list.get(0).getPath(), "http://img.shopsite.example/upload/");
                uploadPic(mAdapter2.getData(), "2");
                return;
            } else {
                // Local entries are uploaded; with maxSelectNum 1 this is at most one file.
                // Entries whose path already contains the upload prefix are skipped.
                for (int i = 0, size = list.size(); i < size; i++) {
                    if (!list.get(i).getPath().contains("http://img.shopsite.example/upload/")) {
                        // The compressed copy is preferred and the original path is used when no
                        // compression happened.
                        String path = list.get(i).getCompressPath();
                        if (TextUtils.isEmpty(path)) {
                            path = list.get(i).getRealPath();
                        }
                        File picFile = new File(path);
                        long size1 = 0;
                        try {
                            size1 = FileUtils.getFileSize(picFile);
                            // 10 * 1024 * 1024 = 10485760 bytes; a larger file stops the whole
                            // submit with a toast.
                            if (size1 > 10 * 1024 * 1024) {
                                ToastUtil.showShort("上传图片不得大于10M");
                                hideProgress();
                                return;
                            }
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                            return;
                        }
                        // The multipart body carries the file and its grid index as "number".
                        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", StringlastName(picFile.getName()),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), picFile))
                                .addFormDataPart("number", i + "")
                                .build();
                        HttpFactory.getHttpApi()
                                .uploadPic(body)
                                .compose(HttpObserver.schedulersNoLoading())
                                .as(HttpObserver.life(this))
                                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                                    @Override
                                    public void onSuccess(String result) {
                                        JsonData baseResult = new JsonData(result);
                                        if (baseResult.isOk()) {
                                            UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                                            // After the stage "1" upload succeeds, its returned
                                            // path becomes logoUrl and the photo stage starts.
                                            if (type.equals("1")) {
                                                logoUrl = uploadPicBean.getPath();
                                                uploadPic(mAdapter2.getData(), "2");
                                            }
                                        } else {
                                            hideProgress();
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        hideProgress();
                                        ToastUtil.showShort(ChangeShopActivity.this, errorMsg);
                                    }
                                }));
                    }
                }
            }
        }

        if (type.equals("2")) {
            // Starts a new round: clears collected info and captures the incremented round number
            // for this call's callbacks.
            listPicInfo.clear();
            final int round = ++uploadRound;
            for (int i = 0, size = list.size(); i < size; i++) {
                // Photos already on the server are recorded directly by stripping the upload
                // prefix, with their index as num.
                if (list.get(i).getPath().contains("http://img.shopsite.example/upload/")) {
                    PicBean picBean = new PicBean();
                    picBean.setUrl(list.get(i).getPath().replace("http://img.shopsite.example/upload/", ""));
                    picBean.setNum(i + "");
                    listPicInfo.add(picBean);
                    // This check also lets an all-remote list finish inside the loop; for example
                    // prefix+"a.jpg" and prefix+"b.jpg" give picUrl "a.jpg,b.jpg" and the update
                    // is sent when the second entry is added.
                    if (listPicInfo.size() == list.size()) {
                        picUrl = "";
                        for (int k = 0; k < listPicInfo.size(); k++) {
                            if (k == 0) {
                                picUrl = listPicInfo.get(k).getUrl();
                            } else {
                                picUrl = picUrl + "," + listPicInfo.get(k).getUrl();
                            }
                        }

                        // The all-remote path only sends the update when inputType is non-empty,
                        // while the upload path below sends it unconditionally.
                        if (!TextUtils.isEmpty(inputType)) {
                            httpEidtShop();
                        }

                    }
                } else {
                    String path = list.get(i).getCompressPath();
                    if (TextUtils.isEmpty(path)) {
                        path = list.get(i).getRealPath();
                    }
                    File picFile = new File(path);
                    long size1 = 0;
                    try {
                        size1 = FileUtils.getFileSize(picFile);
                        // A file over 10485760 bytes stops the loop; later entries are never
                        // added, so listPicInfo cannot reach list.size() and httpEidtShop is not
                        // called this round.
                        if (size1 > 10 * 1024 * 1024) {
                            ToastUtil.showShort("上传图片不得大于10M");
                            hideProgress();
                            return;
                        }
                    } catch (Exception e) {
                        hideProgress();
                        ToastUtil.showShort("图片异常，请重新上传！");
                        e.printStackTrace();
                        return;
                    }
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", StringlastName(picFile.getName()),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), picFile))
                            .addFormDataPart("number", i + "")
                            .build();
                    // The index is copied to an effectively final local so the callback can record
                    // the photo's position.
                    int finalI = i;
                    HttpFactory.getHttpApi()
                            .uploadPic(body)
                            .compose(HttpObserver.schedulersNoLoading())
                            .as(HttpObserver.life(this))
                            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                                @Override
                                public void onSuccess(String result) {
                                    // Drops answers belonging to an older round, so a slow upload
                                    // from a previous submit cannot complete the current one.
                                    if (round != uploadRound) {
                                        return;
                                    }
                                    JsonData baseResult = new JsonData(result);
                                    if (baseResult.isOk()) {
                                        UploadPicBean uploadPicBean = new Gson().fromJson(result, UploadPicBean.class);
                                        if (type.equals("2")) {
                                            PicBean picBean = new PicBean();
                                            picBean.setNum(finalI + "");
                                            picBean.setUrl(uploadPicBean.getPath());
                                            listPicInfo.add(picBean);
                                            // Callbacks can return in any order, so the list is
                                            // reordered with SortUtils.sortPicList before it is
                                            // joined.
                                            SortUtils.sortPicList(listPicInfo);
                                            // Completes when every photo, remote or uploaded, has
                                            // an entry; for example with three photos where two
                                            // are remote, the single upload's answer brings the
                                            // size to 3 and triggers the join and the shop update.
                                            if (listPicInfo.size() == list.size()) {
                                                picUrl = "";
                                                for (int k = 0; k < listPicInfo.size(); k++) {
                                                    if (k == 0) {
                                                        picUrl = listPicInfo.get(k).getUrl();
                                                    } else {
                                                        picUrl = picUrl + "," + listPicInfo.get(k).getUrl();
                                                    }
                                                }

                                                httpEidtShop();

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
                }
            }
        }
    }

    /**
     * Sends the full shop profile from the current field values; the features text and labels are
     * not part of this request.
     */
    private void httpEidtShop() {
        Map<String, String> paramsMap = new HashMap<>();
        // Email is included only when non-empty, so an empty field leaves the server's value
        // alone.
        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            paramsMap.put("email", et_email.getText().toString().trim());
        }
        paramsMap.put("title", etName.getText().toString());
        paramsMap.put("nickname", etNick.getText().toString());
        paramsMap.put("cat_id", catId);
        paramsMap.put("logo", logos);
        paramsMap.put("province_id", provinceId);
        paramsMap.put("city_id", cityId);
        paramsMap.put("area_id", areaId);
        paramsMap.put("mobile", etPhone.getText().toString().trim());
        paramsMap.put("address", etAddress.getText().toString());
        paramsMap.put("service", etZhuying.getText().toString());
        // 百度坐标转火星坐标后上传
        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);
        // The converted point is sent as "lng,lat", the same order getInfo reads back with posi[0]
        // as longitude.
        paramsMap.put("location", point.getLng() + "," + point.getLat());
        paramsMap.put("about", etInfo.getText().toString());
        paramsMap.put("picurl", picUrl);
        HttpFactory.getHttpApi()
                .editShop(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData baseResult = new JsonData(result);
                        if (baseResult.isOk()) {
                            MessageRefreshMe messageRefresh = new MessageRefreshMe();
                            EventBus.getDefault().post(messageRefresh);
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
     * Loads the current shop and spreads it over the fields and grids; the success handler assumes
     * the data, info, picture list and location are all present.
     */
    private void getInfo() {
        showProgress();

        HttpFactory.getHttpApi()
                .GetShopInfo()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData baseResult = new JsonData(result);
                        if (baseResult.isOk()) {
                            ShopInfoBean shopInfoBean = new Gson().fromJson(result, ShopInfoBean.class);

                            video_url = shopInfoBean.getData().getInfo().getVideo_url();
                            // Saved labels replace liststory and the main flow layout is
                            // refreshed.
                            List<ShopInfoBean.DataBean.InfoBean.LabellistDTO> labellist = shopInfoBean.getData().getInfo().getLabellist();
                            liststory.clear();
                            for (int i = 0; i < labellist.size(); i++) {
                                liststory.add(labellist.get(i).getLabel());
                            }

                            flowLayoutAdapter.notifyDataChanged();

                            logos = shopInfoBean.getData().getInfo().getLogo();
                            // logos keeps the relative path for submit, while headurl is the full
                            // prefixed address with a resize query used only for display.
                            headurl = "http://img.shopsite.example/upload/" + shopInfoBean.getData().getInfo().getLogo() + "?imageView2/2/w/120";
                            GlideUtils.setImage(ChangeShopActivity.this, logo, headurl, R.drawable.ic_default_head);
                            catId = shopInfoBean.getData().getInfo().getCat_id() + "";
                            tvType.setText(shopInfoBean.getData().getInfo().getCat_name());
                            provinceId = shopInfoBean.getData().getInfo().getProvince_id();
                            cityId = shopInfoBean.getData().getInfo().getCity_id();
                            areaId = shopInfoBean.getData().getInfo().getArea_id();
                            tvAddress.setText(shopInfoBean.getData().getInfo().getProvince() + shopInfoBean.getData().getInfo().getCity() + shopInfoBean.getData().getInfo().getArea());
                            etPhone.setText(shopInfoBean.getData().getInfo().getMobile());
                            // An empty shop email falls back to the account email.
                            if (shopInfoBean.getData().getInfo().getEmail()==null||shopInfoBean.getData().getInfo().getEmail().equals("")){
                                et_email.setText(AccountManager.getEmail());
                            }else{
                                et_email.setText(shopInfoBean.getData().getInfo().getEmail());
                            }
                            // Disables the phone keyboard here too, whatever certifyType was.
                            etPhone.setInputType(InputType.TYPE_NULL);
                            // A non-empty video URL is wrapped as a video LocalMedia with its
                            // measured duration and shown in the first grid.
                            if (shopInfoBean.getData().getInfo().getVideo_url()!=null&&!shopInfoBean.getData().getInfo().getVideo_url().equals("")){
                                LocalMedia media = new LocalMedia();
                                media.setMimeType("video/*");
                                media.setPath(shopInfoBean.getData().getInfo().getVideo_url());
                                media.setDuration(VideoUtil.getVideoDuration(shopInfoBean.getData().getInfo().getVideo_url()));
                                listLogo.add(media);
                                analyticalSelectResults(listLogo);
                            }
                            int nn = shopInfoBean.getData().getInfo().getPicurl().size();
                            for (int i = 0; i < nn; i++) {
                                // Each path is appended with a trailing comma, so
                                // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg,"; the photo grid shows
                                // the same entries with the upload prefix.
                                pictoString = pictoString + shopInfoBean.getData().getInfo().getPicurl().get(i) + ",";
                                LocalMedia media = new LocalMedia();
                                media.setPath("http://img.shopsite.example/upload/" + shopInfoBean.getData().getInfo().getPicurl().get(i));
                                listPicsOld.add(media);
                            }
                            if (nn > 0) {
                                analyticalSelectResults2(listPicsOld);
                            }

                            // Live pictures are split on commas into listXianOld with the upload
                            // prefix; Java's split drops trailing empty pieces.
                            String[] password = shopInfoBean.getData().getInfo().getLive_prcurl().split(",");
                            for (int i = 0; i < password.length; i++) {
                                LocalMedia media = new LocalMedia();
                                media.setPath("http://img.shopsite.example/upload/" + password[i]);
                                listXianOld.add(media);
                            }

                            etName.setText(shopInfoBean.getData().getInfo().getTitle());
                            etAddress.setText(shopInfoBean.getData().getInfo().getAddress());
                            etZhuying.setText(shopInfoBean.getData().getInfo().getService());

                            if (shopInfoBean.getData().getInfo().getTrait()!=null&&!shopInfoBean.getData().getInfo().getTrait().equals("")){
                                et_tedian_edit_shop.setText(shopInfoBean.getData().getInfo().getTrait());
                            }
                            etInfo.setText(shopInfoBean.getData().getInfo().getAbout());
                            if (shopInfoBean.getData().getInfo().getEmail()==null||shopInfoBean.getData().getInfo().getEmail().equals("")){
                                et_email.setText("" + AccountManager.getEmail());
                            }else{
                                et_email.setText("" + shopInfoBean.getData().getInfo().getEmail());
                            }


                            // The location is "lng,lat" in GCJ-02 and is converted to BD-09 for
                            // the map screen; a value without a comma makes posi[1] throw inside
                            // this callback.
                            String[] posi = shopInfoBean.getData().getInfo().getLocation().split(",");
                            Double x = Double.parseDouble(posi[0]);
                            Double y = Double.parseDouble(posi[1]);

                            Point point = CoordinateTransformUtils.gcj02ToBd09(x, y);
                            lat = point.getLat();
                            lon = point.getLng();
                            tvMap.setText("已标记");
                            label = shopInfoBean.getData().getInfo().getLabel();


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
    public int initLayout() {
        return R.layout.activity_change_shop;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 102:
                if (data != null) {
                    // The type echoes the code sent when the editor was opened; type 2 (phone) is
                    // handled although no field here opens it.
                    int type = data.getIntExtra("type", 0);
                    String content = data.getStringExtra("content");
                    if (type == 1) {
                        etName.setText(content);
                    } else if (type == 2) {
                        etPhone.setText(content);
                    } else if (type == 3) {
                        etAddress.setText(content);
                    } else if (type == 4) {
                        etZhuying.setText(content);
                    } else if (type == 5) {
                        etInfo.setText(content);
                    } else if (type == 6) {
                        et_email.setText(content);
                    } else if (type == 7) {
                        // The region text and its ids change together, so a later submit keeps
                        // the new region.
                        tvAddress.setText(content);
                        provinceId = data.getStringExtra("provinceId");
                        cityId = data.getStringExtra("cityId");
                        areaId = data.getStringExtra("areaId");
                    } else if (type == 8) {
                        et_tedian_edit_shop.setText(content);
                    }
                }
                break;
            case 101:
                if (data != null) {
                    // The returned "logourl" is kept in logos and shown with the upload prefix.
                    // httpEidtShop sends logos as the logo.
                    logos = data.getStringExtra("logourl");
                    GlideUtils.setImage(this, logo, "http://img.shopsite.example/upload/" + data.getStringExtra("logourl") + "?imageView2/2/w/120", R.drawable.ic_default_head);
                }
                break;
            case 103:
                if (data != null) {
                    //图片
                    pictoString = data.getStringExtra("picurl");
                    String[] password = pictoString.split(",");
                    listPicsOld.clear();
                    for (int i = 0; i < password.length; i++) {
                        LocalMedia media = new LocalMedia();
                        media.setPath("http://img.shopsite.example/upload/" + password[i]);
                        listPicsOld.add(media);
                    }
                    analyticalSelectResults2(listPicsOld);
                }
                break;
            case 104:
                if (data != null) {
                    //视频
                    video_url = data.getStringExtra("logourl");
                    if (video_url!=null&&!video_url.equals("")){
                        listLogo.clear();
                        LocalMedia media = new LocalMedia();
                        media.setMimeType("video/*");
                        media.setPath(video_url);
                        media.setDuration(VideoUtil.getVideoDuration(video_url));
                        listLogo.add(media);
                        analyticalSelectResults(listLogo);
                    }

                }
                break;
        }

    }

    /**
     * Builds the label popup once: a search box with live suggestions, the working tag list and
     * add, cancel and confirm buttons. All edits stay in liststory1 until confirm.
     */
    public void dfkno() {
        popview5 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(popview5, RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pan mode with INPUT_METHOD_NEEDED lets the keyboard open for the search box without the
        // popup being covered.
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(popview5);
        // 设置弹出窗体可获取焦点
        popWindow3.setFocusable(true);
        // Any dismissal hides the keyboard and restores full window alpha, undoing the 0.5 dim set
        // when the popup was opened.
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(tvOk.getWindowToken(), 0); //强制隐藏键盘
                backgroundAlpha(1f);
            }
        });

        TextView txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        EditText edtbq = popview5.findViewById(R.id.edtbq);
        // Input is capped at six characters, then spaces are removed from what is typed or pasted.
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6),
                new InputFilter() {
                    // 去掉输入中的空格
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning null keeps the source unchanged, which covers deletions.
                        if (source.length() < 1) return null;
                        char[] v = source.toString().toCharArray();
                        char[] out = new char[v.length];
                        int count = 0;
                        for (int i = 0; i < v.length; i++) {
                            if (v[i] != ' ') {
                                out[count] = v[i];
                                count++;
                            }
                        }
                        // Spaces are skipped and the unused tail of out stays as NUL characters,
                        // which trim removes; for example "a b" gives ['a','b','\0'] and then
                        // "ab".
                        return String.valueOf(out).trim();
                    }
                }});

        recycle = popview5.findViewById(R.id.recycle);
        nosearch = popview5.findViewById(R.id.nosearch);
        TextView cancel = popview5.findViewById(R.id.cancel);
        // This local addbq is the popup's add button, separate from the activity field of the same
        // name.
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

            // Each change mirrors the text into the preview tag and asks for matching suggestions,
            // so one request goes out per edit.
            @Override
            public void afterTextChanged(Editable s) {
                txtbiaoqian.setText(s.toString());
                getData(s.toString());
            }
        });

        myBQAdapter = new BQAdapter(this, listDTOS);
        recycle.setAdapter(myBQAdapter);
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);
        flowLayout1.setAdapter(flowLayoutAdapterz);


        // In the popup, tapping a tag removes it from the working copy at once, without a
        // confirmation dialog or a save.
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validating, so error toasts are not covered.
                imm.hideSoftInputFromWindow(tvOk.getWindowToken(), 0); //强制隐藏键盘

                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }

                // At most three labels: with three already present nothing is added. Duplicates
                // are found by exact string comparison.
                if (liststory1.size() < 3) {

                    for (int k = 0; k < liststory1.size(); k++) {
                        if (liststory1.get(k).equals(edtbq.getText().toString())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    // After adding, the search box and preview are cleared; clearing the box also
                    // triggers a suggestion request with an empty key.
                    liststory1.add(edtbq.getText().toString());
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

                // Picking a suggestion follows the same limit of three and the same duplicate rule
                // as typing; label + "" turns a null label into the text "null".
                if (liststory1.size() < 3) {
                    for (int k = 0; k < liststory1.size(); k++) {
                        if (liststory1.get(k).equals(listDTOS.get(position).getLabel()+"")) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add(listDTOS.get(position).getLabel()+"");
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
                // The working copy replaces the saved labels even when it is empty; only a
                // non-empty list is saved, and an empty one shows a toast while the main view is
                // still refreshed.
                liststory.clear();
                liststory.addAll(liststory1);
                if (liststory.size() > 0) {
                    httpEditUserInfo();
                } else {
                    ToastUtil.showShort("请添加标签！");
                }


                flowLayoutAdapter.notifyDataChanged();
                popWindow3.dismiss();
            }
        });
        getData("");
    }


    /**
     * Fetches label suggestions for key and refills the popup list, showing the empty-state view
     * when none match; failures are ignored.
     */
    public void getData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // Records the key before the request; for example typing "a" then "ab" sends two requests,
        // and an answer for "a" arriving after labelKey became "ab" is discarded.
        labelKey = key;
        HttpFactory.getHttpApi()
                .getlabellist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (!key.equals(labelKey)) {
                            return;
                        }

                        JsonData baseResult = new JsonData(result);
                        if (baseResult.isOk()) {
                            PopSearchBean popbean = new Gson().fromJson(result, PopSearchBean.class);
                            listDTOS.clear();
                            listDTOS.addAll(popbean.getData().getList());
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Alpha 0.5 dims the screen while the popup is open and 1 restores it; the dim flag is
        // added on every call, including the restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
  /**
   * Opens the label-definition page; bound in initView.
   */
  TextView yiwen;
    /**
     * Saves only the labels, independently of the full profile submit, and keeps the screen open
     * on success.
     */
    private void httpEditUserInfo() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        String lb = "";
        // Every label is followed by a comma, so ["x","y"] is sent as "x,y,".
        for (int i = 0; i < liststory.size(); i++) {
            lb = lb + liststory.get(i) + ",";
        }
        if (lb.equals("")) {
            // An empty list is sent as "-1".
            paramsMap.put("labels", "-1");
        } else {
            paramsMap.put("labels", lb);
        }

        HttpFactory.getHttpApi()
                .newEditShop(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData baseResult = new JsonData(result);
                        // On success listeners are told to refresh and a "saved" toast is shown; a
                        // non-ok answer only hides progress.
                        if (baseResult.isOk()) {
                            MessageRefreshMe messageRefresh = new MessageRefreshMe();
                            EventBus.getDefault().post(messageRefresh);
                            Toast.makeText(ChangeShopActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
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
