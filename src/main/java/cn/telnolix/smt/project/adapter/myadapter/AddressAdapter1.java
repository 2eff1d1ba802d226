/*
 * Shows AMap input Tip suggestions as a single-choice list, each row giving the tip name and its
 * district followed by its address. flag holds the chosen position and only that row shows
 * ck_show. A tap stores the choice through setColor, which rebinds every row, then passes the
 * position to OnItmClicks, which must be set first.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;

public class AddressAdapter1  extends RecyclerView.Adapter<AddressAdapter1.Holder> {
    private ArrayList<Tip> list;
    OnItmClicks onItmClicks;
    Context context;
    /**
     * Selected position, or -1 while no row has been chosen.
     */
    int  flag=-1;
    public AddressAdapter1(ArrayList<Tip> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_itm, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // For flag 0 only the first row shows the mark; a flag of -1 hides it on all rows. Both
        // branches set visibility because recycled holders keep old state.
        if (flag!=-1){
            if (flag==position){
                holder.ck_show.setVisibility(View.VISIBLE);
            }else {
                holder.ck_show.setVisibility(View.GONE);
            }
        }else {
            holder.ck_show.setVisibility(View.GONE);
        }
         holder.name.setText(""+list.get(position).getName());
         // District and address are joined with no separator, so district X and address Y show as
         // XY; a null part appears as the text null.
         holder.host.setText(list.get(position).getDistrict()+list.get(position).getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Records the choice and requests the rebind before the listener is told which row
              // was picked.
              setColor(position);
                onItmClicks.setData(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
      CheckBox ck_show;
      TextView name;
      TextView host;
        public Holder(@NonNull View itemView) {
            super(itemView);
            ck_show = itemView.findViewById(R.id.ck_show);
            host = itemView.findViewById(R.id.host);
            name = itemView.findViewById(R.id.name);
            // The box is disabled so it cannot be toggled directly; its visibility alone shows the
            // choice.
            ck_show.setEnabled(false);
            ck_show.setClickable(true);
        }
    }
    public  void setOnItmClick(OnItmClicks onItmClicks){
        this.onItmClicks=onItmClicks;
    }
    public void setColor(int flag) {
        this.flag=flag;
        notifyDataSetChanged();
    }
    public interface OnItmClicks{
        void setData(int position);
    }
}
