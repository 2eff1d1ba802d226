/*
 * Binds moment posts in a BaseQuickAdapter list: author avatar and nickname, time, comment, store
 * and like counters, an expandable text body, and a three-column grid of up to three pictures.
 * convert runs for each item and reads the flags showCB, isMe and type. Callers change these flags
 * through setters, and a change reaches only rows bound afterwards. Tapping the text opens a
 * detail screen chosen by the item's own type. Tapping a picture opens the PicUtils viewer, and
 * checkbox taps go to the registered OnCBCheckListener.
 */
package cn.telnolix.smt.project.adapter.myadapter;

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
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.bean.HomeBen;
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

public class SearchDynamicAdapter1 extends BaseQuickAdapter<HomeBen.DataDTO.MomentsDTO, BaseViewHolder> {

    private Context mContext;
    private OnCBCheckListener onCBCheckListener;
    /**
     * When true, every bound row shows its selection checkbox.
     */
    private boolean showCB = false;
    /**
     * When true, each bound row shows its show-count label.
     */
    private boolean isMe = false;
    /**
     * Compared with "2" in convert: "2" puts the item's title in the text body, and any other
     * value, including the empty default, puts its content there.
     */
    String type = "";

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean b) {
        showCB = b;
    }

    private List< HomeBen.DataDTO.MomentsDTO> list;

    public SearchDynamicAdapter1(Context context, int layoutResId, List<HomeBen.DataDTO.MomentsDTO> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.list = data;
        // The view from EmptyView appears while the list has no items.
        setEmptyView(EmptyView.getEmptyView(context));
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeBen.DataDTO.MomentsDTO item) {
        // This is the layout position at bind time; the checkbox listener captures it and passes
        // it to OnCBCheckListener.
        int position = holder.getLayoutPosition();
        RoundedImageView userImg = holder.getView(R.id.img_head_item_content_list);
        TextView tvTitle = holder.getView(R.id.tv_title_item_content_list);
        TextView tvTime = holder.getView(R.id.tv_time_item_content_list);
        TextView tvMsg = holder.getView(R.id.tv_message_item_content_list);
        TextView tvSelect = holder.getView(R.id.tv_select_item_content_list);
        TextView tvZan = holder.getView(R.id.tv_zan_item_content_list);
        TextView tvShowNum = holder.getView(R.id.tv_show_num);
        TextView tvReadNum = holder.getView(R.id.tv_read_num);
        final LinearLayout llItem = holder.getView(R.id.ll_item_dynamic);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        // The row width is the screen width minus 24dp, converted to pixels by ScreenUtil.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
        llItem.setLayoutParams(layoutParams);
        final CheckBox cb = holder.getView(R.id.cb_item_dynamic);
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // The checkbox is reset from item.isSelect() on every bind, so the listener must store the
        // new checked state in the item for it to survive recycling.
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

        if (item.getUserInfo() != null) {
            String url = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
            GlideUtils.setImage(mContext, userImg, url, R.drawable.ic_default_head);

            tvTitle.setText(item.getUserInfo().getNickname());
        }

        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        tvMsg.setText(item.getComment() + "");
        tvSelect.setText(item.getStore() + "");
        tvZan.setText(item.getLike() + "");
        // Any nonzero store state or like state marks the matching counter as selected.
        if (item.getStore_state() == 0) {
            tvSelect.setSelected(false);
        } else {
            tvSelect.setSelected(true);
        }
        if (item.getLike_state() == 0) {
            tvZan.setSelected(false);
        } else {
            tvZan.setSelected(true);
        }
        tvSelect.setText(item.getStore() + "");
        tvZan.setText(item.getLike() + "");

        ExpandableTextView tv = holder.getView(R.id.ex_tv);
        if (type.equals("2")) {
            tv.setContent(item.getTitle());
        } else {
            tv.setContent(item.getContent());
        }
        // The inner type is the item's own type, not the field: 1 opens FindBusinessActivity, 2
        // opens ArticleDetailActivity, and any other value opens nothing. Both screens receive
        // type and id as string extras.
        tv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType statusType) {

                Bundle bundle = new Bundle();
                int type = item.getType();
                bundle.putString("type", type + "");
                bundle.putString("id", item.getId() + "");

                if (type == 1) {
                    Intent intent = new Intent(mContext, FindBusinessActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            }
        }, false);

        RecyclerView rv = holder.getView(R.id.rv_pic);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        List<String> imgUrls = new ArrayList<>();
        // getPicurl() must not be null. With no pictures the grid is hidden, and a single empty
        // URL hides it too.
        int size = item.getPicurl().size();
        if (size == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
        }
        if (size == 1) {
            if (TextUtils.isEmpty(item.getPicurl().get(0))) {
                rv.setVisibility(View.GONE);
            } else {
                rv.setVisibility(View.VISIBLE);
            }
        }

        // at most three thumbnails; the adapter shows the remaining count
        if (size <= 3) {
            imgUrls.addAll(item.getPicurl());
        } else {
            for (int i = 0; i < 3; i++) {
                imgUrls.add(item.getPicurl().get(i));
            }
        }
        // setNum receives the count beyond the first three. For example, 5 pictures show three
        // thumbnails and pass 2, while 2 pictures pass -1.
        PicAdapter  picAdapter = new PicAdapter(mContext, R.layout.item_pic, imgUrls);
        picAdapter.setNum(size - 3);
        rv.setAdapter(picAdapter);
        // The tapped thumbnail index is also its index in the full picture list, because the
        // thumbnails are that list's first three entries, so the viewer opens on the same picture.
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(mContext, item.getPicurl(), position);
            }
        });

        // Only the show count becomes visible; the read count text is set, but its view stays
        // hidden.
        if (isMe) {
            tvShowNum.setVisibility(View.VISIBLE);
            tvReadNum.setVisibility(View.GONE);
            tvShowNum.setText("展现度：" + item.getShow());
            tvReadNum.setText("浏览度：" + item.getRead());
        } else {
            tvShowNum.setVisibility(View.GONE);
            tvReadNum.setVisibility(View.GONE);
        }


    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean checked);
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their text
     * until they are rebound.
     */
    public void setType(String type) {
        this.type = type;
    }
}
