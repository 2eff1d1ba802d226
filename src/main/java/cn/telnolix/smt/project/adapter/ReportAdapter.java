/*
 * Shows a report list with one row per ReportBean, putting its title and note into two text views,
 * and an empty view when the list has no items.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ReportBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {
    private Context mContext;
    private List<ReportBean> list;

    public ReportAdapter(Context mContext, int layoutResId, List<ReportBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        this.setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, ReportBean item) {

        // Both texts are set straight from the bean on every bind, so a recycled row always shows
        // the current item.
        holder.setText(R.id.tv1_item_report, item.getTitle());
        holder.setText(R.id.tv2_item_report, item.getNote());

    }
}
