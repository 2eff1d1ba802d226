/*
 * Shows articles with their first picture, title, author nickname, like and comment counts, time
 * stamp and an optional check box. convert binds each row from its ArticleDTO and reports check
 * box taps, with the row's position and state, to OnCBCheckListener. Unlike the case adapter, the
 * tap does not write the state back into the item.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * description 文章适配器
 */
public class ArticleAdapter1 extends BaseQuickAdapter<HomeBen.DataDTO.ArticleDTO, BaseViewHolder> {
    private Context mContext;
    /**
     * Starts false and changes only through setShowCB, which does not notify the adapter, so the
     * check box shows or hides only on later binds.
     */
    private boolean showCB = false;
    private OnCBCheckListener onCBCheckListener;
    private List<HomeBen.DataDTO.ArticleDTO> list;

    public ArticleAdapter1(Context mContext, int layoutResId, List<HomeBen.DataDTO.ArticleDTO> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeBen.DataDTO.ArticleDTO item) {
        int position = holder.getLayoutPosition();
        RoundedImageView img = holder.getView(R.id.img_item_article_list);
        TextView tvTitle = holder.getView(R.id.tv_title_item_article_list);
        TextView tvName = holder.getView(R.id.tv_name_item_article_list);
        TextView tvZan = holder.getView(R.id.tv_zan_item_article_list);
        TextView tvComment = holder.getView(R.id.tv_comment_item_article_list);
        TextView tvTime = holder.getView(R.id.tv_time_item_article_list);
        // Reads picurl index 0, so each article must have a picture list with at least one entry;
        // the query asks for a width of 400.
        String url = "http://img.cdn.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img, url);
        tvTitle.setText(item.getTitle());
        // Needs getUserInfo to be non-null for every article.
        tvName.setText(item.getUserInfo().getNickname());
        tvZan.setText(item.getLike() + "点赞");
        tvComment.setText(item.getComment() + "评论");
        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        LinearLayout linearLayout = holder.getView(R.id.ll_item_article);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Unlike the case adapter, the row takes the full screen width with no margin taken off.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        linearLayout.setLayoutParams(layoutParams);

        CheckBox cb = holder.getView(R.id.cb_item_article);
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // The tick comes from the item's select flag, so the listener owner must update that flag
        // for a tap to survive a rebind.
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null listener just drops the tap; the check box still changes on screen.
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });
    }

    public void setOnCBCheckListener(OnCBCheckListener listener) {
        onCBCheckListener = listener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isChecked);
    }
}
