/*
 * Creates a circle: the user picks one gallery image, a region, a title of up to 15 characters and
 * a description of up to 30, then taps submit. getList checks image, region, title and description
 * in that order, shows progress and requests an upload token; an ok reply sets domain and passes
 * the token to upload, which sends the file at imPath under a generated key. When the upload
 * completes successfully, picurl is built from domain and fliName and submit posts the form to
 * ADDList. An ok reply posts a MessageSearchQZ event and finishes; the region ids, imPath, domain,
 * fliName and picurl are fields shared along this chain.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.MessageSearchQZ;
import cn.telnolix.smt.project.bean.TokenBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFrendQZActivity extends cn.telnolix.smt.base.BaseActivity {
    private ImageView imgBack;

    private EditText et;
    private PictureSelectorStyle selectorStyle;
    RelativeLayout rewz;

    private EditText ettitle;

    private TextView titlenumber;
    private TextView tv_submit_spread_business;
    private TextView tvNum;
    private ImageView close;
    TextView position;

    @Override
    public void initView() {
       // Only binds views; all listeners are attached in doBusiness.
       position=(TextView)findViewById(R.id.position);
        rewz=(RelativeLayout)findViewById(R.id.rewz);
        close=(ImageView)findViewById(R.id.close);
        titlenumber=findViewById(R.id.titlenumber);
        imgBack = (ImageView) findViewById(R.id.img_back_kefu);
        et = (EditText) findViewById(R.id.et_add);
        tvNum = (TextView) findViewById(R.id.tv_num_spread_business);
        videoimg = (ImageView) findViewById(R.id.videoimg);
        picimg = (ImageView) findViewById(R.id.picimg);
        ettitle = (EditText) findViewById(R.id.ettitle);
        tv_submit_spread_business = (TextView) findViewById(R.id.tv_submit_spread_business);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The dialog callback stores the three region ids in the fields that getList checks and
        // submit sends; the joined names are only shown in position.
        rewz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new DialogUtils().showAddress(AddFrendQZActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String area, String provinceId, String cityId, String areaId) {
                        String add=province +city +area;
                        position.setText(add);
                        AddFrendQZActivity.this.provinceId=provinceId;
                        AddFrendQZActivity.this.cityId=cityId;
                        AddFrendQZActivity.this.areaId=areaId;
                    }
                });
            }
        });



        // Each tap reopens the gallery; a new pick replaces imPath, while a cancel keeps the old
        // one.
        picimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto();
            }
        });



        
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Counts the description against a 30 character cap.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    tvNum.setText("0/30");
                } else {
                    int length = editable.toString().length();
                    // Typing or pasting past 30 cuts the text back to its first 30 characters;
                    // setText runs this watcher again with length 30, so a 35 character paste ends
                    // as 30/30.
                    if (length > 30) {
                        et.setText(editable.toString().substring(0,30));
                        tvNum.setText("30/30");
                    } else {
                        tvNum.setText(length + "/30");
                    }

                }

            }
        });
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including the truncation below, is saved via
                // AccountManager.setBusinessText, and getBusinessText restores it when the
                // listeners are set up.
                AccountManager.setBusinessText(editable.toString());
                if (TextUtils.isEmpty(editable.toString())) {
                    titlenumber.setText("0/15");
                } else {
                    int length = editable.toString().length();
                    // Same cap as the description but at 15: a 20 character title becomes its
                    // first 15 and shows 15/15.
                    if (length > 15) {
                        ettitle.setText(editable.toString().substring(0,15));
                        titlenumber.setText("15/15");
                    } else {
                        titlenumber.setText(length + "/15");
                    }

                }
            }
        });
        // Restoring after the watcher is attached makes the counter show the restored length and
        // saves the value again.
        ettitle.setText(AccountManager.getBusinessText());

        tv_submit_spread_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the token, upload and create chain; nothing is sent if a check in getList
                // fails.
                getList();
            }
        });



    }

    /**
     * Empty until a region is picked; getList refuses to continue while provinceId is empty.
     */
    String  provinceId="";
    String cityId="";
    String  areaId="";




    /**
     * 配置TitleBar Style
     *
     * @param context
     */
    private void initWXStyle(Context context) {
        // A new style object is built on every openPhoto call and replaces the previous one.
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();
        // 是否显示序号
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        // 序号背景样式
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);

        // 未完成状态下样式
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(context.getString(R.string.ps_send));

        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52));
        mainStyle.setPreviewSelectText(context.getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6));

        // 完成状态下样式
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(context.getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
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
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));

        // The three sub-styles take effect only once attached here; openPhoto passes selectorStyle
        // to the selector.
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);


    }




    @Override
    protected void onPause() {
        super.onPause();
        // Stops any Jzvd players when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If Jzvd.backPress reports that it handled the press, the activity stays open; otherwise
        // normal back handling closes it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 上传文件
     *
     * @param token
     * @throws IOException
     */

    private void upload(String token) throws IOException {
        final long startTime = System.currentTimeMillis();

        // Uploads go to the host in the upload_host string resource over plain HTTP, with a
        // connect timeout of 10 and a response timeout of 60.
        Configuration configuration = new Configuration.Builder().zone(new FixedZone(new String[]{getString(R.string.upload_host)})).useHttps(false).connectTimeout(10)
                .responseTimeout(60).build();
        // The manager is made once and reused, so the configuration built above matters only on
        // the first upload.
        if (uploadManager == null)
            uploadManager = new UploadManager(configuration);

        // Progress is only logged; the progress shown by getList stays until complete runs.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);
        // The key is image/, the formatted current time, an underscore, the user id and
        // _Andriod.png; the same key later forms picurl.
        fliName = "image/" + TimeUtlis.getTime1(new Date()) + "_" + AccountManager.getUid() + "_Andriod" + ".png";

        File in = new File(imPath);
        uploadManager.put(in, fliName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                // Progress is hidden as soon as the upload answers, before submit sends the form.
                hideProgress();
                long time = System.currentTimeMillis();
                if (rinfo.isOK()) {
                    try {
                        Log.e("zw",response.toString()+rinfo.toString());
                        // A reply without key or hash throws here, which leaves picurl null and
                        // skips submit.
                        String fliKey = response.getString("key");
                        String fliHash = response.getString("hash");

                        picurl = domain + fliName;
                        // Creation happens only after a successful upload, because submit sends
                        // picurl.
                        submit();

                        LogUtil.e("--------------------------------UPTime/ms: " + (time - startTime));
                        LogUtil.e("File Key: " + fliKey);
                        LogUtil.e("File Hash: " + fliHash);
                        LogUtil.e("X-Reqid: " + rinfo.reqId);
                        LogUtil.e("X-Via: " + rinfo.xvia);

                        LogUtil.e("--------------------------------\n" + "上传成功");
                    } catch (JSONException e) {
                        picurl = null;
                        hideProgress();
                        Log.e("TAG", "complete: " + e.getMessage());
                    }
                } else {
                    hideProgress();
                    picurl = null;
                    // On failure the error field of the JSON reply, when present, is shown as a
                    // toast, and picurl is cleared so no earlier address is sent.
                    if (response != null) {
                        try {
                            Log.e("TAG", "complete: " + response.getString("error"));
                            Toast.makeText(AddFrendQZActivity.this, "" + response.getString("error"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }, uploadOptions);
    }

    /**
     * Created lazily by the first upload and kept for later ones.
     */
    private UploadManager uploadManager;
    /**
     * Set from the token reply before upload starts, and read in the upload callback.
     */
    String domain;
    String fliName;


    /**
     * Runs when the submit button is tapped: validates the form, then fetches an upload token.
     */
    public void getList() {
        //进行上传操作
        //先请求后台，获取上传token值
        if (imPath == null) {
            // imPath is null until an image is picked in openPhoto, so without an image nothing is
            // uploaded.
            ToastUtil.showShort("图片路径有误");
            hideProgress();

            return;
        }

       if (TextUtils.isEmpty(provinceId)){
           ToastUtil.showShort("请选择地址！");
           return;
       }
        if (TextUtils.isEmpty(ettitle.getText().toString())) {
            ToastUtil.showShort("请输入圈子名称");
            return;
        }
        if (TextUtils.isEmpty(et.getText().toString())) {
            ToastUtil.showShort("请输入描述");
            return;
        }
        // Progress stays visible across the token request and upload; the token and upload failure
        // paths hide it.
        showProgress();
        HttpFactory.getHttpApi()
                .getToken()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) throws IOException {
                        if (new JsonData(result).isOk()) {

                            TokenBean bean = new Gson().fromJson(result, TokenBean.class);
                            // domain is kept in a field because the upload callback reads it later
                            // to build picurl.
                            domain = "https://" + bean.getData().getDomain() + "/";

                            // upload is reached only for an ok reply. A reply that is not ok
                            // hides the progress and shows a message.
                            upload(bean.getData().getToken());

                        } else {
                            hideProgress();
                            picurl = null;
                            ToastUtil.showShort("获取上传凭证失败");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed token request only logs the error and hides progress; no toast
                        // is shown.
                        Log.e("TAG", "getListcomplete: " + errorMsg);

                        hideProgress();
                        picurl = null;
                    }
                }));
    }

    private void openPhoto() {
        initWXStyle(this);

        // The gallery is limited to images and one selection, with the compress engine attached.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .isWithSelectVideoImage(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e("TAG", "imageonResult: " + result.get(0).getRealPath());

                        // With a maximum of one selection the first item is the pick; its real
                        // path feeds both the upload and the preview.
                        imPath = result.get(0).getRealPath();
                            GlideUtils.setImage(AddFrendQZActivity.this,picimg,imPath);



                    }

                    @Override
                    public void onCancel() {


                    }
                });

    }

    /**
     * Set only after a successful upload and cleared on any token or upload failure; submit omits
     * img while it is null.
     */
    private String picurl;
    private String imPath;


    public void submit() {
        // Sends title and description as typed, the region ids and, when set, img with picurl.
        HashMap<String, String> map = new HashMap<>();
        map.put("title",ettitle.getText().toString());
        if (picurl!=null) {
            map.put("img", picurl);
        }
        map.put("describe", et.getText().toString());
        map.put("province_id",provinceId);
        map.put("city_id",cityId);
        map.put("area_id",areaId);

        HttpFactory.getHttpApi()
                .ADDList(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Progress is hidden on any reply; only an ok reply shows success,
                        // notifies and closes.
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            ToastUtil.showShort("创建成功!");
                            // The event carries an empty key and position 1 for its subscribers.
                            MessageSearchQZ m=new MessageSearchQZ();
                            m.setKey("");
                            m.setPosition(1);
                            EventBus.getDefault().post(m);
                            finish();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Shows the error and keeps the form open for another try.
                        ToastUtil.showShort(errorMsg);


                    }
                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_addfrendqz;
    }

    @Override
    public void onBackRefresh() {

    }
    ImageView videoimg;
    /**
     * picimg is both the picker button and the preview of the chosen image.
     */
    ImageView picimg;
}
