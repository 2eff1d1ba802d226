/*
 * Tests the main screen's first start under Robolectric: the statement dialog with its agree,
 * refuse and two links, the tabs signed out and signed in, the one-time setup of an unread
 * listener, and leaving with two back presses. setUp starts the backend and grants the location,
 * storage and phone-state permissions. tearDown has Host destroy the screens each test started.
 * Most tests build the main screen with Host.start, tap tabs by id, and read texts or the next
 * started screens. startedLogin drains the start queue, and login signs in first on Login2Activity
 * with a fixed password.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.main.Login2Activity;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.Fragment_Me;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleFragment;
import cn.telnolix.smt.project.fragment.myfragment.GzFragment;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        // The permissions are granted before any screen starts, so the main screen finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void agreeClosesStatementAndHomeShowsStandInData() throws Exception {
        // No agreement is stored yet, so the statement dialog is the latest dialog after the
        // start.
        MainActivity main = Host.start();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement.isShowing());
        statement.findViewById(R.id.btn_dialog_read_statement_agree).performClick();
        Host.settle();
        assertFalse(statement.isShowing());
        assertEquals("1", AccountManager.getAgree());
        // Texts are read from the whole pager, so any of its pages may hold the expected entries.
        List<String> home = Host.texts(main.findViewById(R.id.vp_main));
        assertTrue(home.contains("家居建材"));
        assertTrue(home.contains("平台上线公告"));
        assertTrue(home.contains("推荐一家老茶馆"));
        // The shared sign-up link must be built on the backend's base URL.
        assertTrue(AppConstant.Share_Url_REG_URL.startsWith(Host.backend().baseUrl() + "share/register"));
    }

    @Test
    public void statementLinksOpenTermsAndPrivacyPages() throws Exception {
        MainActivity main = Host.start();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_read_statement_content);
        // The two clickable spans are taken in text order, matching the order of the titles and
        // bodies arrays.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"服务条款", "隐私政策"};
        String[] bodies = {"遵守平台规则", "不会向第三方出售"};
        for (int i = 0; i < 2; i++) {
            // The span is clicked directly, with the text view passed as the widget.
            links[i].onClick(text);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
            WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
            Host.settle();
            assertTrue(Host.texts(page.getWindow().getDecorView()).contains(titles[i]));
            // The page body is loaded as data into a WebView, so its text is read from the
            // shadow's last loadDataWithBaseURL call.
            assertTrue(shadowOf(Host.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains(bodies[i]));
        }
    }

    @Test
    public void refuseKeepsAskingOnNextStart() throws Exception {
        Host.start();
        Dialog statement = ShadowDialog.getLatestDialog();
        statement.findViewById(R.id.btn_dialog_read_statement_refuse).performClick();
        Host.settle();
        assertFalse(statement.isShowing());
        // Refusing stores "0", where agreeing stores "1" as the first test checks.
        assertEquals("0", AccountManager.getAgree());
        Host.start();
        // A second start must show a new dialog that is showing, not the one just dismissed.
        assertTrue(ShadowDialog.getLatestDialog() != statement && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedOutTabsNeedingSignInOpenLogin() throws Exception {
        AccountManager.setAgree("1");
        MainActivity main = Host.start();
        // The circle tab opens without sign-in, so no login start is queued and its list already
        // has rows.
        main.findViewById(R.id.rb2_main).performClick();
        Host.settle();
        assertEquals(null, startedLogin(main));
        RecyclerView circle = Host.page(main, FriendsCircleFragment.class).findViewById(R.id.recycle);
        assertTrue(circle.getAdapter().getItemCount() > 0);
        // Each of the two other tabs queues a start of LoginActivity while signed out.
        main.findViewById(R.id.rb3_main).performClick();
        Host.settle();
        assertEquals(LoginActivity.class.getName(), startedLogin(main));
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        assertEquals(LoginActivity.class.getName(), startedLogin(main));
    }

    @Test
    public void signedInTabsShowTheirData() throws Exception {
        AccountManager.setAgree("1");
        // Signs in before the main screen starts, so the tabs load this user's data.
        login("13800000002");
        MainActivity main = Host.start();
        main.findViewById(R.id.rb3_main).performClick();
        Host.settle();
        assertTrue(Host.texts(Host.page(main, GzFragment.class)).contains("张三家居馆"));
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        assertTrue(Host.texts(Host.page(main, Fragment_Me.class)).contains("李四"));
        assertEquals(null, startedLogin(main));
    }

    /** With the agreement given and permissions granted, the main screen sets itself up once (one unread listener). */
    @Test
    public void agreedStartSetsUpTheMainScreenOnce() throws Exception {
        AccountManager.setAgree("1");
        // TUIChatService's private listeners list is read by reflection, and only the listeners
        // declared inside MainActivity are counted.
        Field field = TUIChatService.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> unreadListeners = (List<?>) field.get(TUIChatService.getInstance());
        Predicate<Object> mains = l -> l.getClass().getEnclosingClass() == MainActivity.class;
        // Counting before and after the start keeps listeners left by earlier tests in the same
        // process out of the result.
        long before = unreadListeners.stream().filter(mains).count();
        Host.start();
        assertEquals(before + 1, unreadListeners.stream().filter(mains).count());
    }

    @Test
    public void backTwiceExits() throws Exception {
        AccountManager.setAgree("1");
        MainActivity main = Host.start();
        // The first back press only shows the toast and keeps the screen open; the second, sent
        // right after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次将退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** LoginActivity's name if the screen started it, else null. */
    private static String startedLogin(Activity a) {
        String found = null;
        Intent i;
        // Drains the whole queue, so later calls see only newer starts.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                found = LoginActivity.class.getName();
            }
        }
        return found;
    }

    /** Destroys the screens a test started, so their EventBus subscribers don't act in the next test. */
    @After
    public void tearDown() {
        Host.stopStarted();
    }

    /** Signs in on Login2Activity with the password, as the app's login screen does. */
    private static void login(String mobile) throws Exception {
        // The agree box must be ticked before the login tap.
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.tv_agree).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_psw)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Host.settle();
        // Fails the calling test at once if the sign-in did not take.
        assertEquals(mobile, AccountManager.getPhone());
    }
}
