/*
 * Binds product rows: shop title and address, product title, price, cover image from the fixed URL
 * prefix, and a TagFlowLayout of the product's labels. Tapping a label opens BQSearchActivity with
 * that label as the search key. Tapping the row goes to OnItemClick. setColor stores a flag and
 * rebinds every row.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.Viewhodel> {
    Context context;
    ArrayList<GoodListBean.DataBean.ListBean> list;
    OnItemClick onItemClick;
    private int flag;
    DecimalFormat df = new DecimalFormat("#0.00");

    public ProductListAdapter(Context context, ArrayList<GoodListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.my_itm_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // Label texts are copied into liststory in label order, so a tag's position2 in the flow
        // layout indexes the same label in the click handler. An empty labellist gives an empty
        // flow.
        List<GoodListBean.DataBean.ListBean.LabellistDTO> labellist = list.get(position).getLabellist();
        ArrayList<String> liststory = new ArrayList<>();
        for (int i1 = 0; i1 < labellist.size(); i1++) {
            liststory.add(labellist.get(i1).getLabel());
        }
        holder.nkname.setText("" + list.get(position).getShopInfo().getTitle());
        holder.address.setText("" + list.get(position).getShopInfo().getAddress());
        holder.contnet.setText("" + list.get(position).getTitle());
        // The price is shown as getPrice returns it, with no hundredths scaling or decimal
        // pattern.
        holder.price.setText("￥" + list.get(position).getPrice());
        String s = "http://img.cdn.example/upload/" + list.get(position).getCover() +"?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.img, s + "", R.color.app_color_white);
        // The shared field is replaced on each bind. Each row's flow layout keeps the instance it
        // received, so the field refers only to the most recently bound row's adapter.
        flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(context);
        holder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position2, FlowLayout parent) {
                // The search screen gets "index" = 1 and "key" = the tapped label text. Starting
                // it from the adapter's context relies on that context being able to start
                // activities.
                Intent intent = new Intent(context, BQSearchActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("key", "" + liststory.get(position2));
                context.startActivity(intent);

                return false;
            }
        });
        holder.flowLayout.setAdapter(flowLayoutAdapter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap uses a plain OnClickListener and reports the position captured when
                // this row was bound.
                onItemClick.onClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    /**
     * flag is stored and then notifyDataSetChanged rebinds every visible row.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();

    }

    class Viewhodel extends RecyclerView.ViewHolder {
        TagFlowLayout flowLayout;
        private TextView nkname;
        private TextView address;
        RelativeLayout rejd;
        private RoundedImageView img;
        private TextView contnet;
        private TextView price;


        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            nkname = itemView.findViewById(R.id.nkname);
            address = itemView.findViewById(R.id.address);
            rejd = itemView.findViewById(R.id.rejd);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
            price = itemView.findViewById(R.id.price);

        }
    }

    /**
     * Holds the flow adapter created by the latest onBindViewHolder call. It is overwritten on
     * each bind.
     */
    FlowLayoutAdapter6 flowLayoutAdapter;

    public interface OnItemClick {
        void onClick(int position);
    }
}
