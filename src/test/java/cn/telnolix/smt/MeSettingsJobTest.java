package cn.telnolix.smt;

import static cn.telnolix.smt.ContentJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.AboutUsActivity;
import cn.telnolix.smt.project.activity.SetActivity;
import cn.telnolix.smt.project.activity.WeiZhiActivity;
import cn.telnolix.smt.project.activity.ZhangHaoActivity;
import cn.telnolix.smt.project.activity.w_activity.SetEmailActivity;
import cn.telnolix.smt.project.activity.w_activity.SetMyInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsJobTest {

    @Before
    public void setUp() throws Exception {
        // Starting the backend here also installs the Rx hook that Host.settle() uses to count
        // requests in flight.
        Host.backend();
        AccountManager.setAgree("1");
    }

    @Test
    public void profileEditWithAvatarShowsOnMe() throws Exception {
        signIn("13920000007");
        AppConstant.app_province = "";
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_grxx).performClick();
        SetMyInfoActivity info = Robolectric.buildActivity(SetMyInfoActivity.class, next(set, SetMyInfoActivity.class)).setup().get();
        // what the picture picker hands back for the picked image
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head_jb.png");
        // The file's name ends in .png, and the head image path stored after saving must end the
        // same way.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Calls the screen's upload directly with the file path, in place of going through the
        // picture picker.
        info.uploadPic(picked.getPath(), "1");
        settle();
        // This row opens the nickname dialog, whose field and OK button are used next.
        info.findViewById(R.id.ll_edit_psw).performClick();
        settle();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.et_nick_dialog_nick)).setText("小乙jB");
        nick.findViewById(R.id.tv_ok_dialog_nick).performClick();
        // This row opens the address dialog; confirming it with tv_ok_address sets the province id
        // checked at the end.
        info.findViewById(R.id.ll_zhuxiao).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_address).performClick();
        info.findViewById(R.id.btnbc).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb5_main).performClick();
        settle();
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("小乙jB"));
        // name and wallet are drawn on the first screen of the tab
        for (int id : new int[]{R.id.tv_name_me, R.id.moeny}) {
            // Each of these two views must be shown and have height, and its bottom (window top y
            // + height) must stay above the decor view's height, so it is visible without
            // scrolling.
            View v = main.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.isShown() && v.getHeight() > 0 && at[1] + v.getHeight() < main.getWindow().getDecorView().getHeight());
        }
        assertTrue(AccountManager.getHeadImg().endsWith(".png"));
        assertFalse(AccountManager.getprovince_id().isEmpty());
    }

    @Test
    public void emailIsCheckedAndShownOnAccountScreen() throws Exception {
        signIn("13920000008");
        ZhangHaoActivity account = Robolectric.buildActivity(ZhangHaoActivity.class).setup().get();
        account.findViewById(R.id.ll_edit_email).performClick();
        SetEmailActivity email = Robolectric.buildActivity(SetEmailActivity.class, next(account, SetEmailActivity.class)).setup().get();
        ((EditText) email.findViewById(R.id.etemail)).setText("jb@example");
        email.findViewById(R.id.btnbc).performClick();
        // "jb@example" has no dot after the @ part and is refused with a toast, before any save.
        assertEquals("邮箱格式有误！", ShadowToast.getTextOfLatestToast());
        // Waits 1.1 s of real time before pressing the same button again; the location test waits
        // the same way between its two switch taps.
        Thread.sleep(1100);
        ((EditText) email.findViewById(R.id.etemail)).setText("jb@example.com");
        email.findViewById(R.id.btnbc).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the email screen.
        assertTrue(email.isFinishing());
        // Clears the locally kept email, so the address the account screen shows afterwards must
        // have been loaded again when the Me tab opened.
        AccountManager.setEmail("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb5_main).performClick();
        settle();
        ZhangHaoActivity again = Robolectric.buildActivity(ZhangHaoActivity.class).setup().get();
        assertEquals("jb@example.com", ((TextView) again.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void aboutUsListsTheServerEntries() throws Exception {
        // Needs no sign-in: the About Us entries come from the backend, and one of them reads
        // 关于我们.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_gywm).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(set, AboutUsActivity.class)).setup().get();
        settle();
        RecyclerView list = about.findViewById(R.id.rv_me);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(Host.texts(list).contains("关于我们"));
    }

    @Test
    public void turningLocationOffNeedsConfirm() throws Exception {
        // Starts with location on, so a tap on the switch asks to turn it off.
        AccountManager.setLocatePermission(true);
        WeiZhiActivity weizhi = Robolectric.buildActivity(WeiZhiActivity.class).setup().get();
        settle();
        SwitchCompat sc = weizhi.findViewById(R.id.sc);
        sc.performClick();
        settle();
        // Cancel must leave both the switch and the stored flag on; only OK on the second try
        // turns both off.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(sc.isChecked());
        assertTrue(AccountManager.getLocatePermission());
        Thread.sleep(1100);
        sc.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(sc.isChecked());
        assertFalse(AccountManager.getLocatePermission());
    }

    private static Intent next(Activity from, Class<?> target) {
        // Each getNextStartedActivity() call takes one intent off the activity's queue, so intents
        // for other screens passed over here are gone; null is returned once the queue is empty.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        Host.settle();
        // Advances the looper clock by 1.5 s after requests settle, so posts delayed up to that
        // long have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
