/*
 * Lists industry categories from the server, using the same getCatNew query as HomeRzTypeActivity.
 * A single tap on a row reports that category id to the server, posts a
 * MessageIndustryTypeSelectOk tagged "home" on the default EventBus and closes the screen, so
 * there is no separate confirm step. A header button opens a PopDelete2 dialog that only shows a
 * tip.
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
import cn.telnolix.smt.project.adapter.myadapter.TypeAdapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.utils.PopDelete2;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeTypeActivity extends BaseActivity {

    private View basedata;
    ImageView img_back_kefu;
    TextView titlename;
    RelativeLayout re_ed;
    RecyclerView recycle;
    TypeAdapter reportAdapter;
    ArrayList<TypeListBean.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        re_ed = (RelativeLayout) findViewById(R.id.re_ed);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Both dialog callbacks are empty, so the dialog only displays its text, anchored at
        // titlename.
        findViewById(R.id.shares).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PopDelete2 delete2 = new PopDelete2(HomeTypeActivity.this, 0);
                delete2.setOnItmClick(new PopDelete2.OnItmClick() {
                    @Override
                    public void setData() {

                    }

                    @Override
                    public void setData1() {

                    }
                });
                // The tip says that categories are ordered on the home screen by how often the
                // user taps them.
                delete2.settitle("提示", "根据用户点击行业的次数，会在首页行业分类内图标进行自动排序展示，下次可直接在首页进入");
                delete2.show(titlename);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hometypelist;
    }

    @Override
    public void doBusiness(Bundle mContext) {

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The request starts before the adapter below is built; onSuccess relies on reportAdapter
        // already being set.
        httpGetKind();

        reportAdapter = new TypeAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new TypeAdapter.OnItemclick() {
            @Override
            public void getposition(int mPsition, int index) {

            }

            @Override
            public void getposition1(int mPsition) {
                // Sends the tapped category id first; posting the event and calling finish() do
                // not wait for that request to answer.
                gettjtype(list.get(mPsition).getId());

                MessageIndustryTypeSelectOk yesOk = new MessageIndustryTypeSelectOk();
                yesOk.setStrId("" + list.get(mPsition).getId());
                yesOk.setStrName("" + list.get(mPsition).getName());
                yesOk.setStrId2("");
                yesOk.setStrName2("");
                // Receivers always get "home" from this screen, whereas HomeRzTypeActivity passes
                // on its own "type" extra.
                yesOk.setType("home");
                EventBus.getDefault().post(yesOk);
                finish();
            }
        });
    }


    private void httpGetKind() {
        showProgress();
        Map<String, String> aa = new HashMap();
        aa.put("pid", "");
        aa.put("children", "1");
        aa.put("hot", "");
        HttpFactory.getHttpApi().getCatNew(aa).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsondata = new JsonData(result);
                        if (jsondata.isOk()) {
                            TypeListBean bean = new Gson().fromJson(result, TypeListBean.class);
                            // Appends to the list shared with reportAdapter; a response that is
                            // not ok leaves the list unchanged and shows nothing.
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





    /**
     * Sends the given category id as "cat_id" to catuserbrowse; the success check and the fault
     * handler take no further step, so the caller is not told the outcome.
     */
    public void gettjtype(int cat_id) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns the int into its decimal text, so 12 is sent as "12".
        map.put("cat_id", cat_id + "");
        HttpFactory.getHttpApi().catuserbrowse(
                map).
                compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                JsonData jsondata = new JsonData(result);
                if (jsondata.isOk()) {


                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));

    }
}
