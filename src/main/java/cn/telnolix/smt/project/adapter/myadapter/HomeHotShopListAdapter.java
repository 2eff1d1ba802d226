/*
 * Shows hot products as cards with the first image, a title and a price, and forwards taps to a
 * listener set through setOnItemClick. Image paths are built from the upload base URL, the first
 * entry of getImgs and a fixed query suffix, then loaded by GlideUtils. Prices are converted from
 * hundredths to a two-decimal yuan string. setColor stores a flag and rebinds every row.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.ProductBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeHotShopListAdapter extends RecyclerView.Adapter<HomeHotShopListAdapter.Viewhodel> {


    /**
     * A single formatter is reused for all rows; "#0.00" always gives at least one integer digit
     * and exactly two decimals.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemClick onItemClick;
    Context context;
    ArrayList<ProductBean.DataDTO.ListDTO> list;

    /**
     * Set only through setColor.
     */
    private int flag;

    public HomeHotShopListAdapter(Context context, ArrayList<ProductBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_shop2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {


        // Each product needs at least one image, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String path = "http://img.cdn.example/upload/" + list.get(position).getImgs().get(0) + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.chiledimg, path);

        holder.cotent.setText("" + list.get(position).getTitle() + "");
        // The stored price is in hundredths: 1999 becomes "￥19.99" and 5 becomes "￥0.05".
        holder.price.setText("￥" + df.format(list.get(position).getPrice() / 100.00f));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before the first tap, since it is called without a null
                // check.
                onItemClick.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {

        private ImageView chiledimg;
        private TextView cotent, price;

        public Viewhodel(@NonNull View itemView) {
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
     * Storing the flag and calling notifyDataSetChanged makes RecyclerView rebind every visible
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setColor(int flag) {

        this.flag = flag;

        notifyDataSetChanged();

    }
}
