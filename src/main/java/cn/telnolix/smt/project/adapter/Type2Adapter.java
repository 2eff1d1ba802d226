/*
 * Binds second-level categories, each with an optional title and a nested three-column grid of its
 * children, shown through IndustryType3Adapter. Tapping a child builds a MessageIndustryTypeSelect
 * with the parent's id and name and the child's id and name. The event is posted on the default
 * EventBus and then passed to the registered OnSelectListener. The showTitle flag is read at bind
 * time, so changing it only takes effect after the rows are bound again.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelect;
import cn.telnolix.smt.project.bean.TypeListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 二级分类列表
 * */
public class Type2Adapter extends BaseQuickAdapter<TypeListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TypeListBean.DataBean.ListBean> list;

    public Type2Adapter(Context mContext, int layoutResId, List<TypeListBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    /**
     * Titles are hidden until setShowTitle(true) is called.
     */
    private boolean showTitle = false;

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Replaced on every convert call, so it holds the grid adapter of the row bound most recently.
     */
    IndustryType3Adapter adapter3;

    @Override
    protected void convert(BaseViewHolder holder, TypeListBean.DataBean.ListBean item) {
        TextView tvName = holder.getView(R.id.tv_name_type2);
        tvName.setText(item.getName());
        RecyclerView recyclerView3 = holder.getView(R.id.rv_type3);
        recyclerView3.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Each row gets its own list, and null children give an empty grid. The click listener
        // below captures this list and item, so a tapped position is looked up among this row's
        // children.
        List<TypeListBean.DataBean.ListBean.ChildrenBean> list = new ArrayList<>();
        if (item.getChildren() != null) {
            list.addAll(item.getChildren());
        }
        if (showTitle) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        adapter3 = new IndustryType3Adapter(mContext, R.layout.item_industry_type3, list);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageIndustryTypeSelect bean = new MessageIndustryTypeSelect();
                // Ids become strings by concatenation, e.g. parent id 7 is stored as "7".
                bean.setStrId(item.getId() + "");
                bean.setStrName(item.getName());
                bean.setStrName2(list.get(position).getName());
                bean.setStrId2(list.get(position).getId() + "");

                // Posted whether or not a listener is registered.
                EventBus.getDefault().post(bean);
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(list.get(position));
                }
                // Both callbacks go to the same listener: the first carries only the child, the
                // second adds the parent's id and name. An implementation receives both calls for
                // each tap.
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener1(item.getId() + "", item.getName(), list.get(position));
                }
            }
        });
    }

    //回调
    private Type2Adapter.OnSelectListener onSelectListener;

    public void setOnSelectListener(Type2Adapter.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Callbacks made after the EventBus post for a tapped child.
     */
    public interface OnSelectListener {
        void onSelectListener(TypeListBean.DataBean.ListBean.ChildrenBean itemBean);

        void onSelectListener1(String id, String name, TypeListBean.DataBean.ListBean.ChildrenBean itemBean);
    }


}
