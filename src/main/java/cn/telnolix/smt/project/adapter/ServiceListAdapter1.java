/*
 * A plain RecyclerView.Adapter for service entries that inflates item_service for every row. It
 * shows the title, class name and contents, and the class-name label is always visible. Row taps
 * are passed to an OnItemclick callback, which setOnItemclick must register before any row is
 * clicked, because the tap handler calls it without a null check.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.ServiceListBean;

import java.util.ArrayList;

public class ServiceListAdapter1 extends RecyclerView.Adapter<ServiceListAdapter1.Viewhodel> {
    Context context;
    ArrayList<ServiceListBean.DataBean.ListBean> list;
    OnItemclick onItemclick;
    boolean boos;
    public ServiceListAdapter1(Context context, ArrayList<ServiceListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the root of item_service
        // are not applied to the created view.
        return new Viewhodel(View.inflate(context, R.layout.item_service,null));
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
         // Each field reads list.get(position) directly, so the list must still hold an entry at
         // this index when the row is bound.
         viewhodel.tvTitle.setText(list.get(position).getTitle());
         viewhodel.tvLab.setText(list.get(position).getClass_name());
         viewhodel.tvContent.setText(list.get(position).getContents());
        viewhodel.tvLab.setVisibility(View.VISIBLE);
        // The listener captures the position passed to this bind, so getposition receives the
        // index the row had when it was last bound.
        viewhodel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so after the caller changes that list it must
        // notify the adapter.
        return list.size();
    }

    /**
     * Holds the three text views, looked up once when the holder is created, so binding avoids a
     * findViewById call per row.
     */
    class Viewhodel extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvLab;
        private TextView tvContent;

        public Viewhodel(View itemView) {
            super(itemView);
             tvTitle=itemView.findViewById(R.id.tv_title);
             tvLab=itemView.findViewById(R.id.tv_lab);
             tvContent=itemView.findViewById(R.id.tv_content);
        }

    }
    public void setOnItemclick(OnItemclick onItemclick){
        this.onItemclick=onItemclick;
    }

    public interface  OnItemclick{
        void getposition(int position);
    }
}
