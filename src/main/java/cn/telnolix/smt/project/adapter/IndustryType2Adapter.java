/*
 * Adapter for the child entries of a category list, built with a row layout and an empty view from
 * EmptyView. Its convert binds nothing from the item, so each row appears exactly as the layout
 * inflates it. An empty list shows the EmptyView placeholder.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.KindBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IndustryType2Adapter extends BaseQuickAdapter<KindBean.DataBean.ListBean.ChildrenBean, BaseViewHolder> {

    private List<KindBean.DataBean.ListBean.ChildrenBean> list;
    private Context mContext;

    public IndustryType2Adapter(Context mContext, int layoutResId, List<KindBean.DataBean.ListBean.ChildrenBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, KindBean.DataBean.ListBean.ChildrenBean item) {

    }
}
