/*
 * Tests sign-in under Robolectric: SMS-code login, a wrong code, one-click login falling back to
 * the password screen, password login, and a stored token that no longer works. Each test starts
 * the backend through Host and marks the agreement as given. Checks read the token and phone
 * stored in AccountManager and the next screen started. codeLogin and settle are the shared steps,
 * and settle adds 1.5 seconds of main-looper time after Host.settle.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tencent.imsdk.v2.V2TIMManager;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.Login2Activity;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    private static final String MOBILE = "13920000001";

    @Before
    public void setUp() throws Exception {
        Host.backend();
        AccountManager.setAgree("1");
    }

    @Test
    public void codeLoginKeepsTokenAndSignsInToIm() throws Exception {
        // A null code makes codeLogin use the code the backend logged, so this sign-in must
        // succeed.
        LoginActivity login = codeLogin(MOBILE, null);
        assertFalse(AccountManager.getToken().isEmpty());
        assertEquals(MOBILE, AccountManager.getPhone());
        // The IM login user is the phone number with "_1" appended.
        assertEquals(MOBILE + "_1", V2TIMManager.getInstance().getLoginUser());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Drains the remaining starts, so the next read comes from the new login screen.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // other screens started on the way
        }
        // a later start of the login screen finds the kept token and goes on to the main screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeDoesNotSignIn() throws Exception {
        // The fixed wrong code must fail: no token is stored and no screen starts.
        LoginActivity login = codeLogin("13920000002", "000000");
        assertTrue(AccountManager.getToken().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneClickLoginWithoutSimOpensLogin2() throws Exception {
        // The phone-state permission is granted, yet the one-click tap must still fall through to
        // Login2Activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        login.findViewById(R.id.jpushlogin).performClick();
        settle();
        assertEquals(Login2Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.getToken().isEmpty());
    }

    @Test
    public void login2SignsInByPasswordOnly() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        // The agree box is tapped before each attempt, and every attempt uses a freshly built
        // screen.
        login.findViewById(R.id.tv_agree).performClick();
        // A wrong password comes first, and no token may be kept after it.
        type(login, R.id.et_phone, "13800000004");
        type(login, R.id.et_psw, "654321");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        assertTrue(AccountManager.getToken().isEmpty());
        // A second screen with the right password then signs in and goes on to the main screen.
        login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.tv_agree).performClick();
        type(login, R.id.et_phone, "13800000004");
        type(login, R.id.et_psw, "123456");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        assertEquals("13800000004", AccountManager.getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unusableTokenSendsBackToSignIn() throws Exception {
        // Starting the main screen with this token must clear it and route back to sign-in.
        AccountManager.setToken("no-such-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Intent next = null;
        // Every queued start is read, and the one for LoginActivity is kept, because the main
        // screen may start other screens first.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                next = i;
            }
        }
        assertNotNull(next);
        assertTrue(AccountManager.getToken().isEmpty());
        // The login screen built from that intent, now without a token, must stay put instead of
        // going on to the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Code login on LoginActivity; with a null code, the one the backend logged for the number. */
    private LoginActivity codeLogin(String mobile, String code) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        type(login, R.id.et_phone, mobile);
        // The code is requested before codeLogin reads it back from the backend, so the lookup
        // finds this number's code.
        login.findViewById(R.id.tv_get_code).performClick();
        settle();
        type(login, R.id.et_code, code == null ? Host.backend().smsCode(mobile) : code);
        // Agreement must be given before the login tap.
        login.findViewById(R.id.tv_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        settle();
        return login;
    }

    /** Waits for the replies, then a second more, as a user would before the next tap. */
    private static void settle() throws InterruptedException {
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Sets the text of the EditText with that id on the given screen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
