/*
 * Shows one TxBean list item per row in the txmx_itm layout; BaseQuickAdapter calls convert for
 * each bound row. The row shows the amount divided by 100 with a minus sign, the time formatted by
 * DateUtils, a title picked by type and a status text, colour and icon picked by audit.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.TxBean;
import cn.telnolix.smt.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;

public class TxDetailAdapter extends BaseQuickAdapter<TxBean.DataDTO.ListDTO, BaseViewHolder> {

    OnItemclick onItemclick;
    /**
     * At least one integer digit and exactly two decimals. With the division by 100 in convert,
     * 1234 shows as -12.34 and 5 shows as -0.05.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    public TxDetailAdapter() {
        super(R.layout.txmx_itm);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxBean.DataDTO.ListDTO item) {
        helper.setText(R.id.tvMoney, "-" + df.format(item.getAmount() / 100.0F));
        helper.setText(R.id.tvTime, DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        // convert writes nothing for a type other than 1 or 2, or an audit other than 1 to 3. A
        // recycled row then keeps the title or status of whatever it showed before.
        if (item.getType() == 1) {
            helper.setText(R.id.tvTitle, "提现到-支付宝");
        } else if (item.getType() == 2) {
            helper.setText(R.id.tvTitle, "提现到-银行卡");
        }
        int audit = item.getAudit();//提现状态
        TextView tvYe = helper.getView(R.id.tv_ye);
        ImageView ivTx = helper.getView(R.id.ivState);
        if (audit == 1) {
            tvYe.setText("待打款");
            tvYe.setTextColor(Color.parseColor("#227CDC"));
            ivTx.setImageResource(R.drawable.ic_verifing);
        } else if (audit == 2) {
            tvYe.setText("已打款");
            tvYe.setTextColor(Color.parseColor("#48BAA1"));
            ivTx.setImageResource(R.drawable.ic_verify_success);
        } else if (audit == 3) {
            tvYe.setText("提现驳回");
            tvYe.setTextColor(Color.parseColor("#F93A2C"));
            ivTx.setImageResource(R.drawable.ic_verify_faild);
        }

    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void getposition(int id);
    }

}
