/*
 * Shows AMap PoiItem search results as a single-choice list of name and address rows. flag holds
 * the chosen position, and onBindViewHolder shows the ck_show mark only on that row. A tap calls
 * setColor to store the new choice and rebind all rows, then reports the position through
 * OnItmClicks, which must be set beforehand.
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

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class AddressAdapter  extends RecyclerView.Adapter<AddressAdapter.Holder> {
    private ArrayList<PoiItem> list;
    OnItmClicks onItmClicks;
    Context context;
    /**
     * Selected position; -1 means nothing has been selected yet.
     */
    int  flag=-1;
    public AddressAdapter(ArrayList<PoiItem> list, Context context) {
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
        // With flag 2, row 2 shows the mark and every other row hides it; with -1 all rows hide
        // it. Each path sets visibility because holders are recycled.
        if (flag!=-1){
            if (flag==position){
                holder.ck_show.setVisibility(View.VISIBLE);
            }else {
                holder.ck_show.setVisibility(View.GONE);
            }
        }else {
            holder.ck_show.setVisibility(View.GONE);
        }
         holder.name.setText(""+list.get(position).getTitle());
         // The row's second line is the POI snippet, turned into text even when null by the
         // empty-string prefix.
         holder.host.setText(""+list.get(position).getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The new selection is recorded and a full rebind requested before the listener
              // handles the pick.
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
            // Disabled so the user cannot toggle the box itself; only its visibility marks the
            // selection.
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
