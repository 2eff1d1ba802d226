/*
 * Binds each BaseBean.DataBean.YhxzBean.ListBean entry to a row holding a single TextView with its
 * title. BaseQuickAdapter calls convert once for each row it binds, and the constructor installs
 * an empty placeholder from EmptyView.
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
 * @ClassName: AboutUsAdapter
 */
public class AboutUsAdapter extends BaseQuickAdapter<BaseBean.DataBean.YhxzBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<BaseBean.DataBean.YhxzBean.ListBean> list;

    public AboutUsAdapter(Context mContext, int layoutResId, @Nullable List<BaseBean.DataBean.YhxzBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        // Installed in the constructor so the placeholder exists before the first bind;
        // BaseQuickAdapter shows it in place of rows whenever the data list is empty.
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseBean.DataBean.YhxzBean.ListBean item) {
        TextView tv_item_caozuo = helper.getView(R.id.tv_item_caozuo);

        tv_item_caozuo.setText(item.getTitle());
    }
}
