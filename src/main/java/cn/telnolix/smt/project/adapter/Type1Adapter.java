/*
 * Binds first-level category names. The bean's select flag drives both the TextView's selected
 * state and its typeface: bold when selected, normal otherwise. There is no click handling here,
 * so a new selection only appears when the beans change and the list is rebound.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TypeListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/*
 * 一级分类列表
 * */
public class Type1Adapter extends BaseQuickAdapter<TypeListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TypeListBean.DataBean.ListBean> list;

    public Type1Adapter(Context mContext, int layoutResId, List<TypeListBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, TypeListBean.DataBean.ListBean bean) {


        TextView nameTV = holder.getView(R.id.tv_item_type1);

        nameTV.setText(bean.getName());
        // The else branch resets the typeface too, because a recycled view would otherwise stay
        // bold after being bound to an unselected entry.
        if (bean.isSelect()) {
            nameTV.setSelected(true);
            nameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            nameTV.setSelected(false);
            nameTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }


}
