/*
 * A page overlay that the video controller drives through IControlComponent callbacks. attach
 * hands it the ControlWrapper, and onPlayStateChanged switches between showing the cover, showing
 * nothing, and showing the play mark. init builds the play mark and the tap handler in every
 * constructor. findThumb resolves the cover lazily, either from the inflated children or by
 * creating one at index 0. Because findThumb does nothing once thumb is set, it can be called from
 * onFinishInflate, from attach and on each state change.
 */
package cn.telnolix.smt.project.activity.w_activity.video.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.telnolix.smt.R;
import cn.telnolix.smt.utils.ToastUtil;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The overlay of one feed page: the cover image (id iv_thumb) until the video plays, and a play
 * mark while it is paused. A tap pauses or resumes. When the page layout does not hold an
 * iv_thumb inside this view, the view makes its own.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private ImageView thumb;
    private ImageView mPlayBtn;
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context) {
        super(context);
        init();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The play mark is created in code, so it exists before any XML children are inflated;
        // findThumb later brings it to the front.
        mPlayBtn = new ImageView(getContext());
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        mPlayBtn.setVisibility(GONE);
        addView(mPlayBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before attach do nothing.
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findThumb();
    }

    private void findThumb() {
        // Once the cover has been found or created, it is reused.
        if (thumb != null) {
            return;
        }
        // findViewById searches this view and all its descendants, so an iv_thumb nested deeper in
        // the inflated layout also counts.
        thumb = findViewById(R.id.iv_thumb);
        if (thumb == null) {
            thumb = new ImageView(getContext());
            thumb.setId(R.id.iv_thumb);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Adding at index 0 places the created cover below every other child.
            addView(thumb, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The play mark stays above the cover.
        mPlayBtn.bringToFront();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
        // This call covers a TikTokView built in code, where onFinishInflate never runs.
        findThumb();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // A state change can arrive before onFinishInflate or attach, so thumb is resolved here
        // too and is never null below.
        findThumb();
        switch (playState) {
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                // The error state leaves the cover and the play mark as they were and only shows a
                // short toast.
                ToastUtil.showShort("视频加载失败");
                break;
            // Any other state leaves visibility unchanged.
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
