/*
 * Shows expandable category rows: each row has a tappable header with its name, and below it a
 * four-column grid of that category's children, built with TackTowAdapter. The field flag holds
 * the one expanded row; onBindViewHolder styles that row as open, with the grid visible, and
 * styles every other row as closed. Taps on a header or on a child are only passed to OnItemclick.
 * The row opens or closes only when the caller passes the new index to setColor.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.TypeListBean;

import java.util.ArrayList;

public class NewTypeAdapter extends RecyclerView.Adapter<NewTypeAdapter.Viewhodel> {
    Context context;
    ArrayList<TypeListBean.DataBean.ListBean> list;
    OnItemclick onItemclick;
    /**
     * Index of the single expanded row. Row positions start at 0, so the starting value -1 matches
     * no row and every row begins closed.
     */
    int flag=-1;
    public NewTypeAdapter(Context context, ArrayList<TypeListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.type_one_new_itm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, final int position) {
        // A new layout manager and child adapter are created on every bind. This replaces whatever
        // a recycled holder had from its earlier row.
        GridLayoutManager manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        holder.recycel.setLayoutManager(manager);
        holder.twtext.setText(""+list.get(position).getName());

        TackTowAdapter adapter = new TackTowAdapter(context, list.get(position).getChildren());
        holder.recycel.setAdapter(adapter);
        adapter.setOnItemclick(new TackTowAdapter.OnItemclick() {
            @Override
            public void getchildposition(int position2) {
                // Reports both indices: the outer position captured when this row was bound and
                // the child index from TackTowAdapter.
                onItemclick.getposition(position,position2);
            }
        });
        // Both branches set the same four properties (arrow image, header background, text colour,
        // grid visibility), so a recycled holder keeps no styling from its earlier row.
        if (flag==position){
            holder.chakan.setImageResource(R.drawable.zhankai1);
            holder.reck.setBackgroundResource(R.drawable.bg_c12_blue);
            holder.twtext.setTextColor(Color.parseColor("#FFFFFF"));
            holder. recycel.setVisibility(View.VISIBLE);
        }else{
            holder.chakan.setImageResource(R.drawable.shouqi);
            holder.reck.setBackgroundResource(R.drawable.bg_c12_white);
            holder.twtext.setTextColor(Color.parseColor("#333333"));
            holder. recycel.setVisibility(View.GONE);
        }
        holder.reck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            // The header tap does not change flag itself. The receiver must call setColor for the
            // row to open.
            onItemclick.getposition1(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * After flag is replaced, notifyDataSetChanged rebinds every row, so the old row closes and
     * the new one opens in one pass. Any value outside 0..size-1, such as -1, closes all rows.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();

    }

    class Viewhodel extends RecyclerView.ViewHolder {

        LinearLayout lns;
        RelativeLayout reck;
        private TextView twtext;
        ImageView chakan;
        RecyclerView recycel;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            lns=itemView.findViewById(R.id.lns);
            reck=itemView.findViewById(R.id.reck);
            twtext = itemView.findViewById(R.id.twtext);
            chakan=itemView.findViewById(R.id.chakan);
            recycel=itemView.findViewById(R.id.rcecly);
        }
    }



    /**
     * getposition is called for a tap on a child cell as (row, child). getposition1 is called for
     * a tap on a row header.
     */
    public interface OnItemclick {
        void getposition(int position, int childposition);

        void getposition1(int position);
    }
}
