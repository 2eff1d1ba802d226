/*
 * Binds posts to article-style rows: one image, the content text, the author nickname, the post
 * time, and like and comment counts with fixed suffix words. The image is the first picture when
 * the post has any, otherwise the author head or only the default drawable, and the empty view
 * appears when the list has no items.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchDynamicAdapter2 extends BaseQuickAdapter<ContentListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ContentListBean.DataBean.ListBean> list;

    public SearchDynamicAdapter2(Context mContext, int layoutResId, List<ContentListBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        this.setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentListBean.DataBean.ListBean item) {

        holder.getLayoutPosition();


        // Logs every bound item at error level using its string form.
        Log.e("驼峰", item + "");
        RoundedImageView img_item_article_list = holder.getView(R.id.img_item_article_list);
        TextView tv_title_item_article_list = holder.getView(R.id.tv_title_item_article_list);
        TextView tv_name_item_article_list = holder.getView(R.id.tv_name_item_article_list);
        TextView tv_zan_item_article_list = holder.getView(R.id.tv_zan_item_article_list);
        TextView tv_comment_item_article_list = holder.getView(R.id.tv_comment_item_article_list);
        TextView tv_time_item_article_list = holder.getView(R.id.tv_time_item_article_list);

        // The author's head is used as the image fallback only when user info is present.
        if (item.getUserInfo() != null) {
            String headUrl = "http://img.cdn-host.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";

            String picUrl = "";
            // Only an empty picture list leaves picUrl empty; a first entry that is itself an
            // empty string still yields a non-empty URL, so the head fallback is not taken.
            if (item.getPicurl().size() != 0) {
                picUrl = "http://img.cdn-host.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
            }

            if (TextUtils.isEmpty(picUrl)) {
                GlideUtils.setImage(mContext, img_item_article_list, headUrl, R.drawable.ic_default_head);
            } else {
                GlideUtils.setImage(mContext, img_item_article_list, picUrl, R.drawable.ic_default_head);
            }
            // The title view shows the post content, not its title.
            tv_title_item_article_list.setText(item.getContent());
        } else {
            // Without user info there is no head to fall back to, so an empty picture list passes
            // an empty URL along with the default drawable.
            String picUrl = item.getPicurl().size() != 0 ? "http://img.cdn-host.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400" : "";
            GlideUtils.setImage(mContext, img_item_article_list, picUrl, R.drawable.ic_default_head);
            tv_title_item_article_list.setText(item.getContent());
        }

        if (item.getUserInfo() != null) {
            tv_name_item_article_list.setText(item.getUserInfo().getNickname());
        } else {
            tv_name_item_article_list.setText("");
        }
        tv_time_item_article_list.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));//设置时间
        // Counts are shown with their suffix words appended; for example, a like count of 5 reads
        // 5点赞.
        tv_zan_item_article_list.setText(item.getLike() + "点赞");
        tv_comment_item_article_list.setText(item.getComment() + "评论");
    }
}
