/*
 * Binds QBActivity.ManageBean items into item_money_bag_manage rows: the name goes into tvName,
 * and Glide loads the bean's url into ivHead using the adapter's context. The constructor gives
 * only the layout, so the items must be supplied to the adapter later.
 */
package cn.telnolix.smt.project.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.activity.w_activity.QBActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MoneyBagManageAdapter extends BaseQuickAdapter<QBActivity.ManageBean, BaseViewHolder> {

    public MoneyBagManageAdapter() {
        super(R.layout.item_money_bag_manage);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QBActivity.ManageBean bean) {
        holder.setText(R.id.tvName, bean.getName());
        Glide.with(getContext()).load(bean.getUrl()).into((ImageView) holder.getView(R.id.ivHead));
    }
}
