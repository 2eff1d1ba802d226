package cn.telnolix.smt.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The pay password window. It shows the amount and takes the six-digit pay password; the
 * password is handed to setData, which checks it with the server. Closing without a password
 * calls setData1.
 */
public class PayWindowUtlis {

    private static final int PASSWORD_LENGTH = 6;

    private OnItmClick onItmClick;

    /**
     * @param money amount in yuan, shown as given
     * @param isTx  true for a withdrawal, false for a payment
     */
    public void PayWindow(Activity activity, String money, boolean isTx) {
        int padding = DensityUtils.dp2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding / 2, padding, 0);

        TextView tvType = new TextView(activity);
        tvType.setText(isTx ? "提现金额" : "支付金额");
        tvType.setGravity(Gravity.CENTER);
        layout.addView(tvType);

        TextView tvMoney = new TextView(activity);
        tvMoney.setText("￥" + money);
        tvMoney.setTextColor(Color.BLACK);
        tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvMoney.setGravity(Gravity.CENTER);
        layout.addView(tvMoney);

        final EditText etPassword = new EditText(activity);
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        etPassword.setGravity(Gravity.CENTER);
        etPassword.setHint("请输入6位支付密码");
        layout.addView(etPassword, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请输入支付密码")
                .setView(layout)
                .setNegativeButton("取消", null)
                .create();
        final boolean[] entered = {false};
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!entered[0] && onItmClick != null) {
                    onItmClick.setData1();
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && !entered[0]) {
                    entered[0] = true;
                    dialog.dismiss();
                    if (onItmClick != null) {
                        onItmClick.setData(s.toString());
                    }
                }
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        etPassword.requestFocus();
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public interface OnItmClick {
        /**
         * The six-digit pay password that was typed.
         */
        void setData(String password);

        /**
         * The window was closed without a password.
         */
        void setData1();
    }
}
