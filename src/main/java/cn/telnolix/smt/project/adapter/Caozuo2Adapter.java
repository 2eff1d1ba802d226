/*
 * Shows each second-level BaseBean.DataBean.CzznBean.ListBean.ListBean2 entry as a row holding
 * only its title. CaozuoAdapter creates one of these for each parent row and handles its item
 * clicks.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.BaseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @Package: cn.telnolix.smt.project.adapter
 */
public class Caozuo2Adapter extends BaseQuickAdapter<BaseBean.DataBean.CzznBean.ListBean.ListBean2, BaseViewHolder> {

    private Context mContext;
    private List<BaseBean.DataBean.CzznBean.ListBean.ListBean2> list;

    public Caozuo2Adapter(Context mContext, int layoutResId, @Nullable List<BaseBean.DataBean.CzznBean.ListBean.ListBean2> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        // For an empty child list BaseQuickAdapter would show this placeholder, but CaozuoAdapter
        // hides the nested list when the parent has no children.
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseBean.DataBean.CzznBean.ListBean.ListBean2 item) {
        TextView tv_item_caozuo2 = helper.getView(R.id.tv_item_caozuo2);



        tv_item_caozuo2.setText(item.getTitle());


    }
}
