/*
 * Exercises the app's search screens against the seeded backend: grouped keyword search, typed
 * suggestions, a city filter on the goods tab, circle search, the tag list and company lookup.
 * Most cases type into et_search, tap tv_search, then call Host.settle() and frame() so that
 * requests and layout finish before the fragments are searched for the result view. Lists are read
 * through Host.texts, and rows are clicked through row(), which climbs from a text view to the row
 * that is a direct RecyclerView child. The tall screen qualifier gives lists room to lay out more
 * rows, since a RecyclerView only creates views for rows it lays out.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.HomeJobTest.find;
import static cn.telnolix.smt.HomeJobTest.frame;
import static cn.telnolix.smt.HomeJobTest.next;
import static cn.telnolix.smt.HomeJobTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.customview.dropdown.PcaPopupView;
import cn.telnolix.smt.project.activity.SearchActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.FindHigthActivity;
import cn.telnolix.smt.project.activity.w_activity.GSJSLsitActivity;
import cn.telnolix.smt.project.activity.w_activity.HightSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.NewSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.SearBQLsitActivity;
import cn.telnolix.smt.project.fragment.Fragment_Search_Good;
import cn.telnolix.smt.project.fragment.myfragment.HightSearchFragment;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragmentNew;

/** Job 5: keyword, tag, circle and company search over the stand-in's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SearchJobTest {

    @Before
    public void setUp() throws Exception {
        // Brings the backend up before each test so every screen below reads the seeded records.
        Host.backend();
    }

    /** The row of a list that shows the text, for clicking it. */
    private static View row(View list, String text) {
        // A null result fails here with every text the list holds, which shows what the list
        // showed instead.
        View v = find(list, text);
        assertNotNull(text + " not in " + Host.texts(list), v);
        // Climbs parents until it reaches the direct child of a RecyclerView, which is the row
        // itself; if the text is not inside a RecyclerView the climb ends in an exception.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void keywordSearchListsMatchesAndOpensMore() throws Exception {
        HightSearchActivity search = open(HightSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("实木");
        search.findViewById(R.id.tv_search).performClick();
        Host.settle();
        frame();
        View page = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Several HightSearchFragment pages exist; only the one whose "type" argument is 1
            // holds the grouped results, and the loop keeps the last match.
            if (f instanceof HightSearchFragment && f.getArguments().getInt("type") == 1) {
                page = f.getView();
            }
        }
        RecyclerView groups = page.findViewById(R.id.recycle);
        // The grouped list must hold six rows for this keyword.
        assertEquals(6, groups.getAdapter().getItemCount());
        // the goods group holds the seed good and offers more
        View goods = row(groups, "产品");
        List<String> texts = Host.texts(goods);
        // Both halves matter: the matching good must be present and the non-matching one absent,
        // otherwise an unfiltered list would pass.
        assertTrue(texts.toString(), texts.contains("实木餐桌") && !texts.contains("布艺沙发"));
        find(goods, "查看更多").performClick();
        // The intent started by the "more" link must carry the keyword as "key" to the full list
        // screen.
        Intent more = next(search);
        assertEquals("实木", more.getStringExtra("key"));
        FindHigthActivity list = open(FindHigthActivity.class, more);
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("实木餐桌"));
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        HightSearchActivity search = open(HightSearchActivity.class, new Intent());
        // No text is typed, so the click must stop at the empty-keyword guard and show only the
        // toast.
        search.findViewById(R.id.tv_search).performClick();
        Host.settle();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingSuggestsTitlesAndSearchListsGoods() throws Exception {
        // These extras set which search the screen runs; the goods-tab lookups below depend on
        // them.
        NewSearchActivity search = open(NewSearchActivity.class, new Intent().putExtra("type", "search").putExtra("position", 0));
        ((EditText) search.findViewById(R.id.et_search)).setText("沙发");
        // Settling after typing lets the suggestion request finish before the history list is
        // read.
        Host.settle();
        frame();
        RecyclerView hints = search.findViewById(R.id.rv_search_history);
        assertTrue(hints.isShown());
        // The message adds the adapter's item count, so a failure shows whether suggestions
        // arrived but were not laid out.
        assertTrue(Host.texts(hints) + " of " + hints.getAdapter().getItemCount(), Host.texts(hints).contains("布艺沙发"));
        search.findViewById(R.id.tv_search).performClick();
        Host.settle();
        frame();
        View goods = null;
        // Finds the goods fragment after the search; if several match, the last one wins.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Search_Good) {
                goods = f.getView();
            }
        }
        List<String> texts = Host.texts(goods.findViewById(R.id.rv_list));
        assertTrue(texts.toString(), texts.contains("布艺沙发") && !texts.contains("实木餐桌"));
    }

    /** A city picked in the goods tab's city dropdown narrows the goods to that city's. */
    @Test
    public void pickedCityNarrowsTheGoodsTab() throws Exception {
        NewSearchActivity search = open(NewSearchActivity.class, new Intent().putExtra("type", "search").putExtra("position", 0));
        ((EditText) search.findViewById(R.id.et_search)).setText("沙发");
        search.findViewById(R.id.tv_search).performClick();
        Host.settle();
        frame();
        Fragment goods = goodsTab(search);
        assertTrue(Host.texts(goods.getView().findViewById(R.id.rv_list)).contains("布艺沙发"));
        // Reads the private popup by reflection and fires its click listener with province and
        // city codes and names, as a pick in the popup would; renaming either private field breaks
        // this test.
        Object cities = field(goods, "pcaPopupView");
        ((PcaPopupView.OnPopClickListener) field(cities, "onClickListener")).onClickListener("44", "4403", "广东省", "深圳市");
        Host.settle();
        frame();
        // The good found before the pick must be gone afterwards, which proves the list was
        // filtered again.
        List<String> texts = Host.texts(goodsTab(search).getView().findViewById(R.id.rv_list));
        assertTrue(texts.toString(), !texts.contains("布艺沙发"));
    }

    /**
     * Returns the first goods fragment that has a view, because a fragment without one has no list
     * to read; if there is none, the test fails.
     */
    private static Fragment goodsTab(NewSearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Search_Good && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no goods tab");
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class, so a field moved to a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void circleSearchNarrowsTheSquare() throws Exception {
        // These extras put the screen into circle search with its history shown.
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("type", "searchqz").putExtra("position", 1).putExtra("showHistory", true));
        ((EditText) search.findViewById(R.id.et_search)).setText("茶馆");
        search.findViewById(R.id.tv_search).performClick();
        Host.settle();
        frame();
        View square = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof YZHTFragmentNew) {
                square = f.getView();
            }
        }
        RecyclerView topics = square.findViewById(R.id.recycle);
        // Exactly one topic must match, so the square list is narrowed down to it.
        assertEquals(1, topics.getAdapter().getItemCount());
        assertTrue(Host.texts(topics).toString(), Host.texts(topics).contains("推荐一家老茶馆"));
    }

    @Test
    public void tagListOpensTheTaggedRecords() throws Exception {
        SearBQLsitActivity tags = open(SearBQLsitActivity.class, new Intent());
        row(tags.findViewById(R.id.recycle), "沙发").performClick();
        Intent intent = next(tags);
        // The tag row must start the tagged-record list with the tag itself as "key".
        assertEquals("沙发", intent.getStringExtra("key"));
        BQSearchActivity found = open(BQSearchActivity.class, intent);
        List<String> texts = Host.texts(found.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("布艺沙发") && !texts.contains("实木餐桌"));
    }

    @Test
    public void companySearchHandsBackThePickedCompany() throws Exception {
        GSJSLsitActivity search = open(GSJSLsitActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("茶香");
        Host.settle();
        frame();
        RecyclerView list = search.findViewById(R.id.recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "广州茶香贸易有限公司").performClick();
        // Picking a company must finish the screen and hand back result code 1031, with the
        // company's code in "edcode".
        assertTrue(search.isFinishing());
        assertEquals(1031, shadowOf(search).getResultCode());
        assertEquals("91440100MA0000002D", shadowOf(search).getResultIntent().getStringExtra("edcode"));
    }
}
