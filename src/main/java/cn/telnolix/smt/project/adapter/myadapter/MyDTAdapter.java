/*
 * Binds a user's content posts into RecyclerView rows. Each row shows the date, the comment count,
 * the favorite and like counts with their selected state, the expandable body text, and the first
 * picture with a picture count. A tap on the row reports the bound position through
 * OnItemclick.getposition, and a tap on the more view reports it through deleteposition, so
 * setOnItemclick must be called before the first click. Tapping expand or collapse on the body
 * opens FindBusinessActivity for the item instead. The caller's list is held by reference.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 内容页Adapter
 */
public class MyDTAdapter extends RecyclerView.Adapter<MyDTAdapter.Viewhodel> {

    Context context;
    ArrayList<ContentListBean.DataBean.ListBean> list;
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemclick onItemclick;

    public MyDTAdapter(Context context, ArrayList<ContentListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //通过inflate方法或缺itemview 想了解分三个参数  第一个参数是layout资源id，第二个是指定一个父布局，第三个是是否立即添加到父布局中（false可以省去再次将itemview添加到父布局中）
        View view = LayoutInflater.from(context).inflate(R.layout.item_mydt, parent, false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        ContentListBean.DataBean.ListBean item = list.get(position);
        // The listener captures the position at bind time and hands that index to the stored
        // OnItemclick.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        // addtime is formatted by DateUtils with the full date-and-time pattern date_yMd_hms.
        holder.time.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        holder.tvMessage.setText("" + item.getComment());
        holder.tvSelect.setText("" + item.getStore());
        holder.tvZan.setText("" + item.getLike());
        // A store_state of 0 leaves the favorite view unselected and any other value selects it.
        // Both branches set the state because a recycled holder still carries the previous row's
        // selection.
        if (item.getStore_state() == 0) {
            holder.tvSelect.setSelected(false);
        } else {
            holder.tvSelect.setSelected(true);
        }
        // The like view follows the same rule: 0 means unselected, and any nonzero like_state
        // selects it.
        if (item.getLike_state() == 0) {
            holder.tvZan.setSelected(false);
        } else {
            holder.tvZan.setSelected(true);
        }
        holder.tvSelect.setText("" + item.getStore());
        holder.tvZan.setText("" + item.getLike());
        holder.expandableTextView.setContent(item.getContent());
        // The expand/collapse click does not call OnItemclick. It starts FindBusinessActivity
        // directly from the adapter's context.
        holder.expandableTextView.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType mStatusType) {
                Bundle bundle = new Bundle();
                // Both extras are strings: type is the constant "3", and the numeric id is turned
                // into text with + "".
                bundle.putString("type", "3");
                bundle.putString("id", item.getId() + "");
                Intent intent = new Intent(context, FindBusinessActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }, false);
        // Only the first picture is loaded. With no pictures, no load is made, and the visibility
        // step below hides the view so a recycled row doesn't show an old image.
        if (item.getPicurl().size() > 0) {
            String imgpath = "http://img.cdn.app.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/120";
            GlideUtils.setImage(context, holder.img, imgpath);
        }
        holder.img.setVisibility(View.VISIBLE);
        // The final visibility depends only on the picture count: 0 gives GONE and anything else
        // gives VISIBLE.
        int size = item.getPicurl().size();
        if (size == 0) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }
        // The label reads "图片" plus the count, e.g. 3 pictures give "图片3". It is shown only when
        // there is more than one picture, so with 0 or 1 it stays hidden.
        holder.picnumber.setText("图片" + size);
        if (size>1) {
            holder.picnumber.setVisibility(View.VISIBLE);
        } else {
            holder.picnumber.setVisibility(View.GONE);
        }

        // The more view reports the same bound position, but through deleteposition rather than
        // getposition.
        holder.tv_more.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.deleteposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per holder so binding doesn't repeat findViewById.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;
        private TextView time;
        private TextView tvMessage;
        private TextView tvSelect;
        private TextView tvZan;
        RoundedImageView img;
        private TextView picnumber, tv_more;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            picnumber = itemView.findViewById(R.id.picnumber);
            time = itemView.findViewById(R.id.tv_time_item_article_list);
            expandableTextView = (ExpandableTextView) itemView.findViewById(R.id.ex_tv);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message_item_content_list);
            tvSelect = (TextView) itemView.findViewById(R.id.tv_select_item_content_list);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_content_list);

            img = itemView.findViewById(R.id.img);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Row taps arrive at getposition and taps on the more view at deleteposition, both as adapter
     * positions.
     */
    public interface OnItemclick {
        public void getposition(int position);

        public void deleteposition(int position);
    }
}
