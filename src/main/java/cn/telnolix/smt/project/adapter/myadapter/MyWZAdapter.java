/*
 * Binds article rows into a RecyclerView: optional cover image, title, author nickname, like and
 * comment counts, and a date. A tap on the row goes to OnItemclick.getposition and a tap on the
 * more view goes to deleteposition, both with the position captured at bind time, so
 * setOnItemclick must be called before any click. The list is the caller's own, held by reference.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.MyWZBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 文章页Adapter
 */
public class MyWZAdapter extends RecyclerView.Adapter<MyWZAdapter.Viewhodel> {

    Context context;
    ArrayList<MyWZBean.DataDTO.ListDTO> list;
    /**
     * df is not used in this adapter's binding.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemclick onItemclick;

    public MyWZAdapter(Context context, ArrayList<MyWZBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //通过inflate方法或缺itemview 想了解分三个参数  第一个参数是layout资源id，第二个是指定一个父布局，第三个是是否立即添加到父布局中（false可以省去再次将itemview添加到父布局中）
        View view = LayoutInflater.from(context).inflate(R.layout.item_myarticle, parent, false);


        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        MyWZBean.DataDTO.ListDTO item = list.get(position);
        // The cover is shown only when picurl has at least one entry, and only that first entry is
        // loaded. Otherwise the view is set to GONE, which also clears a recycled row's image from
        // sight. getPicurl must not return null here.
        if (item.getPicurl().size() > 0) {
            holder.img.setVisibility(View.VISIBLE);
            String s = "http://img.cdn.app.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
            GlideUtils.setImage(context, holder.img, s);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(item.getTitle());
        // The nickname comes from the nested userInfo, which must be present for every article.
        holder.tvName.setText(item.getUserInfo().getNickname());
        // Each count is followed by its word, e.g. 12 likes show as "12点赞" and 3 comments as
        // "3评论".
        holder.tvZan.setText(item.getLike() + "点赞");
        holder.tvComment.setText(item.getComment() + "评论");
        // The date_yMd2 pattern is used here, unlike the full date-and-time pattern in the content
        // list.
        String s = DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd2);
        holder.time.setText(s);
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        // The more view sends the same bound position to deleteposition, so the listener decides
        // what to do with that row.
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

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView tv_more;
        private TextView tvTitle;
        private TextView time;
        private TextView tvName;
        private TextView tvZan;
        private TextView tvComment;
        RoundedImageView img;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            tvTitle = itemView.findViewById(R.id.tv_title_item_article_list);
            time = itemView.findViewById(R.id.tv_time_item_article_list);
            tvName = itemView.findViewById(R.id.tv_name_item_article_list);
            tvZan = itemView.findViewById(R.id.tv_zan_item_article_list);
            tvComment = itemView.findViewById(R.id.tv_comment_item_article_list);
            img = itemView.findViewById(R.id.img_item_article_list);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        public void getposition(int position);

        public void deleteposition(int position);
    }
}
