/*
 * Lists search-result sections. Each OneBeans row shows a title, a count and a "more" label above
 * a nested RecyclerView. Each bind builds a fresh HightSearchAdapter for the nested list, from the
 * section's object list, type and title plus this adapter's type and current key. Tapping the more
 * label opens either SquareListActivity or FindHigthActivity with the key. Tapping the row calls
 * OnItemclick.getposition, so setOnItemclick must be called before the first tap.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.square.SquareListActivity;
import cn.telnolix.smt.project.activity.w_activity.FindHigthActivity;
import cn.telnolix.smt.project.bean.OneBeans;

import java.util.ArrayList;

public class HightSearchOneAdapter  extends RecyclerView.Adapter<HightSearchOneAdapter.Viewhodel>  {

    Context context;
    OnItemclick onItemclick;
    ArrayList<OneBeans> list;
    /**
     * This value is passed unchanged to every nested HightSearchAdapter.
     */
    int type;
    /**
     * The key starts empty and is copied into nested adapters and intents at bind or tap time.
     * Rows bound before setkey keep the old key in their nested adapter until they are bound
     * again.
     */
    String key="";

    public HightSearchOneAdapter(Context context, ArrayList<OneBeans> list,int type) {
        this.context = context;
        this.list = list;
        this.type=type;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout params declared on the item's root view.
        View vi = LayoutInflater.from(context).inflate(R.layout.newgs_item_search_one,parent,false);
        Viewhodel viewhodel = new Viewhodel(vi);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(Viewhodel holder, int position) {

        // A new LinearLayoutManager and a new nested adapter are created on every bind, so a
        // recycled row never shows the previous section's items.
        holder.recycle.setLayoutManager(new LinearLayoutManager(context));
        // getObject is cast to a raw ArrayList, so the caller must store an ArrayList there, or
        // this line throws ClassCastException.
        ArrayList list1 = (ArrayList) list.get(position).getObject();
        HightSearchAdapter hightSearchAdapter = new HightSearchAdapter(context,list1,list.get(position).getType(),""+list.get(position).getTitle(),type);
        holder.recycle.setAdapter(hightSearchAdapter);
        // setKey is called after setAdapter, so the nested adapter gets the key that is current at
        // bind time.
        hightSearchAdapter.setKey(key);
        hightSearchAdapter.setOnItemclick(new HightSearchAdapter.OnItemclick() {
            @Override
            public void getposition(int posiyion) {

            }
        });
        holder.t1.setText(""+list.get(position).getTitle());
        holder.gsnum.setText(""+list.get(position).getNumber());
        holder.gsmore.setText(""+list.get(position).getMore());
        holder.gsmore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                        // The more label only navigates when its text equals this exact fixed
                        // string. Any other label makes the tap do nothing.
                        if (list.get(position).getMore().equals("查看更多")){
                            // Section type 12 opens SquareListActivity with only the key. Every
                            // other type opens FindHigthActivity with the key and the section
                            // title as keyname.
                            if (list.get(position).getType()==12){
                                Intent intent = new Intent(context, SquareListActivity.class);
                                intent.putExtra("key",key);
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, FindHigthActivity.class);
                                intent.putExtra("keyname",""+list.get(position).getTitle());
                                intent.putExtra("key",key);
                                context.startActivity(intent);

                            }
                        }
            }
        });
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The row tap reports the position captured at bind time.
                onItemclick.getposition(position);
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
     * Set this before the list is bound or tapped so that nested adapters and started activities
     * receive the current key.
     */
    public void setkey(String key) {
        this.key = key;
    }
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView  t1,gsnum,gsmore;
        RecyclerView recycle;
        public Viewhodel(View itemView) {
            super(itemView);
            t1=itemView.findViewById(R.id.t1);
            gsnum=itemView.findViewById(R.id.gsnum);
            gsmore=itemView.findViewById(R.id.gsmore);
            recycle=itemView.findViewById(R.id.recycle);

        }
    }
    public interface OnItemclick {
        void getposition(int posiyion);
    }


}
