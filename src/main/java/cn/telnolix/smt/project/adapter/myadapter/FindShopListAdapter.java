/*
 * Shows a shop's products in a RecyclerView, one row per product with its cover image, title and
 * price. A tap on a row reports its position to the OnItemClick listener, which must be set before
 * any tap. setColor stores a flag and redraws every row.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

public class FindShopListAdapter extends RecyclerView.Adapter<FindShopListAdapter.Viewhodel> {
    Context context;
    /**
     * The caller's list is kept by reference, so the row count follows that list.
     */
    List<FindShopDtaibean.DataDTO.ShopDTO.ProductDTO.ListDTO> list;

    OnItemClick onItemClick;
    private int flag;
    DecimalFormat df = new DecimalFormat("#0.00");

    public FindShopListAdapter(Context context, List<FindShopDtaibean.DataDTO.ShopDTO.ProductDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FindShopListAdapter.Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        Viewhodel holder = new Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_shop1, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(FindShopListAdapter.Viewhodel holder, int position) {

        // The cover file name sits between the image host's upload path and a resize query. Its
        // width differs from the logo query in the company list.
        String url0 = "http://img.cdn.example/upload/" + list.get(position).getCover() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.chiledimg, url0);

        holder.cotent.setText(list.get(position).getTitle() + "");
        // The price string is parsed as a float and formatted with two decimals, so "3" shows as
        // ￥3.00 and "12.5" shows as ￥12.50. A null or non-numeric price makes Float.parseFloat
        // throw.
        holder.price.setText("￥" + df.format(Float.parseFloat(list.get(position).getPrice())) + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        ImageView chiledimg;
        TextView cotent, price;

        public Viewhodel(View itemView) {
            super(itemView);
            chiledimg = itemView.findViewById(R.id.chiledimg);
            cotent = itemView.findViewById(R.id.cotent);
            price = itemView.findViewById(R.id.price);

        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    /**
     * notifyDataSetChanged rebinds every visible row after the flag is stored.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
