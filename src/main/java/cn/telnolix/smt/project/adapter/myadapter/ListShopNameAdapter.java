/*
 * Lists company names in list_pop_more_itm rows, one row per entry of the given list. A tap on a
 * row is passed through OnNoDoubleClickListener to getposition on the OnItemclick listener with
 * the row position. The list is held by reference, so changes to it need a notify call.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.QuryDataBean;

import java.util.ArrayList;

public class ListShopNameAdapter extends RecyclerView.Adapter<ListShopNameAdapter.Viewhodel> {
    Context context;
    ArrayList<QuryDataBean.DataDTO.ListDTO> list;

    public ListShopNameAdapter(Context context, ArrayList<QuryDataBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public ListShopNameAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching, since RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_pop_more_itm, viewGroup,false);
        ListShopNameAdapter.Viewhodel viewhodel = new ListShopNameAdapter.Viewhodel(inflate);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(ListShopNameAdapter.Viewhodel viewhodel, int position) {
        // The empty-string append turns a null company name into the visible text "null" instead
        // of throwing.
        viewhodel.tv_name.setText(list.get(position).getCompany_name() + "");
        // A new listener on each bind keeps the captured position in step with the entry shown in
        // this recycled view.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        TextView tv_name;

        public Viewhodel(View itemView) {
            super(itemView);
            tv_name =  itemView.findViewById(R.id.tv_name);
        }
    }

    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void getposition(int Position);
    }
}
