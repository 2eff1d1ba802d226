/*
 * Tests the home tab in MainActivity after the first-run statement is agreed to: its feed,
 * categories, circles and banner, the full category list, the special zone, the city pick and the
 * news. home starts the app and agrees to the statement, frame moves the clock so lists lay out,
 * and open and next build each started screen from its recorded intent. Tests that seed backend
 * records remove them in a finally block. find and lists search a view tree and are used by
 * GoodsManageJobTest too.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import backend.Db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.CityActivity;
import cn.telnolix.smt.project.activity.w_activity.HTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.HomeTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.NewsDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewsInfoActivity;
import cn.telnolix.smt.project.activity.w_activity.SpecialActivity;

/** Job 4: the home tab after the privacy statement is agreed to, its categories, the city pick and the news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class HomeJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    /** Starts the app and agrees to the first-run statement, as a new user does. */
    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // On first run the latest dialog is the statement, and its agree button has to be clicked
        // before the home tab is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_read_statement_agree).performClick();
        Host.settle();
        frame();
        return main;
    }

    /** Lets a frame pass so lists whose data came back lay out their rows. */
    static void frame() {
        // Only the main looper's clock moves, by 100 ms, which lets due posts run so lists can lay
        // out their rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Host.settle();
        frame();
        return a;
    }

    @Test
    public void homeShowsTheFeedWithItsHeader() throws Exception {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.rerecly);
        // At least 3 rows are needed; the message shows the actual count.
        assertTrue("feed rows: " + feed.getAdapter().getItemCount(), feed.getAdapter().getItemCount() >= 3);
        List<String> texts = Host.texts(main.getWindow().getDecorView());
        // hot labels, recommended categories and the hot bulletin (the topics are the feed rows above;
        // other tests add topics, so which ones show first is not fixed)
        for (String s : new String[]{"家居", "家居建材", "餐饮美食", "平台上线公告"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // 认证商家 must not appear anywhere on the home tab.
        assertTrue(texts.toString(), !texts.contains("认证商家"));
        // Both circles have to be laid out in the strip at once, side by side.
        List<String> circles = Host.texts(main.findViewById(R.id.recleygs2)); // the strip shows its circles side by side
        assertTrue(circles.toString(), circles.contains("广州喝茶圈") && circles.contains("天河家居圈"));
        // The first RecyclerView found depth-first inside the banner is taken to be its pages.
        RecyclerView banner = lists(main.findViewById(R.id.banner)).get(0);
        assertTrue(banner.getAdapter().getItemCount() > 0);
    }

    @Test
    public void categoryOpensItsOwnGoods() throws Exception {
        MainActivity main = home();
        RecyclerView cats = main.findViewById(R.id.recleygs1);
        // findViewHolderForAdapterPosition gives null when row 0 is not laid out, which is why
        // home() lets a frame pass first.
        View first = cats.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Host.texts(first).contains("家居建材"));
        first.performClick();
        Host.settle();
        Intent intent = next(main);
        assertEquals(HTypeActivity.class.getName(), intent.getComponent().getClassName());
        // 家居建材 is the category with id 1, and its goods, such as 实木餐桌, show while 限时特价茶具套装 does
        // not.
        assertEquals("1", intent.getStringExtra("id"));
        HTypeActivity type = open(HTypeActivity.class, intent);
        List<String> texts = Host.texts(type.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("实木餐桌"));
        assertTrue(texts.toString(), !texts.contains("限时特价茶具套装"));
    }

    /** In 全部分类 a tap on a category's name (a real touch, where the name is drawn) opens that category. */
    @Test
    public void allCategoriesNameTapOpensIt() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.titleliner5).performClick();
        HomeTypeActivity all = open(HomeTypeActivity.class, next(main));
        RecyclerView rows = all.findViewById(R.id.recycle);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.twtext);
        // The touch lands 5 px inside the name's left edge at its vertical middle, and DOWN and UP
        // share the same time t, so it acts as a tap on the drawn text.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            all.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 5, at[1] + name.getHeight() / 2f, 0));
        }
        Host.settle();
        // Reading through main still finds the intent started from all, because Robolectric keeps
        // started intents in one shared queue.
        Intent intent = next(main);
        assertEquals(HTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name.getText().toString(), intent.getStringExtra("name"));
    }

    /** 特惠专区 lists a special offer that has only a video and no pictures. */
    @Test
    public void specialZoneListsAVideoOnlyGood() throws Exception {
        Db.Table goods = Host.table("goods");
        // The good is seeded with an empty picurl list and only a video_url, and flagged special,
        // on the shelf (rack) and audited, so the zone must list it without pictures.
        Db.Rec good = goods.add(new Db.Rec().with("uid", 1L, "sid", 1L, "title", "视频特惠茶盘", "price", 6600L, "picurl", new java.util.ArrayList<>(),
                "video_url", Host.backend().baseUrl() + "upload/video/tea.mp4", "cat_id", 50L, "rack", 1L, "audit", 1L, "special", 1L));
        try {
            MainActivity main = home();
            main.findViewById(R.id.linerstj).performClick();
            SpecialActivity special = open(SpecialActivity.class, next(main));
            List<String> texts = Host.texts(special.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("视频特惠茶盘"));
        } finally {
            // Removed by identity, so only this seeded record goes, even if the test fails.
            goods.remove(g -> g == good);
        }
    }

    @Test
    public void pickedCityShowsOnTheHomeTab() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_city).performClick();
        CityActivity city = open(CityActivity.class, next(main));
        ((TextView) city.findViewById(R.id.et_search_city)).setText("深圳");
        // A frame passes after typing so the list filtered by 深圳 can lay out its rows.
        frame();
        View row = find(city.findViewById(R.id.rv_list), "深圳市");
        assertNotNull("深圳市 not listed: " + Host.texts(city.getWindow().getDecorView()), row);
        // Climbs from the matched text to the list's row, which is the view that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Host.settle();
        assertTrue(city.isFinishing());
        // main is the same screen as before, so the picked city must show without reopening it.
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void newsListOpensTheArticle() throws Exception {
        NewsInfoActivity news = open(NewsInfoActivity.class, new Intent());
        RecyclerView list = null;
        for (RecyclerView rv : lists(news.getWindow().getDecorView())) {
            // The first shown list with rows is used, since the screen can hold several lists,
            // some of them empty or hidden.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.isShown()) {
                list = rv;
                break;
            }
        }
        assertNotNull(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's first text, in depth-first order, is taken as the article title.
        String title = Host.texts(row).get(0);
        row.performClick();
        NewsDetailActivity detail = open(NewsDetailActivity.class, next(news));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(title));
    }

    static TextView find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included; the
        // search is depth-first and returns the first exact match, or null when none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static List<RecyclerView> lists(View v) {
        List<RecyclerView> out = new java.util.ArrayList<>();
        // Lists come out in depth-first pre-order, and RecyclerViews nested inside another one are
        // collected too.
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
