/*
 * Tests of the merchant's goods screen MangeGoodActivity and its all, on-shelf and off-shelf tab
 * fragments, including taking a good off the shelf, opening, editing and adding goods, and adding
 * one with a template. Goods are seeded straight through the app's HttpApi with newGood, and each
 * screen a click starts is built from the intent Robolectric recorded. fragment finds a tab by
 * class, and row lays out that tab's list to return its first row. logIn from OrderPayJobTest
 * signs in 13800000001 before each test.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.OrderPayJobTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.project.activity.AddTagActivity;
import cn.telnolix.smt.project.activity.GoodDetailActivity;
import cn.telnolix.smt.project.activity.MangeGoodActivity;
import cn.telnolix.smt.project.activity.SpreadGoodActivity;
import cn.telnolix.smt.project.activity.w_activity.MBActivity;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_All;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_Down;
import cn.telnolix.smt.project.fragment.Fragment_Mange_Good_Up;
import cn.telnolix.smt.utils.MyWebviewActivity;

/** Job 22: the merchant's goods: all / on / off shelf, editing a good with its tag, adding one, with a template (job 26). */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        logIn("13800000001");
    }

    @Test
    public void takingAGoodOffTheShelfMovesItToTheOffShelfTab() throws Exception {
        // The new good is the newest, so it should be row 0 of the all tab.
        String title = newGood("jE下架商品");
        MangeGoodActivity manage = manage();
        View row = row(manage, Fragment_Mange_Good_All.class);
        assertTrue(Host.texts(row).contains(title));
        manage.findViewById(R.id.tv_edite).performClick();
        Host.settle();
        // row was taken before edit mode was turned on, and its checkbox is clicked after the
        // settle so the mode change has applied.
        row.findViewById(R.id.cb_item_good).performClick();
        fragment(manage, Fragment_Mange_Good_All.class).getView().findViewById(R.id.tv_down).performClick();
        Host.settle();
        // row is fetched again after the settle, because the tab redraws its list after the
        // change.
        assertTrue(Host.texts(row(manage, Fragment_Mange_Good_All.class)).contains("已下架"));
        assertTrue(Host.texts(row(manage, Fragment_Mange_Good_Down.class)).contains(title));
        // The whole on-shelf tab view is searched, not only its first row, so the title must be
        // gone from it entirely.
        assertFalse(Host.texts(fragment(manage, Fragment_Mange_Good_Up.class).getView()).contains(title));
    }

    /** A good on the shelf opens its page, whose name and price show (below the pictures, in the page's scroll). */
    @Test
    public void goodOnTheShelfOpensItsPage() throws Exception {
        MangeGoodActivity manage = manage();
        // row returns null when the on-shelf tab is empty, so this needs at least one good on the
        // shelf in the backend.
        row(manage, Fragment_Mange_Good_Up.class).findViewById(R.id.ll_item_good).performClick();
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Host.settle();
        View name = detail.findViewById(R.id.tv_name_good_detail);
        // The failure message carries the height and the name's texts; the name must be laid out
        // with a height and the price must give exactly one text.
        assertTrue(name.getHeight() + " " + Host.texts(name), name.getHeight() > 0 && Host.texts(detail.findViewById(R.id.tv2_price_good_detail)).size() == 1);
    }

    @Test
    public void editingAGoodSavesItsPriceAndTag() throws Exception {
        newGood("jE编辑商品");
        MangeGoodActivity manage = manage();
        row(manage, Fragment_Mange_Good_All.class).findViewById(R.id.tv_edit_good).performClick();
        Intent toEdit = shadowOf(manage).getNextStartedActivity();
        SpreadGoodActivity edit = Robolectric.buildActivity(SpreadGoodActivity.class, toEdit).setup().get();
        Host.settle();
        ((EditText) edit.findViewById(R.id.et_price_spread_good)).setText("266");
        edit.findViewById(R.id.tv2_tag).performClick();
        // The tag screen is built from the intent the edit screen recorded; the tag is typed and
        // Host.settle() runs before the finish click.
        AddTagActivity tag = Robolectric.buildActivity(AddTagActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) tag.findViewById(R.id.et_tag)).setText("手工");
        Host.settle();
        tag.findViewById(R.id.tv_finish_tag).performClick();
        Host.settle();
        edit.findViewById(R.id.tv_ok_spread_good).performClick();
        Host.settle();
        // manage() builds a new screen, so the row shows the saved price and tag as the backend
        // returns them.
        List<String> shown = Host.texts(row(manage(), Fragment_Mange_Good_All.class));
        assertTrue(shown.toString(), shown.contains("266") && shown.contains("手工"));
    }

    @Test
    public void addingAGoodWithoutACoverIsRefused() throws Exception {
        MangeGoodActivity manage = manage();
        manage.findViewById(R.id.tv_add_good).performClick();
        SpreadGoodActivity add = Robolectric.buildActivity(SpreadGoodActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Host.settle();
        ((EditText) add.findViewById(R.id.et_name_spread_good)).setText("jE无封面");
        ((EditText) add.findViewById(R.id.et_price_spread_good)).setText("10");
        add.findViewById(R.id.tv_ok_spread_good).performClick();
        // No picture was picked; the toast is asserted with no settle, so the cover check runs
        // right on the click, before any request.
        assertEquals("请添加产品封面!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void addingAGoodWithATemplateShowsAndSavesTheTemplate() throws Exception {
        MangeGoodActivity manage = manage();
        manage.findViewById(R.id.tv_add_good).performClick();
        SpreadGoodActivity add = Robolectric.buildActivity(SpreadGoodActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Host.settle();
        ((EditText) add.findViewById(R.id.et_name_spread_good)).setText("jE模板商品");
        ((EditText) add.findViewById(R.id.et_price_spread_good)).setText("10");
        // The first cell of rv_pic is the slot the cover picture is picked through.
        CircleJobTest.pickPicture(((RecyclerView) add.findViewById(R.id.rv_pic)).getChildAt(0));
        add.findViewById(R.id.selectmuban).performClick();
        add.findViewById(R.id.mubanimg).performClick();
        MBActivity mb = Robolectric.buildActivity(MBActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        Host.settle();
        View name = HomeJobTest.find(mb.getWindow().getDecorView(), "简约模板");
        // Climbs from the matched text to the list's direct child, the row the click goes to; if
        // no RecyclerView is above it, the loop ends with a ClassCastException.
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        name.performClick();
        MyWebviewActivity page = Robolectric.buildActivity(MyWebviewActivity.class, shadowOf(mb).getNextStartedActivity()).setup().get();
        HomeJobTest.find(page.getWindow().getDecorView(), "使用模板").performClick();
        Host.settle();
        // Using the template has to close both the web page and the template list.
        assertTrue(page.isFinishing() && mb.isFinishing());
        // Glide keeps its target under glide_custom_view_target_tag; its private model field, read
        // by reflection, holds the source it loads, which must be the template picture path.
        Object picture = add.findViewById(R.id.mubanimg).getTag(R.id.glide_custom_view_target_tag);
        java.lang.reflect.Field model = picture.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertTrue("" + model.get(picture), ("" + model.get(picture)).contains("image/seed/tpl1.png"));
        add.findViewById(R.id.tv_ok_spread_good).performClick();
        Host.settle();
        row(manage(), Fragment_Mange_Good_All.class).findViewById(R.id.tv_edit_good).performClick();
        SpreadGoodActivity edit = Robolectric.buildActivity(SpreadGoodActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Host.settle();
        assertEquals("jE模板商品", ((EditText) edit.findViewById(R.id.et_name_spread_good)).getText().toString());
        // With the saved template the edit screen is expected to hide cptext.
        assertEquals(View.GONE, edit.findViewById(R.id.cptext).getVisibility());
    }

    /** A good of the seller's own shop, entered as the shop's product entry does. */
    private static String newGood(String title) throws Exception {
        // The fields match what the shop's product entry sends, with the fixed price 199 and the
        // cover path under image/seed.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("price", "199");
        params.put("cover", "image/seed/good1.png");
        params.put("content", "");
        params.put("tag", ",");
        // blockingFirst waits until the good is stored; the reply is not checked.
        HttpFactory.getHttpApi().addProduct(params).blockingFirst();
        return title;
    }

    private static MangeGoodActivity manage() throws Exception {
        MangeGoodActivity manage = Robolectric.buildActivity(MangeGoodActivity.class).setup().get();
        Host.settle();
        return manage;
    }

    /**
     * Returns the first attached fragment of that class, and fails with AssertionError when none
     * is attached.
     */
    private static Fragment fragment(MangeGoodActivity manage, Class<? extends Fragment> type) {
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first row of the tab's list: the newest good. */
    private static View row(MangeGoodActivity manage, Class<? extends Fragment> type) {
        RecyclerView list = Host.find(fragment(manage, type).getView(), RecyclerView.class);
        // The list is measured and laid out at a fixed 1080 x 1920 px so the layout manager has
        // rows to return; findViewByPosition(0) gives null when the tab is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0);
    }
}
