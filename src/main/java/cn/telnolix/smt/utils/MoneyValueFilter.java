package cn.telnolix.smt.utils;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Money input: unsigned decimal digits with at most two digits after the point.
 */
public class MoneyValueFilter extends DigitsKeyListener {

    private static final int DECIMAL_DIGITS = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return out;
    }
}
