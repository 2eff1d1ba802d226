/*
 * Binds shop product items from NewShopBean into the same home_item_shop row layout, with a cover
 * image, a title and a price. The title comes from getBtitle and is rendered as HTML. A tap on a
 * row passes its position to the OnItemClick callback. The list is held by reference and read
 * directly for the count and for each bind.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.NewShopBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 推荐店铺数据
 */
public class HomeShopListAdapter1 extends RecyclerView.Adapter<HomeShopListAdapter1.Viewhodel> {
    Context context;
    List<NewShopBean.DataDTO.ListDTO.ProductDTO> list;
    //保留两位小数
    DecimalFormat df = new DecimalFormat("#0.00");
    private int flag;

    public HomeShopListAdapter1(Context context, List<NewShopBean.DataDTO.ListDTO.ProductDTO> list) {
        this.context = context;
        this.list = list;
    }

    public HomeShopListAdapter1.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {

        HomeShopListAdapter1.Viewhodel viewhodel = new HomeShopListAdapter1.Viewhodel(LayoutInflater.from(context).inflate(R.layout.home_item_shop, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(HomeShopListAdapter1.Viewhodel viewhodel, int position) {
        // Only the first cover entry is used, so each product needs at least one cover, or the
        // bind throws IndexOutOfBoundsException.
        String s = "http://img.cdn.example/upload/" + list.get(position).getCover().get(0) + "?imageView2/2/w/400";
        GlideUtils.setImage(context, viewhodel.chiledimg, s);
        // Html.fromHtml turns markup in the title into styled text; appending "" makes a null
        // title show as the text "null" instead of throwing.
        viewhodel.cotent.setText(Html.fromHtml(list.get(position).getBtitle() + ""));
        //页面显示是¥
        viewhodel.price.setText("￥" + df.format((Float.parseFloat(list.get(position).getPrice())) / 100));
        // The click listener is set again on each bind, so a recycled view reports the position of
        // its current row.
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

    HomeShopListAdapter1.OnItemClick onItemClick;

    public void setOnItemClick(HomeShopListAdapter1.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int Position);
    }

    /**
     * Keeps the given flag and redraws all rows through notifyDataSetChanged.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
