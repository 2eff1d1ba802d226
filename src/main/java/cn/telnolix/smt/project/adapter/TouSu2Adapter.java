/*
 * Shows one row per string using the given layout, with the shared empty view when the list is
 * empty. convert looks up tv_item_caozuo2 but sets no content, so the row appears as inflated.
 * TouSuAdapter uses this class for its nested lists.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TouSu2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;

    public TouSu2Adapter(Context context, int layoutResId, List<String> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }


    @Override
    protected void convert(BaseViewHolder holder, String bean) {
        TextView tv_item = holder.getView(R.id.tv_item_caozuo2);
    }
}
