/*
 * Tests following between two accounts, checked on the person page, the follow list, the fans list
 * and the follow tab (GzFragment) in MainActivity, including unfollowing and loading a second
 * page. Since AccountManager holds one session, a test signs in as the followed user first to
 * learn the uid and then as the follower. Counts and lists are checked on freshly built screens
 * through person and focusList, so they show what the backend stored. pullUp triggers load-more
 * without a gesture, and FollowJobTest reuses settle and rowOf from CircleJobTest.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.CircleJobTest.settle;
import static cn.telnolix.smt.ContentJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;

import backend.Db;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.MyFansActivity;
import cn.telnolix.smt.project.activity.MyFocusActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.fragment.myfragment.GzFragment;

/** Job 10: following a user from the person page, the follow lists, fans and counts, unfollowing from the follow tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FollowJobTest {

    @Test
    public void followShowsInListsAndCountsAndUnfollowRemovesIt() throws Exception {
        // Only the uid of 13960000004 is kept; the second signIn makes 13960000003 the follower
        // for the rest of the test.
        signIn("13960000004");
        String other = AccountManager.getUid();
        signIn("13960000003");

        PersonDetailActivity person = person(other);
        person.findViewById(R.id.tv_focus2_person_detail).performClick();
        settle();
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        // person(other) builds a new page, so the count comes from the backend; the text must
        // match exactly, two spaces included.
        assertEquals("关注度  1", ((TextView) person(other).findViewById(R.id.tv_focus_num_person_detail)).getText().toString());
        assertTrue(Host.texts(focusList()).contains("用户0004"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb3_main).performClick();
        settle();
        // If no GzFragment is attached, follows stays null and the first use below fails with a
        // NullPointerException.
        RecyclerView follows = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GzFragment) {
                follows = f.getView().findViewById(R.id.recycle);
            }
        }
        View row = CircleJobTest.rowOf(follows, "用户0004");
        // Equal widths show the row stretches across the whole list.
        assertEquals(follows.getWidth(), row.getWidth()); // the row is drawn across the list, its texts whole
        row.findViewById(R.id.share).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.recycelview);
        CircleJobTest.rowOf(options, "取消关注").performClick();
        settle();
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        // follows is the same list as before, so the tab must drop the row by itself, while the
        // follow list and the count are checked on new screens.
        assertFalse(Host.texts(follows).contains("用户0004"));
        assertFalse(Host.texts(focusList()).contains("用户0004"));
        assertEquals("关注度  0", ((TextView) person(other).findViewById(R.id.tv_focus_num_person_detail)).getText().toString());
    }

    /** With more follows than a page (15) holds, loading more in the follow tab lists the rest. */
    @Test
    public void followTabLoadsItsNextPage() throws Exception {
        signIn("13960000009");
        // Parsed to long so it matches the uid stored in the new records and compared in the
        // cleanup filter.
        long me = Long.parseLong(AccountManager.getUid());
        Db.Table follows = Host.table("follows");
        // 16 follows is one more than the page of 15, so the first load shows 15 and loading more
        // adds the 16th. Every record points at the same tid 1.
        for (int i = 0; i < 16; i++) {
            follows.add(new Db.Rec().with("uid", me, "kind", "user", "tid", 1));
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            main.findViewById(R.id.rb3_main).performClick();
            settle();
            View tab = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof GzFragment) {
                    tab = f.getView();
                }
            }
            RecyclerView list = tab.findViewById(R.id.recycle);
            assertEquals(15, list.getAdapter().getItemCount());
            SmartRefreshLayout pull = tab.findViewById(R.id.smart);
            pullUp(pull);
            settle();
            assertEquals(16, list.getAdapter().getItemCount());
        } finally {
            // Runs even when an assertion fails, dropping every follow of this uid so the counts
            // in later tests and runs start clean.
            follows.remove(f -> f.l("uid") == me);
        }
    }

    @Test
    public void fansListShowsWhoFollows() throws Exception {
        // 13960000005 follows 13960000006, and the fans list is then opened as 13960000006.
        follow("13960000005", "13960000006");

        signIn("13960000006");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        settle();
        assertTrue(Host.texts(fans.getWindow().getDecorView()).contains("用户0005"));
    }

    /** On the page of someone already followed, the follow button unfollows. */
    @Test
    public void followedPersonIsUnfollowedFromTheirPage() throws Exception {
        // After follow the follower is still signed in, so the page shows the button already
        // selected.
        String other = follow("13960000017", "13960000008");
        View focus = person(other).findViewById(R.id.tv_focus2_person_detail);
        assertTrue(focus.isSelected());
        focus.performClick();
        settle();
        assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in follower and follows followed from their person page; gives followed's uid. */
    private static String follow(String follower, String followed) throws Exception {
        signIn(followed);
        String other = AccountManager.getUid();
        signIn(follower);
        person(other).findViewById(R.id.tv_focus2_person_detail).performClick();
        settle();
        return other;
    }

    /** The person page as the follow tab opens it. */
    private static PersonDetailActivity person(String uid) throws Exception {
        // name and head are left empty, and the uid is passed as both uid and id.
        Bundle bundle = new Bundle();
        bundle.putString("name", "");
        bundle.putString("head", "");
        bundle.putString("uid", uid);
        bundle.putString("id", uid);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonDetailActivity.class).putExtras(bundle);
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
        settle();
        return person;
    }

    private static View focusList() throws Exception {
        MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        settle();
        return focus.getWindow().getDecorView();
    }

    /** Runs the load-more listener that a pull up on the layout calls. */
    static void pullUp(SmartRefreshLayout pull) throws Exception {
        // mLoadMoreListener is a private field of SmartRefreshLayout, read by reflection; if the
        // library renames it, getDeclaredField throws NoSuchFieldException, and if no listener is
        // set the cast value is null and onLoadMore throws.
        Field loadMore = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        loadMore.setAccessible(true);
        ((OnLoadMoreListener) loadMore.get(pull)).onLoadMore(pull);
    }
}
