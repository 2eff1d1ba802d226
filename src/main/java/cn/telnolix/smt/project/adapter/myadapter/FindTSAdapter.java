/*
 * Lists companies by name in a RecyclerView, one row for each entry in the caller's list. A tap on
 * a row, debounced by OnNoDoubleClickListener, sends its position to the OnItemclick listener. The
 * listener must be set before any tap, because the handler calls it directly.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.TsBean;

import java.util.ArrayList;

public class FindTSAdapter extends RecyclerView.Adapter<FindTSAdapter.Viewhodel> {
    Context context;
    ArrayList<TsBean.DataDTO.ListDTO> list;
    OnItemclick onItemclick;

    public FindTSAdapter(Context context, ArrayList<TsBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ts_itm, parent, false);
        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(Viewhodel holder, int position) {
        // The company name goes into the view with id name. Appending "" makes a null name show as
        // the text "null".
        holder.faren.setText(list.get(position).getCompany_name() + "");

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position is the one captured at bind time, so the host must notify the
                // adapter after it changes the list.
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        TextView faren;

        public Viewhodel(View itemView) {
            super(itemView);

            faren = itemView.findViewById(R.id.name);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    //跳转
    public void startActivityNormal(Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public interface OnItemclick {
        void getposition(int position);

    }
}
