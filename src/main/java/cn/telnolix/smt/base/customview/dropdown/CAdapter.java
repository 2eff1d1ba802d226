/*
 * Binds each sub-entry of a PcaBean province record to a row of the item layout. The row shows the
 * entry's name in tv_pca and uses its select flag as the view's selected state. When the list is
 * empty, the shared empty view appears instead of rows.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CAdapter extends BaseQuickAdapter<PcaBean.DataBean.ListBean.SubBean, BaseViewHolder> {
    private Context mContext;
    private List<PcaBean.DataBean.ListBean.SubBean> list;

    public CAdapter(Context mContext, int layoutResId, @Nullable List<PcaBean.DataBean.ListBean.SubBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;

        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, PcaBean.DataBean.ListBean.SubBean item) {
        TextView tvView = holder.getView(R.id.tv_pca);
        tvView.setText(item.getName());
        // Both branches are needed because row views are recycled, so a stale selected state would
        // otherwise carry over to another entry.
        if (item.isSelect()) {
            tvView.setSelected(true);
        } else {
            tvView.setSelected(false);
        }

    }

}
