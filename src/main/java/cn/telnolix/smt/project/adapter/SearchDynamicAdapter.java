/*
 * Binds posts to recycler rows: author head and nickname, post time, comment, store and like
 * counts with their on/off states, expandable text, a small picture grid, an optional selection
 * checkbox and, for the owner's own list, a show count. Host code sets showCB, isMe, type and the
 * checkbox listener before binding, since convert reads them each time. Tapping the text opens a
 * detail screen chosen by the item's type, and tapping a picture opens a viewer over all of the
 * item's pictures.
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
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchDynamicAdapter extends BaseQuickAdapter<ContentListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ContentListBean.DataBean.ListBean> list;

    private OnCBCheckListener onCBCheckListener;

    private boolean showCB = false;//是否显示CB

    private boolean isMe = false;//是不是我自己

    /**
     * Chooses which field fills the text: "2" shows the title and anything else shows the content;
     * it must not be null because convert calls equals on it.
     */
    String type = "";

    public SearchDynamicAdapter(Context mContext, int layoutResId, List<ContentListBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        this.setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentListBean.DataBean.ListBean item) {
        // Captured once per bind and handed to the checkbox listener later.
        final int position = holder.getLayoutPosition();

        RoundedImageView img_head = holder.getView(R.id.img_head_item_content_list);
        TextView tv_title = holder.getView(R.id.tv_title_item_content_list);
        TextView tv_time = holder.getView(R.id.tv_time_item_content_list);
        TextView tv_message = holder.getView(R.id.tv_message_item_content_list);
        TextView tv_select = holder.getView(R.id.tv_select_item_content_list);
        TextView tv_zan = holder.getView(R.id.tv_zan_item_content_list);
        TextView tv_show_num = holder.getView(R.id.tv_show_num);
        TextView tv_read_num = holder.getView(R.id.tv_read_num);

        LinearLayout llItem = holder.getView(R.id.ll_item_dynamic);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        // Row width is the screen width less a 24dp margin converted to pixels.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
        llItem.setLayoutParams(layoutParams);

        final CheckBox cb = holder.getView(R.id.cb_item_dynamic);
        // Visibility and checked state are reset on each bind because rows are recycled; the
        // adapter never writes isSelect, so the listener has to update the item.
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnNoDoubleClickListener() {//CheckBox的点击时间
            @Override
            public void onNoDoubleClick(View view) {
                if (onCBCheckListener != null)
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
            }
        });

        // When user info is null, the default avatar and an empty nickname are shown.
        if (item.getUserInfo() != null) {
            // The head image name is appended to the upload base with a fixed resize suffix, and
            // the default head drawable is used as the placeholder.
            String headUrl = "http://img.cdn-host.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
            GlideUtils.setImage(mContext, img_head, headUrl, R.drawable.ic_default_head);
            tv_title.setText(item.getUserInfo().getNickname());
        } else {
            GlideUtils.setImage(mContext, img_head, null, R.drawable.ic_default_head);
            tv_title.setText("");
        }
        tv_time.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));//设置时间
        tv_message.setText(item.getComment() + "");
        tv_select.setText(item.getStore() + "");
        tv_zan.setText(item.getLike() + "");

        // Any nonzero state counts as on, so a state of 2 marks the view selected just as 1 does;
        // each bind always either clears or sets it.
        if (item.getStore_state() == 0) {
            tv_select.setSelected(false);
        } else {
            tv_select.setSelected(true);
        }

        if (item.getLike_state() == 0) {
            tv_zan.setSelected(false);
        } else {
            tv_zan.setSelected(true);
        }

        tv_select.setText(item.getStore() + "");
        tv_zan.setText(item.getLike() + "");

        ExpandableTextView exTv = holder.getView(R.id.ex_tv);
        if (type.equals("2")) {
            exTv.setContent(item.getTitle());
        } else {
            exTv.setContent(item.getContent());
        }

        exTv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType type) {

                Bundle bundle = new Bundle();
                // Only types 1 and 2 open a screen, and other types ignore the tap. Type and id
                // travel as strings in the extras.
                int itemType = item.getType();
                bundle.putString("type", itemType + "");
                bundle.putString("id", item.getId() + "");
                if (itemType == 1) {
                    Intent intent = new Intent(mContext, FindBusinessActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (itemType == 2) {
                    Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            }
        }, false);

        RecyclerView rvPic = holder.getView(R.id.rv_pic);
        // A fresh four-column grid manager and a fresh picture adapter are built on every bind.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvPic.setLayoutManager(manager);
        // This local list shadows the field of the same name and holds only the URLs passed to the
        // grid.
        List<String> list = new ArrayList<>();
        int size = item.getPicurl().size();
        // The grid hides for zero pictures, and also for a single picture whose URL is empty;
        // getPicurl must not return null, since size is read from it.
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

        // At most three URLs go into the grid: five pictures give the first three, and two
        // pictures give both.
        if (size <= 3) {
            list.addAll(item.getPicurl());
        } else {
            for (int i = 0; i < 3; i++) {
                list.add(item.getPicurl().get(i));
            }
        }
        PicAdapter1 adapter = new PicAdapter1(mContext, R.layout.item_pic1, list);
        // The count beyond four is passed on: seven pictures give setNum(3), while four or fewer
        // leave it unset.
        if (size > 4) {
            adapter.setNum(size - 4);
        }
        adapter.setShowNum(4);
        rvPic.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The viewer gets the item's full picture list, not the trimmed grid list, and
                // opens at the tapped position.
                PicUtils.showPics(mContext, item.getPicurl(), position);
            }
        });

        // Only the show count is made visible for the owner's list; the read count text is filled,
        // but its view stays gone in both branches.
        if (isMe) {
            tv_show_num.setVisibility(View.VISIBLE);
            tv_read_num.setVisibility(View.GONE);
            tv_show_num.setText("展现度：" + item.getShow());
            tv_read_num.setText("浏览度：" + item.getRead());
        } else {
            tv_show_num.setVisibility(View.GONE);
            tv_read_num.setVisibility(View.GONE);
        }

    }

    //设置CheckBox的选择监听
    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isChecked);
    }

    /**
     * Takes effect on the next bind; pass a non-null value.
     */
    public void setType(String type) {
        this.type = type;
    }
}
