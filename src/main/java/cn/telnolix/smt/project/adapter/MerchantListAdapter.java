/*
 * Wraps a list of strings in BaseQuickAdapter with the row layout passed to the constructor and
 * shows the shared EmptyView when the list is empty. convert sets no views on the row.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.base.adapter.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MerchantListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;

    public MerchantListAdapter(Context context, int layoutResourceId, List<String> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, String bean) {
        holder.getLayoutPosition();
    }


}
