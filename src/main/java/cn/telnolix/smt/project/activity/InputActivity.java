/*
 * Collects free text and submits it as a correction through addCorrect, closing the screen only
 * when the response is OK. The Bundle's type is both shown as the title and sent as the class
 * field, and its id is sent as unite_id.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class InputActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvOk;
    private EditText et;
    private String id;

    @Override
    public int initLayout() {
        return R.layout.activity_input;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_input);
        tvTitle = (TextView) findViewById(R.id.tv_title_input);
        tvOk = (TextView) findViewById(R.id.tv_ok_input);
        et = (EditText) findViewById(R.id.et_input);
    }

    private String type;

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        final Bundle bundle = getBundle();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            // Without a Bundle, the title keeps its layout text and type and id stay null, so the
            // request would carry null class and unite_id values.
            tvTitle.setText(type);
        }
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Only zero-length text is rejected; text made of spaces still passes
                // TextUtils.isEmpty.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    ToastUtil.showShort("请输入内容！");
                    return;
                }
                jiuzheng();
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * The text is read again at send time; picurl is always empty and type is always "1".
     */
    public void jiuzheng() {
        showProgress();
        Map<String, String> map = new HashMap<>();

        map.put("class", type);
        map.put("content", et.getText().toString());
        map.put("picurl", "");
        map.put("type", "1");
        map.put("unite_id", id);

        HttpFactory.getHttpApi().addCorrect(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When the response is not OK, the screen stays open with no message,
                        // keeping the typed text.
                        if (jsonData.isOk()) {
                            finish();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request only hides the progress indicator, with no toast,
                        // leaving the text in place so the user can tap confirm again.
                        hideProgress();
                    }
                }));
    }


}
