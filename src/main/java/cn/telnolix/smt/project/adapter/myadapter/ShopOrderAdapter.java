/*
 * Fills each shop_order_itm row with one order from the caller's list: product title and picture,
 * spec name, item price and total converted from hundredths to two-decimal text, quantity,
 * delivery name and status. The order_tag value picks which of three action buttons are shown and
 * how they are labelled and styled. Taps on btn2, btn3 and the whole row are passed, with the
 * row's position, to the OnItemclick callback. That callback must be registered through
 * setOnItemclick before the user can tap, because the listeners call it without checking for null.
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
import cn.telnolix.smt.project.bean.ShopOrderBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopOrderAdapter extends RecyclerView.Adapter<ShopOrderAdapter.Viewhodel> {

    Context context;
    /**
     * The caller's list is stored without copying, so the caller must call a notify method after
     * changing it.
     */
    ArrayList<ShopOrderBean.DataDTO.ListDTO> list;
    /**
     * The pattern always gives two decimals and at least one integer digit, e.g. 12.5 becomes
     * "12.50" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    public ShopOrderAdapter(Context context, ArrayList<ShopOrderBean.DataDTO.ListDTO> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.shop_order_itm, parent, false);

        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        holder.productname.setText(list.get(position).getProduct().getTitle());
        // The picture is the product's orderimg path appended to a fixed upload base, with the
        // same width-400 query suffix that the other adapters here use.
        String spImgUrl = "http://img.cdn.example/upload/" + list.get(position).getProduct().getOrderimg() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.imgprodauct, spImgUrl);
        // Prefixing "" turns any value type into text, and a null spec name shows as "null".
        holder.productguige.setText(""+list.get(position).getProduct().getSpec_name());
        // Dividing by the float 100.0F keeps the fraction, e.g. 1999 becomes 19.99 and is shown as
        // "￥19.99".
        holder.price.setText("￥"+df.format(list.get(position).getGoods_amount()/100.0F));
        holder.num.setText("x"+list.get(position).getNum());
        holder.yunname.setText(""+list.get(position).getDelivery_name());
        // The order total is converted like the item price above, but without the currency sign.
        holder.zprice.setText(""+df.format(list.get(position).getOrder_amount()/100.0F));
        holder.order_status.setText(""+list.get(position).getOrder_status());
        // Rows are recycled, so each branch sets the visibility, text colour and background of all
        // three buttons to clear the previous row's state. A tag outside 1 to 4 changes nothing,
        // so the row keeps the button state it was last bound with. Tag 1 shows btn2 as a
        // highlighted "确认发货" button (green text, orderbtn2_shape) and btn3 as "联系用户".
        if (list.get(position).getOrder_tag()==1){
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn2.setText("确认发货");
            holder.btn3.setText("联系用户");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#19B19B"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn2_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        }else if (list.get(position).getOrder_tag()==2){
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.GONE);
            holder.btn2.setText("联系用户");
            holder.btn3.setText("申请退款");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        }else if (list.get(position).getOrder_tag()==3){
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.GONE);
            holder.btn2.setText("联系用户");
            holder.btn3.setText("申请退款");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        }else if (list.get(position).getOrder_tag()==4){
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn3.setText("删除订单");
            holder.btn1.setTextColor(Color.parseColor("#333333"));
            holder.btn2.setTextColor(Color.parseColor("#333333"));
            holder.btn3.setTextColor(Color.parseColor("#333333"));
            holder.btn1.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn2.setBackgroundResource(R.drawable.orderbtn_shape);
            holder.btn3.setBackgroundResource(R.drawable.orderbtn_shape);
        }
        // The listeners are replaced on every bind and capture the position passed to this bind.
        // btn2 maps to getbtn2, btn3 to getbtn3 and the row to getposition. btn1 gets no listener.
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
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is read directly from the list, so the list passed in must not be null.
        return list.size();
    }

    /**
     * The holder looks up its views once when it is created, so later binds only set values on
     * them.
     */
    class Viewhodel extends RecyclerView.ViewHolder{
        ImageView imgprodauct;
        private TextView productname,productguige,price,num,yunname,zprice,btn1,btn2,btn3,order_status;
        public Viewhodel(@NonNull View view) {
            super(view);
            btn3=view.findViewById(R.id.btn3);
            btn2=view.findViewById(R.id.btn2);
            btn1=view.findViewById(R.id.btn1);
            zprice=view.findViewById(R.id.zprice);
            yunname=view.findViewById(R.id.yunname);
            num=view.findViewById(R.id.num);
            price=view.findViewById(R.id.price);
            productguige=view.findViewById(R.id.productguige);
            productname=view.findViewById(R.id.productname);
            imgprodauct=view.findViewById(R.id.imgprodauct);
            order_status=view.findViewById(R.id.order_status);



        }
    }
    /**
     * This stays null until setOnItemclick is called.
     */
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Each method receives the adapter position of the row that was tapped.
     */
    public interface OnItemclick{

        void getbtn2(int position);
        void getbtn3(int position);
        void getposition(int position);
    }

}
