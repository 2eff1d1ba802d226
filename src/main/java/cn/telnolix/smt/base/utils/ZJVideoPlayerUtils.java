/*
 * Prepares a MyVideoPlayer for playback: Glide loads the poster image into the player, scaled to
 * fit inside it, then the player is set up with the video url.
 */
package cn.telnolix.smt.base.utils;

import android.widget.ImageView;

import cn.telnolix.smt.base.customview.MyVideoPlayer;

import com.bumptech.glide.Glide;

public class ZJVideoPlayerUtils {

    public static void Play(MyVideoPlayer jcVideoPlayerStandard, String title, String url, String imagePath) {
        jcVideoPlayerStandard.posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(jcVideoPlayerStandard.getContext()).load(imagePath).into(jcVideoPlayerStandard.posterImageView);
        jcVideoPlayerStandard.setUp(url, "", 0);
    }
}
