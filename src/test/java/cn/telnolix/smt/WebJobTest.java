/*
 * Follows links from the home and Me pages into their web screens and checks what those screens
 * load. setUp prepares the backend and sets agree to "1". Tests start MainActivity through
 * Host.start(), and tearDown calls Host.stopStarted(). open() takes the matching intent from the
 * main screen's started intents and builds it, and web() returns the shadow of that screen's
 * WebView. served() fetches a loaded URL over HTTP to check the page text. Two tests change the
 * bulletins or banners table and restore it in finally.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import backend.Db;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.Fragment_Home2;
import cn.telnolix.smt.main.Fragment_Me;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.main.web.CommonWebActivity;
import cn.telnolix.smt.project.activity.Home_Notice_DetailsActivity;
import cn.telnolix.smt.utils.MyWebviewActivity;

@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        AccountManager.setAgree("1");
    }

    @After
    public void tearDown() {
        Host.stopStarted();
    }

    @Test
    public void homeNoticeOpensItsDetailPage() throws Exception {
        MainActivity main = Host.start();
        Host.page(main, Fragment_Home2.class).findViewById(R.id.v_text_view).performClick();
        Activity detail = open(main, Home_Notice_DetailsActivity.class);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("公告详情"));
        assertTrue(web(detail).getLastLoadDataWithBaseURL().data.contains("同城商家免费入驻"));
    }

    /** A notice whose title holds "%", listed behind a newer one with no title, shows and opens itself. */
    @Test
    public void percentNoticeBehindAnUntitledOneOpensItsOwnPage() throws Exception {
        Db.Table notices = Host.table("bulletins");
        // The notice with "%" in its title is added first, so the untitled one is newer. The
        // detail's loaded HTML must hold this notice's content, not the untitled one's.
        notices.add(new Db.Rec().with("title", "满100减20%", "content", "满减活动说明", "hot", 1));
        notices.add(new Db.Rec().with("title", "", "content", "无标题公告", "hot", 1));
        try {
            MainActivity main = Host.start();
            Host.page(main, Fragment_Home2.class).findViewById(R.id.v_text_view).performClick();
            Activity detail = open(main, Home_Notice_DetailsActivity.class);
            assertTrue(web(detail).getLastLoadDataWithBaseURL().data.contains("满减活动说明"));
        } finally {
            // Removes both added rows by their content even when an assertion fails, so later
            // tests see the original notices.
            notices.remove(b -> b.s("content").equals("满减活动说明") || b.s("content").equals("无标题公告"));
        }
    }

    /** With a single picture set for the bank spot, the home still shows, and tapping the missing one opens nothing. */
    @Test
    public void homeWithOneBankSpotPictureShowsAndIgnoresTheEmptyOne() throws Exception {
        Db.Table banners = Host.table("banners");
        // The 银企直联 banner is taken out and kept, to be added back in finally.
        Db.Rec bank = banners.first(b -> b.s("title").equals("银企直联"));
        banners.remove(b -> b == bank);
        List<Throwable> thrown = new ArrayList<>(); // what the home's request handlers throw on the main thread
        // Routes RxJava's undeliverable errors into the list, so the assertion below can report
        // them.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            MainActivity main = Host.start();
            assertTrue(thrown.toString(), thrown.isEmpty());
            Host.page(main, Fragment_Home2.class).findViewById(R.id.titleliner4).performClick();
            Intent i;
            // Every queued intent must have no component, so no activity is opened for the missing
            // picture.
            while ((i = shadowOf(main).getNextStartedActivity()) != null) {
                assertTrue(i.toString(), i.getComponent() == null);
            }
        } finally {
            // Setting the handler back to null restores RxJava's default error handling for other
            // tests.
            RxJavaPlugins.setErrorHandler(null);
            banners.add(bank);
        }
    }

    @Test
    public void homeBankLinkOpensMyWebviewWithTheBannersPage() throws Exception {
        MainActivity main = Host.start();
        Host.page(main, Fragment_Home2.class).findViewById(R.id.titleliner4).performClick();
        Activity web = open(main, MyWebviewActivity.class);
        assertTrue(Host.texts(web.getWindow().getDecorView()).contains("银企直联"));
        // The token parameter in this exact URL is empty.
        assertEquals("http://127.0.0.1:8089/share/bank?token=", web(web).getLastLoadedUrl());
        assertTrue(served(web(web).getLastLoadedUrl()).contains("银企直联"));
    }

    @Test
    public void dataCenterOpensCommonWebWithTheSharedUrl() throws Exception {
        MainActivity main = Host.start();
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        Host.page(main, Fragment_Me.class).findViewById(R.id.llDataCenter).performClick();
        Activity web = open(main, CommonWebActivity.class);
        assertTrue(Host.texts(web.getWindow().getDecorView()).contains("数据中心"));
        // Built from the backend's base URL; the parameter is tokey, and its value is empty.
        assertEquals(Host.backend().baseUrl() + "share/dataCenter?tokey=", web(web).getLastLoadedUrl());
        assertTrue(served(web(web).getLastLoadedUrl()).contains("数据中心"));
    }

    /** The page that the stand-in serves at the address (a web view's load), which must be found. */
    static String served(String url) throws Exception {
        // A plain OkHttp GET. Try-with-resources closes the response, and any code other than 200
        // fails the test with the URL as its message.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, page.code());
            return page.body().string();
        }
    }

    /** Builds the first screen of that type that the main screen started. */
    private static Activity open(MainActivity main, Class<? extends Activity> type) throws Exception {
        Intent i;
        // Intents queued before the matching one are taken off the queue and dropped. An
        // AssertionError follows when none match.
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                Activity a = Robolectric.buildActivity(type, i).setup().get();
                Host.settle();
                return a;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static org.robolectric.shadows.ShadowWebView web(Activity a) {
        // Host.find locates the WebView under the decor view; its shadow records the last loaded
        // URL and the last loaded data.
        return shadowOf(Host.find(a.getWindow().getDecorView(), WebView.class));
    }
}
