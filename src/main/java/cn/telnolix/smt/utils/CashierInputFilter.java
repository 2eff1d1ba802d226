package cn.telnolix.smt.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Amount input: digits with at most one decimal point and two decimals, no leading zeros such as
 * "01". A point typed first becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("^(0|[1-9][0-9]*)?(\\.[0-9]{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart).toString() + input
                + dest.subSequence(dend, dest.length()).toString();
        if (result.equals(".")) {
            return "0.";
        }
        if (AMOUNT.matcher(result).matches()) {
            return null;
        }
        // Refused: the replaced part of the old text stays as it was.
        return dest.subSequence(dstart, dend);
    }
}
