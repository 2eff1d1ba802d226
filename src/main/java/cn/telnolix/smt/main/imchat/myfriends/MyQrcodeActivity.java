/*
 * Displays the user passed in the "data" intent extra: avatar, nickname, and a 400x400 QR code of
 * the user id built with the app logo bitmap. The save button writes that same bitmap to storage,
 * asking for storage permission first if needed. If the extra is missing, nothing is bound and no
 * save listener is set.
 */
package cn.telnolix.smt.main.imchat.myfriends;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.UserInfoByIm;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ImageUtli;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 二维码页面
 */
public class MyQrcodeActivity extends BaseActivity {

    UserInfoByIm.DataDTO dataDTO;
    @Override
    public int initLayout() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void initView() {
        // The extra must be a serialized UserInfoByIm.DataDTO for this cast to succeed.
        dataDTO= (UserInfoByIm.DataDTO) getIntent().getSerializableExtra("data");
        if (dataDTO!=null){
            RoundCornerImageView iv= (RoundCornerImageView) findViewById(R.id.ivHead);
            // An empty head image path skips loading, so the layout's own image stays in place.
            if (!TextUtils.isEmpty(dataDTO.getHead_img())){

                GlideUtils.setImage(this,iv,dataDTO.getHead_img(),R.drawable.fang_head);
            }
            ((TextView)findViewById(R.id.tvName)).setText(dataDTO.getNickname());
            //生成二维码
            Bitmap logaBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
            // String concatenation turns the id into its text form before encoding, so the QR
            // content is just the id text.
            Bitmap bitmap = CodeCreator.createQRCode(dataDTO.getId()+"",400,400, logaBitmap);
            ImageView ivQrcode=findViewById(R.id.ivQrcode);
            Glide.with(this).load(bitmap).into(ivQrcode);
            findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //这里进行保存二维码
                    String[] perm = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Only read permission is checked here. The request path asks for both write
                    // and read, and saves only through its ok callback.
                    if (PermissionsUtils.isGranted(MyQrcodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                        // The file name is "qrcode" plus the current epoch seconds. For example,
                        // 1700000000123 ms gives "qrcode1700000000", so two saves within the same
                        // second get the same name.
                        ImageUtli.saveBitmap(MyQrcodeActivity.this,bitmap,"qrcode"+System.currentTimeMillis()/1000);
                    }else {
                        PermissionsUtils.askPermissions(MyQrcodeActivity.this,new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                ImageUtli.saveBitmap(MyQrcodeActivity.this,bitmap,"qrcode"+System.currentTimeMillis()/1000);
                            }

                            @Override
                            public void error() {
                                // If permission is refused, nothing is saved and a short toast
                                // says the permission is needed.
                                ToastUtil.showShort("需要相应权限");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                }
            });

        }
    }



    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void onBackRefresh() {

    }
}
