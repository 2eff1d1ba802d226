/*
 * Shows a list of industry categories fetched from the server and returns the user's single choice
 * by posting a MessageIndustryTypeSelectOk on the default EventBus, then closes. The "type" Intent
 * extra is copied into that event unchanged. Tapping a row only highlights it and stores its
 * position in mPsition. Nothing is sent until the confirm button is pressed, and then only if a
 * row has been chosen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.NewTypeAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeRzTypeActivity extends BaseActivity {
    private View basedata;
    ImageView img_back_kefu;
    TextView titlename;
    RelativeLayout re_ed;
    RecyclerView recycle;
    NewTypeAdapter reportAdapter;
    /**
     * Backing list shared with reportAdapter; httpGetKind fills it in place, and
     * notifyDataSetChanged makes the adapter show the new rows.
     */
    ArrayList<TypeListBean.DataBean.ListBean> list = new ArrayList<>();
    String type;
    TextView tv_ok;
    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        titlename = (TextView) findViewById(R.id.titlename);
        re_ed = (RelativeLayout) findViewById(R.id.re_ed);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_rztypelist;
    }

    @Override
    public void doBusiness(Bundle mContext) {
        type = getIntent().getStringExtra("type");
        tv_ok.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // -1 means no row has been tapped yet, so the user is asked to choose first and
                // the screen stays open.
                if (mPsition == -1) {
                    ToastUtil.showShort("请选择您的行业！");
                } else {

                    MessageIndustryTypeSelectOk yesOk = new MessageIndustryTypeSelectOk();
                    // The "" + prefix turns the id and the name into strings, so a null name
                    // becomes the text "null". The second-level fields are sent empty because only
                    // one level is chosen here.
                    yesOk.setStrId("" + list.get(mPsition).getId());
                    yesOk.setStrName("" + list.get(mPsition).getName());
                    yesOk.setStrId2("");
                    yesOk.setStrName2("");
                    yesOk.setType(type);
                    EventBus.getDefault().post(yesOk);
                    finish();
                }
            }
        });

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The request starts before the adapter below is built; the success callback needs
        // reportAdapter to be set by the time it runs.
        httpGetKind();

        reportAdapter = new NewTypeAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new NewTypeAdapter.OnItemclick() {
            @Override
            public void getposition(int mPsition, int index) {

            }

            @Override
            public void getposition1(int mPsition) {
                // setColor marks the tapped row, and the position is kept for the confirm button.
                reportAdapter.setColor(mPsition);
                HomeRzTypeActivity.this.mPsition = mPsition;
            }
        });
    }

    /**
     * Index into list of the selected row, or -1 for none; each tap overwrites it, so only the
     * last choice is used.
     */
    int mPsition = -1;

    private void httpGetKind() {
        showProgress();
        Map<String, String> aa = new HashMap();
        aa.put("pid", "");
        // Empty pid and hot with children set to 1; HomeTypeActivity sends the same query.
        aa.put("children", "1");
        aa.put("hot", "");
        HttpFactory.getHttpApi().getCatNew(aa).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsondata = new JsonData(result);
                        // A response that is not ok leaves the list as it was and shows no
                        // message; only a transport fault shows a toast.
                        if (jsondata.isOk()) {
                            TypeListBean bean = new Gson().fromJson(result, TypeListBean.class);
                            list.addAll(bean.getData().getList());
                            reportAdapter.notifyDataSetChanged();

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
