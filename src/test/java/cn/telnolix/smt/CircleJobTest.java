/*
 * Tests the circle screens in Robolectric on a tall w400dp-h2400dp screen, signed in through
 * ContentJobTest.signIn. The helpers are static and package-visible so other tests can use them.
 * rowOf and circleTab find views inside the running screens. pick chains tap, which clicks past
 * the DoubleUtils guard, with answerSelector, which hands the selector's result listener a temp
 * file without driving the selector's own screens. settle waits out the app's short delays between
 * steps.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.ContentJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.w_activity.AddFrendQZActivity;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.activity.w_activity.MyQZActivity;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleFragment;

/** Job 8: the circles (friends circle tab): all / followed / mine, creating a circle, following one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CircleJobTest {

    @Before
    public void setUp() throws Exception {
        signIn("13960000001");
    }

    @Test
    public void newCircleWithPictureIsListedUnderMyCircles() throws Exception {
        // The remainder keeps the title at most five digits long and different across runs;
        // 987654321 % 100000 gives 54321, so the title becomes "圈54321".
        String title = "圈" + (System.nanoTime() % 100000);
        AddFrendQZActivity add = Robolectric.buildActivity(AddFrendQZActivity.class).setup().get();
        // rewz opens the region dialog; its confirm button keeps the default region.
        add.findViewById(R.id.rewz).performClick();
        settle();
        Dialog region = ShadowDialog.getLatestDialog();
        region.findViewById(R.id.tv_ok_address).performClick();
        ((EditText) add.findViewById(R.id.ettitle)).setText(title);
        ((EditText) add.findViewById(R.id.et_add)).setText("喝茶聊天");
        pickPicture(add, R.id.picimg);
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        settle();
        assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
        // After a successful create the form finishes itself.
        assertTrue(add.isFinishing());

        // A freshly built MyQZActivity, so the new circle must come from its own load.
        MyQZActivity mine = Robolectric.buildActivity(MyQZActivity.class).setup().get();
        settle();
        List<String> shown = Host.texts(mine.findViewById(R.id.recycle));
        assertTrue(shown.toString(), shown.contains(title));
        assertTrue(shown.toString(), shown.contains("喝茶聊天"));
    }

    @Test
    public void newCircleWithoutPictureIsRefused() throws Exception {
        AddFrendQZActivity add = Robolectric.buildActivity(AddFrendQZActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ettitle)).setText("没有图片");
        ((EditText) add.findViewById(R.id.et_add)).setText("描述");
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        settle();
        assertEquals("图片路径有误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void followingACircleListsItUnderFollowed() throws Exception {
        // Replaces setUp's account with another number.
        signIn("13960000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb2_main).performClick();
        settle();
        // The all and followed pages are told apart by their "type" arguments, "1" and "2".
        Fragment all = circleTab(main, "1");
        Fragment followed = circleTab(main, "2");
        // Before following, the followed page must not list the circle.
        assertFalse(Host.texts(followed.getView()).contains("广州喝茶圈"));

        RecyclerView list = all.getView().findViewById(R.id.recycle);
        int row = Host.texts(list).indexOf("广州喝茶圈");
        assertTrue(row >= 0);
        // The circle's row also shows its city, "广州市".
        assertTrue(Host.texts(rowOf(list, "广州喝茶圈")).toString(), Host.texts(rowOf(list, "广州喝茶圈")).contains("广州市"));
        rowOf(list, "广州喝茶圈").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FrendErActivity1.class.getName(), open.getComponent().getClassName());
        FrendErActivity1 detail = Robolectric.buildActivity(FrendErActivity1.class, open).setup().get();
        settle();
        assertTrue(Host.texts(detail.getWindow().getDecorView()).toString(),
                Host.texts(detail.getWindow().getDecorView()).contains("推荐一家老茶馆"));
        detail.findViewById(R.id.isgz).performClick();
        settle();
        assertEquals("已关注", ((android.widget.TextView) detail.findViewById(R.id.isgz)).getText().toString());
        // The followed page is the same fragment found before the follow, so it must refresh
        // without being rebuilt.
        assertTrue(Host.texts(followed.getView()).toString(), Host.texts(followed.getView()).contains("广州喝茶圈"));
    }

    /** The row of a list whose texts include text. */
    static View rowOf(RecyclerView list, String text) {
        // Only rows attached as children of the list are searched; a row not yet laid out is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + Host.texts(list));
    }

    /** The child page of the circle tab opened with the given type argument. */
    static Fragment circleTab(FragmentActivity main, String type) {
        // The first child whose "type" argument matches is returned, from any
        // FriendsCircleFragment among the top-level fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsCircleFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.getArguments() != null && type.equals(c.getArguments().getString("type"))) {
                        return c;
                    }
                }
            }
        }
        throw new AssertionError("no circle page " + type);
    }

    /** Clicks the screen's picture button and answers the picture selector with one image file. */
    static void pickPicture(android.app.Activity activity, int button) throws Exception {
        pickPicture(activity.findViewById(button));
    }

    static void pickPicture(View button) throws Exception {
        // The file gets the given bytes, a ".png" suffix and an image/png type.
        pick(button, ".png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, "image/png");
    }

    /** Clicks the picker button and answers the selector with one file of the given bytes and type. */
    static void pick(View button, String suffix, byte[] bytes, String mimeType) throws Exception {
        tap(button);
        answerSelector(suffix, bytes, mimeType);
    }

    /** Clicks a button past the app's double-click guard. */
    static void tap(View button) throws Exception {
        // The static lastClickTime is set to 0 by reflection, then the main looper clock moves one
        // second, so this click is not taken as a quick second tap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        Host.settle();
    }

    /** Answers the open selector with one file of the given bytes and type. */
    static void answerSelector(String suffix, byte[] bytes, String mimeType) throws Exception {
        // A real temp file, so the app can read the path it is given; path and real path both
        // point to it.
        File f = File.createTempFile("pick", suffix);
        Files.write(f.toPath(), bytes);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mimeType);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        // The listener stored in the selector config is called directly, as the library would call
        // it after a choice, so this only works after a tap that opened the selector.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /** Lets requests come back and the app's short delays (dialogs, popups, the 1 s double-click guard) pass. */
    static void settle() throws Exception {
        Host.settle();
        // 1100 ms is past the one-second double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Host.settle();
    }
}
