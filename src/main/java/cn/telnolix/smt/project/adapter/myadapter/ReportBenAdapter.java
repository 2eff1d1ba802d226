/*
 * Shows report items in a RecyclerView, each row with a title, contents, a logo image and a
 * formatted add time. The caller supplies the list and registers an OnItemclick. onBindViewHolder
 * reads the item at each position and loads the logo through GlideUtils. Taps go through
 * OnNoDoubleClickListener to the registered callback with the row index.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.NewsListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

public class ReportBenAdapter extends RecyclerView.Adapter<ReportBenAdapter.Viewhodel> {
    Context context;
    /**
     * Held by reference and read on every bind; getItemCount returns its size, so the caller has
     * to notify the adapter after changing the list.
     */
    ArrayList<NewsListBean.DataDTO.ListDTO> list;
    OnItemclick onItemclick;

    public ReportBenAdapter(Context context, ArrayList<NewsListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.report_itm, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
        viewhodel.tv_title_item_article_list.setText(list.get(position).getTitle() + "");
        viewhodel.content.setText(list.get(position).getContents());
        // The image URL joins the upload base, the item's logo value and a fixed query suffix, and
        // GlideUtils loads it into the row's image view.
        String url = "http://img.cdn.example/upload/" + list.get(position).getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, viewhodel.img, url);
        viewhodel.tv_title_item_article_list.setText(list.get(position).getTitle() + "");
        String format = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
        viewhodel.time.setText(format);
        // The listener captures the bind-time position and calls onItemclick without a null check,
        // so setOnItemclick must be called before any row is tapped.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView tv_title_item_article_list;
        ImageView img;
        private TextView time;
        private TextView content;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_title_item_article_list = itemView.findViewById(R.id.tv_title_item_article_list);
            img = itemView.findViewById(R.id.img_item_article_list);
            time = (TextView) itemView.findViewById(R.id.tv_time_item_article_list);
            content = itemView.findViewById(R.id.content);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void getposition(int position);
    }
}
