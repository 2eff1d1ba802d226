/*
 * Shows a wallet ledger in a RecyclerView: position 0 is a header with a balance, a details link
 * and two action buttons, and every later position is one QbBean list entry. Because the header
 * takes position 0, each entry row reads result at position - 1, and getItemCount adds one so the
 * header appears even for an empty list. onCreateViewHolder keeps the header holder in a field so
 * that setMoney and setTYPE_HEADER1 can update the header later. Those two calls do nothing until
 * the header has been created. All amounts are in hundredths and are shown with two decimals.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.TXMxActivity;
import cn.telnolix.smt.project.activity.w_activity.WithdrawDepositActivity;
import cn.telnolix.smt.project.bean.QbBean;
import cn.telnolix.smt.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class QBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Item类型
    private int TYPE_HEADER = 1001;
    private final LayoutInflater mLayoutInflater;
    public interface OnItmClick {
        public void setData(int position);
        public void setData1();
        public void setData2();
    }
    OnItmClick onItmClick;
    /**
     * Shared by the entry rows and the header. For example, 1234 / 100f formats as "12.34", and 5
     * / 100f as "0.05".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    Activity context;
    List<QbBean.DataDTO.ListDTO> result;

    /**
     * The list is kept by reference, not copied, so row count and content follow whatever the
     * caller later puts into it.
     */
    public QBAdapter(Activity context, List<QbBean.DataDTO.ListDTO> result) {
        this.context = context;
        this.result = result;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_HEADER only ever comes from getItemViewType for position 0.
        if (viewType == TYPE_HEADER) {
            //通过布局填充器，将布局转化成View
            View view = mLayoutInflater.inflate(R.layout.headtitle, parent, false);
            // Kept so that setMoney and setTYPE_HEADER1 can reach the header views after creation.
            headerViewHolder=new HeaderViewHolder(view);
            //实例化ViewHolder
            return headerViewHolder;
        }
        View view = mLayoutInflater.inflate(R.layout.qbmx_itm, parent, false);
        //实例化ViewHolder
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        //返回ViewHolder
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Entry rows. With the header at 0, position 3 shows result.get(2).
        if (holder instanceof ViewHolder) {
            ViewHolder myholder = (ViewHolder) holder;
            myholder.tv_title_item_article_list.setText("" + result.get(position - 1).getDescribe());
            myholder.tv_time_item_article_list.setText("" + DateUtils.getFormatDate(result.get(position - 1).getAddtime(), DateUtils.date_yMd_hms));
            // Only states 1 and 2 write the amount text and color. State 1 is shown blue with a
            // "+" sign, state 2 red with a "-" sign.
            if (result.get(position - 1).getState() == 1) {
                myholder.money.setTextColor(Color.parseColor("#3C83F4"));
                myholder.money.setText("+" + df.format(result.get(position - 1).getAmount() / 100f));
            } else if (result.get(position - 1).getState() == 2) {
                myholder.money.setTextColor(Color.parseColor("#DC2430"));
                myholder.money.setText("-" + df.format(result.get(position - 1).getAmount() / 100f));
            }
            // The balance is labelled 余额. For example, a balance of 250075 displays as "余额
            // 2500.75".
            myholder.tv_ye.setText("余额 " + df.format(result.get(position - 1).getBalance() / 100f));

        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder myholder = (HeaderViewHolder) holder;

            // The header listeners are attached again on every bind of the header row.
            myholder.linertxmx.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    Intent intent = new Intent(context, TXMxActivity.class);
                    context.startActivity(intent);
                }
            });


            myholder.tv_tx.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Passes the header's current money text, as setMoney last formatted it, along
                    // with the code 1.
                    MyApp.startActivityAfterLogin(context, WithdrawDepositActivity.class, 1, myholder.money.getText().toString());
                }
            });

            myholder.tv_cz.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Same target and money text as the button above, but with the code 2.
                    MyApp.startActivityAfterLogin(context, WithdrawDepositActivity.class, 2, myholder.money.getText().toString());
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // The extra item is the header row.
        return result.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the first row is the header
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Every other position gets the base adapter's default view type, 0, which differs from
        // 1001, so it is inflated from qbmx_itm.
        return super.getItemViewType(position);
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title_item_article_list;
        private TextView tv_time_item_article_list;

        private TextView tv_ye;
        private TextView money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title_item_article_list = itemView.findViewById(R.id.tv_title_item_article_list);
            tv_time_item_article_list = itemView.findViewById(R.id.tv_time_item_article_list);

            tv_ye = itemView.findViewById(R.id.tv_ye);
            money = itemView.findViewById(R.id.money);

        }
    }
    HeaderViewHolder headerViewHolder;
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linertxmx;
        TextView tv_tx;
        TextView tv_cz;
        TextView money;
        View rewsj;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            linertxmx = itemView.findViewById(R.id.linertxmx);
            tv_tx = itemView.findViewById(R.id.tv_tx);
            tv_cz = itemView.findViewById(R.id.tv_cz);
            money = itemView.findViewById(R.id.money);
            rewsj = itemView.findViewById(R.id.rewsjs);

        }
    }

    /**
     * Shows or hides the rewsj view inside the header. If the header holder has not been created
     * yet, the call has no effect and is not replayed later.
     */
    public void setTYPE_HEADER1(boolean a) {
        if (headerViewHolder!=null){
            if (a){
                headerViewHolder.rewsj.setVisibility(View.VISIBLE);
            }else{
                headerViewHolder.rewsj.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The argument is in hundredths. For example, 5000 sets the header text to "50.00". Nothing
     * happens before the header exists.
     */
    public void setMoney(float a) {

        if (headerViewHolder!=null){
            headerViewHolder.money.setText(df.format(a/100f));
        }

    }

}
