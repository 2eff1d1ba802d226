/*
 * Shows a grid or list of image-and-title cards from QzBean entries and reports the tapped
 * position to a listener set through setOnItemClick. An image name without "http" is treated as a
 * relative upload path and prefixed with the upload base URL. Every image path, relative or
 * absolute, gets the same fixed query suffix before GlideUtils loads it.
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
import cn.telnolix.smt.project.bean.QzBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

public class HomeFindQzAdapter extends RecyclerView.Adapter<HomeFindQzAdapter.Viewhodel> {

    OnItemClick onItemClick;
    Context context;
    ArrayList<QzBean.DataDTO.ListDTO> list;

    public HomeFindQzAdapter(Context context, ArrayList<QzBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_findqz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // img must be non-null, because contains is called on it: "a.jpg" becomes the base URL
        // plus "a.jpg", while a value already containing "http" is kept as is.
        String img = list.get(position).getImg();
        if (!img.contains("http")) {
            img = "http://img.cdn.example/upload/" + list.get(position).getImg();
        }
        String path = img + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.chiledimg, path);
        holder.cotent.setText("" + list.get(position).getTitle() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any click; the position is the one captured when
                // the row was bound.
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {

        private ImageView chiledimg;
        private TextView cotent;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            chiledimg = itemView.findViewById(R.id.chiledimg);
            cotent = itemView.findViewById(R.id.cotent);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
