/*
 * Shows category cards from HomeTypeBean entries, each with an icon and a name, and passes the
 * tapped position to the listener set through setOnItemClick. Unlike the Qz adapter, the icon is
 * always treated as a relative name under the upload base URL, with the fixed query suffix
 * appended. It reuses the home_item_findshop card layout.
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
import cn.telnolix.smt.project.bean.HomeTypeBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

public class HomeFindTypeAdapter extends RecyclerView.Adapter<HomeFindTypeAdapter.Viewhodel> {

    OnItemClick onItemClick;
    Context context;
    ArrayList<HomeTypeBean.DataDTO.ListDTO> list;

    public HomeFindTypeAdapter(Context context, ArrayList<HomeTypeBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_findshop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // No "http" check is made, so an icon that is already a full URL would be prefixed again.
        String path = "http://img.cdn.example/upload/" + list.get(position).getIcon() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.chiledimg, path);
        holder.cotent.setText("" + list.get(position).getName() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClick must be called before the first tap, since the listener is used
                // without a null check.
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
