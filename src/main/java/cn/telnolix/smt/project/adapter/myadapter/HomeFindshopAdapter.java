/*
 * Shows fixed local shop cards from HomFindShopBean entries, each with a drawable and a name, and
 * forwards taps to a listener set through setOnItemClick. Images come from resource ids, so
 * nothing is loaded over the network. It shares the home_item_findshop layout with
 * HomeFindTypeAdapter.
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
import cn.telnolix.smt.project.bean.HomFindShopBean;

import java.util.ArrayList;

public class HomeFindshopAdapter extends RecyclerView.Adapter<HomeFindshopAdapter.Viewhodel> {

    OnItemClick onItemClick;
    Context context;
    ArrayList<HomFindShopBean> list;

    public HomeFindshopAdapter(Context context, ArrayList<HomFindShopBean> list) {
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
        // getImg must return a valid drawable resource id, since it is passed straight to
        // setImageResource.
        holder.chiledimg.setImageResource(list.get(position).getImg());
        // A null name is shown as the text "null" because of the string concatenation.
        holder.cotent.setText("" + list.get(position).getName() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set first; the callback receives the position captured at
                // bind time.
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
