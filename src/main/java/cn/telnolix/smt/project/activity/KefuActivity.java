/*
 * Shows the customer-service screen: a list of service entries loaded from the server, plus header
 * links to other screens and a dial action. initView binds the views and creates the adapter over
 * the shared list. doBusiness wires the click handlers and starts getList, so it depends on
 * initView having run first. Tapping a row calls getbdim with that row's id. getbdim fetches the
 * chat identity for that id and hands a one-to-one ConversationInfo to toChat.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.CallUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewsInfoActivity;
import cn.telnolix.smt.project.adapter.KefuAdapter;
import cn.telnolix.smt.project.bean.KefuBean;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KefuActivity extends BaseActivity {

    private TextView tv_zx;
    private ImageView imgBack;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so getList refills it in place instead of
     * replacing the reference.
     */
    private List<KefuBean.DataBean.ListBean> list = new ArrayList<>();
    private KefuAdapter adapter;
    private TextView tvTousu;
    private TextView tvCaozuo;
    private TextView tvYonghu;
    private TextView tv1Phone;
    private TextView tv2Phone;
    private LinearLayout llPhone;

    @Override
    public void initView() {
        tv_zx=findViewById(R.id.tv_zx);
        imgBack=findViewById(R.id.img_back_kefu);
        recyclerView=findViewById(R.id.rv_kefu);
        // The adapter takes the list and row layout here, before any data arrives, so the list
        // starts empty until getList succeeds.
        adapter=new KefuAdapter(this,R.layout.item_kefu,list);
        recyclerView.setAdapter(adapter);
        tvTousu=findViewById(R.id.tv_tousu);
        tvCaozuo=findViewById(R.id.tv_caozuo);
        tvYonghu=findViewById(R.id.tv_yonghu);
        tv1Phone=findViewById(R.id.tv1_phone);
        tv2Phone=findViewById(R.id.tv2_phone);
        llPhone=findViewById(R.id.ll_phone);
        // The row lookup uses the adapter's data, which is the same list that getList fills, so a
        // position maps to the row the user sees.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The callback parameter named adapter hides the field, so the field is reached
                // through KefuActivity.this. Appending "" turns the id into a string, e.g. 15
                // becomes "15".
                getbdim(KefuActivity.this.adapter.getData().get(position).getId()+"");
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvTousu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(TouSuActivity.class,null);
            }
        });
        tvCaozuo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This entry passes no extras, while the entry below opens the same screen with a
                // "type" extra of "3".
                startActivityNormal(CaoZuoActivity.class,null);
            }
        });
        tvYonghu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                startActivityNormal(CaoZuoActivity.class,bundle);
            }
        });
        tv1Phone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The number dialed is whatever text the view holds at tap time, so it follows any
                // later change to that label.
                CallUtils.call(tv1Phone.getText().toString());
            }
        });
        tv2Phone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        tv_zx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(NewsInfoActivity.class,null);
            }
        });
        // The list is requested each time doBusiness runs.
        getList();
    }

    /**
     * A failed request only hides progress without a message, and a response whose status is not
     * ok leaves the current rows as they were.
     */
    public void getList() {

        HttpFactory.getHttpApi().getCustomService()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is read twice: JsonData checks the status, then Gson maps
                        // the whole body to KefuBean.
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            KefuBean kefuBean = new Gson().fromJson(result, KefuBean.class);
                            // Clearing before addAll keeps repeated loads from stacking duplicate
                            // rows, and notifyDataSetChanged redraws every row from the refilled
                            // list.
                            list.clear();
                            list.addAll(kefuBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        hideProgress();
                    }
                }));
    }

    /**
     * The id is sent as the "uid" field of a parameter map. Unlike getList, this request shows the
     * error text as a short toast when it fails.
     */
    private void getbdim(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyIMBean imBean = new Gson().fromJson(result, MyIMBean.class);
                            // A conversation is built from the response only when its status is
                            // ok. setGroup(false) marks it as one-to-one.
                            ConversationInfo info = new ConversationInfo();
                            info.setGroup(false);
                            // Appending "" makes the id and title strings; a null reference
                            // becomes the text "null" rather than failing.
                            info.setId(imBean.getData().getIm_uid() + "");
                            info.setTitle(imBean.getData().getNickname() + "");
                            info.setIconPath(imBean.getData().getHead_img());
                            toChat(info);
                        }

                    }

                    @Override
                    public void onFault(String error) {
                        ToastUtil.showShort(error);
                    }
                }));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_kefu;
    }

    /**
     * No refresh work is done when returning to this screen.
     */
    @Override
    public void onBackRefresh() {

    }
}
