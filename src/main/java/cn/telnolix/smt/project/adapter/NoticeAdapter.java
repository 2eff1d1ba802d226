/*
 * Binds notice-list rows for a RecyclerView through BaseQuickAdapter, whose convert is called once
 * for each bound item with a recycled view holder. Each row shows a title and content, a timestamp
 * whose format depends on whether it falls on today, an unread badge, and an icon chosen by the
 * numeric type. The adapter keeps the list it was given and shows the shared empty view when that
 * list has no items.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.NoticeTypeListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeTypeListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<NoticeTypeListBean.DataBean.ListBean> list;

    public NoticeAdapter(Context context, int layout, List<NoticeTypeListBean.DataBean.ListBean> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeTypeListBean.DataBean.ListBean item) {
        int layoutPosition = helper.getLayoutPosition();
        RoundedImageView img_head = helper.getView(R.id.img_head_chat_list);
        TextView tv_nick = helper.getView(R.id.tv_nick_chat_list);
        TextView tv_time = helper.getView(R.id.tv_time_chat_list);
        TextView tv_content = helper.getView(R.id.tv_content_chat_list);
        TextView tv_unread_num = helper.getView(R.id.tv_unread_num_chat_list);

        tv_nick.setText(item.getTitle());
        tv_content.setText(item.getContent());

        // A missing addtime hides the time view but is still parsed as "0". The same-day check and
        // the formatting below therefore run on zero instead of parsing an empty string.
        String addtime = item.getAddtime();
        if (TextUtils.isEmpty(addtime)) {
            tv_time.setVisibility(View.GONE);
            addtime = "0";
        } else {
            tv_time.setVisibility(View.VISIBLE);
        }
        // addtime is compared against System.currentTimeMillis(). Entries that isSameDay reports
        // as today use date_hms, and all others use date_yMd_hms.
        if (DateUtils.isSameDay(System.currentTimeMillis(), Long.parseLong(addtime))) {
            tv_time.setText(DateUtils.getFormatDate(Long.parseLong(addtime), DateUtils.date_hms));
        } else {
            tv_time.setText(DateUtils.getFormatDate(Long.parseLong(addtime), DateUtils.date_yMd_hms));
        }

        // The unread count is turned into text. A value of 0 hides the badge, and any other value
        // is shown as it is, so 3 shows "3".
        String unread = item.getUnread() + "";
        if (unread.equals("0") || TextUtils.isEmpty(unread)) {
            tv_unread_num.setVisibility(View.GONE);
        } else {
            tv_unread_num.setVisibility(View.VISIBLE);
            tv_unread_num.setText(unread);
        }

        // Types 1 to 6 each pick a bundled mipmap icon. Any other type sets no image here.
        int type = item.getType();
        if (type == 1) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_good);
        }
        if (type == 2) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_shop);
        }
        if (type == 3) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_need);
        }
        if (type == 4) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_business);
        }
        if (type == 5) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_article);
        }
        if (type == 6) {
            GlideUtils.setImage(mContext, img_head, R.mipmap.notice_risk);
        }

    }
}
