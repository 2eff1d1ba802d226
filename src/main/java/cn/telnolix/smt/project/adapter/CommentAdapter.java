/*
 * Binds comment rows: each item shows the user's avatar, nickname, formatted add time and the
 * comment text. Before display, the text is stripped of emoji markers and URL-decoded.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.CommentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<CommentListBean.DataBean.ListBean> list;

    /**
     * The empty view from EmptyView is shown by the base adapter while the comment list is empty.
     */
    public CommentAdapter(Context mContext, int resId, List<CommentListBean.DataBean.ListBean> list) {
        super(resId, list);
        this.mContext = mContext;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.DataBean.ListBean item) {

        RoundedImageView imgHead = helper.getView(R.id.img_head_item_comment);
        TextView tvNick = helper.getView(R.id.tv_nick_item_comment);
        TextView tvTime = helper.getView(R.id.tv_time_item_comment);
        TextView tvContent = helper.getView(R.id.tv_content_item_comment);

        //图片
        String picUrl = "http://img.cdn.example/upload/" + item.getUser().getHead_img() + "?imageView2/2/w/120";
        // The avatar and nickname both read item.getUser() without a null check, so every item is
        // expected to have a user.
        GlideUtils.setImage(mContext, imgHead, picUrl, R.drawable.ic_default_head);

        //昵称
        tvNick.setText(item.getUser().getNickname());

        //时间
        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd2));

        // Unlike the chat adapter, getAddtime is formatted as is, with no seconds-to-milliseconds
        // conversion.
        String s = item.getContent();

        try {
            //不能有%号，否则解析出错
            s=s.replace("[[EMOJI:","").replace("]]","");
            // A % not followed by two hex digits is escaped to %25, so URLDecoder does not throw
            // on it. For example, "50%ok" decodes back to "50%ok".
            s = s.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // A literal + is escaped to %2B, because URLDecoder would otherwise turn it into a
            // space.
            s= s.replaceAll("\\+", "%2B");
            s= URLDecoder.decode(s, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // Only thrown for an unknown charset name. In that case s keeps the escaped but
            // undecoded text, which is then displayed.
            e.printStackTrace();
        }
        tvContent.setText(s);

    }


}
