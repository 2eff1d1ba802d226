/*
 * Shows labels, each with how many times it has been used, and reports a tap on a row to
 * OnItemclick as its position. onBindViewHolder takes the text from the matching PopSearchBean
 * entry, and getItemCount returns 0 when the list is null.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.PopSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:BQAdapter.java
 **/
public class BQAdapter extends RecyclerView.Adapter<BQAdapter.Viewhodel> {
    /**
     * The new ArrayList is replaced by the constructor's argument, which may be null; getItemCount
     * allows for that.
     */
    List<PopSearchBean.DataDTO.ListDTO> list = new ArrayList<>();
    Context context;
    OnItemclick onItemclick;
    /**
     * Set to the holder created last; nothing else in this class reads it.
     */
    Viewhodel headerViewHolder;
    public BQAdapter(Context context, List<PopSearchBean.DataDTO.ListDTO> list) {

        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybq, parent, false);
        headerViewHolder=new Viewhodel(view);
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel viewhodel, final int position) {
        viewhodel.tv_name.setText(""+list.get(position).getLabel());
        // The total count plus a fixed suffix; a label used 12 times shows 12 followed by that
        // suffix.
        viewhodel.synum.setText(list.get(position).getTotalNum()+"次使用");
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Needs setOnItemclick to have been called first, since there is no null check;
                // the position is the one captured when the row was bound.
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        if (list != null){
            return list.size();
        }else{
            return 0;
        }
    }

    class Viewhodel extends RecyclerView.ViewHolder{
        RelativeLayout rea;
        private TextView tv_name, synum;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            rea=itemView.findViewById(R.id.rea);
            tv_name=itemView.findViewById(R.id.tv_name);
            synum=itemView.findViewById(R.id.synum);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void getposition(int position);
    }

}
