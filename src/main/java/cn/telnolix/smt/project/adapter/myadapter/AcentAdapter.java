/*
 * Lists bulletin entries as rows showing a title and the formatted time each was added.
 * onBindViewHolder reads each ListDTO by position and attaches a click handler that forwards the
 * row position to the OnItemclick given to setOnItemclick, which must be set before rows are
 * tapped.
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
import cn.telnolix.smt.project.bean.BulletinBean;
import cn.telnolix.smt.utils.DateUtils;

import java.util.ArrayList;

public class AcentAdapter extends RecyclerView.Adapter<AcentAdapter.Viewhodel> {
    Context context;
    ArrayList<BulletinBean.DataDTO.ListDTO> list;
    OnItemclick onItemclick;

    public AcentAdapter(Context context, ArrayList<BulletinBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    class Viewhodel extends RecyclerView.ViewHolder {

        private TextView tv_title_item_article_list;
        private TextView time;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_title_item_article_list = itemView.findViewById(R.id.tv_title_item_article_list);
            time = itemView.findViewById(R.id.tv_time_item_article_list);

        }
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Viewhodel viewhodel = new Viewhodel(
                LayoutInflater.from(context).inflate(R.layout.acent_itm, parent, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // Prefixing with the empty string turns a null or non-String title into displayable text.
        holder.tv_title_item_article_list.setText(""+list.get(position).getTitle());
        // getAddtime is formatted by DateUtils using its date_yMd_hms pattern constant.
        String formatDate = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
        holder.time.setText(formatDate);
        // OnNoDoubleClickListener is subclassed, so the row reacts through onNoDoubleClick instead
        // of a plain onClick override.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position is fixed at bind time, so the callback receives the index this row had
                // when it was last bound.
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setOnItemclick(OnItemclick onItemclick){
        this.onItemclick=onItemclick;
    }
    public interface OnItemclick{
        void getposition(int position);
    }
}
