/*
 * Offers two pay-settings rows, the password-edit row and another row, and both depend on the
 * pay-password flag from AccountManager. When the flag is "0", each row shows the same warning
 * popup, and confirming it opens SetPayActivity with type 1. When the flag is "1", each row opens
 * SetPayYZMPswActivity with a Bundle type that tells the rows apart: 3 for llEditPsw and 2 for
 * llAccount. Any other flag value does nothing.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.utils.PopDelete1;

public class PaySetActivity extends cn.telnolix.smt.base.BaseActivity {

    private LinearLayout llEditPsw;
    private LinearLayout llAccount;
    private ImageView imgBack;

    @Override
    public void initView() {
        imgBack=findViewById(R.id.img_back_zhaq);
        llAccount=findViewById(R.id.ll_my_account);
        llEditPsw=findViewById(R.id.ll_edit_psw);
    }
    @Override
    public int initLayout() {
        return R.layout.activity_paypwdset;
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
        llEditPsw.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The flag is read from AccountManager on every tap, so a password set since the
                // last tap is picked up. The popup is anchored to the back button view.
                if (AccountManager.getIsPaypwd().equals("0")){
                    PopDelete1 pops =new PopDelete1(PaySetActivity.this,0);
                    pops.settitle("警告","您还未设置支付密码是否前往立即设置？");
                    pops.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            Intent intent = new Intent(PaySetActivity.this, SetPayActivity.class);
                            // SetPayActivity receives its type as an Intent extra, while
                            // SetPayYZMPswActivity gets its type in the Bundle passed to
                            // startActivityAfterLogin.
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void setData1() {

                        }
                    });
                    pops.show(imgBack);
                }else if (AccountManager.getIsPaypwd().equals("1")){
                    // Type 3 tells this row's launch of SetPayYZMPswActivity apart from the row
                    // below, which passes 2.
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",3);
                    startActivityAfterLogin(SetPayYZMPswActivity.class,bundle);
                }



            }
        });
        llAccount.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                    // Same flag check as the password row. Only the type sent on "1" differs.
                    if (AccountManager.getIsPaypwd().equals("0")){
                        PopDelete1 pops =new PopDelete1(PaySetActivity.this,0);
                        pops.settitle("警告","您还未设置支付密码是否前往立即设置？");
                        pops.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                Intent intent = new Intent(PaySetActivity.this, SetPayActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }

                            @Override
                            public void setData1() {

                            }
                        });
                        pops.show(imgBack);
                    }else if (AccountManager.getIsPaypwd().equals("1")){
                        Bundle bundle=new Bundle();
                        bundle.putInt("type",2);
                        startActivityAfterLogin(SetPayYZMPswActivity.class,bundle);
                    }


            }
        });
    }
}
