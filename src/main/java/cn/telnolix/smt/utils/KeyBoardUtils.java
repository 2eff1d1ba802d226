/*
 * Asks the input method service, when there is one, to hide the keyboard for the window that holds
 * the field.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class KeyBoardUtils {

    /**
     * Hides the soft keyboard opened for the text field.
     */
    public static void closeKeybord(TextView editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
