/*
 * Robolectric tests of posting a need and of the lists on MyNeedActivity. In that activity's
 * fragment list, index 0 is all needs, 1 is unfinished and 2 is finished, and tab() reaches each
 * one's list by that index. A picture is handed to a screen by calling its private result handler
 * through reflection with a small PNG in the cache. Some tests add rows straight into the
 * backend's demands table through Host.table(). ContentJobTest provides sign-in, opening screens,
 * following started intents and settling.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Db;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.project.activity.IndustryTypeActivity3;
import cn.telnolix.smt.project.activity.MyNeedActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.SpreadNeedActivity;

/** Job 12: a need posted on SpreadNeedActivity is listed by MyNeedActivity (all / unfinished, then finished) and opens in NeedDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class NeedJobTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as this account; the delete test signs in a second account on
        // top of it.
        ContentJobTest.signIn("13970000003");
    }

    /** A picture as the picker hands it over: a local image file. */
    static LocalMedia picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "need.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a real 4×4 PNG so the file can be decoded as an image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType("image/png");
        return m;
    }

    /** Hands a picked picture to the screen as the picture picker's result callback does. */
    static void pick(Activity screen) throws Exception {
        // Looks the method up on the screen's own class with an ArrayList parameter; if a screen
        // has no such declared method, getDeclaredMethod throws.
        Method m = screen.getClass().getDeclaredMethod("analyticalSelectResults", ArrayList.class);
        m.setAccessible(true);
        m.invoke(screen, new ArrayList<>(Collections.singletonList(picture())));
        ContentJobTest.settle();
    }

    static RecyclerView tab(MyNeedActivity a, int index) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // Fragments are taken in the order the manager lists them, and each page's list has the id
        // rv_collect.
        return fragments.get(index).getView().findViewById(R.id.rv_collect);
    }

    @Test
    public void postedNeedIsListedAndFinished() throws Exception {
        SpreadNeedActivity spread = ContentJobTest.open(SpreadNeedActivity.class, null);
        // A title unique to this run, so needs posted by earlier runs never match the checks
        // below.
        String title = "need " + System.nanoTime();
        ((EditText) spread.findViewById(R.id.et_title_spread_need)).setText(title);
        ((EditText) spread.findViewById(R.id.et_price_spread_need)).setText("300");
        ((EditText) spread.findViewById(R.id.et_info_spread_need)).setText("two metres");
        // Opens the type picker, takes the first entry of its first list, confirms it and checks
        // that the type label is no longer empty.
        spread.findViewById(R.id.tv_need_type).performClick();
        IndustryTypeActivity3 type = ContentJobTest.open(IndustryTypeActivity3.class, ContentJobTest.next(spread));
        ((RecyclerView) type.findViewById(R.id.rv_type1)).getChildAt(0).performClick();
        type.findViewById(R.id.tv_ok_industry_type).performClick();
        ContentJobTest.settle();
        assertFalse(((TextView) spread.findViewById(R.id.tv_need_type)).getText().toString().isEmpty());
        pick(spread);
        spread.findViewById(R.id.tv_ok_spread_need).performClick();
        ContentJobTest.settle();
        // Success is shown as 发布成功！ in a dialog, not as a toast.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布成功！"));

        MyNeedActivity mine = ContentJobTest.open(MyNeedActivity.class, null);
        // A new need is listed under all and unfinished, but not under finished.
        assertTrue(Host.texts(tab(mine, 0)).contains(title));
        RecyclerView unfinished = tab(mine, 1);
        assertTrue(Host.texts(unfinished).toString(), Host.texts(unfinished).contains(title));
        assertFalse(Host.texts(tab(mine, 2)).contains(title));

        // Assumes the new need is the first row of the unfinished list; tapping that row opens its
        // detail with the status 待完成.
        unfinished.getChildAt(0).findViewById(R.id.ll_item2_search_need).performClick();
        NeedDetailActivity detail = ContentJobTest.open(NeedDetailActivity.class, ContentJobTest.next(mine));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(title));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("待完成"));

        // This row button marks the need done; reopening the screen shows it moved from unfinished
        // to finished.
        unfinished.getChildAt(0).findViewById(R.id.tv_ok_search_need).performClick();
        ContentJobTest.settle();
        MyNeedActivity after = ContentJobTest.open(MyNeedActivity.class, null);
        assertFalse(Host.texts(tab(after, 1)).contains(title));
        assertTrue(Host.texts(tab(after, 2)).contains(title));
    }

    /** 全部删除 in edit mode of the unfinished tab deletes every unfinished need, none ticked. */
    @Test
    public void deleteAllRemovesEveryUnfinishedNeed() throws Exception {
        ContentJobTest.signIn("13970000008");
        long me = Long.parseLong(AccountManager.getUid());
        // Two unfinished (status 1) needs of this account are written into the backend table, so
        // the unfinished tab starts with exactly 2 rows.
        Db.Table demands = Host.table("demands");
        demands.add(new Db.Rec().with("uid", me, "status", 1L, "title", "need a"));
        demands.add(new Db.Rec().with("uid", me, "status", 1L, "title", "need b"));
        MyNeedActivity mine = ContentJobTest.open(MyNeedActivity.class, null);
        HomeJobTest.find(mine.findViewById(R.id.magic_indicator_search), "未完成").performClick();
        ContentJobTest.settle();
        assertEquals(2, tab(mine, 1).getAdapter().getItemCount());
        // Edit mode is turned on, and 全部删除 is pressed without ticking any row.
        mine.findViewById(R.id.tv_edite).performClick();
        mine.findViewById(R.id.tv_del_all_unfinish).performClick();
        ContentJobTest.settle();
        // Every demand row of this uid must be gone from the backend, not only the rows the list
        // showed.
        assertEquals(0, demands.count(d -> d.l("uid") == me));
        assertTrue(((BaseQuickAdapter<?, ?>) tab(mine, 1).getAdapter()).getData().isEmpty());
    }

    @Test
    public void needWithoutTypeIsRefused() throws Exception {
        SpreadNeedActivity spread = ContentJobTest.open(SpreadNeedActivity.class, null);
        ((EditText) spread.findViewById(R.id.et_title_spread_need)).setText("need");
        // A need with a title but no chosen type is refused before it is sent.
        spread.findViewById(R.id.tv_ok_spread_need).performClick();
        assertEquals("请选择类型！", ShadowToast.getTextOfLatestToast());
    }
}
