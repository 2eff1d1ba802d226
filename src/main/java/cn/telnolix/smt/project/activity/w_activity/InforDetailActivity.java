/*
 * Loads one company's registration record by the "ids" Intent extra and fills a fixed set of
 * TextViews with its fields. getDate runs from initView right after the views are bound, so the
 * request is already sent before doBusiness sets up the back button and the data-source link. The
 * data-source label opens a PopDelete2 dialog with a fixed notice; both of its callbacks are
 * empty.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.utils.PopDelete2;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Extends the BaseActivity in cn.telnolix.smt.base, not the BaseActivity in this package that the
 * sibling activities extend.
 */
public class InforDetailActivity extends cn.telnolix.smt.base.BaseActivity {


    private ImageView imgBack;

    private TextView tvTitleArticleDetail;

    private ImageView imgMoreArticleDetail;

    private NestedScrollView scrollArticleDetail;

    private TextView ctime;

    private TextView stuadius;
    /**
     * One TextView per record field; getDate fills them from the response.
     */
    private TextView zczb, qylx, hy, tycode, zzjgcode, canbaonumber, yytime, hztime, cyname, jyfw, lxphone, email, zcdaaress, sjly, faren;
    /**
     * Company id sent as "id". It starts as "" and is overwritten from the Intent, so it becomes
     * null if the extra is absent.
     */
    String ids = "";

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_article_detail);
        tvTitleArticleDetail = (TextView) findViewById(R.id.tv_title_article_detail);
        imgMoreArticleDetail = (ImageView) findViewById(R.id.img_more_article_detail);
        scrollArticleDetail = (NestedScrollView) findViewById(R.id.scroll_article_detail);
        faren = (TextView) findViewById(R.id.faren);
        ctime = (TextView) findViewById(R.id.ctime);
        stuadius = (TextView) findViewById(R.id.stuadius);
        zczb = (TextView) findViewById(R.id.zczb);
        qylx = (TextView) findViewById(R.id.qylx);
        hy = (TextView) findViewById(R.id.hy);
        tycode = (TextView) findViewById(R.id.tycode);
        zzjgcode = (TextView) findViewById(R.id.zzjgcode);
        canbaonumber = (TextView) findViewById(R.id.canbaonumber);
        yytime = (TextView) findViewById(R.id.yytime);
        hztime = (TextView) findViewById(R.id.hztime);
        cyname = (TextView) findViewById(R.id.cyname);
        jyfw = (TextView) findViewById(R.id.jyfw);
        lxphone = (TextView) findViewById(R.id.lxphone);
        email = (TextView) findViewById(R.id.email);
        zcdaaress = (TextView) findViewById(R.id.zcdaaress);
        sjly = (TextView) findViewById(R.id.sjly);
        // ids has to be read before getDate, which sends it as the request's "id" value.
        ids = getIntent().getStringExtra("ids");
        // Calling it here, after every findViewById above, means no response can arrive before the
        // views it writes to are bound.
        getDate();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_all_infor;
    }

    @Override
    public void doBusiness(Bundle mContext) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        sjly.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PopDelete2 delete2 = new PopDelete2(InforDetailActivity.this, 0);
                delete2.setOnItmClick(new PopDelete2.OnItmClick() {
                    @Override
                    public void setData() {

                    }

                    @Override
                    public void setData1() {

                    }
                });
                // The notice names the source of the data and says the figures are for reference
                // only.
                delete2.settitle("数据来源", "示例平台数据来源：全国企业信用信息公示系统等。\n" +
                        "以上信息由示例平台大数据分析引擎基于公开信息得出，仅供参考。前述信息不构成任何明示或暗示的观点或保证。");
                delete2.show(sjly);
            }
        });
    }


    public void getDate() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", ids);
        // The progress indicator shown above is closed in both callbacks; on success it closes
        // whether or not the body is ok.
        HttpFactory.getHttpApi().GetShopDtaile(
                map).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData jsondata = new JsonData(result);
                // A response that is not ok leaves every field at its layout text and shows no
                // message.
                if (jsondata.isOk()) {
                    FindShopDtaibean dtaibean = new Gson().fromJson(result, FindShopDtaibean.class);
                    // Each field goes through "" + value, so a null field shows the text "null";
                    // only the registered capital is mapped to "-" instead.
                    ctime.setText("" + dtaibean.getData().getInfo().getFound_date());
                    stuadius.setText("" + dtaibean.getData().getInfo().getBusiness_state());
                    // the registered capital may arrive as the literal text "null"
                    if (dtaibean.getData().getInfo().getReg_capital() != null&&!dtaibean.getData().getInfo().getReg_capital().equals("null")) {
                        // For example, "1000" is shown as "1000", while null or the literal "null"
                        // falls through to "-".
                        zczb.setText("" + dtaibean.getData().getInfo().getReg_capital());
                    } else {
                        zczb.setText("-");
                    }
                    cyname.setText("" + dtaibean.getData().getInfo().getOnce_name());
                    lxphone.setText("" + dtaibean.getData().getInfo().getPhone());
                    email.setText("" + dtaibean.getData().getInfo().getEmail());
                    hztime.setText("" + dtaibean.getData().getInfo().getApprove_date());
                    canbaonumber.setText("" + dtaibean.getData().getInfo().getInsurance_num());
                    zzjgcode.setText("" + dtaibean.getData().getInfo().getOrganization_code());
                    tycode.setText("" + dtaibean.getData().getInfo().getCredit_code());
                    qylx.setText("" + dtaibean.getData().getInfo().getEnterprise_type());
                    hy.setText("" + dtaibean.getData().getInfo().getIndustry());
                    yytime.setText("" + dtaibean.getData().getInfo().getBusiness_period());
                    zcdaaress.setText("" + dtaibean.getData().getInfo().getAddress());
                    jyfw.setText("" + dtaibean.getData().getInfo().getBusiness_scope());
                    faren.setText("" + dtaibean.getData().getInfo().getLegal_person());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                // Transport failures show their error text as a short toast.
                ToastUtil.showShort(errorMsg);
            }
        }));

    }
}
