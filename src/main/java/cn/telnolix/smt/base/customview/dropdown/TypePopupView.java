/*
 * Two-pane category picker: list1 feeds the left column of category names, and list2 holds the
 * same categories for the right column shown by Type2Adapter. Both are loaded once when the
 * content is built. Tapping a left row scrolls the right list to that category. Scrolling the
 * right list highlights the left row of its first visible item, so both sides stay in step by
 * shared index. Choosing a child on the right, or pressing tv_ok, posts a
 * MessageIndustryTypeSelectOk on the default EventBus tagged with type, then closes.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.Type1Adapter;
import cn.telnolix.smt.project.adapter.Type2Adapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TypePopupView extends PartShadowPopupView {
    private RecyclerView rv1, rv2;
    private Type1Adapter adapter1;
    private Type2Adapter adapter2;
    private TextView tvOk;

    /**
     * Both lists are filled from the same server list, so an index in one names the same category
     * in the other; the scroll syncing depends on this.
     */
    List<TypeListBean.DataBean.ListBean> list1 = new ArrayList<>();
    List<TypeListBean.DataBean.ListBean> list2 = new ArrayList<>();

    /**
     * id and name hold the current category, and id2 and name2 the chosen child. The child pair is
     * null until a child is chosen or a different category is tapped, which resets it to empty
     * strings.
     */
    private String id, name, id2, name2;
    /**
     * Copied unchanged into every posted event; set it before the user makes a choice.
     */
    private String type;

    public TypePopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private Context context;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvOk = findViewById(R.id.tv_ok);
        rv1 = findViewById(R.id.rv_type1);
        rv2 = findViewById(R.id.rv_type2);
        adapter1 = new Type1Adapter(context, R.layout.item_industry_type, list1);
        adapter2 = new Type2Adapter(context, R.layout.item_industry_type2, list2);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        rv1.setLayoutManager(layoutManager1);
        rv2.setLayoutManager(layoutManager2);
        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stops any ongoing fling first so the scroll listener does not move the left
                // highlight away again mid-scroll.
                rv2.stopScroll();
                int size = list1.size();
                for (int i = 0; i < size; i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // Brings the category at the same index to the top of the right list, relying on
                // list1 and list2 matching.
                layoutManager2.scrollToPositionWithOffset(position, 0);
                //记录赛道id
                if (list1.get(position).getName().equals(name)) {
                    return;
                }
                name2 = "";
                id2 = "";
                name = list1.get(position).getName();
                id = list1.get(position).getId() + "";
            }
        });

        rv2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // -1 means no item is laid out yet. The select check below avoids re-notifying the
                // adapter on every scroll frame once that row is highlighted.
                int firstItem = layoutManager2.findFirstVisibleItemPosition();
                if (firstItem == -1) return;

                if (list1.size() == 0) return;
                if (list1.get(firstItem).isSelect()) return;

                layoutManager1.scrollToPosition(firstItem);
                int size = list1.size();
                for (int i = 0; i < size; i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(firstItem).setSelect(true);
                adapter1.notifyDataSetChanged();
            }
        });

        adapter2.setOnSelectListener(new Type2Adapter.OnSelectListener() {
            @Override
            public void onSelectListener(TypeListBean.DataBean.ListBean.ChildrenBean childrenBean) {

            }

            @Override
            public void onSelectListener1(String id1, String name, TypeListBean.DataBean.ListBean.ChildrenBean childrenBean) {
                MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                name2 = childrenBean.getName();
                id2 = childrenBean.getId() + "";
                // id1 and name are the tapped child's own category.
                messageIndustryTypeSelectOk.setStrId(id1);
                messageIndustryTypeSelectOk.setStrName(name);
                messageIndustryTypeSelectOk.setStrId2(childrenBean.getId() + "");
                messageIndustryTypeSelectOk.setStrName2(childrenBean.getName());
                messageIndustryTypeSelectOk.setType(type);
                EventBus.getDefault().post(messageIndustryTypeSelectOk);
                dismiss();
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Sends whatever is stored, so without a chosen child the second id and name are
                // empty or null.
                MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                messageIndustryTypeSelectOk.setStrId(id);
                messageIndustryTypeSelectOk.setStrName(name);
                messageIndustryTypeSelectOk.setStrId2(id2);
                messageIndustryTypeSelectOk.setStrName2(name2);
                messageIndustryTypeSelectOk.setType(type);
                EventBus.getDefault().post(messageIndustryTypeSelectOk);
                dismiss();
            }
        });

        //获取赛道类型
        httpGetKind();
    }

    /**
     * 获取赛道类型
     */
    private void httpGetKind() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        map.put("children", "1");
        map.put("hot", "");

        HttpFactory.getHttpApi().getCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        final JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            TypeListBean bean = new Gson().fromJson(result, TypeListBean.class);
                            list1.addAll(bean.getData().getList());

                            list2.addAll(bean.getData().getList());

                            // Assumes at least one category came back; the first becomes the
                            // default highlight and the id and name that tv_ok sends.
                            list1.get(0).setSelect(true);
                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();

                            name = list1.get(0).getName();
                            id = list1.get(0).getId() + "";
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_type;
    }
}
