/*
 * Binds each active user from the today-data response to an item_login_user row, showing the name,
 * a comma-joined list of device names, the add time as a date and the mobile number.
 */
package cn.telnolix.smt.main.my.salesman;

import android.text.TextUtils;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseQuickAdapter;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseViewHolder;
import cn.telnolix.smt.utils.TimeUtlis;

import java.util.List;

public class LoginUserAdapter extends BaseQuickAdapter<TodayDataBean.DataDTO.ActivelistDTO, BaseViewHolder> {
    public LoginUserAdapter(List<TodayDataBean.DataDTO.ActivelistDTO> data) {
        super(R.layout.item_login_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayDataBean.DataDTO.ActivelistDTO item) {
        helper.setText(R.id.tvName, item.getUsername());
        String phoneType = "";
        if (item.getDevicearr() != null) {
            // Each device name gets a trailing comma, so ["A", "B"] builds "A,B," and the check
            // below cuts it to "A,B". A null or empty array leaves "".
            for (String s : item.getDevicearr()) {
                phoneType = phoneType + s + ",";
            }
        }
        if (!TextUtils.isEmpty(phoneType) && phoneType.endsWith(",")) {
            phoneType = phoneType.substring(0, phoneType.length() - 1);
        }
        helper.setText(R.id.tvPhoneType, phoneType);
        // addtime is multiplied by 1000, treating it as seconds and passing milliseconds to
        // longToDate.
        helper.setText(R.id.tvTime, TimeUtlis.longToDate(new Long(item.getAddtime()) * 1000L));
        // Appending "" turns the mobile value into text before it is bound.
        helper.setText(R.id.tvPhone, item.getMobile() + "");
    }
}
