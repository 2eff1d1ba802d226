/*
 * Binds each province entry of a PcaBean record to a row, putting its name in tv_pca and its
 * select flag into the view's selected state. An empty list shows the shared empty view instead.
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

public class PAdapter extends BaseQuickAdapter<PcaBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<PcaBean.DataBean.ListBean> list;

    public PAdapter(Context mContext, int layoutResId, @Nullable List<PcaBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;

        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, PcaBean.DataBean.ListBean item) {
        TextView tvView = holder.getView(R.id.tv_pca);
        tvView.setText(item.getName());
        // Selected must be set both ways because recycled rows would otherwise keep the highlight
        // of the entry they showed before.
        if (item.isSelect()) {
            tvView.setSelected(true);
        } else {
            tvView.setSelected(false);
        }
    }

}
