/*
 * Robolectric tests of registration, password reset, password change and account removal, each
 * clicked through the app's screens. Every follow-on screen is built from the intent the previous
 * screen started, found with next. Results are checked by calling the login API directly with a
 * mobile and password through passwordWorks. The local settle waits for replies and then moves the
 * main looper clock; Thread.sleep is used separately where real wall-clock time must pass between
 * clicks.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.ForgetPass2Activity;
import cn.telnolix.smt.main.ForgetPassActivity;
import cn.telnolix.smt.main.Login2Activity;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.main.RegisterActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.project.activity.MyAccountActivity;
import cn.telnolix.smt.project.activity.SetActivity;
import cn.telnolix.smt.project.activity.SetEditPswActivity;
import cn.telnolix.smt.project.activity.SetEditPswActivity2;
import cn.telnolix.smt.project.activity.UnregisterActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterPswJobTest {

    @Before
    public void setUp() throws Exception {
        // Called for the backend before each test; its return value is not used here.
        Host.backend();
    }

    @Test
    public void registerSignsInAndPasswordWorks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The "new" link starts RegisterActivity, which is built from that started intent.
        login.findViewById(R.id.tv_new).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        type(reg, R.id.et_phone, "13920000003");
        reg.findViewById(R.id.tv_get_code).performClick();
        settle();
        // The code is read from the backend only after the request has settled.
        type(reg, R.id.et_code, Host.backend().smsCode("13920000003"));
        type(reg, R.id.et_pass, "abc123");
        // The cb_login checkbox is ticked before the register click.
        reg.findViewById(R.id.cb_login).performClick();
        reg.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals("13920000003", AccountManager.getPhone());
        // After registration the account is signed in with a stored token and MainActivity is
        // started.
        assertFalse(AccountManager.getToken().isEmpty());
        assertEquals(MainActivity.class.getName(), next(reg, MainActivity.class).getComponent().getClassName());
        assertTrue(passwordWorks("13920000003", "abc123"));
    }

    @Test
    public void registerRejectsBadEmail() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13920000009");
        type(reg, R.id.et_code, "123456");
        type(reg, R.id.et_pass, "abc123");
        // The et_nick field takes the email here.
        type(reg, R.id.et_nick, "not-an-email");
        reg.findViewById(R.id.cb_login).performClick();
        reg.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals("邮箱格式有误！", ShadowToast.getTextOfLatestToast());
        // The email check answers before any sign-in, so no token is stored even though a code and
        // password were typed.
        assertTrue(AccountManager.getToken().isEmpty());
    }

    @Test
    public void forgetPassSetsNewPassword() throws Exception {
        ContentJobTest.signIn("13920000004");
        // The account exists but is signed out, so the reset flow runs the way a signed-out user
        // would meet it.
        AccountManager.logout();
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.tv_login_pass).performClick();
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, next(login, ForgetPassActivity.class)).setup().get();
        type(forget, R.id.et_phone, "13920000004");
        forget.findViewById(R.id.tv_get_code).performClick();
        settle();
        type(forget, R.id.et_code, Host.backend().smsCode("13920000004"));
        forget.findViewById(R.id.tv_next).performClick();
        settle();
        ForgetPass2Activity forget2 = Robolectric.buildActivity(ForgetPass2Activity.class, next(forget, ForgetPass2Activity.class)).setup().get();
        type(forget2, R.id.et_pass_forget_pass2, "newpass1");
        forget2.findViewById(R.id.tv_finish_forget_pass2).performClick();
        settle();
        assertTrue(forget2.isFinishing());
        // Finishing the reset closes both reset screens, and only the new password logs in
        // afterwards.
        assertTrue(forget.isFinishing());
        assertTrue(passwordWorks("13920000004", "newpass1"));
        assertFalse(passwordWorks("13920000004", "123456"));
    }

    @Test
    public void editPasswordNeedsTheRightCode() throws Exception {
        ContentJobTest.signIn("13920000005");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_edit_psw).performClick();
        SetEditPswActivity edit = Robolectric.buildActivity(SetEditPswActivity.class, next(set, SetEditPswActivity.class)).setup().get();
        type(edit, R.id.et_phone, "13920000005");
        edit.findViewById(R.id.tv_get_code).performClick();
        settle();
        String code = Host.backend().smsCode("13920000005");
        // A code that can never match: 111111 when the real code happens to be 000000, otherwise
        // 000000.
        type(edit, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.tv_next_edit_psw).performClick();
        settle();
        // A wrong code starts no second screen.
        assertNull(next(edit, SetEditPswActivity2.class));
        // More than a second of wall-clock time passes before the same button is clicked again.
        Thread.sleep(1100);
        type(edit, R.id.et_code, code);
        edit.findViewById(R.id.tv_next_edit_psw).performClick();
        settle();
        SetEditPswActivity2 edit2 = Robolectric.buildActivity(SetEditPswActivity2.class, next(edit, SetEditPswActivity2.class)).setup().get();
        type(edit2, R.id.et_new_psw, "changed9");
        edit2.findViewById(R.id.tv_finish_edit_psw).performClick();
        settle();
        assertTrue(edit.isFinishing());
        assertTrue(passwordWorks("13920000005", "changed9"));
    }

    @Test
    public void unregisterRemovesTheAccount() throws Exception {
        ContentJobTest.signIn("13920000006");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.ll_unregister).performClick();
        UnregisterActivity un = Robolectric.buildActivity(UnregisterActivity.class, next(account, UnregisterActivity.class)).setup().get();
        un.findViewById(R.id.tv_ok).performClick();
        // Without the consent tick, the OK button only shows a toast.
        assertEquals("请同意以上内容！", ShadowToast.getTextOfLatestToast());
        un.findViewById(R.id.tv_cb).performClick();
        Thread.sleep(1100);
        un.findViewById(R.id.tv_ok).performClick();
        settle();
        // Confirming the dialog that the OK click opens removes the account.
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(AccountManager.getToken().isEmpty());
        assertTrue(un.isFinishing());
        // After removal the account's login with 123456 is refused.
        assertFalse(passwordWorks("13920000006", "123456"));
    }

    private static boolean passwordWorks(String mobile, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "2");
        // Type "2" with an empty code logs in by password.
        map.put("code", "");
        map.put("password", password);
        // The reply body is read at once and judged by JsonData.isOk.
        return new JsonData(HttpFactory.getHttpApi().login(map).blockingFirst().string()).isOk();
    }

    /** The next started screen of the given class, skipping others; null when there is none. */
    private static Intent next(Activity from, Class<?> target) {
        // The started-screen queue is drained until a match, so screens skipped here are gone for
        // later calls.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the replies, then a second more, as a user would before the next tap. */
    private static void settle() throws InterruptedException {
        Host.settle();
        // Only the main looper's clock moves 1500 ms; wall-clock time does not pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
