/*
 * Video player view for the app; it adds nothing to JzvdStd and only passes both constructors
 * through.
 */
package cn.telnolix.smt.base.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * App 内使用的视频播放控件（JzvdStd 标准播放器）
 */
public class MyVideoPlayer extends JzvdStd {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
