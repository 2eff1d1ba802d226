/*
 * Binds notification entries into rows. Each row has a title built from the sender's nickname and
 * an action word, the sender's avatar, a formatted time, and a preview of the related post: its
 * first picture and its content. The form code picks the action word. The preview block is hidden
 * when there is no post info, when the picture list is null, or when there is neither a first
 * picture nor any content. An empty list shows the shared EmptyView.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.MessageBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MessageSubAdapter extends BaseQuickAdapter<MessageBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<MessageBean.DataBean.ListBean> list;

    public MessageSubAdapter(Context context, int layoutResourceId, List<MessageBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean.DataBean.ListBean bean) {
        holder.getLayoutPosition();
        RoundedImageView img_head = holder.getView(R.id.img_head_item_message);
        RoundedImageView img_content = holder.getView(R.id.img_content_item_message);
        TextView tv_name = holder.getView(R.id.tv_name_item_message);
        TextView tv_time = holder.getView(R.id.tv_time_item_message);
        TextView tv_content = holder.getView(R.id.tv_content_item_message);
        LinearLayout ll_content = holder.getView(R.id.ll_content);


        //1:点赞 2:评论 3:收藏 4:关注 5转发
        int form = bean.getForm();
        // msg starts empty, so a form outside 1 to 5 gives "来自<name>的" with no action word. For
        // example, form 2 from "Ann" gives "来自Ann的评论".
        String msg = "";
        if (form == 1) {
            msg = "点赞";
        }
        if (form == 2) {
            msg = "评论";
        }
        if (form == 3) {
            msg = "收藏";
        }
        if (form == 4) {
            msg = "关注";
        }
        if (form == 5) {
            msg = "转发";
        }

        if (bean.getUser() != null) {
            tv_name.setText("来自" + bean.getUser().getNickname() + "的" + msg);
        } else {
            tv_name.setText("");
        }
        if (bean.getUser() != null) {
            // The avatar URL is a fixed upload prefix, the head image path and a fixed suffix, and
            // ic_default_head is passed to GlideUtils with it. When there is no user, the avatar
            // is not loaded.
            String url = "http://img.cdn.example/upload/" + bean.getUser().getHead_img() + "?imageView2/2/w/120";
            GlideUtils.setImage(mContext, img_head, url, R.drawable.ic_default_head);
        }
        // addtime is formatted with DateUtils' date_yMd2 pattern.
        tv_time.setText(DateUtils.getFormatDate(bean.getAddtime(), DateUtils.date_yMd2));

        if (bean.getInfo() != null) {
            // The post image is shown only when the picture list is non-null and not empty, and
            // only its first entry is loaded.
            if (bean.getInfo().getPicurl() != null && bean.getInfo().getPicurl().size() != 0) {
                String url = "http://img.cdn.example/upload/" + bean.getInfo().getPicurl().get(0) + "?imageView2/2/w/400";
                img_content.setVisibility(View.VISIBLE);
                GlideUtils.setImage(mContext, img_content, url);
            } else {
                img_content.setVisibility(View.GONE);
            }
            tv_content.setText(bean.getInfo().getContent());
            // A null picture list hides the preview even when there is content. A picture list
            // that is empty or starts with an empty path also hides it, but only when the content
            // is empty too. For example, picurl [""] with content "hi" stays visible.
            if (bean.getInfo().getPicurl() == null) {
                ll_content.setVisibility(View.GONE);
            } else if (bean.getInfo().getPicurl() != null && (bean.getInfo().getPicurl().size() == 0 || TextUtils.isEmpty(bean.getInfo().getPicurl().get(0))) && TextUtils.isEmpty(bean.getInfo().getContent())) {
                ll_content.setVisibility(View.GONE);
            } else {
                ll_content.setVisibility(View.VISIBLE);
            }
        } else {
            // Without post info the whole preview block is hidden, and the content text is left as
            // it was from this view's previous bind.
            ll_content.setVisibility(View.GONE);
        }
    }


}
