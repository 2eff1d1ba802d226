/*
 * Drives the address screens in Robolectric against the backend that setUp starts through
 * Host.backend(). Each test that writes data signs in with its own phone number through
 * OrderPayJobTest.signIn. The first test goes from the list to the form, through the region picker
 * dialog and save, then reads the same list instance for the new row. The remaining tests check
 * that the form refuses a bad phone number, that POIActivity hands the picked place back, and that
 * MainActivity fills AppConstant with the location.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.OrderPayJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.w_activity.AddAddressActivity;
import cn.telnolix.smt.project.activity.w_activity.AddressListActivity;
import cn.telnolix.smt.project.activity.w_activity.POIActivity;

/** Job 19: the address list and form, and the location MainActivity keeps in AppConstant. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @Test
    public void aNewAddressIsListed() throws Exception {
        signIn("13950000006");
        // The list is kept and read again at the end, so it has to show the new address without
        // being rebuilt.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        Host.settle();
        list.findViewById(R.id.btnbc).performClick();
        // getNextStartedActivity returns the intent that the btnbc click started; building the
        // form from it gives it the same extras the list sent.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("收件人甲");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13950000006");
        ((EditText) add.findViewById(R.id.et_xxaddress)).setText("中山路8号");
        add.findViewById(R.id.et_address).performClick();
        // the region picker shows 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.settle();
        // The latest dialog is the region picker; confirming it without choosing keeps its default
        // region.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_ok_address).performClick();
        add.findViewById(R.id.btn).performClick();
        Host.settle();
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        List<String> shown = Host.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("收件人甲"));
        // the picker's default region, named in full from the app's own place data
        assertTrue(shown.toString(), shown.contains("北京市 市辖区 朝阳区 中山路8号"));
    }

    @Test
    public void aBadPhoneNumberIsRefused() throws Exception {
        signIn("13950000007");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("收件人乙");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) add.findViewById(R.id.et_xxaddress)).setText("中山路9号");
        // "12345" has five digits; there is no settle before the check, so the refusal toast must
        // come straight from the click.
        add.findViewById(R.id.btn).performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPlaceIsHandedBack() throws Exception {
        POIActivity poi = Robolectric.buildActivity(POIActivity.class).setup().get();
        Host.settle();
        RecyclerView places = poi.findViewById(R.id.recycel);
        // An exact 1080×1920 measure and layout give the RecyclerView a size, so it creates view
        // holders that findViewHolderForAdapterPosition can return.
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 1920);
        places.findViewHolderForAdapterPosition(firstItem(places)).itemView.performClick();
        // toolbar_right confirms the choice; the activity's result then carries code 1000 and the
        // "postion" and "cityId" extras.
        poi.findViewById(R.id.toolbar_right).performClick();
        Intent result = shadowOf(poi).getResultIntent();
        assertEquals(1000, shadowOf(poi).getResultCode());
        assertEquals("天河体育中心", result.getStringExtra("postion"));
        assertEquals("440106", result.getStringExtra("cityId"));
    }

    /** The adapter position of the first place row (the list may put a header before it). */
    private static int firstItem(RecyclerView list) {
        // Positions without a bound holder, or whose row shows no text, are skipped; if position 0
        // is a text-less header and position 1 is a place, the loop returns 1.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i) != null && Host.texts(list.findViewHolderForAdapterPosition(i).itemView).size() > 0) {
                return i;
            }
        }
        throw new AssertionError("no place listed");
    }

    @Test
    public void theLocationFillsAppConstant() throws Exception {
        // Set before the activity is built, so it starts with the agreement already recorded.
        AccountManager.setAgree("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        assertEquals("广东", AppConstant.province);
        assertEquals("广州", AppConstant.city);
        assertEquals("44", AppConstant.provinceId);
        assertEquals("4401", AppConstant.cityId);
        assertEquals("440106", AppConstant.areaId);
        // Doubles are compared within 1e-6.
        assertEquals(23.1376, AppConstant.lat, 1e-6);
        assertEquals(113.3255, AppConstant.lon, 1e-6);
    }
}
