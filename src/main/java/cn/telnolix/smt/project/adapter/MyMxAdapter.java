/*
 * Shows a list of money-received entries, where each row has the sender's avatar, nickname, the
 * amount and the time it was added. Amounts are stored in hundredths and are divided by 100 and
 * formatted to two decimals. The running total passed to the constructor is printed the same way
 * on every row. The list and total are fixed when the adapter is built, and the row count follows
 * the list size.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.HBGetMXBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyMxAdapter extends RecyclerView.Adapter<MyMxAdapter.Holder>{


    List<HBGetMXBean.DataDTO.ListDTO.ListDTO1> list;
    Context context;
    /**
     * The "#0.00" pattern always keeps at least one integer digit and exactly two decimals. For
     * example 5 hundredths becomes "0.05" and 1234 becomes "12.34".
     */
    DecimalFormat df=new DecimalFormat("#0.00");

    /**
     * A single total for the whole adapter, in the same hundredths unit as each entry's money.
     */
    float  zmoney=0.0f;

    public MyMxAdapter(List<HBGetMXBean.DataDTO.ListDTO.ListDTO1> list, Context context, float  zmoney) {
        this.list=list;
        this.context=context;
        this.zmoney=zmoney;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_sz,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Builds the avatar URL from a fixed host prefix, the sender's head_img key and a
        // 400-pixel-wide resize query.
        String path = "http://media.example/upload/" + list.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/400";
        GlideUtils.setImage(context,holder.qbimg,path);

        holder.content.setText("资源红包"+"--来自"+list.get(position).getUserInfo().getNickname());
        // An entry with money 250 shows "+2.50"; the plus sign is added whatever the value is.
        holder.price.setText("+"+df.format(list.get(position).getMoney()/100f));
        holder.time.setText(DateUtils.getFormatDate(list.get(position).getAddtime(),DateUtils.date_yMd_hms));

        // Every row prints the same total, because zmoney does not depend on position.
        holder.hbzonge.setText("红包累计总额 "+df.format(zmoney/100f));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five views once per inflated row, so binding only sets their contents.
     */
    public class Holder extends RecyclerView.ViewHolder {
        RoundedImageView qbimg;
        TextView time;
        TextView content;
        TextView price;
        TextView hbzonge;
        public Holder(View view) {
            super(view);
            qbimg=view.findViewById(R.id.qbimg);
            time=view.findViewById(R.id.time);
            content=view.findViewById(R.id.content);
            price=view.findViewById(R.id.price);
            hbzonge=view.findViewById(R.id.hbzonge);

        }
    }

    OnItmClick onItmClick;

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public interface OnItmClick{
        void setData(int posion);
    }

}
