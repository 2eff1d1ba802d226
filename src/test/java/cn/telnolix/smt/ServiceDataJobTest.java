/*
 * Checks the salesman's service-data screen: the seed salesman reaches it from the Me tab of
 * MainActivity, and a sign-in shows up in the screen's user list and raises its login count by
 * one.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.main.my.salesman.ServiceDataActivity;

/** Job 13: ServiceDataActivity shows today's figures and the users who signed in today; a new sign-in counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ServiceDataJobTest {

    private static int logins(ServiceDataActivity a) {
        // Reads the login figure as an int; a blank or non-numeric label throws
        // NumberFormatException.
        return Integer.parseInt(((TextView) a.findViewById(R.id.tvLoginNumber)).getText().toString());
    }

    /** As the seed salesman, Me → 服务数据 is shown and opens the screen. */
    @Test
    public void salesmanOpensItFromMe() throws Exception {
        ContentJobTest.signIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // rb5_main selects the Me tab; settling lets its content load before rlServiceData is
        // checked.
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        assertTrue(main.findViewById(R.id.rlServiceData).isShown());
        main.findViewById(R.id.rlServiceData).performClick();
        assertEquals(ServiceDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysSignInsAreCountedAndListed() throws Exception {
        ContentJobTest.signIn("13970000005");
        ServiceDataActivity before = ContentJobTest.open(ServiceDataActivity.class, null);
        assertTrue(Host.texts(before.findViewById(R.id.rvList)).contains("13970000005"));

        // Signing the same account in again between two openings must raise the count by exactly
        // one, so each sign-in is counted and not only each distinct user.
        ContentJobTest.signIn("13970000005");
        ServiceDataActivity after = ContentJobTest.open(ServiceDataActivity.class, null);
        assertEquals(logins(before) + 1, logins(after));
    }
}
