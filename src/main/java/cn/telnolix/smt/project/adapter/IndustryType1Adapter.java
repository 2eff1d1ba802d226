/*
 * Binds category entries to selectable rows: the name goes into tv_item_type1 and the entry's
 * select flag into that view's selected state. An empty view from EmptyView is installed at
 * construction.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.KindBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IndustryType1Adapter extends BaseQuickAdapter<KindBean.DataBean.ListBean, BaseViewHolder> {

    private List<KindBean.DataBean.ListBean> list;
    private Context mContext;
    public IndustryType1Adapter(Context mContext, int layoutResId, List<KindBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list=data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, KindBean.DataBean.ListBean item) {
        TextView tv_item_type1 = helper.getView(R.id.tv_item_type1);
        tv_item_type1.setText(item.getName());

        // Both branches set the state so a recycled row never keeps the selection of the item it
        // showed before.
        if (item.isSelect()) {
            tv_item_type1.setSelected(true);
        }else{
            tv_item_type1.setSelected(false);
        }

    }
}
