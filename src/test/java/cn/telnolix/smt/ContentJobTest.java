/*
 * Tests that a moment posted on SpreadBusinessActivity appears in MyDTActivity's list and opens in
 * FindBusinessActivity, where it can be commented on, liked and collected, plus following an
 * author and refusing an empty post. Each test drives screens by clicking views, takes the intent
 * Robolectric recorded with next, and builds the started screen itself with open. The signed-in
 * user lives in AccountManager, which signIn fills and later calls overwrite. Other tests import
 * the static helpers signIn, open and settle.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.HttpApi;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.SpreadBusinessActivity;
import cn.telnolix.smt.project.activity.w_activity.MyDTActivity;
import cn.telnolix.smt.project.bean.RegisterBean;

/** Job 11: a moment posted on SpreadBusinessActivity is listed on MyDTActivity and opens in FindBusinessActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobTest {

    /**
     * Runs before each test, so every test starts as 13970000001; a test that needs someone else
     * calls signIn again, which replaces that session.
     */
    @Before
    public void setUp() throws Exception {
        signIn("13970000001");
    }

    /** Registers the number through the app's HttpApi (or logs in when it already is) and keeps the session as the login code does. */
    static void signIn(String mobile) throws Exception {
        Host.backend();
        HttpApi api = HttpFactory.getHttpApi();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The code is requested first so that Host.backend().smsCode has a code to return for this
        // number below; the response body is read and dropped.
        api.sencCode(map).blockingFirst().string();
        map.put("password", "123456");
        map.put("code", Host.backend().smsCode(mobile));
        // On a repeated run the number is usually already registered, so when register is not ok
        // the same map is reused for a login with type "2" and an empty code, keeping mobile and
        // password.
        String json = api.register(map).blockingFirst().string();
        if (!new JsonData(json).isOk()) {
            map.put("type", "2");
            map.put("code", "");
            json = api.login(map).blockingFirst().string();
        }
        // Both the register and the login reply are parsed as RegisterBean, so either branch fills
        // AccountManager the same way; attest goes through "" + so it is stored as text whatever
        // its type.
        RegisterBean bean = new Gson().fromJson(json, RegisterBean.class);
        AccountManager.setToken(bean.getData().getToken());
        AccountManager.setPhone(bean.getData().getMobile());
        AccountManager.setUid(bean.getData().getUid());
        AccountManager.setGroup(bean.getData().getGroup());
        AccountManager.setAttest("" + bean.getData().getAttest());
    }

    /**
     * The intent may be null, as emptyMomentIsRefused passes; setup() runs the screen up to
     * resumed and visible, and settle() lets its requests and delayed posts finish before the
     * caller asserts.
     */
    static <T extends Activity> T open(Class<T> c, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** Host.settle(), then the main looper's clock moved on past the app's short delays (dialogs shown 100 ms later). */
    static void settle() throws InterruptedException {
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Host.settle() runs again because tasks the clock just released may start more work of
        // their own.
        Host.settle();
    }

    static Intent next(Activity a) {
        // Each call takes one recorded intent off the queue, so a click that starts one screen can
        // be read only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    @Test
    public void postedMomentIsListedAndOpens() throws Exception {
        MyDTActivity mine = open(MyDTActivity.class, null);
        mine.findViewById(R.id.tv_ok).performClick();
        SpreadBusinessActivity spread = open(SpreadBusinessActivity.class, next(mine));
        // nanoTime makes the text unique per run, so the checks below find this post and not one
        // left by earlier runs.
        String text = "moment " + System.nanoTime();
        ((EditText) spread.findViewById(R.id.et_spread_business)).setText(text);
        spread.findViewById(R.id.tv_submit_spread_business).performClick();
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(done.getWindow().getDecorView()).contains("发布成功"));

        // mine is the same instance opened before posting, so this checks that MyDTActivity's list
        // updates without being reopened.
        RecyclerView rows = mine.findViewById(R.id.recycle);
        assertTrue(Host.texts(rows).contains(text));

        // Row 0 is expected to be the post just made, the newest.
        rows.getChildAt(0).performClick();
        FindBusinessActivity detail = open(FindBusinessActivity.class, next(mine));
        assertEquals(text, ((TextView) detail.findViewById(R.id.tv_content_content_detail)).getText().toString());
        detail.findViewById(R.id.tv_comment_article_detail).performClick();
        settle();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText("nice");
        input.findViewById(R.id.tv_send_dialog_input).performClick();
        settle();
        // Exactly one comment was sent, so the count must read 评论(1).
        assertEquals("评论(1)", ((TextView) detail.findViewById(R.id.tv_num2_content_detail)).getText().toString());
        assertTrue(Host.texts(detail.findViewById(R.id.rv_comment_article_detail)).contains("nice"));
        // Like and collect are both clicked before a single settle, so their requests may overlap.
        detail.findViewById(R.id.img_zan_content_detail).performClick();
        detail.findViewById(R.id.img_collect_content_detail).performClick();
        settle();
        assertEquals("1", ((TextView) detail.findViewById(R.id.zan_num)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.sc_num)).getText().toString());

        // A fresh screen with the same intent shows the liked and collected state as stored, not
        // just as the old screen last drew it.
        FindBusinessActivity again = open(FindBusinessActivity.class, detail.getIntent());
        assertTrue(again.findViewById(R.id.img_zan_content_detail).isSelected());
        assertTrue(again.findViewById(R.id.img_collect_content_detail).isSelected());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_num_content_detail)).getText().toString());
    }

    @Test
    public void readerFollowsTheAuthor() throws Exception {
        // Signs in as a second account, replacing the session from setUp.
        signIn("13970000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindBusinessActivity.class)
                .putExtra("type", "3").putExtra("id", "1");
        FindBusinessActivity detail = open(FindBusinessActivity.class, intent);
        TextView focus = detail.findViewById(R.id.tv_focus_article_detail);
        // An earlier run may have left the follow in place, so it is undone first to start from
        // 关注TA.
        if ("已关注".equals(focus.getText().toString())) {
            focus.performClick();
            settle();
        }
        assertEquals("关注TA", focus.getText().toString());
        focus.performClick();
        settle();
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        // The reopened screen has to show 已关注 from stored state.
        FindBusinessActivity again = open(FindBusinessActivity.class, intent);
        assertEquals("已关注", ((TextView) again.findViewById(R.id.tv_focus_article_detail)).getText().toString());
    }

    @Test
    public void emptyMomentIsRefused() throws Exception {
        // Set to empty before the screen opens, because submit is clicked without typing and must
        // be refused.
        AccountManager.setBusinessText("");
        SpreadBusinessActivity spread = open(SpreadBusinessActivity.class, null);
        spread.findViewById(R.id.tv_submit_spread_business).performClick();
        // Only Host.settle() runs, without moving the clock, since the refusal toast is expected
        // right after the click.
        Host.settle();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
    }
}
