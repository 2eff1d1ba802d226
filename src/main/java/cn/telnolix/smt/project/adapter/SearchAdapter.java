/*
 * Shows plain strings in a list, writing each one into the row's tv_content view; unlike the other
 * adapters here, it installs no empty view.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;

    public SearchAdapter(Context mContext, int layoutResId, List<String> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.getLayoutPosition();

        // The item string is shown as given; nothing is trimmed or formatted.
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(item);
    }
}
