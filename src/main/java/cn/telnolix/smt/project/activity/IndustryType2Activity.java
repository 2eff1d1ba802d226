/*
 * Shows a five-column grid of categories and hands the tapped one to listeners of
 * MessageIndustryTypeSelectOk on the default EventBus. doBusiness wires the back and item-click
 * listeners, then calls httpGetKind, which fetches the categories once and appends them to list. A
 * tap reads the name and id at that position from list, posts them and closes the screen.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.TypeAdapter;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IndustryType2Activity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView rvType;
    private TypeAdapter typeAdapter;
    /**
     * Backs the grid; click positions index straight into it, which matches the adapter only while
     * list changes solely through httpGetKind.
     */
    private List<KindBean.DataBean.ListBean> list=new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_industry_type2;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_industry_type2);
        rvType = (RecyclerView) findViewById(R.id.rv_industry_type2);
        // Five items per row, scrolling vertically and not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,5,GridLayoutManager.VERTICAL,false);
        rvType.setLayoutManager(manager);
        typeAdapter = new TypeAdapter(this, R.layout.item_type,list);
        rvType.setAdapter(typeAdapter);

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                MessageIndustryTypeSelectOk messageIndustryTypeSelectOk=new MessageIndustryTypeSelectOk();
                // The id is turned into a String with +"" before it goes into the message; an id
                // of 7, for example, is sent as "7".
                messageIndustryTypeSelectOk.setStrName(list.get(position).getName());
                messageIndustryTypeSelectOk.setStrId(list.get(position).getId()+"");
                EventBus.getDefault().post(messageIndustryTypeSelectOk);

                // Finishing right after posting means each launch of this screen yields at most
                // one selection.
                finish();

            }
        });





        httpGetKind();

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Runs once per launch, so appending to list cannot duplicate entries; pid and children are
     * both sent as empty strings.
     */
    private void httpGetKind(){
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "");
        HttpFactory.getHttpApi().getCat(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The indicator is hidden on both paths; when JsonData reports the
                        // response as not OK, the grid stays empty.
                        hideProgress();
                        JsonData data=new JsonData(result);
                        if(data.isOk()){
                            Gson gson=new Gson();
                            KindBean kindBean= gson.fromJson(result,KindBean.class);
                            list.addAll(kindBean.getData().getList());
                            typeAdapter.notifyDataSetChanged();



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
