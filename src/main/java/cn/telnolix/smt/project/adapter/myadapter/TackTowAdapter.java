/*
 * Shows each child category's name in a child_itm row. Tapping a row passes its position to
 * OnItemclick.getchildposition, which must be set with setOnItemclick before the user taps,
 * because the listener calls it without checking for null.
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
import cn.telnolix.smt.project.bean.TypeListBean;

import java.util.List;

public class TackTowAdapter extends RecyclerView.Adapter<TackTowAdapter.Viewhodel> {

    Context context;
    /**
     * This is the caller's list, held by reference.
     */
    List<TypeListBean.DataBean.ListBean.ChildrenBean> list;
    public TackTowAdapter(Context context , List<TypeListBean.DataBean.ListBean.ChildrenBean> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated against parent, so the root's layout_width and layout_height from
        // the XML are applied.
        Viewhodel viewhodel = new Viewhodel(LayoutInflater.from(context).inflate(R.layout.child_itm, parent, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {

        // Prefixing "" makes a null name show as "null" instead of failing.
        holder.cname.setText(""+list.get(position).getName());

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Sends the position captured when this row was bound.
                onItemclick.getchildposition(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, which must not be null.
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder{
        private TextView cname;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            cname=itemView.findViewById(R.id.cname);

        }
    }
    /**
     * This stays null until setOnItemclick is called.
     */
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick{

        void getchildposition(int position);
    }

}
