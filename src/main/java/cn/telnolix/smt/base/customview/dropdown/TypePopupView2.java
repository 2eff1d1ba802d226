/*
 * A drop-down popup that shows a grid of categories loaded from the server, with the first one
 * preselected. Tapping a named item makes it the only selected one, posts its name and id on the
 * default EventBus, and closes the popup. initPopupContent builds the adapter over list1 and then
 * starts the request. A successful response fills list1 once, pads it with blank items to a
 * multiple of three and refreshes the grid. A failed request shows a toast.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.Type1Adapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TypePopupView2 extends PartShadowPopupView {
    private Type1Adapter adapter1;
    /**
     * This same list is handed to the adapter, so adding items or changing their flags here,
     * followed by notifyDataSetChanged, is what updates the grid.
     */
    List<TypeListBean.DataBean.ListBean> list1 = new ArrayList<>();
    private   Context  context;
    public TypePopupView2(Context context) {
        super(context);
        this.context=context;

    }
    private RecyclerView rv1;
    private String name,id;
    private String  type;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rv1 = (RecyclerView) findViewById(R.id.rv_type1);
        // The adapter must exist before httpGetKind runs, because the response handler calls
        // adapter1.notifyDataSetChanged.
        adapter1 =new Type1Adapter(context,R.layout. item_industry_type4,list1);
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                name=list1.get(position).getName();//名字
                id=list1.get(position).getId()+"";//id
                // Padding items have an empty name, so taps on them are ignored. Note that name
                // and id are already overwritten before this check.
                if(TextUtils.isEmpty(name)){
                    return;
                }
                // Clearing every flag first keeps exactly one item selected.
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                MessageIndustryTypeSelectOk messageIndustrySelectOk=new MessageIndustryTypeSelectOk();
                messageIndustrySelectOk.setStrName(name);
                messageIndustrySelectOk.setStrId(id);
                EventBus.getDefault().post(messageIndustrySelectOk);
                dismiss();



            }
        });


        httpGetKind();







    }

    private void httpGetKind() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("pid", "");
        stringMap.put("children", "1");
        stringMap.put("hot", "");
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getCatNew(stringMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (new JsonData(result).isOk()) {
                    // If the list already holds items, the response is dropped, so a repeated
                    // request cannot append duplicates.
                    if(list1.size()!=0){
                        return;
                    }
                    TypeListBean typeListBean = new Gson().fromJson(result, TypeListBean.class);
                    list1.addAll(typeListBean.getData().getList());

                    // pad the grid with empty placeholder items
                    int yu = list1.size() % 3;
                    // The second modulo turns a remainder of 0 into 0 pads instead of 3. For
                    // example, 7 items give yu=1 and ce=2, for 9 cells; 6 items give yu=0 and
                    // ce=0.
                    int ce = (3 - yu) % 3;

                    for (int i = 0; i < ce; i++) {
                        TypeListBean.DataBean.ListBean listBean = new TypeListBean.DataBean.ListBean();
                        listBean.setName("");
                        // Padding items get id -1 and an empty name. The name is what the click
                        // handler checks.
                        listBean.setId(-1);
                        list1.add(listBean);
                    }
                    // An empty server list gets no padding (0 % 3 is 0), so this guard stops
                    // get(0) from failing.
                    if (!list1.isEmpty()) {
                        list1.get(0).setSelect(true);
                    }

                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list and grid stay as they were; only the error message is shown.
                ToastUtil. showShort(errorMsg);

            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain rv_type1, which initPopupContent looks up.
        return R.layout.pop_type2;
    }
}
