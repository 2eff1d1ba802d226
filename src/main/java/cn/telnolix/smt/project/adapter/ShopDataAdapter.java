/*
 * Creates one row per string in the list from the given layout and shows the shared empty view
 * when the list is empty. convert sets nothing on the row, so each row appears exactly as the
 * layout is inflated, whatever the string holds.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.base.adapter.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShopDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;

    public ShopDataAdapter(Context context, int layoutResId, List<String> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }


    @Override
    protected void convert(BaseViewHolder holder, String bean) {
        holder.getLayoutPosition();
    }
}
