/*
 * Drives the merchant sign-up screens under Robolectric: the terms screen, the company step with
 * its company search, and the shop step followed by the fee step. Each test builds a screen with
 * Robolectric.buildActivity and lets its requests settle through Host.settle. It then taps views
 * by id and reads the toast or the next started intent that the tap left behind. Screens are
 * chained by hand: the intent one screen started, or the result it returned, is fed to the next
 * screen built. setUp signs in before each test, and one test signs in as a different user on top
 * of that.
 */
package cn.telnolix.smt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.w_activity.GSJSLsitActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopOneActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopTowActivity;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.event.MessageLocateSuccess;

/** Job 20: merchant sign-up, by user 13940000002 of this job's own range. */
@RunWith(RobolectricTestRunner.class)
public class ShopSignUpJobTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen below finds a signed-in user; the Me-banner test
        // replaces this user with its own.
        ContentJobTest.signIn("13940000002");
    }

    /** Sign-up starts only once the terms are agreed to. */
    @Test
    public void termsMustBeAgreedBeforeSignUp() throws Exception {
        RzActivity rz = Robolectric.buildActivity(RzActivity.class).setup().get();
        Host.settle();
        // Submit is tapped while the box is unchecked, so it must leave only the toast; the null
        // assertion below shows that no next screen was started.
        rz.findViewById(R.id.bt_tj).performClick();
        assertEquals("请先同意《示例服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rz).getNextStartedActivity());
        ((CheckBox) rz.findViewById(R.id.cb_login)).setChecked(true);
        Thread.sleep(1100); // the button ignores a second tap within a second
        rz.findViewById(R.id.bt_tj).performClick();
        // The same button now starts the company step; getNextStartedActivity takes each start off
        // the queue, so it can be read only once.
        assertEquals(ShopOneActivity.class.getName(), shadowOf(rz).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Me tab's banner opens merchant sign-up, which shows its own banner. */
    @Test
    public void meBannerOpensSignUp() throws Exception {
        ContentJobTest.signIn("13940000003"); // not yet signing up (the other tests' user has handed in)
        // This is the same value the statement dialog's agree button stores, as StartJobTest
        // checks.
        AccountManager.setAgree("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // The tab is tapped and settled before the banner, so the banner's page has loaded when it
        // is clicked.
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        main.findViewById(R.id.img_ad).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // the main screen's own implicit starts come first
            next = shadowOf(main).getNextStartedActivity();
        }
        // If the loop runs out of starts, next ends null and this assertion reports it instead of
        // a NullPointerException below.
        assertNotNull("sign-up not started", next);
        assertEquals(RzActivity.class.getName(), next.getComponent().getClassName());
        List<Throwable> thrown = new ArrayList<>(); // what the screen's request handlers throw on the main thread
        // Errors that RxJava hands to its global error handler are collected here, so the test can
        // fail on them after the screen has settled instead of losing them.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            // The screen is built from the intent the banner started, so it gets whatever extras
            // the banner passed.
            RzActivity rz = Robolectric.buildActivity(RzActivity.class, next).setup().get();
            Host.settle();
            assertFalse(rz.isFinishing());
        } finally {
            // The reset sits in finally, so the handler does not outlive this test even when an
            // assertion above fails.
            RxJavaPlugins.setErrorHandler(null);
        }
        // The list's text is the failure message, so any collected throwable shows up in the
        // report.
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** A company found by the search fills the company step and passes its credit-code check; the pictures are asked for next. */
    @Test
    public void foundCompanyPassesTheCodeCheck() throws Exception {
        ShopOneActivity one = Robolectric.buildActivity(ShopOneActivity.class).setup().get();
        Host.settle();
        // Tapping the company name starts the search for a result; that request's intent is read
        // back and used to build the search screen.
        one.findViewById(R.id.regsname).performClick();
        Intent search = shadowOf(one).getNextStartedActivityForResult().intent;
        GSJSLsitActivity list = Robolectric.buildActivity(GSJSLsitActivity.class, search).setup().get();
        ((EditText) list.findViewById(R.id.et_search)).setText("茶香");
        // Lets the search started by the typed query return before the rows are read.
        Host.settle();
        RecyclerView found = list.findViewById(R.id.recycle);
        // Robolectric lays out nothing by itself, so the list is measured and laid out to a 1080
        // by 1920 area; without this, getChildAt(0) has no row to click.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        // Robolectric does not pass results between screens built separately, so the search
        // screen's result code and intent are handed to the company step here, together with the
        // original request intent.
        shadowOf(one).receiveResult(search, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("广州茶香贸易有限公司", ((TextView) one.findViewById(R.id.gsname)).getText().toString());
        ((EditText) one.findViewById(R.id.edt_idnumber)).setText("440106199001011234");
        // All fields are filled but no pictures are uploaded, so the submit must stop at the
        // picture check, which shows the earlier checks passed.
        one.findViewById(R.id.tv_ok).performClick();
        assertEquals("请上传营业执照！", ShadowToast.getTextOfLatestToast());
    }

    /** The shop step checks its fields, hands in the sign-up and opens the fee step; the WeChat fee stays unpaid there. */
    @Test
    public void shopStepSubmitsAndFeeStaysUnpaid() throws Exception {
        // The shop step is built directly with these extras instead of through the company step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTowActivity.class);
        intent.putExtra("gsname", "广州茶香贸易有限公司");
        intent.putExtra("edtCode", "91440100MA0000002D");
        intent.putExtra("edtFrname", "王老");
        intent.putExtra("edtIdnumber", "440106199001011234");
        intent.putExtra("picUrl", "image/a.png");
        intent.putExtra("picUrl1", "image/b.png");
        intent.putExtra("picUrl2", "image/c.png");
        intent.putExtra("company_id", "2");
        ShopTowActivity two = Robolectric.buildActivity(ShopTowActivity.class, intent).setup().get();
        Host.settle();
        // The first submit, with every field still empty, must stop at the shop-name check.
        two.findViewById(R.id.tv_ok).performClick();
        assertEquals("请填写店铺名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) two.findViewById(R.id.edt_shopname)).setText("茶香小铺");
        ((EditText) two.findViewById(R.id.edt_address)).setText("中山五路8号");
        // The industry choice reaches the screen as an EventBus message posted here, not through a
        // picker; the location below comes the same way.
        MessageIndustryTypeSelectOk industry = new MessageIndustryTypeSelectOk();
        industry.setStrId("2");
        industry.setStrName("餐饮美食");
        EventBus.getDefault().post(industry);
        MessageLocateSuccess place = new MessageLocateSuccess();
        place.setLat(23.13);
        place.setLon(113.27);
        EventBus.getDefault().post(place);
        two.findViewById(R.id.ressaddress).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the region dialog shows after 100 ms
        // Confirms whatever the region dialog shows as selected, so the address field is filled
        // before the submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_address).performClick();
        Thread.sleep(1100); // the OK button ignores a second tap within a second
        two.findViewById(R.id.tv_ok).performClick();
        Host.settle();

        // The submit must have started the fee step, and that intent then builds the fee screen.
        Intent next = shadowOf(two).getNextStartedActivity();
        assertEquals(ShopThreeActivity.class.getName(), next.getComponent().getClassName());
        ShopThreeActivity three = Robolectric.buildActivity(ShopThreeActivity.class, next).setup().get();
        Host.settle();
        // Tapping pay on the fee step must start no screen and leave the step open, which is the
        // unpaid state the test checks.
        three.findViewById(R.id.tv_ok).performClick();
        Host.settle();
        assertNull(shadowOf(three).getNextStartedActivity());
        assertFalse(three.isFinishing());
    }
}
