/*
 * Lists company search results in a RecyclerView. Each row shows the company name and its credit
 * code, labeled as the organization code. A row tap reports the bound position through
 * OnItemclick.getposition, so setOnItemclick has to be called before the first tap. The list
 * passed in is held by reference, so the caller updates it and then notifies the adapter.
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
import cn.telnolix.smt.project.bean.QuryDataBean;

import java.util.ArrayList;

public class MyGSListAdapter extends RecyclerView.Adapter<MyGSListAdapter.Viewhodel> {

    Context context;

    ArrayList<QuryDataBean.DataDTO.ListDTO> list;
    OnItemclick onItemclick;

    public MyGSListAdapter(Context context, ArrayList<QuryDataBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent, so the item root's layout_ attributes are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.gs_item_search, parent, false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // The "" prefix makes a null company name show as "null" instead of passing null.
        holder.tv_content.setText("" + list.get(position).getCompany_name());
        // The fixed label comes first, then the code, e.g. a credit_code of ABC123 becomes
        // "组织机构代码：ABC123".
        holder.tv_code.setText("组织机构代码：" + list.get(position).getCredit_code());
        // The position is captured when the row is bound, and that index is what getposition
        // receives.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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

    class Viewhodel extends RecyclerView.ViewHolder {

        private TextView tv_content, tv_code;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_code = itemView.findViewById(R.id.tv_code);
        }
    }

    /**
     * getposition carries the tapped row's index. deleteposition is declared for implementers, but
     * this adapter's binding only calls getposition.
     */
    public interface OnItemclick {
        public void getposition(int position);

        public void deleteposition(int position);
    }
}
