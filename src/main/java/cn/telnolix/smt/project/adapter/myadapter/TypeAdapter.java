/*
 * Shows groups of TypeListBean entries. Each group has a header and a foldable four-column grid of
 * its children, bound by TackTowAdapter. The fold state is the bean's select flag, so a recycled
 * row is restored from the data rather than from the view. A child tap reports the group and child
 * positions, and a tap on the header area reck reports only the group. Both go through the
 * OnItemclick given to setOnItemclick, which must be set before the user taps.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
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

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.Viewhodel> {
    Context context;
    /**
     * The caller's list is held by reference, so the select flags written here are shared with the
     * caller.
     */
    ArrayList<TypeListBean.DataBean.ListBean> list;
    OnItemclick onItemclick;

    public TypeAdapter(Context context, ArrayList<TypeListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout_* attributes of type_one_itm's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.type_one_itm, parent, false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, final int position) {
        // A new grid manager and child adapter are made on every bind, so a recycled holder never
        // shows another group's children.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        holder.recycel.setLayoutManager(gridLayoutManager);
        // Concatenating with "" turns the name into text, so a null name shows as "null".
        holder.twtext.setText("" + list.get(position).getName());
        TackTowAdapter adapter = new TackTowAdapter(context, list.get(position).getChildren());
        holder.recycel.setAdapter(adapter);
        adapter.setOnItemclick(new TackTowAdapter.OnItemclick() {
            @Override
            public void getchildposition(int position1) {
                // position is the group index captured at bind, and position1 is the child's index
                // inside that group's children.
                onItemclick.getposition(position, position1);
            }
        });

        holder.reck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition1(position);
            }
        });
        // isSelect false means folded, and a tap unfolds: the grid shows, with the blue background
        // and zhankai1 icon. The flag is applied at bind, so a freshly bound row matches it.
        if (list.get(position).isSelect()) {
            holder.lns.setBackgroundResource(R.drawable.bg_c12_itm);
            holder.chakan.setBackgroundResource(R.drawable.bg_c12_blue);
            holder.recycel.setVisibility(View.VISIBLE);
            holder.chakan.setImageResource(R.drawable.zhankai1);
        } else {
            holder.lns.setBackgroundResource(0);
            holder.chakan.setBackgroundResource(R.drawable.bg_c12_white);
            holder.recycel.setVisibility(View.GONE);
            holder.chakan.setImageResource(R.drawable.shouqi);
        }
        holder.chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap changes the views directly and flips select, without notifying the
                // adapter, so only this holder is redrawn.
                if (!list.get(position).isSelect()) {
                    holder.lns.setBackgroundResource(R.drawable.bg_c12_itm);
                    holder.chakan.setBackgroundResource(R.drawable.bg_c12_blue);
                    holder.recycel.setVisibility(View.VISIBLE);
                    holder.chakan.setImageResource(R.drawable.zhankai1);
                    list.get(position).setSelect(true);
                } else {
                    holder.lns.setBackgroundResource(0);
                    holder.chakan.setBackgroundResource(R.drawable.bg_c12_white);
                    holder.recycel.setVisibility(View.GONE);
                    holder.chakan.setImageResource(R.drawable.shouqi);
                    list.get(position).setSelect(false);
                }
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
     * getposition reports a child tap with both indexes, and getposition1 reports a header tap
     * with the group index only.
     */
    public interface OnItemclick {

        void getposition(int groupPosition, int childposition);

        void getposition1(int groupPosition);
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView twtext;
        RecyclerView recycel;
        LinearLayout lns;
        RelativeLayout reck;
        ImageView chakan;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            lns = (LinearLayout) itemView.findViewById(R.id.lns);
            reck = (RelativeLayout) itemView.findViewById(R.id.reck);
            twtext = (TextView) itemView.findViewById(R.id.twtext);
            chakan = (ImageView) itemView.findViewById(R.id.chakan);
            recycel = (RecyclerView) itemView.findViewById(R.id.rcecly);

        }
    }
}
