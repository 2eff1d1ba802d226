/*
 * Fills each my_itm_shop row with a product's title, a price with a "￥" sign and two decimals, and
 * the first picture loaded with rounded corners through GlideUtils.GldeFillet1. A row tap passes
 * the position to the OnItemClick callback, which must be set before the user taps. setColor
 * stores a flag and rebinds every row.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.CreatproductBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopProductListAdapter extends RecyclerView.Adapter<ShopProductListAdapter.Viewhodel> {

    Context context;
    ArrayList<CreatproductBean.DataDTO.ListDTO> list;
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * flag is written only by setColor.
     */
    private int flag;
    public ShopProductListAdapter(Context context, ArrayList<CreatproductBean.DataDTO.ListDTO> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.my_itm_shop, parent, false);

        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        holder.contnet.setText(""+list.get(position).getTitle());
        // The price is formatted as it is, without the division by 100 used in the order adapter,
        // e.g. 25 is shown as "￥25.00".
        holder.price.setText("￥"+df.format(list.get(position).getPrice()));
        // Only the first picture, if any, is used.
        if (!list.get(position).getPicurl().isEmpty()) {
            String spImgUrl = "http://img.cdn.example/upload/" + list.get(position).getPicurl().get(0) + "?imageView2/2/w/400";
            GlideUtils.GldeFillet1(context,holder.img,"" + spImgUrl );
        } else {
            // With an empty picture list, null is passed to the same loader instead of skipping
            // the call.
            GlideUtils.GldeFillet1(context,holder.img,null);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. onItemClick is called without checking
                // for null.
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder{
        ImageView img;
        private TextView contnet,price;
        public Viewhodel(@NonNull View view) {
            super(view);
            img=view.findViewById(R.id.img);
            contnet=view.findViewById(R.id.contnet);
            price=view.findViewById(R.id.price);



        }
    }
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick=onItemClick;
    }

    public interface OnItemClick{

        void onClick(int position);
    }




    /**
     * notifyDataSetChanged makes RecyclerView rebind every visible row after the flag changes.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
