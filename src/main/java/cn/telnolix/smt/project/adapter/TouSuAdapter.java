/*
 * Binds complaint entries to rows through BaseQuickAdapter, where each row shows the complaint
 * content and a nested RecyclerView. Every bind creates a new TouSu2Adapter for that nested list.
 * The new adapter is given four empty strings, so each complaint row always shows four nested
 * item_tousu2 rows.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TousuListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TouSuAdapter extends BaseQuickAdapter<TousuListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<TousuListBean.DataBean.ListBean> list;

    public TouSuAdapter(Context context, int layoutResId, List<TousuListBean.DataBean.ListBean> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }


    @Override
    protected void convert(BaseViewHolder holder, TousuListBean.DataBean.ListBean bean) {
        // The view with id rv must be a RecyclerView in the row layout, because the nested adapter
        // is attached to it below.
        RecyclerView recyclerView = holder.getView(R.id.rv);
        TextView tv_item = holder.getView(R.id.tv_item_tousu);
        tv_item.setText(bean.getContent());

        List<String> lists=new ArrayList<>();

        // A new nested adapter is created on every bind and replaces the previous one attached to
        // this reused RecyclerView.
        TouSu2Adapter adapter=new TouSu2Adapter(mContext,R.layout.item_tousu2,lists);
        recyclerView.setAdapter(adapter);
        // The four entries are added after the adapter is attached. notifyDataSetChanged then
        // makes the nested list read its items again and show all four.
        for (int i = 0; i < 4; i++) {
            lists.add("");
        }
        adapter.notifyDataSetChanged();
    }
}
