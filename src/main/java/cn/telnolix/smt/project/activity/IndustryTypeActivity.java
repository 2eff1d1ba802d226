/*
 * Shows a two-pane category picker: it loads the category tree once, lists top-level categories on
 * the left (list) and the children of the selected one on the right (list2), and reports the
 * choice through EventBus. The name and id fields start from the launching Bundle. They are then
 * overwritten by the first loaded category, by taps on the left pane and by
 * MessageIndustryTypeSelect events. Whatever they hold when the confirm button is tapped is posted
 * as MessageIndustryTypeSelectOk, together with the Bundle's type, and the screen closes.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.IndustryType1Adapter;
import cn.telnolix.smt.project.adapter.IndustryType2Adapter;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelect;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndustryTypeActivity extends BaseActivity {
    private TextView tvOk;
    private ImageView imgBack;
    private RecyclerView rv1;
    private RecyclerView rv2;
    private IndustryType1Adapter adapter1;
    private IndustryType2Adapter adapter2;


    @Override
    public int initLayout() {
        return R.layout.activity_industry_type;
    }

    @Override
    public void initView() {
        tvOk = (TextView) findViewById(R.id.tv_ok_industry_type);
        imgBack = (ImageView) findViewById(R.id.img_back_industry_type);
        rv1 = (RecyclerView) findViewById(R.id.rv_type1);
        rv2 = (RecyclerView) findViewById(R.id.rv_type2);

        // Both lists are still empty here; httpGetKind later fills them in place and calls
        // notifyDataSetChanged on both adapters rather than handing the adapters new lists.
        adapter1 = new IndustryType1Adapter(this, R.layout.item_industry_type, list);
        adapter2 = new IndustryType2Adapter(this, R.layout.item_industry_type2, list2);

        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);

        // The request starts as soon as the views exist, but the left pane gets its click listener
        // only inside the success callback, so taps do nothing until data has loaded.
        httpGetKind();
    }

    private String name;
    private String id;
    private String type;

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Without a Bundle, name, id and type stay null until loading succeeds or an event
        // arrives; a successful non-empty load replaces the Bundle's name and id with the first
        // category anyway.
        final Bundle bundle = getBundle();
        if (bundle != null) {
            name = bundle.getString("name");
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // type is never changed after the Bundle is read, so it is passed through as
                // received, possibly null.
                MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                messageIndustryTypeSelectOk.setStrId(id);
                messageIndustryTypeSelectOk.setStrName(name);
                messageIndustryTypeSelectOk.setType(type);
                EventBus.getDefault().post(messageIndustryTypeSelectOk);
                finish();
            }
        });


    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * list holds the top-level categories; list2 holds the children of whichever top-level item is
     * currently selected.
     */
    List<KindBean.DataBean.ListBean> list = new ArrayList<>();
    List<KindBean.DataBean.ListBean.ChildrenBean> list2 = new ArrayList<>();

    /**
     * Runs on the main thread because it mutates objects the adapters display. It walks three
     * levels (top-level i, child j, grandchild k) and marks each grandchild selected when its name
     * equals the event's name, clearing every other one, so duplicate names all end up selected.
     * Only adapter2 is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelect event) {
        name = event.getStrName();
        id = event.getStrId();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getChildren().size(); j++) {
                for (int k = 0; k < list.get(i).getChildren().get(j).getChildren().size(); k++) {
                    if (list.get(i).getChildren().get(j).getChildren().get(k).getName().equals(name)) {
                        list.get(i).getChildren().get(j).getChildren().get(k).setSelect(true);
                    } else {
                        list.get(i).getChildren().get(j).getChildren().get(k).setSelect(false);
                    }
                }
            }

        }
        adapter2.notifyDataSetChanged();


    }


    /**
     * All three query parameters are sent as empty strings.
     */
    private void httpGetKind() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "");
        map.put("hot", "");

        HttpFactory.getHttpApi().getCat(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            KindBean kindBean = gson.fromJson(result, KindBean.class);
                            // addAll appends without clearing, which is fine because this request
                            // is issued only once, from initView.
                            list.addAll(kindBean.getData().getList());
                            // An empty result returns before the default selection and before the
                            // left pane's click listener is attached.
                            if (list.isEmpty()) {
                                return;
                            }
                            // The first category becomes the default: it is highlighted, its
                            // children fill the right pane, and its name and id become the pending
                            // selection (a numeric id of 12 becomes "12").
                            list.get(0).setSelect(true);
                            list2.addAll(list.get(0).getChildren());
                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();

                            name = list.get(0).getName();
                            id = list.get(0).getId() + "";

                            adapter1.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    name = list.get(position).getName();
                                    id = list.get(position).getId() + "";

                                    // Clearing every flag before setting the tapped one keeps
                                    // exactly one top-level item highlighted.
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        list.get(i).setSelect(false);
                                    }

                                    list.get(position).setSelect(true);
                                    adapter1.notifyDataSetChanged();

                                    // list2 is cleared and refilled rather than reassigned so
                                    // adapter2 keeps reading the same list object.
                                    list2.clear();
                                    list2.addAll(list.get(position).getChildren());
                                    adapter2.notifyDataSetChanged();


                                }
                            });


                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure both lists stay empty and the error text is shown; there is
                        // no retry.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }


}
