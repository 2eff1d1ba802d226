/*
 * Draws a drawable inline in text, centred vertically on the line instead of resting on the
 * baseline; its width is the drawable's right bound.
 */
package cn.telnolix.smt.project.activity.w_activity.video.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // When metrics are requested, ascent and descent together span the drawable's height,
            // with the baseline a quarter of the font height below its middle: drawable 40 and
            // font 20 give top -25 and descent 15.
            int top = drHeight / 2 + fontHeight / 4;
            int bottom = drHeight / 2 - fontHeight / 4;

            fm.descent = bottom;
            fm.top = -top;
            fm.ascent = -top;
            fm.bottom = bottom;
        }
        return rect.right;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY;
        // Centres the drawable between the line's top and bottom: a line from 0 to 60 with
        // drawable bottom 40 gives transY 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
