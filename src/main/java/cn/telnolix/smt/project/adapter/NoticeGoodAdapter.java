/*
 * Binds detailed notice rows with a heading chosen by type, the formatted add time, and the item's
 * content, title and reason in fixed text views. It uses BaseQuickAdapter's per-item convert
 * callback and shows the shared empty view when the list is empty.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.NoticeListBean;
import cn.telnolix.smt.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NoticeGoodAdapter extends BaseQuickAdapter<NoticeListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<NoticeListBean.DataBean.ListBean> list;

    public NoticeGoodAdapter(Context context, int layout, List<NoticeListBean.DataBean.ListBean> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListBean.DataBean.ListBean item) {
        int layoutPosition = helper.getLayoutPosition();

        TextView tv_time = helper.getView(R.id.tv_time_item_notice_good);
        TextView tv1 = helper.getView(R.id.tv1_item_notice_good);
        TextView tv2 = helper.getView(R.id.tv2_item_notice_good);
        TextView tv3 = helper.getView(R.id.tv3_item_notice_good);
        TextView tv4 = helper.getView(R.id.tv4_item_notice_good);
        TextView tv5 = helper.getView(R.id.tv5_item_notice_good);

        // The type is compared as text, so type 3 becomes "3" and picks the third fixed heading. A
        // type outside 1 to 6 sets no heading, and tv1 keeps whatever text the layout or an
        // earlier bind gave it.
        String type = item.getType() + "";
        if (type.equals("1")) {
            tv1.setText("商业圈通知");
        }
        if (type.equals("2")) {
            tv1.setText("文章通知");
        }
        if (type.equals("3")) {
            tv1.setText("产品通知");
        }
        if (type.equals("4")) {
            tv1.setText("商家通知");
        }
        if (type.equals("5")) {
            tv1.setText("需求通知");
        }
        if (type.equals("6")) {
            tv1.setText("风险通知");
        }

        // The add time is always formatted with the full date_yMd_hms pattern. Unlike
        // NoticeAdapter, there is no same-day shortening.
        tv2.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        tv3.setText(item.getContent());
        tv4.setText(item.getTitle());
        tv5.setText(item.getReason());

    }
}
