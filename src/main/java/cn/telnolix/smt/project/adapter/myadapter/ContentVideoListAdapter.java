/*
 * Shows content items as cards, each with its first picture and its text, and reports taps by
 * position through OnItemClick. The callback must be registered with setOnItemClick before any
 * card is tapped.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.FindContentBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import java.util.List;

public class ContentVideoListAdapter extends RecyclerView.Adapter<ContentVideoListAdapter.Viewhodel> {
    Context context;
    List<FindContentBean.DataBean.ListBean.VideolistDTO> list;
    OnItemClick onItemClick;

    private int flag;

    public ContentVideoListAdapter(Context context, List<FindContentBean.DataBean.ListBean.VideolistDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_itm_laout, parent, false);
        Viewhodel viewhodel = new Viewhodel(view);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(final Viewhodel holder, final int position) {
        // Forces the picture to 150dp tall, converted to pixels for the current screen density,
        // whatever height the layout file gives it.
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        layoutParams.height= ScreenUtil.dp2px(context,150);
        holder.img.setLayoutParams(layoutParams);

        holder.contnet.setText(list.get(position).getContent());
        // Only the first entry of getPicurl is loaded, so each item needs at least one picture
        // URL.
        GlideUtils.GldeFillet(context, holder.img, list.get(position).getPicurl().get(0)+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                onItemClick.onClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView contnet;

        public Viewhodel(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
        }
    }

    public interface OnItemClick {
        public void onClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Stores flag and rebinds every row.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
