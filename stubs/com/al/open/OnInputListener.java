// Stand-in for SplitEditTextView's OnInputListener (com.al.open): told the full content once every box is filled.
package com.al.open;

public interface OnInputListener {
    void onInputFinished(String content);
}
