/*
 * Binds article rows: each row shows the first picture, the title, the author's nickname and the
 * like and comment counts, and is stretched to the full screen width. A checkbox on every row is
 * shown or hidden by the showCB flag. That flag is only read while a row is bound, so a caller
 * that toggles it must refresh the adapter before rows change. Checkbox taps go to the listener
 * set through setOnCBCheckListener, with the row position and the box's new checked state. The
 * bean's select flag only sets the checked state shown when the row is bound.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TraceArticleBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TraceArticleAdapter extends BaseQuickAdapter<TraceArticleBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TraceArticleBean.DataBean.ListBean> list;
    /**
     * Edit-mode flag; it stays false until setShowCB is called, so rows start with the checkbox
     * hidden.
     */
    private boolean showCB = false;

    public TraceArticleAdapter(Context mContext, int layoutResId, List<TraceArticleBean.DataBean.ListBean> data) {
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
    protected void convert(BaseViewHolder helper, TraceArticleBean.DataBean.ListBean item) {
        // Read once at bind time and captured by the checkbox listener below, so the callback
        // reports the position the row had when it was bound.
        final int position = helper.getLayoutPosition();


        RoundedImageView imgHead = helper.getView(R.id.img_item_article_list);
        TextView tvTitle = helper.getView(R.id.tv_title_item_article_list);
        TextView tvName = helper.getView(R.id.tv_name_item_article_list);
        TextView tvZan = helper.getView(R.id.tv_zan_item_article_list);
        TextView tvComment = helper.getView(R.id.tv_comment_item_article_list);

        // getPicurl() must not be null, since isEmpty is called on it directly; only its first
        // entry is shown, with a 400-wide thumbnail query appended, and an empty list passes null
        // instead of a URL.
        if (!item.getPicurl().isEmpty()) {
            String url = "http://img.cdn.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
            GlideUtils.setImage(mContext, imgHead, url);
        } else {
            GlideUtils.setImage(mContext, imgHead, null);
        }
        tvTitle.setText(item.getTitle());
        // Missing user info sets empty text, so a recycled row does not keep the previous author's
        // name.
        if (item.getUserInfo() != null) {
            tvName.setText(item.getUserInfo().getNickname());
        } else {
            tvName.setText("");
        }
        // Count and label are joined as text, e.g. a like count of 12 gives "12点赞".
        tvZan.setText(item.getLike() + "点赞");
        tvComment.setText(item.getComment() + "评论");

        LinearLayout llItem = helper.getView(R.id.ll_item_article);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        // The width set here replaces the layout's own width, so every row spans the screen width
        // returned by ScreenUtil.
        lp.width = ScreenUtil.getScreenWidth(mContext);
        llItem.setLayoutParams(lp);


        //  编辑，选择框
        CheckBox cb = helper.getView(R.id.cb_item_article);
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // Checked state is set on every bind because a recycled CheckBox keeps whatever state its
        // last row left.
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener is optional; with none set, a tap still toggles the box but nothing
                // outside the row hears of it.
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

    }

    private OnCBCheckListener onCBCheckListener;

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    /**
     * Receives the bound row position and the checkbox state after the tap.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isCheck);
    }
}
