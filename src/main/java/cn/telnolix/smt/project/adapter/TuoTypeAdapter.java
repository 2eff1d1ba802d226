/*
 * Binds category entries as plain names, and each TextView's selected state follows the bean's
 * select flag. The adapter has no click handling of its own, so the selection only changes when
 * the beans are updated and the list is rebound.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TuoTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/*
 * 分类列表
 * */
public class TuoTypeAdapter extends BaseQuickAdapter<TuoTypeBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TuoTypeBean.DataBean.ListBean> list;

    public TuoTypeAdapter(Context mContext, int layoutResId, List<TuoTypeBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, TuoTypeBean.DataBean.ListBean item) {
        TextView nameTV = helper.getView(R.id.tv_item_type1);

        nameTV.setText(item.getName());
        // Both branches set the state, so a recycled view never keeps the previous entry's
        // selection.
        if (item.isSelect()) {
            nameTV.setSelected(true);
        } else {
            nameTV.setSelected(false);
        }
    }

}
