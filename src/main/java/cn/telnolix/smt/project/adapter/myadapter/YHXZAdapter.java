/*
 * Fills rows of a layout chosen by the caller from yhxz list items through BaseQuickAdapter, and
 * shows EmptyView's view when the data is empty; each row gets only its title, written into
 * tv_item_caozuo.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.BaseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class YHXZAdapter extends BaseQuickAdapter<BaseBean.DataBean.YhxzBean.ListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * The same list object that was handed to the superclass as its data.
     */
    private List<BaseBean.DataBean.YhxzBean.ListBean> list;


    public YHXZAdapter(Context context, int layoutResId, List<BaseBean.DataBean.YhxzBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.list = data;
        // Set in the constructor, so the empty view is ready before the first layout pass.
        setEmptyView(EmptyView.getEmptyView(context));
    }


    @Override
    protected void convert(BaseViewHolder helper, BaseBean.DataBean.YhxzBean.ListBean bean) {
        RecyclerView rv = helper.getView(R.id.rv);
        TextView tvItemCaozuo = helper.getView(R.id.tv_item_caozuo);
        ImageView imgitemcaozuo = helper.getView(R.id.img_item_caozuo);

        tvItemCaozuo.setText(bean.getTitle());

    }
}
