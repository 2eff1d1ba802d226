package cn.telnolix.smt.project.activity.w_activity.video.widget.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The feed's video controller. It has no layout of its own: each page's TikTokView is added as
 * its control component.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The feed plays on mobile data too; it has no view to ask first.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
