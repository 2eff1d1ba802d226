/*
 * Renders each TagListBean.DataBean.ListBean as a row with its title and its count after a fixed
 * label, following the BaseQuickAdapter pattern where the constructor sets up the empty
 * placeholder and convert fills one recycled row per call.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TagListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddTagAdapter extends BaseQuickAdapter<TagListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TagListBean.DataBean.ListBean> list;

    public AddTagAdapter(Context mContext, int layoutResId, @Nullable List<TagListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagListBean.DataBean.ListBean item) {
        TextView tv_tag = helper.getView(R.id.tv_name_item_tag);
        TextView tv_num = helper.getView(R.id.tv_num_item_tag);

        tv_tag.setText(item.getTitle());
        // Concatenating onto the label yields a String whatever type getCount returns, so a count
        // of 12 shows as the label followed by 12.
        tv_num.setText("浏览量:" + item.getCount());


    }


}
