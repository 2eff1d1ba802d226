/*
 * Checks footprints and collections in Robolectric, using ContentJobTest's signIn, open and
 * settle. resource() opens SquareDetailActivity for topic id "2", and sample() opens
 * AnliDetailActivity for case id "1". The collect and like clicks on these detail screens are then
 * checked in MyFootActivity and MyCollectActivity, whose pages are read by their index in the
 * fragment manager. deleteFirst runs the edit, check and delete steps on one collections page and
 * confirms the row is gone.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telnolix.smt.main.square.SquareBean;
import cn.telnolix.smt.main.square.detail.SquareDetailActivity;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.MyCollectActivity;
import cn.telnolix.smt.project.activity.MyFootActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;

/** Job 23: a viewed resource is in the footprints; a collected resource and a collected case are in the collections; collected items are deleted from their tabs. */
@RunWith(RobolectricTestRunner.class)
public class CollectFootJobTest {

    private static final String TOPIC = "推荐一家老茶馆";
    /**
     * CASE is looked for after collecting case "1", so it must be that case's title as the backend
     * returns it.
     */
    private static final String CASE = "天河某小区餐厅实木餐桌";

    @Before
    public void setUp() throws Exception {
        ContentJobTest.signIn("13970000006");
    }

    private static View tab(FragmentActivity a, int index) {
        // The index is a position in the manager's fragment list, taken here as the tab position;
        // a page not yet created is not in the list.
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static SquareDetailActivity resource() throws Exception {
        SquareBean.DataDTO.ListDTO data = new SquareBean.DataDTO.ListDTO();
        data.setId("2");
        data.setContent(TOPIC);
        // Only id and content are set on the item passed as the "data" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("data", data);
        return ContentJobTest.open(SquareDetailActivity.class, intent);
    }

    private static AnliDetailActivity sample() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnliDetailActivity.class).putExtra("id", "1");
        return ContentJobTest.open(AnliDetailActivity.class, intent);
    }

    @Test
    public void viewedAndCollectedItemsAreListed() throws Exception {
        SquareDetailActivity topic = resource();
        MyFootActivity foot = ContentJobTest.open(MyFootActivity.class, null);
        // Opening the detail alone must put the topic in the footprints.
        assertTrue(Host.texts(tab(foot, 0)).contains(TOPIC));

        // The collect click is not settled on its own; the settle after the case's collect covers
        // both.
        topic.findViewById(R.id.tv_sc).performClick();
        AnliDetailActivity anli = sample();
        anli.findViewById(R.id.img_collect_anli_detail).performClick();
        ContentJobTest.settle();
        MyCollectActivity collect = ContentJobTest.open(MyCollectActivity.class, null);
        assertTrue(Host.texts(tab(collect, 0)).contains(TOPIC));
        assertFalse(Host.texts(tab(collect, 0)).contains("选择")); // the select box shows only while editing
        collect.findViewById(R.id.tv_edite).performClick();
        ContentJobTest.settle();
        assertTrue(Host.texts(tab(collect, 0)).contains("选择"));
        Thread.sleep(1100); // a second tap within a second is ignored
        collect.findViewById(R.id.tv_edite).performClick();
        ContentJobTest.settle();
        assertFalse(Host.texts(tab(collect, 0)).contains("选择"));
        // Page 2 of the collections holds cases.
        assertTrue(Host.texts(tab(collect, 2)).contains(CASE));

        AnliDetailActivity again = sample();
        // A newly opened case screen must show the collect button as selected.
        assertTrue(again.findViewById(R.id.img_collect_anli_detail).isSelected());
    }

    /** A resource the user liked and collected reopens with both shown, and tapping each takes it back. */
    @Test
    public void likedAndCollectedResourceReopensWithBoth() throws Exception {
        // Replaces setUp's account with another number.
        ContentJobTest.signIn("13970000016");
        SquareDetailActivity first = resource();
        first.findViewById(R.id.zannumber).performClick();
        first.findViewById(R.id.tv_sc).performClick();
        ContentJobTest.settle();
        SquareDetailActivity again = resource();
        TextView like = again.findViewById(R.id.zannumber);
        // The like count is read back as a number; text that is not a number fails the test here.
        int likes = Integer.parseInt(like.getText().toString());
        assertTrue(like.isSelected() && likes > 0);
        assertTrue(again.findViewById(R.id.tv_sc).isSelected());
        like.performClick();
        again.findViewById(R.id.tv_sc).performClick();
        ContentJobTest.settle();
        // One like is taken back: a count of 3 must now show "2".
        assertEquals("" + (likes - 1), like.getText().toString());
        // A third, fresh open must show the collect button no longer selected.
        assertFalse(resource().findViewById(R.id.tv_sc).isSelected());
    }

    @Test
    public void collectedGoodAndCaseAreDeletedFromTheirTabs() throws Exception {
        Intent good = new Intent(RuntimeEnvironment.getApplication(), NewGoodDetailActivity.class).putExtra("id", "3");
        // Good "3" is collected with tv_select_good_detail1.
        ContentJobTest.open(NewGoodDetailActivity.class, good).findViewById(R.id.tv_select_good_detail1).performClick();
        sample().findViewById(R.id.img_collect_anli_detail).performClick();
        ContentJobTest.settle();
        // Page 1 holds goods and page 2 cases, each with its own checkbox id.
        deleteFirst(1, R.id.cb_item_good, "限时特价茶具套装");
        deleteFirst(2, R.id.cb_item_need, CASE);
    }

    /** My collections, on the tab: 编辑, the row's checkbox, 删除; the row is gone. */
    private static void deleteFirst(int index, int checkbox, String title) throws Exception {
        MyCollectActivity collect = ContentJobTest.open(MyCollectActivity.class, null);
        ((ViewPager2) collect.findViewById(R.id.vp_search)).setCurrentItem(index);
        collect.findViewById(R.id.tv_edite).performClick();
        ContentJobTest.settle();
        View page = tab(collect, index);
        assertTrue(Host.texts(page).contains(title));
        View cb = page.findViewById(checkbox);
        // The checkbox shows only in edit mode.
        assertEquals(View.VISIBLE, cb.getVisibility());
        cb.performClick();
        page.findViewById(R.id.tv_delete_collect).performClick();
        ContentJobTest.settle();
        // The same page view is read again, so the row must go without reopening the screen.
        assertFalse(Host.texts(page).contains(title));
    }
}
