/*
 * Binds a single-text drop-down row, showing the item's name and mirroring its isSelect flag in
 * the view's selected state.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.DropDownTextBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DropDownTextAdapter extends BaseQuickAdapter<DropDownTextBean, BaseViewHolder> {

    private Context mContext;
    private List<DropDownTextBean> list;

    /**
     * The empty view from EmptyView is shown by the base adapter while the option list is empty.
     */
    public DropDownTextAdapter(Context mContext, int resId, List<DropDownTextBean> list) {
        super(resId, list);
        this.mContext = mContext;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, DropDownTextBean item) {

        TextView tvItem = helper.getView(R.id.tv_item_drop_down_text);
        tvItem.setText(item.getName());
        // Both branches set the selected state, so a reused row never keeps the highlight from an
        // earlier item.
        if(item.isSelect()){
            tvItem.setSelected(true);
        }else{
            tvItem.setSelected(false);
            
        }


    }


}
