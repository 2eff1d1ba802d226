/*
 * Checks a merchant's videos along two paths. One test saves a video through the HTTP API and
 * follows it from MVideoActivity into TikTokActivity. The other opens the video search and follows
 * its first result. Both sign in through WalletJobTest.signIn with no deposit and call
 * Host.settle() before reading views. They also lay RecyclerViews out by hand so that a first
 * child exists to click.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.project.activity.w_activity.FindHigthActivity;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.activity.w_activity.MVideoActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;

/** Job 25: a merchant's own video is listed on MVideoActivity and plays on TikTokActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Test
    public void ownVideoIsListedAndOpensInThePlayer() throws Exception {
        WalletJobTest.signIn("13980000008", 0);
        // What AddVideoActivity saves once the video is uploaded (its gallery and upload are not driven here).
        Map<String, String> map = new HashMap<>();
        map.put("content", "我的新品视频");
        map.put("labels", "家居");
        map.put("video_url", "video/jh/own.mp4");
        map.put("picurl", "image/jh/own.png");
        // call() fails the test unless the backend answers OK, so the list below is built only
        // after the video is saved.
        WalletJobTest.call(HttpFactory.getHttpApi().saveVideo(map));

        MVideoActivity mine = Robolectric.buildActivity(MVideoActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = mine.findViewById(R.id.recycle);
        // Exactly one row is expected: the one video this signed-in user saved.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 1920 creates the row views; without this,
        // getChildAt(0) has nothing to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());

        // Gives every data source media info with a 10000 ms duration and no preparation delay, so
        // Robolectric's media player can prepare the video's URL.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        TikTokActivity player = Robolectric.buildActivity(TikTokActivity.class, next).setup().get();
        Host.settle();
        assertTrue(Host.texts(player.getWindow().getDecorView()).toString(),
                Host.texts(player.getWindow().getDecorView()).contains("我的新品视频"));
    }

    @Test
    public void videoSearchListsMatchingVideosAndOpensOne() throws Exception {
        WalletJobTest.signIn("13980000008", 0);
        AccountManager.setAgree("1");
        // keyname and key go in as extras; the expected result title below contains the key 实木.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindHigthActivity.class).putExtra("keyname", "视频").putExtra("key", "实木");
        FindHigthActivity find = Robolectric.buildActivity(FindHigthActivity.class, intent).setup().get();
        Host.settle();
        Fragment_Find_Video videos = null;
        // Keeps the last Fragment_Find_Video among the screen's fragments, whose view holds the
        // result list.
        for (Fragment f : find.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Find_Video) {
                videos = (Fragment_Find_Video) f;
            }
        }
        RecyclerView rv = videos.getView().findViewById(R.id.rv_find);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // At least one match is required before the title check and the click on the first row.
        assertTrue(rv.getAdapter().getItemCount() >= 1);
        assertTrue(Host.texts(rv).toString(), Host.texts(rv).contains("实木餐桌细节展示"));
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());
    }
}
