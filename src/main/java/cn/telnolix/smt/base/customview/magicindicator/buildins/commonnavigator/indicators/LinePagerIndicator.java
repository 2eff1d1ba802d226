/*
 * Draws one rounded bar along the bottom edge. Its left and right ends are interpolated between
 * the line bounds of the current and the next title. onPageScrolled computes everything into
 * lineRect and paint, and onDraw only paints that rect, so nothing shows until titles have been
 * supplied and onPageScrolled has run. Changes to mode, width, interpolators or colors take effect
 * at the next onPageScrolled.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 标题下方的线。宽度：MODE_MATCH_EDGE 为标题宽，MODE_WRAP_CONTENT 为文字宽，MODE_EXACTLY 为 lineWidth。
 * 翻页时左端按 startInterpolator、右端按 endInterpolator 移到下一个标题。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * While empty, the paint keeps its default colour; otherwise page i uses colors[i % size].
     */
    private List<Integer> colors = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private List<View> titleViews = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so getInterpolation can always be called.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (titleViews.isEmpty()) {
            return;
        }
        // Clamping maps position -1, or a position past the last title, to a real title. On the
        // last title, next equals current and the line stays still.
        int current = Math.min(Math.max(position, 0), titleViews.size() - 1);
        int next = Math.min(current + 1, titleViews.size() - 1);
        float[] cur = lineBounds(titleViews.get(current));
        float[] nxt = lineBounds(titleViews.get(next));
        // Example with linear interpolators: current bounds 0 to 100, next bounds 120 to 260 and
        // offset 0.5 give left 60 and right 180. Different start and end interpolators let one end
        // lead, so the line stretches partway through.
        float left = cur[0] + (nxt[0] - cur[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = cur[1] + (nxt[1] - cur[1]) * endInterpolator.getInterpolation(positionOffset);
        // Uses the view's current height. Before layout the height is 0, so the rect lies above
        // the top edge.
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        if (!colors.isEmpty()) {
            int c1 = colors.get(current % colors.size());
            int c2 = colors.get(next % colors.size());
            // ArgbEvaluator blends channel by channel; at offset 0 the colour is exactly that of
            // the current page.
            paint.setColor((Integer) evaluator.evaluate(positionOffset, c1, c2));
        }
        invalidate();
    }

    /**
     * 线在标题下的左右端
     */
    private float[] lineBounds(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        float center = (left + right) / 2;
        if (mode == MODE_EXACTLY) {
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        // The text width is centred on the title. Titles that are not TextViews fall back to the
        // full title width.
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView tv = (TextView) title;
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            return new float[]{center - textWidth / 2, center + textWidth / 2};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A roundRadius of 0 gives square corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
