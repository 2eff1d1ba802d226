/*
 * Binds recommended product items into home_item_shop rows, one row per list entry. Each row gets
 * a cover image loaded from the CDN, a title and a price in yuan. A tap reports the row's position
 * to the OnItemClick listener set through setOnItemClick. The list is kept by reference, so a
 * caller that changes it must notify the adapter; getItemCount reads its size each time.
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
import cn.telnolix.smt.project.bean.NewHomeBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 推荐店铺数据
 */
public class HomeShopListAdapter extends RecyclerView.Adapter<HomeShopListAdapter.Viewhodel> {
    Context context;
    List<NewHomeBean.DataDTO.ListDTO.ProductDTO> list;
    //保留两位小数
    DecimalFormat df = new DecimalFormat("#0.00");
    private int flag;

    public HomeShopListAdapter(Context context, List<NewHomeBean.DataDTO.ListDTO.ProductDTO> list) {
        this.context = context;
        this.list = list;
    }

    public HomeShopListAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {

        HomeShopListAdapter.Viewhodel viewhodel = new HomeShopListAdapter.Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_shop, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(HomeShopListAdapter.Viewhodel viewhodel, int position) {
        // Only the first cover entry is shown; an empty cover list throws
        // IndexOutOfBoundsException during binding.
        String s = "http://img.cdn.example/upload/" + list.get(position).getCover().get(0) + "?imageView2/2/w/400";
        GlideUtils.setImage(context, viewhodel.chiledimg, s);
        viewhodel.cotent.setText(list.get(position).getTitle() + "");
        //页面显示是¥
        viewhodel.price.setText("￥" + df.format((Float.parseFloat(list.get(position).getPrice())) / 100));
        // A new listener replaces the one from this view's previous row on every bind, so the
        // captured position matches the row last bound.
        viewhodel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView cotent;
        private TextView price;
        private ImageView chiledimg;

        public Viewhodel(View itemView) {
            super(itemView);
            chiledimg = itemView.findViewById(R.id.chiledimg);
            cotent = itemView.findViewById(R.id.cotent);
            price = itemView.findViewById(R.id.price);
        }
    }

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int Position);
    }

    /**
     * Stores flag and calls notifyDataSetChanged, so every visible row is bound again.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
