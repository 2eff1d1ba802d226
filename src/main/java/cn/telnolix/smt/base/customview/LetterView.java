/*
 * Vertical A–Z index bar. The view's height is split into 26 equal slots, and each letter is drawn
 * centred in its slot. A touch picks a slot from its Y position; the chosen slot is highlighted
 * and reported while the finger goes down or moves. Lifting the finger, or a cancelled gesture,
 * clears the highlight and reports the last slot with touching = false.
 */
package cn.telnolix.smt.base.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的 A-Z 字母索引条。按下或滑动时回调 onTouch(字母, true, 序号)，抬起时回调 onTouch(字母, false, 序号)
 */
public class LetterView extends View {

    public interface SlideTouchListener {
        void onTouch(String letter, boolean touching, int position);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SlideTouchListener touchListener;
    /**
     * Index of the highlighted letter; -1 when nothing is being touched.
     */
    private int choose = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTouchListener(SlideTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a height of 520px each slot is 20px.
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#c45af3") : Color.parseColor("#666666"));
            // Subtracting half of (ascent + descent) moves the text baseline so the glyphs are
            // centred on the middle of the slot.
            float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps Y to a slot: with a 520px view, Y = 45 gives 45 / 520 × 26 = 2.25, so slot 2, "C".
        int position = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the view is clamped to A or Z.
        if (position < 0) {
            position = 0;
        } else if (position >= LETTERS.length) {
            position = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only when the slot changes, so moving within one letter does not call
                // the listener again.
                if (position != choose) {
                    choose = position;
                    if (touchListener != null) {
                        touchListener.onTouch(LETTERS[position], true, position);
                    }
                    invalidate();
                }
                // Returning true keeps the following MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (touchListener != null) {
                    // Reports the letter under the finger at release, which may differ from the
                    // last one reported while moving.
                    touchListener.onTouch(LETTERS[position], false, position);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
