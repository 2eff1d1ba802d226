/*
 * Screen with one header video player above a list of eight items that carry their own players.
 * initView binds the views, the adapter and a detach listener, and doBusiness then starts the
 * header video and fills the list. A video-size event on the main thread resizes the header
 * container and records a direction flag. onResume and onPause map that flag onto the static Jzvd
 * fullscreen orientation, which is shared by every player, and the lifecycle callbacks release
 * playback.
 */
package cn.telnolix.smt.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.adapter.MyVideoPlayerListAdapter;
import cn.telnolix.smt.base.customview.MyVideoPlayer;
import cn.telnolix.smt.base.event.MessageVideoWH;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.base.utils.ZJVideoPlayerUtils;
import cn.telnolix.smt.utils.DensityUtils;
import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoPlayerActivity extends BaseActivity {
    private MyVideoPlayerListAdapter adapter;
    private RecyclerView rvVideo;
    private LinearLayout llPlayer;
    private MyVideoPlayer myVideoPlayer;
    int width = 0;
    int height = 0;
    /**
     * Orientation flag: 0 means landscape fullscreen and 1 means portrait. It starts at 0, so
     * fullscreen is landscape until a size event arrives.
     */
    int direction = 0;

    private String videoUrl = "https://video.example/sample.mp4";
    private String videoCover = "https://image.example/cover.png";

    @Override
    public int initLayout() {
        return R.layout.activity_my_video_player;
    }

    @Override
    public void initView() {
        llPlayer = findViewById(R.id.ll_player);
        myVideoPlayer = findViewById(R.id.video_play);
        rvVideo = findViewById(R.id.rv_video);
        rvVideo.setAdapter(adapter = new MyVideoPlayerListAdapter(this,R.layout.item_my_video_player));

        rvVideo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Release playback when a list item player scrolls out, unless it is in fullscreen
                Jzvd jzvd = view.findViewById(R.id.video_play);
                // Only items that contain a player, and only while some player is current, can
                // stop playback. A fullscreen player keeps running after its list row is recycled.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        ZJVideoPlayerUtils.Play(myVideoPlayer, "极限运动", videoUrl, videoCover);
        List<String> list = new ArrayList<>();
        // The list holds eight entries, "0" through "7", and the adapter shows one item for each.
        for (int i=0;i<8;i++){
            list.add(i+"");
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageVideoWH myEvent) {
        width = myEvent.getWidth();
        height = myEvent.getHeight();

        int maxHeight = ScreenUtil.getScreenHeight(this);
        double maxMinHeight = maxHeight * .5;
        // The height is capped at half the screen and then raised to at least 240dp. The lower
        // bound wins if it is larger. Example: on a screen 2000 px tall at density 3, a 1920x1080
        // video gives 1080, capped to 1000, which is above 720, so the direction is landscape.
        if (height > maxMinHeight) {
            height = (int) maxMinHeight;
        }
        //为了保证视频播放不会太小，手机适配
        if (height < DensityUtils.dp2px(this, 240)) {
            height = DensityUtils.dp2px(this, 240);
        }
        //根据视频的宽高，判断横屏和竖屏显示
        if (width > height) {
            direction = 0;
        } else {
            // Portrait videos always get half the screen height, whatever the clamps produced. For
            // example, 720x1280 gives 1000.
            direction = 1;
            height = (int) maxMinHeight;
        }
        // The cast requires the container's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams pageTurnParams = (RelativeLayout.LayoutParams) llPlayer.getLayoutParams();
        pageTurnParams.height = height;
        llPlayer.setLayoutParams(pageTurnParams);
    }

    @Override
    public void onBackPressed() {
        // Jzvd consumes the back press when it has something to undo, such as leaving fullscreen.
        // In that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The orientation fields are static, so they are re-applied here in case another screen
        // changed them.
        if (direction == 0) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横屏
        }
        if (direction == 1) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//竖屏
        }
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        if (direction == 0) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横屏
        }
        if (direction == 1) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//竖屏
        }
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        MyVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
