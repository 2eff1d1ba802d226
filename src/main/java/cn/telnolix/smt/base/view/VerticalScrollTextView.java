/*
 * A TextSwitcher that cycles through a copied list of lines. A self-reposting Runnable on the
 * main-thread Handler advances currentIndex and slides the next line up from below. startPlay
 * begins the loop, while stopPlay and detaching from the window end it. A click reports
 * currentIndex, the line on screen, so setDataSource, the timer and the click listener all share
 * that index.
 */
package cn.telnolix.smt.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直轮播的一行文字（公告）：startPlay 后每隔 INTERVAL 毫秒向上切换到下一条，点击回调当前条的序号
 */
public class VerticalScrollTextView extends TextSwitcher {

    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 300;

    public interface OnCheckListener {
        void onCheckListerner(int position);
    }

    private final List<String> dataSource = new ArrayList<>();
    /**
     * Bound to the main looper, so the advance step and setText always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentIndex = 0;
    private boolean playing = false;
    private OnCheckListener onCheckListener;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one line nothing changes, but the loop keeps rescheduling itself until
            // stopPlay.
            if (dataSource.size() > 1) {
                // Wraps to the first line; with 3 lines, index 2 goes to 0.
                currentIndex = (currentIndex + 1) % dataSource.size();
                setText(dataSource.get(currentIndex));
            }
            // Posting itself again keeps the loop running; only removeCallbacks in stopPlay ends
            // it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.parseColor("#333333"));
                return tv;
            }
        });
        // The incoming line starts one parent height below and slides to rest. The outgoing line
        // moves from rest to one height above, which gives an upward scroll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check means an empty list produces no callback.
                if (onCheckListener != null && currentIndex < dataSource.size()) {
                    onCheckListener.onCheckListerner(currentIndex);
                }
            }
        });
    }

    /**
     * Copies the list, so later changes to the caller's list have no effect. A null list acts as
     * empty.
     */
    public void setDataSource(List<String> list) {
        dataSource.clear();
        if (list != null) {
            dataSource.addAll(list);
        }
        currentIndex = 0;
        // setCurrentText shows the first line without animation; the play state is not touched.
        setCurrentText(dataSource.isEmpty() ? "" : dataSource.get(0));
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void startPlay() {
        // This guard stops a second start from posting a second runnable, which would make lines
        // switch twice as often.
        if (playing) {
            return;
        }
        playing = true;
        handler.postDelayed(nextRunnable, INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach removes the pending runnable from the handler. Playing again after
        // reattaching needs another startPlay.
        stopPlay();
    }
}
