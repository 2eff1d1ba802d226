/*
 * Shows label search results in a RecyclerView, one row per list element with the label text and
 * how many times it has been used. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then notifies the adapter. The OnItemclick listener can be stored through
 * setOnItemclick.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.PopSearchBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyBQAdapter extends RecyclerView.Adapter<MyBQAdapter.Viewhodel> {

    Context context;
    ArrayList<PopSearchBean.DataDTO.ListDTO> list;
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemclick onItemclick;

    public MyBQAdapter(Context context, ArrayList<PopSearchBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate is given no parent, so the layout_ attributes on the root of item_mybq are
        // not applied to the row.
        View view = View.inflate(context, R.layout.item_mybq, null);

        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // Prefixing "" turns the label into a String, so a null label shows as the text "null".
        holder.tv_name.setText(""+list.get(position).getLabel());
        // The count comes first, then the suffix meaning "uses", e.g. 5 becomes "5次使用".
        holder.synum.setText(list.get(position).getTotalNum()+"次使用");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        RelativeLayout rea;
        private TextView tv_name;
        private TextView synum;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            rea=itemView.findViewById(R.id.rea);
            tv_name=itemView.findViewById(R.id.tv_name);
            synum=itemView.findViewById(R.id.synum);
        }
    }

    public interface OnItemclick {
        public void getposition(int position);
    }
}
