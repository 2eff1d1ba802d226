/*
 * Shows red packet records in a RecyclerView: number, amount in yuan, creation time and the topic
 * the packet was attached to. A row takes one of two shapes. With a topic it shows the topic's
 * class name, title and first image. With a null topic it shows "无", hides the image, and shows a
 * fixed notice that the resource was deleted and the remaining amount returned to balance. A row
 * tap reports the bound position to OnItemclick.getposition, so setOnItemclick must be called
 * before the first tap.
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
import cn.telnolix.smt.project.bean.MyhbBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 红包列表Adapter
 */
public class MyHbAdapter extends RecyclerView.Adapter<MyHbAdapter.Viewhodel> {

    Context context;
    ArrayList<MyhbBean.DataDTO.ListDTO> list;
    /**
     * The "#0.00" pattern always prints two decimals and at least one integer digit, e.g. 5 gives
     * "5.00" and 0.5 gives "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemclick onItemclick;

    public MyHbAdapter(Context context, ArrayList<MyhbBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myhb, parent, false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        holder.number.setText(""+list.get(position).getNumber());
        // The amount is divided by 100, formatted with df and wrapped in "￥" and "元", e.g. an
        // amount of 1200 becomes "￥12.00元".
        holder.price.setText("￥"+df.format(list.get(position).getAmount()/100)+"元");
        String s = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
        holder.time.setText(s);
        // A null topic selects the deleted-resource branch, so none of the topic getters below run
        // for it.
        if (null!=list.get(position).getTopic()) {
            holder.qzss.setText(""+list.get(position).getTopic().getClass_name());
            // Only the first topic image is loaded. Both branches set visibility because a
            // recycled holder may still be showing another row's image.
            if (list.get(position).getTopic().getImgs().size()>0) {
                String path = "http://img.cdn.app.example/upload/"+list.get(position).getTopic().getImgs().get(0)+"?imageView2/2/w/120";
                GlideUtils.setImage(context,holder.img,path);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            holder.content.setText(""+list.get(position).getTopic().getTitle());
        } else {
            // This branch sets the same three views as the topic branch, so no value from a
            // recycled row is left behind.
            holder.qzss.setText("无");
            holder.img.setVisibility(View.GONE);
            holder.content.setText("资源已删除,红包已失效(红包剩余金额已返回余额)");
        }
        // The listener captures the position at bind time and passes it to getposition.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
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

        private TextView time;
        private TextView content;
        private TextView qzss;
        private TextView price;
        private TextView number;
        ImageView img;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            qzss = itemView.findViewById(R.id.qzss);
            price = itemView.findViewById(R.id.price);
            number = itemView.findViewById(R.id.number);
            img = itemView.findViewById(R.id.img);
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
