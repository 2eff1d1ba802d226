// Stand-in for SplitEditTextView (com.al.open): a six-digit password field drawn as six boxes with a dot per digit; filling the last box reports the content.
package com.al.open;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-box numeric password field that draws a dot per digit and reports the text once the sixth
 * digit is typed; here the box count, spacing and colours are fixed and custom XML attributes are
 * ignored, whereas the library's view reads them from the layout.
 */
public class SplitEditTextView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private OnInputListener onInputListener;
    private boolean ready;

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFF999999);
        dotPaint.setColor(0xFF333333);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setBackground(null);
        ready = true;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (text.length() == LENGTH && lengthAfter > 0 && onInputListener != null) {
            onInputListener.onInputFinished(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the caret at the end, so digits are always added and removed at the end.
        if (ready && getText() != null && (selStart != getText().length() || selEnd != selStart)) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = boxPaint.getStrokeWidth() / 2;
        float box = (getWidth() - spacing * (LENGTH - 1)) / LENGTH;
        float height = getHeight();
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (box + spacing);
            canvas.drawRect(left + half, half, left + box - half, height - half, boxPaint);
            if (i < filled) {
                canvas.drawCircle(left + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
            }
        }
    }
}
