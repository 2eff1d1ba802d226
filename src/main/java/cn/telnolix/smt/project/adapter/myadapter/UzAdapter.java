/*
 * Lists plain strings, one per cancu_itm row, and reports the position of a tapped row to the
 * OnItemclick given to setOnItemclick.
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

import java.util.ArrayList;
import java.util.List;

public class UzAdapter extends RecyclerView.Adapter<UzAdapter.Viewhodel> {

    Context context;
    /**
     * The caller's list is held by reference, so a change the caller makes appears only after the
     * caller notifies the adapter.
     */
    List<String> list;
    OnItemclick onItemclick;

    public UzAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cancu_itm,parent,false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int i) {
        // Concatenating with "" turns the entry into text, so a null entry shows as "null".
        viewhodel.tv_name.setText(""+list.get(i));
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // i is the position captured at bind time, and onItemclick must already be set
                // when the row is tapped.
                onItemclick.getposition(i);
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

    public interface OnItemclick {
        void getposition(int id);
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.name);

        }
    }
}
