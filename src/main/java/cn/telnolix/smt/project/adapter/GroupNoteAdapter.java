/*
 * Binds note records to list rows: the add time formatted as a date with hours and minutes, the
 * content text, and a read-state label. An empty view from EmptyView is installed at construction
 * so an empty list shows a placeholder.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.GroupNoteBean;
import cn.telnolix.smt.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GroupNoteAdapter extends BaseQuickAdapter<GroupNoteBean.DataBean.ListBean, BaseViewHolder> {

    private List<GroupNoteBean.DataBean.ListBean> list;
    private Context mContext;
    public GroupNoteAdapter(Context mContext, int layoutResId, List<GroupNoteBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list=data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNoteBean.DataBean.ListBean item) {
        TextView tv_time_note = helper.getView(R.id.tv_time_note);
        TextView tv_content_note = helper.getView(R.id.tv_content_note);
        TextView tv_read = helper.getView(R.id.tv_read);

        tv_time_note.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hm));
        tv_content_note.setText(item.getContent());

        // Only read values 1 and 2 change the label: 1 shows 未读 and 2 shows 已读, and each makes the
        // label visible. Any other value leaves the label's visibility and text as they already
        // are.
        int read = item.getRead();
        if (read == 1) {
            tv_read.setVisibility(View.VISIBLE);
            tv_read.setText("未读");
        }
        if (read == 2) {
            tv_read.setVisibility(View.VISIBLE);
            tv_read.setText("已读");
        }

    }
}
