/*
 * Binds feed posts: the author's avatar and nickname, the comment, favourite and like counts, an
 * expandable content text, and a nested three-column grid of up to three pictures. As in the
 * article list, the showCB flag is read at bind time to show each row's checkbox, and taps go to
 * an OnCBCheckListener with the bound position. Tapping the expand or contract control of the
 * content opens ArticleDetailActivity with a bundle holding type "3" and the post id. Tapping a
 * grid picture opens the full picture list at that index through PicUtils. Each bind builds a new
 * GridLayoutManager and PicAdapter for the nested list.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.bean.TraceBusinessListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TraceBusinessAdapter extends BaseQuickAdapter<TraceBusinessListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TraceBusinessListBean.DataBean.ListBean> list;
    private boolean showCB = false;

    public TraceBusinessAdapter(Context mContext, int layoutResId, List<TraceBusinessListBean.DataBean.ListBean> data) {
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
    protected void convert(BaseViewHolder helper, TraceBusinessListBean.DataBean.ListBean item) {
        // Captured for the checkbox listener; it reports the position at bind time, not at click
        // time.
        final int position = helper.getLayoutPosition();

        RoundedImageView imgHead = helper.getView(R.id.img_head_item_content_list);
        TextView tvTitle = helper.getView(R.id.tv_title_item_content_list);
        TextView tvTime = helper.getView(R.id.tv_time_item_content_list);
        TextView tvMessage = helper.getView(R.id.tv_message_item_content_list);
        TextView tvSelect = helper.getView(R.id.tv_select_item_content_list);
        TextView tvZan = helper.getView(R.id.tv_zan_item_content_list);

        LinearLayout llItem = helper.getView(R.id.ll_item_dynamic);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        // Row width is the screen width minus what dp2px returns for 24, e.g. a 1080px screen and
        // a 72px result give 1008px.
        lp.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
        llItem.setLayoutParams(lp);


        //  编辑，选择框
        CheckBox cb = helper.getView(R.id.cb_item_dynamic);
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        // Reset on every bind so a recycled checkbox does not keep another row's checked state.
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

        // getUserInfo() must be non-null here, as there is no null check, unlike the article
        // adapter. The avatar uses a 120-wide thumbnail and passes ic_default_head as the fallback
        // resource.
        String url = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(mContext, imgHead, url, R.drawable.ic_default_head);
        tvTitle.setText(item.getUserInfo().getNickname());
        // Appending "" turns each count into a string before it is handed to setText.
        tvMessage.setText(item.getComment() + "");
        tvSelect.setText(item.getStore() + "");
        tvZan.setText(item.getLike() + "");
        ExpandableTextView expandableTextView = helper.getView(R.id.ex_tv);
        expandableTextView.setContent(item.getContent());
        // The StatusType argument is ignored, so expanding and contracting both open the detail
        // screen for this post.
        expandableTextView.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType statusType) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("id", item.getId() + "");
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }, false);


        RecyclerView rvPic = helper.getView(R.id.rv_pic);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvPic.setLayoutManager(gridLayoutManager);
        List<String> data = new ArrayList<>();
        // getPicurl() must not be null; an empty list hides the grid, and so does a single entry
        // that is null or an empty string.
        int size = item.getPicurl().size();
        if (size == 0) {
            rvPic.setVisibility(View.GONE);
        } else {
            rvPic.setVisibility(View.VISIBLE);
        }
        if (size == 1) {
            if (TextUtils.isEmpty(item.getPicurl().get(0))) {
                rvPic.setVisibility(View.GONE);
            } else {
                rvPic.setVisibility(View.VISIBLE);
            }
        }
        // At most three pictures are copied into the grid, in order; with 5 URLs, entries 0 to 2
        // are shown.
        if (size <= 3) {
            data.addAll(item.getPicurl());
        } else {
            for (int i = 0; i < 3; i++) {
                data.add(item.getPicurl().get(i));
            }
        }
        PicAdapter picAdapter = new PicAdapter(mContext, R.layout.item_pic, data);
        // Passes the number of pictures beyond the three shown, e.g. 5 pictures give 2; with three
        // or fewer the value is zero or negative (1 picture gives -2).
        picAdapter.setNum(size - 3);
        rvPic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The grid holds the first entries of getPicurl() in order, so the tapped grid
                // index is also the index in the full list, and the viewer can page through
                // pictures that were not shown in the grid.
                PicUtils.showPics(mContext, item.getPicurl(), position);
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
