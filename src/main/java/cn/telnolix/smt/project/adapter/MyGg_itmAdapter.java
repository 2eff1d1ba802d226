/*
 * Shows delivery option names as a single-choice list. flag holds the position of the highlighted
 * option. The highlighted row gets the selected background and text colour, and every other row
 * gets the plain style. A tap sets flag and reports the position through OnItemclick, but the
 * highlight changes only when rows bind again. setColor changes flag and also triggers that
 * rebind.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.TProductBean;

import java.util.ArrayList;

public class MyGg_itmAdapter extends RecyclerView.Adapter<MyGg_itmAdapter.ViewHolder> {
    /**
     * -1 means nothing is highlighted, because adapter positions start at 0 and so never match it.
     */
    private int flag=-1;
    Context context;
    ArrayList<TProductBean.DataDTO.DeliveryDTO>list;

    public MyGg_itmAdapter(Context context, ArrayList<TProductBean.DataDTO.DeliveryDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate with a null root creates the row without layout params from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.jb_itm, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Adding "" makes a null name show as the text "null".
        holder.name.setText(""+list.get(position).getName());

        // Only the row whose position equals flag gets the #FF7171 text and guige_shape_select.
        // Every other row is reset to #333333 and guige_shape, so a recycled view does not keep an
        // old highlight.
        if (flag == position) {
            holder.name.setTextColor(Color.parseColor("#FF7171"));
            holder.name.setBackgroundResource(R.drawable.guige_shape_select);


        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.setBackgroundResource(R.drawable.guige_shape);

        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag changes here without a notify call, so the highlight moves only when rows
                // bind again, for example after the listener calls setColor.
                flag = position;
                onItemclick.getposition(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
        }
    }

    /**
     * i is the position to highlight, or -1 to clear the highlight. notifyDataSetChanged then
     * binds every visible row again so the colours update.
     */
    public void setColor(int i) {

        flag = i;
        notifyDataSetChanged();

    }
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick=onItemclick;
    }

    public interface OnItemclick{
        void getposition(int i);

    }
}
