package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ChatListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Chat list rows show an avatar, a nickname, the latest message, a time and an unread count.
 */
public class MessageAdapter extends BaseQuickAdapter<ChatListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ChatListBean.DataBean.ListBean> list;

    public MessageAdapter(Context context, int layoutResourceId, List<ChatListBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, ChatListBean.DataBean.ListBean bean) {
        holder.getLayoutPosition();

        RoundedImageView img_head = holder.getView(R.id.img_head_chat_list);
        TextView tv_nick = holder.getView(R.id.tv_nick_chat_list);
        TextView tv_time = holder.getView(R.id.tv_time_chat_list);
        TextView tv_content = holder.getView(R.id.tv_content_chat_list);
        TextView tv_num_un_read = holder.getView(R.id.tv_unread_num_chat_list);

        String type = bean.getType();
        // A null user or type throws inside this block. The catch drops the exception, so any
        // views after the failing line keep their earlier content.
        try {


            String url = "http://img.cdn.example/upload/" + bean.getUser().getHead_img() + "?imageView2/2/w/120";
            GlideUtils.setImage(mContext, img_head, url, R.drawable.ic_default_head);
            tv_nick.setText(bean.getUser().getNickname());
            // Official messages override the avatar and nickname set just above, so this check
            // must stay after them.
            if (type.equals("1")) {//1是官方消息
                GlideUtils.setImage(mContext, img_head, "", R.mipmap.notice_system);
                tv_nick.setText("平台通知");
            }
            tv_content.setText(bean.getNew_message());
            int addtime = bean.getAddtime();
            long millis = System.currentTimeMillis();
            long l = addtime;
            // Messages from the same day show only the time. Older ones show the full date and
            // time.
            tv_time.setText(DateUtils.isSameDay(millis, l) ? DateUtils.getFormatDate(l, DateUtils.date_hms) : DateUtils.getFormatDate(l, DateUtils.date_yMd_hms));
            int unread = bean.getUnread();
            // Zero hides the badge. Any other count is shown as text.
            if (unread == 0) {
                tv_num_un_read.setVisibility(View.GONE);
            } else {
                tv_num_un_read.setVisibility(View.VISIBLE);
                tv_num_un_read.setText(unread + "");
            }
        } catch (Exception e) {

        }

    }


}
