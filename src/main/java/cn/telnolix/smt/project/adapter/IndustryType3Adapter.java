/*
 * Binds the child entries of a type list to rows: the name goes into tv_name_type3 and the item's
 * select flag into that view's selected state. A change to an item's isSelect appears once its row
 * is bound again. An empty view from EmptyView is installed at construction.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TypeListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IndustryType3Adapter extends BaseQuickAdapter<TypeListBean.DataBean.ListBean.ChildrenBean, BaseViewHolder> {

    private List<TypeListBean.DataBean.ListBean.ChildrenBean> list;
    private Context mContext;
    public IndustryType3Adapter(Context mContext, int layoutResId, List<TypeListBean.DataBean.ListBean.ChildrenBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list=data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeListBean.DataBean.ListBean.ChildrenBean item) {
        TextView tv_name_type3 = helper.getView(R.id.tv_name_type3);
        LinearLayout ll_type3 = helper.getView(R.id.ll_type3);
        tv_name_type3.setText(item.getName());

        // The state is set in both branches so a recycled row drops a stale selection.
        if (item.isSelect()) {
            tv_name_type3.setSelected(true);
        }else{
            tv_name_type3.setSelected(false);
        }
    }
}
