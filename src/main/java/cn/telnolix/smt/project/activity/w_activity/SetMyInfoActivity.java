/*
 * Lets the user edit their profile: avatar, nickname and region, starting from the values that
 * AccountManager holds. Tapping the account row opens a one-image gallery picker. The chosen image
 * is previewed at once and uploaded, and the server path that comes back becomes headUrl. The name
 * row opens a nickname dialog that writes into the username view. The region row opens a picker
 * that fills the address text and the three region id fields. Saving checks these values and posts
 * them in one request; on success it posts a refresh event and closes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SetMyInfoActivity extends BaseActivity {
    private View view;
    private LinearLayout llAccount;
    private LinearLayout llEditPsw;
    private LinearLayout llSafe;
    private TextView address;
    private TextView username;
    RoundedImageView head;
    private TextView btnbc;
    private ImageView imgBack;

    private String headUrl = "";
    /**
     * Receives the returned path when an upload is made with a type other than "1"; in this
     * activity selectPic is only called with "1".
     */
    private String bgUrl = "";
    private String nick="";
    /**
     * The region ids sent on save start from the stored account values. The region picker replaces
     * all three together, so a user who never opens it sends the stored region again.
     */
    private String provinceId="";
    private String cityId="";
    private String areaId="";
    EditText etemail;
    @Override
    public int initLayout() {
        return R.layout.activity_grxx;
    }

    @Override
    public void initView() {
        etemail = findViewById(R.id.etemail);
        btnbc = findViewById(R.id.btnbc);
        imgBack = findViewById(R.id.img_back_zhaq);
        llAccount = findViewById(R.id.ll_my_account);
        llEditPsw = findViewById(R.id.ll_edit_psw);
        llSafe = findViewById(R.id.ll_zhuxiao);
        head = findViewById(R.id.head);
        username = findViewById(R.id.username);
        address = findViewById(R.id.address);


        provinceId = AccountManager.getprovince_id();
        cityId = AccountManager.getcity_id();
        areaId = AccountManager.getarea_id();


        // The nickname lives only in this TextView: the dialog writes into it and httpEditUserInfo
        // reads it back from here.
        username.setText(AccountManager.getName());
        address.setText(AccountManager.getAddress());
        // headUrl starts as the stored head image path; the preview uses a full image URL built from it.
        // A successful upload replaces it with the returned path, and submit sends whichever value is current.
        headUrl = AccountManager.getHeadImg();
        GlideUtils.setImage(SetMyInfoActivity.this, head, "http://img.cdn.example/upload/" + headUrl + "?imageView2/2/w/120",
                R.drawable.ic_default_head);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The account row is the avatar picker. Type "1" marks the result as a head image, both
        // for the immediate preview and for which field uploadPic fills with the returned path.
        llAccount.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectPic("1");
            }
        });
        llEditPsw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The chosen nickname is only displayed here; it reaches the server when the user
                // saves, read from username.
                DialogUtils.showNick(SetMyInfoActivity.this, new DialogUtils.OnNickListener() {
                    @Override
                    public void onNick(String nick) {
                        username.setText(nick);
                    }
                });

            }
        });
        llSafe.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showAddress(SetMyInfoActivity.this, "选择地区",
                        new DialogUtils.OnAddressListener() {
                            @Override
                            public void onAddress(String province, String city, String county,String procartId, String cartId, String countyId) {
                                // The display text joins the three names with no separator, while
                                // the three ids go into the fields that httpEditUserInfo sends.
                                String addressdata = province+city+ county;
                                address.setText(addressdata);
                                provinceId = procartId;
                                cityId = cartId;
                                areaId = countyId;
                            }
                        });
            }
        });
        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onMessageEvent(MessageSystem event) {
        // Either a logout or a login event closes this screen; other event types are ignored.
        if (event.getType().equals("logout")) {
            finish();
        }

        if (event.getType().equals("login")) {
            finish();
        }
    }


    public void submit() {

        // Head image and nickname are required only for accounts whose group is "1". Every account
        // needs a province id, and a stored region already satisfies that.
        if(AccountManager.getGroup().equals("1")){
            if (TextUtils.isEmpty(headUrl)) {
                ToastUtil.showShort("请上传头像！");
                return;
            }
            if (TextUtils.isEmpty(username.getText().toString())) {
                ToastUtil.showShort("请填写用户名！");
                return;
            }
        }

        if (TextUtils.isEmpty(provinceId)) {
            ToastUtil.showShort("请选择所在地！");
            return;
        }

        httpEditUserInfo();
    }



    public void selectPic(String type) {
        // setMaxSelectNum(1) limits the picker to one image, which is why only result.get(0) is
        // read; onCancel leaves everything unchanged.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageCompressEngine())  // 要使用压缩，此行必须有。
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() != 0) {
                            if (type.equals("1")) {
                                // The local file is shown before the upload finishes, but headUrl
                                // changes only when the upload succeeds, so saving while it is in
                                // flight sends the previous path.
                                GlideUtils.setImage(SetMyInfoActivity.this, head, result.get(0).getRealPath(),
                                        R.drawable.ic_default_head);
                                uploadPic(result.get(0).getRealPath(), "1");
                            } else {
                                uploadPic(result.get(0).getRealPath(), "2");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    private void httpEditUserInfo() {
        // The dialog is hidden in both callbacks. A reply that is not ok hides it and leaves the
        // screen open with no message.
        showProgress();

        Map<String, String> map = new HashMap<>();
        // All five values are sent as strings. City and area ids may be empty, since submit checks
        // only the province id.
        map.put("head_img", headUrl);
        map.put("nickname", username.getText().toString());
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);

        HttpFactory.getHttpApi().editUser(map).compose(HttpObserver.schedulersNoLoading()).
                as(HttpObserver.life(SetMyInfoActivity.this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();


                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MessageRefreshMe messageRefreshMe = new MessageRefreshMe();
                            // The MessageRefreshMe event is posted on the default EventBus before
                            // the toast and finish, so subscribers receive it while this screen is
                            // still closing.
                            EventBus.getDefault().post(messageRefreshMe);
                            Toast.makeText(SetMyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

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


    public void uploadPic(String imgakek, String type) {

        // The path comes from the picker's getRealPath, and the whole file goes as one multipart
        // form part named "file".
        File file = new File(imgakek);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", StringlastName(file.getName()), requestFile)
                .build();


        // No progress dialog is shown for the upload, so the user can still tap save while it
        // runs.
        HttpFactory.getHttpApi().uploadPic(multipartBody).
                compose(HttpObserver.schedulersNoLoading()).
                as(HttpObserver.life(SetMyInfoActivity.this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            UploadPicBean bean = gson.fromJson(result, UploadPicBean.class);
                            // The type chosen at pick time decides which field the returned path
                            // replaces; a reply that is not ok leaves both fields unchanged.
                            if (type.equals("1")) {
                                headUrl = bean.getPath();
                            } else {
                                bgUrl = bean.getPath();
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(SetMyInfoActivity.this, errorMsg);
                    }
                }));
    }
}
