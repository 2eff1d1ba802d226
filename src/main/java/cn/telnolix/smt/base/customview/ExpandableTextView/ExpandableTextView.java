/*
 * TextView that folds text longer than four lines into the first lines plus "...展开", and shows the
 * full text plus " 收起" when expanded. Layout is measured with StaticLayout built from the view's
 * own paint, spacing and font padding, so the line counts match what is drawn. The text can only
 * be laid out once the view has a width, so setContent and width changes defer the work to a
 * posted render. A tap on the link toggles the state (when needRealExpandOrContract allows it) and
 * reports the target state to the listener.
 */
package cn.telnolix.smt.base.customview.ExpandableTextView;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;

/**
 * 超过 MAX_LINES 行时折叠，末尾显示“展开”/“收起”。
 * 点击“展开”/“收起”时回调 OnExpandOrContractClickListener；
 * needRealExpandOrContract 为 true 时同时切换展开状态，为 false 时只回调。
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int MAX_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_CONTRACT = " 收起";
    private static final int LINK_COLOR = Color.parseColor("#FF6E91C7");

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    /**
     * Never null: setContent turns null into "".
     */
    private String content = "";
    /**
     * Every new content starts contracted.
     */
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener listener;
    /**
     * When false, a link tap only reports to the listener and the text stays as it is.
     */
    private boolean needRealExpandOrContract = true;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        // Resets to contracted, so an item reused in a list does not keep the previous text's
        // expanded state.
        status = StatusType.STATUS_CONTRACT;
        if (getWidth() > 0) {
            render();
        } else {
            // Until the width is known, the raw text is shown; the posted render then replaces it
            // with the folded version.
            setText(this.content);
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener, boolean needRealExpandOrContract) {
        this.listener = listener;
        this.needRealExpandOrContract = needRealExpandOrContract;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change of width can change the line breaks; posting runs render after the current
        // layout pass rather than inside it.
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void render() {
        // Uses the width available for text, so padding is left out of every line count below.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        // Text that fits in four lines gets no link at all.
        if (makeLayout(content, width).getLineCount() <= MAX_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            ssb.append(content);
            appendLink(ssb, TEXT_CONTRACT);
        } else {
            Layout layout = makeLayout(content, width);
            // Index just past the last character of the fourth line, the longest prefix that fits
            // before a suffix is added.
            int end = layout.getLineEnd(MAX_LINES - 1);
            String shown = content.substring(0, end);
            // Trims one character at a time until the prefix plus "..." plus "展开" still fits in
            // four lines; for example, if the suffix pushes the last word onto a fifth line,
            // characters are removed until it moves back.
            while (shown.length() > 0 && makeLayout(shown + ELLIPSIS + TEXT_EXPAND, width).getLineCount() > MAX_LINES) {
                shown = shown.substring(0, shown.length() - 1);
            }
            // A trailing line break would push "..." onto the start of a new line, so it is
            // dropped.
            if (shown.endsWith("\n")) {
                shown = shown.substring(0, shown.length() - 1);
            }
            ssb.append(shown).append(ELLIPSIS);
            appendLink(ssb, TEXT_EXPAND);
        }
        setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; setting it also makes
        // the view clickable and focusable, which is why those are switched off just after.
        setMovementMethod(LinkMovementMethod.getInstance());
        // 只有“展开”/“收起”响应点击，其余位置的点击交给父控件（列表项）
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
        // Stops the span from showing a highlight background when pressed.
        setHighlightColor(Color.TRANSPARENT);
    }

    private void appendLink(SpannableStringBuilder ssb, String text) {
        int start = ssb.length();
        ssb.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE covers only the link text.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onLinkClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void onLinkClick() {
        // The target is always the opposite of the current state.
        StatusType target = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
        if (needRealExpandOrContract) {
            // If needRealExpandOrContract is false the state does not change, so every later tap
            // reports the same target again.
            status = target;
            render();
        }
        if (listener != null) {
            listener.onClick(target);
        }
    }

    /**
     * Suppresses the warning for the older StaticLayout constructor used below.
     */
    @SuppressWarnings("deprecation")
    private Layout makeLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
