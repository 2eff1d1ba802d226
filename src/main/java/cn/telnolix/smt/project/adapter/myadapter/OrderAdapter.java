/*
 * Binds one order per row: shop name and logo, product title, image and spec, unit price,
 * quantity, delivery name, total, two status strings, and up to three action buttons chosen by
 * order_tag. Image URLs are built from a fixed prefix, a stored path and a fixed query suffix.
 * Money fields are divided by 100 and printed with two decimals. Taps on btn2, on btn3 and on the
 * whole row go to OnItemclick with the row's position. btn1 gets no listener here.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.OrderListBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Viewhodel> {
    Context context;
    ArrayList<OrderListBean.DataDTO.ListDTO> list;
    OrderAdapter.OnItemclick onItemclick;
    /**
     * The pattern always prints two decimals and at least one integer digit, so 0.5 becomes "0.50"
     * and 12 becomes "12.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    public OrderAdapter(Context context, ArrayList<OrderListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public OrderAdapter.Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_itm, parent, false);
        return new OrderAdapter.Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderAdapter.Viewhodel holder, int position) {
        holder.shopname.setText("" + list.get(position).getShop().getTitle());
        holder.productname.setText(list.get(position).getProduct().getTitle());
        // The logo value goes between the prefix and the query suffix with no check, so it must be
        // a relative path. A full URL stored here would end up nested inside the prefix.
        String s = "http://img.cdn.example/upload/" + list.get(position).getShop().getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.img, s);
        String s2 = "http://img.cdn.example/upload/" + list.get(position).getProduct().getOrderimg() + "?imageView2/2/w/400";

        GlideUtils.setImage(context, holder.imgprodauct, s2);
        holder.productguige.setText("" + list.get(position).getProduct().getSpec_name());
        // Dividing by 100f gives a float before formatting. For example, goods_amount 1999 gives
        // 19.99f and shows as "￥19.99", and 5 shows as "￥0.05".
        holder.price.setText("￥" + df.format(list.get(position).getGoods_amount() / 100f));
        holder.num.setText("x" + list.get(position).getNum());
        holder.yunname.setText("" + list.get(position).getDelivery_name());
        // The total uses the same hundredths conversion and pattern as the unit price, but without
        // the currency sign.
        holder.zprice.setText("" + df.format(list.get(position).getOrder_amount() / 100f));
        // Both status strings are shown exactly as the data gives them. The button set below
        // depends only on order_tag, not on these strings.
        holder.order_status.setText("" + list.get(position).getOrder_status());
        holder.order_status2.setText("" + list.get(position).getOrder_status2());

        // Each handled tag sets the visibility, text, colour and background of all three buttons,
        // so a recycled holder keeps none of its previous row's button state. btn1 is hidden in
        // every handled tag. Tag 4 hides all three buttons; any unlisted tag sets nothing, so the buttons stay as the
        // holder last had them.
        if (list.get(position).getOrder_tag() == 1) {
            //待支付
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            // Tags 1 and 3 highlight btn2 as the main action, with text colour #19B19B and the
            // orderbtn2_shape background. All other buttons use #333333 with orderbtn_shape.
            holder.btn2.setText("立即付款");
            holder.btn3.setText("取消订单");

            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#19B19B"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn2_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        } else if (list.get(position).getOrder_tag() == 2) {
            //待发货
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.GONE);
            // In tag 2, btn3 gets its text even though it is hidden, so the label is already in
            // place if only its visibility changes later.
            holder.btn2.setText("联系商家");
            holder.btn3.setText("申请退款");

            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        } else if (list.get(position).getOrder_tag() == 3) {
            //待收货
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn2.setText("确认收货");
            holder.btn3.setText("联系商家");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#19B19B"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn2_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        } else if (list.get(position).getOrder_tag() == 4) {
            // no buttons are shown for this state
            holder.btn1.setVisibility(View.GONE);
            // Tag 4 changes only visibility. The hidden buttons keep the text and colours from the
            // holder's earlier row until a later bind with another tag restyles them.
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (list.get(position).getOrder_tag() == 5) {
            //已完成
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn2.setText("联系商家");
            holder.btn3.setText("删除订单");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            // Tag 5 gives btn2 the orderbtn2_shape background but keeps the #333333 text colour,
            // unlike tags 1 and 3.
            holder.btn2.setBackgroundResource(R.drawable.orderbtn2_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        } else if (list.get(position).getOrder_tag() == 6) {
            //已取消
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn2.setText("重新下单");
            holder.btn3.setText("删除订单");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        }

        // Listeners are replaced on every bind so that a recycled holder reports its current row.
        // The callback gets only the position, so the receiver must read that row's order_tag to
        // know which action the button label stood for.
        holder.btn2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getbtn2(position);
            }
        });
        holder.btn3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getbtn3(position);
            }
        });
        // A tap anywhere on the row that is not taken by btn2 or btn3 reports the row position
        // through getposition.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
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

    /**
     * The bind handlers call this listener directly, so it must be set before the user can tap any
     * row.
     */
    public void setOnItemclick(OrderAdapter.OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }


    /**
     * All views are looked up once, when the view is inflated, and reused on every bind of that
     * holder.
     */
    class Viewhodel extends RecyclerView.ViewHolder {

        private TextView btn3;
        private TextView btn2;
        private TextView btn1;
        private TextView zprice;
        private TextView yunname;
        private TextView num;
        private TextView price;
        private TextView productguige;
        private TextView productname;
        private TextView shopname;
        ImageView img;
        ImageView imgprodauct;
        private TextView order_status;
        private TextView order_status2;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            btn3 = itemView.findViewById(R.id.btn3);
            btn2 = itemView.findViewById(R.id.btn2);
            btn1 = itemView.findViewById(R.id.btn1);
            zprice = itemView.findViewById(R.id.zprice);
            yunname = itemView.findViewById(R.id.yunname);
            num = itemView.findViewById(R.id.num);
            price = itemView.findViewById(R.id.price);
            productguige = itemView.findViewById(R.id.productguige);
            productname = itemView.findViewById(R.id.productname);
            shopname = itemView.findViewById(R.id.shopname);
            imgprodauct = itemView.findViewById(R.id.imgprodauct);
            img = itemView.findViewById(R.id.img);
            order_status = itemView.findViewById(R.id.order_status);
            order_status2 = itemView.findViewById(R.id.order_status2);
        }
    }


    /**
     * getposition is called for a row tap, getbtn2 for the second button and getbtn3 for the
     * third. Each gets the row position only.
     */
    public interface OnItemclick {
        void getposition(int position);

        void getbtn2(int position);

        void getbtn3(int position);


    }
}
