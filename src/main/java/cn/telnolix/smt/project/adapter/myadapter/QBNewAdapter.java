/*
 * Binds QbBean ledger entries into the qbmx_itm layout through BaseQuickAdapter. It shows a
 * description, a formatted time and a signed, colored amount, using the same rules as the entry
 * rows in QBAdapter but without a header. The balance here carries no label.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.graphics.Color;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.QbBean;
import cn.telnolix.smt.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;

public class QBNewAdapter extends BaseQuickAdapter<QbBean.DataDTO.ListDTO, BaseViewHolder> {


    public QBNewAdapter() {
        super(R.layout.qbmx_itm);
    }

    @Override
    protected void convert(BaseViewHolder helper, QbBean.DataDTO.ListDTO item) {
        helper.setText(R.id.tv_title_item_article_list,item.getDescribe());
        helper.setText(R.id.tv_time_item_article_list, DateUtils.getFormatDate(item.getAddtime(),DateUtils.date_yMd_hms));
        TextView money=helper.getView(R.id.money);
        TextView tv_ye=helper.getView(R.id.tv_ye);

        // A new two-decimal formatter is built on each bind. An amount of 999 shows as "9.99".
        DecimalFormat df = new DecimalFormat("#0.00");
        // Only states 1 and 2 set the amount view, with blue for "+" and red for "-". Any other
        // state leaves that view as it was.
        if(item.getState()==1){
            money.setTextColor(Color.parseColor("#3C83F4"));
            money.setText("+"+df.format(item.getAmount()/100f));
        }else if(item.getState()==2){
            money.setTextColor(Color.parseColor("#DC2430"));
            money.setText("-"+df.format(item.getAmount()/100f));
        }

        // Shows the bare number with no 余额 prefix. For example, 100000 becomes "1000.00".
        tv_ye.setText(df.format(item.getBalance()/100f));



    }
}
